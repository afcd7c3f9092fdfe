/*
 * Runs LeaderboardViewModel against the server that ServerRule provides. Each test signs users up,
 * records plays and friendships on that server, loads a board, and polls the main thread until
 * sendStatus reaches SENT. The view model is lazy, so it is first built inside the test body while
 * the rule is active.
 */
package viewmodels

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import status.LoadStatus
import viewmodels.ViewModelTesting.awaitMain

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LeaderboardServerTest {
    @get:Rule val server = ServerRule()
    private val viewModel by lazy { LeaderboardViewModel.Factory(ViewModelTesting.activity()).obtainViewModel() }
    private val state get() = viewModel.state.value!!

    @Test
    fun globalBoardCopiesEachScoreOntoItsUser() {
        // bob's one play of Capitals is expected to score 60 and ann, with no play, 0. The global
        // board copies each score onto its user and lists bob first.
        server.play(server.signUp("bob"), "Capitals")
        server.signUp("ann")
        viewModel.loadLeaderboard()
        awaitMain { state.sendStatus == LoadStatus.SENT }

        assertEquals(listOf<Any?>("bob" to 60, "ann" to 0), state.globalLeaderboard!!.leaders.map { it.user.username to it.user.totalScore })
    }

    @Test
    fun friendsBoardRanksTheHighestFirstWithTheUsersOwnRank() {
        val bob = server.signUp("bob")
        val cat = server.signUp("cat")
        val ann = server.signUp("ann")
        server.befriend(ann, cat)
        server.befriend(ann, bob)
        server.play(bob, "Capitals")
        server.play(bob, "Planets")
        server.play(ann, "Oceans")
        viewModel.loadFriendsLeaderboard()
        awaitMain { state.sendStatus == LoadStatus.SENT }

        // ann is friends with both others, so her board holds three entries. bob's two plays give
        // 120, ann's one gives 60 and cat gets 0, ranked 1 to 3, and activeUser repeats ann's own
        // entry at rank 2.
        val board = state.friendsLeaderboard!!
        assertEquals(listOf<Any?>(Triple("bob", 1, 120), Triple("ann", 2, 60), Triple("cat", 3, 0)),
            board.leaders.map { Triple(it.user.username, it.rank, it.totalScore) })
        assertEquals(listOf<Any?>("ann", 2, 60), listOf(board.activeUser.user.username, board.activeUser.rank, board.activeUser.totalScore))
    }
}
