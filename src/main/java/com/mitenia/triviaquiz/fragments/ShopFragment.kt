/*
 * Runs the shop screen. It binds the layout's views, hooks the item and coin grids to their
 * adapters, and renders what the ShopViewModel's state and events LiveData deliver through
 * ShopFragmentObserver. It loads a rewarded ad tagged with a fresh UUID for server-side
 * verification, shows it on request, and presents a reward confirmation overlay. As a
 * TimerTickListener it counts down to the next daily reward and, at zero, pushes a new reward
 * video status into the view model state. The view model must be obtained in onCreate before
 * onViewCreated wires views, adapters and observers.
 */
package com.mitenia.triviaquiz.fragments

import android.animation.ValueAnimator
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.mitenia.triviaquiz.MainActivity
import com.mitenia.triviaquiz_ao.R

import consent.ConnectivityHost
import consent.AdHost
import consent.SoundEffectPlayer
import consent.DismissCallback
import consent.NavigationHelper
import consent.PremiumHost
import consent.TimerTickListener

import viewmodels.SetShowRewardAd
import viewmodels.SetShopItemsState
import viewmodels.ShopViewModel

import java.util.UUID

import com.google.android.gms.ads.AdSize

import countdown.CountdownTimer

import org.openapitools.client.model.Reward
import org.openapitools.client.model.RewardVideoStatus

import app.ui.adapters.ShopCoinAdapter
import app.ui.adapters.ShopItemAdapter

import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions

import app.quiz.ui.AdHelper
import app.quiz.ui.ViewAnimations
import app.quiz.ui.applyToValue

import app.quiz.ui2.ShopClickListener
import app.quiz.ui2.ShopFragmentObserver
import app.quiz.ui2.ShopRewardListener
import app.quiz.ui2.ShopNoOpClickListener

