package viewmodels

import app.state.ShopState

/**
 * Closes the reward confirmation: a copy of the state without the claimed reward.
 */
object CloseRewardConfirmation : (ShopState) -> ShopState {
    /**
     * With reward null, the confirmation has nothing left to show.
     */
    override fun invoke(state: ShopState): ShopState = ShopState(state).also { it.reward = null }
}
