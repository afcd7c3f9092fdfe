/*
 * Reports a question. Invoking the object requires a body, sends it as JSON in a
 * bearer-authenticated POST to /question/report and waits for the response. It returns a new plain
 * Any instead of any response data.
 */
package app.trivia.data

import api.ClientScope
import api.ReportQuestionResponseType
import java.util.ArrayList
import java.util.HashMap
import org.openapitools.client.ApiException
import org.openapitools.client.model.ReportRequestBody
import apiclient.ApiParam

class ReportQuestion(private val body: ReportRequestBody?) :
    (ClientScope) -> Any {
    override fun invoke(clientScope: ClientScope): Any {
        // A null body throws ApiException before any headers or the call are built.
        if (body == null) {
            throw ApiException(
                "Missing the required parameter 'reportRequestBody' when calling questionReportPost(Async)"
            )
        }

        val localVarQueryParams = ArrayList<ApiParam>()
        val localVarCollectionQueryParams = ArrayList<ApiParam>()
        val localVarHeaderParams = HashMap<String, String>()
        val localVarCookieParams = HashMap<String, String>()
        val localVarFormParams = HashMap<String, Any>()

        val localVarAccept = clientScope.apiClient.selectHeaderAccept(arrayOf("application/json"))
        if (localVarAccept != null) {
            localVarHeaderParams["Accept"] = localVarAccept
        }
        localVarHeaderParams["Content-Type"] =
            clientScope.apiClient.selectHeaderContentType(arrayOf("application/json"))

        // Unlike the GET requests, the body goes in the fifth argument, and the Content-Type is
        // chosen from application/json.
        val localVarCall = clientScope.apiClient.buildCall(
            "/question/report",
            "POST",
            localVarQueryParams,
            localVarCollectionQueryParams,
            body,
            localVarHeaderParams,
            localVarCookieParams,
            localVarFormParams,
            arrayOf("BearerAuth"),
            null
        )
        val localVarReturnType = ReportQuestionResponseType(clientScope).type

        // the response data is not used
        clientScope.apiClient.execute<Any>(localVarCall, localVarReturnType)
        // Every successful call returns a new non-null Any, so callers can tell success from
        // failure only by whether an exception was thrown.
        return Any()
    }
}
