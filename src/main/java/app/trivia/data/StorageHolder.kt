package app.trivia.data

import android.content.Context
import com.mitenia.triviaquiz.traits.LocalStorage
import consent.TriviaApi

class StorageHolder(context: Context) : TriviaApi, LocalStorage {
    /**
     * The holder is created once, from the context given at construction.
     */
    private var storage: LocalStorage.PrefsHolder = createHolder(context)

    override fun getHolder(): LocalStorage.PrefsHolder = storage

    /**
     * The fully qualified class name, used as the log tag.
     */
    val tag : String
        get() = StorageHolder::class.java.name
}
