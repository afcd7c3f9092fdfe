/*
 * Stand-in for Firebase Cloud Messaging (firebase-messaging, not served here). The registration
 * token is made on this machine (one per run of the program, as a real token may change). There is
 * no messaging server: FirebaseMessaging.deliver() hands a message to the program's own
 * FirebaseMessagingService, the one its manifest names for "com.google.firebase.MESSAGING_EVENT",
 * as the server would.
 */
package com.google.firebase.messaging

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import com.google.android.gms.tasks.Task
import java.util.UUID

class FirebaseMessaging private constructor() {
    private val registrationToken = "local-" + UUID.randomUUID()

    val token: Task<String> get() = Task.forResult(registrationToken)

    companion object {
        private const val ACTION = "com.google.firebase.MESSAGING_EVENT"
        private val instance = FirebaseMessaging()

        @JvmStatic fun getInstance() = instance

        /** Delivers a message to the app's messaging service; false when the app declares none. */
        @JvmStatic
        fun deliver(context: Context, message: RemoteMessage): Boolean {
            val intent = Intent(ACTION).setPackage(context.packageName).putExtras(message.bundle)
            val service = context.packageManager.queryIntentServices(intent, 0).firstOrNull() ?: return false
            intent.setClassName(service.serviceInfo.packageName, service.serviceInfo.name)
            return context.startService(intent) != null
        }
    }
}

/** A message: its data, and the notification's title and body when it carries one. */
class RemoteMessage(internal val bundle: Bundle) {
    val data: Map<String, String>
        get() = bundle.keySet().filter { !it.startsWith(NOTIFICATION) }
            .associateWith { bundle.getString(it) ?: "" }

    val notification: Notification?
        get() = if (bundle.containsKey(NOTIFICATION + "title") || bundle.containsKey(NOTIFICATION + "body"))
            Notification(bundle.getString(NOTIFICATION + "title"), bundle.getString(NOTIFICATION + "body")) else null

    class Notification internal constructor(val title: String?, val body: String?)

    class Builder {
        private val bundle = Bundle()
        fun addData(key: String, value: String) = apply { bundle.putString(key, value) }
        fun setNotification(title: String?, body: String?) = apply {
            bundle.putString(NOTIFICATION + "title", title)
            bundle.putString(NOTIFICATION + "body", body)
        }
        fun build() = RemoteMessage(Bundle(bundle))
    }

    private companion object {
        const val NOTIFICATION = "gcm.notification."
    }
}

/** The service the program extends; a delivered message reaches onMessageReceived off the main thread. */
abstract class FirebaseMessagingService : Service() {
    open fun onMessageReceived(message: RemoteMessage) {}
    open fun onNewToken(token: String) {}

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val extras = intent?.extras
        Thread {
            if (extras != null) onMessageReceived(RemoteMessage(extras))
            stopSelf(startId)
        }.start()
        return START_NOT_STICKY
    }
}
