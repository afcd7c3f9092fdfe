/*
 * Holds one EventRequest and, given a ClientScope and callbacks, passes both to sendEvent and
 * returns the Call it produces.
 */
package app.trivia.data

import org.openapitools.client.model.EventRequest
import apiclient.ApiCallbacks
import api.ClientScope
import okhttp3.Call

class EventSender(val request: EventRequest) : (ClientScope, ApiCallbacks<Any?>) -> Call {
    override fun invoke(clientScope: ClientScope, apiCallbacks: ApiCallbacks<Any?>): Call =
        clientScope.sendEvent(request, apiCallbacks)
}
