package consent

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool

/**
 * An activity that plays the program's sound effects. [play] plays a raw sound when the given
 * sound setting allows it; [playIfSoundOn] plays one under the host's own sound setting.
 */
interface SoundEffectPlayer : SoundHost {
    /** Each loaded raw resource, by its id. */
    var loadedSounds: HashMap<Int, LoadedSound>?

    /** A raw sound loaded into the sound pool. */
    class LoadedSound(val soundId: Int)

    override fun loadSounds() {
        // At most 4 sounds play at once; a fifth stops the stream with the lowest priority.
        val pool = SoundPool.Builder()
            .setMaxStreams(4)
            .setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build())
            .build()
        val sounds = HashMap<Int, LoadedSound>()
        for (rawRes in soundIds) {
            // This cast means only a Context may implement this interface. load works
            // asynchronously, so a sound played too early may be silent.
            sounds[rawRes] = LoadedSound(pool.load(this as Context, rawRes, 1))
        }
        soundPool = pool
        loadedSounds = sounds
    }

    /** Plays [rawRes] once (plus [loop] repeats) when [enabled]; a sound not loaded is skipped. */
    fun play(enabled: Boolean, rawRes: Int, loop: Int = 0) {
        if (!enabled) return
        val sound = loadedSounds?.get(rawRes) ?: return
        // Plays at full volume on both sides, priority 1, normal rate. A loop of -1 would repeat
        // forever.
        soundPool?.play(sound.soundId, 1f, 1f, 1, loop, 1f)
    }

    /** [play] under the host's sound setting. */
    fun playIfSoundOn(rawRes: Int, loop: Int = 0)
}
