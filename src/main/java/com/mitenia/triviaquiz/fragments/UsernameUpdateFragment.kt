/*
 * Edits the user's name with a field that is checked as it is typed. The profile view model loads
 * the user once in onCreate, and the dispatcher registered in onViewCreated passes state to this
 * fragment. The prefilled flag controls filling the field with the current name. Saving leads back
 * to the previous screen.
 */
package com.mitenia.triviaquiz.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import app.dispatch.StateDispatcher
import app.quiz.ui2.UsernameClickListener
import com.mitenia.triviaquiz.widgets.UsernameAvailabilityView
import com.mitenia.triviaquiz_ao.R
import consent.NavigationHelper
import extensions.prepareBackButton
import viewmodels.ProfileViewModel

/**
 * Changes the user's name: the field is filled with the current name, checked as it is typed, and
 * saved on the server.
 */
class UsernameUpdateFragment : Fragment(), NavigationHelper {

    lateinit var profileViewModel: ProfileViewModel
    lateinit var usernameWidget: UsernameAvailabilityView

    /** Whether the field has been filled with the current name, which happens once. */
    @JvmField
    var prefilled = false

    /**
     * Loading here, not in onViewCreated, starts it once per fragment instance and not again each
     * time the view is rebuilt.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            profileViewModel = ProfileViewModel.Factory(it).obtainViewModel()
            profileViewModel.loadUser()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_username_update, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val backButton = view.findViewById<ImageButton>(R.id.back_button)
        // The back and save buttons share one listener class; back uses code 1 and save code 0.
        backButton.setOnClickListener(UsernameClickListener(this, 1))
        prepareBackButton(this, backButton)

        usernameWidget = view.findViewById(R.id.username_widget)
        // The profile view model checks whether a name is available.
        usernameWidget.setUsernameChecker(profileViewModel)
        view.findViewById<Button>(R.id.save_button).setOnClickListener(UsernameClickListener(this, 0))

        // Reset before the observer is registered, so a view rebuilt after a back navigation is
        // filled again from the first state it receives.
        prefilled = false
        profileViewModel.state.observe(viewLifecycleOwner, StateDispatcher(this))
    }

    /**
     * Navigates back once the save has gone through.
     */
    fun onUsernameSaved() {
        navigateBack()
    }
}
