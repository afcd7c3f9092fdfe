package viewmodels

import app.state.ShopState

/**
 * Sets removeAds on the existing inventory object; a null inventory stays null.
 */
object MarkPremiumOwned : (ShopState) -> ShopState {
    override fun invoke(it: ShopState): ShopState {
        return it.withInventory(it.inventory?.apply {
            removeAds = true
        }).apply {
            premium = true
            pendingPurchase = null
        }
    }
}
