package viewmodels

import app.state.ShopState

/**
 * Copies the shop state with consumed reset to false.
 */
object CloseCoinConfirmation : (ShopState) -> ShopState {
    override fun invoke(state: ShopState): ShopState = ShopState(state).also { it.consumed = false }
}
