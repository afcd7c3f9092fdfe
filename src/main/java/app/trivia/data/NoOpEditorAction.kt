/*
 * SharedPreferences.Editor action that leaves the editor untouched when invoked.
 */
package app.trivia.data

import android.content.SharedPreferences

object NoOpEditorAction : (SharedPreferences.Editor) -> Unit {
  override fun invoke(editor: SharedPreferences.Editor) { }
}
