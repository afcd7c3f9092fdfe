/*
 * Replaces the shop items with the given AllShopItems via withShopItems.
 */
package viewmodels

import app.state.ShopState
import org.openapitools.client.model.AllShopItems

class SetShopItemsState(val items: AllShopItems) : (ShopState) -> ShopState {
    override fun invoke(state: ShopState): ShopState = state.withShopItems(items)
}
