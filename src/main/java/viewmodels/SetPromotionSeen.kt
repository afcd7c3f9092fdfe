package viewmodels

import app.state.ShopState

/**
 * Sets promotionSeen to the given value, leaving other fields unchanged.
 */
class SetBooleanState(private val mode: Boolean) : (ShopState) -> ShopState {
    override fun invoke(state: ShopState): ShopState {
        return state.copy(promotionSeen = this.mode)
    }
}
