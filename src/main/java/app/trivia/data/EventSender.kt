package app.trivia.data

import org.openapitools.client.model.EventRequest
import apiclient.ApiCallbacks
import endpoints.ClientScope
import http.ApiRequest

/**
 * Sends one event asynchronously; the returned request lets the caller cancel it.
 */
class EventSender(val request: EventRequest) : (ClientScope, ApiCallbacks) -> ApiRequest {
    override fun invoke(clientScope: ClientScope, apiCallbacks: ApiCallbacks): ApiRequest =
        clientScope.sendEvent(request, apiCallbacks)
}
