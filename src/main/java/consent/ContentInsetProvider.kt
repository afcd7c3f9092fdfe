package consent

import android.view.View

/**
 * An activity that knows the system insets of its window: the top inset, the bottom inset and the
 * top of a display cutout ([statusBarHeight]).
 */
interface ContentInsetProvider {
    /**
     * These values form a complete set only after receiveInsets has run.
     */
    var insetTop: Int

    var bottomInset: Int

    var statusBarHeight: Int

    /** Starts reading the insets of [v]; each new set ends with [receiveInsets]. */
    fun beginListeningForInsets(v: View)

    /** Called once a whole set of insets is stored. */
    fun receiveInsets() {}
}
