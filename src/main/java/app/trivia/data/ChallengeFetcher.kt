/*
 * Fetches one challenge with a GET to /challenge/{ChallengeUuid}, filling the path from the given
 * challenge's uuid, and returns the decoded GetChallengeResponse. The object runs when invoked
 * with a PvpApiClient. The request has no body, query, cookies or form fields, and it names the
 * BearerAuth scheme.
 */
package app.trivia.data

import org.openapitools.client.ApiException
import org.openapitools.client.model.Challenge
import org.openapitools.client.model.GetChallengeResponse
import apiclient.ApiParam
import api.ChallengeResponseType
import api.PvpApiClient

class ChallengeFetcher(private val challenge: Challenge): Function1<PvpApiClient, GetChallengeResponse> {
    override fun invoke(api: PvpApiClient): GetChallengeResponse {
        val localVariableBody: kotlin.Any? = null

        // verify the required parameter 'challengeUuid' is set
        if (challenge.uuid == null) {
            // A challenge without a uuid is rejected here, and the later !! on uuid relies on this
            // check; PathBuilder then puts that uuid in place of the {ChallengeUuid} placeholder.
            throw ApiException("Missing the required parameter 'challengeUuid' when calling challengeChallengeUuidGet(Async)")
        }
        // create path and map variables
        val localVariablePath = PathBuilder.build(challenge.uuid!!, api.apiClient, "/challenge/{ChallengeUuid}", """\{ChallengeUuid\}""")

        val localVariableQuery: MutableList<ApiParam> = mutableListOf<ApiParam>()
        val localVariableCollectionQuery: MutableList<ApiParam> = mutableListOf<ApiParam>()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        val localVariableCookies = mutableMapOf<String, String>()
        val localVariableForm = mutableMapOf<String, Any>()

        val localVariableAccept = api.apiClient.selectHeaderAccept(arrayOf("application/json"))
        if (localVariableAccept != null) {
            localVariableHeaders["Accept"] = localVariableAccept
        }
        // Content-Type is chosen from an empty list because this GET sends no body.
        localVariableHeaders["Content-Type"] = api.apiClient.selectHeaderContentType(arrayOf<String>())

        val localVariableCall = api.apiClient.buildCall(
            localVariablePath,
            "GET",
            localVariableQuery,
            localVariableCollectionQuery,
            localVariableBody,
            localVariableHeaders,
            localVariableCookies,
            localVariableForm,
            arrayOf("BearerAuth"),
            null
        )

        // The body is decoded with the ChallengeResponseType token, and only the data part of the
        // executed response is returned.
        return api.apiClient.execute<GetChallengeResponse>(localVariableCall, ChallengeResponseType(api).type).data
    }
}
