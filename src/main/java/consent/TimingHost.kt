package consent

/** An activity that knows when it started and whether it is paused. */
interface TimingHost {
    var startTime: Long

    /**
     * Read-only here; only the activity decides when it is paused.
     */
    val isPaused: Boolean
}
