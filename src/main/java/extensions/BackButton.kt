package extensions

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import consent.ContentInsetProvider

/**
 * Keeps a screen's back button clear of the status bar: its top margin grows by the activity's top
 * inset, when the activity knows it.
 */
fun prepareBackButton(fragment: Fragment, backButton: View) {
    val insetTop = (fragment.activity as? ContentInsetProvider)?.insetTop ?: return
    val params = backButton.layoutParams as? ViewGroup.MarginLayoutParams ?: return
    // The inset is added to the margin, so two calls on one view push it down twice.
    params.topMargin += insetTop
    // The params are assigned again so the view lays itself out with the new margin.
    backButton.layoutParams = params
}
