/*
 * Writes the given instance index into a preferences editor; the caller must apply or commit the
 * change.
 */
package app.trivia.data

import android.content.SharedPreferences

class FirstLaunchSaver(private val instanceIndex: Int): (SharedPreferences.Editor) -> Unit {
    override fun invoke(editor: SharedPreferences.Editor) {
        editor.putInt("FirstSignedInAppInstance", instanceIndex)
    }
}
