package consent

import android.app.Activity

/** A screen that a control hands the host activity to act on; by default there is nothing to do. */
interface ActivityAttachListener {
    /**
     * Empty by default, so screens with nothing to do need not override it.
     */
    fun attach(activity: Activity) {}
}