class ShopFragment : Fragment(), NavigationHelper, DismissCallback, TimerTickListener, AdHost {
    /**
     * Registered in onCreate with this fragment as lifecycle owner, but built disabled, so the
     * dispatcher skips it until something sets isEnabled to true.
     */
    private val backPressCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                activity?.onBackPressed()
            }
        }

    /*

    ****************************************
    * i.    Variables                      *
    ****************************************

     */

    // View model
    lateinit var viewModel: ShopViewModel

    // Views (graphics)

    private lateinit var appBar: AppBarLayout
    /**
     * All lateinit views are assigned in onViewCreated; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loadingIndicator: ProgressBar
    private lateinit var bigCoinLoadingIndicator: ProgressBar
    lateinit var retryButton: ImageButton
    lateinit var loadFailedLayout: ViewGroup
    lateinit var coinCount: TextView

    // Main shop items section

    // Daily reward

    lateinit var dailyRewardSection: ViewGroup
    lateinit var dailyRewardLabel: TextView
    lateinit var dailyRewardIcon: ImageView
    lateinit var dailyRewardButton: ImageButton
    @JvmField
    var purchaseOverlayShown: Boolean = false
    @JvmField
    var coinCountAnimator: ValueAnimator? = null
    /**
     * onViewCreated assigns this same value again each time the view is created.
     */
    @JvmField
    var shownCoinCount: Int = 0xFFFFC000.toInt()

    // Items
    lateinit var recyclerGameplayItems: RecyclerView
    lateinit var sectionDividerItems: View

    // Coins
    lateinit var recyclerCoinItems: RecyclerView
    lateinit var sectionDividerCoins: View

    // Ad-free extra

    lateinit var removeAdsExtra: ViewGroup
    lateinit var removeAdsPriceLabel: TextView
    lateinit var removeAdsPurchasedTick: ImageView
    lateinit var sectionDividerExtras: View
    lateinit var nestedScrollView: NestedScrollView

    // Coordinator layout
    lateinit var coordLayout: CoordinatorLayout

    // Coin purchase overlay
    lateinit var coinPurchaseOverlay: ViewGroup
    lateinit var coinPurchaseOverlayImage: ImageView

    // Big coin loading and coin confirmation dialog
    lateinit var bigCoinLayout: ViewGroup
    lateinit var coinConfirmationDialog: ViewGroup
    lateinit var coinConfirmationDialogImage: ImageView
    lateinit var coinConfirmationDialogCoins: TextView
    lateinit var coinConfirmationDialogClose: ImageButton

    // Rewarded ad
    @JvmField
    var rewardedAd: RewardedAd? = null

    // Reward watch confirmation screen
    lateinit var rewardConfirmedLayout: ViewGroup
    private lateinit var rewardConfirmedCloseButton: ImageButton
    private lateinit var rewardConfirmedImage: ImageView
    private lateinit var rewardConfirmedMessage: TextView

    // Reward
    @JvmField
    var adRequestId: UUID? = null
    /**
     * onTimerTick subtracts the elapsed seconds from this value to get the time left; this class
     * only reads it.
     */
    @JvmField
    var secondsUntilReward: Int = 0
    /**
     * Stopped by clearing running and then dropped, both when the countdown reaches zero and in
     * onStop.
     */
    @JvmField
    var countdownTimer: CountdownTimer? = null

    // Banner ad container
    override lateinit var adContainer: FrameLayout

    /*

    ****************************************
    * ii.   Utility methods                *
    ****************************************

     */

    // Refreshes the ads as the hosting activity allows them, dropping the banner once it does not
    fun showAdsIfAllowed() {
        val activity = activity ?: return
        // Ads are refreshed only when the host is a PremiumHost, which says whether ads should show.
        if (activity is PremiumHost) {
            refreshAds(activity)
        }
    }

    /**
     * AdHelper receives the container, activity and size; the trailing lambda syncs the view
     * model's session, and when it runs is decided by AdHelper.
     */
    override fun loadBannerAd(adSize: AdSize) {
        AdHelper.loadBanner(adContainer, activity, adSize) {
            viewModel.syncSession()
        }
    }

    /**
     * The divider goes INVISIBLE and keeps its space, while the extras group goes GONE and takes
     * none.
     */
    fun hideExtrasSection() {
        sectionDividerExtras.visibility = View.INVISIBLE
        removeAdsExtra.visibility = View.GONE
    }

    /**
     * INVISIBLE keeps both dividers' space in the layout, so the sections below do not shift when
     * they are shown again.
     */
    fun hideItemAndCoinDividers() {
        sectionDividerItems.visibility = View.INVISIBLE
        sectionDividerCoins.visibility = View.INVISIBLE
    }

    /**
     * Returns without loading if the fragment has no activity. The new UUID reaches both the load
     * callback, which puts it on the ad as custom data, and adRequestId.
     */
    fun loadRewardAd() {
        val activity = activity ?: return
        val newId = UUID.randomUUID()

        AdHelper.loadAd(
            activity,
            this.getString(R.string.shop_reward_ad_unit_id),
            RewardAdLoadCallback(newId, this))
        {
            viewModel.syncSession()
        }

        // Assigned after loadAd is called, so adRequestId always holds the id of the most recent
        // request.
        adRequestId = newId
    }

    /**
     * A plain function object that keeps the request id and the fragment. When AdHelper delivers a
     * loaded ad, it stores the ad on the fragment and, if the state records a wait for an ad,
     * turns that into a show request.
     */
    private class RewardAdLoadCallback(
        private val requestId: UUID,
        private val fragment: ShopFragment
    ) : (RewardedAd) -> Unit
    {
        override fun invoke(ad: RewardedAd) {
            // The request id is set as server-side verification custom data, so the verification
            // the ad network sends back carries the same UUID as adRequestId.
            val requestOptions = ServerSideVerificationOptions.Builder()
            requestOptions.setCustomData(requestId.toString())
            ad.setServerSideVerificationOptions(requestOptions.build())
            fragment.rewardedAd = ad
            // A user waiting for the ad gets showRewardAd set, now that an ad is ready; nothing is
            // applied while the state has no value yet.
            val awaitingRewardAd = fragment.viewModel.state.value?.awaitingRewardAd
            if (awaitingRewardAd != null) {
                applyToValue(fragment.viewModel.state,  SetShowRewardAd(awaitingRewardAd))
            }
        }
    }

    fun showRewardConfirmation(reward: Reward) {
        // Returning while the overlay is visible keeps the sound from replaying and the listeners
        // and text from being rebuilt.
        if (rewardConfirmedLayout.visibility == View.VISIBLE) {
            return
        }
        (activity as? SoundEffectPlayer)?.play(viewModel.isSignedIn(), R.raw.reward_popup)
        (activity as? MainActivity)?.hideNavbar(200)
        // Only coin rewards get a quantity text and an image. For other types coinsText is empty
        // and the image id is 0, which setImageResource takes as no drawable.
        val hasCoins = reward.type == Reward.TypeEnum.COIN
        val coinsText = if (hasCoins) getString(R.string.shop_reward_confirm_coins, reward.qty) else "";
        val image = if (reward.type == Reward.TypeEnum.COIN) R.drawable.tq_coin_reward else 0

        ViewAnimations.fadeIn(rewardConfirmedLayout)

        // Prevent clicks passing through
        rewardConfirmedLayout.setOnClickListener(ShopNoOpClickListener.instance)
        // The whole overlay swallows clicks, so only the close button, built with this fragment
        // and the code 4, acts on a tap.
        rewardConfirmedCloseButton.setOnClickListener(ShopClickListener(this, 4))

        rewardConfirmedImage.setImageResource(image)
        val prefix: String = getString(R.string.shop_reward_confirm_congrats)
        val exclamation = getString(R.string.shop_reward_exclamation)
        val message = TextUtils.concat(prefix, coinsText, exclamation)
        val styledMessage = SpannableString(message)
        // The bold span covers only the coin text between prefix and exclamation; with a
        // 16-character prefix and a 9-character coin text it spans 16 to 25, and it is empty for
        // non-coin rewards.
        styledMessage.setSpan(StyleSpan(Typeface.BOLD), prefix.length, prefix.length + coinsText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        rewardConfirmedMessage.text = styledMessage
    }

    /**
     * Does nothing when no ad is loaded or the fragment has no activity. rewardedAd is not cleared
     * here, and ShopRewardListener gets this fragment to act on ad events.
     */
    fun showRewardAd() {
        rewardedAd?.let { ad ->
            activity?.let { activity ->
                ad.show(activity, ShopRewardListener(this))
            }
        }
    }

    /*

    ****************************************
    * iii.  Callbacks                      *
    ****************************************

     */

    override fun onCreate(savedInstanceState: Bundle?) {
        // The view model is only assigned when an activity exists; the attach call below and every
        // later use of viewModel rely on that.
        super.onCreate(savedInstanceState)
        activity?.let {
            viewModel = ShopViewModel.ShopViewModelFactory(it).obtainViewModel()
        }
        // Paired with detach in onDestroy so the receiver stops holding this view model once the
        // fragment is gone.
        (activity as? ConnectivityHost)?.receiver?.attach(viewModel)

        // Handle back pressing states
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressCallback)
    }

    companion object {
        const val DEFAULT_ARG = 0
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_shop, container, false)
    }

    /**
     * Detaches the same view model that onCreate attached, using the activity's connectivity
     * receiver if it has one.
     */
    override fun onDestroy() {
        super.onDestroy();
        (activity as? ConnectivityHost)?.receiver?.detach(viewModel)
    }

    /**
     * Ads are refreshed on every resume. The watch_ad sound plays again when the fragment resumes
     * with the reward confirmation still on screen.
     */
    override fun onResume() {
        super.onResume();
        activity?.let { refreshAds(it) }
        if (rewardConfirmedLayout.visibility == View.VISIBLE) {
            (activity as? SoundEffectPlayer)?.play(viewModel.isSignedIn(), R.raw.watch_ad)
        }
    }

    /**
     * Converts the ticks into time left until the daily reward, or ends the countdown at zero.
     */
    override fun onTimerTick(elapsedSeconds: Int) {
        // With no context the fragment is detached, and getString below would throw.
        if (context == null) return
        // With secondsUntilReward 3725 and elapsedSeconds 0, remaining is 3725, which shows as 1
        // hour, 2 minutes and 5 seconds.
        val remaining = secondsUntilReward - elapsedSeconds
        // At zero or below, the timer is stopped and dropped, and a status with rewardClaimed
        // false and no secondsLeft replaces the one on the current shop items.
        if (remaining <= 0) {
            countdownTimer?.running = false;
            countdownTimer = null;
            val status = RewardVideoStatus()
            status.rewardClaimed = false
            status.secondsLeft = null
            // The status is set on the existing shop items, which are then re-applied; while the
            // state or its items are null, nothing is applied.
            viewModel.state.value?.shopItems?.also { it.rewardVideoStatus = status }
                ?.let { applyToValue(viewModel.state, SetShopItemsState(it)) };
            return;
        }
        // Integer division splits the seconds: 3725 / 3600 = 1 hour, (3725 / 60) % 60 = 2 minutes,
        // 3725 % 60 = 5 seconds.
        val hours = remaining / 3600;
        val minutes = (remaining / 60) % 60;
        val seconds = remaining % 60;
        dailyRewardLabel.text = getString(R.string.shop_countdown_hours, hours, minutes, seconds)
    }

    /**
     * The timer is stopped and released whenever the fragment stops, so ticks do not reach a
     * fragment that is out of view.
     */
    override fun onStop() {
        super.onStop();
        countdownTimer?.running = false;
        countdownTimer = null;
    }

    /**
     * Order matters here. Views are bound first, then the sections are hidden, ads attached,
     * adapters and listeners wired, and observers registered before initialiseShop runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        appBar = view.findViewById(R.id.collapsible_appbar)

        // Quiz items
        loadingIndicator = view.findViewById(R.id.loading_quizzes)
        bigCoinLoadingIndicator = view.findViewById(R.id.big_coin_loading)
        retryButton = view.findViewById(R.id.retry_loading_button)
        loadFailedLayout = view.findViewById(R.id.retry_error_layout)
        coinCount = view.findViewById(R.id.coin_score)

        // Daily reward
        dailyRewardSection = view.findViewById(R.id.section_daily_reward)
        dailyRewardIcon = view.findViewById(R.id.daily_reward_icon)
        dailyRewardLabel = view.findViewById(R.id.daily_reward_label)
        dailyRewardButton = view.findViewById(R.id.daily_reward_reward_button)

        // Items
        recyclerGameplayItems = view.findViewById(R.id.grid_gameplay_items)

        // Coins
        recyclerCoinItems = view.findViewById(R.id.grid_coin_items)

        // Extras
        removeAdsExtra = view.findViewById(R.id.extra_remove_ads)
        removeAdsPriceLabel = view.findViewById(R.id.extra_remove_ads_price)
        removeAdsPurchasedTick = view.findViewById(R.id.remove_ads_purchased_check)
        sectionDividerItems = view.findViewById(R.id.divider_items)
        sectionDividerCoins = view.findViewById(R.id.divider_coins)
        sectionDividerExtras = view.findViewById(R.id.divider_extras)

        // Scroll view (scrolled to top on dismiss)
        nestedScrollView = view.findViewById(R.id.nested_scroll_view)

        // Main coordinator layout
        coordLayout = view.findViewById(R.id.coord_layout)

        // Coin purchase overlay
        coinPurchaseOverlay = view.findViewById(R.id.coin_purchase_overlay)
        coinPurchaseOverlayImage = view.findViewById(R.id.coin_purchase_overlay_image)

        bigCoinLayout = view.findViewById(R.id.big_coin_loading_layout);
        coinConfirmationDialog = view.findViewById(R.id.coin_confirmation_dialog);
        coinConfirmationDialogImage = view.findViewById(R.id.coin_confirmation_dialog_image);
        coinConfirmationDialogCoins = view.findViewById(R.id.coin_confirmation_dialog_coins);
        coinConfirmationDialogClose = view.findViewById(R.id.coin_confirmation_dialog_close);

        // Reward confirmation screen
        rewardConfirmedLayout = view.findViewById(R.id.reward_confirm_overlay)
        rewardConfirmedCloseButton =view.findViewById(R.id.reward_confirm_close_button)
        rewardConfirmedImage = view.findViewById(R.id.reward_confirm_image)
        rewardConfirmedMessage = view.findViewById(R.id.reward_confirm_message)

        // Banner ad container
        adContainer = view.findViewById(R.id.ad_banner_container)

        // Hide the dividers and the extras section
        hideItemAndCoinDividers()
        hideExtrasSection()
        // attachAds is called only after adContainer has been assigned above.
        attachAds(requireActivity())

        // Resets the shown coin count to none each time the view is created.
        shownCoinCount = 0xFFFFC000.toInt();
        // Both indeterminate spinners are tinted with the app accent colour; SRC_IN keeps each
        // drawable's shape and replaces its colour.
        val appAccentColor = ResourcesCompat.getColor(resources, R.color.appAccent, null);
        loadingIndicator.indeterminateDrawable
            .colorFilter = PorterDuffColorFilter(appAccentColor, PorterDuff.Mode.SRC_IN);
        bigCoinLoadingIndicator.indeterminateDrawable
            .colorFilter = PorterDuffColorFilter(appAccentColor, PorterDuff.Mode.SRC_IN);

        // Wire view adapters
        recyclerGameplayItems.adapter = ShopItemAdapter(this)
        // Each grid shows three columns and scrolls vertically. The item adapter gets the
        // fragment, while the coin adapter gets only the view model.
        recyclerGameplayItems.layoutManager = GridLayoutManager(view.context, 3, RecyclerView.VERTICAL, false)
        recyclerCoinItems.adapter = ShopCoinAdapter(viewModel)
        recyclerCoinItems.layoutManager = GridLayoutManager(view.context, 3, RecyclerView.VERTICAL, false)

        // Remove the app bar's shadow where outlines are supported
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { appBar.setOutlineProvider(null) }

        // Button callbacks
        retryButton.setOnClickListener(ShopClickListener(this, 0))
        // The retry button and the remove-ads extra share one listener class, told apart by the
        // codes 0 and 1.
        removeAdsExtra.setOnClickListener(ShopClickListener(this, 1))

        // Observing with the view as owner ties the observers to the view's lifecycle.
        viewModel.state.observe(viewLifecycleOwner, ShopFragmentObserver(this, 0))
        viewModel.events.observe(viewLifecycleOwner, ShopFragmentObserver(this, 1))

        // Load the shop
        viewModel.initialiseShop()

        // rewardedAd is a fragment field and outlives view recreation, so an ad already loaded is
        // reused instead of requested again.
        if (this.rewardedAd == null) {
            loadRewardAd()
        }
    }

    /**
     * Scrolls by the negative of the current offsets, which brings the view back to the top-left
     * over 250 ms; at scrollY 800 this is smoothScrollBy(0, -800, 250).
     */
    override fun onDismiss() {
        nestedScrollView.smoothScrollBy(0 - nestedScrollView.scrollX, 0 - nestedScrollView.scrollY, 250)
    }
}
