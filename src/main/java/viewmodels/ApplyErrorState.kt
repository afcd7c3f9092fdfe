/*
 * Reducer for PurchaseRestoreState that ends a restore attempt: it builds a new state from the
 * given one, clears restoring and attaches the API error.
 */
package viewmodels

import app.state.PurchaseRestoreState
import consent.ApiError

class ApplyErrorState(private val error: ApiError) : (PurchaseRestoreState) -> PurchaseRestoreState {
    override fun invoke(state: PurchaseRestoreState): PurchaseRestoreState {
        return PurchaseRestoreState(state).also {
            it.restoring = false
            it.withError(error)
        }
    }
}
