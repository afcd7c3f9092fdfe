/*
 * Shows the quiz picker as animated bubbles: categories first, then the subcategories of a chosen
 * one, with a header of inventory counts, a profile picture and a banner ad. onCreate gets the
 * quiz selection, shop and achievements view models from factories built on the activity, starts
 * the challenge and friend loads, and registers the back callback. onViewCreated binds the views,
 * gives every control a numbered QuizListClickListener, makes sure a current user is cached, and
 * feeds UI, launch and shop state to numbered QuizListObserver instances. Back presses and
 * dismissals fade the bubbles out before stepping up a level, and the transitioning flag drops
 * input while a fade runs. A tapped quiz is routed through onQuizLoadResponse, which stores the
 * bubble as the pending launcher and either reports a login error or loads the full quiz on the IO
 * dispatcher.
 */
package com.mitenia.triviaquiz.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.Placeholder
import androidx.lifecycle.viewModelScope
import com.google.android.gms.ads.AdSize
import app.listeners.ActivityResultFragment
import app.listeners.ConsumingTouchListener
import app.quiz.cache.ObjectCache
import com.google.firebase.messaging.FirebaseMessaging
import com.mitenia.triviaquiz.widgets.ProfileImageThumbView
import com.mitenia.triviaquiz.widgets.QuizCategoryBubbleLayout
import com.mitenia.triviaquiz.widgets.QuizTopicBubbleView
import com.mitenia.triviaquiz_ao.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.quiz.ui2.QuizListClickListener
import app.quiz.ui2.QuizListObserver
import org.openapitools.client.model.Achievement
import org.openapitools.client.model.QuizDetails
import org.openapitools.client.model.QuizSubcategory
import org.openapitools.client.model.User
import push.PushTokenListener
import results.ResultLauncher
import consent.ActivityAttachListener
import consent.ConnectivityHost
import consent.AdHost
import consent.SoundEffectPlayer
import consent.DismissCallback
import consent.NavigationHelper
import app.quiz.ui.AdHelper
import app.quiz.ui.ViewAnimations
import app.quiz.ui.setState
import viewmodels.AchievementsViewModel
import viewmodels.ClearChosenCategory
import viewmodels.ClearSubcategory
import viewmodels.FriendsViewModel
import viewmodels.SetLaunchState
import viewmodels.loadFullQuiz
import app.state.QuizLaunchState
import viewmodels.QuizSelectionViewModel
import viewmodels.SetEmptyQuizError
import viewmodels.ShopViewModel
import viewmodels.SetErrorStateAction
import consent.NotLoggedInError
import java.util.UUID

/**
 * Of the interfaces listed, only onDismiss (DismissCallback), loadBannerAd and adContainer
 * (AdHost) are implemented in this class body.
 */
