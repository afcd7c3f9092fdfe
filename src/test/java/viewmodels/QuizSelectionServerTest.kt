/*
 * Runs QuizSelectionViewModel against ServerRule's server through the quiz list, launching a quiz,
 * category scores, the challenge list, loading a single challenge, the score, a random challenger
 * and challenge logs. Several steps are top-level coroutines or classes called with the view model
 * and a token rather than view model methods. Tests launch these on viewModelScope with
 * Dispatchers.IO or run them through offMain, then poll the UI or launch state. The view model is
 * lazy, so it is first built inside the test body while the server rule is active.
 */
package viewmodels

import androidx.lifecycle.viewModelScope
import app.quiz.cache.ChallengeSubmitRequest
import app.state.QuizLaunchState.LaunchState
import app.trivia.data.RespondChallenge
import app.trivia.data.ShopRepository
import com.android.billingclient.api.Purchase
import consent.TriviaApi.TriviaApiUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.openapitools.client.JSON
import org.openapitools.client.model.Challenge
import org.openapitools.client.model.RespondChallengeRequest
import org.openapitools.client.model.SubmitQuizAnswersRequest
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import quiz.progress.QuizProgress
import viewmodels.QuizSelectionViewModel.QuizSelectionViewModelFactory
import viewmodels.ViewModelTesting.awaitMain
import viewmodels.ViewModelTesting.offMain
import viewmodels.ViewModelTesting.offMainTurning
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class QuizSelectionServerTest {
    @get:Rule val server = ServerRule()
    private val activity = ViewModelTesting.activity()
    private val viewModel by lazy { QuizSelectionViewModelFactory(activity).getViewModel() }
    private val state get() = viewModel.uiState.value!!

    @Test
    fun listLoadsAndAQuizLaunchesAndScoresItsCategory() {
        val ann = server.signUp("ann")
        viewModel.loadQuizData()
        // The wait is on quizDetails becoming non-empty. The test server is expected to serve
        // three categories, the third locked, and five quizzes, with loading switched off by then.
        awaitMain { state.quizDetails!!.isNotEmpty() }

        assertEquals(listOf("General Knowledge", "Science", "Movies"), state.categories!!.map { it.name })
        assertEquals(listOf(true, true, false), state.categories!!.map { it.unlocked })
        assertEquals(5, state.quizDetails!!.size)
        assertFalse(state.loading)

        val capitals = state.quizDetails!!.first { it.title == "Capitals" }
        // loadFullQuiz fetches Capitals with ann's token and moves the launch state to LAUNCHING,
        // holding the quiz with its three questions.
        viewModel.viewModelScope.launch(Dispatchers.IO) { loadFullQuiz(viewModel, ann.token, capitals.uuid, this) }
        awaitMain { viewModel.launchState.value!!.launchState == LaunchState.LAUNCHING }
        assertEquals(3, viewModel.launchState.value!!.quiz!!.questions.size)

        server.play(ann, "Capitals")
        // After ann plays Capitals, updateChosenCategoryScore refreshes the scores. The wait ends
        // when updatedCategoryUuid is set, and Capitals' category and its single subcategory both
        // show the 60 points.
        viewModel.updateChosenCategoryScore()
        awaitMain { state.updatedCategoryUuid != null }
        val general = viewModel.findCategoryByUuid(capitals.categoryUuid)!!
        assertEquals(listOf(60, 60), listOf(general.score, general.subcategories.single().score))
    }

    /**
     * Builds a progress row for a challenge game with the quiz uuid as text and the challenge
     * payload serialized with the client's Gson. parseChallengeData can then read the challenge
     * back out of it.
     */
    private fun progressFor(challenge: Challenge) = QuizProgress(0L, challenge.quizDetails.uuid.toString(), null, false, 0,
        JSON().gson.toJson(ChallengeSubmitRequest(challenge.user, challenge, SubmitQuizAnswersRequest())))

    @Test
    fun challengesAreSortedIntoBucketsStaleProgressIsDeletedAndOneDismissed() {
        val ann = server.signUp("ann")
        val bob = server.signUp("bob")
        server.befriend(ann, bob)
        // Three server challenges are set up. own goes from bob to ann. answered goes from ann to
        // bob, and bob answers it with his own Oceans play. open goes from ann to bob and stays
        // unanswered.
        val own = server.challenge(bob, server.play(bob, "Planets"), ann)
        val answered = server.challenge(ann, server.play(ann, "Oceans"), bob)
        TriviaApiUtils.callApiWithDefaults(viewModel.quizRepository, bob.token, "respondChall", RespondChallenge(
            RespondChallengeRequest().apply { challengeUuid = answered.uuid; sessionUuid = server.play(bob, "Oceans") }))
        val open = server.challenge(ann, server.play(ann, "Capitals"), bob)
        val received = server.challenges(bob).first { it.uuid == open.uuid }
        // unlisted copies the received challenge's quiz but has a random uuid the server never
        // issued. A progress row is stored for both received and unlisted.
        val unlisted = Challenge().apply { uuid = UUID.randomUUID(); user = ann.user; quizDetails = received.quizDetails }
        offMain { listOf(received, unlisted).forEach { viewModel.quizRepository.insertProgress(progressFor(it)) } }

        viewModel.loadChallenges()
        awaitMain { state.challenges != null }

        // Open to bob, then bob's own, then those played to the end.
        assertEquals(listOf(open.uuid, own.uuid, answered.uuid), state.challenges!!.map { it.uuid })
        // Only the row for open survives as a progress, because the row for unlisted has no
        // matching challenge. That leaves one challenge progress in the database and nothing
        // started.
        assertEquals(listOf(open.uuid), state.progresses.map { it!!.quizProgress.parseChallengeData()!!.challenge!!.uuid })
        assertEquals(1, offMain { viewModel.quizRepository.listProgress(challengesOnly = true) }.size)
        assertFalse(state.hasStarted)

        // Dismissing answered runs to completion inside coroutineScope off the main thread.
        // Afterwards bob's server list holds only open and own.
        offMainTurning { coroutineScope { DismissChallengeCoroutine(viewModel, answered.uuid, null, null).invokeSuspend(this) } }
        assertEquals(setOf(open.uuid, own.uuid), server.challenges(bob).map { it.uuid }.toSet())
    }

    @Test
    fun challengeIsLoadedForPlayOrHandedOnWhenItsCategoryIsLocked() {
        val ann = server.signUp("ann")
        // ann verifies a stub purchase of pack_movies so she can play Directors; bob makes no such
        // purchase.
        ShopRepository(activity).verifyPurchase(ann.token, Purchase(arrayListOf("pack_movies"), "stub-billing-movies"))
        val bob = server.signUp("bob")
        server.befriend(ann, bob)
        val annSession = server.play(ann, "Capitals")
        val capitals = server.challenge(ann, annSession, bob)
        val directors = server.challenge(ann, server.play(ann, "Directors"), bob)
        viewModel.loadChallenges()
        awaitMain { state.challenges != null }

        // For Directors the view model holds back the launch and sets challengeNeedsPack to the
        // challenge paired with its quiz's category uuid.
        viewModel.loadChallengeGameplayLogs(directors.uuid)
        awaitMain { state.challengeNeedsPack != null }
        assertEquals(directors.uuid, state.challengeNeedsPack!!.first.uuid)
        assertEquals(directors.quizDetails.categoryUuid, state.challengeNeedsPack!!.second)

        // For Capitals it sets pendingChallengeLaunch instead. That holds the full quiz with three
        // questions, the challenge, and logs whose session is the one ann played, with no error.
        viewModel.loadChallengeGameplayLogs(capitals.uuid)
        awaitMain { state.pendingChallengeLaunch != null }
        val (quiz, challenge, logs) = state.pendingChallengeLaunch!!
        assertEquals(listOf(capitals.quizDetails.uuid, capitals.uuid, annSession),
            listOf(quiz.details.uuid, challenge.uuid, logs.sessionUuid))
        assertEquals(3, quiz.questions.size)
        assertNull(state.error)
    }

    @Test
    fun scoreRandomChallengerAndChallengeRecordFillTheState() {
        val ann = server.signUp("ann")
        server.play(ann, "Capitals")
        val bob = server.signUp("bob")
        server.play(bob, "Planets")

        // One play's worth, 60, is the expected score.
        viewModel.launchScoreRequest()
        awaitMain { state.score != null }
        assertEquals(60, state.score)

        val capitals = server.quiz(bob, "Capitals").details
        // requestRandomChallenger for Capitals with bob's token is expected to pick ann, who has
        // played that quiz, together with her 60.
        viewModel.viewModelScope.launch(Dispatchers.IO) { requestRandomChallenger(viewModel, bob.token, capitals.uuid, this) }
        awaitMain { state.randomChallenge != null }
        assertEquals(listOf<Any?>("ann", 60), listOf(state.randomChallenge!!.user.username, state.randomChallenge!!.score))

        // loadChallengeLogs for ann's uuid runs off the main thread, and three performance units
        // are expected.
        offMain { viewModel.loadChallengeLogs(bob.token, ann.user.uuid) }
        awaitMain { state.performanceUnits != null }
        assertEquals(3, state.performanceUnits!!.size)
    }
}
