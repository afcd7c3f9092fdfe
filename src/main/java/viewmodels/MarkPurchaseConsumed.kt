package viewmodels

import app.state.ShopState

/**
 * Drops the pending purchase from a copied shop state and marks it consumed, so the purchase
 * overlay stays until its close button (ClearConsumedFlag) clears consumed.
 */
object MarkPurchaseConsumed : (ShopState) -> ShopState {
    override fun invoke(state: ShopState) = state.copy().apply {
        pendingPurchase = null
        // Applying this twice gives the same state: no pending purchase, and consumed true.
        consumed = true
    }
}
