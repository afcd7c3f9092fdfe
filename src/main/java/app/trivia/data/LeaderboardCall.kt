/*
 * Function object that starts a leaderboard request on a ClientScope with the given callbacks and
 * returns its OkHttp Call.
 */
package app.trivia.data

import api.ClientScope
import apiclient.ApiCallbacks
import okhttp3.Call
import org.openapitools.client.model.Leaderboard

object LeaderboardCall : (ClientScope, ApiCallbacks<Leaderboard>) -> Call {
    override fun invoke(scope: ClientScope, callbacks: ApiCallbacks<Leaderboard>) : Call =
        scope.leaderboardGet(callbacks)
}
