package consent

/**
 * Told by a CountdownTimer, on each tick, how many whole seconds have passed.
 */
interface TimerTickListener {
    /**
     * Whole seconds, truncated: 2900 ms after the start gives 2.
     */
    fun onTimerTick(elapsedSeconds: Int)
}
