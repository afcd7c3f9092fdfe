/*
 * Copies the ShopState, calls incrementPending on the copy and returns it; claimReward performs
 * the matching decrement.
 */
package viewmodels

import app.state.ShopState

internal object IncrementPendingRequests : (ShopState) -> ShopState {

    override fun invoke(state: ShopState): ShopState {
        val newState = ShopState(state)
        newState.incrementPending()
        return newState
    }
}
