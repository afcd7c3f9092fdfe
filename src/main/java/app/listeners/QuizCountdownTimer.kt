/*
 * Runs one question's countdown on a fixed 30-second CountDownTimer that ticks about sixty times a
 * second. The remaining time shown comes from the activity's questionSeconds. Each tick updates
 * secondsLeft, replays the single opponent's recorded answer and item timing as status views,
 * moves the progress bar, and changes the text and sounds once per displayed second. The quiz ends
 * when a tick reaches zero or when the full 30 seconds run out.
 */
package app.listeners

import android.app.Activity.RESULT_OK
import android.os.CountDownTimer
import app.quiz.ui.ViewAnimations
import com.mitenia.triviaquiz.GameActivity
import com.mitenia.triviaquiz.widgets.OpponentStatusView
import com.mitenia.triviaquiz_ao.R
import shop.ShopItem
import java.util.Locale
import kotlin.math.roundToLong

/**
 * Fixed span of the underlying timer; onFinish fires after it whatever questionSeconds is.
 */
private const val QUESTION_LENGTH_MILLIS = 30_000L

class QuizCountdownTimer(
    private val activity: GameActivity,
    private val maxProgress: Int,
    private val questionIndex: Int
) : CountDownTimer(QUESTION_LENGTH_MILLIS, (1000.0 / 60.0).roundToLong()) {

    /**
     * Reached only if no tick has already shown zero and ended the quiz.
     */
    override fun onFinish() {
        activity.secondsLeft = 0
        activity.stopTimer()
        activity.finishQuiz(RESULT_OK, null, true)
    }

    override fun onTick(millisUntilFinished: Long) {
        // The question's own length, for example 20 s → 20000 ms, which can be shorter than the
        // 30-second timer span.
        val totalDuration = activity.questionSeconds * 1000L
        // Elapsed time is measured against the 30-second span; for example, 29000 ms left gives
        // 1000 ms elapsed.
        val millisFinished = QUESTION_LENGTH_MILLIS - millisUntilFinished
        with(activity) {
            // Rounds up so the display reads the full count until a second has passed; e.g. 20000
            // ms total, 1 ms elapsed gives (20000+999-1)/1000 = 20 remaining, and 0 only once all
            // time is used.
            secondsLeft = ((totalDuration + 999 - millisFinished) / 1_000).toInt()
            // Uses the index given at construction, not whatever the activity holds later.
            val currentQuestion = questionIndex
            quizPayload?.request?.answers?.let { answers ->
                if (answers.isNotEmpty()) quizPayload?.users?.let { users ->
                    // Multiplayer
                    // The opponent's answers may stop short of this question.
                    val answer = answers.getOrNull(currentQuestion)
                    // Replay happens only with exactly one opponent user and a recorded answer for
                    // this question.
                    if (users.size == 1 && answer != null) with(users[0]) {
                        if (!opponentAnswered) {
                            val start = answer.questionShownTime.toEpochSecond()
                            val end = answer.questionAnsweredTime.toEpochSecond()
                            // Fires once the time spent on this question reaches the opponent's
                            // answer time. For example, with questionSeconds 20 and secondsLeft
                            // 14, 6 s have passed, so an opponent who took 5 s is shown now. The
                            // flag keeps it to one view.
                            if (questionSeconds - secondsLeft >= end - start) {
                                opponentAnswered = true
                                val message =
                                    getString(R.string.quiz_user_answered, username)
                                val view = layoutInflater.inflate(
                                    R.layout.item_opposition_status_view,
                                    opponentStatusContainer,
                                    false
                                ) as OpponentStatusView
                                view.setData(R.color.answer_selection_orange, message, profilePictureUrl.orEmpty(), null)
                                opponentStatusContainer.addView(view)
                                ViewAnimations.fadeIn(opponentStatusContainer)
                            }
                        }
                        if (!itemUsedByOpponent) {
                            answer.itemUsages?.takeIf { it.isNotEmpty() }?.let { items ->
                                val start = answer.questionShownTime.toEpochSecond()
                                val secondsUsed = questionSeconds - secondsLeft
                                items.forEach { used ->
                                    val itemEnd = used.timeUsed?.toEpochSecond() ?: 0L
                                    // Only the first item to come due is announced, because the
                                    // flag blocks later items in this loop and on later ticks.
                                    if (secondsUsed >= itemEnd - start && !itemUsedByOpponent) {
                                        itemUsedByOpponent = true
                                        // An unknown item name gives an empty label and colour
                                        // resource 0.
                                        val item = ShopItem.fromValue(used.name)
                                        val itemName = item?.let { getString(it.nameRes) }.orEmpty()
                                        val message = getString(
                                            R.string.quiz_user_used_an_item,
                                            username,
                                            itemName
                                        )
                                        val view = layoutInflater.inflate(
                                            R.layout.item_opposition_status_view,
                                            opponentStatusContainer,
                                            false
                                        ) as OpponentStatusView
                                        view.setData(item?.colorRes ?: 0, message, profilePictureUrl.orEmpty(), null)
                                        opponentStatusContainer.addView(view)
                                        ViewAnimations.fadeIn(opponentStatusContainer)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Fraction of the question used; for example, 5000 of 20000 ms is 0.25, leaving the
            // bar at 75% of maxProgress.
            val progress = millisFinished.toFloat() / totalDuration
            timer.progress = ((1.0f - progress) * maxProgress).toInt()
            val newText = String.format(Locale.getDefault(), "%d", secondsLeft)
            // Sounds and the end check run only when the displayed second changes, so each plays
            // once per second rather than on every tick.
            if (timerText.text != newText) {
                timerText.text = newText
                // Counting down, 5 shows the running-out warning, 4 plays a silence clip, 3 to 1
                // play the countdown sound, and 0 stops the timer and ends the quiz.
                when (secondsLeft) {
                    in 1..3 -> playSound(viewModel.isSoundEnabled(), R.raw.countdown_each_second)
                    4 -> playSound(viewModel.isSoundEnabled(), R.raw.silence_1_2)
                    5 -> showTimeRunningOut()
                    0 -> {
                        stopTimer()
                        finishQuiz(RESULT_OK, null, true)
                    }
                }
            }
        }
    }
}
