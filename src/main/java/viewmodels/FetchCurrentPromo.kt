/*
 * Fetches the current promotion through the shop client and posts a ShopState reducer. A returned
 * error posts FetchCurrentPromoError; otherwise FetchCurrentPromoSuccess is posted with the promo,
 * which may be null.
 */
package viewmodels

import app.quiz.ui.postState
import app.trivia.data.FetchPromotion
import kotlinx.coroutines.CoroutineScope

suspend fun fetchCurrentPromo(viewModel: ShopViewModel, token: String?, scope: CoroutineScope) {
    val (promo, error) = viewModel.repository.runOnShopClient(token, "promoGet", FetchPromotion)
    if (error != null) {
        viewModel.state.postState(scope, FetchCurrentPromoError(error))
    } else {
        viewModel.state.postState(scope, FetchCurrentPromoSuccess(promo))
    }
}
