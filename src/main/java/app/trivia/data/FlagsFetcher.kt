/*
 * Builds a GET request for /flags and starts it asynchronously with the caller's callbacks, then
 * returns the Call it created. The request sets only the Accept and Content-Type headers and lists
 * no auth names, unlike the fetchers that list BearerAuth. The callbacks go both to buildCall and
 * to executeAsync, which decodes the body with FlagsType. Control returns to the caller right
 * away, and the result reaches the callbacks.
 */
package app.trivia.data

import okhttp3.Call
import apiclient.ApiCallbacks
import apiclient.ApiParam
import api.ClientScope
import api.FlagsType
import org.openapitools.client.model.Flag

object FlagsFetcher : (ClientScope, ApiCallbacks<List<Flag>>) -> Call {
    override fun invoke(
        clientScope: ClientScope,
        apiCallbacks: ApiCallbacks<List<Flag>>
    ): Call {
        val localVarPath = "/flags"

        val localVarQueryParams = arrayListOf<ApiParam>()
        val localVarCollectionQueryParams = arrayListOf<ApiParam>()
        val localVarHeaderParams = hashMapOf<String, String>()
        val localVarCookieParams = hashMapOf<String, String>()
        val localVarFormParams = hashMapOf<String, Any>()

        val localVarAccepts = arrayOf("application/json")
        val localVarAccept = clientScope.apiClient.selectHeaderAccept(localVarAccepts)
        // selectHeaderAccept may return null, and in that case the request has no Accept header.
        if (localVarAccept != null) {
            localVarHeaderParams["Accept"] = localVarAccept
        }

        val localVarContentTypes = arrayOf<String>()
        val localVarContentType = clientScope.apiClient.selectHeaderContentType(localVarContentTypes)
        // Content-Type is always set, to whatever selectHeaderContentType picks when given no
        // candidates.
        localVarHeaderParams["Content-Type"] = localVarContentType

        val localVarAuthNames = arrayOf<String>()

        return clientScope.apiClient.buildCall(
            localVarPath,
            "GET",
            localVarQueryParams,
            localVarCollectionQueryParams,
            null,
            localVarHeaderParams,
            localVarCookieParams,
            localVarFormParams,
            localVarAuthNames,
            apiCallbacks
        ).also {
            // The Call is handed to executeAsync inside also, so the object returned is the same
            // Call that was passed to executeAsync.
            clientScope.apiClient.executeAsync(
                it,
                FlagsType(clientScope).type,
                apiCallbacks
            )
        }
    }
}
