package viewmodels

import app.state.PurchaseRestoreState

/**
 * Copies the restore state and sets the selected index to the given value.
 */
class SetIndexState(private val index: Int) : (PurchaseRestoreState) -> PurchaseRestoreState {
    override fun invoke(state: PurchaseRestoreState): PurchaseRestoreState {
        return PurchaseRestoreState(state).also { it.selectedIndex = index }
    }
}
