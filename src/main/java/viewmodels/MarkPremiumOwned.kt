/*
 * Sets removeAds on the existing inventory, if there is one, then marks the state premium and
 * clears the pending purchase.
 */
package viewmodels

import app.state.ShopState

object MarkPremiumOwned : (ShopState) -> ShopState {
    override fun invoke(state: ShopState): ShopState {
        return state.withInventory(state.inventory?.apply {
            removeAds = true
        }).apply {
            premium = true
            pendingPurchase = null
        }
    }
}
