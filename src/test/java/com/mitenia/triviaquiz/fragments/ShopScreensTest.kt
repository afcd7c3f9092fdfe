/*
 * Runs MainActivity under Robolectric through the shop's flows: exchanging coins for items, buying
 * coin packs, removing ads, the daily reward, premium with its restore, and the promotion dialog.
 * Before each test body, start() brings up a new TriviaServer and puts its address in the
 * triviaquiz.server property, resets the billing store, sets ad consent to personalized, creates
 * the manifest's providers and saves a signed-in user. launch() then builds the activity and waits
 * on the quiz list, answering no consent form. openShop() taps the shop tab and waits for the
 * items to load. screen() idles the main looper and takes the last fragment of the nav host;
 * purchases go through only after BillingClient.approveNextPurchase().
 */
package com.mitenia.triviaquiz.fragments

import android.content.ContentProvider
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.quiz.cache.BlurBuilder
import app.quiz.ui2.ShopRewardListener
import app.trivia.data.SaveLastSeenPromo
import app.trivia.data.SaveUserSession
import app.trivia.data.UserRepository
import com.android.billingclient.api.BillingClient
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.mitenia.triviaquiz.ScreenTesting
import com.mitenia.triviaquiz.ScreenTesting.observerCount
import com.mitenia.triviaquiz.ScreenTesting.waitUntil
import com.mitenia.triviaquiz.MainActivity
import com.mitenia.triviaquiz.traits.LocalStorage
import com.mitenia.triviaquiz.traits.LocalStorage.LocalStorageHelper.edit
import com.mitenia.triviaquiz.traits.LocalStorage.LocalStorageHelper.getString
import com.mitenia.triviaquiz.widgets.SectionDividerView
import com.mitenia.triviaquiz_ao.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.openapitools.client.model.Item
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowCloseGuard
import server.TriviaServer
import java.time.Duration
import java.util.UUID

/**
 * The shop's jobs through the started program, against the stand-in server and the billing
 * stand-in (which buys nothing unless the test approves the next purchase).
 */
