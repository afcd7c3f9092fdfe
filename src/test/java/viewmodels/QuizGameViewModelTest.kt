/*
 * Tests QuizGameViewModel with the server unreachable, using only the local progress database. It
 * covers how stored answers are grouped, how starting a new session clears them, and what failed
 * submissions and reports leave behind. Every test uses one Quiz whose details carry a fresh uuid,
 * and every database read goes through offMain. The @After hook closes the database after each
 * test.
 */
package viewmodels

import androidx.lifecycle.viewModelScope
import consent.ApiErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.openapitools.client.model.Quiz
import org.openapitools.client.model.QuizDetails
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import quiz.progress.ProgressAnswer
import quiz.progress.ProgressAnswerItemUsage
import status.LoadStatus
import viewmodels.QuizGameViewModel.QuizGameViewModelFactory
import viewmodels.ViewModelTesting.awaitMain
import viewmodels.ViewModelTesting.offMain
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class QuizGameViewModelTest {
    private val viewModel = QuizGameViewModelFactory(ViewModelTesting.activity()).viewModel
    private val quiz = Quiz().apply { details = QuizDetails().apply { uuid = UUID.randomUUID() } }

    @Before
    fun noServer() = ViewModelTesting.offline()

    @After
    fun closeDatabase() = ViewModelTesting.closeDatabase()

    /**
     * Each answer gets a random answer uuid, the value compared after saving, so calls are
     * distinct and their stored order can be checked. The other values are fixed.
     */
    private fun answer() = ProgressAnswer(0L, 0L, UUID.randomUUID().toString(), 9,
        "2024-01-01T10:00:00Z", "2024-01-01T10:00:06Z", ProgressAnswerItemUsage(false, null, null))

    private fun progress() = offMain { viewModel.quizRepository.findProgress(quiz.details.uuid, null) }

    @Test
    fun answersGoUnderOneProgressUntilANewSessionStarts() {
        val answers = listOf(answer(), answer())
        offMain { answers.forEach { viewModel.saveUserAnswer(quiz, null, it) } }
        // Both answers land in one progress row, in the order they were saved.
        assertEquals(answers.map { it.answerUuid }, progress()!!.answers.map { it.answerUuid })

        // Starting a new session for the same quiz deletes that row. The deletion is not finished
        // when the call returns, hence the wait.
        viewModel.startQuizSession(quiz, null)
        awaitMain { progress() == null }
    }

    @Test
    fun answersThatCannotBeSubmittedStayForLater() {
        offMain { viewModel.saveUserAnswer(quiz, null, answer()) }

        viewModel.viewModelScope.launch(Dispatchers.IO) {
            submitQuizCoroutine(viewModel, quiz, null, false)
        }
        awaitMain { viewModel.uiState.value!!.submitStatus == LoadStatus.FAILED }

        // A failed submission keeps the answer stored for a later try, with no answers counted as
        // submitted and no session recorded.
        assertEquals(0, progress()!!.quizProgress.answersSubmitted)
        assertNull(progress()!!.quizProgress.sessionUuid)
    }

    @Test
    fun reportThatCannotBeSentFails() {
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            // A null token and a random question uuid are passed. With no server the report ends
            // FAILED and the error is an ApiErrorResponse.
            SubmitReportTask(viewModel, null, UUID.randomUUID()).submit(this)
        }
        awaitMain { viewModel.uiState.value!!.disputeStatus == LoadStatus.FAILED }

        assertTrue(viewModel.uiState.value!!.error is ApiErrorResponse)
    }
}
