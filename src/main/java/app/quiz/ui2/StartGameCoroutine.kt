package app.quiz.ui2

import android.content.Intent
import com.mitenia.triviaquiz.GameActivity
import com.mitenia.triviaquiz.fragments.PreGameFragment

/**
 * The pre-game twin of launchQuiz: the game's result goes to the quiz list's view model, then the
 * pre-game screen gives way to the quiz list.
 */
suspend fun startGame(fragment: PreGameFragment, intent: Intent) {
    // With no result data this returns before navigateBack, so the pre-game screen stays.
    val data = fragment.launchForResult(intent, 65261) ?: return
    val score = GameActivity.parseResult(data)?.second as Int?
    GameActivity.parseResult(data)?.let { if (it.third) fragment.quizViewModel.setQuizCompleted(it.first) }
    if (score != null) {
        fragment.quizViewModel.updateQuizProgress(score)
        fragment.quizViewModel.launchScoreRequest()
        fragment.quizViewModel.updateChosenCategoryScore()
    } else {
        // No score means the game gave nothing to count, and the list is marked as returning.
        fragment.quizViewModel.setLaunchStateReturning()
    }
    fragment.navigateBack()
}
