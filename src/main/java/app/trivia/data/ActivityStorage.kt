package app.trivia.data

import android.app.Activity
import com.mitenia.triviaquiz.traits.LocalStorage
import com.mitenia.triviaquiz.traits.LocalStorageHelper
import consent.TriviaApi

/**
 * Gives an Activity access to the shared preferences holder, which may be null.
 */
class ActivityStorage(activity: Activity): TriviaApi, LocalStorage {
    private val storage: LocalStorage.PrefsHolder? = LocalStorageHelper.createHolder(this, activity)
    override val holder: LocalStorage.PrefsHolder?
        get() = storage
}
