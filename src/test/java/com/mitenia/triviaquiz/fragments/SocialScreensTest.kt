/*
 * Drives MainActivity under Robolectric through the leaderboard, friends, search, profile,
 * challenge, achievement and performance screens, with accounts set up beforehand through signUp
 * and the server rule. Each test first arranges friendships, plays and challenges by direct calls,
 * then opens the activity as one user with open. open destroys any earlier activity first, so a
 * test can switch from one user to another inside the same run. Screens are reached by tab clicks
 * and reads of the fragment on the current destination, and every asynchronous result is awaited
 * with waitUntil before it is asserted. Several tests also check that the number of observers on a
 * view model's state is unchanged after leaving a screen and coming back.
 */
package com.mitenia.triviaquiz.fragments

import adapters.AnimatedListAdapter
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.trivia.data.FriendsApi
import app.trivia.data.GetFriendRequests
import app.trivia.data.RespondChallenge
import app.trivia.data.SaveUserSession
import app.trivia.data.ShopRepository
import app.trivia.data.UserRepository
import app.ui.adapters.FriendsAdapter
import app.ui.adapters.LeaderboardAdapter
import app.ui.adapters.UserSearchAdapter
import com.android.billingclient.api.Purchase
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.mitenia.triviaquiz.ScreenTesting.observerCount
import com.mitenia.triviaquiz.ScreenTesting.rows
import com.mitenia.triviaquiz.ScreenTesting.texts
import com.mitenia.triviaquiz.ScreenTesting.screen
import com.mitenia.triviaquiz.ScreenTesting.signUp
import com.mitenia.triviaquiz.ScreenTesting.waitUntil
import com.mitenia.triviaquiz.MainActivity
import com.mitenia.triviaquiz.traits.LocalStorage.LocalStorageHelper.edit
import com.mitenia.triviaquiz_ao.R
import consent.TriviaApi.TriviaApiUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.openapitools.client.model.RespondChallengeRequest
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import views.AddFriendView
import views.FriendRequestView
import views.UserRowView
import viewmodels.Account
import viewmodels.ServerRule

/**
 * The leaderboard, friends, challenges, achievements and performance screens, run in MainActivity
 * against the stand-in server with two users on it; this device switches between them.
 */
@RunWith(RobolectricTestRunner::class)
class SocialScreensTest {
    /**
     * As a JUnit rule it runs its setup and teardown around each test; befriend, play, challenge
     * and challenges go through it.
     */
    @get:Rule val server = ServerRule()
    /**
     * A getter, so each use fetches the application Robolectric made for the current test.
     */
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * A new UserRepository is built from the current application on every access.
     */
    private val users get() = UserRepository(context)
    private val friendsApi = FriendsApi()
    /**
     * Kept so open can end the previous activity before starting the next one, and closeActivity
     * can end the last one; it stays null until the first open.
     */
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun closeActivity() {
        // The safe calls let tests that never opened an activity skip teardown, while an opened
        // one is taken through pause, stop and destroy.
        controller?.pause()?.stop()?.destroy()
    }

    /**
     * Reads the account's friend usernames from the server with its login token, without the UI;
     * the !! fails the test if the call returns no list, instead of reading that as no friends.
     */
    private fun friendsOf(account: Account) = friendsApi.getFriends(account.loginToken).first!!.map { it!!.username }

    /** Plays a quiz through the server: the first answer right in 5 seconds, the rest wrong. */
    private fun play(account: Account, title: String) = server.play(account, title, right = 1)

