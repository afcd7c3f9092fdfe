/*
 * Fetches pending friend requests as a list of users with a blocking, bearer-authenticated GET of
 * /friends/request, decoding the body via the type from FriendRequestsType.
 */
package app.trivia.data

import api.FriendRequestsType
import api.FriendsApiClient
import java.util.ArrayList
import java.util.HashMap
import org.openapitools.client.model.User
import apiclient.ApiParam

object GetFriendRequests : (FriendsApiClient) -> List<User> {
    override fun invoke(client: FriendsApiClient): List<User> {
        val localVarQueryParams = ArrayList<ApiParam>()
        val localVarCollectionQueryParams = ArrayList<ApiParam>()
        val localVarHeaderParams = HashMap<String, String>()
        val localVarCookieParams = HashMap<String, String>()
        val localVarFormParams = HashMap<String, Any>()

        // Accept is added only when the client picks one from the offered JSON type.
        val localVarAccept = client.apiClient.selectHeaderAccept(arrayOf("application/json"))
        if (localVarAccept != null) {
            localVarHeaderParams["Accept"] = localVarAccept
        }
        localVarHeaderParams["Content-Type"] =
            client.apiClient.selectHeaderContentType(arrayOf<String>())

        // No body and no callback: the request carries only headers and the auth setting.
        val localVarCall = client.apiClient.buildCall(
            "/friends/request",
            "GET",
            localVarQueryParams,
            localVarCollectionQueryParams,
            null,
            localVarHeaderParams,
            localVarCookieParams,
            localVarFormParams,
            arrayOf("BearerAuth"),
            null
        )
        // This runtime type is what execute uses to decode the JSON list; data then yields the
        // decoded users.
        val localVarReturnType = FriendRequestsType(client).type

        // execute the request
        return client.apiClient.execute<List<User>>(localVarCall, localVarReturnType).data
    }
}
