/*
 * Wraps a reward-earning request as a function that, given an AdMob API client, posts it and
 * returns the server's response.
 */
package app.trivia.data

import api.AdMobApiClient
import org.openapitools.client.model.EarnRewardRequest
import org.openapitools.client.model.EarnRewardResponse

class ClaimEarnReward(private val rewardRequest: EarnRewardRequest) :
    Function1<AdMobApiClient, EarnRewardResponse> {
    override fun invoke(client: AdMobApiClient): EarnRewardResponse {
        return client.earnRewardPost(rewardRequest)
    }
}