@RunWith(RobolectricTestRunner::class)
class ShopScreensTest {
    /**
     * JUnit makes a new instance for each test, so each test has its own server.
     */
    private val server = TriviaServer()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set by launch(); openShop() checks whether activity is initialized so that the program
     * starts only once per test.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        System.setProperty("triviaquiz.server", server.start())
        BillingClient.resetStore()
        // Consent is already given, so launch() can wait for the quiz list without answering a
        // form.
        ConsentInformation.getInstance(app).consentStatus = ConsentStatus.PERSONALIZED
        // Robolectric creates no manifest provider: created here as Android would.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        // The user is saved before any launch, so the program opens signed in, on the quiz list.
        signUp("ann")
    }

    @After
    fun stop() {
        server.stop()
        // Cleared so that the next test's start() is the only source of the server address.
        System.clearProperty("triviaquiz.server")
    }

    /** Starts the program; the promotion is marked seen unless the test is about it. */
    private fun launch(promotionSeen: Boolean = true) {
        // Stores the promotion's uuid as seen, so the quiz list does not open the promotion in
        // tests that are not about it.
        if (promotionSeen) UserRepository(app).edit(SaveLastSeenPromo(UUID.fromString(PROMOTION)))
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        // destination stays null until the activity has a nav controller with a current
        // destination.
        waitUntil("the quiz list") { destination == R.id.quizListFragment }
    }

    /** Registers a user on the server and keeps the session, as the sign-in screen does. */
    private fun signUp(name: String) {
        val account = ScreenTesting.signUp(name)
        // Stored before launch, so the program finds the session when it starts.
        UserRepository(app).edit(SaveUserSession(account.user, account.loginToken))
    }

    /** Lets the server and the store answer for about a second. */
    private fun settle() = repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(25) }

    /**
     * The bottom bar: the tests expect its alpha to be 0 while an overlay covers the shop and 1
     * once the overlay closes.
     */
    private val navBar get() = activity.navBarController.navBar

    private val destination get() = activity.findNavController()?.currentDestination?.id

    /** The screen shown last, once the navigation's fragment transaction has run. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Fragment> screen(): T {
        // Runs the tasks queued on the main looper, so a pending fragment transaction has
        // committed before the fragments are read.
        shadowOf(Looper.getMainLooper()).idle()
        // The last fragment in the nav host's child manager is taken as the shown one; an empty
        // host throws NoSuchElementException, and a wrong type fails where the caller uses it as
        // T.
        return activity.supportFragmentManager.findFragmentById(R.id.host_fragment)!!.childFragmentManager.fragments.last() as T
    }

    private fun openShop(): ShopFragment {
        // Launches only when no activity exists yet, so a test may call launch() itself first.
        if (!::activity.isInitialized) launch()
        activity.findViewById<View>(R.id.nav_tab_shop).performClick()
        waitUntil("the shop") { destination == R.id.shopFragment }
        val shop = screen<ShopFragment>()
        // Waits for items and for no pending requests, so later reads of the state see the loaded
        // inventory.
        waitUntil("the shop's items") { (shop.recyclerCoinItems.adapter?.itemCount ?: 0) > 0 && shop.viewModel.state.value!!.pendingRequests == 0 }
        return shop
    }

    private fun tap(list: RecyclerView, position: Int) {
        // A row has a view holder only after the list has laid it out, so the tap waits for that.
        waitUntil("row $position") { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * inventory!! fails the test if the state has no inventory yet.
     */
    private fun coins(shop: ShopFragment) = shop.viewModel.state.value!!.inventory!!.coins.toInt()

    @Test
    fun bundleIsExchangedForCoinsUnlessThereAreTooFew() {
        val shop = openShop()
        // Read through screen() each time, so the count follows whichever ShopFragment is shown
        // after returning.
        val observers = { screen<ShopFragment>().viewModel.let { it.state.observerCount() to it.events.observerCount() } }
        val observedBefore = observers()
        // The first bundle: 3 Double Timers for 60 of the 100 coins a new user has.
        tap(shop.recyclerGameplayItems, 0)
        waitUntil("the confirmation") { destination == R.id.purchaseConfirmationFragment }
        val confirmation = screen<PurchaseConfirmationFragment>()
        confirmation.overlayExchangeButton.performClick()
        // 100 coins minus 60 leaves 40 after the exchange.
        waitUntil("the exchange") { coins(shop) == 40 }
        assertEquals("40", confirmation.coinCount.text.toString())
        assertEquals(3, shop.viewModel.state.value!!.inventory!!.items.single { it.name == Item.DOUBLETIMER }.qty)
        // The confirmation closes itself after a successful exchange.
        waitUntil("the confirmation to close") { destination == R.id.shopFragment }
        // Come back, the shop observes its states once, as before.
        assertEquals(observedBefore, observers())

        // 10 Double Timers cost 150: the too-few-coins slide, then on to the coin packs.
        tap(screen<ShopFragment>().recyclerGameplayItems, 1)
        waitUntil("the confirmation") { destination == R.id.purchaseConfirmationFragment }
        val tooFew = screen<PurchaseConfirmationFragment>()
        // The exchange is refused: 40 coins are fewer than the 150 asked.
        tooFew.overlayExchangeButton.performClick()
        waitUntil("the too-few-coins slide") { tooFew.slideCannotExchange.visibility == View.VISIBLE }
        tooFew.requireView().findViewById<View>(R.id.cannot_exchange_shop_button).performClick()
        waitUntil("the shop") { destination == R.id.shopFragment }
        // Read from the shop screen now shown; the refused exchange spent nothing.
        assertEquals(40, coins(screen()))
    }

    @Test
    fun coinPackIsGrantedOnlyForACompletedPurchase() {
        val shop = openShop()
        // The store ends the flow cancelled: nothing is granted.
        tap(shop.recyclerCoinItems, 0)
        // settle() gives the cancelled flow time to end; the count must still be 100.
        settle()
        assertEquals(100, coins(shop))

        BillingClient.approveNextPurchase()
        tap(shop.recyclerCoinItems, 0)
        // The first coin pack adds 500 coins: 100 + 500 = 600.
        waitUntil("the 500 coins") { coins(shop) == 600 }
        // Their confirmation stays over the hidden bottom bar until its close button.
        settle()
        assertEquals("500 coins", shop.coinConfirmationDialogCoins.text.toString())
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(shop.coinPurchaseOverlay.visibility, shop.coinConfirmationDialog.visibility))
        // The bottom bar is hidden while the coin confirmation covers the screen.
        assertEquals(0f, navBar.alpha)
        shop.coinConfirmationDialogClose.performClick()
        waitUntil("the shop and its bottom bar") { shop.coinPurchaseOverlay.visibility == View.GONE && navBar.alpha == 1f }
        // The overlay's blurred backdrop leaves none of its RenderScript objects open.
        assertEquals(listOf<Throwable>(), ShadowCloseGuard.getErrors().filter { e -> e.stackTrace.any { it.className == BlurBuilder::class.java.name } })
    }

    @Test
    fun recreatedActivityKeepsTheShopAndBuysThroughItself() {
        val shop = openShop()
        // Turning the phone makes the activity and its screens again.
        controller.recreate()
        activity = controller.get()
        val again = screen<ShopFragment>()
        // The same view model serves both the old and the new ShopFragment.
        assertSame(shop.viewModel, again.viewModel)
        // Its activity reference must point to the new activity, not the destroyed one.
        assertSame(activity, again.viewModel.activityRef.get())
    }

    @Test
    fun removeAdsDropsTheShopBanner() {
        val shop = openShop()
        // The banner must show first, so that an empty container later shows it was removed.
        waitUntil("the banner") { shop.adContainer.childCount > 0 }
        BillingClient.approveNextPurchase()
        shop.removeAdsExtra.performClick()
        // Also waits for the purchase overlay to close before the check ends.
        waitUntil("the shop without a banner") { shop.adContainer.childCount == 0 && shop.coinPurchaseOverlay.visibility == View.GONE }
    }

    @Test
    fun dailyRewardIsGrantedOnceADay() {
        val shop = openShop()
        // Both the loaded ad and the visible reward section are needed before the reward button is
        // tapped.
        waitUntil("the reward ad") { shop.rewardedAd != null && shop.dailyRewardSection.visibility == View.VISIBLE }
        shop.dailyRewardButton.performClick()
        // The latest alert dialog is the one opened by the reward; its positive button finishes
        // it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The reward adds 25 coins: 100 + 25 = 125.
        waitUntil("the reward") { coins(shop) == 125 }
        waitUntil("its confirmation") { shop.rewardConfirmedLayout.visibility == View.VISIBLE }
        assertEquals("Congratulations, you earned 25 coins!", activity.findViewById<TextView>(R.id.reward_confirm_message).text.toString())
        activity.findViewById<View>(R.id.reward_confirm_close_button).performClick()
        waitUntil("the shop and its bottom bar") { shop.rewardConfirmedLayout.visibility == View.GONE && navBar.alpha == 1f }
        waitUntil("the countdown") { shop.dailyRewardLabel.text.startsWith("Next reward in") }

        // A second reward the same day is refused by the server.
        waitUntil("the next ad") { shop.rewardedAd != null && shop.adRequestId != null }
        // Cleared so the wait below reacts only to the refusal's message.
        activity.findViewById<TextView>(R.id.error_message).text = ""
        // The ad is shown directly with a new ShopRewardListener, without using the reward button.
        shop.rewardedAd!!.show(activity, ShopRewardListener(shop))
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the refusal") { activity.findViewById<TextView>(R.id.error_message).text.isNotEmpty() }
        // Still 125: the refused reward granted nothing.
        assertEquals(125, coins(shop))
    }

    @Test
    fun premiumUnlocksTheLockedCategory() {
        launch()
        // Looked up in the quizzes view model's current state on each call, since that state is
        // replaced as it updates.
        fun movies() = activity.quizzesViewModel.uiState.value?.categories?.firstOrNull { it.name == "Movies" }
        waitUntil("the categories") { movies() != null }
        assertEquals(false, movies()!!.unlocked)
        // Before premium, the quiz list carries a banner.
        assertTrue(screen<QuizListFragment>().adContainer.childCount > 0)

        activity.findNavController()!!.navigate(R.id.action_quizListFragment_to_buyPremiumFragment)
        waitUntil("the premium offer") { destination == R.id.buyPremiumFragment }
        val premium = screen<BuyPremiumFragment>()
        // A filled price shows the store's details have loaded, so the purchase can start.
        waitUntil("its price") { premium.premiumPriceCapsule.text.isNotEmpty() }
        BillingClient.approveNextPurchase()
        premium.continueButton.performClick()
        waitUntil("the premium purchase") { destination == R.id.quizListFragment }
        waitUntil("the unlocked category") { movies()?.unlocked == true }
        // Premium removes the ads at once: no banner on the quiz list, nor on the leaderboard (below).
        waitUntil("the quiz list without a banner") { screen<QuizListFragment>().adContainer.childCount == 0 }

        // The purchase found again leads to the account restore, which signs in its owner and comes back.
        val shown = mutableListOf<Int>()
        // Records every destination, so the restore screen still counts after navigation has
        // already left it.
        activity.findNavController()!!.addOnDestinationChangedListener { _, screen, _ -> shown += screen.id }
        activity.findNavController()!!.navigate(R.id.action_quizListFragment_to_buyPremiumFragment)
        waitUntil("the premium offer") { destination == R.id.buyPremiumFragment }
        val observers = { screen<BuyPremiumFragment>().let { it.shopViewModel.state.observerCount() to it.signInViewModel.state.observerCount() } }
        val observedBefore = observers()
        screen<BuyPremiumFragment>().restoreButton.performClick()
        waitUntil("the account restore") { R.id.restoreAccountFragment in shown && destination == R.id.buyPremiumFragment }
        // Come back, the offer observes its states once, as before.
        assertEquals(observedBefore, observers())
        activity.findViewById<View>(R.id.nav_tab_leaderboard).performClick()
        waitUntil("the leaderboard") { destination == R.id.leaderboardFragment }
        // A screen opened after premium shows no banner either.
        assertEquals(0, screen<LeaderboardFragment>().adContainer.childCount)
    }

    @Test
    fun promotionShowsOnceAndLeadsToTheShop() {
        // The quiz list looks for a promotion when the user comes back to it from a screen above it.
        launch(promotionSeen = false)
        // Opens the premium offer, waits for its price, then goes back to the quiz list, which is
        // when the list looks for a promotion.
        fun comeBack() {
            activity.findNavController()!!.navigate(R.id.action_quizListFragment_to_buyPremiumFragment)
            waitUntil("the premium offer") { destination == R.id.buyPremiumFragment }
            val premium = screen<BuyPremiumFragment>()
            waitUntil("its price") { premium.premiumPriceCapsule.text.isNotEmpty() }
            activity.onBackPressed()
        }
        comeBack()
        waitUntil("the promotion") { destination == R.id.newPromoDialog }
        // Once the promotion is shown, its uuid is stored as the last one seen.
        assertEquals(PROMOTION, UserRepository(app).getString(LocalStorage.PrefKey.LAST_SEEN_PROMO_UUID))
        screen<NewPromoDialog>().requireView().findViewById<View>(R.id.goto_shop_button).performClick()
        waitUntil("the shop") { destination == R.id.shopFragment }

        // Back again, the promotion is not shown a second time.
        activity.findViewById<View>(R.id.nav_tab_quizzes).performClick()
        waitUntil("the quiz list") { destination == R.id.quizListFragment }
        comeBack()
        waitUntil("the quiz list") { destination == R.id.quizListFragment }
        // settle() gives a second promotion time to appear; the destination must still be the quiz
        // list.
        settle()
        assertTrue(destination == R.id.quizListFragment)
    }

    @Test
    fun sectionDividerDeclaredWithoutALabelShowsNone() {
        // Built from an empty attribute set, so no label attribute is given.
        val divider = SectionDividerView(app, Robolectric.buildAttributeSet().build())
        // The label shows an empty text, with no default filled in.
        assertEquals("", divider.findViewById<TextView>(R.id.label).text.toString())
    }

    /**
     * PROMOTION is parsed with UUID.fromString in launch() and compared as a string with the
     * stored key in the promotion test.
     */
    private companion object {
        /** The stand-in server's promotion. */
        const val PROMOTION = "a17e1cde-4c61-5336-8783-093ea8b94d03"
    }
}
