package viewmodels

import app.state.ShopState

/**
 * Sets promotionSeen to the given value, leaving other fields unchanged.
 */
class SetPromotionSeen(private val seen: Boolean) : (ShopState) -> ShopState {
    override fun invoke(state: ShopState): ShopState {
        return state.copy(promotionSeen = this.seen)
    }
}
