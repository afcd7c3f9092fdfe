package app.quiz.cache

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchaseHistoryResult
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.android.billingclient.api.SkuDetailsResult
import com.mitenia.triviaquiz_ao.R
import kotlinx.coroutines.CompletableDeferred
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class BillingManager(activity: Activity) : PurchasesUpdatedListener, BillingClientStateListener {

    private val generalFailureMessage = activity.getString(R.string.err_purchase_sku_failure)

    /** Payment interface. */
    val billingClient: BillingClient =
        BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build()

    /** Is billing ready for use? */
    var isReady : Boolean = false

    /** Has a connection been requested? */
    var isConnecting = false

    /** Continuations waiting for billing to be ready. */
    var waitingQueries = mutableListOf<Continuation<Pair<Unit?, String?>>>()

    /** Continuation waiting for purchase of a SKU. */
    private var purchaseContinuation: Continuation<Pair<List<Purchase>?, String?>>? = null

    /** Receives the result of a purchase flow. */
    override fun onPurchasesUpdated(
        billingResult: BillingResult, purchases: List<Purchase>?
    ) {
        // Every branch resumes at most once, and the continuation is cleared afterwards so a late
        // or repeated callback cannot resume it twice.
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // A successful flow with no purchase list still yields an empty list rather than a
                // failure.
                purchaseContinuation?.resume(Pair(purchases ?: arrayListOf(), null))
            }
            BillingClient.BillingResponseCode.USER_CANCELED,
            BillingClient.BillingResponseCode.ERROR -> {
                // Cancellation and generic errors resolve with an empty message, so callers can
                // tell them apart from reported failures.
                purchaseContinuation?.resume(Pair(null, ""))
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                purchaseContinuation?.resume(Pair(null, ""))
            }
            else -> {
                // A null or empty message falls back to the localized general failure text.
                val message = (if (billingResult.debugMessage.isNullOrEmpty()) {
                    null
                } else {
                    billingResult.debugMessage
                }) ?: generalFailureMessage
                Log.e("BillingManager", "Error in purchase flow: ${billingResult.responseCode}")
                Log.e("BillingManager", message)
                purchaseContinuation?.resume(Pair(null, message))
            }
        }
        purchaseContinuation = null
    }

    /** Starts connecting to the billing service. */
    init {
        // Set before connecting so a setup callback arriving during the call sees a consistent
        // state.
        isConnecting = true
        billingClient.startConnection(this)
    }

    /** Launches the purchase flow for a SKU; resumes once the flow has reported back. */
    suspend fun buyProduct(activity: Activity, skuDetails: SkuDetails): Pair<List<Purchase>?, String?> =
        suspendCoroutine { continuation ->
            purchaseContinuation = continuation
            val flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
            val launchResult = billingClient.launchBillingFlow(activity, flowParams)
            // A flow that could not start never reaches the listener, so it is reported here.
            if (launchResult.responseCode != BillingClient.BillingResponseCode.OK) {
                onPurchasesUpdated(launchResult, null)
            }
        }

    /** Consumes a purchase, so that its SKU can be bought again. */
    suspend fun consumePurchase(purchase: Purchase): Pair<Unit?, String?> = suspendCoroutine {
        val params = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        billingClient.consumeAsync(params, ConsumeCallback(it))
    }

    /** Acknowledges a purchase that is kept, such as premium or ad removal. */
    suspend fun acknowledge(purchase: Purchase): Pair<Unit?, String?> = suspendCoroutine {
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        billingClient.acknowledgePurchase(params, AcknowledgeCallback(it))
    }

    /** Find history records for the user's recent purchases. */
    suspend fun queryLatestPurchases():
            Pair<List<PurchaseHistoryRecord>?, String?> {
        val completable = CompletableDeferred<PurchaseHistoryResult>()
        val listener = PurchaseHistoryResponseListener { billingResult, records ->
            completable.complete(PurchaseHistoryResult(billingResult, records))
        }
        // When the client is not ready the listener is completed with a disconnected result, so
        // the await below never hangs waiting for a connection.
        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, listener)
        val result = completable.await()
        val billingResult = result.billingResult
        return if (billingResult.responseCode == BillingClient.BillingResponseCode.OK)
            Pair(result.purchaseHistoryRecordList ?: arrayListOf(), null)
        else
            Pair(null, billingResult.debugMessage)
    }

    /** Find a list of SKUs for purchase. */
    suspend fun requestSkus(skus: List<String>): Pair<List<SkuDetails>?,
            String?> {
        // Copied so later changes to the caller's list do not affect the query.
        val skuList = ArrayList(skus)
        val completable = CompletableDeferred<SkuDetailsResult>()
        val listener = SkuDetailsResponseListener { billingResult, details ->
            completable.complete(SkuDetailsResult(billingResult, details))
        }
        val skuType = BillingClient.SkuType.INAPP
        val skuParams = ArrayList<String>()
        for (sku in skuList) {
            if (TextUtils.isEmpty(sku)) {
                // An empty SKU aborts the whole request with an exception instead of a failed
                // Pair.
                throw IllegalArgumentException("SKU must be set.")
            }
            skuParams.add(sku)
        }
        val params = SkuDetailsParams.newBuilder().setSkusList(skuParams).setType(skuType).build()
        billingClient.querySkuDetailsAsync(params, listener)
        val result = completable.await()
        val billingResult = result.billingResult
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // OK with a null list falls through to a failure Pair carrying the result's
            // message.
            result.skuDetailsList?.let { return Pair(it, null) }
        }
        return Pair(null, billingResult.debugMessage)
    }

    /** Find the user's current in-app purchases. */
    suspend fun queryPurchases():
            Pair<List<Purchase>?, String?> {
        val completable = CompletableDeferred<PurchasesResult>()
        val listener = PurchasesResponseListener { billingResult, purchases ->
            completable.complete(PurchasesResult(billingResult, purchases))
        }
        val skuType = BillingClient.SkuType.INAPP
        billingClient.queryPurchasesAsync(skuType, listener)
        val result = completable.await()
        val billingResult = result.billingResult
        return if (billingResult.responseCode == BillingClient.BillingResponseCode.OK)
            Pair(result.purchasesList, null)
        else
            Pair(null, billingResult.debugMessage)
    }

    /** Called when the billing setup has finished. */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
            // Cleared first so waiters resumed below can start a new connection if setup failed.
            isConnecting = false
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            isReady = true
            // Every waiter is resumed exactly once, then the list is replaced so none are resumed
            // again.
            waitingQueries.forEach { it.resume(Pair(Unit, null)) }
        } else {
            isReady = false
            waitingQueries.forEach {
                it.resume(Pair(null, "Could not connect to Google Play"))
            }
        }
        waitingQueries = arrayListOf()
    }

    /** Called when the billing service disconnects. */
    override fun onBillingServiceDisconnected() {
        // After a disconnect both flags are false, so a fresh connection must be requested before
        // use.
        isReady = false
        isConnecting = false
    }
}
