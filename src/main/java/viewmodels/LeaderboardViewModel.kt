/*
 * Holds the leaderboard screen's state in a LiveData and fills it from two sources.
 * loadLeaderboard fetches the global board through callApiAsync and stores it with the reducers in
 * this package. loadFriendsLeaderboard builds a friends board on the IO dispatcher from the
 * friends list and the user's score. Both loads check sendStatus: while it is SENDING, a second
 * load of either kind returns at once, until a result or a failure is stored. selectUser looks up
 * a uuid in the friends board, then the global board, then the global active user. Instances come
 * from Factory, scoped to the activity.
 */
package viewmodels

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.quiz.ui.UserComparator
import app.quiz.ui.postState
import app.quiz.ui.setState
import app.state.LeaderboardState
import app.trivia.data.ActivityStorage
import app.trivia.data.EventReporter
import app.trivia.data.FriendsApi
import app.trivia.data.LeaderboardCall
import app.trivia.data.ScoreFetcher
import app.trivia.data.UserRepository
import consent.ApiError
import consent.ConnectivityListener
import consent.TriviaApi.TriviaApiUtils
import consent.UserSelectionListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.openapitools.client.model.Leaderboard
import org.openapitools.client.model.LeaderboardEntry
import org.openapitools.client.model.User
import status.LoadStatus
import java.util.UUID

