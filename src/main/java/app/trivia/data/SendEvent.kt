/*
 * Function object that forwards its EventRequest and callbacks to scope.sendEvent and returns that
 * call's result.
 */
package app.trivia.data

import org.openapitools.client.model.EventRequest
import apiclient.ApiCallbacks
import api.ClientScope

class SendEvent(
  private val request: EventRequest
) : (ClientScope, ApiCallbacks<Any?>) -> Any? {
  override fun invoke(scope: ClientScope, callbacks: ApiCallbacks<Any?>): Any? {
    return scope.sendEvent(request, callbacks)
  }
}
