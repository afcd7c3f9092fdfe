package viewmodels

import app.state.PurchaseRestoreState

/**
 * Marks a copy of the state as busy, until a response or an error ends it.
 */
object SetLoadingStateAction : (PurchaseRestoreState) -> PurchaseRestoreState {
    /**
     * restoring is what isLoading reads; while it is true, restorePurchases does nothing.
     */
    override fun invoke(state: PurchaseRestoreState): PurchaseRestoreState =
        PurchaseRestoreState(state).also { it.restoring = true }
}
