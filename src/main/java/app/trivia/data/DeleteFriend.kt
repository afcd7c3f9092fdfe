/*
 * Deletes one user's friend entry on the server. Invoking the object checks the id, fills the path
 * template, offers a JSON Accept header, builds a bearer-authenticated DELETE with no body, then
 * runs it synchronously through execute.
 */
package app.trivia.data

import api.FriendsApiClient
import java.util.ArrayList
import java.util.HashMap
import java.util.UUID
import org.openapitools.client.ApiException
import apiclient.ApiParam

class DeleteFriend(private val userUuid: UUID?) : (FriendsApiClient) -> Unit {
    override fun invoke(client: FriendsApiClient) {
        // A null id fails here with ApiException before any path is built or request is sent.
        if (userUuid == null) {
            throw ApiException(
                "Missing the required parameter 'userUuid' when calling friendsUserUuidDelete(Async)"
            )
        }

        // puts the user id into the path template
        val localVarPath = PathBuilder.build(
            userUuid,
            client.apiClient,
            "/friends/{UserUuid}",
            "\\{UserUuid\\}"
        )

        val localVarQueryParams = ArrayList<ApiParam>()
        val localVarCollectionQueryParams = ArrayList<ApiParam>()
        val localVarHeaderParams = HashMap<String, String>()
        val localVarCookieParams = HashMap<String, String>()
        val localVarFormParams = HashMap<String, Any>()

        // Accept is added only when selectHeaderAccept returns a value; otherwise the header is
        // left out.
        val localVarAccept = client.apiClient.selectHeaderAccept(arrayOf("application/json"))
        if (localVarAccept != null) {
            localVarHeaderParams["Accept"] = localVarAccept
        }
        localVarHeaderParams["Content-Type"] =
            client.apiClient.selectHeaderContentType(arrayOf<String>())

        // The null fifth argument means the request carries no payload, and the null last argument
        // means no callbacks are attached.
        val localVarCall = client.apiClient.buildCall(
            localVarPath,
            "DELETE",
            localVarQueryParams,
            localVarCollectionQueryParams,
            null,
            localVarHeaderParams,
            localVarCookieParams,
            localVarFormParams,
            arrayOf("BearerAuth"),
            null
        )

        // execute the request; no response body is expected
        client.apiClient.execute<Any>(localVarCall, null)
    }
}
