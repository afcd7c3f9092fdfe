/*
 * Fetches a random challenge for one quiz and returns the decoded RandomChallengeResponse. It
 * works through a PvpApiClient instead of a ClientScope, and each request detail comes from
 * pvpClient.apiClient. It rejects a null quiz UUID, puts the escaped UUID into
 * /challenge/random/{QuizUuid}, and chooses the headers. It then builds a GET with BearerAuth and
 * no callbacks and runs it with execute, decoding through RandomChallengeType.
 */
package app.trivia.data

import org.openapitools.client.ApiException
import org.openapitools.client.model.RandomChallengeResponse
import apiclient.ApiParam
import api.PvpApiClient
import api.RandomChallengeType
import java.util.UUID

class RandomChallengeFetcher(
    val quizUuid: UUID?
) : (PvpApiClient) -> RandomChallengeResponse {
    override fun invoke(pvpClient: PvpApiClient): RandomChallengeResponse {
        // A null quiz UUID throws ApiException before any request is built.
        val uuid = quizUuid ?: throw ApiException(
            "Missing the required parameter 'quizUuid' when calling challengeRandomQuizUuidGet(Async)"
        )
        // For example, quiz UUID 123e4567-e89b-12d3-a456-426614174000 gives /challenge/random/
        // followed by the escaped UUID text.
        val localVarPath = "/challenge/random/{QuizUuid}".replace(
                Regex("\\{QuizUuid\\}"),
                pvpClient.apiClient.escapeString(uuid.toString())
            )

        val localVarQueryParams = arrayListOf<ApiParam>()
        val localVarCollectionQueryParams = arrayListOf<ApiParam>()
        val localVarHeaderParams = hashMapOf<String, String>()
        val localVarCookieParams = hashMapOf<String, String>()
        val localVarFormParams = hashMapOf<String, Any>()

        val localVarAccepts = arrayOf("application/json")
        val localVarAccept = pvpClient.apiClient.selectHeaderAccept(localVarAccepts)
        if (localVarAccept != null) {
            localVarHeaderParams["Accept"] = localVarAccept
        }

        val localVarContentTypes = arrayOf<String>()
        val localVarContentType = pvpClient.apiClient.selectHeaderContentType(localVarContentTypes)
        localVarHeaderParams["Content-Type"] = localVarContentType

        // BearerAuth is the only auth name passed to buildCall.
        val localVarAuthNames = arrayOf("BearerAuth")

        // Callbacks are null because the response is read directly from execute below.
        val localVarRequest = pvpClient.apiClient.buildCall(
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

        val localVarResponse = pvpClient.apiClient.execute<RandomChallengeResponse>(
            localVarRequest,
            RandomChallengeType(pvpClient).type
        )

        // The cast throws if data is null.
        return localVarResponse.data as RandomChallengeResponse
    }
}
