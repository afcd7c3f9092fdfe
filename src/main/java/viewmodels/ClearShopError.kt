/*
 * Copies the ShopState, calls withError with an EmptyError on the copy and returns that copy.
 */
package viewmodels

import app.state.ShopState
import consent.EmptyError

internal object ClearShopError : (ShopState) -> ShopState {
    override fun invoke(state: ShopState): ShopState {
        val newState = ShopState(state)
        newState.withError(EmptyError())
        return newState
    }
}
