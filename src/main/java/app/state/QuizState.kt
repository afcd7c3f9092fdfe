/*
 * Holds the quiz screen state: categories, quiz details, pending quiz and challenge launches,
 * challenges, progress, performance data, the chosen category and subcategory, and flags for
 * loading, start and finish. Most with methods return a new instance built by the copy
 * constructor. That constructor carries categories, quizDetails, the chosen ids, loading, score,
 * hasStarted, awaitingRandomChallenger, challenges and progresses. The pending launches, the other
 * challenge fields, updatedCategoryUuid, selectedUser, performanceUnits, error and finished start
 * fresh. withError alone changes the instance it is called on.
 */
package app.state

import app.quiz.cache.QuizPayload
import consent.ApiError
import java.util.UUID
import org.openapitools.client.model.Challenge
import org.openapitools.client.model.PerformanceUnit
import org.openapitools.client.model.Quiz
import org.openapitools.client.model.QuizCategory
import org.openapitools.client.model.QuizDetails
import org.openapitools.client.model.RandomChallengeResponse
import org.openapitools.client.model.SubmitQuizAnswersRequest
import org.openapitools.client.model.User
import quiz.progress.QuizProgressWithRelations

/** Model to store quiz state  */
class QuizState {
    /**
     * Starts as an empty list, and withCategories always stores a non-null list, though the field
     * itself accepts null.
     */
    @JvmField
    var categories: List<@JvmSuppressWildcards QuizCategory>? = ArrayList()
    @JvmField
    var quizDetails: List<QuizDetails>? = ArrayList()
    @JvmField
    var pendingChallengeLaunch: Triple<Quiz, Challenge, SubmitQuizAnswersRequest>? = null

    // The quiz and payload to launch
    @JvmField
    var pendingQuizLaunch: Pair<Quiz, QuizPayload?>? = null

    // For challenges
    @JvmField
    var randomChallenge: RandomChallengeResponse? = null
    @JvmField
    var challengeNeedsPack: Pair<Challenge, UUID?>? = null
    @JvmField
    var challengeToOpen: UUID? = null

    // List of all the challenges available
    @JvmField
    var challenges: List<Challenge>? = null

    // Current state for quiz screens
    @JvmField
    var updatedCategoryUuid: UUID? = null
    @JvmField
    var selectedUser: User? = null
    /**
     * Non-null and empty by default. The copy constructor passes the same list reference on to the
     * new state.
     */
    @JvmField
    var progresses: List<QuizProgressWithRelations?> =
        emptyList()

    // Current performance data
    @JvmField
    var performanceUnits: List<PerformanceUnit>? = null

    // The category & subcategory ids the player chose
    @JvmField
    var chosenCategoryId: String? = null
    @JvmField
    var chosenSubcategoryId: String? = null
    @JvmField
    var error: ApiError? = null
    @JvmField
    var loading = false
    @JvmField
    var score: Int? = null

    @JvmField
    var hasStarted = false

    @JvmField
    var awaitingRandomChallenger = false
    @JvmField
    var finished = false

    constructor()

    /** Constructor that preserves the current state's views/values  */
    constructor(mutableState: QuizState) {
        categories = mutableState.categories
        quizDetails = mutableState.quizDetails
        chosenCategoryId = mutableState.chosenCategoryId
        chosenSubcategoryId = mutableState.chosenSubcategoryId
        // Because loading is carried over, a derived state stays loading until withLoading(false)
        // is applied.
        loading = mutableState.loading
        score = mutableState.score
        hasStarted = mutableState.hasStarted
        awaitingRandomChallenger = mutableState.awaitingRandomChallenger
        challenges = mutableState.challenges
        progresses = mutableState.progresses
    }

    /** A copy as the copy constructor makes it, with [block] run on it. */
    fun copy(block: QuizState.() -> Unit = {}): QuizState = QuizState(this).apply(block)

    fun withError(error: ApiError): QuizState {
        this.error = error
        return this
    }

    fun withLoading(loading: Boolean): QuizState {
        val state = QuizState(this)
        state.loading = loading
        return state
    }

    fun withChosenSubcategoryId(chosenSubcategoryId: String?): QuizState {
        val state = QuizState(this)
        state.chosenSubcategoryId = chosenSubcategoryId
        return state
    }

    fun withAwaitingRandomChallenger(awaitingRandomChallenger: Boolean): QuizState {
        val state = QuizState(this)
        state.awaitingRandomChallenger = awaitingRandomChallenger
        return state
    }

    fun withHasStarted(hasStarted: Boolean): QuizState {
        val state = QuizState(this)
        state.hasStarted = hasStarted
        return state
    }

    /**
     * The entries are copied into a new ArrayList, so later changes to the caller's list do not
     * reach the state. A null list gives an empty one, e.g. withCategories(null) leaves categories
     * with size 0.
     */
    fun withCategories(list: List<QuizCategory>?): QuizState {
        val state = QuizState(this)
        val currentList = ArrayList<QuizCategory>()
        if (list != null) {
            currentList.addAll(list)
        }
        state.categories = currentList
        return state
    }

    /**
     * Works like withCategories: a null list becomes empty, and a non-null one is copied element
     * by element into a new list.
     */
    fun withQuizDetails(list: List<QuizDetails>?): QuizState {
        val state = QuizState(this)
        val currentList = ArrayList<QuizDetails>()
        if (list != null) {
            currentList.addAll(list)
        }
        state.quizDetails = currentList
        return state
    }
}
