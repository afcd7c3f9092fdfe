/*
 * When the app comes to the foreground and a login token is stored, this observer posts a
 * signed-in launch event, at most once every two minutes. The time of the last post is kept in
 * preferences, and the current time is written through edit with LastLaunchSaver before the event
 * is sent.
 */
package com.mitenia.triviaquiz.viewmodels

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.mitenia.triviaquiz.traits.LocalStorage
import com.mitenia.triviaquiz.traits.LocalStorage.LocalStorageHelper.edit
import app.trivia.data.EventReporter
import app.trivia.data.LastLaunchSaver
import app.trivia.data.UserRepository
import java.util.Date
import org.openapitools.client.model.EventRequest

class AppLifecycleObserver(context: Context): LifecycleObserver {
    private val tokenStore = UserRepository(context)
    private val preferenceStore = EventReporter(context)

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnterForeground() {
        // Without a stored login token, nothing is checked or sent.
        val token = tokenStore.getLoginToken()?.token ?: return
        // A missing stored time reads as 0, so the first signed-in launch always posts.
        val lastEventTime = preferenceStore.getLongSetting(LocalStorage.PrefKey.LAST_LOGGED_IN_LAUNCH_EVENT_TIME) ?: 0L
        val nowTime = Date().time

        // The window is 120000 ms. For example, if the last post was at 1000000 and now is
        // 1100000, that is below 1120000, so the method returns.
        if (nowTime < lastEventTime + 1000 * 60 * 2) { return }

        preferenceStore.edit(LastLaunchSaver(nowTime))

        val event = EventRequest()
        event.eventType = EventRequest.EventTypeEnum.APPLAUNCHSIGNEDIN
        event.userToken = token

        preferenceStore.callApiAsync(token, "postEvent1", {}, {}, { sendEvent(event, it) })
    }
}
