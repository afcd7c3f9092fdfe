package app.quiz.cache

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.SkuDetails
import com.mitenia.triviaquiz_ao.R
import kotlinx.coroutines.CompletableDeferred
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class BillingManager(activity: Activity) : q2.o_2, q2.f_2 {

    private val generalFailureMessage = activity.getString(R.string.err_purchase_sku_failure)

    /** Payment interface. */
    private val billingClient: BillingClient =
        com.android.billingclient.api.b_2(null, true, activity, this)

    /** Is billing ready for use? */
    var isReady : Boolean = false

    /** Has a connection been requested? */
    private var isConnecting = false

    /** Continuations waiting for billing to be ready. */
    private var waitingQueries = mutableListOf<Continuation<Outcome<Unit, String>>>()

    /** Continuation waiting for purchase of a SKU. */
    private var purchaseContinuation: Continuation<Outcome<List<Purchase>, String>>? = null

    /** Receives the result of a purchase flow. */
    override fun a(
        billingResult: q2.h_2, purchases: List<Purchase>?
    ) {
        // Every branch resumes at most once, and the continuation is cleared afterwards so a late
        // or repeated callback cannot resume it twice.
        when (billingResult.a) {
            BillingClient.BillingResponseCode.OK -> {
                // A successful flow with no purchase list still yields an empty list rather than a
                // failure.
                purchaseContinuation?.resume(Outcome(purchases ?: arrayListOf(), null, null))
            }
            BillingClient.BillingResponseCode.USER_CANCELED,
            BillingClient.BillingResponseCode.ERROR -> {
                // Cancellation and generic errors resolve with an empty message, so callers can
                // tell them apart from reported failures.
                purchaseContinuation?.resume(Outcome(null, "", null))
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                purchaseContinuation?.resume(Outcome(null, "", null))
            }
            else -> {
                // A null or empty message falls back to the localized general failure text.
                val message = (if (billingResult.b.isNullOrEmpty()) {
                    null
                } else {
                    billingResult.b
                }) ?: generalFailureMessage
                Log.e("BillingManager", "Error in purchase flow: ${billingResult.a}")
                Log.e("BillingManager", message)
                purchaseContinuation?.resume(Outcome(null, message, null))
            }
        }
        purchaseContinuation = null
    }

    /** Starts connecting to the billing service. */
    init {
        // Set before connecting so a setup callback arriving during the call sees a consistent
        // state.
        isConnecting = true
        (billingClient as com.android.billingclient.api.b_2).a(this)
    }

    /** Find history records for the user's recent purchases. */
    suspend fun queryLatestPurchases():
            Outcome<List<PurchaseHistoryRecord>, String> {
        val completable = CompletableDeferred<q2.l_2>()
        val listener = q2.c_2(completable)
        val client = billingClient as com.android.billingclient.api.b_2
        // When the client is not ready the listener is completed at once, so the await below never
        // hangs waiting for a connection.
        if (!client.b()) {
            listener.a(q2.w_2.m, null)
        } else if (client.f(
            q2.r_2(
                client, "inapp",
                listener
            ), 30000L,
            q2.t_2(
                listener
            ),
            client.c()
            ) == null
        ) {
            // A null from the scheduled call means the work could not be queued; the listener is
            // completed with the client's current result instead.
            listener.a(client.e(), null)
        }
        // Suspends until one of the branches above or the 30000 ms timeout handler completes the
        // deferred.
        val result = completable.await()
        val billingResult = result.a
        return if (billingResult.a == BillingClient.BillingResponseCode.OK)
            Outcome(result.b ?: arrayListOf(), null, null)
        else
            Outcome(null, billingResult.b, null)
    }

    /** Find a list of SKUs for purchase. */
    suspend fun requestSkus(skus: List<String>): Outcome<List<SkuDetails>,
            String> {
        // Copied so later changes to the caller's list do not affect the query.
        val skuList = ArrayList(skus)
        val completable = CompletableDeferred<q2.q_2>()
        val listener = q2.e_2(completable)
        val client = billingClient as com.android.billingclient.api.b_2
        val skuType = BillingClient.SkuType.INAPP
        if (!client.b()) {
            listener.a(q2.w_2.m, null)
        } else if (TextUtils.isEmpty(skuType)) {
            u6.a_2.f("BillingClient", "Please fix the input params. SKU type can't be empty.")
            listener.a(q2.w_2.f, null)
        } else {
            val skuParams = ArrayList<q2.y_2>()
            for (sku in skuList) {
                if (TextUtils.isEmpty(sku)) {
                    // An empty SKU aborts the whole request with an exception instead of a failed
                    // Outcome.
                    throw IllegalArgumentException("SKU must be set.")
                }
                skuParams.add(q2.y_2(sku))
            }
            if (client.f(
                q2.a0_2(
                    client, skuType,
                    skuParams, listener
                ), 30000L,
                q2.t_2(
                    listener
                ),
                client.c()
                ) == null
            ) {
                listener.a(client.e(), null)
            }
        }
        val result = completable.await()
        val billingResult = result.a
        if (billingResult.a == BillingClient.BillingResponseCode.OK) {
            // OK with a null list falls through to a failure Outcome carrying the result's
            // message.
            result.b?.let { return Outcome(it, null, null) }
        }
        return Outcome(null, billingResult.b, null)
    }

    /** Find the user's current in-app purchases. */
    suspend fun updatePurchaseList():
            Outcome<List<Purchase>, String> {
        val completable = CompletableDeferred<q2.n_2>()
        val listener = q2.d_2(completable)
        val client = billingClient as com.android.billingclient.api.b_2
        if (!client.b()) {
            // Each early completion passes the same shared empty list, matching the non-null list
            // the listener expects.
            listener.a(q2.w_2.m, u6.l_2.t as List<Purchase>)
        } else {
            val skuType = BillingClient.SkuType.INAPP
            if (TextUtils.isEmpty(skuType)) {
                u6.a_2.f("BillingClient", "Please provide a valid SKU type.")
                listener.a(q2.w_2.f, u6.l_2.t as List<Purchase>)
            } else if (client.f(
                com.android.billingclient.api.c_2(
                    client,
                    skuType, listener
                ), 30000L,
                q2.t_2(
                    listener
                ),
                client.c()
                ) == null
            ) {
                listener.a(client.e(), u6.l_2.t as List<Purchase>)
            }
        }
        val result = completable.await()
        val billingResult = result.a
        return if (billingResult.a == BillingClient.BillingResponseCode.OK)
            Outcome(result.b ?: arrayListOf(), null, null)
        else
            Outcome(null, billingResult.b, null)
    }

    /** Called when the billing setup has finished. */
    override fun b(billingResult: q2.h_2) {
            // Cleared first so waiters resumed below can start a new connection if setup failed.
            isConnecting = false
        if (billingResult.a == BillingClient.BillingResponseCode.OK) {
            isReady = true
            // Every waiter is resumed exactly once, then the list is replaced so none are resumed
            // again.
            waitingQueries.forEach { it.resume(Outcome(Unit, null, null)) }
        } else {
            isReady = false
            waitingQueries.forEach {
                it.resume(Outcome(null, "Could not connect to Google Play", null))
            }
        }
        waitingQueries = arrayListOf()
    }

    /** Called when the billing service disconnects. */
    override fun c() {
        // After a disconnect both flags are false, so a fresh connection must be requested before
        // use.
        isReady = false
        isConnecting = false
    }
}
