package util

/**
 * Enums stored as plain ints hold their ordinal plus one, leaving 0 for "unset".
 */
object Ordinals {
    /**
     * A stored 3 gives ordinal 2, and a stored 0 gives -1 for unset.
     */
    @JvmStatic
    fun ordinalOf(value: Int): Int = value - 1
}
