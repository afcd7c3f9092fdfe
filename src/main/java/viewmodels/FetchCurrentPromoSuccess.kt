/*
 * Reducer that builds a new ShopState from the given one and stores the fetched promotion, which
 * may be null.
 */
package viewmodels

import app.state.ShopState
import org.openapitools.client.model.Promotion

class FetchCurrentPromoSuccess(private val promotion: Promotion?) : (ShopState) -> ShopState {
    override fun invoke(state: ShopState): ShopState = ShopState(state).also { it.promotion = promotion }
}
