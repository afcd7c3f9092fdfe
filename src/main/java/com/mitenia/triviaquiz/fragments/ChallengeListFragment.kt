package com.mitenia.triviaquiz.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import consent.AdHost
import consent.DismissCallback
import consent.NavigationHelper

import app.listeners.ActivityResultFragment
import app.quiz.ui.AdHelper
import app.quiz.ui2.ChallengeListClickListener
import app.dispatch.StateDispatcher
import app.ui.adapters.ChallengeListAdapter

import viewmodels.QuizSelectionViewModel

import com.mitenia.triviaquiz.GameActivity
import com.mitenia.triviaquiz_ao.R

import com.google.android.gms.ads.AdSize

/**
 * Lists challenges with a banner ad, optionally hiding play buttons, and shows a back button only
 * inside GameActivity.
 */
class ChallengeListFragment : ActivityResultFragment, NavigationHelper,
    DismissCallback, AdHost {

    lateinit var viewModel : QuizSelectionViewModel
    lateinit var listRecycler : RecyclerView
    lateinit var loadingIndicator : ProgressBar
    lateinit var noDataUi : ViewGroup
    lateinit var noDataMessage : TextView
    lateinit var retryButton : ImageButton
    lateinit var backButton : ImageButton
    override lateinit var adContainer : FrameLayout
    @JvmField
    var adapter : ChallengeListAdapter? = null

    constructor() : super()

    /**
     * The flag goes into arguments rather than a field, so it survives the fragment being
     * recreated through the no-argument constructor.
     */
    constructor(hidePlayButtons : Boolean) : this() {
        val args = Bundle()
        args.putBoolean("HidePlayButtons", hidePlayButtons)
        this.arguments = args
    }

    override fun loadBannerAd(adSize: AdSize) {
        // The trailing lambda is handed to the ad helper, which decides when it runs.
        AdHelper.loadBanner(this.adContainer, this.activity, adSize) {
            viewModel.reportAdFailure()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity?.let { nonNullActivity ->
            viewModel = QuizSelectionViewModel.QuizSelectionViewModelFactory(nonNullActivity).getViewModel()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_challenge_list, container, false)
    }

    /**
     * Each resume refreshes the banner, skipped when detached.
     */
    override fun onResume() {
        super.onResume()
        activity?.let {
            refreshAds(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Read whether the play buttons should be hidden.
        val hidePlayButtons = this.arguments?.getBoolean("HidePlayButtons") ?: false

        // Get UI components.
        this.listRecycler = view.findViewById(R.id.list_recycler)

        // Reuse the existing adapter when the view is recreated.
        if (adapter == null) {
            // The adapter outlives the view, so hidePlayButtons is only read on first creation;
            // later argument changes are ignored.
            adapter = ChallengeListAdapter(viewModel, hidePlayButtons)
        }

        // Initialise the recycler.
        this.listRecycler.setLayoutManager(LinearLayoutManager(requireContext(),
            RecyclerView.VERTICAL, false))
        this.listRecycler.setAdapter(this.adapter)

        // Get UI components.
        this.loadingIndicator = view.findViewById(R.id.loading_indicator)
        // The ad container must be assigned before attachAds, since getAdContainer reads the
        // lateinit field.
        this.noDataUi = view.findViewById(R.id.no_data_ui)
        this.noDataMessage = view.findViewById(R.id.no_data_message)
        this.retryButton = view.findViewById(R.id.retry_button)
        this.backButton = view.findViewById(R.id.back_button)

        // Get the ad container.
        this.adContainer = view.findViewById(R.id.ad_banner_container)

        // Attach the ad host to the activity.
        attachAds(this.requireActivity())

        // Load the challenges.
        // The new state no longer holds a challenger whose profile was opened before, so it is
        // not opened again on the way back.
        this.viewModel.loadChallenges()

        // Observe state changes on the view model.
        // Observing with the view as owner ties delivery to its lifecycle rather than the
        // fragment's.
        this.viewModel.uiState.observe(viewLifecycleOwner, StateDispatcher(this))

        // Initialise the back button for the case when we're being hosted by the GameActivity.
        if (this.activity is GameActivity) {
            // Outside GameActivity the back button keeps its layout visibility and gets no
            // listener.
            this.backButton.setVisibility(View.VISIBLE)
            this.backButton.setOnClickListener(ChallengeListClickListener(this, 0))
        }

        // Assign the retry button listener.
        this.retryButton.setOnClickListener(ChallengeListClickListener(this, 1))
    }

    override fun onDismiss() {
        // Called when a dismissed item returns control here; it passes 0 to the recycler.
        this.listRecycler.smoothScrollToPosition(0)
    }
}
