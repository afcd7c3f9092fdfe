/*
 * Reads a User from the JSON argument and wires the list, retry and back controls. It then asks
 * AchievementsViewModel for that user's achievements and passes each state change to
 * StateDispatcher. The view model comes from the activity in onCreate. It stays attached to the
 * activity's connectivity receiver until onDestroy, so that attachment spans the fragment's life
 * rather than its view's.
 */
package com.mitenia.triviaquiz.fragments

import adapters.AnimatedListAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.StateDispatcher
import app.quiz.ui2.AchievementsFragmentArgs
import app.quiz.ui2.ClickActionHandler
import app.quiz.ui2.FragmentClickListener
import com.mitenia.triviaquiz_ao.R
import consent.ConnectivityHost
import consent.NavigationHelper
import org.openapitools.client.JSON
import org.openapitools.client.model.User
import viewmodels.AchievementsViewModel

/**
 * The achievements of the user passed as JSON in the arguments, with a retry when loading failed.
 */
class AchievementsFragment : Fragment(), NavigationHelper {

    lateinit var viewModel: AchievementsViewModel

    lateinit var backButton: ImageButton
    lateinit var recyclerView: RecyclerView
    lateinit var loadingIndicator: ProgressBar
    lateinit var retryButton: ImageButton

    @JvmField var adapter: AnimatedListAdapter? = null

    private val args: AchievementsFragmentArgs? by lazy {
        arguments?.let { AchievementsFragmentArgs.fromBundle(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity?.let { viewModel = AchievementsViewModel.AchievementsViewModelFactory(it).get() }

        (activity as? ConnectivityHost)?.receiver?.attach(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_achievements, container, false)

    override fun onDestroy() {
        super.onDestroy()
        (activity as? ConnectivityHost)?.receiver?.detach(viewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        backButton = view.findViewById(R.id.back_button)
        recyclerView = view.findViewById(R.id.achievements_recycler)
        loadingIndicator = view.findViewById(R.id.loading_indicator)
        retryButton = view.findViewById(R.id.retry_button)

        backButton.setOnClickListener(FragmentClickListener(this))

        // Without a readable user there is nothing to show.
        val user = try {
            // A missing argument gives null here, and malformed JSON is caught below. Either way
            // the fragment goes back.
            args?.userJson?.let { JSON().deserialize<User>(it, User::class.java) }
        } catch (_: Exception) {
            null
        }
        if (user == null) {
            navigateBack()
            return
        }

        // The same adapter instance is kept on the fragment and reused when the view is rebuilt.
        adapter = adapter ?: AnimatedListAdapter(0)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        retryButton.setOnClickListener(ClickActionHandler(user, this))

        // Observing with viewLifecycleOwner ends delivery when this view is destroyed, even though
        // the fragment and view model remain.
        viewModel.state.observe(viewLifecycleOwner, StateDispatcher(this))

        // A user without a uuid triggers no load, so the list stays empty.
        user.uuid?.let { viewModel.loadAchievements(it) }
    }
}
