/*
 * Swallows every touch on its view while consumesTouch is true and passes touches on otherwise.
 */
package app.listeners

import android.view.MotionEvent
import android.view.View

class ConsumingTouchListener : View.OnTouchListener {
    var consumesTouch = false

    override fun onTouch(v: View?, event: MotionEvent?): Boolean = consumesTouch
}
