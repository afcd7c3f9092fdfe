package com.mitenia.triviaquiz

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.media.SoundPool
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import androidx.navigation.Navigator
import app.dispatch.StateDispatcher
import app.listeners.ActionClickListener
import app.listeners.AnimationUpdateListener
import app.listeners.AnswerButtonClickListener
import app.listeners.AnswerTask
import app.listeners.BannerSlideListener
import app.listeners.GameActivityClickListener
import app.listeners.HandlerPostAction
import app.listeners.ProfileClickListener
import app.listeners.QuizImageLoadListener
import app.listeners.QuizLoadFailureAction
import app.listeners.ReadyAnimationTask
import app.listeners.TimerColorListener
import app.listeners.TimerStartTask
import app.listeners.ViewUpdateRunnable
import app.quiz.cache.QuizPayload
import app.quiz.ui.AdHelper
import app.quiz.ui.QuizUtils
import app.quiz.ui.ViewAnimations
import app.state.SubmissionState
import com.bumptech.glide.Glide
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.ads.rewarded.RewardedAd
import com.mitenia.triviaquiz.fragments.ChallengeListFragment
import com.mitenia.triviaquiz.fragments.LeaderboardFragment
import com.mitenia.triviaquiz.sublayouts.QuizOutcomeSublayout
import com.mitenia.triviaquiz.sublayouts.QuizReadySublayout
import com.mitenia.triviaquiz.widgets.AnswerButton
import com.mitenia.triviaquiz.widgets.GameplayItemView
import com.mitenia.triviaquiz.widgets.ProfileImageThumbView
import com.mitenia.triviaquiz_ao.R
import connectivity.ConnectivityReceiver
import consent.ConnectivityHost
import consent.SoundEffectPlayer
import consent.ApiError
import consent.NavigationHost
import kotlinx.coroutines.Dispatchers
import navigation.FriendPickerFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.openapitools.client.JSON
import org.openapitools.client.model.Item
import org.openapitools.client.model.Quiz
import org.openapitools.client.model.QuizQuestion
import org.openapitools.client.model.UserInventoryItem
import org.threeten.bp.OffsetDateTime
import powerups.PowerUp
import quiz.progress.ProgressAnswer
import quiz.progress.ProgressAnswerItemUsage
import tally.TenPointTallySublayout
import tally.TimeBonusTallySublayout
import viewmodels.QuizGameViewModel
import viewmodels.ScoreUpdateCallback
import viewmodels.saveTemporaryIncorrectAnswer
import viewmodels.saveUserAnswer
import viewmodels.submitQuizCoroutine
import java.util.EnumSet
import java.util.UUID

/**
 * Plays one quiz: a ready screen before each question, then the question with its four answers
 * against the timer, the power-ups of the inventory, and what the opponent does meanwhile. Each
 * answer is saved as it is given, so a quiz left half-way resumes at its next question, and sent to
 * the server; the last one ends the quiz with its score and its outcome. The result (the quiz and
 * its score) goes back to the screen that launched the game.
 */
class GameActivity : AppCompatActivity(), Handler.Callback, SoundEffectPlayer, NavigationHost, ApiError.Listener, ConnectivityHost {

    companion object {
        const val TAG = "GameActivity"

        /** Handler message: the final score has shown long enough, its breakdown follows. */
        const val MSG_SHOW_TALLY = 2

        /**
         * Keys must match between createIntent and onCreate, and between resultIntent and
         * parseResult.
         */
        private const val EXTRA_QUIZ = "quizAsJson"
        private const val EXTRA_CATEGORY_NAME = "categoryName"
        private const val EXTRA_CATEGORY_IMAGE = "categoryImage"
        private const val EXTRA_INSET_TOP = "insetTop"
        private const val EXTRA_PAYLOAD = "payloadJson"
        private const val RESULT_QUIZ_UUID = "quizUuid"
        private const val RESULT_SCORE = "score"
        private const val RESULT_COMPLETED = "completed"

        /**
         * The intent that plays a quiz (as JSON) of a category, below a top inset; payloadJson is
         * a QuizPayload as JSON (the friends challenged, or the opponent and their answers), or
         * null to play alone.
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            quizAsJson: String,
            categoryName: String?,
            categoryImage: String?,
            insetTop: Int,
            payloadJson: String?,
        ): Intent = Intent(context, GameActivity::class.java)
            .putExtra(EXTRA_QUIZ, quizAsJson)
            .putExtra(EXTRA_CATEGORY_NAME, categoryName)
            .putExtra(EXTRA_CATEGORY_IMAGE, categoryImage)
            .putExtra(EXTRA_INSET_TOP, insetTop)
            .putExtra(EXTRA_PAYLOAD, payloadJson)

        /** The quiz played, the score it reached and whether it was answered to the end, from the game's result. */
        @JvmStatic
        fun parseResult(data: Intent): Triple<String?, Int?, Boolean>? {
            // Without a quiz uuid the data is not a game result, and null is returned.
            if (!data.hasExtra(RESULT_QUIZ_UUID)) return null
            // A missing score gives null, not 0, so startGame can tell no score from a score of 0.
            val score = if (data.hasExtra(RESULT_SCORE)) data.getIntExtra(RESULT_SCORE, 0) else null
            // A missing completed flag reads as false.
            return Triple(data.getStringExtra(RESULT_QUIZ_UUID), score, data.getBooleanExtra(RESULT_COMPLETED, false))
        }

        /** The quiz image has loaded, or failed to: the game can start. */
        @JvmStatic
        fun onQuizImageReady(activity: GameActivity) {
            // showReady only acts from LOADING, so a second call is ignored.
            activity.showReady()
        }
    }

