package app.trivia.data

import api.FriendsApiClient
import api.FriendsType
import app.quiz.cache.Pair
import auth.BearerAuth
import consent.ApiError
import consent.ApiErrorResponse
import consent.TriviaApi
import java.util.ArrayList
import java.util.HashMap
import org.openapitools.client.ApiException
import org.openapitools.client.model.LoginToken
import org.openapitools.client.model.User
import rest.QueryParam

class FriendsApi : TriviaApi {
    object GetFriendsRequest : (FriendsApiClient) -> List<User> {
        override fun invoke(client: FriendsApiClient): List<User> {
            val localVarQueryParams = ArrayList<QueryParam>()
            val localVarCollectionQueryParams = ArrayList<QueryParam>()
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

    fun getFriends(token: LoginToken?) =
        callApi(token?.token, "getFriends", GetFriendsRequest)

    fun <T> callApi(
        token: String?, name: String,
        block: (FriendsApiClient).() -> T?
    ): Pair<T?, ApiError?> {
        // The shared client is used, so the token and base path set here also apply to every other
        // user of it.
        val apiClient = TriviaApi.Shared.apiClient

        val friendsApiClient = FriendsApiClient(apiClient)
        // A null token leaves the previously set bearer token in place.
        token?.let { token ->
            (apiClient.authentications["BearerAuth"] as? BearerAuth)?.apply {
                this.token = token
            }
        }
        // The base path is set on every call, overwriting whatever the shared client held.
        friendsApiClient.apiClient.basePath = "https://api.backend.example"
        return try {
            val result = block(friendsApiClient)
            // A successful result pairs with a null error; a null result can still be a success.
            Pair(result, null, null)
        } catch (e: ApiException) {
            // The error message is taken from the response body, and the HTTP status is kept in
            // the error.
            val message = TriviaApi.TriviaApiUtils.getErrorMessage(e.responseBody)
            val error = ApiErrorResponse(e.code, message)
            Pair(null, error, null)
        }
    }
}
