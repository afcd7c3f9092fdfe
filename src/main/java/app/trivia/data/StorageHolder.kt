/*
 * Gives LocalStorage a preferences holder created once at construction from the context, along
 * with a log tag equal to this class's fully qualified name.
 */
package app.trivia.data

import android.content.Context
import com.mitenia.triviaquiz.traits.LocalStorage
import com.mitenia.triviaquiz.traits.LocalStorage.LocalStorageHelper
import consent.TriviaApi

class StorageHolder(context: Context) : TriviaApi, LocalStorage {
    private var storage: LocalStorage.PrefsHolder = LocalStorageHelper.createHolder(this, context)

    override val holder: LocalStorage.PrefsHolder
        get() = storage

    val tag : String
        get() = StorageHolder::class.java.name
}
