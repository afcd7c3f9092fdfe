package com.mitenia.triviaquiz

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.children
import api.ShopApiClient
import app.trivia.data.BuyBundleCall
import app.trivia.data.FirstLaunchSaver
import app.trivia.data.QuizRepository
import app.trivia.data.SaveLastSeenPromo
import app.trivia.data.SaveUserSession
import app.trivia.data.ShopRepository
import app.trivia.data.UserRepository
import bubbles.toLayoutParams
import com.facebook.internal.FacebookInitProvider
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.mitenia.triviaquiz.ScreenTesting.rows
import com.mitenia.triviaquiz.ScreenTesting.texts
import com.mitenia.triviaquiz.ScreenTesting.screen
import com.mitenia.triviaquiz.ScreenTesting.signUp
import com.mitenia.triviaquiz.ScreenTesting.waitUntil
import com.mitenia.triviaquiz.GameActivity.GameState
import com.mitenia.triviaquiz.fragments.BuyPremiumFragment
import com.mitenia.triviaquiz.fragments.NewAchievementFragment
import com.mitenia.triviaquiz.fragments.PreGameFragment
import com.mitenia.triviaquiz.fragments.QuizListFragment
import com.mitenia.triviaquiz.traits.LocalStorage.LocalStorageHelper.edit
import com.mitenia.triviaquiz.widgets.GameplayItemView
import com.mitenia.triviaquiz.widgets.QuizCategoryBubbleLayout
import com.mitenia.triviaquiz.widgets.QuizTopicBubbleView
import com.mitenia.triviaquiz_ao.R
import viewmodels.Account
import viewmodels.ServerRule
import consent.TriviaApi.TriviaApiUtils
import navigation.FriendPickerFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.openapitools.client.model.BuyBundleRequest
import org.openapitools.client.model.Item
import org.openapitools.client.model.Score
import org.openapitools.client.model.UserInventoryItem
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import quiz.progress.ProgressAnswer
import java.time.Duration
import java.util.UUID
import java.util.concurrent.Executors
import views.UserRowView

