/*
 * Shows a leaderboard that switches between a global ranking and a friends-only ranking, along
 * with the user's own rank and a banner ad. onViewCreated picks the starting mode from the
 * navigation arguments only once, and later view recreation keeps that mode. toggleLeaderboard
 * flips the mode. Both paths set the toggle buttons so that only the inactive mode is clickable,
 * then ask LeaderboardViewModel to load. The view model is attached to the activity's connectivity
 * receiver between onCreate and onDestroy.
 */
package com.mitenia.triviaquiz.fragments

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import app.dispatch.StateDispatcher
import app.quiz.cache.ObjectCache
import app.quiz.ui.AdHelper
import app.quiz.ui.setState
import app.quiz.ui2.LeaderboardClickListener
import app.quiz.ui2.LeaderboardFragmentArgs
import app.ui.adapters.LeaderboardAdapter
import com.google.android.gms.ads.AdSize
import com.google.android.material.appbar.AppBarLayout
import com.mitenia.triviaquiz.GameActivity
import com.mitenia.triviaquiz.widgets.LeaderboardListView
import com.mitenia.triviaquiz.widgets.QuizRankingView
import com.mitenia.triviaquiz_ao.R
import consent.ConnectivityHost
import consent.AdHost
import consent.SoundEffectPlayer
import consent.DismissCallback
import consent.NavigationHelper
import org.openapitools.client.model.User
import viewmodels.KeepState
import viewmodels.LeaderboardViewModel

class LeaderboardFragment : Fragment(), NavigationHelper, DismissCallback, AdHost {

    override lateinit var adContainer: FrameLayout

    lateinit var viewModel: LeaderboardViewModel

    lateinit var appBar: AppBarLayout

    lateinit var leaderboardListView: LeaderboardListView
    lateinit var myProfileRank: QuizRankingView

    lateinit var globalToggle: ImageButton
    lateinit var friendsToggle: ImageButton

    lateinit var backButton: ImageButton

    lateinit var noFriendsMessage: TextView

    /**
     * True for the global ranking, false for friends; it lives on the fragment, so it survives the
     * view being destroyed and rebuilt.
     */
    @JvmField
    var isGlobal: Boolean = true
    var initialized = false

    /**
     * Null when the fragment was created without an arguments bundle; the bundle is parsed once,
     * on first access.
     */
    private val args: LeaderboardFragmentArgs? by lazy {
        arguments?.let { LeaderboardFragmentArgs.fromBundle(it) }
    }

    private val backPressCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() { activity?.onBackPressed() }
    }

    /**
     * Clears the adapter's entries first, so rows from the previous mode are not shown while the
     * new mode loads.
     */
    fun toggleLeaderboard() {
        (leaderboardListView.recyclerView.adapter as? LeaderboardAdapter)?.apply {
            entries = emptyList()
            notifyDataSetChanged()
        }

        isGlobal = isGlobal.not()

        if (isGlobal) {
            (activity as? SoundEffectPlayer)?.let {
                it.play(viewModel.session.isSoundEnabled(), R.raw.leaderboard_toggle_global)
            }

            // Only the button for the other mode stays enabled, so tapping the current one cannot
            // flip the mode.
            globalToggle.isEnabled = false
            friendsToggle.isEnabled = true

            noFriendsMessage.visibility = View.GONE

            viewModel.loadLeaderboard()
        } else {
            (activity as? SoundEffectPlayer)?.let {
                it.play(viewModel.session.isSoundEnabled(), R.raw.leaderboard_toggle_friends)
            }

            globalToggle.isEnabled = true
            friendsToggle.isEnabled = false

            // Hidden on every switch, in friends mode as well; nothing in this method shows it
            // again.
            noFriendsMessage.visibility = View.GONE

            viewModel.loadFriendsLeaderboard()
        }
    }

    override fun loadBannerAd(adSize: AdSize) {
        // The lambda reports an ad failure with the session's login token, which may be null.
        AdHelper.loadBanner(adContainer, activity, adSize) { viewModel.eventReporter.reportAdFailure(viewModel.session.getLoginToken()?.token) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity?.let { viewModel = LeaderboardViewModel.Factory(it).obtainViewModel() }

        (activity as? ConnectivityHost)?.receiver?.attach(viewModel)

        requireActivity().onBackPressedDispatcher.addCallback(this, backPressCallback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_leaderboard, container, false)

    override fun onDestroy() {
        super.onDestroy()
        (activity as? ConnectivityHost)?.receiver?.detach(viewModel)
    }

    override fun onResume() {
        super.onResume()
        activity?.let { refreshAds(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        appBar = view.findViewById<AppBarLayout>(R.id.collapsible_appbar)

        leaderboardListView = view.findViewById<LeaderboardListView>(R.id.leaderboard_list_view)
        myProfileRank = view.findViewById<QuizRankingView>(R.id.my_leaderboard_ranking)

        globalToggle = view.findViewById<ImageButton>(R.id.toggle_global)
        friendsToggle = view.findViewById<ImageButton>(R.id.toggle_friends)

        backButton = view.findViewById<ImageButton>(R.id.back_button)

        noFriendsMessage = view.findViewById<TextView>(R.id.no_friends_message)

        view.findViewById<FrameLayout>(R.id.ad_banner_container).also { adContainer = it }

        attachAds(requireActivity())

        // outlineProvider exists from API 21; setting it to null drops the outline that the app
        // bar's elevation shadow is drawn from.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) appBar.outlineProvider = null

        // Only the first view creation reads the arguments. For example, with startAtFriends true,
        // isGlobal becomes false and the friends ranking loads. A later toggle to global is then
        // kept when the view is rebuilt.
        if (!initialized) {
            initialized = true
            isGlobal = args?.let { !it.startAtFriends } ?: true
        }

        // Guarantees a non-null cached user, falling back to an empty User when the session has
        // none.
        if (ObjectCache.currentUser == null) {
            ObjectCache.currentUser = viewModel.session.getUser() ?: User()
        }

        // The state is set to KeepState before either load starts.
        viewModel.state.setState(KeepState)

        if (isGlobal) {
            globalToggle.isEnabled = false
            friendsToggle.isEnabled = true

            viewModel.loadLeaderboard()
        } else {
            globalToggle.isEnabled = true
            friendsToggle.isEnabled = false

            viewModel.loadFriendsLeaderboard()
        }

        // Observed once the load has replaced the state, so a user selected before (whose profile
        // was opened) is not opened again on the way back.
        viewModel.state.observe(viewLifecycleOwner, StateDispatcher(this))

        // The back button is shown and wired only when the host is GameActivity; elsewhere it
        // keeps the visibility set by the layout.
        if (activity is GameActivity) {
            backButton.visibility = View.VISIBLE
            backButton.setOnClickListener(LeaderboardClickListener(this, 0))
        }

        globalToggle.setOnClickListener(LeaderboardClickListener(this, 1))
        friendsToggle.setOnClickListener(LeaderboardClickListener(this, 2))
    }

    /**
     * Scrolls the leaderboard back to its first row.
     */
    override fun onDismiss() { leaderboardListView.recyclerView.smoothScrollToPosition(0) }
}
