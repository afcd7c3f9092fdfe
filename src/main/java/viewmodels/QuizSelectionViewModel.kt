/*
 * Backs the quiz selection screens with two LiveData holders: uiState (a QuizState) and
 * launchState (a QuizLaunchState). Network and database work runs in viewModelScope on
 * Dispatchers.IO and publishes a copied state through postState, while main-thread changes go
 * through setState. loadQuizData first moves quiz submissions kept in local storage into the
 * database, then fetches categories and the quiz list. loadChallenges sorts the challenges into
 * buckets and prunes stale challenge progress. loadChallengeGameplayLogs then turns one of those
 * challenges into a quiz launch. The private constructor means instances are built only by the
 * nested factory, which keys them to a FragmentActivity.
 */
package viewmodels

import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.quiz.ui.ChallengeComparator
import app.quiz.ui.postState
import app.quiz.ui.setState
import app.state.QuizLaunchState
import app.state.QuizState
import app.trivia.data.ChallengeFetcher
import app.trivia.data.ChallengesCall
import app.trivia.data.FetchQuizCategories
import app.trivia.data.FirstLaunchSaver
import app.trivia.data.DeleteQuizProgress
import app.trivia.data.MarkReviewPromptsCompleted
import app.trivia.data.PerformanceFetcher
import app.trivia.data.QuizCategoriesFetcher
import app.trivia.data.QuizListFetcher
import app.trivia.data.QuizProgressClearer
import app.trivia.data.InsertQuizProgressReturningId
import app.trivia.data.QuizProgressSaver
import app.trivia.data.QuizRepository
import app.trivia.data.SaveReviewRequestDate
import app.trivia.data.EventReporter
import app.trivia.data.ShopRepository
import app.trivia.data.StorageHolder
import app.trivia.data.SubmitAnswersListType
import app.trivia.data.UserRepository
import app.trivia.data.UuidIntMapType
import app.trivia.data.UuidListType
import com.mitenia.triviaquiz.traits.LocalStorage.PrefKey
import com.mitenia.triviaquiz.traits.LocalStorage.LocalStorageHelper.edit
import com.mitenia.triviaquiz.traits.LocalStorage.LocalStorageHelper.getBoolean
import com.mitenia.triviaquiz.traits.LocalStorage.LocalStorageHelper.getInteger
import com.mitenia.triviaquiz.traits.LocalStorage.LocalStorageHelper.getString
import consent.ConnectivityListener
import consent.MessageError
import consent.TriviaApi.TriviaApiUtils
import consent.UserSelectionListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.openapitools.client.JSON
import org.openapitools.client.model.Challenge
import org.openapitools.client.model.PerformanceUnit
import org.openapitools.client.model.Quiz
import org.openapitools.client.model.QuizCategory
import org.openapitools.client.model.QuizDetails
import org.openapitools.client.model.SubmitQuizAnswersRequest
import org.openapitools.client.model.User
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter
import quiz.progress.ProgressAnswer
import quiz.progress.ProgressAnswerItemUsage
import quiz.progress.QuizProgress
import quiz.progress.QuizProgressWithRelations
import java.util.Date
import java.util.UUID

/**
 * @constructor QuizSelectionViewModel requires an Activity argument when instantiated.
 */
