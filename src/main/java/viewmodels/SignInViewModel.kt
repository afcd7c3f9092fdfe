package viewmodels

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.quiz.ui2.restorePurchasesCoroutine
import app.quiz.cache.ObjectCache
import app.quiz.ui.setState
import app.state.ImageSourceState
import app.state.PurchaseRestoreState
import app.trivia.data.RegisterUser
import app.trivia.data.SaveUserSession
import app.trivia.data.ShopRepository
import app.trivia.data.UserRepository
import com.mitenia.triviaquiz.traits.LocalStorage.LocalStorageHelper.edit
import consent.ApiError
import consent.MessageError
import consent.UsernameChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import org.openapitools.client.model.LoginToken
import org.openapitools.client.model.RegisterUserResponse
import org.openapitools.client.model.User

/**
 * Signing in: registration with a username and an avatar, the image source for the avatar, the
 * terms, and the restore of an account that owns this device's purchases. Messages and errors
 * reach the screens through the error of [state].
 */
class SignInViewModel private constructor(activity: Activity) : ViewModel(), UsernameChecker {
    /** The stored user and session, the settings, and the server calls of a user. */
    @JvmField
    val settings = UserRepository(activity.applicationContext)

    /** Play Billing, for the purchases an account restore sends. */
    internal val shop = ShopRepository(activity)

    /**
     * Holds restore progress, the registration response and errors for every screen of the
     * activity.
     */
    @JvmField
    val state = MutableLiveData<PurchaseRestoreState>().apply { value = PurchaseRestoreState() }

    /** Where the avatar is to come from; the screen resets it to NONE once it has acted. */
    val imageSourceState = MutableLiveData<ImageSourceState>().apply { value = ImageSourceState() }

    /**
     * Null until UsernameChecker sets it.
     */
    private var loggedIn: Boolean? = null
    override fun getLoggedIn() = loggedIn
    override fun setLoggedIn(loggedIn: Boolean?) { this.loggedIn = loggedIn }

    /** Whether the user accepted the terms; registration waits for an explicit true. */
    @JvmField
    var termsAccepted: Boolean? = null

    /**
     * A missing state value counts as not loading.
     */
    fun isLoading(): Boolean = state.value?.restoring == true

    override fun checkUsername(username: String, onResult: (Boolean?) -> Unit): Call =
        settings.checkUsername(username, onResult)

    /**
     * Sets the LiveData value directly, so this must run on the main thread.
     */
    fun setImageSource(source: ImageSourceState.ImageSource) {
        imageSourceState.value = ImageSourceState(source)
    }

    fun showError(error: ApiError) {
        state.setState(ApplyErrorState(error))
    }

    /**
     * Messages take the error path, wrapped as MessageError.
     */
    fun showMessage(message: String) {
        showError(MessageError(message))
    }

    fun getCurrentUser(): User? = settings.getUser()

    /** Looks for the accounts that own this device's purchases; [noPurchasesMessage] shows if none. */
    fun restorePurchases(noPurchasesMessage: String) {
        // Ignored while a restore is marked as running.
        if (isLoading()) return
        // Runs on the IO dispatcher and is cancelled when the view model is cleared.
        viewModelScope.launch(Dispatchers.IO) { restorePurchasesCoroutine(this@SignInViewModel, noPurchasesMessage) }
    }

    /** Marks the user at this position of a restore's list as the one chosen. */
    fun onLoginPress(position: Int) {
        // The position is stored as given; bounds are not checked here.
        state.setState(SetIndexState(position))
    }

    /** Registers a new user; the response's user and login token land in [state]. */
    fun register(username: String, profilePictureUrl: String?) {
        val user = User().also {
            it.username = username
            it.profilePictureUrl = profilePictureUrl
        }
        // Called without a login token, as none exists before registering.
        settings.callApiAsync(
            null, "registerUser",
            { response: RegisterUserResponse ->
                state.setState(SetRegisterResponseLambda(response))
            },
            ::showError,
            RegisterUser(user)
        )
    }

    /** Keeps the session of the user who signed in, so later launches start signed in. */
    fun onLoggedIn(user: User, token: LoginToken) {
        // Both the stored session and the in-memory user are updated, so they name the same user.
        settings.edit(SaveUserSession(user, token))
        ObjectCache.currentUser = user
    }

    /**
     * The only way to build the view model, as its constructor is private.
     */
    class SignInViewModelFactory(private val activity: FragmentActivity) :
        ViewModelProvider.Factory {
        /**
         * The cast holds because this factory only ever builds SignInViewModel.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            SignInViewModel(activity) as T

        /** Scoped to the activity, so its screens share one instance. */
        fun obtainViewModel(): SignInViewModel =
            ViewModelProvider(activity, this)[SignInViewModel::class.java]
    }
}
