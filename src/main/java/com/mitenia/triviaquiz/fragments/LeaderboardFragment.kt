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
import app.quiz.ui.applyToValue
import app.quiz.ui2.LeaderboardFragmentArgs
import app.ui.adapters.LeaderboardAdapter
import com.google.android.gms.ads.AdSize
import com.google.android.material.appbar.AppBarLayout
import com.mitenia.triviaquiz.GameActivity
import com.mitenia.triviaquiz.widgets.LeaderboardListView
import com.mitenia.triviaquiz.widgets.QuizRankingView
import com.mitenia.triviaquiz_ao.R
import consent.ActivityWithActionBar
import consent.AdHost
import consent.AnimationHost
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
    lateinit var myRankingView: QuizRankingView

    lateinit var globalToggle: ImageButton
    lateinit var friendsToggle: ImageButton

    lateinit var backButton: ImageButton

    lateinit var noFriendsMessage: TextView

    var isGlobal: Boolean = true
    var initialized = false

    private val args: LeaderboardFragmentArgs? by lazy {
        arguments?.let { LeaderboardFragmentArgs.fromBundle(it) }
    }

    private val backPressCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() { activity?.onBackPressed() }
    }

    fun toggleLeaderboard() {
        (leaderboardListView.recyclerView.adapter as? LeaderboardAdapter)?.apply {
            entries = emptyList()
            notifyDataSetChanged()
        }

        isGlobal = isGlobal.not()

        if (isGlobal) {
            (activity as? AnimationHost)?.let {
                val session = viewModel.session

                it.animate(session.isSoundEnabled(), R.raw.leaderboard_toggle_global)
            }

            globalToggle.isEnabled = false
            friendsToggle.isEnabled = true

            noFriendsMessage.visibility = View.GONE

            viewModel.loadLeaderboard()
        } else {
            (activity as? AnimationHost)?.let {
                val session = viewModel.session

                it.animate(session.isSoundEnabled(), R.raw.leaderboard_toggle_friends)
            }

            globalToggle.isEnabled = true
            friendsToggle.isEnabled = false

            noFriendsMessage.visibility = View.GONE

            viewModel.loadFriendsLeaderboard()
        }
    }

    override fun loadBannerAd(adSize: AdSize) {
        AdHelper.loadBanner(adContainer, activity, adSize) { viewModel.userApi.loadUser(viewModel.session.loginToken()?.token) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity?.let { viewModel = LeaderboardViewModel.Factory(it).obtainViewModel() }

        (activity as? ActivityWithActionBar)?.receiver?.attach(viewModel)

        requireActivity().onBackPressedDispatcher.addCallback(this, backPressCallback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_leaderboard, container, false)

    override fun Y() {
        super.Y()
        (activity as? ActivityWithActionBar)?.receiver?.detach(viewModel)
    }

    override fun f0() {
        super.f0()
        activity?.let { refreshAds(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        appBar = view.findViewById<AppBarLayout>(R.id.collapsible_appbar)

        leaderboardListView = view.findViewById<LeaderboardListView>(R.id.leaderboard_list_view)
        myRankingView = view.findViewById<QuizRankingView>(R.id.my_leaderboard_ranking)

        globalToggle = view.findViewById<ImageButton>(R.id.toggle_global)
        friendsToggle = view.findViewById<ImageButton>(R.id.toggle_friends)

        backButton = view.findViewById<ImageButton>(R.id.back_button)

        noFriendsMessage = view.findViewById<TextView>(R.id.no_friends_message)

        view.findViewById<FrameLayout>(R.id.ad_banner_container).also { adContainer = it }

        attachAds(requireActivity())

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) appBar.outlineProvider = null

        if (!initialized) {
            initialized = true
            isGlobal = args?.let { !it.startAtFriends } ?: true
        }

        if (ObjectCache.currentUser == null) {
            ObjectCache.currentUser = viewModel.session.user() ?: User()
        }

        viewModel.state.applyToValue(KeepState)

        viewModel.state.observe(this, StateDispatcher(this))

        if (isGlobal) {
            globalToggle.isEnabled = false
            friendsToggle.isEnabled = true

            viewModel.loadLeaderboard()
        } else {
            globalToggle.isEnabled = true
            friendsToggle.isEnabled = false

            viewModel.loadFriendsLeaderboard()
        }

        if (activity is GameActivity) {
            backButton.visibility = View.VISIBLE
            backButton.setOnClickListener { navigateBack() }
        }

        globalToggle.setOnClickListener { toggleLeaderboard() }
        friendsToggle.setOnClickListener { toggleLeaderboard() }
    }

    override fun onDismiss() { leaderboardListView.recyclerView.i0(0) }

    companion object {
        const val DEFAULT_ID = 0
    }
}
