package consent

import android.media.SoundPool

/**
 * An activity that holds the program's sounds: each of [soundIds] (raw resources) is loaded into
 * [soundPool] by [loadSounds].
 */
interface SoundHost {
    var soundPool: SoundPool?

    val soundIds: IntArray

    /**
     * Must run before any sound can play.
     */
    fun loadSounds()
}