    /** Starts the program on this device signed in as [account], and waits for the quiz list. */
    private fun open(account: Account): MainActivity {
        // Ends the previous user's activity first, so two MainActivity instances never run at the
        // same time.
        controller?.pause()?.stop()?.destroy()
        // The session is written before the activity is built, so MainActivity starts up already
        // signed in as the account.
        users.edit(SaveUserSession(account.user, account.loginToken))
        // The consent status is set before startup, so the activity finds it already recorded as
        // PERSONALIZED.
        ConsentInformation.getInstance(context).consentStatus = ConsentStatus.PERSONALIZED
        // setup() takes the activity through create, start and resume before returning.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller!!.get()
        // Reaching the quiz list happens asynchronously; waiting for it lets callers click tabs
        // from a known starting screen.
        waitUntil("the quiz list") { activity.findNavController()?.currentDestination?.id == R.id.quizListFragment }
        return activity
    }

    /**
     * Clicks a bottom tab by view id; the Boolean from performClick is ignored by callers.
     */
    private fun MainActivity.tab(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun friendsBoardRanksTheHigherScoreFirst() {
        val ann = signUp("ann")
        val bob = signUp("bob")
        // The friendship is made on the server, so ann's friends board holds exactly bob and ann.
        server.befriend(ann, bob)
        play(bob, "Capitals")
        // Two more ahead of ann on the global board make her 4th there, with no coin.
        play(signUp("cat"), "Capitals")
        play(signUp("dan"), "Capitals")

        val activity = open(ann)
        activity.tab(R.id.nav_tab_leaderboard)
        val board = activity.screen<LeaderboardFragment>(R.id.leaderboardFragment)
        // The adapter is read again on each call because the list may get a new adapter when the
        // board switches; the safe cast gives an empty list while no LeaderboardAdapter is
        // attached.
        val rows = { (board.leaderboardListView.recyclerView.adapter as? LeaderboardAdapter)?.entries.orEmpty() }
        // The friends board is asked for once the global one shows, as a user would.
        waitUntil("the global board") { rows().isNotEmpty() }
        // With three players ahead of her on the global board, ann's own row shows no coin.
        assertEquals(View.INVISIBLE, board.myProfileRank.coinImage.visibility)
        board.friendsToggle.performClick()
        // Both checks are needed, so the global board's rows cannot satisfy the wait before the
        // switch completes.
        waitUntil("the friends board") { rows().size == 2 && !board.isGlobal }

        // Bob played and ann did not, so bob is 1 and ann is 2.
        assertEquals(listOf("bob" to 1, "ann" to 2), rows().map { it.user.username to it.rank })
        // The label under the list shows ann's own rank on the board now shown, and at rank 2 her
        // coin appears.
        assertEquals("2", board.myProfileRank.rankLabel.text.toString())
        assertEquals(View.VISIBLE, board.myProfileRank.coinImage.visibility)

        // To bob's profile and back: the board observes its state once, as before.
        val observers = board.viewModel.state.observerCount()
        // The click goes to the username view inside bob's row, which opens his profile.
        board.leaderboardListView.recyclerView.rows().first { "bob" in it.texts() }.findViewById<View>(R.id.username).performClick()
        activity.screen<ViewOtherProfileFragment>(R.id.viewOtherProfileFragment)
        activity.onBackPressed()
        // The leaderboard fragment is fetched again after going back, rather than reusing the
        // earlier reference.
        assertEquals(observers, activity.screen<LeaderboardFragment>(R.id.leaderboardFragment).viewModel.state.observerCount())
    }

    @Test
    fun requestSentByOneIsAcceptedByTheOtherAndBothListsShowIt() {
        val ann = signUp("ann")
        val bob = signUp("bob")

        // ann searches for bob and sends the request; bob then accepts on the same device, and ann
        // finally sees him among her friends.
        var activity = open(ann)
        activity.tab(R.id.nav_tab_friends)
        activity.screen<FriendsListFragment>(R.id.friendsListFragment).addFriendButton.performClick()
        val search = activity.screen<SearchFriendsFragment>(R.id.searchFriendsFragment)
        search.searchInput.setText("bob")
        search.searchButton.performClick()
        // Waits on the adapter's data before looking for row views, since rows appear only after
        // results arrive.
        waitUntil("bob to be found") { (search.recyclerView.adapter as UserSearchAdapter).users.any { it.username == "bob" } }
        (search.recyclerView.rows().single { it is AddFriendView } as AddFriendView).actionButton.performClick()
        // Checked with bob's token on the server before switching users; orEmpty treats a missing
        // result as no requests.
        waitUntil("the request to reach bob") {
            friendsApi.callApi(bob.token, "getFriendRequests", GetFriendRequests).first.orEmpty().any { it.username == "ann" }
        }

        // Replaces ann's activity with one signed in as bob.
        activity = open(bob)
        activity.tab(R.id.nav_tab_friends)
        var friends = activity.screen<FriendsListFragment>(R.id.friendsListFragment)
        waitUntil("ann's request") { (friends.recyclerView.adapter as FriendsAdapter).friendRequests.any { it.username == "ann" } }
        (friends.recyclerView.rows().single { it is FriendRequestView } as FriendRequestView).actionButton.performClick()
        waitUntil("ann among bob's friends") {
            (friends.recyclerView.adapter as FriendsAdapter).let { list -> list.friendRequests.isEmpty() && list.friends.any { it.username == "ann" } }
        }

        activity = open(ann)
        activity.tab(R.id.nav_tab_friends)
        // The fragment type is inferred from the declared type of friends.
        friends = activity.screen(R.id.friendsListFragment)
        waitUntil("bob among ann's friends") { (friends.recyclerView.adapter as FriendsAdapter).friends.any { it.username == "bob" } }
    }

    @Test
    fun friendRemovedIsGoneFromBoth() {
        val ann = signUp("ann")
        val bob = signUp("bob")
        server.befriend(ann, bob)

        var activity = open(ann)
        activity.tab(R.id.nav_tab_friends)
        var friends = activity.screen<FriendsListFragment>(R.id.friendsListFragment)
        waitUntil("bob in the list") { (friends.recyclerView.adapter as FriendsAdapter).friends.isNotEmpty() }
        // Counted before leaving for the profile, to compare after coming back.
        val observers = friends.viewModel.state.observerCount()
        // The row is chosen by both its view type and its text, so a request or header row cannot
        // match.
        friends.recyclerView.rows().single { it is UserRowView && "bob" in it.texts() }.performClick()
        val profile = activity.screen<ViewOtherProfileFragment>(R.id.viewOtherProfileFragment)
        assertEquals("bob", profile.usernameLabel.text.toString())
        profile.removeFriendButton.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Checked on the server from both sides, not only in the UI.
        waitUntil("the friendship to end") { friendsOf(ann).isEmpty() && friendsOf(bob).isEmpty() }
        // Once the friendship ends, the profile offers the add button again.
        waitUntil("the add button") { profile.addFriendButton.visibility == View.VISIBLE }
        activity.onBackPressed()
        friends = activity.screen(R.id.friendsListFragment)
        // An empty friends list is shown through noDataUi becoming visible.
        waitUntil("ann's empty list") { friends.noDataUi.visibility == View.VISIBLE }
        // Come back, the list observes its state once, as before.
        assertEquals(observers, friends.viewModel.state.observerCount())

        activity = open(bob)
        activity.tab(R.id.nav_tab_friends)
        friends = activity.screen(R.id.friendsListFragment)
        waitUntil("bob's empty list") { friends.noDataUi.visibility == View.VISIBLE }
        // The adapter is also empty, not just hidden behind the empty view.
        assertEquals(0, friends.recyclerView.adapter!!.itemCount)
    }

    @Test
    fun searchFindsUserByPartOfTheName() {
        val ann = signUp("ann")
        // Three users exist; the recommended list for ann holds the other two, robert and cat.
        signUp("robert")
        signUp("cat")

        val activity = open(ann)
        activity.tab(R.id.nav_tab_friends)
        activity.screen<FriendsListFragment>(R.id.friendsListFragment).addFriendButton.performClick()
        val search = activity.screen<SearchFriendsFragment>(R.id.searchFriendsFragment)
        // The screen opens on the recommended users; the search is typed once they show.
        waitUntil("the recommended users") { (search.recyclerView.adapter as UserSearchAdapter).users.size == 2 }
        // "BER" in upper case matches only "robert", so the search ignores case and matches part
        // of a name; "cat" does not contain it.
        search.searchInput.setText("BER")
        search.searchButton.performClick()
        val found = { (search.recyclerView.adapter as UserSearchAdapter).users.map { it.username } }
        waitUntil("the search result") { found() == listOf("robert") }
        assertTrue(search.recyclerView.rows().single().texts().contains("robert"))
        // With one result the empty view is gone.
        assertEquals(View.GONE, search.noDataUi.visibility)
    }

    @Test
    fun challengeSentIsListedForTheOtherUserPlayedAndAnswered() {
        val ann = signUp("ann")
        val bob = signUp("bob")
        server.befriend(ann, bob)
        // Sent as the friend picker on the game's outcome sends it (GameScreensTest picks him there).
        server.challenge(ann, play(ann, "Capitals"), bob)

        val activity = open(bob)
        activity.tab(R.id.nav_tab_challenges)
        val challenges = activity.screen<ChallengeListFragment>(R.id.challengeListFragment)
        // Waits until the list holds the one challenge ann sent.
        waitUntil("ann's challenge") { challenges.adapter!!.challenges.size == 1 }
        val observers = challenges.viewModel.uiState.observerCount()
        val row = challenges.listRecycler.rows().single()
        // The row shows its state, the challenger and the quiz.
        assertTrue(row.texts().containsAll(listOf("Your turn", "ann", "Capitals")))
        row.findViewById<View>(R.id.challenge_play_button).performClick()
        // A reply keeps its opponent: its own title, and no random challenger on offer.
        val preGame = activity.screen<PreGameFragment>(R.id.preGameFragment)
        assertEquals("Answer the challenge", preGame.pageTitle.text.toString())
        assertEquals(View.GONE, preGame.randomChallengeButton.visibility)
        // The server's record of bob's challenge; its uuid must be in the "challenge" argument of
        // the pre-game destination.
        val challenge = server.challenges(bob).single()
        assertTrue(activity.findNavController()!!.currentBackStackEntry!!.arguments!!.getString("challenge")!!.contains(challenge.uuid.toString()))

        // The game answers the challenge with bob's session, as it does when he finishes the quiz.
        val bobSession = play(bob, "Capitals")
        TriviaApiUtils.callApiWithDefaults(users, bob.token, "respondChall",
            RespondChallenge(RespondChallengeRequest().apply { challengeUuid = challenge.uuid; sessionUuid = bobSession }))
        // Going back returns to the challenge list before the answered state is loaded.
        activity.onBackPressed()
        val again = activity.screen<ChallengeListFragment>(R.id.challengeListFragment)
        // Come back, the list observes its state once, as before.
        assertEquals(observers, again.viewModel.uiState.observerCount())
        // The list is asked to load again so it fetches the answered challenge from the server.
        again.viewModel.loadChallenges()
        waitUntil("the finished challenge") {
            // "They scored 20" is ann's score from her play, shown on bob's finished challenge.
            again.listRecycler.rows().singleOrNull()?.texts()?.containsAll(listOf("Finished", "They scored 20")) == true
        }
    }

    @Test
    fun packBoughtSinceTheCategoriesLoadedOpensTheChallenge() {
        val ann = signUp("ann")
        val bob = signUp("bob")
        server.befriend(ann, bob)
        val activity = open(ann)
        // Bob has the pack, bought on his own device, and challenges ann to one of its quizzes.
        ShopRepository(activity).verifyPurchase(bob.token, Purchase(arrayListOf("pack_movies"), "stub-billing-bob"))
        server.challenge(bob, play(bob, "Directors"), ann)
        // Waits until ann's categories have loaded with the Movies pack still locked, so her
        // purchase comes after they loaded.
        waitUntil("the pack locked") { activity.quizzesViewModel.uiState.value?.categories?.any { it.name == "Movies" && it.unlocked == false } == true }

        // Ann buys the pack too (the server grants it), after her categories loaded: it is open at once.
        ShopRepository(activity).verifyPurchase(ann.token, Purchase(arrayListOf("pack_movies"), "stub-billing-ann"))
        activity.tab(R.id.nav_tab_challenges)
        val challenges = activity.screen<ChallengeListFragment>(R.id.challengeListFragment)
        // Waits for bob's challenge on one of the pack's quizzes.
        waitUntil("bob's challenge") { challenges.adapter!!.challenges.size == 1 }
        challenges.listRecycler.rows().single().findViewById<View>(R.id.challenge_play_button).performClick()
        // Reaching the pre-game screen shows the challenge opened with categories that were loaded
        // before the purchase.
        activity.screen<PreGameFragment>(R.id.preGameFragment)
    }

    @Test
    fun achievementsEarnedTogetherAreShownInTurn() {
        val ann = signUp("ann")
        // ann makes a friend and plays a quiz before opening, so two achievements are waiting when
        // the quiz list asks.
        server.befriend(ann, signUp("bob"))
        play(ann, "Capitals")

        // The quiz list asks for new achievements when it comes back from another screen.
        val activity = open(ann)
        activity.screen<QuizListFragment>(R.id.quizListFragment).offToSettingsButton.performClick()
        activity.screen<Fragment>(R.id.appSettingsFragment)
        activity.onBackPressed()
        // The first pass reads the achievement screen shown on return; the second presses back to
        // dismiss it, after which the next one shows.
        val shown = (1..2).map {
            if (it == 2) activity.onBackPressed()
            activity.screen<NewAchievementFragment>(R.id.newAchievementFragment).requireView().texts().first()
        }
        // The order asserted is the order the two achievement screens appear.
        assertEquals(listOf("Finish your first quiz.", "Make a friend."), shown)
    }

    @Test
    fun achievementsAndPerformanceShowWhatTheServerHolds() {
        val ann = signUp("ann")
        val bob = signUp("bob")
        // bob has a friend and a finished quiz, so his profile holds two achievements and some
        // performance.
        server.befriend(ann, bob)
        play(bob, "Capitals")

        val activity = open(ann)
        activity.tab(R.id.nav_tab_friends)
        val friends = activity.screen<FriendsListFragment>(R.id.friendsListFragment)
        waitUntil("bob in the list") { (friends.recyclerView.adapter as FriendsAdapter).friends.isNotEmpty() }
        friends.recyclerView.rows().single { it is UserRowView }.performClick()
        val profile = activity.screen<ViewOtherProfileFragment>(R.id.viewOtherProfileFragment)

        profile.achievementsButton.performClick()
        val achievements = activity.screen<AchievementsFragment>(R.id.achievementsFragment)
        // Waits for both the two items and the adapter no longer busy, so the rows read below are
        // final.
        waitUntil("bob's achievements") { achievements.adapter!!.itemCount == 2 && !achievements.adapter!!.isBusy() }
        assertEquals(listOf("Finish your first quiz.", "Make a friend."), achievements.recyclerView.rows().map { it.texts().first() })

        activity.onBackPressed()
        activity.screen<ViewOtherProfileFragment>(R.id.viewOtherProfileFragment).performanceButton.performClick()
        val performance = activity.screen<PerformanceFragment>(R.id.performanceFragment)
        val list = performance.view!!.findViewById<RecyclerView>(R.id.performance_recycler)
        // The performance list is read through its RecyclerView, with three rows.
        waitUntil("bob's performance") { (list.adapter as AnimatedListAdapter).itemCount == 3 }
        // The first row holds exactly a category name and its value.
        assertEquals(listOf("General Knowledge", "20"), list.rows().first().texts())
    }
}
