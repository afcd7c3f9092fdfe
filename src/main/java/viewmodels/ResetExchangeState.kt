package viewmodels

import app.state.ShopState

/**
 * Ends an exchange once its confirmation was shown: a copy of the state without the bought bundle.
 */
object ResetExchangeState : (ShopState) -> ShopState {
    /**
     * Only bundle changes; any pending purchase or reward stays as it was.
     */
    override fun invoke(state: ShopState): ShopState = ShopState(state).also { it.bundle = null }
}
