/*
 * Posts a restore-purchases request as a JSON body to /restorePurchases and returns the decoded
 * RestorePurchaseResponse. The object runs when invoked with a ClientScope. A null request fails
 * before any call is built.
 */
package app.trivia.data

import org.openapitools.client.ApiException
import org.openapitools.client.model.RestorePurchaseResponse
import org.openapitools.client.model.RestorePurchasesRequest
import apiclient.ApiParam
import api.ClientScope
import api.RestorePurchaseResponseType

class RestorePurchasesCall(private val request: RestorePurchasesRequest?): Function1<ClientScope, RestorePurchaseResponse> {

    override fun invoke(api: ClientScope): RestorePurchaseResponse {
        if (request == null) {
            throw ApiException("Missing the required parameter 'restorePurchasesRequest' when calling restorePurchasesPost(Async)")
        }
        // create path and map variables
        val uri = "/restorePurchases"

        val query: MutableList<ApiParam> = mutableListOf<ApiParam>()
        val collectionQuery: MutableList<ApiParam> = mutableListOf<ApiParam>()
        val headers: MutableMap<String, String> = mutableMapOf()
        val cookies = mutableMapOf<String, String>()
        val form = mutableMapOf<String, Any>()

        // Content-Type is chosen from JSON because this request carries a body.
        headers["Content-Type"] = api.apiClient.selectHeaderContentType(arrayOf("application/json"))
        val accept = api.apiClient.selectHeaderAccept(arrayOf("application/json"))
        if (accept != null) {
            headers["Accept"] = accept
        }

        // Unlike the shop calls, the auth-name list here is empty, so no auth scheme is named for
        // this request.
        val call = api.apiClient.buildCall(
            uri,
            "POST",
            query,
            collectionQuery,
            request,
            headers,
            cookies,
            form,
            arrayOf<String>(),
            null
        )

        // Only the data of the executed response is returned, decoded with the
        // RestorePurchaseResponseType token.
        return api.apiClient.execute<RestorePurchaseResponse>(call, RestorePurchaseResponseType(api).type).data
    }
}
