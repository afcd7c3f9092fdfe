/*
 * Refreshes the pending launcher's status for a quiz. It counts the saved answers for the quiz,
 * derives a QuizStatus from the quiz and that count, and sets the score text and the panel and
 * result visibility by the status ordinal. A completed quiz may then raise a review prompt. In
 * every case the fragment is then marked stopped, three inventory counts are reset to a dash and
 * the shop state is refreshed.
 */
package app.quiz.ui2

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.quiz.ui.QuizUtils
import app.quiz.ui.ViewAnimations
import com.mitenia.triviaquiz.fragments.QuizListFragment
import com.mitenia.triviaquiz_ao.R
import common.ReviewPromptCallback
import org.openapitools.client.model.Quiz
import status.QuizStatus
import java.util.Date
import java.util.Locale

suspend fun updateLaunchState(fragment: QuizListFragment, quiz: Quiz) {
    val inProgressQuizzes = fragment.viewModel.getUpdatedQuizProgressAsync()
    val uuid = quiz.details.uuid.toString()
    // With no progress entry for this UUID the answer count is 0. If several entries match, the
    // first one wins.
    val answers = inProgressQuizzes.firstOrNull { quizProgress ->
        quizProgress.quizProgress.quizUuid == uuid
    }?.answers?.size ?: 0
    val status = QuizUtils.quizStatus(quiz, answers)
    val statusBinding = fragment.pendingLauncher
    if (statusBinding != null) {
        val score = statusBinding.scoreCount.value
        // A null score leaves the label's previous text untouched.
        if (score != null) {
            val scoreLabel = statusBinding.scoreLabel
            // "%,d" groups thousands for the default locale, so 12345 shows as 12,345 in an
            // English locale.
            scoreLabel.setText(String.format(Locale.getDefault(), "%,d", score))
        }
        // The branch depends on the ordinal, so reordering the QuizStatus constants changes which
        // branch runs. Ordinals outside 0 to 3 change no views.
        when (status.ordinal) {
            0 -> {
                // The panel is GONE, so it takes no space.
                statusBinding.panel.setVisibility(View.GONE)
                ViewAnimations.fadeOut(statusBinding.dimmedView, View.INVISIBLE)
                statusBinding.resultView.setVisibility(View.GONE)
            }
            1 -> {
                statusBinding.panel.setVisibility(View.GONE)
                // Unlike branch 0, the dim view is faded to half opacity over 200 ms instead of
                // being hidden.
                statusBinding.dimmedView.animate().alpha(0.5f).setDuration(200L)
                val resultView = statusBinding.resultView
                ViewAnimations.fadeIn(resultView)
                val resultView2 = statusBinding.resultView
                ViewAnimations.fadeIn(resultView2)
            }
            2 -> {
                statusBinding.panel.setVisibility(View.VISIBLE)
                val resultView3 = statusBinding.resultView
                ViewAnimations.fadeIn(resultView3)
                val resultView4 = statusBinding.resultView
                ViewAnimations.fadeIn(resultView4)
            }
            3 -> {
                statusBinding.panel.setVisibility(View.VISIBLE)
                statusBinding.resultView.setVisibility(View.GONE)
            }
        }
    }
    if (status == QuizStatus.COMPLETED) {
        val viewModel = fragment.viewModel
        val application = fragment.activity?.application
        // A prompt is considered only when an application is available, the view model reports
        // this is not the first signed-in instance, and the user has not engaged.
        if (application != null && !viewModel.isFirstSignedInInstance(application) && !viewModel.userHasEngaged()) {
            val lastRequestTimestamp = viewModel.getLastAppReviewRequestTimestamp()
            // Only ask again if the last request is at least 30 days old
            val thirtyDaysAgo = Date().time - 2592000000L
            // A null timestamp means no request was recorded, so the prompt shows. A request
            // exactly 30 days old also passes, because the test is <=.
            if (lastRequestTimestamp == null || lastRequestTimestamp <= thirtyDaysAgo) {
                (fragment.activity as? Context)?.let { context ->
                    viewModel.recordSessionTimestamp()
                    val builder = AlertDialog.Builder(context)
                    builder.setMessage(R.string.review_prompt_are_you_enjoying)
                    // Both buttons use the same callback class and are told apart by the last
                    // argument: 0 for yes, 1 for not really.
                    builder.setPositiveButton(R.string.prompt_response_yes, ReviewPromptCallback(fragment, fragment, viewModel, 0))
                    builder.setNegativeButton(R.string.prompt_response_not_really, ReviewPromptCallback(fragment, fragment, viewModel, 1))
                    builder.create().show()
                }
            }
        }
    }
    fragment.stopped = true
    // Falls back to a plain hyphen when the fragment has no activity.
    val emDash = fragment.activity?.resources?.getString(R.string.em_dash) ?: "-"
    fragment.inventoryRowCountDoubleTimer.setText(emDash)
    fragment.inventoryRowCountRemoveTwo.setText(emDash)
    fragment.inventoryRowCountDoubleChance.setText(emDash)
    fragment.refreshShopState()
}
