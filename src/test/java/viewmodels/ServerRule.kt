package viewmodels

import app.trivia.data.ChallengesCall
import app.trivia.data.CreateChallenge
import app.trivia.data.FriendRequestCall
import app.trivia.data.FriendsApi
import app.trivia.data.QuizListFetcher
import app.trivia.data.QuizRepository
import app.trivia.data.SubmitQuizAnswers
import com.android.billingclient.api.BillingClient
import consent.TriviaApi.TriviaApiUtils
import org.junit.rules.ExternalResource
import org.openapitools.client.model.Challenge
import org.openapitools.client.model.InitiateChallengeRequest
import org.openapitools.client.model.LoginToken
import org.openapitools.client.model.Quiz
import org.openapitools.client.model.QuizAnswerRequest
import org.openapitools.client.model.QuizDetails
import org.openapitools.client.model.SubmitQuizAnswersRequest
import org.openapitools.client.model.User
import org.openapitools.client.model.UserUuid
import org.robolectric.RuntimeEnvironment
import org.threeten.bp.OffsetDateTime
import server.TriviaServer
import viewmodels.SignInViewModel.SignInViewModelFactory
import viewmodels.ViewModelTesting.awaitMain
import java.util.UUID

/** A user on the stand-in server, with their login token. */
class Account(val user: User, val loginToken: LoginToken) {
    val token: String get() = loginToken.token
}

/**
 * The stand-in game server for the view models' tests, started on a free port for each test, and
 * the users, games, friends and challenges a test needs on it, set up through the program's client.
 */
class ServerRule : ExternalResource() {
    /**
     * JUnit makes a new rule for each test, so each test gets its own server.
     */
    private val server = TriviaServer()
    /**
     * A getter, so each call builds a new repository.
     */
    private val quizzes get() = QuizRepository(RuntimeEnvironment.getApplication())

    override fun before() {
        // Publishes what start() returns under this property; after() clears it.
        System.setProperty("triviaquiz.server", server.start())
    }

    override fun after() {
        server.stop()
        System.clearProperty("triviaquiz.server")
        // Resets the billing store so purchases do not carry over to the next test.
        BillingClient.resetStore()
        ViewModelTesting.closeDatabase()
    }

    /** Signs [name] up as the sign-in screen does: they are the signed-in user until the next one. */
    fun signUp(name: String): Account {
        val signIn = SignInViewModelFactory(ViewModelTesting.activity()).obtainViewModel()
        signIn.register(name, null)
        awaitMain { signIn.state.value!!.user != null }
        val state = signIn.state.value!!
        // onLoggedIn makes this user the signed-in session.
        signIn.onLoggedIn(state.user!!, state.loginToken!!)
        return Account(state.user!!, state.loginToken!!)
    }

    fun quiz(account: Account, title: String): Quiz {
        val list = TriviaApiUtils.callApi(quizzes, account.token, "getQuizList", QuizListFetcher).first!!
        // first() throws if no quiz has this title.
        return quizzes.fetchQuiz(account.token, list.map { it as QuizDetails }.first { it.title == title }.uuid).first!!
    }

    /**
     * Plays [title] to the end, each answer in 5 seconds, the first [right] of them right (20 points
     * each) and the rest wrong; returns the session.
     */
    fun play(account: Account, title: String, right: Int = Int.MAX_VALUE): UUID {
        val quiz = quiz(account, title)
        val shown = OffsetDateTime.now()
        val request = SubmitQuizAnswersRequest().apply {
            quizUuid = quiz.details.uuid
            // For example, with right = 2 on three questions the first two are correct and the
            // third takes a wrong answer, for 40 points.
            answers = quiz.questions.mapIndexed { i, question ->
                QuizAnswerRequest().apply {
                    answerUuid = if (i < right) question.correctAnswer
                        else question.answers.first { it.uuid != question.correctAnswer }.uuid
                    questionShownTime = shown
                    // Every answer shares one shown time and is answered 5 seconds later.
                    questionAnsweredTime = shown.plusSeconds(5)
                }
            }
        }
        return TriviaApiUtils.callApi(quizzes, account.token, "submitQuizAnswers", SubmitQuizAnswers(request)).first!!.sessionUuid
    }

    /** Each asks the other, which makes them friends. */
    fun befriend(a: Account, b: Account) {
        // Each side sends a request; the second one completes the friendship.
        FriendsApi().callApi(a.token, "sendFR", FriendRequestCall(UserUuid().apply { uuid = b.user.uuid }))
        FriendsApi().callApi(b.token, "sendFR", FriendRequestCall(UserUuid().apply { uuid = a.user.uuid }))
    }

    fun challenge(from: Account, session: UUID, to: Account): Challenge =
        TriviaApiUtils.callApiWithDefaults(quizzes, from.token, "sendChallenge", CreateChallenge(
            InitiateChallengeRequest().apply { sessionUuid = session; friendUuid = to.user.uuid })).first!!.single()

    fun challenges(of: Account): List<Challenge> =
        TriviaApiUtils.callApiWithDefaults(quizzes, of.token, "challenges", ChallengesCall).first!!.map { it as Challenge }
}
