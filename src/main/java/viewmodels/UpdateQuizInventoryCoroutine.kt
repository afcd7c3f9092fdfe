/*
 * Fetches a quiz again. On failure the submit status becomes FAILED. On success it resets to
 * NOT_SENT, and the invalidated flag is set on the new state.
 */
package viewmodels

import app.quiz.ui.postState
import status.LoadStatus
import kotlinx.coroutines.CoroutineScope
import java.util.UUID

internal suspend fun CoroutineScope.updateQuizInventoryCoroutine(viewModel: QuizGameViewModel, token: String?, quizUuid: UUID) {
        val (response, error) = viewModel.quizRepository.fetchQuiz(token, quizUuid)
        error?.let {
            viewModel.uiState.postState(this) {
                withSubmitStatus(LoadStatus.FAILED)
            }
            return
        }
        response!!

        viewModel.uiState.postState(this) {
            withSubmitStatus(LoadStatus.NOT_SENT).also { it.invalidated = true }
        }
    }
