/*
 * Editor action that stores the UUID, in its string form, under the LastSeenPromoUuid key.
 */
package app.trivia.data

import android.content.SharedPreferences
import java.util.UUID

class SaveLastSeenPromo(
  private val uuid: UUID
) : (SharedPreferences.Editor) -> Unit {
  override fun invoke(editor: SharedPreferences.Editor) {
    editor.putString("LastSeenPromoUuid", uuid.toString())
  }
}
