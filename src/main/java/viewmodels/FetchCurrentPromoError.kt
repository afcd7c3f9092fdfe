/*
 * Reducer that builds a new ShopState from the given one and records the API error on it.
 */
package viewmodels

import app.state.ShopState
import consent.ApiError

class FetchCurrentPromoError(private val error: ApiError) : (ShopState) -> ShopState {
    override fun invoke(state: ShopState): ShopState = ShopState(state).also { it.withError(error) }
}
