/*
 * Drives MainActivity under Robolectric against the server held by ServerRule. Each test saves a
 * user session and an ads consent first, so the activity starts signed in and settles on the quiz
 * list. The tests then use the bottom tabs, badges, settings screen, permission callback and
 * connectivity broadcasts. They wait with waitUntil until the navigation destination, a view model
 * or a badge or banner text reaches the expected value. The controller field keeps the activity
 * that open built so that closeActivity can tear it down after the test.
 */
package com.mitenia.triviaquiz

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.trivia.data.FriendRequestCall
import app.trivia.data.FriendsApi
import app.trivia.data.SaveUserSession
import app.trivia.data.UserRepository
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.mitenia.triviaquiz.ScreenTesting.screen
import com.mitenia.triviaquiz.ScreenTesting.signUp
import com.mitenia.triviaquiz.traits.LocalStorage.LocalStorageHelper.edit
import com.mitenia.triviaquiz_ao.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.openapitools.client.model.LoginToken
import org.openapitools.client.model.User
import org.openapitools.client.model.UserUuid
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkInfo
import viewmodels.ServerRule
import java.time.Duration

/** The shell's jobs through MainActivity against the stand-in server, as a signed-in user. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * As a JUnit rule it wraps each test, and the befriend, challenge and play calls below go
     * through it.
     */
    @get:Rule val server = ServerRule()
    /**
     * A getter, not a stored value, so each read returns the application Robolectric set up for
     * the running test.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()
    /**
     * Built anew on each read over the current context; open uses it to save the session.
     */
    private val users get() = UserRepository(context)
    /**
     * Null until open runs, so a test that opens nothing leaves teardown with nothing to close.
     */
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun closeActivity() {
        // The ?. chain skips the lifecycle calls when no activity was opened.
        controller?.pause()?.stop()?.destroy()
    }

    /**
     * Every wait in these tests shares the same ten-second Duration; what names the state being
     * awaited.
     */
    private fun waitUntil(what: String, done: () -> Boolean) = ScreenTesting.waitUntil(what, Duration.ofSeconds(10), done)

    /** Starts the program signed in as [user] with [token], ads consent given, and waits for the quiz list. */
    private fun open(user: User, token: LoginToken): MainActivity {
        // Saved before the activity is built, so the session is already in storage when the
        // activity starts.
        users.edit(SaveUserSession(user, token))
        ConsentInformation.getInstance(context).consentStatus = ConsentStatus.PERSONALIZED
        // setup() runs create, start, resume and visible in one call, so the activity is on screen
        // when it returns.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller!!.get()
        // The nav controller or its destination can still be null early in the start; the ?. chain
        // keeps the check false until then.
        waitUntil("the quiz list") { activity.findNavController()?.currentDestination?.id == R.id.quizListFragment }
        return activity
    }

    @Test
    fun eachTabReachesItsScreenAndPlaysItsSound() {
        val ann = signUp("ann")
        val activity = open(ann.user, ann.loginToken)
        // Each triple is a tab id, the destination that tab must reach and the raw sound played on
        // the way; resource entry names serve as the wait and failure labels.
        for ((tab, screen, sound) in listOf(
            Triple(R.id.nav_tab_leaderboard, R.id.leaderboardFragment, R.raw.leaderboard),
            Triple(R.id.nav_tab_challenges, R.id.challengeListFragment, R.raw.open_challenge_list),
            Triple(R.id.nav_tab_shop, R.id.shopFragment, R.raw.go_to_shop),
            Triple(R.id.nav_tab_friends, R.id.friendsListFragment, R.raw.open_friends_list))) {
            activity.findViewById<View>(tab).performClick()
            waitUntil(activity.resources.getResourceEntryName(screen)) { activity.findNavController()?.currentDestination?.id == screen }
            // soundPool!! fails the test if the activity holds no SoundPool, and the shadow
            // reports whether that raw id was played.
            assertTrue(activity.resources.getResourceEntryName(sound), shadowOf(activity.soundPool!!).wasResourcePlayed(sound))
        }
        // Ends back on the quizzes tab, checking that tab also returns from the friends list.
        activity.findViewById<View>(R.id.nav_tab_quizzes).performClick()
        waitUntil("the quiz list again") { activity.findNavController()?.currentDestination?.id == R.id.quizListFragment }
    }

    @Test
    fun theBadgesCountPendingRequestsAndChallengesOnStart() {
        val bob = signUp("bob")
        val ann = signUp("ann")
        // Bob befriends Ann and challenges her on a Capitals game, then cy and dee send her
        // requests, so Ann starts with 2 pending requests and 1 challenge.
        server.befriend(bob, ann)
        server.challenge(bob, server.play(bob, "Capitals"), ann)
        for (name in listOf("cy", "dee")) FriendsApi().callApi(signUp(name).token, "sendFR", FriendRequestCall(UserUuid().apply { uuid = ann.user.uuid }))
        val activity = open(ann.user, ann.loginToken)
        val badges = listOf(R.id.nav_badge_friends, R.id.nav_badge_challenges).map { activity.findViewById<TextView>(it) }
        // Friends then challenges, in the order of the badges list; the counts come from the
        // server after the start, hence the wait.
        waitUntil("the friends and challenges badges") { badges.map { it.text.toString() } == listOf("2", "1") }
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), badges.map { it.visibility })
    }

    @Test
    fun aRequestSentMeanwhileCountsWhenTheListComesBack() {
        val ann = signUp("ann")
        val activity = open(ann.user, ann.loginToken)
        // Waiting for a loaded requests list makes sure the first load is over before Bob sends
        // his request, so it can only be counted by a later reload.
        waitUntil("the requests") { activity.friendsViewModel.state.value!!.requests != null }
        FriendsApi().callApi(signUp("bob").token, "sendFR", FriendRequestCall(UserUuid().apply { uuid = ann.user.uuid }))
        // Settings replaces the quiz list, and back returns to it; this round trip is what is
        // expected to reload the requests.
        activity.findViewById<View>(R.id.list_settings_button).performClick()
        activity.screen<Fragment>(R.id.appSettingsFragment)
        activity.onBackPressed()
        val badge = activity.findViewById<TextView>(R.id.nav_badge_friends)
        waitUntil("the friends badge") { badge.text.toString() == "1" }
    }

    @Test
    fun anInterruptedPermissionRequestGrantsNothing() {
        val ann = signUp("ann")
        val activity = open(ann.user, ann.loginToken)
        var granted = false
        // The callback only flips granted; lastRequestedPermission gives back the code and
        // permissions the activity passed on.
        activity.requestPermissions(arrayOf(Manifest.permission.CAMERA)) { granted = true }
        val request = shadowOf(activity).lastRequestedPermission
        // Interrupted, the request comes back with no results.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf())
        // An empty results array must not count as a grant.
        assertFalse(granted)
    }

    @Test
    fun theErrorBannerShowsTheServersError() {
        val ann = signUp("ann")
        // The token was never issued by the server, so the friends tab's request is expected to
        // fail and the banner must show the server's message word for word.
        val activity = open(ann.user, LoginToken().apply { token = "expired" })
        activity.findViewById<View>(R.id.nav_tab_friends).performClick()
        val banner = activity.findViewById<TextView>(R.id.error_message)
        waitUntil("the error banner") { banner.text.toString() == "Your session has expired, please sign in again" }
    }

    @Test
    fun goingOfflineAndBackReachesTheViewModels() {
        val ann = signUp("ann")
        val activity = open(ann.user, ann.loginToken)
        // Both screens are shown once before the network changes.
        activity.findViewById<View>(R.id.nav_tab_friends).performClick()
        activity.screen<Fragment>(R.id.friendsListFragment)
        activity.findViewById<View>(R.id.nav_tab_quizzes).performClick()
        activity.screen<Fragment>(R.id.quizListFragment)
        val connectivity = shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // Sets the shadow's active network to Wi-Fi in the given state, broadcasts
        // CONNECTIVITY_ACTION and idles the main looper so receivers run before the asserts.
        fun network(state: NetworkInfo.State, detailed: NetworkInfo.DetailedState) {
            connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(detailed, ConnectivityManager.TYPE_WIFI, 0, true, state))
            context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            shadowOf(Looper.getMainLooper()).idle()
        }
        network(NetworkInfo.State.DISCONNECTED, NetworkInfo.DetailedState.DISCONNECTED)
        // Both view models must read as logged out while offline and as logged in again after
        // reconnecting, with no new sign-in in between.
        assertEquals(listOf(false, false), listOf(activity.quizzesViewModel.getLoggedIn(), activity.friendsViewModel.getLoggedIn()))
        network(NetworkInfo.State.CONNECTED, NetworkInfo.DetailedState.CONNECTED)
        assertEquals(listOf(true, true), listOf(activity.quizzesViewModel.getLoggedIn(), activity.friendsViewModel.getLoggedIn()))
    }
}
