package consent

import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections

/** A screen that navigates through its activity, the [NavigationHost]. */
interface NavigationHelper {
    fun navigate(directions: NavDirections) {
        host()?.navigate(directions)
    }

    fun navigate(actionId: Int) {
        host()?.navigate(actionId, null)
    }

    /** Leaves this screen (a dialog is dismissed). */
    fun navigateBack() {
        host()?.popBackTo(null)
    }

    /**
     * Only a Fragment may implement this, or the cast throws. With no NavigationHost activity,
     * every call does nothing.
     */
    private fun host() = (this as Fragment).activity as? NavigationHost
}
