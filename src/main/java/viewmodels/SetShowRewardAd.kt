package viewmodels

import app.state.ShopState

/**
 * Either value also ends the ad wait and the purchasing flag.
 */
class SetShowRewardAd(val show: Boolean) : (ShopState) -> ShopState {
    /**
     * The qualified this reads the reducer's show, not the state's field.
     */
    override fun invoke(state: ShopState): ShopState =
        state.copy({ awaitingRewardAd = false; purchasing = false; this.showRewardAd = this@SetShowRewardAd.show })
}
