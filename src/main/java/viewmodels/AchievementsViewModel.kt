/*
 * Loads a user's achievements from the server into LiveData state and, as a ConnectivityListener,
 * holds the login state and repeats the last load on retry. loadAchievements marks loading
 * synchronously, calls the API on the IO dispatcher, then posts either the error or the
 * achievements, adding newly earned ones to those still pending.
 */
package viewmodels

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.quiz.ui.applyToValue
import app.quiz.ui.postState
import app.state.AchievementsState
import app.trivia.data.EventReporter
import app.trivia.data.GetUserAchievements
import app.trivia.data.UserRepository
import consent.EmptyError
import consent.ConnectivityListener
import consent.TriviaApi.TriviaApiUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.openapitools.client.model.Achievement
import java.util.UUID

class AchievementsViewModel private constructor(activity: Activity) : ViewModel(), ConnectivityListener {

    /**
     * Last user requested; retry does nothing while it is null.
     */
    private var userUuid: UUID? = null
    /**
     * Null means unknown; only false stops loadAchievements before the server call.
     */
    private var loggedIn: Boolean? = null

    override fun getLoggedIn(): Boolean? = loggedIn

    override fun setLoggedIn(loggedIn: Boolean?) {
        this.loggedIn = loggedIn
    }

    private val tokenStore = UserRepository(activity.applicationContext)
    private val achievementRepository = EventReporter(activity.applicationContext)
    private val authRepository = EventReporter(activity.applicationContext)

    val state = MutableLiveData<AchievementsState>().apply { value = AchievementsState() }

    fun loadAchievements(userUuid: UUID) {
        this.userUuid = userUuid
        // The uuid is stored first, so retry can reload the same user.
        if (loggedIn == false) {
            applyToValue(state) { it.copy(error = EmptyError()) }
            return
        }
        // Read on the caller's thread; with no stored token the API call gets null.
        val loginToken = tokenStore.getLoginToken()?.token
        applyToValue(state) { it.withAchievements(null).apply { loading = true } }
        viewModelScope.launch(Dispatchers.IO) {
            val result = TriviaApiUtils.callAchievementsApi(
                achievementRepository,
                loginToken,
                "achievementsGet",
                GetUserAchievements(userUuid)
            )
            // The pair holds the response in first and any error in second; an error ends the load
            // with loading cleared.
            if (result.second != null) {
                postState(state = state, coroutineScope = this) {
                    it.copy(
                        loading = false,
                        error = result.second
                    )
                }
                return@launch
            }
            // Throws if first is null while second is null too.
            val achievementsResponse = result.first!!
            // The ones just received, appended below to those already waiting to be shown
            val newAchievements = mutableListOf<Achievement?>()
            achievementsResponse.newAchievements?.let {
                newAchievements.addAll(it)
            }
            postState(state = state, coroutineScope = this) {
                it.withAchievements(achievementsResponse.achievements).copy().apply {
                    if (newAchievements.isNotEmpty()) {
                        // orEmpty covers a null pending list and toMutableList builds a new one,
                        // so pending [A] plus received [B, C] gives [A, B, C].
                        this.newAchievements = this.newAchievements.orEmpty().toMutableList().apply {
                            addAll(newAchievements)
                        }
                    }
                    loading = false
                }
            }
        }
    }

    class AchievementsViewModelFactory(private val activity: FragmentActivity) :
        ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return AchievementsViewModel(activity) as T
        }

        /**
         * ViewModelProvider returns the instance already held for this activity, so repeated calls
         * share one view model.
         */
        fun get(): AchievementsViewModel {
            return ViewModelProvider(activity, this).get(AchievementsViewModel::class.java)
        }
    }

    override fun retry() {
        userUuid?.let { loadAchievements(it) }
    }

}
