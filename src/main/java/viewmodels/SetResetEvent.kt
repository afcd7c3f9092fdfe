/*
 * Copies the shop state with a ResetEvent set through withError.
 */
package viewmodels

import app.state.ShopState
import consent.ResetEvent

object SetResetEvent : (ShopState) -> ShopState {
    override fun invoke(state: ShopState): ShopState =
        state.copy({ withError(ResetEvent()) })
}
