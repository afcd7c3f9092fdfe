/*
 * Hosts the premium purchase screen. onCreate gets the shop, quiz-selection and sign-in view
 * models from their factories, attaches the shop and sign-in models to the activity's connectivity
 * receiver, and registers a disabled back-press callback; onDestroy detaches the same two models.
 * onViewCreated looks up the widgets, sends close, retry and restore clicks to
 * BuyPremiumClickListener with codes 1, 2 and 3, and applies the activity's top inset. It then
 * observes shop state, starts the shop, and observes sign-in state through BuyPremiumObserver with
 * codes 0 and 1.
 */
package com.mitenia.triviaquiz.fragments

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment

import consent.ActivityAttachListener
import consent.ConnectivityHost
import consent.ContentInsetProvider
import consent.NavigationHelper

import viewmodels.QuizSelectionViewModel
import viewmodels.ShopViewModel
import viewmodels.SignInViewModel

import app.quiz.ui2.BuyPremiumClickListener
import app.quiz.ui2.BuyPremiumObserver

import com.mitenia.triviaquiz_ao.R

/**
 * The widget fields are lateinit, so they may only be read after onViewCreated has assigned them.
 */
class BuyPremiumFragment : Fragment(), NavigationHelper, ActivityAttachListener {

    lateinit var quizzesViewModel : QuizSelectionViewModel
    lateinit var shopViewModel : ShopViewModel
    lateinit var signInViewModel : SignInViewModel

    lateinit var contentLayout : ViewGroup
    lateinit var packListLayout : LinearLayout
    lateinit var inclusionsLayout : ViewGroup
    lateinit var premiumPriceCapsule : TextView
    lateinit var discountPrecentageLabel : TextView
    lateinit var continueButton : ImageButton
    lateinit var restoreButton : TextView
    lateinit var closeButton : ImageButton
    lateinit var retryButton : ImageButton
    lateinit var loadingIndicator : ProgressBar

    // Back-press callback, created disabled, that does nothing when invoked.
    @JvmField
    val backPressCallback = object : OnBackPressedCallback(false)
    {
        override fun handleOnBackPressed()
        {
            // Do nothing.
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view models are assigned only while an activity is present. The safe calls below
        // skip attach without evaluating their arguments when there is no ConnectivityHost.
        activity?.let { nonNullActivity ->
            shopViewModel = ShopViewModel.ShopViewModelFactory(nonNullActivity).obtainViewModel()
            quizzesViewModel = QuizSelectionViewModel.QuizSelectionViewModelFactory(nonNullActivity).getViewModel()
            signInViewModel = SignInViewModel.SignInViewModelFactory(nonNullActivity).obtainViewModel()
        }

        // Register the view models with the activity's listener registry.
        (activity as? ConnectivityHost)?.receiver?.attach(shopViewModel)
        (activity as? ConnectivityHost)?.receiver?.attach(signInViewModel)

        // Passing this as the owner removes the callback when the fragment is destroyed. Because
        // the callback starts disabled, it swallows back presses only while something enables it.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressCallback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_buy_premium, container, false)
    }

    /**
     * The activity is still attached during onDestroy, so the casts resolve to the same receiver
     * used in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()

        // Unregister the view models from the activity's listener registry.
        (activity as? ConnectivityHost)?.receiver?.detach(shopViewModel)
        (activity as? ConnectivityHost)?.receiver?.detach(signInViewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Get UI widgets.
        this.contentLayout = view.findViewById(R.id.content_layout)
        // These lookups come first because the listeners, the padding and the observers below all
        // depend on these fields.
        this.packListLayout = view.findViewById(R.id.pack_inclusions)
        this.inclusionsLayout = view.findViewById(R.id.ticked_inclusions)
        this.premiumPriceCapsule = view.findViewById(R.id.premium_price_capsule)
        this.discountPrecentageLabel = view.findViewById(R.id.savings_badge)
        this.continueButton = view.findViewById(R.id.continue_button)
        this.restoreButton = view.findViewById(R.id.restore_button)
        this.closeButton = view.findViewById(R.id.back_button)
        this.retryButton = view.findViewById(R.id.retry_button)
        this.loadingIndicator = view.findViewById(R.id.loading_indicator)

        // Tint the loading indicator white.
        this.loadingIndicator.indeterminateDrawable.setColorFilter(Color.WHITE,
            PorterDuff.Mode.SRC_IN)

        // Add listeners.
        this.closeButton.setOnClickListener(BuyPremiumClickListener(this, 1))
        // The integer tells the shared listener which button was tapped.
        this.retryButton.setOnClickListener(BuyPremiumClickListener(this, 2))
        this.restoreButton.setOnClickListener(BuyPremiumClickListener(this, 3))

        // If the activity provides a top inset, apply it as the top padding of the content.
        (activity as? ContentInsetProvider)?.let{
            // Only the top padding is replaced. For example, padding of 16 on every side with an
            // inset of 48 becomes left 16, top 48, right 16, bottom 16.
            val currentLeftPadding = this.contentLayout.paddingLeft
            val currentRightPadding = this.contentLayout.paddingRight
            val safeTopPadding = it.insetTop
            this.contentLayout.setPadding(currentLeftPadding, safeTopPadding, currentRightPadding,
                this.contentLayout.paddingBottom)
        }

        // Start observing the view models.
        this.shopViewModel.state.observe(viewLifecycleOwner, BuyPremiumObserver(this, 0))
        // The observer is registered before the shop starts, so it receives every state the shop
        // publishes from the start.
        this.shopViewModel.initialiseShop()
        // Code 1 lets BuyPremiumObserver tell sign-in states apart from the shop states it
        // receives with code 0.
        this.signInViewModel.state.observe(viewLifecycleOwner, BuyPremiumObserver(this, 1))
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
