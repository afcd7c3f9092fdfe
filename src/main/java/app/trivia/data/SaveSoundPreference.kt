/*
 * Writes the negated flag under SoundDisabled, so soundEnabled true stores false.
 */
package app.trivia.data

import android.content.SharedPreferences

class SaveSoundPreference(
  private val soundEnabled: Boolean
) : (SharedPreferences.Editor) -> Unit {
  override fun invoke(editor: SharedPreferences.Editor) {
    editor.putBoolean("SoundDisabled", !soundEnabled)
  }
}
