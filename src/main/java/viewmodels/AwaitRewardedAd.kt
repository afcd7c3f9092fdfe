/*
 * Returns a copy of the shop state marked as awaiting a rewarded ad and purchasing.
 */
package viewmodels

import app.state.ShopState

object AwaitRewardedAd : (ShopState) -> ShopState {
    override fun invoke(state: ShopState): ShopState {
        return state.copy().apply {
            awaitingRewardAd = true
            purchasing = true
        }
    }
}
