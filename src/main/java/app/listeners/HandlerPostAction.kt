/*
 * Invoked as a plain function, it posts a GameActivityRunnable built with the activity and 19 to
 * the activity's eventHandler.
 */
package app.listeners

import com.mitenia.triviaquiz.GameActivity

class HandlerPostAction(private val activity: GameActivity) : () -> Unit {
    override fun invoke() {
        activity.eventHandler.post(
            GameActivityRunnable(
                activity,
                19
            )
        )
    }
}
