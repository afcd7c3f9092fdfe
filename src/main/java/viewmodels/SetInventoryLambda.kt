/*
 * Applies a captured inventory response to a shop state by delegating to the state's
 * withInventory.
 */
package viewmodels

import app.state.ShopState
import org.openapitools.client.model.UserInventoryResponse

class SetInventoryLambda(private val inventory: UserInventoryResponse) : (ShopState) -> ShopState {
    override fun invoke(state: ShopState) = state.withInventory(inventory)
}
