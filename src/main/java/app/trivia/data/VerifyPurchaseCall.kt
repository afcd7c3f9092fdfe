/*
 * Posts a purchase verification request as a JSON body to /shop/verifyPurchase, naming BearerAuth.
 * It returns Unit, so the caller gets no data back. A null request fails before any call is built.
 */
package app.trivia.data

import org.openapitools.client.ApiException
import org.openapitools.client.model.VerifyPurchaseRequest
import apiclient.ApiParam
import api.ShopApiClient
import api.VerifyPurchaseResponseType

class VerifyPurchaseCall(private val request: VerifyPurchaseRequest?): Function1<ShopApiClient, Unit> {
    override fun invoke(client: ShopApiClient) {
        if (request == null) {
            throw ApiException("Missing the required parameter 'verifyPurchaseRequest' when calling shopVerifyPurchasePost(Async)")
        }
        // create path and map variables
        val uri = "/shop/verifyPurchase"

        val query: MutableList<ApiParam> = mutableListOf<ApiParam>()
        val collectionQuery: MutableList<ApiParam> = mutableListOf<ApiParam>()
        val headers: MutableMap<String, String> = mutableMapOf()
        val cookies = mutableMapOf<String, String>()
        val form = mutableMapOf<String, Any>()

        // Headers are set the same way as in the other POST calls: a JSON Content-Type, plus
        // Accept only when selectHeaderAccept returns non-null.
        headers["Content-Type"] = client.apiClient.selectHeaderContentType(arrayOf("application/json"))
        val accept = client.apiClient.selectHeaderAccept(arrayOf("application/json"))
        if (accept != null) {
            headers["Accept"] = accept
        }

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

        // The result of execute is ignored, so even a response body the server sends is not passed
        // back to the caller.
        client.apiClient.execute<Any>(call, VerifyPurchaseResponseType(client).type)
    }
}
