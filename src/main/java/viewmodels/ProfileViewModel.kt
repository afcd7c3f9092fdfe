/*
 * Holds the profile screen's state in LiveData and changes it through small reducer objects passed
 * to applyToValue, each building a new ProfileState from the old one. The user comes from
 * ObjectCache. Flags come from an asynchronous API call that uses the login token from
 * UserRepository, and API failures are shown through the error reducer. Instances can only be made
 * through Factory, because the constructor is private.
 */
package viewmodels

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.quiz.cache.ObjectCache
import app.quiz.ui.applyToValue
import app.state.ImageSourceState
import app.state.ProfileState
import app.trivia.data.EventReporter
import app.trivia.data.FlagsFetcher
import app.trivia.data.UserRepository
import consent.ApiError
import consent.UsernameChecker
import consent.TriviaApi.TriviaApiUtils
import okhttp3.Call as ApiRequest
import org.openapitools.client.model.LoginToken
import org.openapitools.client.model.User

class ProfileViewModel private constructor(activity: Activity) : ViewModel(), UsernameChecker {
    @JvmField
    val state: MutableLiveData<ProfileState> = MutableLiveData<ProfileState>().apply {
        value = ProfileState()
    }
    /**
     * Starts with no image source until setImageSource supplies one.
     */
    val imageSourceState: MutableLiveData<ImageSourceState> = MutableLiveData<ImageSourceState>().apply {
        value = ImageSourceState()
    }

    @JvmField
    val tokenRepository: UserRepository = UserRepository(activity.applicationContext)
    /**
     * This stays null until setLoggedIn is called. The getter and setter below satisfy
     * UsernameChecker.
     */
    private var loggedIn: Boolean? = null
    override fun getLoggedIn() = loggedIn
    override fun setLoggedIn(loggedIn: Boolean?) { this.loggedIn = loggedIn }
    private val eventReporter: EventReporter = EventReporter(activity.applicationContext)

    /**
     * Hands the check to the repository and returns the request object that the repository
     * produced.
     */
    override fun checkUsername(username: String, onResult: (Boolean?) -> Unit): ApiRequest {
        return tokenRepository.checkUsername(username, onResult)
    }

    // Creates the view model scoped to the given activity's view model store.
    class Factory(private val fragment: FragmentActivity) : ViewModelProvider.Factory {
        /**
         * Looks the view model up in the activity's store, so the same instance comes back for as
         * long as that store holds it. The create method below runs only when the store has none
         * yet.
         */
        fun obtainViewModel(): ProfileViewModel {
            return ViewModelProvider(
                fragment.viewModelStore,
                this
            ).get(ProfileViewModel::class.java)
        }

        override fun <T : ViewModel> create(modelClass: Class<T>) = ProfileViewModel(fragment) as T
    }

    class SetUserState(private val user: User) : (ProfileState) -> ProfileState {
        override fun invoke(state: ProfileState): ProfileState {
            // The reason is read from the user's flag and is null when the user has no flag.
            return state.copy(user = user, reason = user.flag?.reason)
        }
    }

    fun loadUser() {
        // With no cached user, this returns without touching the state.
        val user: User = ObjectCache.currentUser ?: return
        applyToValue(state, SetUserState(user))
    }

    fun reportAdFailure() {
        val token: LoginToken? = tokenRepository.getLoginToken()
        // When there is no login token, the report is still sent, with null in place of the token.
        eventReporter.reportAdFailure(token?.token)
    }

    fun loadFlags() {
        // Flags are cleared before the request starts, so none are shown while it runs. Success
        // then applies the returned list, and failure applies SetEmptyFlags.
        applyToValue(state, ClearFlagsState)
        val token: LoginToken? = tokenRepository.getLoginToken()
        TriviaApiUtils.callApiAsync(
            tokenRepository,
            token?.token,
            "flagsGet",
            { list -> applyToValue(state, SetFlagsState(list)) },
            { applyToValue(state, SetEmptyFlags) },
            FlagsFetcher
        )
    }

    private object ClearFlagsState : (ProfileState) -> ProfileState {
        override fun invoke(state: ProfileState): ProfileState {
            return state.withFlags(null)
        }
    }

    fun setImageSource(source: ImageSourceState.ImageSource) {
        imageSourceState.setValue(ImageSourceState(source))
    }

    fun showError(error: ApiError) {
        applyToValue(state, viewmodels.ProfileViewModel.SetErrorState(error))
    }

    private class SetErrorState(private val error: ApiError) :
        (ProfileState) -> ProfileState {
        override fun invoke(state: ProfileState): ProfileState {
            // A new error resets saving and turns off editing.
            return state.copy(error = error, saving = false, editable = false)
        }
    }

    /** Whether sounds play: the profile screen passes it to play, as the game does QuizGameViewModel's. */
    fun isSoundEnabled(): Boolean {
        return tokenRepository.isSoundEnabled()
    }

    override fun onCleared() {
    }
}
