package ga

import android.view.View
import app.quiz.ui.ViewAnimations

/**
 * Posted to start a view's scale-in once its delay has passed; the duration is in milliseconds.
 */
class ScaleInAction(private val view: View, private val duration: Double) : Runnable {
    override fun run() {
        // The Double is truncated to whole milliseconds: 250.9 gives 250.
        ViewAnimations.scaleIn(view, duration.toLong())
    }
}
