/*
 * Loads one user's achievements. Invoking the object rejects a null id, substitutes the id into
 * /user/achievements/{UserUuid} and offers a JSON Accept header. It then builds a
 * bearer-authenticated GET with no body and executes it synchronously, returning the decoded
 * GetAchievementResponse.
 */
package app.trivia.data

import api.AchievementsApiClient
import api.AchievementsType
import java.util.ArrayList
import java.util.HashMap
import java.util.UUID
import org.openapitools.client.ApiException
import org.openapitools.client.model.GetAchievementResponse
import apiclient.ApiParam

class GetUserAchievements(private val userUuid: UUID?) :
    (AchievementsApiClient) -> GetAchievementResponse {
    override fun invoke(client: AchievementsApiClient): GetAchievementResponse {
        // The id is nullable in the constructor but required here; a null throws ApiException
        // before the client is touched.
        if (userUuid == null) {
            throw ApiException(
                "Missing the required parameter 'userUuid' when calling userAchievementsUserUuidGet(Async)"
            )
        }

        // puts the user id into the path template
        val localVarPath = PathBuilder.build(
            userUuid,
            client.apiClient,
            "/user/achievements/{UserUuid}",
            "\\{UserUuid\\}"
        )

        val localVarQueryParams = ArrayList<ApiParam>()
        val localVarCollectionQueryParams = ArrayList<ApiParam>()
        val localVarHeaderParams = HashMap<String, String>()
        val localVarCookieParams = HashMap<String, String>()
        val localVarFormParams = HashMap<String, Any>()

        val localVarAccept = client.apiClient.selectHeaderAccept(arrayOf("application/json"))
        if (localVarAccept != null) {
            localVarHeaderParams["Accept"] = localVarAccept
        }
        localVarHeaderParams["Content-Type"] =
            client.apiClient.selectHeaderContentType(arrayOf<String>())

        // The path passed here is the one with the id already filled in, not the raw template.
        val localVarCall = client.apiClient.buildCall(
            localVarPath,
            "GET",
            localVarQueryParams,
            localVarCollectionQueryParams,
            null,
            localVarHeaderParams,
            localVarCookieParams,
            localVarFormParams,
            arrayOf("BearerAuth"),
            null
        )
        // AchievementsType supplies the type that execute decodes into; returning data yields just
        // the decoded body.
        val localVarReturnType = AchievementsType(client).type

        return client.apiClient.execute<GetAchievementResponse>(localVarCall, localVarReturnType).data
    }
}
