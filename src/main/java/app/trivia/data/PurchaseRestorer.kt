/*
 * Sends a PUT to /restorePurchases/{UserUuid} with the given RestorePurchasesRequest as its body
 * and returns the decoded RestorePurchaseResponse. The UUID is checked and escaped into the path,
 * the JSON headers are chosen, and the call is built and run through execute with
 * RestorePurchaseType. The request lists no auth names. The response is read directly, so the
 * result is ready when invoke returns.
 */
package app.trivia.data

import org.openapitools.client.ApiException
import org.openapitools.client.model.RestorePurchaseResponse
import org.openapitools.client.model.RestorePurchasesRequest
import apiclient.ApiParam
import api.ClientScope
import api.RestorePurchaseType
import java.util.UUID

class PurchaseRestorer(
    val userUuid: UUID?,
    val request: RestorePurchasesRequest
) : (ClientScope) -> RestorePurchaseResponse {
    override fun invoke(clientScope: ClientScope): RestorePurchaseResponse {
        // A null user UUID throws ApiException before any request is built.
        val uuid = userUuid ?: throw ApiException(
            "Missing the required parameter 'userUuid' when calling restorePurchasesUserUuidPut(Async)"
        )
        // For example, UUID 123e4567-e89b-12d3-a456-426614174000 gives /restorePurchases/ followed
        // by the escaped UUID text.
        val localVarPath = "/restorePurchases/{UserUuid}".replace(
            Regex("\\{UserUuid\\}"),
            clientScope.apiClient.escapeString(uuid.toString())
        )

        val localVarQueryParams = arrayListOf<ApiParam>()
        val localVarCollectionQueryParams = arrayListOf<ApiParam>()
        val localVarHeaderParams = hashMapOf<String, String>()
        val localVarCookieParams = hashMapOf<String, String>()
        val localVarFormParams = hashMapOf<String, Any>()

        val localVarAccepts = arrayOf("application/json")
        val localVarAccept = clientScope.apiClient.selectHeaderAccept(localVarAccepts)
        if (localVarAccept != null) {
            localVarHeaderParams["Accept"] = localVarAccept
        }

        // Unlike the GET requests in this package, this one carries a body, so application/json is
        // offered as its content type.
        val localVarContentTypes = arrayOf("application/json")
        val localVarContentType = clientScope.apiClient.selectHeaderContentType(localVarContentTypes)
        localVarHeaderParams["Content-Type"] = localVarContentType

        // The auth names list is empty, so buildCall is given no auth scheme for this request.
        val localVarAuthNames = arrayOf<String>()

        // The request object is passed as the body argument. Callbacks are null because the result
        // comes from execute below.
        val localVarRequest = clientScope.apiClient.buildCall(
            localVarPath,
            "PUT",
            localVarQueryParams,
            localVarCollectionQueryParams,
            request,
            localVarHeaderParams,
            localVarCookieParams,
            localVarFormParams,
            localVarAuthNames,
            null
        )

        val localVarResponse = clientScope.apiClient.execute<RestorePurchaseResponse>(
            localVarRequest,
            RestorePurchaseType(clientScope).type
        )

        // The cast throws if data is null.
        return localVarResponse.data as RestorePurchaseResponse
    }
}
