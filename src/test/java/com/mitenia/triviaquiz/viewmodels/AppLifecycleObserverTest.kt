/*
 * Traces how AppLifecycleObserver.onEnterForeground records the launch event through the time
 * stored under LAST_LOGGED_IN_LAUNCH_EVENT_TIME. Four calls in sequence: with no login token
 * nothing is stored; with one the current time is stored; a time set one minute back is left as it
 * is; a time set three minutes back is replaced by a newer one.
 */
package com.mitenia.triviaquiz.viewmodels

import app.trivia.data.EventReporter
import app.trivia.data.LastLaunchSaver
import app.trivia.data.UserRepository
import com.mitenia.triviaquiz.traits.LocalStorage.PrefKey
import com.mitenia.triviaquiz.traits.LocalStorage.LocalStorageHelper.edit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppLifecycleObserverTest {
    @Test
    fun launchEventIsSentSignedInAtMostOnceInTwoMinutes() {
        val app = RuntimeEnvironment.getApplication()
        val observer = AppLifecycleObserver(app)
        val reporter = EventReporter(app)
        fun lastEventTime() = reporter.getLongSetting(PrefKey.LAST_LOGGED_IN_LAUNCH_EVENT_TIME)

        observer.onEnterForeground()
        // No login token yet, so no event time is stored.
        assertNull(lastEventTime())

        UserRepository(app).edit { putString(PrefKey.LOGIN_TOKEN.getKey(), "token-1") }
        val before = System.currentTimeMillis()
        observer.onEnterForeground()
        // Compared with a time taken just before the call, since the exact stored moment is
        // unknown.
        assertTrue(lastEventTime()!! >= before)

        // 60_000 ms is one minute, inside the two-minute window, so the stored time must stay
        // unchanged.
        val minuteAgo = System.currentTimeMillis() - 60_000
        reporter.edit(LastLaunchSaver(minuteAgo))
        observer.onEnterForeground()
        assertEquals(minuteAgo, lastEventTime())

        // 180_000 ms is three minutes, outside the window, so a newer time replaces it.
        val threeMinutesAgo = System.currentTimeMillis() - 180_000
        reporter.edit(LastLaunchSaver(threeMinutesAgo))
        observer.onEnterForeground()
        assertTrue(lastEventTime()!! > threeMinutesAgo)
    }
}
