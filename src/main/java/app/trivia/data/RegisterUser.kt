/*
 * Builds and starts an asynchronous POST /user request that sends the given User as the JSON body
 * under BearerAuth. invoke assembles empty query, cookie and form collections plus Accept and
 * Content-Type headers. It asks the scope's apiClient to build the okhttp Call and passes that
 * Call to executeAsync with the callbacks. It then returns the same Call, so the caller holds the
 * request that is already in flight.
 */
package app.trivia.data

import org.openapitools.client.ApiException
import org.openapitools.client.model.User
import okhttp3.Call
import apiclient.ApiCallbacks
import apiclient.ApiParam
import api.ClientScope
import api.VoidResponseType
import org.openapitools.client.model.RegisterUserResponse

/**
 * Register a new user
 */
public class RegisterUser(
  public val user: User,
) : Function2<ClientScope, ApiCallbacks<RegisterUserResponse>, Call> {
  override operator fun invoke(scope: ClientScope, callbacks: ApiCallbacks<RegisterUserResponse>): Call {
    val localVariableBody = this.user

    // verify the required parameter 'user' is set
    if (user == null) {
        throw ApiException("Missing the required parameter 'user' when calling registerUser(Async)")
    }

    val localVariableQuery: MutableList<ApiParam> = mutableListOf()
    val localVariableCollectionQuery: MutableList<ApiParam> = mutableListOf()
    val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
    val localVariableCookies: MutableMap<String, String> = mutableMapOf()
    val localVariableForm: MutableMap<String, Any?> = mutableMapOf()

    val localVariableAuthNames = arrayOf<String>("BearerAuth")

    // The Accept header is added only when selectHeaderAccept returns non-null, while Content-Type
    // below is always set.
    val localVariableAccept = scope.apiClient.selectHeaderAccept(arrayOf("application/json"))
    if (localVariableAccept != null) {
        localVariableHeaders.put("Accept", localVariableAccept)
    }

    val localVariableContentType = scope.apiClient.selectHeaderContentType(arrayOf("application/json"))
    localVariableHeaders.put("Content-Type", localVariableContentType)

    val localVariableRequest = scope.apiClient.buildCall(
        "/user",
        "POST",
        localVariableQuery,
        localVariableCollectionQuery,
        localVariableBody,
        localVariableHeaders,
        localVariableCookies,
        localVariableForm,
        localVariableAuthNames,
        callbacks
    )

    val localVarReturnType = VoidResponseType(scope).type

    // invoke returns as soon as the call is queued, and results reach the caller only through the
    // callbacks, not through the return value.
    scope.apiClient.executeAsync(localVariableRequest, localVarReturnType, callbacks)
    return localVariableRequest
  }
}
