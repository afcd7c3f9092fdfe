/*
 * Performs a POST to /quiz/respond that carries the SubmitQuizAnswersRequest as the JSON body
 * under BearerAuth and returns the parsed QuizSubmissionResponse. Unlike the callback-based
 * requests, it passes null callbacks to buildCall and uses execute rather than executeAsync.
 * invoke hands back the response data directly, so it returns only once that data is available.
 * Headers, empty query, cookie and form collections and auth names are assembled the same way as
 * in the other request builders.
 */
package app.trivia.data

import org.openapitools.client.ApiException
import org.openapitools.client.model.QuizSubmissionResponse
import org.openapitools.client.model.SubmitQuizAnswersRequest
import apiclient.ApiParam
import api.ClientScope
import api.QuizResponseType

/**
 * Submit answers for quiz questions
 */
public class SubmitQuizAnswers(
  public val request: SubmitQuizAnswersRequest,
) : Function1<ClientScope, QuizSubmissionResponse> {
  override operator fun invoke(scope: ClientScope): QuizSubmissionResponse {
    val localVariableBody = this.request

    // verify the required parameter 'submitQuizAnswersRequest' is set
    if (request == null) {
        throw ApiException("Missing the required parameter 'submitQuizAnswersRequest' when calling submitQuizAnswers(Async)")
    }

    val localVariableQuery: MutableList<ApiParam> = mutableListOf()
    val localVariableCollectionQuery: MutableList<ApiParam> = mutableListOf()
    val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
    val localVariableCookies: MutableMap<String, String> = mutableMapOf()
    val localVariableForm: MutableMap<String, Any?> = mutableMapOf()

    val localVariableAuthNames = arrayOf<String>("BearerAuth")

    // Accept is added only when selectHeaderAccept yields a value, while Content-Type is always
    // set.
    val localVariableAccept = scope.apiClient.selectHeaderAccept(arrayOf("application/json"))
    if (localVariableAccept != null) {
        localVariableHeaders.put("Accept", localVariableAccept)
    }

    val localVariableContentType = scope.apiClient.selectHeaderContentType(arrayOf("application/json"))
    localVariableHeaders.put("Content-Type", localVariableContentType)

    val localVariableRequest = scope.apiClient.buildCall(
        "/quiz/respond",
        "POST",
        localVariableQuery,
        localVariableCollectionQuery,
        localVariableBody,
        localVariableHeaders,
        localVariableCookies,
        localVariableForm,
        localVariableAuthNames,
        null
    )

    val localVarReturnType = QuizResponseType(scope).type

    // The Type from QuizResponseType tells execute which class the response body becomes in
    // localVarResponse.data.
    val localVarResponse = scope.apiClient.execute<QuizSubmissionResponse>(localVariableRequest, localVarReturnType)

    // If data is null or of another type, this cast throws instead of returning null.
    return localVarResponse.data as QuizSubmissionResponse
  }
}
