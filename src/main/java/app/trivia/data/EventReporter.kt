/*
 * Holds a preferences holder for the app context and offers two things: a fire-and-forget report
 * that an ad failed to load, and a nullable read of a stored Long setting.
 */
package app.trivia.data

import android.content.Context
import com.mitenia.triviaquiz.traits.LocalStorage
import consent.ApiError
import consent.TriviaApi
import org.openapitools.client.model.EventRequest

class EventReporter(appContext: Context): TriviaApi, LocalStorage {
    private val storage: LocalStorage.PrefsHolder? = LocalStorage.LocalStorageHelper.createHolder(this, appContext)
    override val holder: LocalStorage.PrefsHolder?
        get() = storage

    fun reportAdFailure(userToken: String?) {
        val request = EventRequest().apply {
            eventType = EventRequest.EventTypeEnum.APPFAILTORECEIVEAD
            withUserToken(userToken)
        }
        // Both the result handler and the error handler do nothing, so the caller never learns how
        // the report turned out.
        TriviaApi.TriviaApiUtils.callApiAsync(this, null, "postEvent3", EmptyCallback, ResponseIgnorer) { callback ->
            sendEvent(request, callback)
        }
    }

    private object EmptyCallback: (Any?) -> Unit {
        override fun invoke(result: Any?) {}
    }

    private object ResponseIgnorer: (ApiError) -> Unit {
        override fun invoke(error: ApiError) { // Don't care
        }
    }

    /**
     * Returns null when there is no holder, no preferences or no such key, so the 0L default is
     * never returned for an absent key.
     */
    fun getLongSetting(key: LocalStorage.PrefKey): Long? = storage?.let { holder ->
        holder.preferences?.let { prefs ->
            if (prefs.contains(key.getKey())) {
                prefs.getLong(key.getKey(), 0L)
            } else null
        }
    }
}
