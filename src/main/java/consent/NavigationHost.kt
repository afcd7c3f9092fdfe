package consent

import androidx.navigation.NavDirections
import androidx.navigation.Navigator

/** An activity that hosts the navigation between the screens. */
interface NavigationHost {
    fun navigate(directions: NavDirections)

    /**
     * extras may be null when the destination needs none.
     */
    fun navigate(directionsId: Int, extras: Navigator.Extras?)

    /** Pops the top destination when [id] is null, else down to [id]. */
    fun popBackTo(id: Int?)
}
