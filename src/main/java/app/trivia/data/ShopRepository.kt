/*
 * Serves shop data from two sources. Server calls wrap a client built from apiClient and return a
 * (value, ApiError) pair. Store calls go through the owned BillingManager. When billing is not
 * ready, getSkuDetails waits for a connection, while purchase fails at once.
 */
package app.trivia.data

import android.app.Activity
import api.AdMobApiClient
import api.ShopApiClient
import app.quiz.cache.BillingManager
import app.quiz.cache.Pair
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.mitenia.triviaquiz_ao.R
import consent.ApiError
import consent.TriviaApi
import kotlin.coroutines.suspendCoroutine
import org.openapitools.client.model.AllShopItems
import org.openapitools.client.model.UserInventoryResponse
import org.openapitools.client.model.VerifyPurchaseRequest

class ShopRepository(activity: Activity) : TriviaApi {

    /**
     * Created once per repository from the given activity, and shared by consume, getSkuDetails
     * and purchase.
     */
    internal val billingManager = BillingManager(activity)

    fun getInventory(accessToken: String?): Pair<UserInventoryResponse?, ApiError?> =
            runOnShopClient(accessToken, "shopInvGet") {
                shopInventoryGet()
            }

    suspend fun consume(purchase: Purchase) =
        billingManager.consumePurchase(purchase)

    suspend fun getSkuDetails(
        skuList: List<String>
    ): Pair<List<SkuDetails>?, String?> {
        // If billing is not ready, this suspends until the continuation queued in waitingQueries
        // is resumed, and a non-null second element carries the connect error message.
        val result = if (!billingManager.isReady) {
            suspendCoroutine<Pair<Unit?, String?>> { continuation ->
                billingManager.waitingQueries.add(continuation)
                // A new connection starts only when none is under way, so callers who arrive
                // together wait on the same attempt.
                if (!billingManager.isConnecting) {
                    billingManager.billingClient.startConnection(billingManager)
                }
            }
        } else {
            Pair(Unit, null)
        }
        // An error string returns (null, error) without querying; Pair(Unit, null) falls through
        // to requestSkus.
        return result.second?.run { Pair(null, this) } ?: billingManager.requestSkus(
            skuList
        )
    }

    /**
     * No connection is attempted here, so an unready client returns the billing_connect_failed
     * string.
     */
    suspend fun purchase(activity: Activity, skuDetails: SkuDetails): Pair<List<Purchase>?, String?> =
        if (!billingManager.isReady) Pair(null, activity.getString(R.string.billing_connect_failed))
        else billingManager.buyProduct(activity, skuDetails,)

    fun getShop(accessToken: String?): Pair<AllShopItems?, ApiError?> =
        runOnShopClient(accessToken, "shopGet", ShopCall)

    /** Has the server verify and grant a store purchase. */
    fun verifyPurchase(accessToken: String?, purchase: Purchase): Pair<Unit?, ApiError?> =
        runOnShopClient(accessToken, "verifyPurchase", VerifyPurchaseCall(VerifyPurchaseRequest().apply {
            // Only the first SKU of the purchase is sent, and a purchase with no SKUs sends null.
            sku = purchase.skus.firstOrNull()
            purchaseToken = purchase.purchaseToken
        }))

    /** Runs [apiCall] on an [AdMobApiClient], as [runOnShopClient] does on the shop's. */
    fun <T> runOnAdMobClient(accessToken: String?, apiCall: AdMobApiClient.() -> T): Pair<T?, ApiError?> =
        TriviaApi.TriviaApiUtils.callApi(this, accessToken, "earnRewardPost") { AdMobApiClient(apiClient).apiCall() }

    /** Runs [apiCall] on a [ShopApiClient] through [TriviaApi.TriviaApiUtils.callApi]. */
    fun <T> runOnShopClient(
        accessToken: String?,
        logTag: String,
        apiCall: ShopApiClient.() -> T
    ): Pair<T?, ApiError?> = TriviaApi.TriviaApiUtils.callApi(this, accessToken, logTag) { ShopApiClient(apiClient).apiCall() }

}
