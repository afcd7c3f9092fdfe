/*
 * Builds the pre-game screen from navigation arguments: the quiz JSON, category name, top inset
 * and an optional challenge with its answer logs. challengeMode drives what refreshChallengeViews
 * shows. Received challenges fix one opponent, picking friends switches to MODE_FRIENDS, and
 * otherwise the player plays alone. selectedOpponents pairs each picked friend with the picture
 * view added to theirProfileImageContainer. Those views must be rebuilt whenever the fragment's
 * view is recreated. Clicks go through PreGameClickListener and ClickActionHandler, and two
 * PreGameStateObserver instances follow the friends list and the quiz UI state.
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
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import app.listeners.ActivityResultFragment
import app.quiz.cache.ChallengeSubmitRequest
import app.quiz.cache.ObjectCache
import app.quiz.cache.QuizPayload
import app.quiz.ui2.ClickActionHandler
import app.quiz.ui2.PreGameClickListener
import app.quiz.ui2.PreGameFragmentArgs
import app.quiz.ui2.PreGameStateObserver
import com.mitenia.triviaquiz.widgets.ProfileImageThumbView
import com.mitenia.triviaquiz_ao.R
import consent.NavigationHelper
import org.openapitools.client.JSON
import org.openapitools.client.model.Challenge
import org.openapitools.client.model.Quiz
import org.openapitools.client.model.SubmitQuizAnswersRequest
import org.openapitools.client.model.User
import viewmodels.FriendsViewModel
import viewmodels.QuizSelectionViewModel

/**
 * The screen before a quiz: play alone, challenge friends picked from the list, take on a random
 * challenger, or answer a challenge received; then start the game.
 */
class PreGameFragment : ActivityResultFragment(), NavigationHelper {

    companion object {
        /** challengeMode values: ordinal + 1 of what a picked friend does, 0 while unset. */
        const val MODE_ADD_OPPONENT = 1
        const val MODE_FIXED_OPPONENT = 2
        const val MODE_FRIENDS = 3
        const val MODE_RANDOM = 4
    }

    /**
     * Lazy, so the bundle is parsed once, on first access, and stays null when the fragment has no
     * arguments.
     */
    @JvmField val args: Lazy<PreGameFragmentArgs?> = lazy {
        arguments?.let { PreGameFragmentArgs.fromBundle(it) }
    }

    lateinit var quizViewModel: QuizSelectionViewModel
    lateinit var friendsViewModel: FriendsViewModel

    /**
     * Kept on the fragment rather than the view, so a mode chosen earlier survives when the view
     * is rebuilt.
     */
    @JvmField var challengeMode = 0
    /** The friends to challenge, each with the picture that shows them as an opponent. */
    @JvmField val selectedOpponents = ArrayList<Pair<View, User>>()
    /**
     * In the code shown, this is only set when replying to a received challenge.
     */
    @JvmField var quizPayload: QuizPayload? = null

    lateinit var loadingFriendsIndicator: ProgressBar
    lateinit var randomLoadingIndicator: ProgressBar
    lateinit var inviteFriendSection: ViewGroup
    lateinit var friendsListContainer: ViewGroup
    lateinit var theirProfileImageContainer: FrameLayout
    lateinit var pageTitle: TextView
    lateinit var theirUsername: TextView
    lateinit var myProfileContainer: View
    lateinit var versusBannerContainer: View
    lateinit var theirProfileContainer: View
    lateinit var randomChallengeButton: ImageButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            quizViewModel = QuizSelectionViewModel.QuizSelectionViewModelFactory(it).getViewModel()
            friendsViewModel = FriendsViewModel.FriendsViewModelFactory(it).obtainViewModel()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_pre_game, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        loadingFriendsIndicator = view.findViewById(R.id.loading_friends_indicator)
        randomLoadingIndicator = view.findViewById(R.id.random_loading_indicator)
        inviteFriendSection = view.findViewById(R.id.invite_friend_section)
        friendsListContainer = view.findViewById(R.id.friends_list_container)
        theirProfileImageContainer = view.findViewById(R.id.their_profile_image_container)
        pageTitle = view.findViewById(R.id.page_title)
        theirUsername = view.findViewById(R.id.their_username)
        myProfileContainer = view.findViewById(R.id.my_profile_container)
        versusBannerContainer = view.findViewById(R.id.versus_banner_container)
        theirProfileContainer = view.findViewById(R.id.their_profile_container)
        randomChallengeButton = view.findViewById(R.id.random_challenge_button)

