/*
 * Copies the shop state with a ShopResetEvent set through withError.
 */
package viewmodels

import app.state.ShopState
import consent.ShopResetEvent

object SetShopResetEvent : (ShopState) -> ShopState {
    override fun invoke(state: ShopState): ShopState =
        state.copy({ withError(ShopResetEvent()) })
}
