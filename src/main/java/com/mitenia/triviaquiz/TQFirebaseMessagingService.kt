/*
 * Turns each incoming push message that has a notification part into a system notification whose
 * tap starts the app's launch activity. createNotificationChannels has to register CHANNEL_ID
 * first on API 26 and up. Older systems post the notification without a channel.
 */
package com.mitenia.triviaquiz

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.mitenia.triviaquiz_ao.R

/** Shows each push message received as a notification on the game's channel; a tap opens the program. */
class TQFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        const val CHANNEL_ID = "game_notification_channel"

        /** The channel push messages are shown on (API 26 and up). */
        fun createNotificationChannels(context: Context) {
            // Notification channels only exist from API 26 (O), so there is nothing to create
            // below that.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID,
                context.getString(R.string.notification_channel_game), NotificationManager.IMPORTANCE_DEFAULT))
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // Data-only messages have no notification part and show nothing.
        val notification = message.notification ?: return
        // FLAG_IMMUTABLE only exists from API 23 (M), so older systems get no flags.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
        val openApp = PendingIntent.getActivity(this, 0, packageManager.getLaunchIntentForPackage(packageName), flags)
        val shown = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(notification.title)
            .setContentText(notification.body)
            .setContentIntent(openApp)
            .setAutoCancel(true)
            .build()
        // The current time in milliseconds, cut to an Int, is the notification id. Each message
        // therefore usually gets its own entry instead of replacing the last one. Two messages
        // within the same millisecond share an id.
        NotificationManagerCompat.from(this).notify(System.currentTimeMillis().toInt(), shown)
    }
}