        // With no arguments the screen stays as inflated, with no listeners set.
        val args = args.value ?: return
        // The inset is added to the padding of the freshly inflated view. For example, a top
        // padding of 16 px with an insetTop of 48 gives 64 px.
        view.setPadding(view.paddingLeft, view.paddingTop + args.insetTop, view.paddingRight, view.paddingBottom)
        val json = JSON()
        val quiz = json.deserialize<Quiz>(args.quizAsJson, Quiz::class.java)
        view.findViewById<TextView>(R.id.quiz_title).text = quiz.details?.title
        view.findViewById<TextView>(R.id.category_name).text = args.categoryName

        // The cached current user is preferred, and the view model is the fallback. If both are
        // null, the picture and name are left empty.
        val me = ObjectCache.currentUser ?: quizViewModel.getCurrentUser()
        view.findViewById<ProfileImageThumbView>(R.id.my_profile_image).setPictureUrl(me?.profilePictureUrl)
        view.findViewById<TextView>(R.id.my_username).text = me?.username

        // The number picks the listener's action. Action 3 is also what startGame uses to begin
        // the game.
        view.findViewById<View>(R.id.back_button).setOnClickListener(PreGameClickListener(this, 0))
        view.findViewById<View>(R.id.score_system_button).setOnClickListener(PreGameClickListener(this, 1))
        view.findViewById<View>(R.id.invite_friend_button).setOnClickListener(PreGameClickListener(this, 2))
        view.findViewById<View>(R.id.start_button).setOnClickListener(PreGameClickListener(this, 3))
        randomChallengeButton.setOnClickListener(ClickActionHandler(this, quiz))

