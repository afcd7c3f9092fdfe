/*
 * Returns a copied shop state whose pending purchase is cleared to null.
 */
package viewmodels

import app.state.ShopState

object ClearPendingPurchase : (ShopState) -> ShopState {
    override fun invoke(state: ShopState) = state.copy().apply {
        pendingPurchase = null
    }
}
