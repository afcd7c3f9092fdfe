/*
 * Tests QuizSelectionViewModel with the server unreachable. It covers moving answer batches kept
 * in preferences into the progress database when the list loads, finding a category again, a
 * failed quiz launch, progress that only moves forward, restoring a challenge whose dismissal
 * failed, and review prompt data read by a second view model. State is seeded through setState
 * blocks on uiState and launchState. Database reads go through offMain, and the database is closed
 * after each test.
 */
package viewmodels

import androidx.lifecycle.viewModelScope
import app.quiz.ui.setState
import app.state.QuizLaunchState.LaunchState
import app.trivia.data.QuizRepository
import com.mitenia.triviaquiz.traits.LocalStorage.PrefKey
import com.mitenia.triviaquiz.traits.LocalStorage.LocalStorageHelper.edit
import com.mitenia.triviaquiz.traits.LocalStorage.LocalStorageHelper.getString
import consent.ApiErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.openapitools.client.JSON
import org.openapitools.client.model.Challenge
import org.openapitools.client.model.Quiz
import org.openapitools.client.model.QuizAnswerRequest
import org.openapitools.client.model.QuizCategory
import org.openapitools.client.model.QuizDetails
import org.openapitools.client.model.SubmitQuizAnswersRequest
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.threeten.bp.OffsetDateTime
import viewmodels.QuizSelectionViewModel.QuizSelectionViewModelFactory
import viewmodels.ViewModelTesting.awaitMain
import viewmodels.ViewModelTesting.offMain
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class QuizSelectionViewModelTest {
    private val activity = ViewModelTesting.activity()
    private val viewModel = QuizSelectionViewModelFactory(activity).getViewModel()

    @Before
    fun noServer() = ViewModelTesting.offline()

    @After
    fun closeDatabase() = ViewModelTesting.closeDatabase()

    @Test
    fun storedSubmissionsMoveIntoTheDatabaseBeforeTheListLoads() {
        val quizUuid = UUID.randomUUID()
        // One stored batch: a single answer for a fresh quiz uuid, with its own session and user
        // uuids.
        val request = SubmitQuizAnswersRequest().apply {
            this.quizUuid = quizUuid
            sessionUuid = UUID.randomUUID()
            userUuid = UUID.randomUUID()
            answers = listOf(QuizAnswerRequest().apply {
                answerUuid = UUID.randomUUID()
                timeRemaining = 12
                questionShownTime = OffsetDateTime.parse("2024-01-01T10:00:00Z")
                questionAnsweredTime = OffsetDateTime.parse("2024-01-01T10:00:08Z")
                itemUsages = emptyList()
            })
        }
        val repository = QuizRepository(activity)
        // Three preference keys are written as stored submissions are kept: the batch list as
        // client JSON, a JSON map from the quiz uuid to 1 answer sent, and a JSON array listing
        // the quiz uuid.
        repository.edit {
            putString(PrefKey.QUIZ_SUBMISSIONS_IN_PROGRESS.getKey(), JSON().serialize(listOf(request)))
            putString(PrefKey.ANSWER_COUNTS_SENT_TO_API_FOR_PROGRESS_QUIZZES.getKey(), "{\"$quizUuid\":1}")
            putString(PrefKey.QUIZZES_MARKED_WITH_RETRIED_QUESTION.getKey(), "[\"$quizUuid\"]")
        }

        // loadQuizData alone triggers the move. The wait is for the fetch error, which comes after
        // the move.
        viewModel.loadQuizData()
        awaitMain { viewModel.uiState.value?.error != null }

        // The server can't be reached: the list shows the error and stops loading.
        val state = viewModel.uiState.value!!
        assertTrue(state.error is ApiErrorResponse)
        assertEquals(false, state.loading)
        // The stored batch became a progress row with its own session, and the keys are gone.
        val progress = offMain { repository.findProgress(quizUuid, null) }!!
        assertEquals(request.sessionUuid.toString(), progress.quizProgress.sessionUuid)
        // The count 1 comes from the quiz's entry in the sent-counts map, and hasWatchedRetryAd
        // from the quiz being listed in the marked array.
        assertEquals(1, progress.quizProgress.answersSubmitted)
        assertTrue(progress.quizProgress.hasWatchedRetryAd)
        assertEquals(listOf(request.answers[0].answerUuid.toString()), progress.answers.map { it.answerUuid })
        assertNull(repository.getString(PrefKey.QUIZ_SUBMISSIONS_IN_PROGRESS))
    }

    @Test
    fun chosenCategoryIsFoundAgain() {
        val category = QuizCategory().apply { uuid = UUID.randomUUID() }
        // The first category has no uuid, so the lookup by uuid string has to pass over it to
        // reach the second.
        viewModel.uiState.setState { withCategories(listOf(QuizCategory(), category)) }

        viewModel.setChosenCategoryId(category.uuid.toString())
        // The chosen id is not in the state when the call returns, hence the wait before
        // getChosenCategory returns the very same object.
        awaitMain { viewModel.uiState.value?.chosenCategoryId != null }

        assertSame(category, viewModel.getChosenCategory())
        assertNull(viewModel.uiState.value!!.error)
    }

    @Test
    fun quizThatCannotBeFetchedIsNotLaunched() {
        // The launch starts from PREPARING. A null token and a random uuid make loadFullQuiz fail,
        // which is expected to drop the launch to NO_LAUNCH with no quiz and to put an
        // ApiErrorResponse in uiState.
        viewModel.launchState.setState { withLaunchState(LaunchState.PREPARING) }

        viewModel.viewModelScope.launch(Dispatchers.IO) {
            loadFullQuiz(viewModel, null, UUID.randomUUID(), this)
        }
        awaitMain { viewModel.launchState.value?.launchState == LaunchState.NO_LAUNCH }

        assertNull(viewModel.launchState.value!!.quiz)
        assertTrue(viewModel.uiState.value!!.error is ApiErrorResponse)
    }

    @Test
    fun progressOfAPlayedQuizOnlyMovesForward() {
        val details = QuizDetails().apply { uuid = UUID.randomUUID() }
        // details and listed are separate objects with one uuid. The launched quiz holds one and
        // the listed details hold the other, so the update has to reach both.
        val listed = QuizDetails().apply { uuid = details.uuid }
        viewModel.uiState.setState { withQuizDetails(listOf(listed)) }
        viewModel.launchState.setState {
            withLaunchState(LaunchState.LAUNCHED).apply { quiz = Quiz().apply { this.details = details } }
        }

        // 3 then 1: the smaller value is ignored, so both copies keep 3 and are marked in
        // progress. The launch state moves from LAUNCHED to RETURNING_FROM_LAUNCH.
        viewModel.updateQuizProgress(3)
        viewModel.updateQuizProgress(1)

        assertEquals(listOf(3, true), listOf(details.progress, details.inProgress))
        assertEquals(listOf(3, true), listOf(listed.progress, listed.inProgress))
        assertEquals(LaunchState.RETURNING_FROM_LAUNCH, viewModel.launchState.value!!.launchState)
    }

    @Test
    fun challengeThatCannotBeDismissedComesBack() {
        val (first, dismissed, last) = List(3) { Challenge().apply { uuid = UUID.randomUUID() } }
        // The list already lost the challenge, as the screen removes it at once.
        viewModel.uiState.setState { copy { challenges = listOf(first, last) } }

        viewModel.viewModelScope.launch(Dispatchers.IO) {
            // The dismissed challenge and index 1 are passed in. After the server call fails, the
            // challenge is put back at index 1, between first and last.
            DismissChallengeCoroutine(viewModel, dismissed.uuid, dismissed, 1).invokeSuspend(this)
        }
        awaitMain { viewModel.uiState.value?.error != null }

        assertEquals(listOf(first, dismissed, last), viewModel.uiState.value!!.challenges)
    }

    @Test
    fun reviewPromptIsRememberedAcrossLaunches() {
        viewModel.recordSessionTimestamp()
        viewModel.onReviewAccepted()

        // recordSessionTimestamp and onReviewAccepted are expected to persist. A view model
        // obtained from a new activity reads a timestamp no later than now and reports the user as
        // engaged.
        val again = QuizSelectionViewModelFactory(ViewModelTesting.activity()).getViewModel()
        assertTrue(again.getLastAppReviewRequestTimestamp()!! <= System.currentTimeMillis())
        assertTrue(again.userHasEngaged())
    }
}
