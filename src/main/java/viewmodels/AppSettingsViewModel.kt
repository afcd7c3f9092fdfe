package viewmodels

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.quiz.cache.Pair
import app.trivia.data.EventReporter
import app.trivia.data.UserRepository

/**
 * The constructor is private, so instances are made only through the factory below, which passes
 * the activity.
 */
class AppSettingsViewModel private constructor(activity: Activity) : ViewModel() {

    /**
     * Keeps the application context, not the activity, so the view model does not hold the
     * activity past its lifetime.
     */
    @JvmField
    val tokenStore = UserRepository(activity.applicationContext)
    private val eventReporter: EventReporter = EventReporter(activity.applicationContext)
    /**
     * Null until a share intent, or the message of its failure, is ready.
     */
    val shareResult = MutableLiveData<Pair<Intent?, String?>?>(null)

    /**
     * Tells the server that an ad failed to load, with the stored login token, or null if none is stored.
     */
    fun reportAdFailure() {
        val token = tokenStore.getLoginToken()?.token
        eventReporter.reportAdFailure(token)
    }

    fun isSoundEnabled(): Boolean {
        // Reads the sound setting from the token store.
        return tokenStore.isSoundEnabled()
    }

    class AppSettingsViewModelFactory(private val activity: FragmentActivity) :
        ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always returns an AppSettingsViewModel.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The cast holds only when modelClass is AppSettingsViewModel, which is the class
            // get() asks for.
            @Suppress("UNCHECKED_CAST")
            return AppSettingsViewModel(activity) as T
        }

        /**
         * Activity-scoped, so repeated calls return the same instance.
         */
        fun get(): AppSettingsViewModel {
            return ViewModelProvider(activity, this).get(AppSettingsViewModel::class.java)
        }
    }
}
