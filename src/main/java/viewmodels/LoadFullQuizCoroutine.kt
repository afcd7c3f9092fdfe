/*
 * Fetches a full quiz by UUID and posts the outcome to the selection view model's UI and launch
 * states through the given scope.
 */
package viewmodels

import app.quiz.ui.postState
import app.state.QuizLaunchState
import java.util.UUID
import kotlinx.coroutines.CoroutineScope

internal suspend fun loadFullQuiz(viewModel: QuizSelectionViewModel, token: String?, quizUuid: UUID, coroutineScope: CoroutineScope) {
    val (quiz, error) = viewModel.quizRepository.fetchQuiz(token, quizUuid)
    // On error, the UI state carries the error and launch falls back to NO_LAUNCH with no quiz.
    if (error != null) {
        viewModel.uiState.postState(coroutineScope) { copy().apply { withError(error) } }
        viewModel.launchState.postState(coroutineScope) { withLaunchState(QuizLaunchState.LaunchState.NO_LAUNCH).apply { this.quiz = null } }
    } else {
        val loadedQuiz = quiz!!
        // On success, launch moves to LAUNCHING, carrying the loaded quiz.
        viewModel.launchState.postState(coroutineScope) { withLaunchState(QuizLaunchState.LaunchState.LAUNCHING).apply { this.quiz = loadedQuiz } }
    }
}
