/*
 * Holds the friends screen state in one LiveData and runs the friend-related server calls that
 * change it. The request, accept, reject, delete and fetch actions each check the login flag, mark
 * the state refreshing on the calling thread, then run the call on the IO dispatcher inside
 * viewModelScope. When the call returns, they post back either the error or the new data with
 * refreshing cleared. Each result is a pair whose second element is an error and whose first is
 * the payload, and the error is always checked first. Instances come from the nested factory,
 * which keeps one per activity.
 */
package viewmodels

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import consent.EmptyError
import consent.ConnectivityListener
import consent.UserSelectionListener
import app.trivia.data.DeleteFriend
import app.trivia.data.EventReporter
import app.trivia.data.FriendRequestCall
import app.trivia.data.FriendsApi
import app.trivia.data.GetFriendRequests
import app.trivia.data.RespondFriendRequest
import app.trivia.data.RespondToFriendRequest
import app.trivia.data.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.openapitools.client.model.FriendRequestApproval
import org.openapitools.client.model.User
import org.openapitools.client.model.UserUuid
import app.state.FriendsState
import app.quiz.ui.postState
import app.quiz.ui.setState
import java.util.UUID

class FriendsViewModel private constructor(activity: Activity) : ViewModel(), ConnectivityListener, UserSelectionListener {
    var job: Job? = null

    /**
     * Each action reads the login token here on the calling thread before launching, so a token
     * change mid-request does not affect a call already started.
     */
    private val tokenProvider = UserRepository(activity)
    val friendsApi = FriendsApi()

    private val eventReporter = EventReporter(activity)

    @JvmField
    val state = MutableLiveData<FriendsState>()

    /**
     * Null means the flag was never set. The guards test for true, so both null and false make
     * every guarded action post EmptyError and stop.
     */
    private var loggedIn: Boolean? = null

    override fun getLoggedIn(): Boolean? {
        return loggedIn
    }

    override fun setLoggedIn(loggedIn: Boolean?) {
        this.loggedIn = loggedIn
    }

    fun sendFriendRequest(toUser: User) {
        // A user without a uuid makes this a silent no-op, checked even before the login guard, so
        // no error reaches the state.
        val toUserUuid = toUser.uuid ?: return
        if (loggedIn != true) {
            state.setState {
                copy().withError(EmptyError())
            }
            return
        }
        // A missing token is passed on as null instead of stopping the call.
        val token = tokenProvider.getLoginToken()
        state.setState {
            withRefreshing(true)
        }

        viewModelScope.launch(Dispatchers.IO) {
            val userUuid = UserUuid().apply {
                uuid = toUserUuid
            }
            val call = FriendRequestCall(userUuid = userUuid)
            val result = friendsApi.callApi(token?.token, "acceptFR", call)

            // If the second element is set, the first is never read and the payload is ignored.
            if (result.second != null) {
                state.postState(this) {
                    withRefreshing(false).withError(result.second!!)
                }
                return@launch
            }

            val request = result.first!!

            // The caller's User object is mutated in place with the server's status and marked as
            // sent by this user. It is then returned as updatedUser together with needsRefresh, so
            // an observer can update that entry and decide when to reload.
            toUser.friendStatus = request.status
            toUser.amISender = true

            state.postState(this) {
                withRefreshing(false).copy(
                    needsRefresh = true,
                    updatedUser = toUser
                )
            }
        }
    }

    override fun refresh() {
        fetchFriends()
    }

    fun acceptFriendRequest(userUuid: UUID) {
        if (loggedIn != true) {
            state.setState {
                copy().withError(EmptyError())
            }
            return
        }
        val token = tokenProvider.getLoginToken()
        state.setState {
            withRefreshing(true)
        }

        viewModelScope.launch(Dispatchers.IO) {
            val approvalStatus = FriendRequestApproval()
            approvalStatus.status = FriendRequestApproval.StatusEnum.APPROVED

            // Accepting sends an approval object with status APPROVED alongside the requester's
            // uuid.
            val result = friendsApi.callApi(token?.token, "acceptFR", RespondFriendRequest(userUuid, approvalStatus))
            if (result.second != null) {
                state.postState(this) {
                    withRefreshing(false).withError(result.second!!)
                }
                return@launch
            }
            result.first!!
            // No reload happens here. Only needsRefresh is raised, and observers of the state
            // choose when to fetch again.
            state.postState(this) {
                withRefreshing(false).copy(
                    needsRefresh = true
                )
            }
        }
    }

    fun rejectFriendRequest(userUuid: UUID) {
        if (loggedIn != true) {
            state.setState {
                copy().withError(EmptyError())
            }
            return
        }
        val token = tokenProvider.getLoginToken()
        state.setState {
            withRefreshing(true)
        }

        viewModelScope.launch(Dispatchers.IO) {
            val rejectAction = FriendRequestApproval().apply {
                status = FriendRequestApproval.StatusEnum.REJECTED
            }
            // Same flow as accepting, but with status REJECTED and the response type used for
            // rejection.
            val result = friendsApi.callApi(token?.token, "rejectFR", RespondToFriendRequest(userUuid, rejectAction))
            if (result.second != null) {
                state.postState(this) {
                    withRefreshing(false).withError(result.second!!)
                }
                return@launch
            }
            result.first!!
            state.postState(this) {
                withRefreshing(false).copy(
                    needsRefresh = true
                )
            }
        }
    }

