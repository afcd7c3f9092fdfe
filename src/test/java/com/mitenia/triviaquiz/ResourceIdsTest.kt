/*
 * Checks that generated resource ids, custom view attributes and navigation directions still match
 * the code that uses them, under a plain Application. One test builds two custom views from
 * attribute sets made in code and pins one action id to a literal. Another inflates nav_graph with
 * fragment and dialog navigators, finds each directions object's action on its source screen and
 * checks that the destination declares every argument key. The last checks that directions and
 * args built without optional values are equal, hash alike and print their defaults.
 */
package com.mitenia.triviaquiz

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator
import app.listeners.NavigationMainArgs
import app.listeners.RestartSplashAction
import app.quiz.ui2.ActionLeaderboardFragmentToViewOtherProfileFragment
import app.quiz.ui2.ActionNewAchievementToAchievements
import app.quiz.ui2.ActionQuizListToBuyPackDialog
import app.quiz.ui2.ActionQuizListToNewPromoDialog
import app.quiz.ui2.ActionQuizListToPreGame
import app.quiz.ui2.ChallengeListToPreGameAction
import app.quiz.ui2.LeaderboardFragmentArgs
import app.quiz.ui2.SearchFriendsToViewOtherProfileAction
import app.quiz.ui2.ShopToPurchaseConfirmationDirections
import app.quiz.ui2.ViewOtherProfileToAchievementsAction
import app.quiz.ui2.ViewOtherProfileToPerformanceAction
import com.mitenia.triviaquiz.widgets.BlockTextView
import com.mitenia.triviaquiz.widgets.CoinCountView
import com.mitenia.triviaquiz_ao.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A plain Application keeps the app's own Application class from running, so only resources and
 * generated classes are involved.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourceIdsTest {
    @Test
    fun idsWrittenAsNumbersInTheCodeAreTheLayoutsAttributesAndTheGraphsAction() {
        // Wraps the application in AppTheme so the views are built with the app's theme.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        // The attributes are given as raw strings: 3px and 2px are read back as 3 and 2f.
        val block = BlockTextView(context, Robolectric.buildAttributeSet()
            .addAttribute(R.attr.depth, "3px")
            .addAttribute(R.attr.outlineColor, "#ff0000")
            .addAttribute(R.attr.strokeWidth, "2px").build())
        assertEquals(3, block.depth)
        // #ff0000 has no alpha, so it parses as opaque 0xffff0000, and toInt gives the signed Int
        // a color attribute yields.
        assertEquals(0xffff0000.toInt(), block.outlineColor)
        assertEquals(2f, block.strokeWidth)

        val coins = CoinCountView(context, Robolectric.buildAttributeSet()
            .addAttribute(R.attr.showPlusIcon, "true").build())
        // A showPlusIcon of true must leave the plus icon visible.
        assertEquals(View.VISIBLE, coins.findViewById<ImageView>(R.id.count_plus_icon).visibility)

        // Fails whenever the generated id of action_global_restart_splash stops matching this
        // literal.
        assertEquals(2131296343, R.id.action_global_restart_splash)
    }

    @Test
    fun eachDirectionsLeavesItsScreenForOneThatTakesItsArguments() {
        // A bare AppCompatActivity only supplies the fragment manager both navigators need.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val controller = NavController(activity)
        controller.navigatorProvider.addNavigator(FragmentNavigator(activity, activity.supportFragmentManager, 1))
        controller.navigatorProvider.addNavigator(DialogFragmentNavigator(activity, activity.supportFragmentManager))
        // Inflation looks up a registered navigator for each node type the graph uses and fails if
        // one is missing.
        val graph = controller.navInflater.inflate(R.xml.nav_graph)
        assertEquals(R.id.splashFragment, graph.startDestination)

        // Each pair names the screen an action must leave from; the string arguments' contents are
        // not checked, only their keys.
        val cases = listOf<Pair<Int, NavDirections>>(
            R.id.quizListFragment to ActionQuizListToPreGame(),
            R.id.quizListFragment to ActionQuizListToBuyPackDialog("c0ffee00-0000-0000-0000-000000000000"),
            R.id.quizListFragment to ActionQuizListToNewPromoDialog("{}"),
            R.id.leaderboardFragment to ActionLeaderboardFragmentToViewOtherProfileFragment("{}", null),
            R.id.newAchievementFragment to ActionNewAchievementToAchievements("{}"),
            R.id.searchFriendsFragment to SearchFriendsToViewOtherProfileAction("{}", null),
            R.id.shopFragment to ShopToPurchaseConfirmationDirections(),
            R.id.viewOtherProfileFragment to ViewOtherProfileToAchievementsAction("{}", null),
            R.id.viewOtherProfileFragment to ViewOtherProfileToPerformanceAction("{}", null),
            R.id.appSettingsFragment to RestartSplashAction()
        )
        for ((source, directions) in cases) {
            // getAction also searches the enclosing graphs, so an action declared on the graph
            // still counts as reachable from that screen.
            val action = graph.findNode(source)!!.getAction(directions.actionId)
            assertNotNull("${directions.javaClass.simpleName} from its screen", action)
            val destination = graph.findNode(action!!.destinationId)!!
            // Every key the directions put in their bundle must be declared on the destination;
            // extra destination arguments are allowed.
            for (key in directions.arguments.keySet()) {
                assertTrue("$key of ${directions.javaClass.simpleName}", destination.arguments.containsKey(key))
            }
        }
    }

    @Test
    fun directionsAndArgumentsWithoutTheirOptionalValuesCompareHashAndPrintTheirDefaults() {
        // The makers are lambdas so two separately built instances can be compared; each string is
        // a name=default piece that toString must include.
        val makers = listOf<Pair<() -> Any, String>>(
            { ActionQuizListToPreGame() } to "insetTop=0", { ChallengeListToPreGameAction() } to "insetTop=0",
            { ShopToPurchaseConfirmationDirections() } to "hideNavBar=false", { RestartSplashAction() } to "modifyingConsent=false",
            { LeaderboardFragmentArgs() } to "startAtFriends=false", { NavigationMainArgs() } to "hideNavBar=false")
        for ((make, shown) in makers) {
            val made = make()
            // Equal objects with equal hashes from two fresh builds show that equals and hashCode
            // compare the default values.
            assertEquals(make(), made)
            assertEquals(make().hashCode(), made.hashCode())
            // The full toString serves as the failure message, so a missing default shows what was
            // printed instead.
            assertTrue(made.toString(), shown in made.toString())
        }
    }
}
