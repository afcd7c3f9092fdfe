/*
 * Starts an asynchronous PUT /user/{UserUuid} that sends the whole User as the JSON body and takes
 * the path id from the user's own uuid. invoke first rejects a null uuid with ApiException, then
 * substitutes the uuid into the path template through PathBuilder. It assembles headers and empty
 * query, cookie and form collections, builds the Call with the callbacks and queues it with
 * executeAsync. It returns that same Call.
 */
package app.trivia.data

import org.openapitools.client.ApiException
import org.openapitools.client.model.User
import okhttp3.Call
import apiclient.ApiCallbacks
import apiclient.ApiParam
import api.ClientScope
import api.UserUpdateResponseType

/**
 * Update a user
 */
public class UpdateUser(
  public val user: User,
) : Function2<ClientScope, ApiCallbacks<User>, Call> {
  override operator fun invoke(scope: ClientScope, callbacks: ApiCallbacks<User>): Call {
    val localVariableBody = this.user

    // verify the required parameter 'userUuid' is set
    val userUuid = user.uuid
    // This check runs before the path is built, so a null uuid never reaches PathBuilder.
    if (userUuid == null) {
        throw ApiException("Missing the required parameter 'userUuid' when calling updateUser(Async)")
    }

    // verify the required parameter 'user' is set
    if (user == null) {
        throw ApiException("Missing the required parameter 'user' when calling updateUser(Async)")
    }

    // The last argument has its braces escaped, which is the regex form that matches the literal
    // {UserUuid} in the template, so /user/{UserUuid} becomes /user/ followed by the uuid.
    val localVariablePath = PathBuilder.build(userUuid, scope.apiClient, "/user/{UserUuid}", "\\{UserUuid\\}")

    val localVariableQuery: MutableList<ApiParam> = mutableListOf()
    val localVariableCollectionQuery: MutableList<ApiParam> = mutableListOf()
    val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
    val localVariableCookies: MutableMap<String, String> = mutableMapOf()
    val localVariableForm: MutableMap<String, Any?> = mutableMapOf()

    val localVariableAuthNames = arrayOf<String>("BearerAuth")

    val localVariableAccept = scope.apiClient.selectHeaderAccept(arrayOf("application/json"))
    if (localVariableAccept != null) {
        localVariableHeaders.put("Accept", localVariableAccept)
    }

    val localVariableContentType = scope.apiClient.selectHeaderContentType(arrayOf("application/json"))
    localVariableHeaders.put("Content-Type", localVariableContentType)

    val localVariableRequest = scope.apiClient.buildCall(
        localVariablePath,
        "PUT",
        localVariableQuery,
        localVariableCollectionQuery,
        localVariableBody,
        localVariableHeaders,
        localVariableCookies,
        localVariableForm,
        localVariableAuthNames,
        callbacks
    )

    val localVarReturnType = UserUpdateResponseType(scope).type

    // The callbacks receive the updated User, which is parsed with the Type from
    // UserUpdateResponseType, and the Call returned is the one already queued.
    scope.apiClient.executeAsync(localVariableRequest, localVarReturnType, callbacks)
    return localVariableRequest
  }
}
