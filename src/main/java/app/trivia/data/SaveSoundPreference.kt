package app.trivia.data

import android.content.SharedPreferences

class SaveSoundPreference(
  private val disabled: Boolean
) : (SharedPreferences.Editor) -> Unit {
  override fun invoke(editor: SharedPreferences.Editor) {
    // Stores the inverse of the flag, so passing true writes false under the "SoundDisabled" key.
    editor.putBoolean("SoundDisabled", !disabled)
  }
}
