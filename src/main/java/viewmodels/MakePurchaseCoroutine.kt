/*
 * Buys a bundle through the shop client and posts the outcome into the shop state, clearing one
 * pending request either way.
 */
package viewmodels

import app.quiz.ui.postState
import app.state.ShopState
import app.trivia.data.BuyBundleCall
import kotlinx.coroutines.CoroutineScope
import org.openapitools.client.model.BuyBundleRequest
import org.openapitools.client.model.ItemBundle

internal suspend fun CoroutineScope.makePurchaseCoroutine(viewModel: ShopViewModel, userId: String?, bundle: ItemBundle) {
        val (boughtInventory, purchaseError) = viewModel.repository.runOnShopClient(userId, "", apiCall = BuyBundleCall(BuyBundleRequest().also {
            it.sku = bundle.sku
        }))

        // On error the state is copied, so the inventory stays as it was and only the error and
        // the pending count change.
        if (purchaseError != null) {
            viewModel.state.postState(this) {
                ShopState(this).also { state ->
                    state.decrementPending()
                    state.withError(purchaseError)
                }
            }
            return
        }
        boughtInventory!!

        viewModel.state.postState(this) {
            // On success the bought inventory replaces the old one, and the state records which
            // bundle was bought.
            withInventory(boughtInventory).also { state ->
                state.bundle = bundle
                state.decrementPending()
            }
        }
    }
