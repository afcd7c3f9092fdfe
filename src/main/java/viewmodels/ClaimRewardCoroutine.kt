/*
 * Claims an earned ad reward for one transaction and folds the outcome into shopViewModel.state. A
 * request carrying the device's default time zone id and the transaction UUID goes through
 * repository.runOnAdMobClient with the stored login token, which may be null. The returned pair
 * holds the response first and the error second. Both the error path and the success path post a
 * copied ShopState through postState, and each decrements the pending counter once.
 */
package viewmodels

import app.quiz.ui.postState
import app.state.ShopState
import app.trivia.data.ClaimEarnReward
import kotlinx.coroutines.CoroutineScope
import org.openapitools.client.model.AllShopItems
import org.openapitools.client.model.EarnRewardRequest
import org.openapitools.client.model.EarnRewardResponse
import java.util.TimeZone
import java.util.UUID

suspend fun CoroutineScope.claimReward(shopViewModel: ShopViewModel, transactionUuid: UUID) {
    val token = shopViewModel.tokenStore.getLoginToken()?.token
    val repository = shopViewModel.repository
    val timezone = TimeZone.getDefault().id
    val rewardRequest = EarnRewardRequest()
    rewardRequest.timezone = timezone
    rewardRequest.transactionUuid = transactionUuid
    val reward = ClaimEarnReward(rewardRequest)
    val result = repository.runOnAdMobClient(token, reward)
    val error = result.second
    if (error != null) {
        postState(shopViewModel.state, this) { state ->
            val newState = ShopState(state)
            newState.decrementPending()
            newState.withError(error)
            newState
        }
        return
    }
    // The non-null assertion assumes that a null error means a response is present; if the first
    // element is also null, this throws.
    val response: EarnRewardResponse = result.first!!
    // Update the cached shop items with the new reward video status
    var newShop: AllShopItems? = null
    val shopItems = shopViewModel.state.value?.shopItems
    if (shopItems != null) {
        shopItems.rewardVideoStatus = response.rewardVideoStatus
        newShop = shopItems
    }
    postState(shopViewModel.state, this) { state ->
        val earnedReward = response.reward
        val newState = ShopState(state)
        newState.reward = earnedReward
        val updatedState = newState.withInventory(response.inventory).withShopItems(newShop)
        updatedState.decrementPending()
        updatedState
    }
}
