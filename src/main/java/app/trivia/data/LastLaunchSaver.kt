package app.trivia.data

import android.content.SharedPreferences

/**
 * Stores the last launch time; the caller must commit or apply the editor.
 */
class LastLaunchSaver(val lastLaunchTime: Long) : (SharedPreferences.Editor) -> Unit {
    override fun invoke(p1: SharedPreferences.Editor) {
        p1.putLong("LastLaunchEventTime", lastLaunchTime)
    }
}
