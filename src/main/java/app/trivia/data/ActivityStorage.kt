/*
 * Wraps an Activity as an object that is both TriviaApi and LocalStorage, exposing a preferences
 * holder created once at construction.
 */
package app.trivia.data

import android.app.Activity
import com.mitenia.triviaquiz.traits.LocalStorage
import consent.TriviaApi

class ActivityStorage(activity: Activity): TriviaApi, LocalStorage {
    private val storage: LocalStorage.PrefsHolder? = LocalStorage.LocalStorageHelper.createHolder(this, activity)
    override val holder: LocalStorage.PrefsHolder?
        get() = storage
}
