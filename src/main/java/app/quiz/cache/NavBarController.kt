package app.quiz.cache

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.FragmentContainerView
import com.mitenia.triviaquiz.MainActivity
import com.mitenia.triviaquiz_ao.R

/**
 * Controller for the bottom navigation bar.
 * @param activity Activity in which navigation is presented.
 */
class NavBarController(activity: MainActivity) {
    /** Host fragment. */
    private val hostFragment : FragmentContainerView = activity.findViewById(
        R.id.host_fragment)

    /** The tab shown (a [enums.ManagedTabs] number), kept by [NavbarVisibilityListener]. */
    @JvmField
    var navState = 0

    /** Root layout of the activity. */
    private val rootLayout: ConstraintLayout = activity.findViewById(
        R.id.root_activity_view)

    /** Whether the nav bar is currently shown. */
    private var isNavVisible = true

    /** Navigation bar containing the buttons. */
    @JvmField
    val navBar : ViewGroup = activity.findViewById(R.id.nav_bar)

    /** Decorative line above the navigation bar. */
    @JvmField
    val navBarTopDecoration : View = activity.findViewById(
        R.id.nav_bar_top_decoration)

    init {
        // Empty click listeners consume taps so they do not fall through to views beneath the bar.
        navBar.setOnClickListener { }
        navBarTopDecoration.setOnClickListener { }
        val navController = activity.findNavController()
        // Adding the listener replays the current destination, so the bar matches the screen
        // already shown.
        navController?.addOnDestinationChangedListener(NavbarVisibilityListener(this))
    }

    /**
     * @param count Number of pending challenges, or `null` if unknown.
     */
    fun setChallengesBadge(count: Int?) {
        val badge = navBar.findViewById<TextView>(R.id.nav_badge_challenges)
        when {
            // A null count clears the text but leaves visibility as it was.
            count == null -> badge.text = ""
            // Turn off the badge for empty ones.
            count <= 0 -> {
                badge.visibility = View.GONE
                badge.text = ""
            }
            else -> {
                badge.visibility = View.VISIBLE
                badge.text = count.toString()
            }
         }
    }

    /**
     * Shows or hides the nav bar by attaching the bottom of the host fragment
     * either to the bar or to the bottom of the activity.
     * This is a no-op if the nav bar is already in the desired state.
     * @param isOn `true` if the bar should be visible at the end.
     */
    fun setNavBarVisible (isOn: Boolean) {
        if (isNavVisible == isOn) {
            return
        }
        // Hidden during the relayout so the jump in size is not visible, then shown again on the
        // next frame.
        hostFragment.visibility = View.INVISIBLE
        isNavVisible = isOn

        val constraintSet = ConstraintSet()
        constraintSet.clone(rootLayout)
        // Clear the host fragment's bottom constraint before it is reattached.
        constraintSet.clear(R.id.host_fragment, ConstraintSet.BOTTOM)
        if (isOn) {
            constraintSet.connect(
                R.id.host_fragment, ConstraintSet.BOTTOM,
                R.id.nav_bar, ConstraintSet.TOP
            )
        } else {
            constraintSet.connect(
                R.id.host_fragment, ConstraintSet.BOTTOM,
                R.id.root_activity_view, ConstraintSet.BOTTOM
            )
        }

        // Applies the cloned and edited constraints back to the root layout.
        constraintSet.applyTo(rootLayout)
        hostFragment.post { hostFragment.visibility = View.VISIBLE }
    }

    /**
     * @param count Number of pending friends or `null` if unknown.
     */
    fun setFriendsBadge(count: Int?) {
        val badge = navBar.findViewById<TextView>(R.id.nav_badge_friends)
        when {
            count == null -> badge.text = ""
            // Turn off the badge for empty ones.
            count <= 0 -> {
                badge.visibility = View.GONE
                badge.text = ""
            }
            else -> {
                badge.visibility = View.VISIBLE
                badge.text = count.toString()
            }
        }
    }
}
