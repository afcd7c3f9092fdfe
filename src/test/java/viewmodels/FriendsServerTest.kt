/*
 * Drives FriendsViewModel and its top-level coroutine helpers against the rule's server, logged
 * in, and checks both the published state and what the server holds. In every test ann signs up
 * last, and the assertions treat her as the current user. Each action is followed by awaitMain on
 * a state field, either a result appearing or refreshing dropping, before the next step, since the
 * calls finish asynchronously.
 */
package viewmodels

import androidx.lifecycle.viewModelScope
import app.quiz.ui.setState
import app.trivia.data.FriendRequestCall
import app.trivia.data.FriendsApi
import app.trivia.data.GetFriendRequests
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.openapitools.client.model.FriendRequestStatus
import org.openapitools.client.model.LoginToken
import org.openapitools.client.model.User
import org.openapitools.client.model.UserUuid
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import viewmodels.FriendsViewModel.FriendsViewModelFactory
import viewmodels.ViewModelTesting.awaitMain

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FriendsServerTest {
    @get:Rule val server = ServerRule()
    /**
     * setLoggedIn(true) is applied once at construction, before any call in a test.
     */
    private val viewModel = FriendsViewModelFactory(ViewModelTesting.activity()).obtainViewModel().apply { setLoggedIn(true) }
    private val state get() = viewModel.state.value!!

    /**
     * Fails on a null list or a null user instead of skipping them.
     */
    private fun usernames(users: List<User?>?) = users!!.map { it!!.username }

    @Test
    fun sentRequestMarksTheUserAsAskedByTheCurrentUser() {
        val bob = server.signUp("bob")
        server.signUp("ann")
        val user = User().apply { uuid = bob.user.uuid }
        viewModel.sendFriendRequest(user)
        awaitMain { state.updatedUser != null }

        // sendFriendRequest changes the passed User in place: status OPEN, with the current user
        // as sender.
        assertEquals(listOf<Any?>(FriendRequestStatus.OPEN, true), listOf(user.friendStatus, user.amISender))
        // The same instance is published, not a copy.
        assertSame(user, state.updatedUser)
        assertFalse(state.refreshing)
        // bob's pending requests on the server come from ann.
        assertEquals(listOf("ann"), usernames(FriendsApi().callApi(bob.token, "getFriendRequests", GetFriendRequests).first))
    }

    @Test
    fun requestsAreAnsweredAndListedBeforeFriendsAndAFriendIsDeleted() {
        val bob = server.signUp("bob")
        val cat = server.signUp("cat")
        val ann = server.signUp("ann")
        // bob and cat send requests to ann straight through the API; the results are not checked.
        listOf(bob, cat).forEach { FriendsApi().callApi(it.token, "sendFR", FriendRequestCall(UserUuid().apply { uuid = ann.user.uuid })) }
        viewModel.refreshFriendRequestsAndFriends()
        awaitMain { state.friends != null }
        // Requests come in the order bob, cat.
        assertEquals(listOf("bob", "cat"), usernames(state.requests))

        viewModel.acceptFriendRequest(bob.user.uuid)
        // Each answer is awaited before the next so they do not overlap.
        awaitMain { !state.refreshing }
        viewModel.rejectFriendRequest(cat.user.uuid)
        awaitMain { !state.refreshing }
        viewModel.refreshFriendRequestsAndFriends()
        awaitMain { state.friends != null }
        assertEquals(emptyList<String>(), usernames(state.requests))
        assertEquals(listOf("bob"), usernames(state.friends))

        // Deleting updates the state's list and the server's, both checked below.
        viewModel.deleteFriend(bob.user.uuid)
        awaitMain { !state.refreshing }
        assertEquals(emptyList<String>(), usernames(state.friends))
        assertEquals(emptyList<String>(), usernames(FriendsApi().getFriends(LoginToken().apply { token = ann.token }).first))
    }

    @Test
    fun recommendedUsersAndSearchResultsAreKeptUnderTheirSearch() {
        server.signUp("bob")
        val cat = server.signUp("cat")
        val ann = server.signUp("ann")
        viewModel.viewModelScope.launch(Dispatchers.IO) { loadRecommendedUsers(viewModel, ann.token, this) }
        awaitMain { state.searchResult != null }
        // Recommended users are stored under an empty search text and hold the other two users.
        assertEquals("" to listOf("bob", "cat"), state.searchResult!!.let { (text, users) -> text to usernames(users) })

        viewModel.viewModelScope.launch(Dispatchers.IO) { searchUsers(viewModel, ann.token, "CA", this) }
        // Waits for the key to change to "CA", so the recommended list cannot satisfy the check.
        awaitMain { state.searchResult!!.first == "CA" }
        assertEquals(listOf("cat"), usernames(state.searchResult!!.second))
        // selectUser finds the user by uuid among the current results.
        viewModel.selectUser(cat.user.uuid)
        assertEquals("cat", state.selectedUser!!.username)
    }

    @Test
    fun challengeReachesAFriendAndOneToAStrangerIsDropped() {
        val bob = server.signUp("bob")
        val cat = server.signUp("cat")
        val ann = server.signUp("ann")
        server.befriend(ann, bob)
        val session = server.play(ann, "Capitals")
        fun send(to: Account) {
            // Before each send the state is set to refreshing and the target is highlighted;
            // waiting for refreshing to drop marks the task as finished.
            viewModel.state.setState { withRefreshing(true).also { it.highlighted.add(to.user.uuid) } }
            viewModel.viewModelScope.launch(Dispatchers.IO) { SendChallengeTask(viewModel, ann.token, session, to.user.uuid).send(this) }
            awaitMain { !state.refreshing }
        }

        send(bob)
        assertNull(state.error)
        assertEquals("ann", server.challenges(bob).single().user.username)
        // cat is not ann's friend, so the server refuses this challenge.
        send(cat)
        assertEquals("You can only challenge your friends", state.error!!.message)
        // cat's highlight is removed after the refusal while bob's stays.
        assertEquals(listOf(bob.user.uuid), state.highlighted)
    }
}