class QuizSelectionViewModel private constructor(activity: Activity) : ViewModel(), ConnectivityListener,
    ReviewPromptListener, UserSelectionListener {

    /**
     * Three-valued login flag that stays null until setLoggedIn is called; the two overrides below
     * expose it to the implemented interfaces.
     */
    private var loggedIn: Boolean? = null
    override fun getLoggedIn() = loggedIn
    override fun setLoggedIn(loggedIn: Boolean?) { this.loggedIn = loggedIn }
    var pendingReviewFlag: Boolean = false

    @JvmField
    val accountRepository = UserRepository(activity.applicationContext)
    val quizRepository = QuizRepository(activity.applicationContext)
    /**
     * Unlike the other repositories, this one receives the activity itself; only
     * loadChallengeGameplayLogs uses it, to fetch the user's inventory.
     */
    private val inventoryRepository = ShopRepository(activity)
    val settingsRepository = StorageHolder(activity.applicationContext)

    /**
     * Keeps track of data stored locally as key-value pairs
     */
    private val localStorage = EventReporter(activity.applicationContext)

    /**
     * Starts with a default QuizState, so value is non-null before any load. Methods never edit
     * the held state in place: they build a copy with QuizState(this) or the with* helpers and
     * hand it to setState or postState.
     */
    @JvmField
    val uiState = MutableLiveData<QuizState>().apply { value = QuizState() }
    /**
     * Holds the launched quiz and its LaunchState; updateQuizProgress, setLaunchStateNoLaunch and
     * setLaunchStateReturning change it, and updateChosenCategoryScore reads the quiz from it.
     */
    @JvmField
    val launchState = MutableLiveData<QuizLaunchState>().apply { value = QuizLaunchState() }

    /**
     * Records the current timestamp in local storage
     */
    fun recordSessionTimestamp() {
        // Date().time is milliseconds since the epoch, stored through the SaveReviewRequestDate
        // edit action.
        val currentTimestamp = Date().time
        localStorage.edit(SaveReviewRequestDate(currentTimestamp))
    }

    /**
     * Returns `true` if sounds are on; the screens pass it wherever they play one
     */
    fun isSoundEnabled(): Boolean {
        return accountRepository.isSoundEnabled()
    }

    /**
     * Refreshes the score of the launched quiz's category and subcategory from the server. It
     * returns at once when launchState holds no quiz. The token is read on the calling thread
     * before the coroutine starts.
     */
    fun updateChosenCategoryScore() {
        val quiz = launchState.value?.quiz ?: return
        val categoryUuid = quiz.getDetails().getCategoryUuid()
        val subcategoryUuid = quiz.getDetails().getSubcategoryUuid()
        val loginToken = accountRepository.getLoginToken()
        val token = loginToken?.getToken()
        viewModelScope.launch(Dispatchers.IO) {
            // callApi yields a Pair of result and error; a non-null second means failure, which is
            // only logged, and uiState is left unchanged.
            val response = TriviaApiUtils.callApi(quizRepository, token, "getSingleCat", FetchQuizCategories)
            if (response.second != null) {
                Log.e("quizCategories", "Failed to update category score")
                return@launch
            }
            // Find the chosen category and the score of the quiz's subcategory
            val category = response.first!!.firstOrNull { it.getUuid() == categoryUuid }
            // When the category is absent from the response or has no score, the coroutine ends
            // without posting anything.
            val categoryScore = category?.getScore() ?: return@launch
            val subcategoryScore = category?.getSubcategories()
                ?.firstOrNull { it.getUuid() == subcategoryUuid }
                ?.getScore()
            // A subcategory pair is built only when both its UUID and its score exist. For
            // example, subcategory B with score 12 gives Pair(B, 12); otherwise only the category
            // score is applied below.
            val subcategory: Pair<UUID, Int>? =
                if (subcategoryScore != null && subcategoryUuid != null) {
                    Pair(subcategoryUuid, subcategoryScore)
                } else {
                    null
                }

            // Runs on the IO thread, so the result goes through postState. The !! on categories
            // requires categories to be loaded in uiState by the time the copy is made. A category
            // missing from the state is skipped without error.
            uiState.postState(this) {
                val state = QuizState(this)
                val chosenCategory = state.categories!!.firstOrNull { it.getUuid() == categoryUuid }
                if (chosenCategory != null) {
                    chosenCategory.setScore(categoryScore)
                    if (subcategory != null) {
                        chosenCategory.getSubcategories()
                            ?.firstOrNull { it.getUuid() == subcategory.first }
                            ?.setScore(subcategory.second)
                    }
                }
                // updatedCategoryUuid is set to the category UUID even when that category is not
                // found in the current state.
                state.updatedCategoryUuid = categoryUuid
                state
            }
        }
    }

    /**
     * Verifies whether this is the first sign-in associated with a given instance of this app
     */
    fun isFirstSignedInInstance(application: Application): Boolean {
        // The Application hash code serves as the instance identity. With nothing stored, the
        // current hash is saved and true is returned. Later calls return true only while the
        // stored value equals the current hash: stored 123 and current 123 gives true, while
        // current 456 gives false. A differing value is never overwritten.
        val currentInstance = application.hashCode()
        val storedValue = localStorage.getInteger(PrefKey.FIRST_SIGNED_IN_APP_INSTANCE)
        var isFirst = true
        if (storedValue == null) {
            localStorage.edit(FirstLaunchSaver(currentInstance))
        } else if (storedValue != currentInstance) {
            isFirst = false
        }
        return isFirst
    }

    fun getLastAppReviewRequestTimestamp(): Long? {
        // Long? result, so callers must handle a missing timestamp.
        return localStorage.getLongSetting(PrefKey.LAST_APP_REVIEW_REQUEST_TIMESTAMP)
    }

    fun userHasEngaged(): Boolean {
        return localStorage.getBoolean(PrefKey.USER_COMPLETED_ASK_FOR_REVIEW)
    }

    /**
     * Picks the first challenge whose user has this UUID. If there is no challenge list or no
     * match, the state is left untouched; otherwise a copy with selectedUser set is published on
     * the calling thread.
     */
    override fun selectUser(uuid: UUID) {
        val selectedChallenge = uiState.value?.challenges?.firstOrNull { challenge ->
            challenge.getUser().getUuid() == uuid
        }
        val userInfo = selectedChallenge?.getUser() ?: return
        uiState.setState {
            QuizState(this).apply {
                selectedUser = userInfo
            }
        }
    }

    override fun onReviewAccepted() {
        // Accepting marks the review prompts completed, so they are not shown again.
        localStorage.edit(MarkReviewPromptsCompleted)
    }

    /**
     * Progress only moves forward. If the launched quiz's stored progress is already at or past
     * questionIndex, only inProgress is set. For example, stored 5 with index 3 sets only the
     * flag, while index 7 sets progress to 7 on the launched details and on the matching entry in
     * uiState. Returns without any change when no quiz is launched.
     */
    fun updateQuizProgress(questionIndex: Int) {
        val quiz = launchState.value?.quiz ?: return

        val progress = quiz.getDetails()?.getProgress()
        if (progress != null && progress >= questionIndex) {
            quiz.getDetails()?.inProgress(true)
        } else {
            quiz.getDetails()?.let {
                it.progress(questionIndex)
                // Ensure quizDetails bears inProgress value as true
                it.inProgress(true)
            }
            // The !! on quizDetails requires the quiz list to be loaded; a quiz UUID absent from
            // that list leaves the copy unchanged.
            uiState.setState {
                val quizId: UUID? = quiz.getDetails()?.getUuid()
                QuizState(this).also { state ->
                    state.quizDetails!!.firstOrNull { it.getUuid() == quizId }?.let {
                        it.setProgress(questionIndex)
                        it.setInProgress(true)
                    }
                }
            }
        }

        // Both branches end here, so every call marks the launch as returning.
        launchState.setState {
            withLaunchState(QuizLaunchState.LaunchState.RETURNING_FROM_LAUNCH)
        }
    }

    /** The quiz with this uuid was answered to the end: the launched quiz and its bubble count it completed. */
    fun setQuizCompleted(quizUuid: String?) {
        (listOfNotNull(launchState.value?.quiz?.getDetails()) + uiState.value?.quizDetails.orEmpty())
            .filter { it.getUuid().toString() == quizUuid }.forEach { it.setCompleted(true) }
    }

    /**
     * Returns the `QuizCategory` that was selected by user for starting quiz engine
     */
    fun getChosenCategory(): QuizCategory? {
        // Returns null when no category has been chosen.
        val uuidString = uiState.value?.chosenCategoryId ?: return null
        // `chosenCategoryId` must hold a UUID string; UUID.fromString throws on any other text.
        val chosenUuid = UUID.fromString(uuidString)
        // The lookup searches the categories currently held in uiState, not a fresh fetch.
        return findCategoryByUuid(chosenUuid)
    }

    /**
     * Returns the `QuizCategory` with given UUID, or `null` if not found
     */
    fun findCategoryByUuid(uuid: UUID): QuizCategory? {
        // Linear search that returns null when categories are unloaded or when no entry matches.
        val categories = uiState.value?.categories ?: return null
        return categories.firstOrNull { it.getUuid() == uuid }
    }

    /**
     * Requests the user's score and applies it, or the error, to the UI state
     */
    fun launchScoreRequest() {
        // Exactly one of the two callbacks is expected to run: success applies ScoreReducer with
        // the result, and failure applies SetErrorStateAction with the error.
        accountRepository.getScore({
            uiState.setState(ScoreReducer(it))
        }, { err ->
            uiState.setState(SetErrorStateAction(err))
        })
    }

    fun getCurrentUser(): User? {
        return accountRepository.getUser()
    }

    /**
     * Execute a background work request to check for in-progress quizzes
     */
    suspend fun getUpdatedQuizProgressAsync(): List<QuizProgressWithRelations> {
        // The true argument is the challengesOnly flag that loadChallenges passes by name, so only
        // challenge progress rows come back.
        return withContext(Dispatchers.IO) {
            quizRepository.listProgress(true)
        }
    }

    /**
     * Loads the gameplay logs of the challenge with the given UUID and builds the quiz
     * to play from them. Errors and locked categories are posted to the UI state.
     *
     * @param challengeUuid the UUID of fetched challenge
     */
    fun loadChallengeGameplayLogs(challengeUuid: UUID) {
        // hasStarted is raised synchronously before the coroutine, and every exit path below posts
        // it back to false.
        uiState.setState { withHasStarted(true) }

        viewModelScope.launch(Dispatchers.IO) {
            val loginToken = accountRepository.getLoginToken()
            val token = loginToken?.getToken()

            // Fetch challenge from list of challenges
            val challenge = uiState.value?.challenges?.firstOrNull { it.getUuid() == challengeUuid }
            if (challenge == null) {
                uiState.postState(this) {
                    withHasStarted(false).apply {
                        withError(MessageError("Challenge not found"))
                    }
                }
                return@launch
            }
            // Fetch the categories afresh: those loaded before may still lock a pack bought since
            val categories = run {
                // The run block either yields the category list or posts the error and ends the
                // whole coroutine through return@launch.
                val categoriesFetchResult =
                    TriviaApiUtils.callApi(quizRepository, token, "getQuizCategories", QuizCategoriesFetcher)
                val error = categoriesFetchResult.second
                if (error != null) {
                    uiState.postState(this) {
                        withHasStarted(false).apply {
                            withError(error)
                        }
                    }
                    return@launch
                }
                categoriesFetchResult.first!!
            }
            val challengeCategoryId = challenge.getQuizDetails().getCategoryUuid()
            // The lookup uses the freshly fetched categories, so the unlock check below reflects
            // current purchases.
            val challengeCategory = categories.firstOrNull { it.getUuid() == challengeCategoryId }

            if (challengeCategory == null) {
                uiState.postState(this) {
                    withHasStarted(false).apply {
                        withError(MessageError("Category not found"))
                    }
                }
                return@launch
            }
            // A category that is not unlocked is handed to the UI together with the challenge
            if (challengeCategory.getUnlocked() != true) {
                // No error is set on this path; the challenge and its category UUID are handed
                // over for the UI to offer the pack.
                uiState.postState(this) {
                    withHasStarted(false).apply {
                        challengeNeedsPack = Pair(challenge, challengeCategoryId)
                    }
                }
                return@launch
            }

            // The "randomChllgr" label is passed as given; a failure is reported with a fixed
            // message, and the server error is not passed on.
            val quizLogsFetchResult =
                TriviaApiUtils.callApiWithDefaults(quizRepository, token, "randomChllgr", ChallengeFetcher(challenge))
            if (quizLogsFetchResult.second != null) {
                uiState.postState(this) {
                    withHasStarted(false).apply {
                        withError(MessageError("Challenge logs unattainable"))
                    }
                }
                return@launch
            }

            val quizLogs = quizLogsFetchResult.first!!
            val challengeLogs = quizLogs.getGameplayLogs()

            val quiz: Quiz
            // An empty question list is treated like a missing one. With questions, the quiz is
            // assembled locally from the challenge's quiz details plus the user's inventory.
            // Without them, the quiz is fetched by the UUID recorded in the logs.
            val randomChallengeQuizQuestions = quizLogs.getQuestions()?.takeIf { it.isNotEmpty() }
            if (randomChallengeQuizQuestions != null) {
                // Fetch user inventory to insert into quiz before progression
                val userShopData = inventoryRepository.getInventory(token)
                val shopError = userShopData.second
                if (shopError != null) {
                    uiState.postState(this) {
                        withHasStarted(false).apply {
                            withError(shopError)
                        }
                    }
                    return@launch
                }
                // Only this locally built quiz gets an inventory attached; the fetched quiz below
                // is used as the repository returns it.
                quiz = Quiz()
                quiz.setDetails(challenge.getQuizDetails())
                quiz.setQuestions(randomChallengeQuizQuestions)
                quiz.setInventory(userShopData.first!!)
            } else {
                // Fetch the quiz using the quiz uuid of the logs
                val quizFetchResult = quizRepository.fetchQuiz(token, challengeLogs.getQuizUuid())
                val quizError = quizFetchResult.second
                if (quizError != null) {
                    uiState.postState(this) {
                        withHasStarted(false).apply {
                            withError(quizError)
                        }
                    }
                    return@launch
                }
                quiz = quizFetchResult.first!!
            }

            // A single post clears hasStarted, replaces the categories with the fresh list and
            // sets the pending launch, so observers see all three together.
            uiState.postState(this) {
                withHasStarted(false).withCategories(categories).also {
                    // The launch carries the quiz, the challenge and its logs together, and is
                    // posted with the categories that were resolved.
                    it.pendingChallengeLaunch = Triple(quiz, challenge, challengeLogs)
                }
            }
        }
    }

    /**
     * Fetches list of challenges associated with current User
     */
    fun loadChallenges() {
        // Clearing challenges first keeps the previous list from showing while the new one loads.
        uiState.setState {
            QuizState(this).apply { challenges = null }.withHasStarted(true)
        }
        viewModelScope.launch(Dispatchers.IO) {
            val loginToken = accountRepository.getLoginToken()
            val token = loginToken?.getToken()
            val challengeList = TriviaApiUtils.callApiWithDefaults(quizRepository, token, "challenges", ChallengesCall)
            val error = challengeList.second
            if (error != null) {
                uiState.postState(this) {
                    withHasStarted(false).apply {
                        withError(error)
                    }
                }
                return@launch
            }

            val eligibleList = ArrayList<Challenge>()
            val nonEligibleList = ArrayList<Challenge>()
            val responderList = ArrayList<Challenge>()
            val rematchList = ArrayList<Challenge>()

            // Sort challenges into respective lists by status and role
            challengeList.first!!.filterIsInstance<Challenge>().forEach { challenge ->
                val isCompleteAndResolved =
                    challenge.getStatus() == Challenge.StatusEnum.NUMBER_2
                // These checks run in order inside the when, so the first match wins. Status
                // NUMBER_2 always goes to rematch, whatever the role. NUMBER_1 or NUMBER_3 goes to
                // responder even when the user is the challenger.
                val isResponderAwaitingResponse =
                    challenge.getStatus() == Challenge.StatusEnum.NUMBER_1 ||
                            challenge.getStatus() == Challenge.StatusEnum.NUMBER_3
                // A null challenger flag counts as false, so such a challenge falls through to the
                // eligible bucket.
                val isCurrentUserTheChallenger = challenge.getAmIChallenger() ?: false

                when {
                    isCompleteAndResolved -> rematchList.add(challenge)
                    isResponderAwaitingResponse -> responderList.add(challenge)
                    isCurrentUserTheChallenger -> nonEligibleList.add(challenge)
                    else -> eligibleList.add(challenge)
                }
            }

            // Order each bucket and add the buckets in sequence
            val sortedChallenges = ArrayList<Challenge>()
            // Each bucket is sorted by ChallengeComparator and then reversed, giving descending
            // order within it. The buckets are appended as eligible, non-eligible, responder, then
            // rematch.
            sortedChallenges.addAll(eligibleList.sortedWith(ChallengeComparator).reversed())
            sortedChallenges.addAll(nonEligibleList.sortedWith(ChallengeComparator).reversed())
            sortedChallenges.addAll(responderList.sortedWith(ChallengeComparator).reversed())
            sortedChallenges.addAll(rematchList.sortedWith(ChallengeComparator).reversed())

            val ongoingQuizzes = ArrayList<QuizProgressWithRelations>()
            val staleQuizzes = ArrayList<QuizProgressWithRelations>()

            // Each local challenge progress row is classified as follows. A row with no parsable
            // challenge UUID is stale, as is a row whose challenge is absent from the fetched
            // list. A row whose challenge has no expiry, or expires in the future, is ongoing; any
            // other row is stale.
            for (progress in quizRepository.listProgress(challengesOnly = true)) {
                val challengeUuid = progress.quizProgress.parseChallengeData()?.challenge?.getUuid()
                if (challengeUuid == null) {
                    staleQuizzes.add(progress)
                    continue
                }
                // The current time is taken afresh for each row.
                val now = OffsetDateTime.now()
                val challenge = sortedChallenges.firstOrNull { it.getUuid() == challengeUuid }
                if (challenge == null) {
                    staleQuizzes.add(progress)
                    continue
                }
                val expiry = challenge.getExpiry()
                // Progress of a challenge that has not expired stays ongoing
                if (expiry == null || expiry.isAfter(now)) {
                    ongoingQuizzes.add(progress)
                } else {
                    staleQuizzes.add(progress)
                }
            }
            // Deletion runs on the IO thread before the post, so the published progresses never
            // include a deleted row.
            staleQuizzes.forEach {
                // Every stale progress row is deleted. Only the ongoing ones are published as
                // `progresses`.
                quizRepository.withDatabase(quizRepository.database, DeleteQuizProgress(it))
            }

            uiState.postState(this) {
                // Two copies are made, one to set `challenges` and one to set `progresses`, so the
                // posted state carries both together with hasStarted cleared.
                val withChallenges = QuizState(this).apply { challenges = sortedChallenges }
                QuizState(withChallenges).apply { progresses = ongoingQuizzes }.withHasStarted(false)
            }
        }
    }

    /**
     * Moves quiz progress kept in local storage into the database, then
     * loads quiz categories and quiz details where they are missing
     */
    fun loadQuizData() {
        // isNullOrEmpty treats an empty list like a missing one, so an empty result is requested
        // again on the next call.
        val requestCategories = uiState.value?.categories.isNullOrEmpty()
        val requestQuizDetails = uiState.value?.quizDetails.isNullOrEmpty()

        // Guard clause -- avoiding duplicating efforts (result was already loaded)
        if (!(requestCategories || requestQuizDetails)) {
            // With both lists present, only the loading flag is cleared; the local-storage
            // migration below is skipped in this case as well.
            uiState.setState { withLoading(false) }
            return
        }
        // The token is read on the calling thread before the coroutine starts.
        val loginToken = accountRepository.getLoginToken()
        val token = loginToken?.getToken()

        viewModelScope.launch(Dispatchers.IO) {
            uiState.postState(this) { withLoading(true) }
            // Counts the fetches still to run, which is 1 or 2 here. With both requested it starts
            // at 2, so after categories arrive it drops to 1 and loading stays true until the quiz
            // list is posted.
            var queueCount = listOf(requestCategories, requestQuizDetails).filter { it }.size
            // Retrieve prefkey-linked data from local storage
            val submitBatchToApi = quizRepository.getString(PrefKey.QUIZ_SUBMISSIONS_IN_PROGRESS)
            val answersSentToApi =
                quizRepository.getString(PrefKey.ANSWER_COUNTS_SENT_TO_API_FOR_PROGRESS_QUIZZES)
            val commitQuizRetries =
                quizRepository.getString(PrefKey.QUIZZES_MARKED_WITH_RETRIED_QUESTION)

            // Entered if any key is present, but the database is rewritten only when the
            // submission batch exists. All three keys are removed either way.
            if (submitBatchToApi != null || answersSentToApi != null || commitQuizRetries != null) {
                if (submitBatchToApi != null) {
                    // The QuizProgressClearer action runs before any row is inserted.
                    quizRepository.withDatabase(quizRepository.database, QuizProgressClearer)

                    // Unparsable JSON gives an empty list, so nothing is inserted, and the keys
                    // are still removed below.
                    val submitAnswersRequests: List<SubmitQuizAnswersRequest> = try {
                        JSON().deserialize(submitBatchToApi, SubmitAnswersListType().type)
                    } catch (ex: Exception) {
                        ArrayList()
                    }
                    // Maps each quiz UUID to its count of answers already sent; a quiz missing
                    // from the map gets 0 below.
                    val numberOfQuestionsSentToApi: Map<UUID, Int> = if (answersSentToApi != null) {
                        try {
                            JSON().deserialize(answersSentToApi, UuidIntMapType().type)
                        } catch (ex: Exception) {
                            LinkedHashMap()
                        }
                    } else {
                        LinkedHashMap()
                    }
                    val quizzesMarkedWithRetriedQuestions: List<UUID> = if (commitQuizRetries != null) {
                        try {
                            JSON().deserialize(commitQuizRetries, UuidListType().type)
                        } catch (ex: Exception) {
                            ArrayList()
                        }
                    } else {
                        ArrayList()
                    }

                    // Process batch of submitted quiz answers
                    for (progress in submitAnswersRequests) {
                        // One progress row per submission. A quiz whose UUID is in the retried
                        // list with 4 answers sent gets true and 4; otherwise it gets false and
                        // the count from the map, or 0.
                        val quizProgress = QuizProgress(
                            0L,
                            progress.getQuizUuid().toString(),
                            progress.getSessionUuid()?.toString(),
                            quizzesMarkedWithRetriedQuestions.contains(progress.getQuizUuid()),
                            numberOfQuestionsSentToApi[progress.getQuizUuid()] ?: 0,
                            null,
                        )
                        // The insert returns the new row id as a Number; it becomes the parent id
                        // of every answer row built below.
                        val localQuizRowId = (quizRepository.withDatabase(
                            quizRepository.database, InsertQuizProgressReturningId(quizProgress)
                        ) as Number).toLong()
                        val progressAnswers = progress.getAnswers().map { answer ->
                            val usage = answer.getItemUsages().takeIf { it.isNotEmpty() }?.get(0)
                            val itemUsage = ProgressAnswerItemUsage(
                                usage != null,
                                usage?.getName()?.getValue(),
                                usage?.getTimeUsed()?.withNano(0)
                                    ?.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                            )
                            ProgressAnswer(
                                0L,
                                localQuizRowId,
                                answer.getAnswerUuid().toString(),
                                answer.getTimeRemaining().toInt(),
                                answer.getQuestionShownTime().withNano(0)
                                    .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                                answer.getQuestionAnsweredTime().withNano(0)
                                    .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                                itemUsage,
                            )
                        }
                        // All answers of one submission are saved in a single action, after their
                        // parent row exists.
                        quizRepository.withDatabase(quizRepository.database, QuizProgressSaver(progressAnswers))
                    }
                }
                // Clear local storage
                quizRepository.removeSetting(PrefKey.QUIZ_SUBMISSIONS_IN_PROGRESS)
                quizRepository.removeSetting(PrefKey.ANSWER_COUNTS_SENT_TO_API_FOR_PROGRESS_QUIZZES)
                quizRepository.removeSetting(PrefKey.QUIZZES_MARKED_WITH_RETRIED_QUESTION)
            }

            // Categories are fetched before the quiz list. A category failure posts the error,
            // clears loading and ends the coroutine, so the quiz list is not fetched.
            if (requestCategories) {
                val quizCategories =
                    TriviaApiUtils.callApi(quizRepository, token, "getQuizCategories", QuizCategoriesFetcher)
                val error = quizCategories.second
                if (error != null) {
                    uiState.postState(this) {
                        withLoading(false).apply { withError(error) }
                    }
                    return@launch
                }
                val categories = quizCategories.first!!
                queueCount -= 1
                uiState.postState(this) {
                    // Loading stays true only while another fetch is queued.
                    withCategories(categories).withLoading(queueCount > 0)
                }
            }
            if (requestQuizDetails) {
                val quizList = TriviaApiUtils.callApi(quizRepository, token, "getQuizList", QuizListFetcher)
                val error = quizList.second
                if (error != null) {
                    uiState.postState(this) {
                        withLoading(false).apply { withError(error) }
                    }
                    return@launch
                }
                // filterIsInstance drops any entry that is not a QuizDetails.
                val quizDetails = quizList.first!!.filterIsInstance<QuizDetails>()
                uiState.postState(this) {
                    withQuizDetails(quizDetails).withLoading(false)
                }
            } else {
                // When only categories were requested, the post is a plain copy; loading was
                // already cleared above, because the count reached 0.
                uiState.postState(this) {
                    QuizState(this)
                }
            }
        }
    }

    /**
     * Loads the challenge record of the user with this UUID, their wins and losses by category.
     * The call blocks, so it is made off the main thread.
     */
    fun loadChallengeLogs(token: String?, userUuid: UUID) {
        // Destructures the result Pair. When failure is null, units is assumed present, and the
        // post applies either the error or the filtered performance units.
        val (units, failure) = TriviaApiUtils.callApi(
            quizRepository, token, "getPerformance", PerformanceFetcher(userUuid)
        )
        uiState.postState(viewModelScope) {
            withHasStarted(false).apply {
                if (failure != null) {
                    withError(failure)
                } else {
                    performanceUnits = units!!.filterIsInstance<PerformanceUnit>()
                }
            }
        }
    }

    fun reportAdFailure() {
        val loginToken = accountRepository.getLoginToken()
        val token = loginToken?.getToken()
        // The token may be null when no one is logged in; it is passed on as is.
        localStorage.reportAdFailure(token)
    }

    fun observeUiState(owner: LifecycleOwner, observer: Observer<QuizState>) {
        // The observer is active only while the owner's lifecycle is started, and it is removed
        // when the owner is destroyed.
        uiState.observe(owner, observer)
    }

    /**
     * Nothing extra is released here; coroutines in viewModelScope are cancelled by the ViewModel
     * machinery when it is cleared.
     */
    override fun onCleared() {}

    fun setChosenCategoryId(id: String) {
        // postValue can be called from any thread; the value is applied later on the main thread.
        val state = uiState.value
        // The id is kept as the chosenCategoryId of a state copy, where getChosenCategory
        // reads it. When the state is null, null is posted.
        uiState.postValue(state?.let(SetCategoryLambda(id)))
    }

    fun showError(message: String) {
        // Wraps the text in a MessageError and applies it through the same reducer used for failed
        // score requests.
        uiState.setState(SetErrorStateAction(MessageError(message)))
    }

    fun clearLoadingState() {
        // Clearing both lists makes the next loadQuizData fetch categories and quiz list again,
        // since both then count as missing.
        uiState.setState {
            withCategories(null).withQuizDetails(null).apply {
                finished = true
            }
        }
    }

    fun setLaunchStateNoLaunch() {
        // Nulling quiz makes updateQuizProgress and updateChosenCategoryScore return early until
        // another quiz is launched.
        launchState.setState {
            withLaunchState(QuizLaunchState.LaunchState.NO_LAUNCH).apply {
                quiz = null
            }
        }
    }

    fun setLaunchStateReturning() {
        // Sets the same RETURNING_FROM_LAUNCH value as updateQuizProgress, without touching the
        // quiz or its progress.
        launchState.setState {
            withLaunchState(QuizLaunchState.LaunchState.RETURNING_FROM_LAUNCH)
        }
    }

    /**
     * Inner viewmodel provider that serves the `QuizSelectionViewModel`
     * objects to dependent `Fragment` objects and `Activities`.
     * <BR><BR>
     * Call `getViewModel()` function in dependent objects to
     * retrieve canonical `ViewModel` instance of this `ViewModelProvider`
     */
    class QuizSelectionViewModelFactory(
        private val activity: FragmentActivity,
    ) : ViewModelProvider.Factory {

        /**
         * Ignores modelClass and always builds a QuizSelectionViewModel, so the unchecked cast
         * holds only when that class is requested.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return QuizSelectionViewModel(activity) as T
        }

        fun getViewModel(): QuizSelectionViewModel {
            // The activity is the ViewModelStoreOwner, so fragments that pass their activity share
            // one instance; this factory runs only when the store holds none yet.
            return ViewModelProvider(activity, this)[QuizSelectionViewModel::class.java]
        }
    }
}
