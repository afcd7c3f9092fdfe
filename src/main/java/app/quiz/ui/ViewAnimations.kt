/*
 * Runs short show, hide and move animations on views through ViewPropertyAnimator. fadeOut caps
 * alpha at 0.99, so fadeIn never takes a view that is mid-fade as already shown.
 * revealWithDelayedHide draws ids from the shared animationCounter and posts a follow-up task with
 * them.
 */
package app.quiz.ui

import android.animation.TimeInterpolator
import android.view.View
import android.view.ViewPropertyAnimator
import app.quiz.cache.DampedWaveInterpolator
import app.listeners.AnswerTask
import app.listeners.ReadyAnimationTask

object ViewAnimations {

    @JvmField
    var animationCounter: Int = 0

    @JvmStatic
    fun setVisibilityFaded(v: View, visibility: Int) {
        v.visibility = visibility
        // A zero duration applies the alpha at once while still going through the animator.
        v.animate().alpha(if (visibility == View.VISIBLE) 1f else 0f).duration = 0
    }

    @JvmStatic
    fun scaleIn(v: View, duration: Long) {
        v.visibility = View.VISIBLE
        v.scaleX = 0f
        v.scaleY = 0f
        v.alpha = 1f

        val animate = v.animate()
        animate.scaleX(1f).scaleY(1f).setInterpolator(DampedWaveInterpolator()).duration =
            duration
    }

    @JvmStatic
    fun fadeIn(v: View, duration: Long = 200, onEnd: (() -> Unit)? = null): ViewPropertyAnimator {
        // When the view is already fully shown, onEnd runs immediately and no new animation is
        // started.
        return if (v.visibility == View.VISIBLE && v.alpha > 0.99f) // already shown
            v.animate().apply {
                onEnd?.invoke()
            } else {
            // Only a fully opaque view is reset to transparent; a partly faded one fades up from
            // its current alpha.
            if (v.alpha > 0.99f) v.alpha = 0f
            v.visibility = View.VISIBLE
            v.clearAnimation()
            v.animate().alpha(1f).setDuration(duration).apply {
                if (onEnd != null) {
                    withEndAction(onEnd)
                }
            }
        }
    }

    @JvmStatic
    fun fadeOut(
        v: View,
        visibility: Int = View.GONE,
        duration: Long = 200,
        onEnd: (() -> Unit)? = null
    ): ViewPropertyAnimator {
        // Any view that is not VISIBLE counts as hidden: onEnd runs right away and nothing
        // animates.
        return if (v.visibility != View.VISIBLE) // already hidden
            v.animate().apply {
                onEnd?.invoke()
            } else {
            // start just below full opacity
            if (v.alpha > 0.99f) v.alpha = 0.99f
            v.clearAnimation()
            v.animate().alpha(0f).setDuration(duration).apply {
                // AnswerTask receives the target visibility and onEnd to run once the fade
                // finishes.
                withEndAction(
                    AnswerTask(
                        v,
                        visibility,
                        onEnd
                    )
                )
            }
        }
    }

    @JvmStatic
    fun revealWithDelayedHide(v: View) {
        // Each call takes a new id and passes it to the task posted 2200 ms later, which is the
        // 200 ms slide plus 2000 ms.
        val myId = ++animationCounter

        v.visibility = View.VISIBLE
        v.alpha = 0f
        // Starts 64 dp below its place, for example 192 px at density 3.
        v.translationY = 64f * v.resources.displayMetrics.density
        v.animate().cancel()
        v.animate()
            .translationY(0f)
            .alpha(1f)
            .setDuration(200)

        val onStay = ReadyAnimationTask(
            myId,
            v
        )
        v.postDelayed(onStay, 2000 + 200)
    }

    @JvmStatic
    fun slideTo(v: View, y: Float, duration: Long) {
        val animation = v.animate()
        animation.cancel()
        animation.translationY(y).duration = duration
    }

    @JvmStatic
    fun popIn(v: View, duration: Long, fromY: Float, interpolator: TimeInterpolator) {
        v.scaleX = 0.01f
        v.scaleY = 0.01f
        // fromY is a fraction of screen height: 0.5 on a 2000 px screen starts the view 1000 px
        // down.
        v.translationY = v.resources.displayMetrics.heightPixels * fromY
        v.alpha = 0f
        v.visibility = View.VISIBLE

        val animate = v.animate()
        animate.setInterpolator(interpolator)
        animate.scaleX(1f).scaleY(1f).translationY(0f).alpha(1f).duration = duration
    }

}
