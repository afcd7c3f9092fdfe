package countdown

import android.os.Handler
import android.os.Looper
import consent.TimerTickListener

/**
 * Tells the callback, once every period while running, how many whole seconds have passed since
 * startTime. Setting running to false stops it after the tick in hand.
 */
class CountdownTimer(private val period: Long, private val callback: TimerTickListener) {
    @JvmField
    var running = false

    @JvmField
    var startTime = 0L

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Set startTime and running first, then call this once. Each call starts its own chain of
     * ticks.
     */
    fun tick() {
        if (!running) return
        callback.onTimerTick(((System.currentTimeMillis() - startTime) / 1000).toInt())
        // Checked again so that a callback which sets running to false ends the chain.
        if (running) handler.postDelayed({ tick() }, period)
    }
}
