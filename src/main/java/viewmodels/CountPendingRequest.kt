package viewmodels

import app.state.ShopState

/**
 * Copies the state first, so the pending increment does not touch the prior instance.
 */
object CountPendingRequest : (ShopState) -> ShopState {
    override fun invoke(it: ShopState): ShopState {
        val state = it.copy({})
        state.incrementPending()
        return state
    }
}
