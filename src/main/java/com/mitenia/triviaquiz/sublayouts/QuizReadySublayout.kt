/*
 * Inflates the quiz-ready layout, exposes its pieces as properties, and drives the score heading
 * between questions. setScore shows a score at once, while animateTally, after a delay, slides the
 * old score out, sets the new one and fades in the last-digit and time-bonus labels. showScore
 * chooses between them and keeps shownScore as the starting point for the next animated count.
 * setQuestionNumber and setQuestionTitle fill the heading.
 */
package com.mitenia.triviaquiz.sublayouts

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.mitenia.triviaquiz.widgets.ProfileMatchupBubbleView
import com.mitenia.triviaquiz_ao.R
import java.util.Locale

class QuizReadySublayout(context: Context, attributeSet: AttributeSet?) :
	ConstraintLayout(context, attributeSet, 0) {

	interface ReadyListener {
		fun onReadyClicked()
		fun onQuestionClicked()
		fun onBackPressed()
	}

	/**
	 * Runs before the findViewById properties below because Kotlin initializes in declaration
	 * order; moving those lookups above it would leave the views unfound.
	 */
	init {
		View.inflate(context, R.layout.sublayout_quiz_ready, this)
	}

	@JvmField val pictureContainer: ViewGroup = findViewById(R.id.picture_in_ready_ui)
	val profilePicture: ProfileMatchupBubbleView = findViewById(R.id.ready_profile_pic)
	val opponentVs: TextView = findViewById(R.id.ready_opponent_vs)
	val opponentProfilePicContainer: FrameLayout = findViewById(R.id.ready_opponent_profile_pic)
	@JvmField val questionNumberHeading: TextView = findViewById(R.id.question_number_heading)
	val quizScore: TextView = findViewById(R.id.quiz_score)
	val yellowArc: View = findViewById(R.id.yellow_arc)
	val yellowSolidBeneathArc: View = findViewById(R.id.yellow_solid_beneath_arc)
	@JvmField val readyForQuestionButton: ImageButton = findViewById(R.id.ready_for_question_button)
	/** The quit button. */
	@JvmField val outcomeCrossButton: ImageButton = findViewById(R.id.outcome_cross_button)
	@JvmField val disputeButton: ImageButton = findViewById(R.id.outcome_question_button)

	/**
	 * Pixels from the start button's bottom edge to the display's bottom, taken from its window
	 * position; e.g. display height 2000, button top 1700 and height 150 give 150.
	 */
	val startNextButtonBottom: Int
		get() {
			val location = IntArray(2)
			readyForQuestionButton.getLocationInWindow(location)
			val metrics = resources.displayMetrics
			return metrics.heightPixels - location[1] - readyForQuestionButton.height
		}


	/**
	 * The last score given to setScore or showScore, and the start of the next animated count.
	 */
	private var shownScore = 0

	val tallyUpdateTen: TextView = findViewById(R.id.tally_update_ten)
	val tallyUpdateTimeBonus: TextView = findViewById(R.id.tally_update_time_bonus)

	fun setProfilePicture(url: String?) {
		profilePicture.setPictureUrl(url)
	}

	fun setQuestionTitle(questionTitle: String) {
		questionNumberHeading.text = questionTitle
	}

	fun animateTally(
		fromTally: Int,
		toTally: Int,
		tallyDuration: Long,
		animationDelay: Long,
		timeBonusDuration: Long,
	) {
		// 80dp in pixels, the distance the old score rises while fading; at density 2.0 it is 160.
		val height = (80 * resources.displayMetrics.density).toInt()
		// Shows the start value at once and records it in shownScore, while the animation waits
		// for animationDelay.
		setScore(fromTally)
		postDelayed(
			object : Runnable {
				override fun run() {
					// The old score rises and fades out in 20 ms, then the new text drops back to
					// its resting place and fades in over tallyDuration.
					quizScore.animate()
						.translationY(-height.toFloat())
						.alpha(0f)
						.setDuration(20L)
						.withEndAction {
							quizScore.setText(toTally.toString())
							quizScore.animate()
								.translationY(0f)
								.alpha(1f)
								.setDuration(tallyDuration)
								.start()
						}
					// The "+n" label appears only when the two last digits differ, e.g. 23 to 27
					// shows "+7".
					val newLastDigit = toTally % 10
					val oldLastDigit = fromTally % 10
					if (newLastDigit != oldLastDigit) {
						tallyUpdateTen.speedyVisibility(View.VISIBLE)
						tallyUpdateTen
							.animate()
							.withStartAction { tallyUpdateTen.text = "+${toTally.rem(10)}" }
							.alpha(1F)
							.setDuration(tallyDuration)
							.withEndAction { tallyUpdateTen.animate().alpha(0F).setDuration(tallyDuration).start() }
							.start()
					}
					// Zero or negative durations skip the bonus label; otherwise "!" fades in and
					// back out, each over timeBonusDuration.
					if (timeBonusDuration > 0) {
						tallyUpdateTimeBonus.speedyVisibility(View.VISIBLE)
						tallyUpdateTimeBonus.text = "!"
						tallyUpdateTimeBonus.animate()
							.alpha(1F)
							.setDuration(timeBonusDuration)
							.withEndAction {
								tallyUpdateTimeBonus.animate()
									.alpha(0F)
									.setDuration(timeBonusDuration)
									.start()
							}
							.start()
					}
				}
			},
			animationDelay,
		)
	}

	/** Shows the score, counting up to it from the one shown when animated. */
	fun showScore(score: Int, animated: Boolean) {
		if (animated) {
			// Counts up from shownScore with no delay or bonus. shownScore moves to the target at
			// once, so a second call before the animation ends counts from this target.
			animateTally(shownScore, score, 300L, 0L, 0L)
			shownScore = score
		} else {
			setScore(score)
		}
	}

	fun setScore(score: Int) {
		shownScore = score
		quizScore.text = String.format(Locale.getDefault(), "%d", score)
	}

	fun setQuestionNumber(questionNum: Int, isRetry: Boolean) {
		// Resets any scaling on the heading before its text is replaced, so it shows at normal
		// size.
		questionNumberHeading.scaleX = 1F
		questionNumberHeading.scaleY = 1F
		questionNumberHeading.text = if (isRetry) {
			resources.getString(R.string.retry_question_num, questionNum)
		} else {
			resources.getString(R.string.quiz_num, questionNum)
		}
	}

}
