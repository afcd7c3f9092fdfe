/*
 * Runs QuizGameViewModel's submission, report and inventory paths against ServerRule's server.
 * Answers are stored the way the game stores them, through saveUserAnswer off the main thread, and
 * stored progress is read back from quizRepository the same way. Submission coroutines run on the
 * view model's scope with Dispatchers.IO, and the tests poll the main thread until the server or
 * the UI state shows the outcome. The payload passed with a quiz decides what a submission does
 * besides scoring: null for solo play, a received challenge, a random challenger, or a list of
 * friends to challenge.
 */
package viewmodels

import androidx.lifecycle.viewModelScope
import app.quiz.cache.ChallengeSubmitRequest
import app.quiz.cache.QuizPayload
import app.quiz.cache.UserSubmitRequest
import app.quiz.cache.UsersPayload
import app.state.SubmissionState
import app.trivia.data.ScoreFetcher
import app.trivia.data.UpdateQuizProgress
import consent.TriviaApi.TriviaApiUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.openapitools.client.model.Challenge
import org.openapitools.client.model.Quiz
import org.openapitools.client.model.SubmitQuizAnswersRequest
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
class QuizGameServerTest {
    @get:Rule val server = ServerRule()
    private val viewModel = QuizGameViewModelFactory(ViewModelTesting.activity()).viewModel
    private val state get() = viewModel.uiState.value!!

    /**
     * Starts the block on Dispatchers.IO inside viewModelScope, so the work is tied to the view
     * model and runs off the test's main thread.
     */
    private fun launch(block: suspend CoroutineScope.() -> Unit) = viewModel.viewModelScope.launch(Dispatchers.IO, block = block)

    /** Stores a right answer, given in 5 seconds, to each of these questions, as the game does. */
    private fun answer(quiz: Quiz, payload: QuizPayload?, vararg questions: Int) = offMain {
        questions.forEach {
            // Questions are picked by index into quiz.questions, and the value stored is that
            // question's correctAnswer as a string. Every other argument is the same for each
            // answer.
            viewModel.saveUserAnswer(quiz, payload, ProgressAnswer(0L, 0L, quiz.questions[it].correctAnswer.toString(), 20,
                "2024-01-01T10:00:00Z", "2024-01-01T10:00:05Z", ProgressAnswerItemUsage(false, null, null)))
        }
    }

    /**
     * Reads the stored progress off the main thread. Null means the row for this quiz and payload
     * has been deleted.
     */
    private fun progress(quiz: Quiz, payload: QuizPayload?) = offMain { viewModel.quizRepository.findProgress(quiz.details.uuid, payload) }

    @Test
    fun answersAreSentOnceUnderTheSessionTheServerOpened() {
        val ann = server.signUp("ann")
        val quiz = server.quiz(ann, "Capitals")
        answer(quiz, null, 0, 1)
        // First submission: two answers are stored and no session exists yet. The server opens
        // one, and the test waits for its uuid to reach the UI state.
        launch { submitQuizCoroutine(viewModel, quiz, null, true) }
        awaitMain { state.sessionUuid != null }
        val session = state.sessionUuid.toString()
        // The stored progress now carries that session and counts 2 answers as submitted.
        assertEquals(listOf<Any?>(session, 2), progress(quiz, null)!!.quizProgress.let { listOf(it.sessionUuid, it.answersSubmitted) })

        answer(quiz, null, 2)
        // A third answer is stored and the UI state is reset, so the next wait sees sessionUuid
        // set by the second submission alone. That submission must reuse the first session and
        // move the count from 2 to 3 instead of sending all three answers again.
        viewModel.uiState.value = SubmissionState()
        launch { submitQuizCoroutine(viewModel, quiz, null, true) }
        awaitMain { state.sessionUuid != null }
        assertEquals(listOf<Any?>(session, 3), progress(quiz, null)!!.quizProgress.let { listOf(it.sessionUuid, it.answersSubmitted) })
        assertEquals(LoadStatus.SENT, state.submitStatus)
        // Three right answers are expected to total 60 on the server, read back through getScore
        // with ann's token.
        assertEquals(60, TriviaApiUtils.callApi(viewModel.userStorage, ann.token, "getScore", ScoreFetcher).first!!.score)
    }

