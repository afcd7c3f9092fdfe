/*
 * Ends a fade-in: clears the animating flag, and if the state is active, shows the image and runs
 * its end action once.
 */
package app.quiz.cache

import android.view.View

internal class ShowViewAction(private val holder : ImageFadeState) : () -> Unit {
    override fun invoke() {
        holder.isAnimating = false
        if (holder.isActive) {
            holder.imageView.visibility = View.VISIBLE
            holder.endAction?.run()
            holder.endAction = null
        }
    }
}