class QuizListFragment : ActivityResultFragment(), NavigationHelper,
    DismissCallback, ActivityAttachListener,
    AdHost {

    /**
     * Set just before each 350 ms bubble fade and cleared in that fade's end callback;
     * toggleBubbleSelection, onDismiss and onQuizLoadResponse return at once while it is true, so
     * taps and back presses during a fade are ignored.
     */
    @JvmField var transitioning = false
    @JvmField val scrollTouchListener = ConsumingTouchListener()
    @JvmField var savedCategoryScrollX = -1
    @JvmField var savedSubcategoryScrollX = -1
    @JvmField val pendingNewAchievements = ArrayList<Achievement>()
    /** Set once the categories have played their entry animation. */
    @JvmField var categoriesShown = false

    /**
     * Created disabled, so back presses reach the dispatcher's other handlers until it is enabled;
     * the fades that clear the chosen category switch it off again.
     */
    @JvmField val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            toggleBubbleSelection()
        }
    }

    lateinit var viewModel: QuizSelectionViewModel
    lateinit var shopViewModel: ShopViewModel
    lateinit var achievementsViewModel: AchievementsViewModel
    // Views
    override lateinit var adContainer: FrameLayout
    lateinit var profileImage: ProfileImageThumbView
    lateinit var headingLabel: TextView
    lateinit var headingSubLabel: TextView
    lateinit var bubbleLayout: QuizCategoryBubbleLayout
    lateinit var loadingQuizzesIndicator: ProgressBar
    lateinit var bodyLayout: ViewGroup
    lateinit var scrollView: HorizontalScrollView
    lateinit var retryLoadingButton: ImageButton
    lateinit var gradientPartTop: View
    lateinit var gradientPartBottom: View
    lateinit var backToCategoriesButton: ImageButton
    lateinit var offToSettingsButton: ImageButton
    lateinit var unlockPremiumButton: ImageButton
    lateinit var inventoryRowButtonCoins: ViewGroup
    lateinit var inventoryRowButtonDoubleTimer: ViewGroup
    lateinit var inventoryRowButtonRemoveTwo: ViewGroup
    lateinit var inventoryRowButtonDoubleChance: ViewGroup
    lateinit var inventoryRowCountCoins: TextView
    lateinit var inventoryRowCountDoubleTimer: TextView
    lateinit var inventoryRowCountRemoveTwo: TextView
    lateinit var inventoryRowCountDoubleChance: TextView
    lateinit var bubbleLayoutTopGuide: Placeholder
    lateinit var bubbleLayoutBottomGuide: Placeholder
    lateinit var bubbleLayoutHeightReference: Placeholder
    /**
     * The bubble most recently passed to onQuizLoadResponse, kept even when the user turns out not
     * to be logged in.
     */
    @JvmField var pendingLauncher: ResultLauncher? = null
    @JvmField var stopped = false
    var hasLoaded = false

    /**
     * Fills adContainer with a banner of the given size; a failed load is reported to the view
     * model through the callback.
     */
    override fun loadBannerAd(size: AdSize) {
        AdHelper.loadBanner(adContainer, activity, size) {
            viewModel.reportAdFailure()
        }
    }

    // Height left for the bubble layout once the scroll view padding and the layout's margins are taken off.
    fun bubbleLayoutAvailableHeight(): Int {
        // Example: a reference height of 900 px, scroll paddings of 20 + 20 and layout margins of
        // 10 + 10 leave 900 - 40 - 20 = 840 px.
        val verticalPadding = scrollView.paddingBottom + scrollView.paddingTop
        val params = bubbleLayout.layoutParams as ViewGroup.MarginLayoutParams
        val margins = params.topMargin + params.bottomMargin
        return bubbleLayoutHeightReference.height - verticalPadding - margins
    }

    /**
     * The top guide gets the margin on its bottom and the bottom guide on its top, so both guides
     * move inward by the same amount; the as? casts make this a no-op for params that carry no
     * margins.
     */
    fun setBubbleLayoutGuideMargins(margin: Int) {
        (bubbleLayoutTopGuide.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = margin
        (bubbleLayoutBottomGuide.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = margin
    }

    /** The size of a bubble: the height the bubble layout has (its staggered rows fit in it), or its least size. */
    fun computeBubbleHeight(): Int =
        maxOf(bubbleLayoutAvailableHeight(), resources.getDimensionPixelSize(R.dimen.quiz_bubble_min_size))

    /** A quiz bubble was tapped: the quiz loads, and launches from that bubble. */
    fun openQuiz(view: QuizTopicBubbleView, details: QuizDetails) {
        // The bubble view itself is passed as the ResultLauncher that onQuizLoadResponse stores in
        // pendingLauncher.
        onQuizLoadResponse(this, view, details)
    }

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        val act = activity

        // The view models are lateinit and only assigned here, so the fragment must be attached to
        // an activity at this point or every later use of them throws.
        if (act != null) {
            viewModel = QuizSelectionViewModel.QuizSelectionViewModelFactory(act).getViewModel()
            shopViewModel = ShopViewModel.ShopViewModelFactory(act).obtainViewModel()
            achievementsViewModel = AchievementsViewModel.AchievementsViewModelFactory(act).get()
            // A new list (on start, or from the Quizzes tab) loads the nav badges' counts; one
            // that comes back from a stop reloads them in QuizListObserver.
            viewModel.loadChallenges()
            FriendsViewModel.FriendsViewModelFactory(act).obtainViewModel().refreshFriendRequestsAndFriends()
        }

        // When the host is a ConnectivityHost, its receiver is handed the quiz selection view
        // model.
        val attachable = activity as? ConnectivityHost
        if (attachable != null) {
            attachable.receiver.attach(viewModel)
        }

        // Passing this as the lifecycle owner ties the callback to the fragment, so the dispatcher
        // drops it when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_quiz_list, container, false)
    }

    // The banner onStop drops comes back here, as on the other screens with a banner.
    override fun onResume() {
        super.onResume()
        activity?.let { refreshAds(it) }
    }

    override fun onStop() {
        super.onStop()
        activity?.let { a -> detachAds(a) }
        stopped = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        profileImage = view.findViewById(R.id.profile_pic)
        headingLabel = view.findViewById(R.id.heading_label)
        headingSubLabel = view.findViewById(R.id.heading_sub_label)
        bubbleLayout = view.findViewById(R.id.bubbles_container)
        loadingQuizzesIndicator = view.findViewById(R.id.loading_quizzes)
        bodyLayout = view.findViewById(R.id.body_layout)
        adContainer = view.findViewById(R.id.quiz_list_ad_container)
        scrollView = view.findViewById(R.id.scroll_view)
        retryLoadingButton = view.findViewById(R.id.retry_quizzes_button)
        gradientPartTop = view.findViewById(R.id.gradient_part_top)
        gradientPartBottom = view.findViewById(R.id.gradient_part_bottom)
        backToCategoriesButton = view.findViewById(R.id.list_back_button)
        offToSettingsButton = view.findViewById(R.id.list_settings_button)
        unlockPremiumButton = view.findViewById(R.id.unlock_premium_button)
        bubbleLayoutTopGuide = view.findViewById(R.id.bubble_layout_top_guide)
        bubbleLayoutBottomGuide = view.findViewById(R.id.bubble_layout_bottom_guide)
        bubbleLayoutHeightReference = view.findViewById(R.id.bubble_layout_height_reference)
        inventoryRowButtonCoins = view.findViewById(R.id.list_header_container_coins)
        inventoryRowButtonDoubleTimer = view.findViewById(R.id.list_header_container_double_timer)
        inventoryRowButtonRemoveTwo = view.findViewById(R.id.list_header_container_remove_two)
        inventoryRowButtonDoubleChance = view.findViewById(R.id.list_header_container_double_chance)
        inventoryRowCountCoins = view.findViewById(R.id.list_header_count_coins)
        inventoryRowCountDoubleTimer = view.findViewById(R.id.list_header_count_double_timer)
        inventoryRowCountRemoveTwo = view.findViewById(R.id.list_header_count_remove_two)
        inventoryRowCountDoubleChance = view.findViewById(R.id.list_header_count_double_chance)

        // The loading spinner is tinted white; SRC_IN keeps the drawable's shape and alpha and
        // replaces only its colour.
        val white = androidx.core.content.res.ResourcesCompat.getColor(requireContext().resources, android.R.color.white, null)
        val mode = android.graphics.PorterDuff.Mode.SRC_IN

        val drawable = loadingQuizzesIndicator.indeterminateDrawable
        drawable.setColorFilter(white, mode)
        // One listener class serves nine controls, told apart by the index: 0 for retry through 8
        // for the double chance row.
        retryLoadingButton.setOnClickListener(QuizListClickListener(this, 0))
        scrollView.setOnTouchListener(scrollTouchListener)
        backToCategoriesButton.setOnClickListener(QuizListClickListener(this, 1))
        profileImage.setOnClickListener(QuizListClickListener(this, 2))
        offToSettingsButton.setOnClickListener(QuizListClickListener(this, 3))
        unlockPremiumButton.setOnClickListener(QuizListClickListener(this, 4))
        inventoryRowButtonCoins.setOnClickListener(QuizListClickListener(this, 5))
        inventoryRowButtonDoubleTimer.setOnClickListener(QuizListClickListener(this, 6))
        inventoryRowButtonRemoveTwo.setOnClickListener(QuizListClickListener(this, 7))
        inventoryRowButtonDoubleChance.setOnClickListener(QuizListClickListener(this, 8))
        // Ads attach before the null-activity return below, so the banner is set up even when the
        // rest of the setup is skipped.
        attachAds(requireActivity())

        val hostAct = activity ?: return
        // After this block the cached user is non-null: it is the repository's user, or an empty
        // User when the repository has none.
        if (ObjectCache.currentUser == null) {
            val repoUser = viewModel.accountRepository.getUser()
            ObjectCache.currentUser = repoUser ?: User()
        }

        // The error state is reset before the observers attach, so their first delivery does not
        // show an error left over from an earlier view.
        viewModel.uiState.setState(SetEmptyQuizError)

        // The view model outlives the view, so this flag lets the push token be sent once per view
        // model rather than on every recreation; it is set even when the user has no uuid, so that
        // case is not retried.
        if (!viewModel.pendingReviewFlag) {
            val user = ObjectCache.currentUser
            val uid = user?.uuid
            if (uid != null) {
                val repo = viewModel.settingsRepository
                FirebaseMessaging.getInstance().token.addOnCompleteListener(PushTokenListener(repo, uid))
            }
            viewModel.pendingReviewFlag = true
        }

        // Bound to viewLifecycleOwner so the observers stop with the view; indexes 0, 1 and 2 mark
        // UI state, launch state and shop state.
        viewModel.uiState.observe(viewLifecycleOwner, QuizListObserver(this, 0))
        viewModel.launchState.observe(viewLifecycleOwner, QuizListObserver(this, 1))
        // The quiz load starts only after the UI and launch observers are in place, so its result
        // is delivered to them.
        viewModel.loadQuizData()
        shopViewModel.state.observe(viewLifecycleOwner, QuizListObserver(this, 2))
        viewModel.isFirstSignedInInstance(hostAct.application)
    }

    /**
     * Back goes up one level: with a subcategory chosen it clears only that and keeps backCallback
     * on for the next press; otherwise it clears the category, disables the callback and fades out
     * the back button.
     */
    fun toggleBubbleSelection() {
        if (transitioning) {
            return
        }

        // An id that matches no subcategory in any category leaves selectedSubcategory null, so
        // the category level is cleared as if no subcategory were chosen.
        val selectedUuid = viewModel.uiState.value?.chosenSubcategoryId
        var selectedSubcategory: QuizSubcategory? = null

        if (selectedUuid != null) {
            // The id is parsed as a UUID, so a non-null id that is not in UUID form
            // throws IllegalArgumentException here.
            val uuid = UUID.fromString(selectedUuid)
            val categoryList = viewModel.uiState.value?.categories
            if (categoryList != null) {
                for (category in categoryList) {
                    val subcategoryList = category.subcategories
                    if (subcategoryList != null) {
                        // UUIDs are compared by value, and the first match found across the
                        // categories, in list order, is used.
                        val match = subcategoryList.firstOrNull { sub -> sub.uuid == uuid }
                        if (match != null) {
                            selectedSubcategory = match
                            break
                        }
                    }
                }
            }
        }

        if (selectedSubcategory != null) {
            transitioning = true
            // The old bubbles stay on screen while they fade to INVISIBLE; they are removed and
            // the state is changed only when the animation ends, and the flag is cleared last.
            ViewAnimations.fadeOut(bubbleLayout, View.INVISIBLE, 350L) {
                bubbleLayout.removeAllViews()
                viewModel.uiState.setState(ClearSubcategory)
                transitioning = false
            }
            return
        }

        transitioning = true
        // Same fade for the category level; the back button fades out only after the state has
        // been cleared and the flag reset.
        ViewAnimations.fadeOut(bubbleLayout, View.INVISIBLE, 350L) {
            bubbleLayout.removeAllViews()
            viewModel.uiState.setState(ClearChosenCategory)
            backCallback.isEnabled = false
            transitioning = false
            ViewAnimations.fadeOut(backToCategoriesButton)
        }
    }

    /**
     * Unlike toggleBubbleSelection, this does not check for a chosen subcategory: with any
     * category chosen it goes straight to ClearChosenCategory, and without one it does nothing.
     */
    override fun onDismiss() {
        if (transitioning) {
            return
        }

        val selectedCategory = viewModel.getChosenCategory()
        if (selectedCategory != null) {
            transitioning = true
            ViewAnimations.fadeOut(bubbleLayout, View.INVISIBLE, 350L) {
                bubbleLayout.removeAllViews()
                viewModel.uiState.setState(ClearChosenCategory)
                backCallback.isEnabled = false
                transitioning = false
                ViewAnimations.fadeOut(backToCategoriesButton)
            }
        }
    }

    /**
     * Nothing is done while the fragment is detached.
     */
    fun refreshShopState() {
        activity ?: return
        shopViewModel.initialiseShop()
    }

    companion object {
        @JvmStatic
        fun onQuizLoadResponse(fragment: QuizListFragment, launcher: ResultLauncher, details: QuizDetails) {
            if (fragment.transitioning) {
                return
            }

            // Stored before the login check, so the launcher is replaced even on the error path.
            fragment.pendingLauncher = launcher
            val quizSelectionViewModel = fragment.viewModel
            val quizId: UUID = details.uuid

            // getLoggedIn may return null, which counts as not logged in; the topic selection
            // sound below plays in both branches, and only when the host activity is a
            // SoundEffectPlayer.
            if (quizSelectionViewModel.getLoggedIn() != true) {
                quizSelectionViewModel.uiState.setState(SetErrorStateAction(NotLoggedInError()))
            } else {
                quizSelectionViewModel.launchState.setState(SetLaunchState(QuizLaunchState.LaunchState.PREPARING))
                // A missing login token is passed on as null rather than stopping the load.
                val token = quizSelectionViewModel.accountRepository.getLoginToken()?.token
                // The load runs in the view model's scope on the IO dispatcher, so it continues
                // past the fragment's view; the coroutine's own scope is handed to loadFullQuiz.
                quizSelectionViewModel.viewModelScope.launch(Dispatchers.IO) { loadFullQuiz(quizSelectionViewModel, token, quizId, this) }
            }

            (fragment.activity as? SoundEffectPlayer)?.play(
                fragment.viewModel.isSoundEnabled(),
                R.raw.topic_selection,
            )
        }
    }
}
