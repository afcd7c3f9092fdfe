package viewmodels

import app.state.ShopState

/** Raises the pending counter on a copy of the state. */
internal object AddPendingRequest : Reducer<ShopState> {
    /**
     * The copy keeps earlier states unchanged for other observers.
     */
    override fun invoke(state: ShopState): ShopState {
        // Each call adds one, so two requests in flight leave a count of two.
        return ShopState(state).also { it.incrementPending() }
    }
}