    /** Where the game stands; moveToState moves it only from the states given. */
    enum class GameState {
        LOADING,
        READY,
        QUESTION,
        ANSWERED,
        PRE_LEVEL_INCREMENT,
        POST_LEVEL_INCREMENT,
        SUBMITTING_PARTIAL,
        AWAITING_INVENTORY_UPDATE,
        SUBMITTING,
        SHOW_FINISH,
    }

    lateinit var viewModel: QuizGameViewModel
    lateinit var quiz: Quiz
    @JvmField var quizPayload: QuizPayload? = null
    @JvmField var gameState = GameState.LOADING
    /**
     * Index of the question being played. On resume it starts at the number of saved answers.
     */
    @JvmField var questionIndex = 0
    /** The answers given, in order; the last may stand for the question being shown. */
    @JvmField val givenAnswers = ArrayList<ProgressAnswer>()

    /** The seconds a question lasts, set as each question's timer starts. */
    @JvmField var timeLimit = 0
    /**
     * Written into each answer as its time left.
     */
    var secondsLeft = 0
    /** When the question on screen was shown. */
    @JvmField var questionShownTime: OffsetDateTime? = null
    /**
     * Null when no question is being timed; stopTimer cancels and clears it.
     */
    @JvmField var countDownTimer: CountDownTimer? = null
    /** A double timer doubles the question's time. */
    val questionSeconds: Int
        get() = if (usedPowerUp == PowerUp.DOUBLE_TIMER) timeLimit * 2 else timeLimit

    /**
     * Null until loaded and after a failed load. No retry is offered without it.
     */
    @JvmField var rewardAd: RewardedAd? = null
    /** Whether the ad shown for a retry has earned it. */
    @JvmField var rewardEarned = false
    /**
     * Both flags are reset each time a question starts.
     */
    var opponentAnswered = false
    var itemUsedByOpponent = false

    /**
     * Runs posted tasks and messages on the main thread, with handleMessage taking MSG_SHOW_TALLY.
     */
    lateinit var eventHandler: Handler
    override val receiver: ConnectivityReceiver by lazy { ConnectivityReceiver(this) }
    val eventLogger: AppEventsLogger by lazy { AppEventsLogger.newLogger(this) }

    lateinit var readyUi: QuizReadySublayout
    lateinit var outcomeUi: QuizOutcomeSublayout
    lateinit var disputeQuestionUi: ViewGroup
    lateinit var timerContainer: ViewGroup
    lateinit var timer: ProgressBar
    lateinit var timerText: TextView
    lateinit var timerGreyDisc: View
    lateinit var timerCorona: ImageView
    lateinit var wordArtBanner: ImageView
    lateinit var opponentStatusContainer: ViewGroup
    lateinit var answersUi: ViewGroup
    lateinit var headerUi: ViewGroup
    lateinit var itemRow: LinearLayout
    lateinit var sendingLayout: TextView
    lateinit var sendFailedLayout: ViewGroup
    lateinit var correctAnswerOverlay: View
    lateinit var incorrectAnswerOverlay: View
    lateinit var blurredBackground: ImageView
    lateinit var profilePicInHeader: ProfileImageThumbView
    lateinit var scoreInHeader: TextView
    lateinit var usernameInHeader: TextView
    lateinit var submitQuestionDisputeButton: ImageButton
    private lateinit var quizImage: ImageView
    private lateinit var questionText: TextView
    private lateinit var answerButtons: List<AnswerButton>
    private lateinit var itemViews: Map<PowerUp, GameplayItemView>
    private lateinit var loadingOverlay: View
    private lateinit var retryAdButton: ImageButton

    override var loadedSounds: HashMap<Int, SoundEffectPlayer.LoadedSound>? = null
    override var soundPool: SoundPool? = null
    override val soundIds = intArrayOf(
        R.raw.countdown_each_second,
        R.raw.silence_1_2,
        R.raw.start_quiz_button,
        R.raw.tap_item_resampled,
        R.raw.watch_ad,
        R.raw.results_1,
    )

