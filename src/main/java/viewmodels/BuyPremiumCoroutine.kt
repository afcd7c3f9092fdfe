/*
 * Runs a purchase for the given SKU through the view model's repository and posts the outcome to
 * the view model's state in the given scope. Both branches call decrementPending, so the pending
 * counter drops after a success and after a failure.
 */
package viewmodels

import android.app.Activity
import app.quiz.ui.postState
import com.android.billingclient.api.SkuDetails
import consent.MessageError
import kotlinx.coroutines.CoroutineScope

class BuyPremiumCoroutine(private val viewModel: ShopViewModel, private val activity: Activity, private val skuDetails: SkuDetails) {
    suspend fun invokeSuspend(scope: CoroutineScope) {
        val (purchases, error) = viewModel.repository.purchase(activity, skuDetails)
        error?.apply {
            postState(viewModel.state, scope) {
                it.copy().apply {
                    // An empty error shows no message, but the pending counter is still
                    // decremented.
                    if (error.isNotEmpty()) withError(MessageError(error))
                    decrementPending()
                }
            }
        } ?: purchases!!.apply {
            postState(viewModel.state, scope) {
                it.withPurchases(purchases).apply {
                    decrementPending()
                }
            }
        }
    }
}
