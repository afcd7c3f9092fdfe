/*
 * Reducer that delegates to withSelectedSku to return a ShopState carrying the chosen Play Billing
 * SkuDetails.
 */
package viewmodels

import app.state.ShopState
import com.android.billingclient.api.SkuDetails

class SetSelectedSku(private val details: SkuDetails) : (ShopState) -> ShopState {
    override fun invoke(state: ShopState): ShopState = state.withSelectedSku(details)
}
