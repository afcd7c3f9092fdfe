/*
 * Returns a copy of the shop state with a new ResetEvent passed to withError.
 */
package viewmodels

import app.state.ShopState
import consent.ResetEvent

object ResetEventReducer : (ShopState) -> ShopState {
    override fun invoke(state: ShopState): ShopState {
        return state.copy().apply {
            withError(ResetEvent())
        }
    }
}
