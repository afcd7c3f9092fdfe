/*
 * Editor action that stages the user's uuid, username, profile picture, flag fields and login
 * token as strings. Nothing is saved until the caller commits or applies the editor.
 */
package app.trivia.data

import android.content.SharedPreferences
import org.openapitools.client.model.LoginToken
import org.openapitools.client.model.User

class SaveUserSession(
  private val user: User,
  private val token: LoginToken
) : (SharedPreferences.Editor) -> Unit {
  override fun invoke(editor: SharedPreferences.Editor) {
    editor.putString("UserUuid", user.uuid.toString())
    editor.putString("UserUsername", user.username)
    editor.putString("UserProfilePicture", user.profilePictureUrl)
    // When the user has no flag, each of these three flag keys is given null.
    editor.putString("UserFlagCode", user.flag?.code)
    editor.putString("UserFlagLabel", user.flag?.label)
    editor.putString("UserFlagAssetUrl", user.flag?.assetUrl)
    editor.putString("UserLoginToken", token.token)
  }
}
