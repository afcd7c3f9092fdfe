package viewmodels

import app.state.ShopState

/**
 * Starts a pack dialog's lookup: a copy of the state with no SKU selected, so the dialog waits
 * for its own pack's SKU rather than showing one chosen before.
 */
object ClearSelectedSku : (ShopState) -> ShopState {
    /**
     * Runs before the lookup starts, so no earlier SKU is shown.
     */
    override fun invoke(state: ShopState): ShopState = state.withSelectedSku(null)
}
