/*
 * Answers a PvP challenge: the request is sent as a JSON body in a bearer-authenticated, blocking
 * POST, and the response is decoded into a Challenge using the type from RespondChallengeType.
 */
package app.trivia.data

import api.PvpApiClient
import api.RespondChallengeType
import java.util.ArrayList
import java.util.HashMap
import org.openapitools.client.model.Challenge
import org.openapitools.client.model.RespondChallengeRequest
import apiclient.ApiParam

class RespondChallenge(private val request: RespondChallengeRequest) :
    (PvpApiClient) -> Challenge {
    override fun invoke(client: PvpApiClient): Challenge {
        val localVarQueryParams = ArrayList<ApiParam>()
        val localVarCollectionQueryParams = ArrayList<ApiParam>()
        val localVarHeaderParams = HashMap<String, String>()
        val localVarCookieParams = HashMap<String, String>()
        val localVarFormParams = HashMap<String, Any>()

        // Accept is included only when the client selects one, while Content-Type is always set to
        // the client's choice from the JSON list.
        val localVarAccept = client.apiClient.selectHeaderAccept(arrayOf("application/json"))
        if (localVarAccept != null) {
            localVarHeaderParams["Accept"] = localVarAccept
        }
        localVarHeaderParams["Content-Type"] =
            client.apiClient.selectHeaderContentType(arrayOf("application/json"))

        // DefaultClient strips the trailing slash, so this is sent as "/challenge/respond".
        val localVarCall = client.apiClient.buildCall(
            "/challenge/respond/",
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
        // execute decodes the response into this type, and data hands the resulting Challenge to
        // the caller.
        val localVarReturnType = RespondChallengeType(client).type

        return client.apiClient.execute<Challenge>(localVarCall, localVarReturnType).data
    }
}
