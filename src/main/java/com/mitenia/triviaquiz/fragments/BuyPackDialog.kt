/*
 * Shows a dialog offering to buy the quiz pack of one category, whose UUID comes from the
 * navigation arguments, and starts that purchase as soon as the view is bound. onCreate takes both
 * view models from the activity. onViewCreated binds the views, fills the category bubble and the
 * highlighted texts, and sets the button listeners. It then clears the shop's selected SKU,
 * observes the shop state through a StateDispatcher and calls startPurchase. startPurchase picks
 * the category's SKU and either selects stored store details in the shop state, or counts a
 * pending request and fetches the details through launchBillingFlow, which returns to the main
 * thread to update the state and start the store purchase.
 */
package com.mitenia.triviaquiz.fragments

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.viewModelScope
import app.quiz.ui2.BuyPackClickListener
import app.quiz.ui2.BuyPackDialogArgs
import app.quiz.ui.applyToValue
import app.quiz.ui.setState
import com.mitenia.triviaquiz.widgets.SimpleCategoryBubbleView
import com.mitenia.triviaquiz_ao.R
import consent.NavigationHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.dispatch.StateDispatcher
import app.state.ShopState
import consent.MessageError
import viewmodels.QuizSelectionViewModel
import viewmodels.QuizSelectionViewModel.QuizSelectionViewModelFactory
import viewmodels.SetSelectedSku
import viewmodels.ClearSelectedSku
import viewmodels.AddPendingRequest
import viewmodels.ShopViewModel
import viewmodels.ShopViewModel.ShopViewModelFactory
import java.util.UUID

class BuyPackDialog : DialogFragment(), NavigationHelper {
    /**
     * Parsed once, on first access; null when the fragment has no arguments bundle, and then
     * onViewCreated and startPurchase do nothing beyond binding views.
     */
    val args: BuyPackDialogArgs? by lazy {
        arguments?.let {
            BuyPackDialogArgs.fromBundle(it)
        }
    }

    /**
     * Assigned in onCreate and read by onViewCreated and startPurchase, which run later.
     */
    lateinit var viewModel: QuizSelectionViewModel
    lateinit var shopViewModel: ShopViewModel

    private lateinit var imageParent: ViewGroup
    private lateinit var categoryBubble: SimpleCategoryBubbleView
    private lateinit var challengeUnlockAdvert: TextView
    private lateinit var quizPackAdvert: TextView
    private lateinit var promotePremiumText: TextView
    lateinit var packPriceCapsule: TextView
    lateinit var premiumPriceCapsule: TextView
    private lateinit var unlockPremiumButton: ImageButton
    private lateinit var closeButton: ImageButton
    lateinit var confirmButton: ImageButton
    lateinit var retryButton: ImageButton
    lateinit var loadingSkuIndicator: ProgressBar

