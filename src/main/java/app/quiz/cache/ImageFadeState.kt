package app.quiz.cache

import android.widget.ImageView

/**
 * Maintains current and next state for a staged fade-in / fade out task.
 *
 * @property imageView Image being animated
 */
internal class ImageFadeState (val imageView: ImageView) {
    /**
     * Uses the full class name as the log tag.
     */
    val logTag = ImageFadeState::class.java.name

    /** Is the imageView being hidden or shown? */
    var isAnimating = false

    /**
     * Tag and show flag to apply after the current animation finishes.
     */
    var pendingTag : String? = null

    var isPendingShow = false

    /** Should the visibility change be applied when the animation ends? */
    var isActive = false

    /** Runnable to call once the visibility change has been applied. */
    var endAction : Runnable? = null
}
