package viewmodels

import android.os.Looper
import androidx.lifecycle.viewModelScope
import app.quiz.ui.setState
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.mitenia.triviaquiz.traits.LocalStorage
import com.mitenia.triviaquiz.traits.LocalStorage.LocalStorageHelper.getBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.openapitools.client.model.Item
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import viewmodels.ShopViewModel.ShopViewModelFactory
import viewmodels.ViewModelTesting.awaitMain
import viewmodels.ViewModelTesting.offMainTurning
import java.util.UUID

/** The shop against the stand-in server and the billing stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ShopServerTest {
    @get:Rule val server = ServerRule()
    private val activity = ViewModelTesting.activity()
    private val viewModel = ShopViewModelFactory(activity).create(ShopViewModel::class.java)
    private val state get() = viewModel.state.value!!

    @Before
    fun connectBilling() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Waits until no request is pending, meaning until pendingRequests is back to 0. awaitMain
     * throws "timed out" if that hasn't happened after 15 seconds.
     */
    private fun load() {
        viewModel.initialiseShop()
        awaitMain { state.pendingRequests == 0 }
    }

    /**
     * Runs a shop coroutine on the IO dispatcher inside the view model's scope. Its network calls
     * stay off the main thread while awaitMain turns the looper that delivers its states and
     * billing answers.
     */
    private fun launch(block: suspend CoroutineScope.() -> Unit) = viewModel.viewModelScope.launch(Dispatchers.IO, block = block)

    /**
     * Throws NoSuchElementException if load has not listed a SKU of that name.
     */
    private fun sku(name: String) = state.skuDetails.first { it.sku == name }

    /**
     * Grants the purchase and requires that the grant left no error once every pending request
     * finished.
     */
    private fun grant(purchase: Purchase) {
        viewModel.grantPurchase(purchase, "Not granted")
        awaitMain { state.pendingRequests == 0 }
        assertNull(state.error)
    }

    /**
     * Premium is granted and survives a reload. An ad removal that is bought but not yet granted
     * is listed again as a purchase on reload, and it shows no tick until it is granted.
     */
    @Test
    fun premiumBoughtAndGrantedStaysUnlockedOnReloadUnlikeAnUnacknowledgedPurchase() {
        server.signUp("ann")
        load()
        assertEquals(100, state.inventory!!.coins)
        assertEquals(9, state.skuDetails.size)
        assertEquals(false, state.premium)
        // Kept so that, after the reload below, the test can check that the very same shop items
        // object is still in place.
        val items = state.shopItems

        BillingClient.approveNextPurchase()
        viewModel.state.setState { incrementPending() }
        launch { BuyPremiumCoroutine(viewModel, activity, sku("premium_tqao_20201123")).invokeSuspend(this) }
        awaitMain { state.purchases!!.isNotEmpty() }
        grant(state.purchases!!.single())
        assertEquals(true, state.premium)

        BillingClient.approveNextPurchase()
        launch { BuyAdRemovalAction(viewModel, activity, sku("removeads_tqao_20201123")).buyAdRemoval(this) }
        awaitMain { state.purchases!!.isNotEmpty() }
        load()
        assertSame(items, state.shopItems)
        assertEquals(listOf(true, true), listOf(state.premium, state.inventory!!.premium))
        // Only the ungranted ad removal comes back; the granted premium purchase is not among the
        // reloaded purchases.
        assertEquals(listOf(listOf("removeads_tqao_20201123")), state.purchases!!.map { it.skus })
        assertFalse(state.hasRemoveAds)
        // Granted, ad removal shows its tick and is kept where the banners look.
        grant(state.purchases!!.single())
        assertTrue(state.hasRemoveAds)
        assertTrue(viewModel.tokenStore.getBoolean(LocalStorage.PrefKey.ADS_REMOVED))
    }

    /**
     * Once a coin purchase is granted, the store no longer owns it, and the server adds its 500
     * coins to the starting 100, giving 600.
     */
    @Test
    fun coinsBoughtAreVerifiedConsumedAndCredited() {
        server.signUp("ann")
        load()
        BillingClient.approveNextPurchase()
        viewModel.makePurchase(sku("coins_500"))
        awaitMain { state.purchases!!.isNotEmpty() }
        val coins = state.purchases!!.single()

        grant(coins)
        assertSame(coins, state.pendingPurchase)
        assertEquals(emptyList<Purchase>(), offMainTurning { viewModel.repository.billingManager.queryPurchases() }.first)
        viewModel.updateInventory()
        awaitMain { state.pendingRequests == 0 }
        assertEquals(600, state.inventory!!.coins)
    }

    /**
     * The first bundle costs 60 coins: the balance falls from 100 to 40 and three DOUBLETIMER
     * items arrive. The second try, with only 40 left, is refused and leaves the coins at 40.
     */
    @Test
    fun coinsBuyABundleUntilTheyRunShort() {
        val ann = server.signUp("ann")
        load()
        val bundle = state.shopItems!!.bundles.first().bundles.first()
        launch { makePurchaseCoroutine(viewModel, ann.token, bundle) }
        awaitMain { state.bundle != null }
        assertEquals(40, state.inventory!!.coins)
        assertEquals(listOf<Any?>(Item.DOUBLETIMER to 3), state.inventory!!.items.map { it.name to it.qty })

        launch { makePurchaseCoroutine(viewModel, ann.token, bundle) }
        awaitMain { state.error != null }
        assertEquals("You need 60 coins for this", state.error!!.message)
        assertEquals(40, state.inventory!!.coins)
    }

    /**
     * The daily reward adds 25 coins, taking 100 to 125, and marks the video reward claimed. A
     * second claim is refused even with a fresh id. The current promotion is then fetched and is
     * one for the shop.
     */
    @Test
    fun dailyRewardIsClaimedOnceAndThePromotionFetched() {
        val ann = server.signUp("ann")
        load()
        launch { claimReward(viewModel, UUID.randomUUID()) }
        awaitMain { state.reward != null }
        assertEquals(25, state.reward!!.qty)
        assertEquals(125, state.inventory!!.coins)
        assertTrue(state.shopItems!!.rewardVideoStatus.rewardClaimed)

        launch { claimReward(viewModel, UUID.randomUUID()) }
        awaitMain { state.error != null }
        assertEquals("Today's reward is claimed already", state.error!!.message)

        launch { fetchCurrentPromo(viewModel, ann.token, this) }
        awaitMain { state.promotion != null }
        assertTrue(state.promotion!!.shop)
    }
}
