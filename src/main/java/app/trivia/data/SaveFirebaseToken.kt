/*
 * Writes the given token under LastSentFirebaseToken on an editor; the caller must apply or commit
 * it.
 */
package app.trivia.data

import android.content.SharedPreferences

class SaveFirebaseToken(private val token: String) : (SharedPreferences.Editor) -> Unit {
    override fun invoke(editor: SharedPreferences.Editor) {
        editor.putString("LastSentFirebaseToken", token)
    }
}
