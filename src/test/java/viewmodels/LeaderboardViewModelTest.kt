/*
 * Tests LeaderboardViewModel with the server unreachable. Selection is checked by writing boards
 * straight into state, and loading by waiting for the failed request to post its status. The board
 * helper wraps each given user in its own LeaderboardEntry inside a new Leaderboard and leaves
 * ranks and scores unset, since only the users matter for the lookup.
 */
package viewmodels

import consent.ApiErrorResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.openapitools.client.model.Leaderboard
import org.openapitools.client.model.LeaderboardEntry
import org.openapitools.client.model.User
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import status.LoadStatus
import viewmodels.ViewModelTesting.awaitMain
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LeaderboardViewModelTest {
    private val viewModel = LeaderboardViewModel.Factory(ViewModelTesting.activity()).obtainViewModel()

    @Before
    fun noServer() = ViewModelTesting.offline()

    private fun board(vararg users: User) = Leaderboard().apply {
        leaders = users.map { u -> LeaderboardEntry().apply { user = u } }
    }

    @Test
    fun tappedUserIsLookedUpOnTheFriendsBoardFirst() {
        // Two distinct User objects share one uuid, so assertSame shows which board the lookup
        // took the user from. With only the global board set it finds onGlobal; once a friends
        // board holds the same uuid, asFriend wins.
        val uuid = UUID.randomUUID()
        val asFriend = User().apply { this.uuid = uuid }
        val onGlobal = User().apply { this.uuid = uuid }
        viewModel.state.value = viewModel.state.value!!.copy(globalLeaderboard = board(onGlobal))

        viewModel.selectUser(uuid)
        assertSame(onGlobal, viewModel.state.value!!.selectedUser)
        viewModel.state.value = viewModel.state.value!!.copy(friendsLeaderboard = board(asFriend))
        viewModel.selectUser(uuid)
        assertSame(asFriend, viewModel.state.value!!.selectedUser)
    }

    @Test
    fun boardThatCannotBeFetchedFails() {
        viewModel.loadLeaderboard()
        // SENDING is read right after the call with no wait, so the status is already set when
        // loadLeaderboard returns. FAILED and the ApiErrorResponse arrive later on the main
        // thread.
        assertEquals(LoadStatus.SENDING, viewModel.state.value!!.sendStatus)
        awaitMain { viewModel.state.value!!.sendStatus == LoadStatus.FAILED }

        assertTrue(viewModel.state.value!!.error is ApiErrorResponse)
    }
}
