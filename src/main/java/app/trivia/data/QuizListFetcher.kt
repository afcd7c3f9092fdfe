/*
 * Fetches the quiz list with a GET of /quizList and returns the decoded list. The fixed path, the
 * headers picked by selectHeaderAccept and selectHeaderContentType, and BearerAuth go to buildCall
 * with no callbacks. execute then decodes the body with QuizListType, so the list is ready when
 * invoke returns.
 */
package app.trivia.data

import apiclient.ApiParam
import api.ClientScope
import api.QuizListType

object QuizListFetcher : (ClientScope) -> List<*> {
    override fun invoke(clientScope: ClientScope): List<*> {
        val localVarPath = "/quizList"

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

        // BearerAuth is the only auth name listed for this request.
        val localVarAuthNames = arrayOf("BearerAuth")

        // No callbacks are given because the call runs through execute rather than executeAsync.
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

        val localVarResponse = clientScope.apiClient.execute<List<*>>(localVarRequest, QuizListType(clientScope).type)

        // The cast throws if data is null. The element types are left unchecked for the caller.
        return localVarResponse.data as List<*>
    }
}
