/*
 * Used as a function on PurchaseRestoreState: it copies the state, calls withError with an
 * EmptyError on the copy and returns it.
 */
package viewmodels

import app.state.PurchaseRestoreState
import consent.EmptyError

internal object ClearSignInError : (PurchaseRestoreState) -> PurchaseRestoreState {
    override fun invoke(state: PurchaseRestoreState): PurchaseRestoreState {
        val newState = PurchaseRestoreState(state)
        newState.withError(EmptyError())
        return newState
    }
}
