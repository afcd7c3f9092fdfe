/*
 * Tests BillingManager against a billing client whose store can be reset and told to approve the
 * next purchase. Each test connects a manager on the main looper, then runs its suspend calls on
 * an IO coroutine while the test thread keeps idling the main looper, where store answers arrive.
 * The tests cover SKU price lookup, a purchase flow left unapproved, and approved purchases of
 * consumable coins and of premium.
 */
package app.quiz.cache

import android.app.Activity
import android.os.Looper
import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** BillingManager against the billing stand-in: the store answers on the main thread. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BillingManagerTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).create().get()

    /**
     * Clears the store after each test, so purchases made in one test never appear in another's
     * queries.
     */
    @After
    fun forgetPurchases() = BillingClient.resetStore()

    /** Runs a billing call off the main thread, as the view models do, while the main looper turns. */
    private fun <T> call(block: suspend () -> T): T {
        // Awaiting directly would block the thread whose main looper delivers store callbacks;
        // polling with idle() every 2 ms lets those callbacks run until the call completes.
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        while (!result.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(2)
        }
        // The deferred is already complete here, so this only collects its result or rethrows its
        // exception.
        return runBlocking { result.await() }
    }

    private fun connected(): BillingManager {
        val manager = BillingManager(activity)
        // The connection finishes through a main-looper callback, so isReady holds only after
        // idling.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(manager.isReady)
        return manager
    }

    @Test
    fun pricesArriveForTheShopsSkus() {
        val manager = connected()
        // Manager calls answer with a pair: the result first and an error message second, null on
        // success.
        val result = call { manager.requestSkus(listOf("premium_tqao_20201123", "coins_500")) }
        assertNull(result.second)
        val details = result.first!!
        // The details come back in the order the SKUs were requested.
        assertEquals(listOf("premium_tqao_20201123", "coins_500"), details.map { it.sku })
        assertTrue(details.all { it.price.isNotEmpty() && it.priceAmountMicros > 0 })
    }

    @Test
    fun purchaseFlowEndsUnpaidAndQueriesFindNothing() {
        val manager = connected()
        val sku = call { manager.requestSkus(listOf("coins_500")) }.first!!.single()
        val flow = call { manager.buyProduct(activity, sku) }
        // A cancelled flow is reported with an empty message, so the shop stays silent.
        assertNull(flow.first)
        assertEquals("", flow.second)
        // Nothing was approved, so both queries return empty lists, not null.
        assertEquals(emptyList<Any>(), call { manager.queryPurchases() }.first)
        assertEquals(emptyList<Any>(), call { manager.queryLatestPurchases() }.first)
    }

    @Test
    fun boughtCoinsAreConsumedAndPremiumIsAcknowledged() {
        val manager = connected()
        val (coins, premium) = call { manager.requestSkus(listOf("coins_500", "premium_tqao_20201123")) }.first!!

        // Approval covers only the next purchase flow, which is why each buy below is preceded by
        // its own call.
        BillingClient.approveNextPurchase()
        val coinPurchase = call { manager.buyProduct(activity, coins) }.first!!.single()
        assertEquals(listOf("coins_500"), coinPurchase.skus)
        assertNull(call { manager.consumePurchase(coinPurchase) }.second)
        // Consumed coins are no longer owned: consuming again fails with the store's message.
        assertEquals(emptyList<Any>(), call { manager.queryPurchases() }.first)
        assertNotNull(call { manager.consumePurchase(coinPurchase) }.second)

        BillingClient.approveNextPurchase()
        val premiumPurchase = call { manager.buyProduct(activity, premium) }.first!!.single()
        assertNull(call { manager.acknowledge(premiumPurchase) }.second)
        val owned = call { manager.queryPurchases() }.first!!.single()
        assertTrue(owned.isAcknowledged && owned.skus.contains("premium_tqao_20201123"))
        // The latest-purchases query still lists the consumed coin purchase, so it counts 2 while
        // queryPurchases owns premium alone.
        assertEquals(2, call { manager.queryLatestPurchases() }.first!!.size)
        // Premium is kept, so buying it again ends without a purchase.
        BillingClient.approveNextPurchase()
        assertEquals("", call { manager.buyProduct(activity, premium) }.second)
    }
}
