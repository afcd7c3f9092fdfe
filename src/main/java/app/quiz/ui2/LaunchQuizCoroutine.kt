/*
 * Sends the intent through launchForResult and passes whatever comes back to the fragment's view
 * model. A returned score updates the pending launcher, quiz progress, the score request and the
 * category score. Otherwise the launch state is set to returning.
 */
package app.quiz.ui2

import android.content.Intent
import com.mitenia.triviaquiz.GameActivity
import com.mitenia.triviaquiz.fragments.QuizListFragment

suspend fun launchQuiz(fragment: QuizListFragment, intent: Intent) {
    val data = fragment.launchForResult(intent, 65261)
    // A null result leaves every piece of state as it was.
    if (data != null) {
        // The second value of the parsed result is the score. A null parse or a null second value
        // both lead to the else branch.
        val score = GameActivity.parseResult(data)?.second as Int?
        GameActivity.parseResult(data)?.let { if (it.third) fragment.viewModel.setQuizCompleted(it.first) }
        if (score != null) {
            // The bubble the quiz was launched from shows the score it brought back.
            fragment.pendingLauncher?.scoreCount?.value = score
            fragment.viewModel.updateQuizProgress(score)
            fragment.viewModel.launchScoreRequest()
            fragment.viewModel.updateChosenCategoryScore()
        } else {
            fragment.viewModel.setLaunchStateReturning()
        }
    }
}