    /**
     * Item counts taken from the quiz's inventory, lowered locally as power-ups are spent.
     */
    private val inventory = HashMap<Item, Int>()
    /**
     * The three fields below are cleared each time a question is shown.
     */
    private var usedPowerUp: PowerUp? = null
    private var powerUpTime: OffsetDateTime? = null
    private var doubleChanceActive = false
    private var lastAnswerCorrect = false
    /** A quiz allows one retry; a retry is on offer after a wrong answer until taken or turned down. */
    private var retryUsed = false
    private var retryOffered = false
    private var retrying = false
    /** Saves run one after another, and a submission waits for them. */
    private var saveJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game)
        // The launcher's top inset becomes top padding, so content sits below it.
        findViewById<View>(R.id.game_root).setPadding(0, intent.getIntExtra(EXTRA_INSET_TOP, 0), 0, 0)
        readyUi = findViewById(R.id.ready_ui)
        outcomeUi = findViewById(R.id.outcome_ui)
        disputeQuestionUi = findViewById(R.id.dispute_question_ui)
        timerContainer = findViewById(R.id.timer_container)
        timer = findViewById(R.id.timer)
        timerText = findViewById(R.id.timer_text)
        timerGreyDisc = findViewById(R.id.timer_grey_disc)
        timerCorona = findViewById(R.id.timer_corona)
        wordArtBanner = findViewById(R.id.word_art_banner)
        opponentStatusContainer = findViewById(R.id.opponent_status_container)
        answersUi = findViewById(R.id.answers_ui)
        headerUi = findViewById(R.id.header_ui)
        itemRow = findViewById(R.id.item_row)
        sendingLayout = findViewById(R.id.sending_layout)
        sendFailedLayout = findViewById(R.id.send_failed_layout)
        correctAnswerOverlay = findViewById(R.id.correct_answer_overlay)
        incorrectAnswerOverlay = findViewById(R.id.incorrect_answer_overlay)
        blurredBackground = findViewById(R.id.blurred_background)
        profilePicInHeader = findViewById(R.id.header_profile_pic)
        scoreInHeader = findViewById(R.id.header_score)
        usernameInHeader = findViewById(R.id.header_username)
        submitQuestionDisputeButton = findViewById(R.id.submit_question_dispute_button)
        quizImage = findViewById(R.id.quiz_image)
        questionText = findViewById(R.id.question_text)
        answerButtons = listOf(R.id.answer_button_1, R.id.answer_button_2, R.id.answer_button_3, R.id.answer_button_4)
            .map { findViewById<AnswerButton>(it) }
        itemViews = mapOf(
            PowerUp.DOUBLE_TIMER to findViewById(R.id.item_double_timer),
            PowerUp.REMOVE_TWO to findViewById(R.id.item_remove_two),
            PowerUp.DOUBLE_CHANCE to findViewById(R.id.item_double_chance),
        )
        loadingOverlay = findViewById(R.id.loading_overlay)
        retryAdButton = findViewById(R.id.retry_ad_button)

        eventHandler = Handler(Looper.getMainLooper(), this)
        // Registered before any early return, so the unregister in onDestroy always has a match.
        registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        // Back from a screen shown over the game: the game shows through again.
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount == 0) findViewById<View>(R.id.game_fragment_container).background = null
        }
        viewModel = QuizGameViewModel.QuizGameViewModelFactory(this).viewModel
        loadSounds()

        val json = JSON()
        try {
            quiz = json.deserialize(intent.getStringExtra(EXTRA_QUIZ), Quiz::class.java)
            // The extra may hold the text "null"; that and a missing extra both mean playing
            // alone.
            quizPayload = intent.getStringExtra(EXTRA_PAYLOAD)?.takeIf { it != "null" }
                ?.let { json.deserialize<QuizPayload>(it, QuizPayload::class.java).specialize() }
        } catch (e: Exception) {
            // Any parse failure hands over to QuizLoadFailureAction and ends setup, so no
            // listeners are attached.
            QuizLoadFailureAction(this).invoke()
            return
        }
        // A quiz with no questions is handled as a failed load.
        if (quiz.questions.isNullOrEmpty()) {
            QuizLoadFailureAction(this).invoke()
            return
        }

        itemViews.getValue(PowerUp.DOUBLE_TIMER).setOnClickListener(GameActivityClickListener(this, 7))
        itemViews.getValue(PowerUp.REMOVE_TWO).setOnClickListener(GameActivityClickListener(this, 8))
        itemViews.getValue(PowerUp.DOUBLE_CHANCE).setOnClickListener(GameActivityClickListener(this, 9))
        readyUi.readyForQuestionButton.setOnClickListener { startQuestion() }
        // Code 2 serves the ready cross, the outcome's continue and the send quit buttons alike.
        readyUi.outcomeCrossButton.setOnClickListener(GameActivityClickListener(this, 2))
        readyUi.disputeButton.setOnClickListener { showDisputeForm() }
        retryAdButton.setOnClickListener(GameActivityClickListener(this, 6))
        outcomeUi.continueButton.setOnClickListener(GameActivityClickListener(this, 2))
        outcomeUi.disputeButton.setOnClickListener { showDisputeForm() }
        outcomeUi.shareButton.setOnClickListener { shareResult() }
        outcomeUi.leaderboardButton.setOnClickListener { showHostedScreen(LeaderboardFragment()) }
        outcomeUi.challengeListButton.setOnClickListener { showHostedScreen(ChallengeListFragment()) }
        // The friends picked are challenged to the session the answers were sent under.
        outcomeUi.challengeButton.setOnClickListener {
            // Without a session uuid the button does nothing.
            viewModel.uiState.value?.sessionUuid?.let { showHostedScreen(FriendPickerFragment(it)) }
        }
        submitQuestionDisputeButton.setOnClickListener(GameActivityClickListener(this, 0))
        findViewById<View>(R.id.dispute_close_button).setOnClickListener(GameActivityClickListener(this, 1))
        findViewById<View>(R.id.send_retry_button).setOnClickListener(GameActivityClickListener(this, 3))
        findViewById<View>(R.id.send_quit_button).setOnClickListener(GameActivityClickListener(this, 2))
        findViewById<View>(R.id.loading_close_button).setOnClickListener(GameActivityClickListener(this, 4))
        loadingOverlay.setOnClickListener(GameActivityClickListener(this, 5))

        // An item without a name is skipped and a null qty counts as 0. A repeated name keeps the
        // last qty.
        quiz.inventory?.items?.forEach { item -> item.name?.let { inventory[it] = item.qty ?: 0 } }
        updateItemRow()
        // Only the first payload user is shown as the opponent.
        quizPayload?.users?.firstOrNull()?.let { opponent ->
            readyUi.opponentVs.visibility = View.VISIBLE
            readyUi.opponentProfilePicContainer.visibility = View.VISIBLE
            readyUi.opponentProfilePicContainer.addView(ProfileImageThumbView(this).also {
                it.setPictureUrl(opponent.profilePictureUrl)
            }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }

        // Registered before StateDispatcher, so it sees each state before StateDispatcher moves on.
        viewModel.uiState.observe(this, Observer<SubmissionState> { state ->
            // The quiz (with the inventory) has been fetched again after a partial submission:
            // that is taken in here, and the next question's number comes up.
            if (state.invalidated) state.invalidated = false
            // Only from AWAITING_INVENTORY_UPDATE. In any other state the invalidation is just
            // acknowledged.
            if (moveToState(EnumSet.of(GameState.AWAITING_INVENTORY_UPDATE), GameState.PRE_LEVEL_INCREMENT, true)) {
                eventHandler.post(ReadyAnimationTask(this, questionIndex, 0))
            }
        })
        viewModel.uiState.observe(this, StateDispatcher(this))
        // The header shows the player's score as the server holds it.
        viewModel.userStorage.getScore(ScoreUpdateCallback(viewModel)) { it.showInActivity(this) }

        // A failed load sets rewardAd to null, so afterAnswer then offers no retry.
        AdHelper.loadAd(this, getString(R.string.quiz_retry_ad_unit_id), { rewardAd = it }, { rewardAd = null })

        // Saved progress: the answers given before, and the question after the last of them.
        lifecycleScope.launch {
            val progress = withContext(Dispatchers.IO) {
                viewModel.quizRepository.findProgress(quiz.details.uuid, quizPayload)
            }
            if (progress != null) {
                // Sorted by answerId, so givenAnswers keeps that order whatever order the query
                // returns.
                givenAnswers.addAll(progress.answers.sortedBy { it.answerId })
                // A retry ad watched earlier in the saved progress uses up this quiz's retry.
                retryUsed = progress.quizProgress.hasWatchedRetryAd
            }
            // Resumes at the first question without an entry; with no progress, at 0.
            questionIndex = givenAnswers.size
            // An empty image string is passed as null.
            Glide.with(this@GameActivity)
                .load(intent.getStringExtra(EXTRA_CATEGORY_IMAGE)?.takeIf { it.isNotEmpty() })
                .listener(QuizImageLoadListener(this@GameActivity))
                .into(quizImage)
        }
    }

    override fun onDestroy() {
        stopTimer()
        if (this::eventHandler.isInitialized) eventHandler.removeCallbacksAndMessages(null)
        soundPool?.release()
        soundPool = null
        // Pairs with the registration in onCreate.
        unregisterReceiver(receiver)
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back closes a screen shown over the game first. Only with none left does it quit the
        // quiz.
        if (supportFragmentManager.backStackEntryCount > 0) {
            super.onBackPressed()
        } else {
            finishQuiz()
        }
    }

    /** Moves to next when the game is in one of the allowed states; commit false only checks. */
    fun moveToState(allowed: EnumSet<GameState>, next: GameState, commit: Boolean): Boolean {
        if (gameState !in allowed) return false
        if (commit) gameState = next
        return true
    }

    fun playSound(enabled: Boolean, rawRes: Int) {
        play(enabled, rawRes)
    }

    override fun playIfSoundOn(rawRes: Int, loop: Int) {
        play(viewModel.isSoundEnabled(), rawRes, loop)
    }

    /** The first ready screen, once the quiz image is there; every question answered ends the quiz. */
    fun showReady() {
        // Runs once: later calls find the game past LOADING.
        if (!moveToState(EnumSet.of(GameState.LOADING), GameState.READY, true)) return
        readyUi.setScore(QuizUtils.calculateScore(quiz, givenAnswers))
        // Every question already answered in saved progress: straight to the final submission.
        if (questionIndex >= quiz.questions.size) {
            submitAll()
            return
        }
        // Question numbers shown are one-based.
        readyUi.setQuestionNumber(questionIndex + 1, false)
        readyUi.visibility = View.VISIBLE
    }

    /** The ready button: the question comes in behind the banner. */
    fun startQuestion() {
        // While a retry is offered, the ready button turns it down rather than starting the
        // question.
        if (retryOffered) {
            cancelRetry(false)
            return
        }
        // The question can start from any state between questions, including while a partial
        // submission is still out.
        val readyStates = EnumSet.of(GameState.READY, GameState.PRE_LEVEL_INCREMENT, GameState.POST_LEVEL_INCREMENT,
            GameState.SUBMITTING_PARTIAL, GameState.AWAITING_INVENTORY_UPDATE)
        if (!moveToState(readyStates, GameState.QUESTION, true)) return
        playSound(viewModel.isSoundEnabled(), R.raw.start_quiz_button)
        ViewAnimations.fadeOut(readyUi, View.INVISIBLE, 200L)
        answersUi.visibility = View.INVISIBLE
        opponentStatusContainer.removeAllViews()
        opponentStatusContainer.visibility = View.INVISIBLE
        opponentAnswered = false
        itemUsedByOpponent = false
        // 200 dp in pixels, used both as the banner's start offset and as the slide's length.
        val distance = resources.displayMetrics.density * 200f
        wordArtBanner.alpha = 1f
        wordArtBanner.translationY = distance
        wordArtBanner.visibility = View.VISIBLE
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 300L
            addUpdateListener(BannerSlideListener(this@GameActivity, distance))
            start()
        }
        eventHandler.postDelayed(ViewUpdateRunnable(this, distance), 900L)
    }

    /** The banner is gone: the question, its answers and the timer. */
    fun showQuestion() {
        wordArtBanner.visibility = View.INVISIBLE
        val question = quiz.questions[questionIndex]
        questionText.text = question.text
        bindAnswers(question)
        // Power-up state belongs to one question and is cleared here, before the timer starts.
        usedPowerUp = null
        powerUpTime = null
        doubleChanceActive = false
        updateItemRow()
        itemViews.values.forEach { it.alpha = 1f }
        answersUi.visibility = View.VISIBLE
        // Until it is answered the question counts as answered wrongly, so leaving now moves
        // on to the next question; a retry puts its wrong answer back in that place.
        if (retrying) {
            // A retry reuses the wrong answer's uuid, so handleAnswer replaces that entry instead
            // of adding a second one.
            retrying = false
            viewModel.currentUuid = UUID.fromString(givenAnswers.last().answerUuid)
        } else {
            val uuid = UUID.randomUUID()
            // Times are kept to the second. Start and end are equal and the time left is 0 until
            // it is answered.
            val now = OffsetDateTime.now().withNano(0).toString()
            val temporary = ProgressAnswer(0, 0, uuid.toString(), 0, now, now, ProgressAnswerItemUsage(false, null, null))
            viewModel.currentUuid = uuid
            givenAnswers.add(temporary)
            // Saved at once, so leaving now still records this question.
            save { saveTemporaryIncorrectAnswer(viewModel, quiz, quizPayload, temporary) }
        }
        TimerStartTask(this, 0, questionIndex).run()
    }

    private fun bindAnswers(question: QuizQuestion) {
        val answers = question.answers
        answerButtons.forEachIndexed { index, button ->
            button.reset()
            button.isEnabled = true
            button.alpha = 1f
            // Buttons beyond the answer count are hidden, and only the shown ones get text.
            button.visibility = if (index < answers.size) View.VISIBLE else View.GONE
            if (index < answers.size) button.text = answers[index].text
        }
        answerButtons[0].setOnClickListener(AnswerButtonClickListener(this, answers, 0))
        answerButtons[1].setOnClickListener(ActionClickListener(this, answers))
        answerButtons[2].setOnClickListener(ProfileClickListener(this, answers))
        answerButtons[3].setOnClickListener(AnswerButtonClickListener(this, answers, 3))
    }

    /** An answer button was tapped; a wrong one under a double chance only uses the chance up. */
    fun answerSelected(index: Int, answerUuid: UUID) {
        // Taps after the answer, or while no question is up, are ignored.
        if (gameState != GameState.QUESTION) return
        val button = answerButtons[index]
        // The double chance is spent by the first wrong tap only. That button is disabled and the
        // question goes on.
        if (doubleChanceActive && answerUuid != quiz.questions[questionIndex].correctAnswer) {
            doubleChanceActive = false
            button.isEnabled = false
            button.animateColorTransitionReverse(300L)
            return
        }
        moveToState(EnumSet.of(GameState.QUESTION), GameState.ANSWERED, true)
        stopTimer()
        answerButtons.forEach { it.isEnabled = false }
        button.select(300L)
        // The 600 ms wait lets the 300 ms selection animation finish before the result shows.
        eventHandler.postDelayed(AnswerTask(this, index, answerUuid), 600L)
    }

    /**
     * The question is answered (or its time ran out): the right answer lights up, the answer is
     * saved, and the overlay tells right from wrong before the game goes on.
     */
    fun handleAnswer(index: Int, answerUuid: UUID, timedOut: Boolean) {
        val question = quiz.questions[questionIndex]
        // A timeout is always wrong, whatever uuid is passed.
        val correct = !timedOut && answerUuid == question.correctAnswer
        lastAnswerCorrect = correct
        // This is -1 when the correct uuid matches no answer, and then no button lights up.
        val correctIndex = question.answers.indexOfFirst { it.uuid == question.correctAnswer }
        if (correctIndex in answerButtons.indices) answerButtons[correctIndex].animateColorTransition(300L)
        // The index -1 from a timeout marks no button as wrong.
        if (!correct && index in answerButtons.indices) answerButtons[index].animateColorTransitionReverse(300L)

        val now = OffsetDateTime.now().withNano(0)
        // The uuid of the entry this answer replaces: the temporary one, or the wrong one on a
        // retry.
        val replaced = viewModel.currentUuid?.toString()
        // A power-up spent before a retry stays charged on the answer that replaces the wrong one.
        val spent = givenAnswers.find { it.answerUuid == replaced && usedPowerUp == null }?.itemUsage
        val answer = ProgressAnswer(
            0, 0, answerUuid.toString(), secondsLeft,
            (questionShownTime ?: now).toString(), now.toString(),
            spent ?: ProgressAnswerItemUsage(usedPowerUp != null, usedPowerUp?.item?.value, powerUpTime?.toString()),
        )
        // The replaced entry is removed before the add, so each question keeps one entry.
        givenAnswers.removeAll { it.answerUuid == replaced }
        givenAnswers.add(answer)
        // Queued through save, after every earlier save.
        save { viewModel.saveUserAnswer(quiz, quizPayload, answer) }

        val overlay = if (correct) correctAnswerOverlay else incorrectAnswerOverlay
        ViewAnimations.fadeIn(overlay, 200L)
        // The overlay stays about a second, then fades; HandlerPostAction takes the game on from
        // there.
        eventHandler.postDelayed({ ViewAnimations.fadeOut(overlay, View.GONE, 200L, HandlerPostAction(this)) }, 1000L)
    }

    /** After an answer: a retry on offer, the next question, or the end of the quiz. */
    fun afterAnswer() {
        readyUi.showScore(QuizUtils.calculateScore(quiz, givenAnswers), true)
        readyUi.setQuestionNumber(questionIndex + 1, false)
        ViewAnimations.fadeIn(readyUi, 200L)
        // Set directly, whatever state the game was in.
        gameState = GameState.READY
        // A retry is offered only after a wrong answer, once a quiz, and with an ad loaded.
        if (!lastAnswerCorrect && !retryUsed && rewardAd != null) {
            retryOffered = true
            retryAdButton.visibility = View.VISIBLE
            return
        }
        advance()
    }

    /** Past the question answered: on to the next one, or, after the last, the final submission. */
    private fun advance() {
        // Example: with 10 questions, finishing index 9 submits everything, while index 8 moves on
        // to 9.
        if (questionIndex >= quiz.questions.size - 1) {
            submitAll()
            return
        }
        // Every answered question but the last is followed by a partial submission.
        questionIndex++
        submitPartial(false)
    }

    /** The retry's ad has been watched: the question is asked again. */
    fun startRetry(fromAd: Boolean) {
        if (fromAd) setLoadingState(false)
        retryOffered = false
        // It only sets flags. The ready button then asks the same question again, as questionIndex
        // was not advanced.
        retryUsed = true
        retrying = true
        retryAdButton.visibility = View.GONE
    }

    /** The retry was turned down, or its ad not watched to the end: the game goes on. */
    fun cancelRetry(fromAd: Boolean) {
        if (fromAd) setLoadingState(false)
        // A second call, or one with no retry on offer, only hides the loading overlay.
        if (!retryOffered) return
        retryOffered = false
        retryAdButton.visibility = View.GONE
        advance()
    }

    /** Sends the answers given so far; the game goes on meanwhile. */
    fun submitPartial(retry: Boolean) {
        sendFailedLayout.visibility = View.GONE
        // The sending notice shows only when a failed partial send is retried.
        if (retry) sendingLayout.visibility = View.VISIBLE
        gameState = GameState.SUBMITTING_PARTIAL
        submit(true)
    }

    /** Sends every answer left and ends the quiz; StateDispatcher shows the outcome once it is in. */
    fun submitAll() {
        stopTimer()
        sendFailedLayout.visibility = View.GONE
        sendingLayout.visibility = View.VISIBLE
        gameState = GameState.SUBMITTING
        submit(false)
    }

    private fun submit(silently: Boolean) {
        // Captured now, so the submission waits for every save queued before it, not for later
        // ones.
        val pending = saveJob
        val quiz = quiz
        val payload = quizPayload
        // Runs in the view model's scope, so it keeps going after the activity finishes.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            pending?.join()
            submitQuizCoroutine(viewModel, quiz, payload, silently)
        }
    }

    private fun save(block: () -> Unit) {
        val previous = saveJob
        // Each save waits for the previous one, so answers reach storage in order. lifecycleScope
        // cancels saves still pending when the activity is destroyed.
        saveJob = lifecycleScope.launch(Dispatchers.IO) {
            previous?.join()
            block()
        }
    }

    /** Spends one of the power-up's items on the question shown; one power-up a question. */
    fun applyPowerUp(powerUp: PowerUp) {
        // One power-up per question, and only while that question is being answered.
        if (gameState != GameState.QUESTION || usedPowerUp != null) return
        val held = inventory[powerUp.item] ?: 0
        if (held <= 0) return
        // Only the local count drops here.
        inventory[powerUp.item] = held - 1
        usedPowerUp = powerUp
        powerUpTime = OffsetDateTime.now().withNano(0)
        playSound(viewModel.isSoundEnabled(), R.raw.tap_item_resampled)
        updateItemRow()
        ValueAnimator.ofFloat(1f, 0.4f).apply {
            duration = 300L
            addUpdateListener(AnimationUpdateListener(itemViews.values.toList()))
            start()
        }
        itemViews.values.forEach { it.isEnabled = false }
        val question = quiz.questions[questionIndex]
        when (powerUp) {
            // Nothing to do now: questionSeconds doubles the time while usedPowerUp is set.
            PowerUp.DOUBLE_TIMER -> Unit
            PowerUp.DOUBLE_CHANCE -> doubleChanceActive = true
            // Two wrong answers are chosen at random, fewer if fewer exist; the correct one is
            // never removed.
            PowerUp.REMOVE_TWO -> question.answers.withIndex()
                .filter { it.value.uuid != question.correctAnswer && it.index < answerButtons.size }
                .shuffled().take(2)
                .forEach { (index, _) ->
                    answerButtons[index].isEnabled = false
                    ViewAnimations.fadeOut(answerButtons[index], View.INVISIBLE, 200L)
                }
        }
    }

    private fun updateItemRow() {
        for ((powerUp, view) in itemViews) {
            view.setItem(UserInventoryItem().also {
                it.name = powerUp.item
                it.qty = inventory[powerUp.item] ?: 0
            })
        }
    }

    fun stopTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /** The last seconds of a question: the timer turns red and pulses. */
    fun showTimeRunningOut() {
        val red = ResourcesCompat.getColor(resources, R.color.quizIncorrectnessRed, null)
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 300L
            addUpdateListener(TimerColorListener(Color.WHITE, red, this@GameActivity))
            start()
        }
        ValueAnimator.ofFloat(1f, 1.2f, 1f).apply {
            duration = 500L
            addUpdateListener(AnimationUpdateListener(this@GameActivity))
            start()
        }
    }

    /** Quits the game, with the score reached so far. */
    fun finishQuiz() {
        // Quitting returns RESULT_OK with the score so far; the completed flag tells a finished
        // quiz apart.
        finishQuiz(RESULT_OK, resultIntent(), false)
    }

    /**
     * Ends the question on screen when its time ran out (it counts as answered wrongly); otherwise
     * ends the game with this result.
     */
    fun finishQuiz(resultCode: Int, data: Intent?, timedOut: Boolean) {
        // A timeout counts only while the question is up; otherwise the call does nothing.
        if (timedOut) {
            if (moveToState(EnumSet.of(GameState.QUESTION), GameState.ANSWERED, true)) {
                stopTimer()
                answerButtons.forEach { it.isEnabled = false }
                // -1 marks no button. The current uuid stands as the chosen answer, which is never
                // correct when timed out.
                handleAnswer(-1, viewModel.currentUuid ?: UUID.randomUUID(), true)
            }
            return
        }
        stopTimer()
        // Null data sends the score reached so far.
        setResult(resultCode, data ?: resultIntent())
        finish()
    }

    fun exitGame() {
        finishQuiz()
    }

    private fun resultIntent() = Intent()
        .putExtra(RESULT_QUIZ_UUID, quiz.details.uuid.toString())
        .putExtra(RESULT_SCORE, QuizUtils.calculateScore(quiz, givenAnswers))
        .putExtra(RESULT_COMPLETED, givenAnswers.size == quiz.questions.size)

    fun setLoadingState(loading: Boolean) {
        loadingOverlay.visibility = if (loading) View.VISIBLE else View.GONE
    }

    private fun showDisputeForm() {
        // The buttons behind the form are disabled while it is open.
        readyUi.readyForQuestionButton.isEnabled = false
        readyUi.outcomeCrossButton.isEnabled = false
        outcomeUi.continueButton.isEnabled = false
        disputeQuestionUi.visibility = View.VISIBLE
        // Starts 200 dp below and slides up in 200 ms; GameActivityRunnable code 9 hides it after
        // it slides down.
        disputeQuestionUi.translationY = resources.displayMetrics.density * 200f
        disputeQuestionUi.animate().translationY(0f).setDuration(200L)
    }

    private fun shareResult() {
        val text = getString(R.string.quiz_share_result, QuizUtils.calculateScore(quiz, givenAnswers), quiz.details.title)
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        startActivity(Intent.createChooser(send, null))
    }

    /** Shows a screen over the game, on the game's background; back returns to the game. */
    private fun showHostedScreen(fragment: Fragment) {
        // The background hides the game while the screen is shown. The back stack listener in
        // onCreate clears it.
        findViewById<View>(R.id.game_fragment_container).setBackgroundResource(R.color.appBackground)
        supportFragmentManager.beginTransaction()
            .replace(R.id.game_fragment_container, fragment)
            .addToBackStack(null)
            .commit()
    }

    /**
     * The breakdown of the final score: ten points a right answer, and the bonus beyond them; the
     * header takes the player's new score from the server.
     */
    private fun showTally() {
        playSound(viewModel.isSoundEnabled(), R.raw.results_1)
        viewModel.userStorage.getScore(ScoreUpdateCallback(viewModel)) { it.showInActivity(this) }
        val score = QuizUtils.calculateScore(quiz, givenAnswers)
        // An answer counts as right if its uuid is the correct answer of any question.
        val rightAnswers = givenAnswers.count { answer ->
            quiz.questions.any { it.correctAnswer.toString() == answer.answerUuid }
        }
        val container = outcomeUi.subSublayoutContainer
        container.removeAllViews()
        val tallies = LinearLayout(this).also { it.orientation = LinearLayout.VERTICAL }
        val tenPoints = TenPointTallySublayout(this)
        val timeBonus = TimeBonusTallySublayout(this)
        tallies.addView(tenPoints)
        tallies.addView(timeBonus)
        container.addView(tallies)
        tenPoints.animateTally(rightAnswers * 10, 600L)
        // The bonus is what is left after ten points a right answer: score 85 with 7 right gives
        // 70 and 15.
        timeBonus.animateTally(score - rightAnswers * 10, 600L)
    }

    override fun handleMessage(msg: Message): Boolean {
        // Only MSG_SHOW_TALLY is handled; returning false lets other messages go on.
        if (msg.what == MSG_SHOW_TALLY) {
            showTally()
            return true
        }
        return false
    }

    override fun showError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun showError(resId: Int) {
        showError(getString(resId))
    }

    /** The game hosts no navigation graph: a screen shown over it only goes back. */
    override fun navigate(directions: NavDirections) {}

    override fun navigate(directionsId: Int, extras: Navigator.Extras?) {}

    override fun popBackTo(id: Int?) {
        // The id is ignored, and one entry is popped.
        supportFragmentManager.popBackStack()
    }
}
