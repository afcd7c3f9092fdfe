package viewmodels

import android.os.Looper
import app.quiz.ui.setState
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import consent.ApiErrorResponse
import consent.NotLoggedInError
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import viewmodels.ShopViewModel.ShopViewModelFactory
import viewmodels.ViewModelTesting.awaitMain
import viewmodels.ViewModelTesting.offMainTurning

/** The shop against the billing stand-in, with no game server to verify purchases. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ShopViewModelTest {
    private val viewModel = ShopViewModelFactory(ViewModelTesting.activity()).create(ShopViewModel::class.java)
    /**
     * Built by hand at 990,000 micros, shown as $0.99, since these tests never load the SKU list
     * from a server.
     */
    private val coins = SkuDetails("coins_500", 990_000)

    @Before
    fun connect() {
        ViewModelTesting.offline()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun forgetPurchases() = BillingClient.resetStore()

    @Test
    fun cancelledPurchaseLeavesTheShopQuiet() {
        val purchasing = mutableListOf<Boolean>()
        viewModel.state.observeForever { purchasing.add(it.purchasing) }
        viewModel.makePurchase(coins)
        awaitMain { purchasing.takeLast(2) == listOf(true, false) }

        assertNull(viewModel.state.value!!.error)
        assertNull(viewModel.state.value!!.purchases)
    }

    @Test
    fun unverifiedPurchaseIsNeitherConsumedNorGranted() {
        BillingClient.approveNextPurchase()
        viewModel.makePurchase(coins)
        awaitMain { viewModel.state.value?.purchases != null }
        val purchase = viewModel.state.value!!.purchases!!.single()

        viewModel.grantPurchase(purchase, "Not verified")
        awaitMain { viewModel.state.value?.error != null }

        val state = viewModel.state.value!!
        assertTrue(state.error is ApiErrorResponse)
        assertNull(state.purchases)
        assertNull(state.pendingPurchase)
        assertEquals(0, state.pendingRequests)
        // The store still holds the purchase, so it can be verified later.
        val owned = offMainTurning { viewModel.repository.billingManager.queryPurchases() }.first!!
        assertEquals(listOf(purchase.purchaseToken), owned.map { it.purchaseToken })
    }

    /**
     * Once logged out, initialiseShop and makePurchase set NotLoggedInError at once, with no wait,
     * and no purchase flow starts.
     */
    @Test
    fun shopStaysShutWhileTheServerIsKnownUnreachable() {
        viewModel.setLoggedIn(false)
        viewModel.initialiseShop()
        assertTrue(viewModel.state.value!!.error is NotLoggedInError)

        // Clears the first error, so the next assertion proves that makePurchase set it again.
        viewModel.state.setState(ClearMessageReducer)
        viewModel.makePurchase(coins)
        assertTrue(viewModel.state.value!!.error is NotLoggedInError)
        assertFalse(viewModel.state.value!!.purchasing)
    }
}
