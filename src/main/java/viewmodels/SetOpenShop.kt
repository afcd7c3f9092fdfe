package viewmodels

import app.state.ShopState

/**
 * Sets openShop to the given value, leaving other fields unchanged.
 */
class SetOpenShop(private val open: Boolean) : (ShopState) -> ShopState {
    /**
     * The value is set, not toggled, so repeating the call changes nothing.
     */
    override fun invoke(state: ShopState): ShopState {
        return state.copy(openShop = this.open)
    }
}
