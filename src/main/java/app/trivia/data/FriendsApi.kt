/*
 * Wraps friend-list calls for a TriviaApi instance. getFriends unwraps the login token and passes
 * GetFriendsRequest to callApi. callApi hands that request to TriviaApi.TriviaApiUtils.callApi
 * together with this instance, the token and a log tag. The lambda it supplies builds a
 * FriendsApiClient over apiClient and runs the request on it, and the outcome comes back as a Pair
 * of result and error.
 */
package app.trivia.data

import api.FriendsApiClient
import api.FriendsType
import app.quiz.cache.Pair
import consent.ApiError
import consent.TriviaApi
import java.util.ArrayList
import java.util.HashMap
import org.openapitools.client.model.LoginToken
import org.openapitools.client.model.User
import apiclient.ApiParam

class FriendsApi : TriviaApi {
    /**
     * Blocking, bearer-authenticated GET of /friends that decodes the body into a list of users,
     * using the type from FriendsType.
     */
    object GetFriendsRequest : (FriendsApiClient) -> List<User> {
        override fun invoke(client: FriendsApiClient): List<User> {
            val localVarQueryParams = ArrayList<ApiParam>()
            val localVarCollectionQueryParams = ArrayList<ApiParam>()
            val localVarHeaderParams = HashMap<String, String>()
            val localVarCookieParams = HashMap<String, String>()
            val localVarFormParams = HashMap<String, Any>()

            val localVarAccept = client.apiClient.selectHeaderAccept(arrayOf("application/json"))
            if (localVarAccept != null) {
                localVarHeaderParams["Accept"] = localVarAccept
            }
            localVarHeaderParams["Content-Type"] =
                client.apiClient.selectHeaderContentType(arrayOf<String>())

            val localVarCall = client.apiClient.buildCall(
                "/friends",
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
            val localVarReturnType = FriendsType(client).type

            // execute the request
            return client.apiClient.execute<List<User>>(localVarCall, localVarReturnType).data
        }
    }

    /**
     * A null token, or a token whose token field is null, reaches callApi as null.
     * GetFriendsRequest fits callApi's receiver-typed block because Kotlin treats (A) -> R and
     * A.() -> R as interchangeable.
     */
    fun getFriends(token: LoginToken?) =
        callApi(token?.token, "getFriends", GetFriendsRequest)

    /** Runs [block] on a [FriendsApiClient] through [TriviaApi.TriviaApiUtils.callApi]. */
    fun <T> callApi(
        token: String?, logTag: String,
        block: (FriendsApiClient).() -> T?
    ): Pair<T?, ApiError?> = TriviaApi.TriviaApiUtils.callApi(this, token, logTag) { FriendsApiClient(apiClient).block() }
}
