/*
 * Edit step that puts the stored launch time under the LastLaunchEventTime key and leaves applying
 * the edit to the caller.
 */
package app.trivia.data

import android.content.SharedPreferences

class LastLaunchSaver(val lastLaunchTime: Long) : (SharedPreferences.Editor) -> Unit {
    override fun invoke(editor: SharedPreferences.Editor) {
        editor.putLong("LastLaunchEventTime", lastLaunchTime)
    }
}
