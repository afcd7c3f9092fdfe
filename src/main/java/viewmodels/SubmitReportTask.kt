/*
 * Reports a question to the server through the view model's quizRepository and records the outcome
 * as the dispute status in its uiState. A null token is passed through to the call unchanged.
 */
package viewmodels

import app.quiz.ui.postState
import app.trivia.data.ReportQuestion
import consent.TriviaApi.TriviaApiUtils
import kotlinx.coroutines.CoroutineScope
import org.openapitools.client.model.ReportRequestBody
import java.util.UUID
import status.LoadStatus

class SubmitReportTask(
    private val viewModel: QuizGameViewModel,
    private val token: String?,
    private val questionUuid: UUID
) {
    suspend fun submit(coroutineScope: CoroutineScope) {
        val result = TriviaApiUtils.callApi(
            viewModel.quizRepository,
            token,
            "questionReportPost",
            ReportQuestion(
                ReportRequestBody().apply {
                    // The request body takes the question uuid as a string; the label picks this
                    // task's field over the body's own.
                    questionUuid = this@SubmitReportTask.questionUuid.toString()
                }
            )
        )
        // On failure the dispute status becomes FAILED and the error is stored in state.
        result.second?.let { error ->
            postState(state = viewModel.uiState, coroutineScope = coroutineScope) {
                it.withDisputeStatus(LoadStatus.FAILED).apply { withError(error) }
            }
            return
        }
        // Only checks that a response exists; the report needs nothing from it.
        result.first!!
        postState(state = viewModel.uiState, coroutineScope = coroutineScope) {
            it.withDisputeStatus(LoadStatus.SENT)
        }
    }
}
