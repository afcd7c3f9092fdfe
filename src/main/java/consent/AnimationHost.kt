package consent

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool

/**
 * An activity that plays the program's sound effects. [animate] plays a raw sound when the given
 * sound setting allows it; [animateTransition] plays one under the host's own sound setting.
 */
interface AnimationHost : SoundHost {
    /** Each loaded raw resource, by its id. */
    var stateMap: HashMap<Int, AnimationState>?

    /** A raw sound loaded into the sound pool. */
    class AnimationState(val soundId: Int)

    override fun loadSounds() {
        val pool = SoundPool.Builder()
            .setMaxStreams(4)
            .setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build())
            .build()
        val states = HashMap<Int, AnimationState>()
        for (rawRes in soundIds) {
            states[rawRes] = AnimationState(pool.load(this as Context, rawRes, 1))
        }
        soundPool = pool
        stateMap = states
    }

    /** Plays [rawRes] once (plus [loop] repeats) when [enabled]; a sound not loaded is skipped. */
    fun animate(enabled: Boolean, rawRes: Int, loop: Int = 0) {
        if (!enabled) return
        val state = stateMap?.get(rawRes) ?: return
        soundPool?.play(state.soundId, 1f, 1f, 1, loop, 1f)
    }

    /** [animate] under the host's sound setting. */
    fun animateTransition(rawRes: Int, loop: Int = 0)
}
