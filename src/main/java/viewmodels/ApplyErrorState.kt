package viewmodels

import app.state.PurchaseRestoreState
import consent.ApiError as ApiError2

/**
 * Ends the restore attempt and records the error on a copy of the state.
 */
class ApplyErrorState(private val error: ApiError2) : (PurchaseRestoreState) -> PurchaseRestoreState {
    override fun invoke(state: PurchaseRestoreState): PurchaseRestoreState {
        return PurchaseRestoreState(state).also {
            it.restoring = false
            it.withError(error)
        }
    }
}
