/*
 * Answers a random PvP challenge with a blocking, bearer-authenticated POST of the request as JSON
 * to /challenge/random/respond. It returns the Challenge decoded with the type from
 * RandomRespondChallengeType.
 */
package app.trivia.data

import api.PvpApiClient
import api.RandomRespondChallengeType
import java.util.ArrayList
import java.util.HashMap
import org.openapitools.client.model.Challenge
import org.openapitools.client.model.RandomChallengeRequest
import apiclient.ApiParam

class RespondRandomChallenge(private val request: RandomChallengeRequest) :
    (PvpApiClient) -> Challenge {
    override fun invoke(client: PvpApiClient): Challenge {
        val localVarQueryParams = ArrayList<ApiParam>()
        val localVarCollectionQueryParams = ArrayList<ApiParam>()
        val localVarHeaderParams = HashMap<String, String>()
        val localVarCookieParams = HashMap<String, String>()
        val localVarFormParams = HashMap<String, Any>()

        // Header setup matches the other JSON POSTs: Accept only if the client selects one,
        // Content-Type always.
        val localVarAccept = client.apiClient.selectHeaderAccept(arrayOf("application/json"))
        if (localVarAccept != null) {
            localVarHeaderParams["Accept"] = localVarAccept
        }
        localVarHeaderParams["Content-Type"] =
            client.apiClient.selectHeaderContentType(arrayOf("application/json"))

        // The request object is the body, while the query, cookie and form collections stay empty.
        val localVarCall = client.apiClient.buildCall(
            "/challenge/random/respond",
            "POST",
            localVarQueryParams,
            localVarCollectionQueryParams,
            request,
            localVarHeaderParams,
            localVarCookieParams,
            localVarFormParams,
            arrayOf("BearerAuth"),
            null
        )
        val localVarReturnType = RandomRespondChallengeType(client).type

        // Only the decoded data from the response is returned.
        return client.apiClient.execute<Challenge>(localVarCall, localVarReturnType).data
    }
}
