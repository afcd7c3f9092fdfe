/*
 * Searches for users to befriend. Each search sets the friends view model's state to refreshing on
 * the main thread, then runs on an IO coroutine in the view model's scope: the recommended users
 * when the query is empty, otherwise the matching usernames. Results and errors come back as state
 * changes, which the dispatcher registered in onViewCreated passes to the views bound there. The
 * view model is attached to the activity's connectivity receiver from onCreate until onDestroy.
 */
package com.mitenia.triviaquiz.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.StateDispatcher
import app.quiz.ui.setState
import app.quiz.ui2.SearchFriendsClickListener
import app.trivia.data.UserRepository
import app.ui.adapters.UserSearchAdapter
import com.mitenia.triviaquiz_ao.R
import consent.ConnectivityHost
import consent.NavigationHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import util.KeyboardUtils
import viewmodels.FriendsViewModel
import viewmodels.loadRecommendedUsers
import viewmodels.searchUsers

/**
 * Finds users to befriend: the recommended ones at first, then those whose username holds the
 * searched text. A result is sent a request, or accepted, or opens its profile.
 */
class SearchFriendsFragment : Fragment(), NavigationHelper {

    /**
     * Set in onCreate only when an activity is attached.
     */
    lateinit var viewModel: FriendsViewModel

    lateinit var backButton: ImageButton
    lateinit var searchInput: EditText
    lateinit var searchButton: Button
    lateinit var contentHeading: TextView
    lateinit var recyclerView: RecyclerView
    lateinit var loadingIndicator: ProgressBar
    lateinit var noDataUi: ViewGroup
    lateinit var noDataMessage: TextView
    lateinit var retryButton: ImageButton

    /** Searches for the typed username, or lists the recommended users when nothing is typed. */
    fun performSearch() {
        // The keyboard is closed first, so results are not hidden behind it.
        KeyboardUtils.hideKeyboard(this)
        // Trimmed, so input made only of spaces counts as empty and loads the recommended users.
        val query = searchInput.text.toString().trim()
        // The stored login token, or null when none is saved; it is passed on as it is.
        val token = UserRepository(requireContext()).getLoginToken()?.token
        // Refreshing is set before the coroutine starts, so the loading state comes before any
        // result.
        viewModel.state.setState { withRefreshing(true) }
        // The job runs in the view model's scope, not the fragment's, so it is not tied to this
        // view's lifecycle; the coroutine scope itself is passed to the loaders.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            if (query.isEmpty()) loadRecommendedUsers(viewModel, token, this) else searchUsers(viewModel, token, query, this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity?.let { viewModel = FriendsViewModel.FriendsViewModelFactory(it).obtainViewModel() }

        (activity as? ConnectivityHost)?.receiver?.attach(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_search_friends, container, false)

    override fun onDestroy() {
        super.onDestroy()
        (activity as? ConnectivityHost)?.receiver?.detach(viewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        backButton = view.findViewById(R.id.back_button)
        searchInput = view.findViewById(R.id.search_input)
        searchButton = view.findViewById(R.id.search_button)
        contentHeading = view.findViewById(R.id.content_heading)
        recyclerView = view.findViewById(R.id.search_results_recycler)
        loadingIndicator = view.findViewById(R.id.loading_indicator)
        noDataUi = view.findViewById(R.id.no_data_ui)
        noDataMessage = view.findViewById(R.id.no_data_message)
        retryButton = view.findViewById(R.id.retry_button)

        // The adapter gets the view model, so row actions go through the same state that this
        // screen observes.
        recyclerView.adapter = UserSearchAdapter(viewModel)
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        backButton.setOnClickListener(SearchFriendsClickListener(this, 0))
        searchButton.setOnClickListener(SearchFriendsClickListener(this, 1))
        // Retry uses the same code as the search button and reruns the last typed query.
        retryButton.setOnClickListener(SearchFriendsClickListener(this, 1))
        // Returns true, consuming the action, only for the keyboard's search key; other editor
        // actions are left to the default handling.
        searchInput.setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) performSearch() }
        }

        // The search replaces the state first, so a user whose profile was opened is not opened
        // again on the way back.
        performSearch()

        viewModel.state.observe(viewLifecycleOwner, StateDispatcher(this))
    }
}