        // A challenge received fixes the opponent: the game is played against their answers.
        val challengeJson = args.challenge?.takeIf { it != "null" }
        val logsJson = args.challengeLogs?.takeIf { it != "null" }
        // Both the challenge and its logs must be present. If either one is missing, the friends
        // flow below runs instead.
        if (challengeJson != null && logsJson != null) {
            val challenge = json.deserialize<Challenge>(challengeJson, Challenge::class.java)
            val logs = json.deserialize<SubmitQuizAnswersRequest>(logsJson, SubmitQuizAnswersRequest::class.java)
            // The mode is set before showOpponent, so it takes the single-opponent branch rather
            // than adding the user as a friend.
            challengeMode = MODE_FIXED_OPPONENT
            quizPayload = ChallengeSubmitRequest(challenge.user, challenge, logs)
            randomChallengeButton.visibility = View.GONE
            view.findViewById<View>(R.id.friends_section).visibility = View.GONE
            showOpponent(challenge.user)
            refreshChallengeViews()
        } else {
            // Only the first view creation sets this. A mode already chosen, such as MODE_FRIENDS,
            // is kept.
            if (challengeMode == 0) challengeMode = MODE_ADD_OPPONENT
            // Back from another screen, the friends picked before are shown again.
            val picked = selectedOpponents.map { it.second }
            selectedOpponents.clear()
            picked.forEach { addOpponent(it) }
            refreshChallengeViews()
            // Observer 0 handles the friends list here, and observer 1 below handles the quiz UI
            // state.
            friendsViewModel.state.observe(viewLifecycleOwner, PreGameStateObserver(this, 0))
            friendsViewModel.fetchFriends()
        }
        quizViewModel.uiState.observe(viewLifecycleOwner, PreGameStateObserver(this, 1))
    }

    /** Starts the game straight away against this opponent alone. */
    fun startGame(opponent: User) {
        // Clearing both the list and the pictures leaves this opponent alone. addOpponent also
        // switches the mode to MODE_FRIENDS.
        selectedOpponents.clear()
        theirProfileImageContainer.removeAllViews()
        addOpponent(opponent)
        // Runs the start button's action against the fragment's current root view, which is null
        // if called after the view is destroyed.
        PreGameClickListener(this, 3).onClick(view)
    }

    fun openUserProfile(user: User) {
        // The user travels to the profile screen as JSON under the "userJson" key.
        NavHostFragment.findNavController(this).navigate(
            R.id.viewOtherProfileFragment,
            bundleOf("userJson" to JSON().gson.toJson(user))
        )
    }

    /** Adds a friend to those challenged; a friend already there is not added twice. */
    fun addOpponent(user: User) {
        // Users are matched by uuid. Two users who both have a null uuid count as the same, so
        // only the first of them is added.
        if (selectedOpponents.any { it.second.uuid == user.uuid }) return
        val picture = ProfileImageThumbView(requireContext())
        val size = resources.getDimensionPixelSize(R.dimen.user_profile_picture_size)
        picture.layoutParams = FrameLayout.LayoutParams(size, size).also {
            // Each new picture is offset by half a picture width per friend already picked, so
            // pictures overlap by half. With a 96 px size, the third friend sits at 2 × 96 / 2 =
            // 96 px.
            it.leftMargin = selectedOpponents.size * size / 2
        }
        picture.setPictureUrl(user.profilePictureUrl)
        picture.setOnClickListener(ClickActionHandler(this, user))
        theirProfileImageContainer.addView(picture)
        selectedOpponents.add(Pair(picture, user))
        // Adding anyone switches the mode to MODE_FRIENDS, even after a fixed or random opponent
        // was shown.
        challengeMode = MODE_FRIENDS
    }

    /**
     * Shows an opponent: while friends are being picked, one more of them; otherwise the one
     * opponent, with their picture and name.
     */
    fun showOpponent(user: User) {
        // In friends mode, the name and title are set by refreshChallengeViews instead of here.
        if (challengeMode == MODE_FRIENDS) {
            addOpponent(user)
            refreshChallengeViews()
            return
        }
        // Outside friends mode, only one opponent is shown, so any earlier pictures are removed
        // first.
        theirProfileImageContainer.removeAllViews()
        val picture = ProfileImageThumbView(requireContext())
        picture.setPictureUrl(user.profilePictureUrl)
        picture.setOnClickListener(ClickActionHandler(this, user))
        // The single picture fills the whole container, unlike the half-overlapping friend
        // pictures.
        theirProfileImageContainer.addView(picture, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        theirUsername.text = user.username
        setOpponentSelected(true)
    }

    /** Brings the title and the opponent side up to date with the friends picked. */
    fun refreshChallengeViews() {
        when (challengeMode) {
            MODE_FRIENDS -> {
                // The count both picks the plural form and fills it in, so two friends use the
                // plural text with 2.
                pageTitle.text = resources.getQuantityString(
                    R.plurals.pre_game_challenge_friends, selectedOpponents.size, selectedOpponents.size)
                // Names are joined with the default ", " separator, and a null name becomes empty.
                theirUsername.text = selectedOpponents.joinToString { it.second.username.orEmpty() }
                // With no friends picked, the opponent side is hidden.
                setOpponentSelected(selectedOpponents.isNotEmpty())
            }
            // Fixed and random modes only change the title. The opponent's visibility is left to
            // showOpponent.
            MODE_FIXED_OPPONENT -> pageTitle.setText(R.string.pre_game_challenge_type_reply)
            MODE_RANDOM -> pageTitle.setText(R.string.pre_game_challenge_type_random)
            else -> {
                pageTitle.setText(R.string.pre_game_play_alone)
                setOpponentSelected(false)
            }
        }
    }

    fun setOpponentSelected(selected: Boolean) {
        // INVISIBLE rather than GONE keeps the space these views take, so the layout does not
        // shift when an opponent appears.
        val visibility = if (selected) View.VISIBLE else View.INVISIBLE
        versusBannerContainer.visibility = visibility
        theirProfileContainer.visibility = visibility
    }
}
