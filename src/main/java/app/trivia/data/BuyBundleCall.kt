/*
 * Sends a bundle purchase as a JSON POST to /shop through the client's apiClient and returns the
 * decoded inventory response. Invoking the object as a function runs the whole request
 * synchronously. A null request fails before any call is built.
 */
package app.trivia.data

import org.openapitools.client.ApiException
import org.openapitools.client.model.BuyBundleRequest
import org.openapitools.client.model.UserInventoryResponse
import apiclient.ApiParam
import api.ShopApiClient
import api.UserInventoryResponseType

class BuyBundleCall(private val request: BuyBundleRequest?): Function1<ShopApiClient, UserInventoryResponse> {
    override fun invoke(client: ShopApiClient): UserInventoryResponse {
        // This check runs before buildCall, so a null body never reaches it; the thrown
        // ApiException is the only sign of the missing argument.
        if (request == null) {
            throw ApiException("Missing the required parameter 'buyBundleRequest' when calling shopPost(Async)")
        }
        // create path and map variables
        val uri = "/shop"

        val query: MutableList<ApiParam> = mutableListOf<ApiParam>()
        val collectionQuery: MutableList<ApiParam> = mutableListOf<ApiParam>()
        val headers: MutableMap<String, String> = mutableMapOf()
        val cookies = mutableMapOf<String, String>()
        val form = mutableMapOf<String, Any>()

        headers["Content-Type"] = client.apiClient.selectHeaderContentType(arrayOf("application/json"))
        val accept = client.apiClient.selectHeaderAccept(arrayOf("application/json"))
        if (accept != null) {
            headers["Accept"] = accept
        }

        // The body is the request itself, with no query, cookie or form parameters, and the
        // BearerAuth scheme is named for authentication.
        val call = client.apiClient.buildCall(
            uri,
            "POST",
            query,
            collectionQuery,
            request,
            headers,
            cookies,
            form,
            arrayOf("BearerAuth"),
            null
        )

        // The UserInventoryResponseType token tells execute how to decode the body, and only the
        // data part of the result is returned.
        return client.apiClient.execute<UserInventoryResponse>(call, UserInventoryResponseType(client).type).data
    }
}