class LeaderboardViewModel private constructor(activity: Activity) :
    ViewModel(),
    ConnectivityListener,
    UserSelectionListener {
    @JvmField
    val session = UserRepository(activity)
    private val leaderboardApi = ActivityStorage(activity)
    private val friendsApi = FriendsApi()
    val eventReporter = EventReporter(activity)
    /**
     * Null until setLoggedIn is called; read back through getLoggedIn.
     */
    private var loggedIn: Boolean? = null

    override fun getLoggedIn() = loggedIn

    override fun setLoggedIn(value: Boolean?) {
        loggedIn = value
    }

    /**
     * Starts with a default LeaderboardState, so value is non-null before any load.
     */
    val state = MutableLiveData<LeaderboardState>().apply { value = LeaderboardState() }

    override fun setOffline(offline: Boolean) = super.setOffline(offline)

    /**
     * Friends entries are checked first, so they win over global ones with the same uuid; an
     * unknown uuid leaves the selection unchanged.
     */
    override fun selectUser(uuid: UUID) {
        val friendLeaderboardProfile = state.value?.friendsLeaderboard?.leaders?.find { entry -> entry.user.uuid == uuid }
        if (friendLeaderboardProfile != null) {
            state.setState { withSelectedUser(friendLeaderboardProfile.user) }
            return
        }
        val leaderboardProfile = state.value?.globalLeaderboard?.leaders?.find { entry -> entry.user.uuid == uuid }
        if (leaderboardProfile != null) {
            state.setState { withSelectedUser(leaderboardProfile.user) }
            return
        }
        val activeUser = state.value?.globalLeaderboard?.activeUser?.user
        if (activeUser != null && activeUser.uuid == uuid) {
            state.setState { withSelectedUser(activeUser) }
        }
    }

    fun loadFriendsLeaderboard() {
        // With no signed-in user there is nothing to rank, so the call does nothing.
        val sessionUser = session.getUser() ?: return
        // This is the same SENDING check that loadLeaderboard uses, so a global load in flight
        // also blocks this one.
        if (state.value?.sendStatus === LoadStatus.SENDING) return
        state.setState { withSendStatus(LoadStatus.SENDING) }
        val token = session.getLoginToken()
        // Runs on the IO dispatcher, so the updates inside use postState instead of setState.
        viewModelScope.launch(Dispatchers.IO) {
            val result = friendsApi.getFriends(token)
            val friendsError = result.second
            if (friendsError != null) {
                state.postState(this) {
                    withSendStatus(LoadStatus.FAILED).apply { withError(friendsError) }
                }
                return@launch
            }
            val friends = result.first!!
            // Reuses the active user's total score from the global board when it is present. Only
            // otherwise does it ask the server, and a null score there becomes 0.
            val score = state.value?.globalLeaderboard?.activeUser?.totalScore ?: run {
                val loginToken = session.getLoginToken()
                val scoreResult = TriviaApiUtils.callApi(session, loginToken?.token, "getScore", ScoreFetcher)
                val scoreError = scoreResult.second
                if (scoreError != null) {
                    state.postState(this) {
                        withSendStatus(LoadStatus.FAILED).apply { withError(scoreError) }
                    }
                    // A failed score fetch ends the load as FAILED, just like a failed friends
                    // fetch.
                    return@launch
                }
                scoreResult.first!!.score
            } ?: 0
            // Writes the score onto the session user object itself before it joins the ranking.
            sessionUser.score = score
            val rankedUsers = ArrayList<User>()
            rankedUsers.addAll(friends)
            rankedUsers.add(sessionUser)
            // Sorting happens before distinct, so the user's own entry is kept wherever the
            // comparator places the first equal copy.
            // The comparator is reversed so that the highest score comes first.
            val filteredList = rankedUsers.sortedWith(UserComparator<User>().reversed()).distinct()
            val friendLeaders =
                filteredList.mapIndexed { index, user ->
                    LeaderboardEntry().apply {
                        this.user = user
                        // Ranks are 1-based list positions: users sorted 90, 70, 40 get ranks 1,
                        // 2, 3, and equal scores still get different ranks.
                        rank = index + 1
                        totalScore = user.score ?: 0
                    }
                }
            val activeUser =
                LeaderboardEntry().apply {
                    this.user = sessionUser
                    // Rank is 0 if no entry in friendLeaders has the session user's uuid.
                    rank = friendLeaders.find { it.user.uuid == sessionUser.uuid }?.rank ?: 0
                    totalScore = score
                }
            // Only friendsLeaderboard and lastUpdated change here; the global board and its
            // fetchedAt stay untouched.
            state.postState(this) {
                copy(
                    friendsLeaderboard =
                        Leaderboard().apply {
                            this.leaders = friendLeaders
                            this.activeUser = activeUser
                        },
                    lastUpdated = System.currentTimeMillis()
                ).withSendStatus(LoadStatus.SENT)
            }
        }
    }

    fun loadLeaderboard() {
        // Returns early while any load is SENDING.
        if (state.value?.sendStatus === LoadStatus.SENDING) return
        state.setState { withSendStatus(LoadStatus.SENDING) }
        // The error reducer is chosen once, before the call. With no global board yet,
        // SetErrorState marks the state FAILED with the error; otherwise FailedReducer is applied.
        val onError: (ApiError) -> Unit = if (state.value?.globalLeaderboard == null) {
            { err -> state.setState(SetErrorState(err)) }
        } else {
            { err -> state.setState(FailedReducer(err)) }
        }
        val token = session.getLoginToken()
        leaderboardApi.callApiAsync(token?.token, "getLeaderboard", { leaderboard ->
            if (leaderboard != null) {
                // Copies each entry's totalScore onto its user object before the board is stored.
                leaderboard.leaders?.let { leaders ->
                    leaders.forEach { leader ->
                        leader.user.totalScore = leader.totalScore
                    }
                }
            }
            // A null leaderboard is stored as well, and the load is still marked SENT.
            state.setState(SetLeaderboardState(leaderboard))
        }, onError, LeaderboardCall)
    }

    override fun onCleared() {
        super.onCleared()
    }

    class Factory(val activity: FragmentActivity) :
        ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = LeaderboardViewModel(activity) as T

        /** Scoped to the activity, so its fragments share one instance. */
        fun obtainViewModel(): LeaderboardViewModel =
            ViewModelProvider(activity, this)[LeaderboardViewModel::class.java]
    }
}
