/*
 * Fetches the performance list for one user with a GET of /performance/{UserUuid} and returns the
 * decoded list. It first rejects a null UUID and puts the escaped UUID into the path. It then
 * chooses the headers and builds the call with BearerAuth and no callbacks. execute returns the
 * response, so the list is available when invoke returns.
 */
package app.trivia.data

import org.openapitools.client.ApiException
import apiclient.ApiParam
import api.ClientScope
import api.PerformanceType
import java.util.UUID

class PerformanceFetcher(
    val userUuid: UUID?
) : (ClientScope) -> List<*> {
    override fun invoke(clientScope: ClientScope): List<*> {
        // A null UUID throws ApiException before any path or request is built.
        val uuid = userUuid ?: throw ApiException(
            "Missing the required parameter 'userUuid' when calling performanceUserUuidGet(Async)"
        )
        // For example, UUID 123e4567-e89b-12d3-a456-426614174000 turns the path into /performance/
        // followed by that UUID's escaped text.
        val localVarPath = "/performance/{UserUuid}".replace(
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

        val localVarContentTypes = arrayOf<String>()
        val localVarContentType = clientScope.apiClient.selectHeaderContentType(localVarContentTypes)
        localVarHeaderParams["Content-Type"] = localVarContentType

        // BearerAuth is the only auth name given to buildCall, unlike the /flags request, which
        // lists none.
        val localVarAuthNames = arrayOf("BearerAuth")

        // The callbacks argument is null because the result is read directly from execute below.
        val localVarRequest = clientScope.apiClient.buildCall(
            localVarPath,
            "GET",
            localVarQueryParams,
            localVarCollectionQueryParams,
            null,
            localVarHeaderParams,
            localVarCookieParams,
            localVarFormParams,
            localVarAuthNames,
            null
        )

        val localVarResponse = clientScope.apiClient.execute<List<*>>(
            localVarRequest,
            PerformanceType(clientScope).type
        )

        // The cast throws if data is null. The element types are not checked here.
        return localVarResponse.data as List<*>
    }
}
