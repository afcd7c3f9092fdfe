/*
 * Covers push handling in two tests. The first starts a TriviaServer, publishes its address as the
 * triviaquiz.server property, registers a user asynchronously and saves the session, then gives
 * the Firebase token task a PushTokenListener and waits until the token is stored under
 * LAST_SENT_FIREBASE_TOKEN. The second checks that a single notification channel already exists
 * and that a received message is posted on it with its title and text. Asynchronous results are
 * awaited by idleUntil, which drives the main looper.
 */
package push

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import app.trivia.data.RegisterUser
import app.trivia.data.SaveUserSession
import app.trivia.data.StorageHolder
import app.trivia.data.UserRepository
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.mitenia.triviaquiz.TQFirebaseMessagingService
import com.mitenia.triviaquiz.traits.LocalStorage
import com.mitenia.triviaquiz.traits.LocalStorage.LocalStorageHelper.edit
import com.mitenia.triviaquiz.traits.LocalStorage.LocalStorageHelper.getString
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.openapitools.client.model.RegisterUserResponse
import org.openapitools.client.model.User
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.TriviaServer

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * Polls for up to 10 seconds, idling the main looper so posted callbacks run and sleeping 5 ms
     * between checks; on timeout it returns quietly and the assertion that follows fails instead.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun theDeviceTokenIsRegisteredWithTheServerAndKept() {
        val server = TriviaServer()
        // The value returned by start is published as a system property for the test; the finally
        // block stops the server and clears the property even when an assertion fails.
        System.setProperty("triviaquiz.server", server.start())
        try {
            val users = UserRepository(context)
            var response: RegisterUserResponse? = null
            // Called with a null token since there is no session yet; the failure callback does
            // nothing, so a failed registration shows up as response staying null.
            users.callApiAsync<RegisterUserResponse>(null, "registerUser", { response = it }, {}, RegisterUser(User().apply { username = "ann" }))
            idleUntil { response != null }
            // The returned user and login token are saved as the session.
            users.edit(SaveUserSession(response!!.user, response!!.loginToken))

            // As the quiz list does once a user is signed in.
            val holder = StorageHolder(context)
            FirebaseMessaging.getInstance().token.addOnCompleteListener(PushTokenListener(holder, response!!.user.uuid))
            idleUntil { holder.getString(LocalStorage.PrefKey.LAST_SENT_FIREBASE_TOKEN) != null }
            // The stored value must equal the token the Firebase task produced.
            assertEquals(FirebaseMessaging.getInstance().token.result, holder.getString(LocalStorage.PrefKey.LAST_SENT_FIREBASE_TOKEN))
        } finally {
            server.stop()
            System.clearProperty("triviaquiz.server")
        }
    }

    @Test
    fun aMessageBecomesANotificationOnTheGameChannel() {
        // TQApp made the channel at start.
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Exactly one channel exists, and it is the game channel.
        assertEquals(TQFirebaseMessagingService.CHANNEL_ID, manager.notificationChannels.single().id)

        // create() runs the service's onCreate before the message is delivered.
        val service = Robolectric.buildService(TQFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder().setNotification("Bob challenged you", "Capitals of Europe").build())
        // Exactly one notification was posted.
        val shown = shadowOf(manager).allNotifications.single()
        assertEquals(TQFirebaseMessagingService.CHANNEL_ID, shown.channelId)
        assertEquals("Bob challenged you", shadowOf(shown).contentTitle.toString())
        assertEquals("Capitals of Europe", shadowOf(shown).contentText.toString())
    }
}
