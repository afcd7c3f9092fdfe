package push

import android.util.Log
import app.trivia.data.RegisterDevice
import app.trivia.data.SaveFirebaseToken
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.mitenia.triviaquiz.traits.LocalStorage
import com.mitenia.triviaquiz.traits.LocalStorageHelper.edit
import com.mitenia.triviaquiz.traits.LocalStorageHelper.getString
import consent.TriviaApi
import org.openapitools.client.model.DeviceDescription
import java.util.UUID

/**
 * Sends the device's push token to the server for [userUuid] (RegisterDevice), unless that token
 * was the last one sent.
 */
class PushTokenListener<R>(private val repo: R, private val userUuid: UUID) :
    OnCompleteListener<String> where R : TriviaApi, R : LocalStorage {

    override fun onComplete(task: Task<String>) {
        if (!task.isSuccessful) return
        val token = task.result
        if (repo.getString(LocalStorage.PrefKey.LAST_SENT_FIREBASE_TOKEN) == token) return
        val device = DeviceDescription().also { it.deviceToken = token }
        repo.callApiAsync<List<String>?>(
            repo.getString(LocalStorage.PrefKey.LOGIN_TOKEN),
            "registerDevice",
            { repo.edit(SaveFirebaseToken(token)) },
            { error -> Log.e("PushTokenListener", error.message) },
            RegisterDevice(userUuid, device)
        )
    }
}