    /**
     * Needs the view models from onCreate. A malformed categoryUuid makes UUID.fromString throw
     * instead of showing the failure toast.
     */
    fun startPurchase() {
        // Shows the generic SKU failure toast, and is silently skipped when no activity is
        // attached.
        fun doFail() {
            activity?.resources?.getString(R.string.err_generic_sku_failure)
                ?.let { msg -> activity?.let { Toast.makeText(it, msg, Toast.LENGTH_SHORT).show() } }
        }

        args?.categoryUuid?.let { uuid ->
            UUID.fromString(uuid).let {
                // Keeps the category's IAPs whose SKU is listed by exactly one category in the UI
                // state, and accepts the result only if exactly one IAP remains. For example, with
                // IAPs A and B where A also belongs to another category, A counts 2 and B counts
                // 1, so B's SKU is chosen; if both counted 1, or neither did, the SKU is null. A
                // missing category, IAP list or category list also gives null.
                val sku = viewModel.findCategoryByUuid(it)?.iaps?.let { iaps ->
                    viewModel.uiState.value?.categories?.let { categories ->
                        // get the only iap which is a singleton from this category
                        iaps.filter { iap ->
                            categories.filter { category ->
                                category.iaps?.any { iapFilter ->
                                    iapFilter.sku == iap.sku
                                } == true
                            }.size == 1
                        }.takeIf { singletons -> singletons.size == 1 }?.get(0)
                    }
                }?.sku

                // Every null case ends in the toast alone; the shop state is left unchanged.
                if (sku == null) {
                    doFail()
                } else {
                    // The retry message is read here and handed to launchBillingFlow as its
                    // failure message; without an activity nothing happens.
                    activity?.resources?.getString(R.string.shop_failed_please_retry)?.let { error ->
                        fun doPurchase() {
                            // The launch is tied to the view model's scope, not to this dialog's
                            // lifecycle; launchBillingFlow switches back to the main thread
                            // itself.
                            shopViewModel.viewModelScope.launch(Dispatchers.IO) {
                                shopViewModel.launchBillingFlow(sku, error)
                            }
                        }

                        // use the stored sku details, or request them when the store has none
                        shopViewModel.state.value?.skuDetails?.find { details ->
                            details.sku == sku
                        }?.also {
                            // Details already in the state are selected directly; this branch
                            // starts no fetch and adds no pending request.
                            applyToValue(
                                target = shopViewModel.state,
                                SetSelectedSku(it)
                            )
                        } ?: run {
                            // The pending count is raised before the fetch is launched, and
                            // launchBillingFlow lowers it again whether or not details arrive, so
                            // these two calls stay paired.
                            applyToValue(
                                target = shopViewModel.state, AddPendingRequest
                            )

                            doPurchase()
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no activity attached, the lateinit view models stay unset and the first later read
        // of either throws.
        activity?.let { activity ->
            viewModel = QuizSelectionViewModelFactory(activity).getViewModel()
            shopViewModel = ShopViewModelFactory(activity).obtainViewModel()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Clearing both the window and the decor backgrounds leaves only the inflated layout's own
        // drawing visible.
        dialog?.window?.let { w ->
            w.setBackgroundDrawableResource(android.R.color.transparent)

            // ensure the decor is transparent
            w.decorView.setBackgroundResource(android.R.color.transparent)
        }

        // attachToRoot is false because the DialogFragment places the returned view in its dialog
        // itself.
        return inflater.inflate(R.layout.fragment_buy_pack_dialog, container, false)
    }

    override fun onResume() {
        super.onResume()

        // make dialog fill window with constraints
        resources.getDimensionPixelSize(R.dimen.pack_dialog_corner_radius).also { pad ->
            val params = dialog?.window?.attributes
            // The corner-radius dimension doubles as a side margin on each side: on a 1080 px wide
            // display with a 24 px radius, the dialog is 1032 px wide. The attributes are then
            // reassigned so that the window applies the new width.
            params?.width = resources.displayMetrics.widthPixels - (2 * pad)

            dialog?.window?.attributes = params
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.apply {
            imageParent = findViewById(R.id.category_image_parent)
            categoryBubble = findViewById(R.id.category_image_bubble)
            challengeUnlockAdvert = findViewById(R.id.challenge_requires_unlock_message)
            quizPackAdvert = findViewById(R.id.ask_for_purchase)
            promotePremiumText = findViewById(R.id.buy_pack_buy_premium_and_get_this)
            packPriceCapsule = findViewById(R.id.price_capsule)
            premiumPriceCapsule = findViewById(R.id.premium_price_capsule)
            unlockPremiumButton = findViewById(R.id.unlock_premium_button)
            closeButton = findViewById(R.id.close_button)
            confirmButton = findViewById(R.id.confirm_button)
            retryButton = findViewById(R.id.retry_button)
            loadingSkuIndicator = findViewById(R.id.loading_sku_indicator)
        }

        // When the args are missing or no category matches the UUID, the views stay bound, but no
        // listener is set and no purchase starts.
        args?.categoryUuid?.let { categoryUuid ->
            UUID.fromString(categoryUuid).let { uuid ->
                viewModel.findCategoryByUuid(uuid)?.let { category ->
                    val bubbleSize = resources.getDimensionPixelSize(R.dimen.pack_dialog_bubble_size)
                    val fringeSize = resources.getDimensionPixelSize(R.dimen.pack_dialog_bubble_blur_extent)

                    categoryBubble.apply {
                        setInnerMargins(fringeSize)
                        setBlurGradient(fringeSize, bubbleSize)
                        bindCategory(category, bubbleSize, imageParent)
                    }

                    // A pending challenge message shows the unlock advert; without one, the advert
                    // is removed from the layout.
                    args?.pendingChallengeMessage?.also { message ->
                        challengeUnlockAdvert.apply {
                            text = message
                            visibility = View.VISIBLE
                        }
                    } ?: run {
                        challengeUnlockAdvert.visibility = View.GONE
                    }

                    category.name.also { categoryName ->
                        val questionText = resources.getString(R.string.buy_pack_would_you_like, categoryName)
                        // indexOf gives -1 when the formatted string does not hold the name
                        // verbatim; then neither text is highlighted and both views keep their
                        // layout text.
                        val start = questionText.indexOf(categoryName)
                        var spannable: SpannableString?
                        val appBackground = ResourcesCompat.getColor(resources, R.color.appBackground, null)

                        if (start >= 0) {
                            spannable = SpannableString(questionText).apply {
                                // The span covers the name exactly: a six-character name found at
                                // index 15 is coloured from 15 up to 21, end excluded, and
                                // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
                                // uncoloured.
                                setSpan(
                                    ForegroundColorSpan(appBackground),
                                    start, start + categoryName.length,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }

                            quizPackAdvert.text = spannable

                            // highlight Premium parts
                            val premiumText = resources.getString(R.string.buy_pack_buy_premium_and_get_this)
                            val substring1 =
                                resources.getString(R.string.buy_pack_buy_premium_and_get_this_substring_1)
                            val substring2 =
                                resources.getString(R.string.buy_pack_buy_premium_and_get_this_substring_2)

                            // Both substrings must be found before the premium text is replaced,
                            // and only the first occurrence of each is coloured.
                            premiumText.indexOf(substring1).also { sub1start ->
                                if (sub1start >= 0) {
                                    premiumText.indexOf(substring2).also { sub2start ->
                                        if (sub2start >= 0) {
                                            spannable = SpannableString(premiumText).apply {
                                                setSpan(
                                                    ForegroundColorSpan(appBackground),
                                                    sub1start, sub1start + substring1.length,
                                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                                )

                                                setSpan(
                                                    ForegroundColorSpan(appBackground),
                                                    sub2start, sub2start + substring2.length,
                                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                                )
                                            }

                                            promotePremiumText.text = spannable
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // All three buttons share the BuyPackClickListener type, told apart by the
                    // index passed along with this dialog.
                    unlockPremiumButton.setOnClickListener(
                        BuyPackClickListener(this, 0)
                    )
                    closeButton.setOnClickListener(
                        BuyPackClickListener(this, 1)
                    )
                    retryButton.setOnClickListener(
                        BuyPackClickListener(this, 2)
                    )

                    // put the shop into its loading state
                    applyToValue(shopViewModel.state, ClearSelectedSku)

                    // Observation follows the fragment's own lifecycle and begins before
                    // startPurchase, so the dispatcher receives the selections and errors that the
                    // purchase path writes.
                    shopViewModel.apply {
                        // observe the shop state for change
                        state.observe(this@BuyPackDialog, StateDispatcher(this@BuyPackDialog))
                    }

                    // this will trigger the buy sequence
                    startPurchase()
                }
            }
        }
    }
}

/**
 * Looks up the store's details of the pack's SKU, selects them in the shop state and starts the
 * store's purchase of the pack; the pending request the dialog counted ends either way, and a
 * failed lookup shows the given message.
 */
private suspend fun ShopViewModel.launchBillingFlow(sku: String, failureMessage: String) {
    // Runs on the caller's IO dispatcher; takes the first details in the first component of the
    // repository's result, or null when that is null or empty.
    val skuDetails = repository.getSkuDetails(listOf(sku)).first?.firstOrNull()
    // The state writes and the purchase call both happen on the main thread.
    withContext(Dispatchers.Main) {
        state.setState {
            ShopState(this).also {
                // Undoes the AddPendingRequest from startPurchase on both outcomes.
                it.decrementPending()
                if (skuDetails == null) it.withError(MessageError(failureMessage))
                else it.selectedSku = skuDetails
            }
        }
        // The purchase starts only once the state holds the selected details, and never after a
        // failed lookup.
        skuDetails?.let { makePurchase(it) }
    }
}
