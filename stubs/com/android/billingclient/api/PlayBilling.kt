/*
 * Stand-in for Google Play Billing 4.x (com.android.billingclient:billing and billing-ktx), which
 * is not served here. Only the members the program calls. It is a store where nothing is paid:
 * every SKU has a price, queries find no purchase, and a purchase flow ends cancelled, unless a
 * test's own call to BillingClient.approveNextPurchase() lets the next flow buy its SKU. A purchase
 * it issues carries a token starting with "stub-billing-" (the stand-in game server accepts those).
 * Listeners are called on the main thread, as the real client does.
 */
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import java.util.Locale
import java.util.UUID

class BillingResult(val responseCode: Int, val debugMessage: String)

class SkuDetails(val sku: String, val priceAmountMicros: Long) {
    /**
     * Always formatted in US dollars from the micros, whereas the real SkuDetails returns the
     * price string that Play supplies in the user's currency.
     */
    val price: String get() = String.format(Locale.US, "$%.2f", priceAmountMicros / 1_000_000.0)
}

class Purchase(val skus: ArrayList<String>, val purchaseToken: String) {
    var isAcknowledged = false
        internal set
}

class PurchaseHistoryRecord(val purchaseToken: String)

class SkuDetailsParams private constructor(val skusList: List<String>, val skuType: String) {
    class Builder {
        private var skus: List<String> = emptyList()
        private var type = BillingClient.SkuType.INAPP
        fun setSkusList(skus: List<String>) = apply { this.skus = ArrayList(skus) }
        fun setType(type: String) = apply { this.type = type }
        fun build() = SkuDetailsParams(skus, type)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor(val skuDetails: SkuDetails) {
    class Builder {
        private var skuDetails: SkuDetails? = null
        fun setSkuDetails(skuDetails: SkuDetails) = apply { this.skuDetails = skuDetails }
        fun build() = BillingFlowParams(checkNotNull(skuDetails) { "SkuDetails must be set" })
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class AcknowledgePurchaseParams private constructor(val purchaseToken: String) {
    class Builder {
        private var token: String? = null
        fun setPurchaseToken(token: String) = apply { this.token = token }
        fun build() = AcknowledgePurchaseParams(checkNotNull(token) { "Purchase token must be set" })
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class ConsumeParams private constructor(val purchaseToken: String) {
    class Builder {
        private var token: String? = null
        fun setPurchaseToken(token: String) = apply { this.token = token }
        fun build() = ConsumeParams(checkNotNull(token) { "Purchase token must be set" })
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

fun interface SkuDetailsResponseListener {
    fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: List<SkuDetails>?)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>)
}

fun interface PurchaseHistoryResponseListener {
    fun onPurchaseHistoryResponse(billingResult: BillingResult, records: List<PurchaseHistoryRecord>?)
}

fun interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(billingResult: BillingResult)
}

fun interface ConsumeResponseListener {
    fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String)
}

/** billing-ktx's results, which its suspending queries hand back. */
class SkuDetailsResult(val billingResult: BillingResult, val skuDetailsList: List<SkuDetails>?)
class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>)
class PurchaseHistoryResult(val billingResult: BillingResult, val purchaseHistoryRecordList: List<PurchaseHistoryRecord>?)

class BillingClient private constructor(private val listener: PurchasesUpdatedListener) {

    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val ERROR = 6
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
    }

    object SkuType {
        const val INAPP = "inapp"
    }

    class Builder(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null
        /**
         * Does nothing here, and build succeeds without it. In Billing 4.x, by contrast, build
         * throws if pending purchases were not enabled.
         */
        fun enablePendingPurchases() = this
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun build() = BillingClient(checkNotNull(listener) { "Please provide a valid listener" })
    }

    private val main = Handler(Looper.getMainLooper())

    var isReady = false
        private set

    /**
     * Always finishes with OK on the next turn of the main looper, whereas the real client can
     * fail to reach Play.
     */
    fun startConnection(stateListener: BillingClientStateListener) {
        main.post {
            isReady = true
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK))
        }
    }

    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        // Every requested SKU comes back with a price, whatever its type, whereas Play returns
        // only products that are set up for the app.
        val details = params.skusList.map { SkuDetails(it, priceMicros(it)) }
        main.post {
            if (isReady) listener.onSkuDetailsResponse(result(BillingResponseCode.OK), details)
            else listener.onSkuDetailsResponse(disconnected(), null)
        }
    }

    /**
     * skuType is ignored here, so every owned purchase is listed and not just those of the
     * requested type.
     */
    fun queryPurchasesAsync(skuType: String, listener: PurchasesResponseListener) {
        main.post {
            if (isReady) listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), synchronized(store) { ArrayList(owned) })
            else listener.onQueryPurchasesResponse(disconnected(), emptyList())
        }
    }

    fun queryPurchaseHistoryAsync(skuType: String, listener: PurchaseHistoryResponseListener) {
        main.post {
            if (isReady) listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK), synchronized(store) { ArrayList(history) })
            else listener.onPurchaseHistoryResponse(disconnected(), null)
        }
    }

    /** Starts the flow; its outcome reaches the PurchasesUpdatedListener. Nothing is paid here. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!isReady) return disconnected()
        val sku = params.skuDetails.sku
        var purchase: Purchase? = null
        val code = synchronized(store) {
            when {
                owned.any { sku in it.skus } -> BillingResponseCode.ITEM_ALREADY_OWNED
                !approveNext -> BillingResponseCode.USER_CANCELED
                else -> {
                    approveNext = false
                    purchase = Purchase(arrayListOf(sku), "stub-billing-" + UUID.randomUUID()).also {
                        owned.add(it)
                        history.add(PurchaseHistoryRecord(it.purchaseToken))
                    }
                    BillingResponseCode.OK
                }
            }
        }
        main.post { listener.onPurchasesUpdated(result(code), purchase?.let { listOf(it) }) }
        return result(BillingResponseCode.OK)
    }

    /**
     * acknowledgePurchase and consumeAsync here answer whether or not the client is ready, unlike
     * the real client, which reports SERVICE_DISCONNECTED before setup.
     */
    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        val found = synchronized(store) {
            owned.firstOrNull { it.purchaseToken == params.purchaseToken }?.also { it.isAcknowledged = true }
        }
        main.post { listener.onAcknowledgePurchaseResponse(if (found != null) result(BillingResponseCode.OK) else notOwned()) }
    }

    fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        val removed = synchronized(store) { owned.removeAll { it.purchaseToken == params.purchaseToken } }
        main.post { listener.onConsumeResponse(if (removed) result(BillingResponseCode.OK) else notOwned(), params.purchaseToken) }
    }

    private fun result(code: Int) = BillingResult(code, "")
    private fun disconnected() = BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected")
    private fun notOwned() = BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned")

    companion object {
        /** What the user owns on this device, shared by every client as Play's account is. */
        private val store = Any()
        private val owned = ArrayList<Purchase>()
        private val history = ArrayList<PurchaseHistoryRecord>()
        private var approveNext = false

        @JvmStatic fun newBuilder(context: Context) = Builder(context)

        /** The store's price list; any SKU not named costs 0.99 USD. */
        private fun priceMicros(sku: String) = when (sku) {
            "premium_tqao_20201123" -> 4_990_000L
            "removeads_tqao_20201123" -> 1_990_000L
            else -> 990_000L
        }

        /** Test-only: the next purchase flow buys its SKU instead of ending cancelled. */
        @VisibleForTesting @JvmStatic fun approveNextPurchase() {
            synchronized(store) { approveNext = true }
        }

        /** Test-only: forget every purchase, as a fresh account would be. */
        @VisibleForTesting @JvmStatic fun resetStore() {
            synchronized(store) { owned.clear(); history.clear(); approveNext = false }
        }
    }
}
