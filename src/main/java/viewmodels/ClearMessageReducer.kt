/*
 * Copies the shop state and calls withError with a new EmptyError on the copy.
 */
package viewmodels

import app.state.ShopState
import consent.EmptyError

object ClearMessageReducer : Function1<ShopState, ShopState> {
    override fun invoke(state: ShopState): ShopState {
        return state.copy().apply { withError(EmptyError()) }
    }
}
