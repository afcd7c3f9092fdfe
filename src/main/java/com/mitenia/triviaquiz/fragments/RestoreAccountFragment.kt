/*
 * Lists the accounts that a purchase restore returned and signs in to the one picked. The list is
 * built once from the sign-in view model's current restore response, and the view model is
 * attached to the activity's connectivity receiver from onCreate until onDestroy. Signing in
 * updates the shared state and then returns to the previous screen.
 */
package com.mitenia.triviaquiz.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.StateDispatcher
import app.quiz.ui.setState
import app.quiz.ui2.BaseFragment
import app.quiz.ui2.FragmentClickListener
import app.ui.adapters.UserListAdapter
import com.mitenia.triviaquiz_ao.R
import consent.ConnectivityHost
import consent.NavigationHelper
import extensions.prepareBackButton
import org.openapitools.client.model.LoginToken
import org.openapitools.client.model.User
import viewmodels.SignInViewModel

/**
 * The accounts that own this device's purchases, as a restore found them; one of them is signed in
 * with the restore's login token.
 */
class RestoreAccountFragment : BaseFragment(), NavigationHelper {

    /**
     * Obtained in onCreate when an activity is present; the attach in the following lines and the
     * detach in onDestroy use this same instance.
     */
    lateinit var viewModel: SignInViewModel
    lateinit var profileListView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let { viewModel = SignInViewModel.SignInViewModelFactory(it).obtainViewModel() }
        (activity as? ConnectivityHost)?.receiver?.attach(viewModel)
    }

    override fun onDestroy() {
        super.onDestroy()
        (activity as? ConnectivityHost)?.receiver?.detach(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_restore_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val backButton = view.findViewById<ImageButton>(R.id.back_button)
        backButton.setOnClickListener(FragmentClickListener(this as BaseFragment))
        prepareBackButton(this, backButton)

        profileListView = view.findViewById(R.id.profile_list)
        profileListView.layoutManager = LinearLayoutManager(view.context)
        // Read once from the current state, so later restore responses do not refresh this list;
        // no response gives an empty list.
        val users = viewModel.state.value?.restoreResponse?.users.orEmpty()
        // The adapter gets the view model as well as the users, so a row can act through it.
        profileListView.adapter = UserListAdapter(viewModel, users)
        view.findViewById<Button>(R.id.restore_button).setOnClickListener(FragmentClickListener(this))

        viewModel.state.observe(viewLifecycleOwner, StateDispatcher(this))
    }

    /**
     * Signs in to the restored account and returns to the screen that asked for the restore, which
     * then sees the account signed in.
     */
    fun restoreAccount(user: User, token: LoginToken) {
        // The view model is told of the login before the state is replaced.
        viewModel.onLoggedIn(user, token)
        viewModel.state.setState {
            // The fields are set on a copy, not on the state object that observers already hold,
            // and the restore response is cleared so the state no longer carries the restore that
            // led here.
            copy().also {
                it.user = user
                it.loginToken = token
                it.restoreResponse = null
            }
        }
        // Navigation happens after the state update, so the previous screen finds the signed-in
        // user when it comes back.
        navigateBack()
    }
}
