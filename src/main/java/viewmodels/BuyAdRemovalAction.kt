/*
 * Runs one ad-removal purchase through the shop view model's repository and turns the outcome into
 * a shop state change. buyAdRemoval suspends while the purchase runs. It then picks one of three
 * private reducers based on the returned message and hands it to postState, along with the view
 * model's state and the caller's scope.
 */
package viewmodels

import android.app.Activity
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import kotlinx.coroutines.CoroutineScope
import app.quiz.cache.Pair as ResultPair
import app.quiz.ui.postState
import app.state.ShopState
import consent.MessageError

class BuyAdRemovalAction(
    private val viewModel: ShopViewModel,
    private val activity: Activity,
    skuDetails: SkuDetails
) {
    private val skuDetails: SkuDetails = skuDetails

    suspend fun buyAdRemoval(scope: CoroutineScope) {
        val result: ResultPair<List<Purchase>?, String?> =
            this.viewModel.repository.purchase(this.activity, this.skuDetails)
        val message: String? = result.second
        // The message decides the case. Non-empty text becomes an error, and empty text posts a
        // copy of the state with nothing changed. Only a null message takes the purchase list from
        // the first slot.
        if (message != null) {
            if (message.length > 0) {
                postState(viewModel.state, scope, PostPurchaseMessage(message))
            } else {
                postState(viewModel.state, scope, PostEmptyState)
            }
        } else {
            postState(
                this.viewModel.state, scope,
                SetPurchasesState(result.first!!)
            )
        }
    }

    object PostEmptyState : (ShopState) -> ShopState {
        override fun invoke(state: ShopState): ShopState {
            return state.copy()
        }
    }

    private class PostPurchaseMessage(private val message: String) : (ShopState) -> ShopState {
        override fun invoke(state: ShopState): ShopState {
            return state.withError(MessageError(this.message))
        }
    }

    private class SetPurchasesState(private val purchases: List<Purchase>) :
        (ShopState) -> ShopState {
        override fun invoke(state: ShopState): ShopState {
            return state.withPurchases(this.purchases)
        }
    }
}
