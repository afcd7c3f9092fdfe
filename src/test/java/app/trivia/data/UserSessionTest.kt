/*
 * Saves a user session and the sound setting through UserRepository jobs, then reads them back
 * through a new repository instance, so the values must come from storage and not from the
 * instance that wrote them.
 */
package app.trivia.data

import com.mitenia.triviaquiz.traits.LocalStorage.LocalStorageHelper.edit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.openapitools.client.model.Flag
import org.openapitools.client.model.LoginToken
import org.openapitools.client.model.User
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UserSessionTest {
    @Test
    fun sessionAndSoundSettingAreWrittenAndReadBack() {
        val user = User().apply {
            uuid = UUID.randomUUID()
            username = "quizzer"
            profilePictureUrl = "http://localhost/picture.png"
            flag = Flag().apply { code = "NZ"; label = "New Zealand"; assetUrl = "http://localhost/nz.png" }
        }
        val token = LoginToken().apply { this.token = "token-1" }
        // Each edit uses its own repository instance, as the read below does, so only what storage
        // keeps can be read back.
        UserRepository(RuntimeEnvironment.getApplication()).edit(SaveUserSession(user, token))
        // The switch's "sound on" value is stored inverted, as SoundDisabled.
        UserRepository(RuntimeEnvironment.getApplication()).edit(SaveSoundPreference(false))

        val repository = UserRepository(RuntimeEnvironment.getApplication())
        val read = repository.getUser()!!
        // Every field given to the user comes back, the nested flag's code, label and asset URL
        // included, along with the token.
        assertEquals(listOf(user.uuid, "quizzer", "http://localhost/picture.png"),
            listOf(read.uuid, read.username, read.profilePictureUrl))
        assertEquals(listOf("NZ", "New Zealand", "http://localhost/nz.png"),
            listOf(read.flag?.code, read.flag?.label, read.flag?.assetUrl))
        assertEquals("token-1", repository.getLoginToken()?.token)
        // Sound reads as off, from the false saved above.
        assertFalse(repository.isSoundEnabled())
    }
}
