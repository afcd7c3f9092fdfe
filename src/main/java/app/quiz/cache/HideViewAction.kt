package app.quiz.cache

import android.view.View

/**
 * Ends a fade-out: hides the image view and runs the pending end action.
 */
internal class HideViewAction(private val holder: ImageFadeState)
    : () -> Unit {
    /**
     * Inactive state leaves visibility alone and keeps the end action for a later run.
     */
    override fun invoke() {
        holder.isAnimating = false
        if (holder.isActive) {
            holder.imageView.visibility = View.INVISIBLE
            holder.endAction?.run()
            holder.endAction = null
        }
    }
}
