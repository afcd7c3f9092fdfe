package app.trivia.data

import api.ClientScope
import client.ApiCallbacks
import http.ApiRequest

/**
 * Unlike the other calls, this returns an ApiRequest and reports through callbacks.
 */
object LeaderboardCall : (ClientScope, ApiCallbacks) -> ApiRequest {
    override fun invoke(scope: ClientScope, callbacks: ApiCallbacks) : ApiRequest =
        scope.leaderboardGet(callbacks)
}