/**
 * The quiz list, the pre-game screen and the game, run in MainActivity and the GameActivity it
 * launches, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class GameScreensTest {
    @get:Rule val server = ServerRule()
    private val context get() = RuntimeEnvironment.getApplication()
    private val users get() = UserRepository(context)
    private var controller: ActivityController<MainActivity>? = null
    private var gameController: ActivityController<GameActivity>? = null
    private var gameIntent: Intent? = null

    @Before
    fun prepareDevice() {
        // As Android would: the manifest's provider starts App Events, and ads have their consent.
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "${context.packageName}.FacebookInitProvider")
        ConsentInformation.getInstance(context).consentStatus = ConsentStatus.NON_PERSONALIZED
    }

    @After
    fun closeActivities() {
        // The game launched from MainActivity is torn down before it. A test that never opened one
        // leaves its controller null, and the ?. calls then do nothing.
        gameController?.pause()?.stop()?.destroy()
        controller?.pause()?.stop()?.destroy()
    }

    private fun serverScore(): Int? {
        var score: Score? = null
        // getScore answers through callbacks. Success fills score, failure fails the test, and the
        // wait polls until the reply has come.
        users.getScore({ score = it }, { fail(it.message) })
        waitUntil("the score") { score != null }
        return score!!.score
    }

    /** Signs ann up and buys her 3 Double Timers with 60 of her coins. */
    private fun signUpWithDoubleTimers(): Account = signUp("ann").also { ann ->
        TriviaApiUtils.callApi(users, ann.token, "shop") {
            // The bundle costs 60 coins. The quiz list later shows 40 left, so a new account
            // starts with 100.
            BuyBundleCall(BuyBundleRequest().apply { sku = "bundle_doubletimer_3" })(ShopApiClient(apiClient))
        }
    }

    /** Starts the program on this device signed in as [account], and waits for the quiz list. */
    private fun open(account: Account): MainActivity {
        // The session is saved before the activity is built, so MainActivity starts signed in.
        users.edit(SaveUserSession(account.user, account.loginToken))
        // The stand-in server's promotion is taken as seen: it would cover the quiz list on return.
        users.edit(SaveLastSeenPromo(UUID.fromString("a17e1cde-4c61-5336-8783-093ea8b94d03")))
        // setup() runs create, start and resume, as a launch would.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller!!.get()
        // The nav controller is null until the activity's graph is set. The ?. chain keeps the
        // wait polling rather than throwing.
        waitUntil("the quiz list") { activity.findNavController()?.currentDestination?.id == R.id.quizListFragment }
        return activity
    }

    /**
     * Opens a quiz from the quiz list, through each level of bubbles named in [path] (category,
     * subcategory, quiz); a level the list already shows past is skipped.
     */
    private fun MainActivity.openQuiz(vararg path: String) {
        val list = screen<QuizListFragment>(R.id.quizListFragment)
        fun bubbles() = list.bubbleLayout.children.toList()
        path.forEachIndexed { level, name ->
            var bubble: View? = null
            // The wait ends once this level's bubble can be tapped, or once a later name in path
            // is already on screen. In the second case bubble can be null, and the tap is then
            // skipped.
            waitUntil("the bubble $name") {
                val shown = bubbles()
                bubble = shown.firstOrNull { name in it.texts() }
                // A tap during the list's fade is dropped, as the list means it to be.
                (bubble != null && !list.transitioning) || path.drop(level + 1).any { later -> shown.any { later in it.texts() } }
            }
            bubble?.performClick()
        }
    }

    /** Opens a quiz as [openQuiz] does and starts it from the pre-game screen. */
    private fun MainActivity.startQuiz(vararg path: String): GameActivity {
        openQuiz(*path)
        screen<PreGameFragment>(R.id.preGameFragment).requireView().findViewById<View>(R.id.start_button).performClick()
        return launchedGame()
    }

    /** The game this screen launched, started as Android starts it. */
    private fun MainActivity.launchedGame(): GameActivity {
        waitUntil("the game to be launched") {
            // The intent is taken off the shadow's queue of started activities and kept in
            // gameIntent, so a result can be delivered against it later.
            gameIntent = shadowOf(this).nextStartedActivityForResult?.intent
            gameIntent != null
        }
        // The game is built with the intent it was launched with, so it gets the same extras.
        gameController = Robolectric.buildActivity(GameActivity::class.java, gameIntent).setup()
        return gameController!!.get()
    }

    /** Goes past the ready screen (turning down a retry on offer) to the next question. */
    private fun GameActivity.next() {
        // These are the states in which the ready screen may stand between the game and its next
        // question.
        val ready = setOf(GameState.READY, GameState.PRE_LEVEL_INCREMENT, GameState.POST_LEVEL_INCREMENT,
            GameState.SUBMITTING_PARTIAL, GameState.AWAITING_INVENTORY_UPDATE)
        waitUntil("the question") {
            // The button is tapped on every poll while the ready screen is up. Polling ends only
            // when a question's answers are shown.
            if (gameState in ready && readyUi.visibility == View.VISIBLE) readyUi.readyForQuestionButton.performClick()
            gameState == GameState.QUESTION && answersUi.visibility == View.VISIBLE
        }
    }

    private fun GameActivity.answer(right: Boolean) {
        val question = quiz.questions[questionIndex]
        // With right false this picks the first wrong answer. The index maps answer order onto the
        // four buttons; -1, meaning no such answer, would throw on the list.
        val index = question.answers.indexOfFirst { (it.uuid == question.correctAnswer) == right }
        val buttons = listOf(R.id.answer_button_1, R.id.answer_button_2, R.id.answer_button_3, R.id.answer_button_4)
        findViewById<View>(buttons[index]).performClick()
        // Both states must be left, so the next step sees the answer already counted.
        waitUntil("the answer to count") { gameState != GameState.QUESTION && gameState != GameState.ANSWERED }
    }

    @Test
    fun quizListShowsTheInventoryOneSetOfBubblesAndThePremiumButtonOnEachReturn() {
        val ann = signUpWithDoubleTimers()
        val activity = open(ann)
        var list = activity.screen<QuizListFragment>(R.id.quizListFragment)
        // On the first show the shop state loads: the inventory row, then the premium offer.
        waitUntil("the inventory row") { list.inventoryRowCountCoins.text.toString() == "40" }
        assertEquals("3", list.inventoryRowCountDoubleTimer.text.toString())
        waitUntil("the premium button") { list.unlockPremiumButton.visibility == View.VISIBLE }
        // Three category bubbles. Each return must show exactly these, never a second set.
        assertEquals(3, list.bubbleLayout.childCount)

        // To the premium offer and back: one set of bubbles, and a second return does no more
        // than the first (the list observes its states once, whatever screens it came back from).
        fun comeBack(): Int {
            list.unlockPremiumButton.performClick()
            val premium = activity.screen<BuyPremiumFragment>(R.id.buyPremiumFragment)
            // While it loads the shop, the premium screen keeps the back press.
            waitUntil("its price") { premium.premiumPriceCapsule.text.isNotEmpty() && !premium.backPressCallback.isEnabled }
            // Plays are cleared before the back press, so the count covers this return only.
            shadowOf(activity.soundPool!!).clearPlayed()
            activity.onBackPressed()
            list = activity.screen(R.id.quizListFragment)
            waitUntil("the categories") { list.view != null && list.bubbleLayout.childCount > 0 && list.unlockPremiumButton.visibility == View.VISIBLE }
            // A second of clock lets delayed work after the return run before bubbles and sounds
            // are counted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertEquals(3, list.bubbleLayout.childCount)
            return shadowOf(activity.soundPool!!).getResourcePlaybacks(R.raw.return_to_category).size
        }
        // The same sound count on both returns shows the second return repeats no work.
        assertEquals(comeBack(), comeBack())

        // Into a category and back to the categories: the premium button is offered again.
        activity.openQuiz("General Knowledge")
        waitUntil("the category's topics") { list.unlockPremiumButton.visibility != View.VISIBLE && !list.transitioning }
        list.backToCategoriesButton.performClick()
        waitUntil("the categories") { !list.transitioning && list.bubbleLayout.childCount > 0 && list.bubbleLayout.mode == 2 }
        assertEquals(View.VISIBLE, list.unlockPremiumButton.visibility)
    }

    @Test
    fun bubblesInTwoToFourRowsAllLieWithinTheirLayoutsWidth() {
        // 3 row counts by 8 bubble counts make 24 layouts, each checked on its own.
        for (rows in 2..4) for (count in 1..8) {
            val layout = QuizCategoryBubbleLayout(context, null).apply { layoutParams = FrameLayout.LayoutParams(0, 0) }
            layout.layoutBubbles(100, count, rows, 10, 0, 1f) { _, placement -> View(context).apply { layoutParams = placement.toLayoutParams() } }
            val rightEdges = layout.children.map { (it.layoutParams as FrameLayout.LayoutParams).run { leftMargin + width } }.toList()
            assertEquals(count, rightEdges.size)
            // Each right edge (leftMargin + width) is compared with the width the layout holds
            // after placing.
            assertTrue("$count in $rows rows: $rightEdges", rightEdges.all { it <= layout.layoutParams.width })
        }
    }

    @Test
    fun firstCompletionOfAQuizAsksForAReviewAndShowsItCompleted() {
        // The program was started before, in another process: a review may be asked for.
        users.edit(FirstLaunchSaver(0))
        val activity = open(signUp("ann"))
        val game = activity.startQuiz("General Knowledge", "World", "Capitals")
        repeat(3) { game.next(); game.answer(true) }
        waitUntil("the outcome") { game.gameState == GameState.SHOW_FINISH }
        game.outcomeUi.continueButton.performClick()
        val left = shadowOf(game)
        // Nulled so closeActivities does not destroy the game a second time.
        gameController!!.pause().stop().destroy()
        gameController = null
        // The host does not pass results between activities, so the game's result is handed to
        // MainActivity here.
        shadowOf(activity).receiveResult(gameIntent, left.resultCode, left.resultIntent)
        waitUntil("the review prompt") {
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString() ==
                activity.getString(R.string.review_prompt_are_you_enjoying)
        }
        // The first quiz completed earns an achievement, shown over the list until it is closed.
        activity.screen<NewAchievementFragment>(R.id.newAchievementFragment).requireView().findViewById<View>(R.id.back_button).performClick()
        val list = activity.screen<QuizListFragment>(R.id.quizListFragment)
        waitUntil("the quiz shown completed") {
            list.bubbleLayout.children.filterIsInstance<QuizTopicBubbleView>()
                .any { "Capitals" in it.texts() && it.resultView.visibility == View.VISIBLE }
        }
    }

    /** Where [view] is drawn on the screen, as left, top, right and bottom. */
    private fun boundsOf(view: View): Rect {
        // These are window coordinates. The rows and the views they are compared with share one
        // origin.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        return Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun quizOpenedFromItsCategoryIsPlayedToTheEndAndShowsTheServersScoreAndTheTally() {
        val activity = open(signUp("ann"))
        // On a 720x1280 phone each quiz bubble leaves its title room for its longest word.
        activity.openQuiz("General Knowledge", "World")
        val list = activity.screen<QuizListFragment>(R.id.quizListFragment)
        val bubbles = { list.bubbleLayout.children.filterIsInstance<QuizTopicBubbleView>().toList() }
        waitUntil("the quizzes laid out") { bubbles().size == 2 && !list.transitioning && bubbles().all { it.titleLabel.width > 0 } }
        for (title in bubbles().map { it.titleLabel }) {
            // The room is the label's width inside its compound paddings, which is where the text
            // is laid out.
            val room = title.width - title.totalPaddingLeft - title.totalPaddingRight
            // A letter takes about half the text's size (the host, without its native graphics, measures a pixel a letter).
            val longestWord = title.text.split(" ").maxOf { it.length * title.textSize / 2 }
            assertTrue("${title.text}: $room px for $longestWord", room >= longestWord)
        }
        val game = activity.startQuiz("Capitals")
        game.next(); game.answer(true)
        game.next(); game.answer(false)
        game.next(); game.answer(true)
        waitUntil("the outcome") { game.gameState == GameState.SHOW_FINISH }

        // Two right answers of three, each given at once: 25 points each, less a second at most.
        val shown = game.readyUi.quizScore.text.toString()
        // 2 × 25 = 50 at best. Losing a point per right answer gives 48.
        assertTrue(shown, shown.toInt() in 48..50)
        // Each poll asks the server afresh and waits for that reply.
        waitUntil("the server to hold the score shown") { serverScore().toString() == shown }
        waitUntil("the server's score in the header") { game.scoreInHeader.text.toString() == shown }

        // Then the tally's two rows show between the score and the buttons.
        val tally = game.outcomeUi.subSublayoutContainer
        // No layout pending, so the bounds read below are measured ones.
        waitUntil("the tally") { tally.childCount > 0 && !tally.isLayoutRequested }
        val rows = tally.getChildAt(0) as ViewGroup
        assertEquals(2, rows.childCount)
        for (row in rows.children) {
            val bounds = boundsOf(row)
            // Each row must have height and start below the score's bottom edge.
            assertTrue("$bounds", bounds.height() > 0 && bounds.top >= boundsOf(game.readyUi.quizScore).bottom)
            assertTrue("$bounds", bounds.bottom <= boundsOf(game.outcomeUi.allButtonsLayout).top)
        }
    }

    @Test
    fun questionReportedInAGamePlayedAloneIsSent() {
        val activity = open(signUp("ann"))
        val game = activity.startQuiz("General Knowledge", "World", "Capitals")
        game.next(); game.answer(false)
        // No challenge is behind this game: its payload is null.
        game.submitQuestionDisputeButton.performClick()
        // The dispute button going away marks the report as sent.
        waitUntil("the report to be sent") { game.readyUi.disputeButton.visibility == View.GONE }
    }

    @Test
    fun powerUpsSpentDuringQuestionsLowerTheInventoryARetriedOneToo() {
        val ann = signUpWithDoubleTimers()
        val activity = open(ann)
        val game = activity.startQuiz("Science", "Space", "Planets")
        game.next()
        val item = game.findViewById<View>(R.id.item_double_timer)
        assertEquals(listOf("3"), item.texts())
        item.performClick()
        // The count drops from 3 to 2 as soon as the power-up is tapped.
        assertEquals(listOf("2"), item.texts())
        game.answer(true)
        // The second question's power-up is spent before a wrong answer, retried after the ad.
        game.next(); item.performClick(); game.answer(false)
        val retry = game.findViewById<View>(R.id.retry_ad_button)
        waitUntil("the retry on offer") { retry.visibility == View.VISIBLE }
        retry.performClick()
        // The dialog that offers the retry ad is accepted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the ad to close") { retry.visibility == View.GONE }
        game.next(); game.answer(true)
        game.next(); game.answer(true)
        waitUntil("the outcome") { game.gameState == GameState.SHOW_FINISH }

        waitUntil("the inventory to drop") {
            // 3 bought less the 2 spent is 1, the retried question's included. The server is
            // polled until it agrees.
            ShopRepository(activity).getInventory(ann.token).first!!.items.single { it.name == Item.DOUBLETIMER }.qty == 1
        }
    }

    @Test
    fun powerUpStockedAfterAnEmptyOneShowsFullyAndUsable() {
        val item = GameplayItemView(context, null)
        item.setItem(null)
        // The stocked item must undo what the empty one set: full alpha and enabled.
        item.setItem(UserInventoryItem().apply { name = Item.DOUBLETIMER; qty = 2 })
        assertEquals(1f, item.alpha)
        assertTrue(item.isEnabled)
    }

    @Test
    fun quizLeftHalfWayResumesAtItsNextQuestion() {
        val activity = open(signUp("ann"))
        var game = activity.startQuiz("General Knowledge", "World", "Oceans")
        game.next(); game.answer(true)
        game.onBackPressed()
        val left = shadowOf(game)
        // Leaving mid-quiz still ends the game with RESULT_OK.
        assertEquals(Activity.RESULT_OK, left.resultCode)
        gameController!!.pause().stop().destroy()
        shadowOf(activity).receiveResult(gameIntent, left.resultCode, left.resultIntent)

        // Reopening a quiz in progress launches the game with no start tap, so the launch is
        // awaited straight after.
        activity.openQuiz("General Knowledge", "World", "Oceans")
        game = activity.launchedGame()
        waitUntil("the ready screen") { game.gameState == GameState.READY }
        // questionIndex counts from 0. After one answer the game resumes at index 1, headed as
        // question 2.
        assertEquals(1, game.questionIndex)
        assertEquals(game.getString(R.string.quiz_num, 2), game.readyUi.questionNumberHeading.text.toString())
    }

    @Test
    fun lockedCategoryOpensThePackDialog() {
        val activity = open(signUp("ann"))
        activity.openQuiz("Movies")
        waitUntil("the pack dialog") { activity.findNavController()?.currentDestination?.id == R.id.buyPackDialog }
    }

    @Test
    fun randomChallengerIsFound() {
        // Bob plays Capitals first, so a random challenger exists for ann.
        server.play(signUp("bob"), "Capitals")
        val activity = open(signUp("ann"))
        activity.openQuiz("General Knowledge", "World", "Capitals")
        val preGame = activity.screen<PreGameFragment>(R.id.preGameFragment)
        preGame.randomChallengeButton.performClick()
        waitUntil("the random challenger") { preGame.theirUsername.text.toString() == "bob" }
        assertEquals(PreGameFragment.MODE_RANDOM, preGame.challengeMode)
    }

    @Test
    fun timerRunningOutCountsTheQuestionWrong() {
        val activity = open(signUp("ann"))
        val game = activity.startQuiz("Science", "Chemistry", "Elements")
        game.next()
        // The count shows through the corona: the game's colour filter leaves it unfilled.
        assertEquals(Color.TRANSPARENT, (game.timerCorona.drawable as GradientDrawable).color?.defaultColor)
        // 16 s of clock is run, enough for the question's timer to expire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
        waitUntil("the question to end") { game.gameState != GameState.QUESTION && game.gameState != GameState.ANSWERED }

        // The answer saved for the question (off the main thread, as the game saves it) is no
        // right one, given with no time left.
        val question = game.quiz.questions[0]
        val saved = Executors.newSingleThreadExecutor().submit<ProgressAnswer> {
            // Exactly one answer must be saved: the expired question's.
            QuizRepository(context).findProgress(game.quiz.details.uuid, null)!!.answers.single()
        }.get()
        // answerUuid is held as a string, so the correct answer's UUID is compared as text.
        assertNotEquals(question.correctAnswer.toString(), saved.answerUuid)
        assertEquals(0, saved.timeRemaining)
    }

    @Test
    fun friendPickedOnTheOutcomeIsChallenged() {
        val ann = signUp("ann")
        val bob = signUp("bob")
        server.befriend(ann, bob)
        val game = open(ann).startQuiz("General Knowledge", "World", "Capitals")
        repeat(3) { game.next(); game.answer(true) }
        waitUntil("the outcome") { game.gameState == GameState.SHOW_FINISH }
        // Challenge is tapped once the tally has brought the server's score to the header.
        waitUntil("the tally") { game.scoreInHeader.text.toString() == game.readyUi.quizScore.text.toString() }

        game.outcomeUi.challengeButton.performClick()
        var picker: FriendPickerFragment? = null
        waitUntil("ann's friends") {
            picker = game.supportFragmentManager.findFragmentById(R.id.game_fragment_container) as? FriendPickerFragment
            // One row, since bob is ann's only friend.
            picker?.view != null && picker!!.recyclerView.adapter!!.itemCount == 1
        }
        (picker!!.recyclerView.rows().single() as UserRowView).actionButton.performClick()
        waitUntil("the challenge to reach bob") { server.challenges(bob).size == 1 }
    }
}
