package listeners

import android.view.View

/**
 * Runs the given action each time the view loses focus; gaining focus does nothing.
 */
class OnFocusLostListener(private val onFocusLost: () -> Unit) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Runs on every loss of focus, not only the first.
        if (!hasFocus) onFocusLost()
    }
}
