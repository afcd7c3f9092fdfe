/*
 * Derives quiz results from the quiz model and the user's answers: a status from how many
 * questions are answered, a colored win/loss line, a time-based score and a count of questions
 * answered more than once. Each method reads only its arguments and resources and keeps no state.
 */
package app.quiz.ui

import android.content.res.Resources
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorInt
import androidx.core.content.res.ResourcesCompat
import com.mitenia.triviaquiz_ao.R
import java.util.Date
import org.openapitools.client.model.Item
import org.openapitools.client.model.Quiz
import org.openapitools.client.model.WinLossRatio
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter
import quiz.progress.ProgressAnswer
import status.QuizStatus

object QuizUtils {

    @JvmStatic
    fun quizStatus(quiz: Quiz, answeredCount: Int): QuizStatus {
        val numQuestions = quiz.questions.size
        val completed = quiz.details.completed == true

        // Branch order matters: a full answer count is checked first, so a quiz with zero
        // questions and zero answers is COMPLETED. With some but not all questions answered, the
        // completed flag picks between the two in-progress states.
        return when {
            answeredCount == numQuestions -> QuizStatus.COMPLETED
            answeredCount == 0 && completed -> QuizStatus.COMPLETED
            answeredCount == 0 && !completed -> QuizStatus.NEVER_STARTED
            completed -> QuizStatus.IN_PROGRESS_HAS_BEEN_COMPLETED
            else -> QuizStatus.IN_PROGRESS_NEVER_COMPLETED
        }
    }

    @JvmStatic
    fun formatWinLoss(
        winLossRatio: WinLossRatio,
        resources: Resources
    ): CharSequence {
        val wins = winLossRatio.win.toString()
        val challengeMatchupFormat: String =
            resources.getString(R.string.challenge_matchup, wins, winLossRatio.loss.toString())
        val matchup: Spannable = SpannableString(challengeMatchupFormat)
        @ColorInt val color: Int
        val winCount = winLossRatio.win.toInt()
        val lossCount = winLossRatio.loss.toInt()
        // Only the first wins.length characters are colored, which is the win count when the
        // challenge_matchup string starts with it; equal counts leave the text uncolored.
        if (winCount > lossCount) {
            color = ResourcesCompat
                .getColor(resources, R.color.outlineGreen, null)
            matchup.setSpan(
                ForegroundColorSpan(color),
                0,
                wins.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else if (winCount < lossCount) {
            color = ResourcesCompat
                .getColor(resources, R.color.outlineRed, null)
            matchup.setSpan(
                ForegroundColorSpan(color),
                0,
                wins.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return matchup
    }

    /**
     * Calculate the quiz score
     *
     * @param quiz Quiz this score is being calculated for
     * @param answers User's quiz answers
     * @return Calculated score
     */
    @JvmStatic
    fun calculateScore(quiz: Quiz, answers: List<ProgressAnswer>): Int {
        var points = 0
        // Matching is by UUID against one set of all questions' correct answers, so each given
        // answer is scored on its own.
        val correctAnswerUuids: Set<String> =
            quiz.questions.map { it.correctAnswer.toString() }.toSet()

        for (answerItem in answers) {
            // Only correct answers get points
            if (correctAnswerUuids.contains(answerItem.answerUuid)) {
                // Less time spent with a correct answer equals more points
                val startTime = answerItem.questionShownTime
                val endTime = answerItem.questionAnsweredTime
                // A malformed timestamp throws from OffsetDateTime.parse; both times are truncated
                // to whole seconds before subtracting.
                val startFormatted =
                    OffsetDateTime.parse(
                        startTime,
                        DateTimeFormatter.ISO_OFFSET_DATE_TIME
                    ).withNano(0)
                val startDate = try {
                    Date(startFormatted.toInstant().toEpochMilli())
                } catch (e: ArithmeticException) {
                    // An instant too large for epoch milliseconds is rethrown as
                    // IllegalArgumentException.
                    throw IllegalArgumentException(e)
                }
                val endFormatted =
                    OffsetDateTime.parse(
                        endTime,
                        DateTimeFormatter.ISO_OFFSET_DATE_TIME
                    ).withNano(0)
                val endDate = try {
                    Date(endFormatted.toInstant().toEpochMilli())
                } catch (e: ArithmeticException) {
                    throw IllegalArgumentException(e)
                }
                // Whole seconds between showing and answering the question.
                val time = (endDate.time - startDate.time) / 1000

                // Add items points
                val power = answerItem.itemUsage
                val item = power.itemType
                val itemPoints =
                    if (item == null) 0 else when (Item.fromValue(item)) {
                        Item.DOUBLETIMER -> 15
                        Item.DOUBLECHANCE -> 5
                        else -> 0
                    }

                // Example: shown at 10:00:00 and answered at 10:00:07 with DOUBLETIMER gives 25 -
                // 7 + 15 = 33 points; an answer taking over 25 seconds with no item lowers the
                // total.
                points += 25 - time.toInt() + itemPoints
            }
        }
        return points
    }

    /**
     * Count the questions whose answer options were picked more than once in the user's answers
     *
     * @param quiz Quiz this score is being calculated for
     * @param userAnswers User's quiz answers
     * @return Number of questions with more than one matching user answer
     */
    @JvmStatic
    fun countRepeatedQuestions(quiz: Quiz, userAnswers: List<ProgressAnswer>): Int {
        var repeated = 0
        // For each question, the user answers matching any of its options are summed, so picking A
        // and then B on one question counts 2 and marks it repeated, while a single answer does
        // not.
        for (question in quiz.questions) {
            var questionCount = 0
            for (answer in question.answers) {
                var answerCount = 0
                for (given in userAnswers) {
                    if (given.answerUuid == answer.uuid.toString()) {
                        answerCount++
                    }
                }
                questionCount += answerCount
            }
            if (questionCount > 1) {
                repeated++
            }
        }
        return repeated
    }

}