    fun deleteFriend(friendUuid: UUID) {
        if (loggedIn != true) {
            state.setState {
                copy().withError(EmptyError())
            }
            return
        }
        val token = tokenProvider.getLoginToken()
        state.setState {
            withRefreshing(true)
        }

        viewModelScope.launch(Dispatchers.IO) {
            val result = friendsApi.callApi(token?.token, "deleteFriend", DeleteFriend(
                userUuid = friendUuid
            ))

            if (result.second != null) {
                state.postState(this) {
                    withRefreshing(false).withError(result.second!!)
                }
                return@launch
            }
            result.first!!

            // The deleted friend is removed from the current list locally instead of refetching.
            // For example, friends [A, B, C] with B deleted become [A, C]. If the state has no
            // friends list, null is passed to withUsers.
            val updatedFriends = state.value?.friends?.filter { it?.uuid != friendUuid }

            state.postState(this) {
                withUsers(updatedFriends).withRefreshing(false)
            }
        }
    }

    fun fetchFriends() {
        if (loggedIn != true) {
            state.setState {
                copy().withError(EmptyError())
            }
            return
        }
        val token = tokenProvider.getLoginToken()
        // The old list is cleared together with setting refreshing, so observers show no stale
        // friends while loading.
        state.setState { withRefreshing(true).withUsers(null) }

        viewModelScope.launch(Dispatchers.IO) {
            val result = friendsApi.getFriends(token)

            if (result.second != null) {
                state.postState(this) {
                    withRefreshing(false).withError(result.second!!)
                }
                return@launch
            }

            val friends = result.first!!

            state.postState(this) {
                withRefreshing(false).withUsers(friends)
            }
        }
    }

    fun refreshFriendRequestsAndFriends() {
        if (loggedIn != true) {
            state.setState {
                copy().withError(EmptyError())
            }
            return
        }
        val token = tokenProvider.getLoginToken()
        state.setState {
            withRefreshing(true).withUsers(null).copy(requests = null)
        }
        // Requests and friends are fetched one after the other in the same coroutine, and a
        // failure on requests skips the friends call entirely.
        viewModelScope.launch(Dispatchers.IO) {
            val result = friendsApi.callApi(token?.token, "getFriends", GetFriendRequests)

            if (result.second != null) {
                state.postState(this) {
                    withRefreshing(false).withError(result.second!!)
                }
            } else {
                val friendRequests = result.first!!

                // Requests are posted while refreshing is still true, so the spinner stays until
                // the friends list also arrives. If the friends call then fails, these requests
                // stay in the state beside the error.
                state.postState(this) {
                    copy(requests = friendRequests)
                }

                val resultFriends = friendsApi.getFriends(token)

                if (resultFriends.second != null) {
                    state.postState(this) {
                        withRefreshing(false).withError(resultFriends.second!!)
                    }
                } else {
                    val friendsOnly = resultFriends.first!!

                    state.postState(this) {
                        withUsers(friendsOnly).withRefreshing(false)
                    }
                }
            }
        }
    }

    /**
     * Only delegates to the inherited default and touches nothing in this class.
     */
    override fun setRefreshing(refreshing: Boolean) {
        super.setRefreshing(refreshing)
    }

    /**
     * Lookup order is friends, then requests, then the second list of searchResult. The first
     * match wins, and with no match or no state the current user is left unchanged.
     */
    override fun selectUser(profileUuid: UUID) {
        val value = state.value

        if (value != null) {
            value.friends?.find {
                (it?.uuid == profileUuid)
            }?.let {
                state.setState {
                    copy().withSelectedUser(it)
                }
                return
            }

            value.requests?.find {
                (it?.uuid == profileUuid)
            }?.let {
                state.setState {
                    copy().withSelectedUser(it)
                }
                return
            }

            // Search results are a pair whose second element holds the users. Its entries are read
            // without a null check, unlike the friends and requests lists.
            value.searchResult?.second?.find {
                (it.uuid == profileUuid)
            }?.let {
                state.setState {
                    copy().withSelectedUser(it)
                }
                return
            }
        }
    }

    /** Challenges a friend to the quiz session just played; they count as challenged from now. */
    fun sendChallenge(sessionUuid: UUID, friendUuid: UUID) {
        // A missing token becomes null here and is still passed to the send task.
        val token = tokenProvider.getLoginToken()?.token
        // The reducer is applied on the calling thread before the request starts, so the state
        // reflects the challenge at once, whatever the send later returns.
        state.setState(AddRecipientReducer(friendUuid))
        viewModelScope.launch(Dispatchers.IO) { SendChallengeTask(this@FriendsViewModel, token, sessionUuid, friendUuid).send(this) }
    }

    /**
     * Tells the server that an ad failed to load, with the current login token, or null if none is stored.
     */
    fun reportAdFailure() {
        val token = tokenProvider.getLoginToken()
        eventReporter.reportAdFailure(token?.token)
    }

    /**
     * LiveData delivers to the observer only while the owner is at least started and removes it
     * when the owner is destroyed.
     */
    fun observeState(owner: LifecycleOwner, observer: Observer<FriendsState>) {
        state.observe(owner, observer)
    }

    init {
        // Runs after the property initializers, so state is non-null from construction on.
        // selectUser and deleteFriend read state.value and rely on this.
        state.value = FriendsState()
    }

    class FriendsViewModelFactory(
        private val activity: FragmentActivity
    ) : ViewModelProvider.Factory {
        /**
         * The requested class is ignored and a FriendsViewModel is always built, with an unchecked
         * cast to T.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return FriendsViewModel(activity) as T
        }

        fun obtainViewModel(): FriendsViewModel {
            // ViewModelProvider keys the instance to the activity's ViewModelStore. All fragments
            // of that activity therefore share one FriendsViewModel, and it survives configuration
            // changes.
            return ViewModelProvider(activity, this)[FriendsViewModel::class.java]
        }
    }
}
