/*
 * Does the same forwarding as SendEvent: it passes the stored EventRequest and callbacks to
 * scope.sendEvent and returns the result unchanged.
 */
package app.trivia.data

import org.openapitools.client.model.EventRequest
import apiclient.ApiCallbacks
import api.ClientScope

class SendEventAsync(
  private val request: EventRequest
) : (ClientScope, ApiCallbacks<Any?>) -> Any? {
  override fun invoke(scope: ClientScope, callbacks: ApiCallbacks<Any?>): Any? {
    return scope.sendEvent(request, callbacks)
  }
}
