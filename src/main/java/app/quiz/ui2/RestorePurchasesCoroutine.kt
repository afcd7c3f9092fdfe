package app.quiz.ui2

import app.quiz.ui.postState
import app.trivia.data.RestorePurchasesCall
import consent.MessageError
import consent.TriviaApi.TriviaApiUtils
import kotlinx.coroutines.CoroutineScope
import org.openapitools.client.model.RestorePurchasesRequest
import viewmodels.ApplyErrorState
import viewmodels.SetLoadingStateAction
import viewmodels.SignInViewModel

/**
 * Restores purchases: the server names the accounts that own this device's Play purchases, with a
 * login token for the first. With accounts found, the state is marked so the screen opens their
 * list; without purchases or accounts, [noPurchasesMessage] is shown.
 */
suspend fun CoroutineScope.restorePurchasesCoroutine(viewModel: SignInViewModel, noPurchasesMessage: String) {
    // Loading state goes first, so each early return below replaces it with an error state.
    viewModel.state.postState(this, SetLoadingStateAction)
    val (purchases, billingError) = viewModel.shop.billingManager.queryPurchases()
    if (billingError != null) {
        viewModel.state.postState(this, ApplyErrorState(MessageError(billingError)))
        return
    }
    // A null purchase list counts as no purchases found.
    if (purchases.isNullOrEmpty()) {
        viewModel.state.postState(this, ApplyErrorState(MessageError(noPurchasesMessage)))
        return
    }
    val request = RestorePurchasesRequest().also {
        // Every purchase token is sent, in the order queryPurchases returned them.
        it.purchaseTokens = purchases.map { purchase -> purchase.purchaseToken }
    }
    val (response, error) = TriviaApiUtils.callApi(
        viewModel.settings, null, "restorePurchases", RestorePurchasesCall(request)
    )
    if (error != null) {
        viewModel.state.postState(this, ApplyErrorState(error))
        return
    }
    // A null response and an empty users list both give the no-purchases message.
    if (response?.users.isNullOrEmpty()) {
        viewModel.state.postState(this, ApplyErrorState(MessageError(noPurchasesMessage)))
        return
    }
    viewModel.state.postState(this) {
        // loggedIn is set only here, once the server has named at least one account.
        copy().also {
            it.restoreResponse = response
            it.loggedIn = true
        }
    }
}
