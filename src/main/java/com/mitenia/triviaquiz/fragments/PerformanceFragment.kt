/*
 * Lists a user's performance, received as JSON in the navigation arguments, under a banner ad with
 * custom back handling. onCreate sets the shared-element transition, gets the shared
 * QuizSelectionViewModel, registers it with the activity's connectivity receiver and installs the
 * back callback; onDestroy undoes the registration. onViewCreated binds views, attaches ads,
 * parses the user, sets up the list and subscribes StateDispatcher to uiState. Depending on the
 * login flag, it then either clears the error state or marks loading as started and fetches
 * challenge logs on a background dispatcher.
 */
package com.mitenia.triviaquiz.fragments

import android.os.Build
import android.os.Bundle
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import consent.ConnectivityHost
import consent.AdHost
import com.google.android.gms.ads.AdSize
import consent.NavigationHelper
import com.mitenia.triviaquiz_ao.R
import viewmodels.ClearErrorStateAction
import viewmodels.QuizSelectionViewModel
import viewmodels.SetHasStarted
import app.dispatch.StateDispatcher
import extensions.prepareBackButton
import app.quiz.ui.AdHelper
import app.quiz.ui.setState
import app.quiz.ui2.FragmentClickListener
import app.quiz.ui2.PerformanceFragmentArgs
import adapters.AnimatedListAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import org.openapitools.client.JSON
import org.openapitools.client.model.User

class PerformanceFragment : Fragment(), NavigationHelper, AdHost {

    lateinit var viewModel: QuizSelectionViewModel
    private lateinit var backButton: ImageButton
    private lateinit var performanceRecyclerView: RecyclerView
    override lateinit var adContainer: FrameLayout
    /**
     * Held on the fragment rather than the view, so it outlives view recreation and is reused in
     * onViewCreated.
     */
    @JvmField var adapter: AnimatedListAdapter? = null

    private val args: PerformanceFragmentArgs? by lazy {
        arguments?.let { PerformanceFragmentArgs.fromBundle(it) }
    }

    /**
     * The callback starts disabled and is enabled only after it is attached in onCreate, so system back
     * is routed through navigateBack.
     */
    private val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            navigateBack()
        }
    }

    override fun loadBannerAd(adSize: AdSize) {
        // Here the banner callback forwards to reportAdFailure on the shared view model.
        AdHelper.loadBanner(adContainer, activity, adSize) { viewModel.reportAdFailure() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The move transition is set only on API 21 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sharedElementEnterTransition = TransitionInflater.from(context).inflateTransition(android.R.transition.move)
        }

        activity?.let {
            viewModel = QuizSelectionViewModel.QuizSelectionViewModelFactory(it).getViewModel()
        }

        // The view model is registered for action bar events and unregistered in onDestroy, keeping the
        // two calls paired.
        val connectivityHost = activity as? ConnectivityHost
        connectivityHost?.receiver?.attach(viewModel)

        // The fragment itself is the lifecycle owner, so the callback persists across view
        // recreation and is removed when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
        backCallback.isEnabled = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_performance, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        val connectivityHost = activity as? ConnectivityHost
        connectivityHost?.receiver?.detach(viewModel)
    }

    override fun onResume() {
        super.onResume()
        activity?.let {
            refreshAds(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        backButton = view.findViewById(R.id.back_button)
        performanceRecyclerView = view.findViewById(R.id.performance_recycler)
        adContainer = view.findViewById(R.id.ad_banner_container)

        // Ads are attached before the argument checks, so this runs even when the screen then
        // navigates back.
        attachAds(requireActivity())

        val userJson = args?.userJson
        if (userJson == null) {
            navigateBack()
            return
        }
        // On any deserialization exception the screen leaves before the listener, adapter or
        // observer is set up.
        val user = try {
            JSON().deserialize<User>(userJson, User::class.java)
        } catch (_: Exception) {
            navigateBack(); return
        }

        backButton.setOnClickListener(FragmentClickListener(this))
        prepareBackButton(this, backButton)

        // An existing adapter is kept, so returning to this screen reuses the same instance rather
        // than building a new one.
        adapter = adapter ?: AnimatedListAdapter(1)
        performanceRecyclerView.adapter = adapter

        performanceRecyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        // UI state changes are dispatched through the view's lifecycle, so updates stop when
        // it is not active.
        viewModel.uiState.observe(viewLifecycleOwner, StateDispatcher(this))

        val userUuid = user.uuid
        if (userUuid != null) {
            // Challenge logs are loaded only when the network is up (loggedIn exactly true);
            // otherwise, including null, the error state is simply cleared. Nothing happens for a
            // user without uuid.
            if (viewModel.getLoggedIn() != true) {
                viewModel.uiState.setState(ClearErrorStateAction)
            } else {
                viewModel.uiState.setState(SetHasStarted)
                // The token is read on the calling thread before launch. If the repository has
                // none, null is passed to loadChallengeLogs.
                val loginToken = viewModel.accountRepository.getLoginToken()?.token
                // viewModelScope ties the load to the view model rather than to this view, so
                // leaving the screen does not cancel it.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.loadChallengeLogs(loginToken, userUuid)
                }
            }
        }
    }

}
