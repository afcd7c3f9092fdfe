/*
 * Shows the player's friends list in a RecyclerView driven by a FriendsViewModel, with a banner ad
 * above it. The view model is obtained in onCreate and attached to the host activity's
 * connectivity receiver, then detached again in onDestroy. onViewCreated binds the views, attaches
 * ads, wires the adapter and buttons, and starts a refresh of friend requests and friends. State
 * changes then come back to this fragment through a StateDispatcher.
 */
package com.mitenia.triviaquiz.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.StateDispatcher
import app.quiz.ui.AdHelper
import app.quiz.ui2.FriendsListClickListener
import app.ui.adapters.FriendsAdapter
import com.google.android.gms.ads.AdSize
import com.mitenia.triviaquiz_ao.R
import consent.ConnectivityHost
import consent.AdHost
import consent.DismissCallback
import consent.NavigationHelper
import viewmodels.FriendsViewModel

class FriendsListFragment: Fragment(), NavigationHelper, DismissCallback, AdHost {

    override lateinit var adContainer: FrameLayout

    /**
     * Shared by the adapter, the ad callback and the connectivity receiver, so it must be set in
     * onCreate before any of them use it.
     */
    lateinit var viewModel: FriendsViewModel

    lateinit var loadingIndicator: ProgressBar
    lateinit var recyclerView: RecyclerView
    lateinit var addFriendButton: ImageButton
    lateinit var noDataUi: ViewGroup
    lateinit var noDataMessage: TextView
    lateinit var retryButton: ImageButton

    /**
     * Created disabled, so it does not take back presses until something enables it.
     */
    private val backPressCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() { activity?.onBackPressed() }
    }

    override fun loadBannerAd(adSize: AdSize) {
        AdHelper.loadBanner(adContainer, activity, adSize) { viewModel.refresh() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity?.let { viewModel = FriendsViewModel.FriendsViewModelFactory(it).obtainViewModel() }

        (activity as? ConnectivityHost)?.receiver?.attach(viewModel)

        // Registered with this fragment as lifecycle owner, so the dispatcher drops the callback
        // when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressCallback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_friends_list, container, false)

    override fun onDestroy() {
        super.onDestroy()
        (activity as? ConnectivityHost)?.receiver?.detach(viewModel)
    }

    override fun onResume() {
        super.onResume()
        activity?.let { refreshAds(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<FrameLayout>(R.id.ad_banner_container).also { adContainer = it }

        loadingIndicator = view.findViewById<ProgressBar>(R.id.loading_indicator)
        recyclerView = view.findViewById<RecyclerView>(R.id.friends_list_recycler)
        addFriendButton = view.findViewById<ImageButton>(R.id.add_friend_button)
        noDataUi = view.findViewById<ViewGroup>(R.id.no_data_ui)
        noDataMessage = view.findViewById<TextView>(R.id.no_data_message)
        retryButton = view.findViewById<ImageButton>(R.id.retry_button)

        // adContainer is assigned above first, because loadBannerAd reads that lateinit field and
        // would throw if it ran before the assignment.
        attachAds(requireActivity())

        recyclerView.adapter = FriendsAdapter(recyclerView, viewModel)
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        // Both buttons use a FriendsListClickListener and are told apart by the code passed with
        // it: 0 here and 1 for retry.
        addFriendButton.setOnClickListener(FriendsListClickListener(this, 0))

        viewModel.refreshFriendRequestsAndFriends()
        // Bound to viewLifecycleOwner, so the observer stops when the view is torn down while the
        // fragment and view model live on.
        viewModel.state.observe(viewLifecycleOwner, StateDispatcher(this))

        retryButton.setOnClickListener(FriendsListClickListener(this, 1))
    }

    /**
     * Scrolls the list back to its first row.
     */
    override fun onDismiss() { recyclerView.smoothScrollToPosition(0) }
}
