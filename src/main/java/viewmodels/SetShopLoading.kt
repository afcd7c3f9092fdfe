package viewmodels

import app.state.ShopState

/**
 * Any loading change also closes the bundle view and ends purchasing.
 */
class SetShopLoading(val loading: Boolean) : (ShopState) -> ShopState {
    override fun invoke(state: ShopState): ShopState =
        state.copy({ showBundle = false; purchasing = false; this.loading = this@SetShopLoading.loading })
}