    @Test
    fun submissionAnswersTheChallengeItWasPlayedFor() {
        val bob = server.signUp("bob")
        val ann = server.signUp("ann")
        server.befriend(ann, bob)
        server.challenge(bob, server.play(bob, "Capitals"), ann)
        val received = server.challenges(ann).single()
        val quiz = server.quiz(ann, "Capitals")
        // The payload is built from the challenge as ann received it, so the submission carries
        // bob's user and the challenge itself.
        val payload = ChallengeSubmitRequest(received.user, received, SubmitQuizAnswersRequest())
        answer(quiz, payload, 0, 1, 2)

        launch { submitQuizCoroutine(viewModel, quiz, payload, false) }
        // The test is done once the server shows ann's challenge with status NUMBER_2 and the
        // local progress for this payload has been deleted.
        awaitMain { server.challenges(ann).single().status == Challenge.StatusEnum.NUMBER_2 }
        awaitMain { progress(quiz, payload) == null }
    }

    @Test
    fun submissionAnswersTheRandomChallengerItWasPlayedAgainst() {
        val bob = server.signUp("bob")
        val bobSession = server.play(bob, "Oceans")
        val ann = server.signUp("ann")
        val quiz = server.quiz(ann, "Oceans")
        // This payload carries bob's session from his Oceans play and a score of 60. The server is
        // expected to record that score as theirScore on the challenge it creates for ann.
        val payload = UserSubmitRequest(bob.user, SubmitQuizAnswersRequest().apply { sessionUuid = bobSession }, 60)
        answer(quiz, payload, 0, 1, 2)

        launch { submitQuizCoroutine(viewModel, quiz, payload, false) }
        awaitMain { server.challenges(ann).isNotEmpty() }
        val played = server.challenges(ann).single()
        assertEquals(listOf<Any?>("bob", Challenge.StatusEnum.NUMBER_2, 60), listOf(played.user.username, played.status, played.theirScore))
    }

    @Test
    fun submissionChallengesTheFriendsItNames() {
        val bob = server.signUp("bob")
        val cat = server.signUp("cat")
        val ann = server.signUp("ann")
        server.befriend(ann, bob)
        server.befriend(ann, cat)
        val quiz = server.quiz(ann, "Planets")
        // Naming bob and cat makes the submission open one challenge per friend for this quiz. The
        // wait is on cat, and bob must then also hold exactly one challenge for the same quiz.
        val payload = UsersPayload(listOf(bob.user, cat.user))
        answer(quiz, payload, 0, 1, 2)

        launch { submitQuizCoroutine(viewModel, quiz, payload, false) }
        awaitMain { server.challenges(cat).isNotEmpty() }
        assertEquals(listOf(quiz.details.uuid, quiz.details.uuid), listOf(bob, cat).map { server.challenges(it).single().quizDetails.uuid })
    }

    @Test
    fun sessionTheServerNoLongerHasClearsTheProgress() {
        val ann = server.signUp("ann")
        val quiz = server.quiz(ann, "Oceans")
        answer(quiz, null, 0)
        offMain {
            // The stored progress gets a random sessionUuid the server never issued and is written
            // back with UpdateQuizProgress in quizRepository's database. The submission below
            // therefore meets a session the server does not know.
            val stale = viewModel.quizRepository.findProgress(quiz.details.uuid, null)!!.quizProgress
            stale.sessionUuid = UUID.randomUUID().toString()
            viewModel.quizRepository.withDatabase(viewModel.quizRepository.database, UpdateQuizProgress(stale))
        }

        launch { submitQuizCoroutine(viewModel, quiz, null, false) }
        // The progress is deleted off the main thread; the status is posted after it.
        awaitMain { progress(quiz, null) == null && state.submitStatus == LoadStatus.SENT }
    }

    @Test
    fun reportedQuestionIsSent() {
        val ann = server.signUp("ann")
        val question = server.quiz(ann, "Capitals").questions[0]
        // SubmitReportTask runs with ann's token and the first question's uuid; submit takes the
        // launching coroutine's scope.
        launch { SubmitReportTask(viewModel, ann.token, question.uuid).submit(this) }
        awaitMain { state.disputeStatus == LoadStatus.SENT }
    }

    @Test
    fun refreshedInventoryInvalidatesTheQuiz() {
        val ann = server.signUp("ann")
        val quiz = server.quiz(ann, "Capitals")
        // Refreshing the inventory for this quiz sets invalidated in the UI state and leaves
        // submitStatus at NOT_SENT.
        launch { updateQuizInventoryCoroutine(viewModel, ann.token, quiz.details.uuid) }
        awaitMain { state.invalidated }
        assertEquals(LoadStatus.NOT_SENT, state.submitStatus)
    }
}
