/*
 * Calls copy with an empty block, then bumps the pending counter on the returned state.
 */
package viewmodels

import app.state.ShopState

object CountPendingRequest : (ShopState) -> ShopState {
    override fun invoke(current: ShopState): ShopState {
        val state = current.copy({})
        state.incrementPending()
        return state
    }
}
