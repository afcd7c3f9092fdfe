package viewmodels

import app.quiz.ui.postState
import app.trivia.data.PurchaseRestorer
import consent.MessageError
import consent.TriviaApi.TriviaApiUtils
import kotlinx.coroutines.CoroutineScope
import org.openapitools.client.model.RestorePurchasesRequest
import java.util.UUID

/**
 * Restores the user's account from the purchases of this device: the server answers with the
 * accounts that own them and a login token, which completes the restore.
 */
suspend fun CoroutineScope.restoreAccountCoroutine(viewModel: SignInViewModel, userUuid: UUID) {
    // Marks the restore as running before the store is asked, so isLoading is true while purchases
    // are queried.
    viewModel.state.postState(this, SetLoadingStateAction)
    // A billing error ends the restore with its message, and no server call is made.
    val (purchases, billingError) = viewModel.shop.billingManager.queryPurchases()
    if (billingError != null) {
        viewModel.state.postState(this, ApplyErrorState(MessageError(billingError)))
        return
    }
    val request = RestorePurchasesRequest().also {
        it.purchaseTokens = purchases!!.map { purchase -> purchase.purchaseToken }
    }
    // A token is sent only when a session is stored; otherwise null goes.
    val token = viewModel.settings.getLoginToken()?.token
    val (response, error) = TriviaApiUtils.callApi(
        viewModel.settings, token, "restorePurchases", PurchaseRestorer(userUuid, request)
    )
    if (error != null) {
        viewModel.state.postState(this, ApplyErrorState(error))
        return
    }
    // Response and restoreFinished are set in one posted update, so no screen sees one without the
    // other.
    viewModel.state.postState(this) {
        copy().also {
            it.restoreResponse = response
            it.restoreFinished = true
        }
    }
}
