/*
 * Reducer that copies the shop state and sets an empty error on it.
 */
package viewmodels

import app.state.ShopState
import consent.EmptyError

internal object SetEmptyShopError : Reducer<ShopState> {
    override fun invoke(st: ShopState): ShopState {
        return ShopState(st).also { it.withError(EmptyError()) }
    }

}
