package viewmodels

import app.state.PurchaseRestoreState

/**
 * Resets selectedIndex to 0 and clears lastRestoreResponse, each on a fresh copy. The input state is
 * never modified.
 */
internal object ResetRestoreSelection : (PurchaseRestoreState) -> PurchaseRestoreState {
    override fun invoke(state: PurchaseRestoreState): PurchaseRestoreState {
        // Two copies are made, but the one returned carries both changes; the first copy is never
        // returned.
        val newState = PurchaseRestoreState(state)
        newState.selectedIndex = 0
        val sameState = PurchaseRestoreState(newState)
        sameState.lastRestoreResponse = null
        return sameState
    }
}
