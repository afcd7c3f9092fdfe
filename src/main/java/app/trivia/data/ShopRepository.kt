package app.trivia.data

import android.app.Activity
import api.ShopApiClient
import app.quiz.cache.BillingManager
import app.quiz.cache.Pair
import auth.BearerAuth
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.mitenia.triviaquiz_ao.R
import consent.ApiError
import consent.ApiErrorResponse
import consent.TriviaApi
import kotlin.coroutines.suspendCoroutine
import org.openapitools.client.ApiException
import org.openapitools.client.model.UserInventoryResponse

class ShopRepository(activity: Activity) : TriviaApi {

    internal val billing = BillingManager(activity)

    fun getInventory(accessToken: String): Pair<UserInventoryResponse?, ApiError?> =
            runOnShopClient(accessToken, "shopInvGet") {
                shopInventoryGet()
            }

    suspend fun consume(purchase: Purchase) =
        billing.consumePurchase(purchase)

    suspend fun getSkuDetails(
        skuList: List<String>
    ): Pair<List<SkuDetails>?, String?> {
        // Billing calls need a connected client, so when it is not ready the coroutine parks in
        // waitingQueries until the connection callback resumes it with an error string or null.
        val result = if (!billing.isReady) {
            suspendCoroutine<Pair<Unit?, String?>> { continuation ->
                billing.waitingQueries.add(continuation)
                // Only one startConnection is issued while a connection is in progress; later
                // callers just queue behind it.
                if (!billing.isConnecting) {
                    billing.billingClient.startConnection(billing)
                }
            }
        } else {
            Pair(Unit, null, null)
        }
        // A non-null second element means connecting failed, so that message is returned instead
        // of querying SKUs.
        return result.second?.run { Pair(null, this, null) } ?: billing.requestSkus(
            skuList
        )
    }

    /**
     * Purchases do not wait for a connection; a client that is not ready fails at once with the
     * billing_connect_failed string.
     */
    suspend fun purchase(activity: Activity, skuDetails: SkuDetails): Pair<List<Purchase>?, String?> =
        if (!billing.isReady) Pair(null, activity.getString(R.string.billing_connect_failed), null)
        else billing.buyProduct(activity, skuDetails,)

    fun <T> runOnShopClient(
        accessToken: String?,
        context: String,
        apiCall: ShopApiClient.() -> T
    ): Pair<T?, ApiError?> {
        val apiClient = TriviaApi.apiClient
        val shopApi = ShopApiClient(apiClient)
        // A null token leaves whatever bearer token the shared client already holds.
        if (accessToken != null) {
            (apiClient.getAuthentication("BearerAuth") as? BearerAuth)?.setBearerToken(accessToken)
        }
        shopApi.apiClient.setBasePath("https://api.app.example")
        // Only ApiException is turned into an ApiError with its HTTP code and parsed body; other
        // exceptions propagate.
        return try {
            Pair(apiCall(shopApi), null, null)
        } catch (e: ApiException) {
            Pair(null, ApiErrorResponse(e.code, parseErrorMessage(e.responseBody)), null)
        }
    }

}
