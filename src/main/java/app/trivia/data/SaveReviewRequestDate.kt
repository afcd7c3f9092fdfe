/*
 * Stores the given long under LastAppReviewRequestDate on an editor; nothing is persisted until
 * the caller applies it.
 */
package app.trivia.data

import android.content.SharedPreferences

class SaveReviewRequestDate(private val date: Long) : (SharedPreferences.Editor) -> Unit {
    override fun invoke(editor: SharedPreferences.Editor) {
        editor.putLong("LastAppReviewRequestDate", date)
    }
}
