/*
 * Sets the CompletedReviewPrompts flag on an editor; it persists only once the caller applies or
 * commits it.
 */
package app.trivia.data

import android.content.SharedPreferences

object MarkReviewPromptsCompleted : (SharedPreferences.Editor) -> Unit {
    override fun invoke(editor: SharedPreferences.Editor) {
        editor.putBoolean("CompletedReviewPrompts", true)
    }
}
