/*
 * Checks FriendsViewModel under Robolectric, with ViewModelTesting.offline() run before each test
 * so no call reaches a server. Each test either drives the view model through its public calls and
 * reads the single state LiveData, or writes that state directly to set up a precondition without
 * loading anything. The outcomes checked are what a call leaves behind when it gives up or fails:
 * the error type, the refreshing flag, and the friends and selection fields.
 */
package viewmodels

import consent.ApiErrorResponse
import consent.EmptyError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.openapitools.client.model.User
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import viewmodels.FriendsViewModel.FriendsViewModelFactory
import viewmodels.ViewModelTesting.awaitMain
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FriendsViewModelTest {
    private val viewModel = FriendsViewModelFactory(ViewModelTesting.activity()).obtainViewModel()

    @Before
    fun noServer() = ViewModelTesting.offline()

    @Test
    fun withoutTheServerKnownReachableNothingIsSent() {
        val user = User().apply { uuid = UUID.randomUUID() }
        // Both calls are made back to back with no wait. The assertions expect them to give up at
        // once with an EmptyError, no refresh in progress and the user's friendStatus still null.
        viewModel.sendFriendRequest(user)
        viewModel.acceptFriendRequest(user.uuid)

        assertTrue(viewModel.state.value!!.error is EmptyError)
        assertFalse(viewModel.state.value!!.refreshing)
        assertNull(user.friendStatus)
    }

    @Test
    fun friendsThatCannotBeFetchedShowTheError() {
        // Logged in, the fetch is expected to fail with an ApiErrorResponse rather than the
        // EmptyError above, and friends must stay null afterwards.
        viewModel.setLoggedIn(true)
        viewModel.fetchFriends()
        awaitMain { viewModel.state.value?.error != null }

        assertTrue(viewModel.state.value!!.error is ApiErrorResponse)
        assertFalse(viewModel.state.value!!.refreshing)
        assertNull(viewModel.state.value!!.friends)
    }

    @Test
    fun tappedUserIsLookedUpAmongFriendsThenRequests() {
        val friend = User().apply { uuid = UUID.randomUUID() }
        val requester = User().apply { uuid = UUID.randomUUID() }
        // Friends come in through withUsers and requests through copy, so each user sits in only
        // one list. assertSame checks that the very object from that list is selected, and the
        // friends list must not change.
        viewModel.state.value = viewModel.state.value!!.withUsers(listOf(friend)).copy(requests = listOf(requester))

        viewModel.selectUser(requester.uuid)
        assertSame(requester, viewModel.state.value!!.selectedUser)
        viewModel.selectUser(friend.uuid)
        assertSame(friend, viewModel.state.value!!.selectedUser)
        assertEquals(listOf(friend), viewModel.state.value!!.friends)
    }
}
