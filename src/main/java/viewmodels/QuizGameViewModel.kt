/*
 * Holds the quiz-game screen state and reads quiz progress to count answers. Repositories and the
 * event reporter are built from the application context, uiState starts as a fresh
 * SubmissionState, and the login flag is stored for ConnectivityListener. The counting methods
 * fetch progress with runBlocking on Dispatchers.Default. They therefore block the calling thread
 * until QuizRepository.findProgress returns, and they return 0 or false when no progress exists.
 * Instances come only from the nested factory, because the constructor is private.
 */
package viewmodels

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.quiz.cache.QuizPayload
import app.quiz.ui.QuizUtils
import app.state.SubmissionState
import app.trivia.data.EventReporter
import app.trivia.data.QuizRepository
import app.trivia.data.UserRepository
import com.mitenia.triviaquiz.traits.LocalStorage
import com.mitenia.triviaquiz.traits.LocalStorage.LocalStorageHelper.getBoolean
import consent.ConnectivityListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.openapitools.client.model.Quiz
import quiz.progress.ProgressAnswer
import java.util.UUID

class QuizGameViewModel private constructor(activity: Activity) : ViewModel(),
    ConnectivityListener {
    /**
     * Compared with the answerUuid of the last sorted answer in
     * getNumberOfQuestionsAnsweredFinally; while it is null, no answer is excluded.
     */
    var currentUuid: UUID? = null
    @JvmField
    val userStorage = UserRepository(activity.applicationContext)
    val quizRepository = QuizRepository(activity.applicationContext)
    private val eventReporter = EventReporter(activity.applicationContext)
    @JvmField
    val uiState = MutableLiveData<SubmissionState>()
    private var loggedIn: Boolean? = null

    override fun getLoggedIn(): Boolean? {
        return loggedIn
    }

    override fun setLoggedIn(loggedIn: Boolean?) {
        this.loggedIn = loggedIn
    }

    fun reportAdFailure() {
        val loginToken = userStorage.getLoginToken()?.token
        eventReporter.reportAdFailure(loginToken)
    }

    fun areAdsRemoved(): Boolean {
        return userStorage.getBoolean(LocalStorage.PrefKey.ADS_REMOVED)
    }

    fun getNumberOfQuestionsAnsweredFinally(quiz: Quiz, quizAnswer: QuizPayload?): Int {
        val result = runBlocking(Dispatchers.Default) {
            quizRepository.findProgress(
                quiz.details.uuid,
                quizAnswer
            )
        } ?: return 0
        val uuid = if (currentUuid != null) currentUuid.toString() else null
        // Answers are ordered by answerId, so the last element is the one with the largest id.
        var answers = result.answers.sortedWith(
            ResultComparator<Any?>()
        )
        // The answer currently being shown is not counted yet
        if (uuid != null && answers.isNotEmpty() && uuid == answers.last().answerUuid) {
            answers = answers.subList(0, answers.size - 1)
        }
        var wrongAnswers = answers.size
        val correctCount = QuizUtils.countRepeatedQuestions(quiz, answers)
        wrongAnswers -= correctCount
        // With 5 answers, countRepeatedQuestions giving 2 and the retry ad watched: 5 − 2 = 3,
        // then 3 − (1 − 2) = 4. A negative result is clamped to 0 below.
        wrongAnswers -= (if (result.quizProgress.hasWatchedRetryAd) 1 else 0) - correctCount
        if (wrongAnswers < 0) {
            wrongAnswers = 0
        }
        return wrongAnswers
    }

    fun getNumberOfUniqueQuestionsAnswered(quiz: Quiz, quizAnswer: QuizPayload?): Int {
        val result = runBlocking(Dispatchers.Default) {
            quizRepository.findProgress(
                quiz.details.uuid,
                quizAnswer
            )
        } ?: return 0
        // Unlike the method above, no answer is excluded and there is no retry adjustment or
        // clamping: 5 answers with 2 counted gives 3.
        var wrongAnswers = result.answers.size
        val correctCount = QuizUtils.countRepeatedQuestions(quiz, result.answers)
        wrongAnswers -= correctCount
        return wrongAnswers
    }

    fun isSoundEnabled(): Boolean {
        return userStorage.isSoundEnabled()
    }

    fun quizHasRetriedQuestion(questionUuid: UUID, quizAnswer: QuizPayload?): Boolean {
        val progress = runBlocking(Dispatchers.Default) {
            quizRepository.findProgress(questionUuid, quizAnswer)
        }
        return progress?.quizProgress?.hasWatchedRetryAd ?: false
    }

    /**
     * compareValues puts a null answerId before any non-null one.
     */
    private class ResultComparator<T> : Comparator<ProgressAnswer> {
        override fun compare(result1: ProgressAnswer, result2: ProgressAnswer): Int {
            return compareValues(result1.answerId, result2.answerId)
        }
    }

    override fun onCleared() {}

    fun startQuizSession(quiz: Quiz, quizAnswer: QuizPayload?) {
        viewModelScope.launch(Dispatchers.Default) {
            removePersistedQuizProgress(this@QuizGameViewModel, quiz, quizAnswer)
        }
    }

    class QuizGameViewModelFactory(private val activity: FragmentActivity) : ViewModelProvider.Factory {

        /**
         * Each read asks a ViewModelProvider scoped to the activity. create runs only when that
         * owner has no QuizGameViewModel yet, and later reads return the same instance.
         */
        val viewModel: QuizGameViewModel
            get() = ViewModelProvider(activity, this)[QuizGameViewModel::class.java]

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return QuizGameViewModel(activity = activity) as T
        }
    }

    /**
     * Runs after the property initializers above it, so uiState already exists when its first
     * value is set.
     */
    init {
        uiState.value = SubmissionState()
    }
}
