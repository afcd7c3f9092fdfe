/*
 * Acts as the completion callback of a Task that yields the push token. It skips failed tasks,
 * compares the token with the value saved under LAST_SENT_FIREBASE_TOKEN, and only on a difference
 * sends it with the stored login token.
 */
package push

import android.util.Log
import app.trivia.data.RegisterDevice
import app.trivia.data.StorageHolder
import app.trivia.data.RememberSentToken
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.mitenia.triviaquiz.traits.LocalStorage
import com.mitenia.triviaquiz.traits.LocalStorage.LocalStorageHelper.getString
import org.openapitools.client.model.DeviceDescription
import java.util.UUID

/**
 * Sends the device's push token to the server for [userUuid] (RegisterDevice), unless that token
 * was the last one sent; once sent, it is remembered.
 */
class PushTokenListener(private val repo: StorageHolder, private val userUuid: UUID) : OnCompleteListener<String> {

    override fun onComplete(task: Task<String>) {
        // On a failed task, task.result would throw, so this returns first.
        if (!task.isSuccessful) return
        val token = task.result
        if (repo.getString(LocalStorage.PrefKey.LAST_SENT_FIREBASE_TOKEN) == token) return
        val device = DeviceDescription().also { it.deviceToken = token }
        // Only the success callback runs RememberSentToken on this device description; an error is
        // only logged.
        repo.callApiAsync<List<String>?>(
            repo.getString(LocalStorage.PrefKey.LOGIN_TOKEN),
            "registerDevice",
            { RememberSentToken(repo).invoke(device) },
            { error -> Log.e("PushTokenListener", error.message) },
            RegisterDevice(userUuid, device)
        )
    }
}
