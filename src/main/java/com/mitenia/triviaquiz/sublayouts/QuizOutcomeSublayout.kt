/*
 * Inflates the completed-quiz layout into this ConstraintLayout and exposes its containers and
 * buttons as public properties for a host screen to configure. The view sets no click handlers and
 * calls none of its own interfaces; the host wires the buttons and supplies OutcomeCallbacks
 * through listener and a ProfileListener through profileListener.
 */
package com.mitenia.triviaquiz.sublayouts

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.mitenia.triviaquiz_ao.R
import consent.SoundEffectPlayer
import com.bumptech.glide.request.target.Target
import org.openapitools.client.model.User

class QuizOutcomeSublayout(context: Context, attributeSet: AttributeSet?) :
	ConstraintLayout(context, attributeSet, 0) {

	/**
	 * Must stay above the findViewById properties, because Kotlin runs initializers in declaration
	 * order and the lookups below only find views once this inflation has added them.
	 */
	init {
		View.inflate(context, R.layout.sublayout_quiz_completed, this)
	}

	val allButtonsLayout: ViewGroup = findViewById(R.id.all_buttons_layout)
	val subSublayoutContainer: ViewGroup = findViewById(R.id.sub_sublayout_container)
	val actionButtonLayout: ViewGroup = findViewById(R.id.action_button_layout)

	val challengeButton: ImageButton = findViewById(R.id.challenge_button)
	val shareButton: ImageButton = findViewById(R.id.share_button)
	val leaderboardButton: ImageButton = findViewById(R.id.leaderboard_button)
	val challengeListButton: ImageButton = findViewById(R.id.challenge_list_button)

	val continueContainer: ViewGroup = findViewById(R.id.continue_container)
	val continueButton: ImageButton = findViewById(R.id.continue_button)
	@JvmField val disputeButton: ImageButton = findViewById(R.id.endgame_question_button)

	val challengeButtonContainer: ViewGroup = findViewById(R.id.challenge_button_container)
	val challengeListButtonContainer: ViewGroup = findViewById(R.id.challenge_list_button_container)

	/**
	 * The work the outcome screen asks of its host: loading a profile picture from a URL into a
	 * Glide Target, showing users, dialogs or errors, removing a challenge by id, and showing the
	 * outcome with its score and counts.
	 */
	interface OutcomeCallbacks {
		fun loadProfilePicture(url: String, target: Target<Drawable>)
		fun showUsers(users: List<User>)
		fun showDialog(title: String, message: String)
		fun showError(title: String, message: String)
		fun removeChallenge(challengeId: Long)

		fun showOutcome(
			score: Long,
			correctAnswers: Long,
			startSize: Int,
			endSize: Int,
			props: SoundEffectPlayer
		)
	}

	interface OutcomeListener {
		fun onBackPressed()
		fun onContinueClicked()
		fun onShareClicked()
		fun onLeaderboardClicked()
		fun onChallengeClicked()
		fun onChallengeListClicked()
	}

	/** Told of the player whose outcome this is, when their profile is known. */
	interface ProfileListener {
		fun onProfileLoaded(username: String?, pictureUrl: String?)
	}

	@JvmField var profileListener: ProfileListener? = null

	/**
	 * Holds an OutcomeCallbacks, not an OutcomeListener, and is null until the host assigns one.
	 */
	var listener: OutcomeCallbacks? = null
}
