/*
 * Shows another user's profile, which arrives as JSON in the arguments. When the JSON is missing
 * or fails to parse, the screen goes straight back. The user is bound to the views at once and
 * again on each update that the observers pass in. Any update is ignored unless it carries the
 * same uuid as the user that was opened. The user's friendship status decides which request
 * actions are visible, and every button listener is set again with the latest user object. Only
 * the friends view model is attached to the connectivity receiver, from onCreate until onDestroy.
 */
package com.mitenia.triviaquiz.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.quiz.ui2.FriendActionClickListener
import app.quiz.ui2.OtherProfileImageClickListener
import app.quiz.ui2.OtherProfilePerformanceClickListener
import app.quiz.ui2.OtherProfileUserClickListener
import app.quiz.ui2.ViewOtherProfileFragmentArgs
import app.quiz.ui2.ViewOtherProfileObserver
import com.mitenia.triviaquiz.widgets.FlagImageView
import com.mitenia.triviaquiz.widgets.ProfileImageThumbView
import com.mitenia.triviaquiz_ao.R
import consent.ConnectivityHost
import consent.NavigationHelper
import org.openapitools.client.JSON
import org.openapitools.client.model.FriendRequestStatus
import org.openapitools.client.model.User
import viewmodels.FriendsViewModel
import viewmodels.ProfileViewModel

/**
 * Another user's profile (passed as JSON in the arguments): their picture, name, flag and score,
 * their achievements and performance, and the friendship actions their status allows.
 */
class ViewOtherProfileFragment : Fragment(), NavigationHelper {

    /**
     * Both view models are set in onCreate only when an activity is attached.
     */
    lateinit var friendsViewModel: FriendsViewModel
    lateinit var profileViewModel: ProfileViewModel

    lateinit var backButton: ImageButton
    lateinit var profilePicture: ProfileImageThumbView
    lateinit var flagImage: FlagImageView
    lateinit var usernameLabel: TextView
    lateinit var scoreLabel: TextView
    lateinit var achievementsButton: ImageButton
    lateinit var performanceButton: ImageButton
    lateinit var requestSectionActionLayout: ViewGroup
    lateinit var addFriendButton: ImageButton
    lateinit var acceptRequestButton: Button
    lateinit var declineRequestButton: Button
    lateinit var requestSentLabel: TextView
    lateinit var removeFriendButton: Button
    lateinit var loadingIndicator: ProgressBar

    /** The user this screen was opened for; updates about other users are not shown. */
    private var shownUser: User? = null

    private val args: ViewOtherProfileFragmentArgs? by lazy {
        arguments?.let { ViewOtherProfileFragmentArgs.fromBundle(it) }
    }

    fun bindUser(user: User) {
        // Compares uuids rather than objects, so a newer copy of the same user is accepted and a
        // different user is ignored.
        if (shownUser?.uuid != user.uuid) return

        profilePicture.setPictureUrl(user.profilePictureUrl)
        usernameLabel.text = user.username
        flagImage.setFlag(user.flag?.assetUrl, true)
        // The total score is shown when present, then the plain score, then 0.
        scoreLabel.text = getString(R.string.friend_points, user.totalScore ?: user.score ?: 0)

        val status = user.friendStatus
        // An open request with amISender true was sent by this user, and any other value counts as
        // sent to this user: OPEN with amISender null shows accept and decline.
        val sentByMe = status == FriendRequestStatus.OPEN && user.amISender == true
        val sentToMe = status == FriendRequestStatus.OPEN && user.amISender != true
        // Add shows when there is no status or the request was rejected; remove shows only when it
        // was accepted. A status other than these four cases hides every action.
        addFriendButton.visibility = visibleIf(status == null || status == FriendRequestStatus.REJECTED)
        acceptRequestButton.visibility = visibleIf(sentToMe)
        declineRequestButton.visibility = visibleIf(sentToMe)
        requestSentLabel.visibility = visibleIf(sentByMe)
        removeFriendButton.visibility = visibleIf(status == FriendRequestStatus.ACCEPTED)

        // Listeners are set again on each bind, so clicks act on the latest copy of the user; each
        // listener class gets an integer code.
        achievementsButton.setOnClickListener(OtherProfileUserClickListener(this, user, 0))
        performanceButton.setOnClickListener(OtherProfilePerformanceClickListener(this, user, 0))
        addFriendButton.setOnClickListener(FriendActionClickListener(this, user, 0))
        removeFriendButton.setOnClickListener(FriendActionClickListener(this, user, 1))
        acceptRequestButton.setOnClickListener(OtherProfilePerformanceClickListener(this, user, 1))
        declineRequestButton.setOnClickListener(OtherProfileUserClickListener(this, user, 1))
    }

    /**
     * GONE rather than INVISIBLE, so hidden actions take no space in the layout.
     */
    private fun visibleIf(shown: Boolean) = if (shown) View.VISIBLE else View.GONE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity?.let {
            friendsViewModel = FriendsViewModel.FriendsViewModelFactory(it).obtainViewModel()
            profileViewModel = ProfileViewModel.Factory(it).obtainViewModel()
        }

        (activity as? ConnectivityHost)?.receiver?.attach(friendsViewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_view_other_profile, container, false)

    override fun onDestroy() {
        super.onDestroy()
        (activity as? ConnectivityHost)?.receiver?.detach(friendsViewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        backButton = view.findViewById(R.id.back_button)
        profilePicture = view.findViewById(R.id.profile_picture)
        flagImage = view.findViewById(R.id.flag_icon)
        usernameLabel = view.findViewById(R.id.username_label)
        scoreLabel = view.findViewById(R.id.score_label)
        achievementsButton = view.findViewById(R.id.achievements_button)
        performanceButton = view.findViewById(R.id.performance_button)
        requestSectionActionLayout = view.findViewById(R.id.request_section_action_layout)
        addFriendButton = view.findViewById(R.id.add_friend_button)
        acceptRequestButton = view.findViewById(R.id.accept_request_button)
        declineRequestButton = view.findViewById(R.id.decline_request_button)
        requestSentLabel = view.findViewById(R.id.request_sent_label)
        removeFriendButton = view.findViewById(R.id.remove_friend_button)
        loadingIndicator = view.findViewById(R.id.loading_indicator)

        backButton.setOnClickListener(OtherProfileImageClickListener(this, 1))

        val user = try {
            // Any failure while parsing counts as having no user.
            args?.userJson?.let { JSON().deserialize<User>(it, User::class.java) }
        } catch (_: Exception) {
            null
        }
        if (user == null) {
            // Returns before the observers are registered, so nothing binds to a view that is
            // being left.
            navigateBack()
            return
        }
        // Set before bindUser is called, which would otherwise reject this user as a different
        // one.
        shownUser = user
        bindUser(user)

        // One observer for each view model, told apart by code; each passes users to bindUser,
        // which filters them by uuid.
        profileViewModel.state.observe(viewLifecycleOwner, ViewOtherProfileObserver(this, 0))
        friendsViewModel.state.observe(viewLifecycleOwner, ViewOtherProfileObserver(this, 1))
    }
}
