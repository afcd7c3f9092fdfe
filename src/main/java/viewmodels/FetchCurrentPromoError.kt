package viewmodels

import app.state.ShopState
import consent.ApiError as ApiError2

/**
 * Reducer that copies the shop state and records the failed promotion fetch's error.
 */
class FetchCurrentPromoError(private val error: ApiError2) : (ShopState) -> ShopState {
    override fun invoke(state: ShopState): ShopState = ShopState(state).also { it.withError(error) }
}
