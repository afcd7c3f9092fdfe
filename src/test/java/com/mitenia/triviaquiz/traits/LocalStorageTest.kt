/*
 * Checks the LocalStorage helpers against Robolectric's shared preferences, using an anonymous
 * LocalStorage whose holder is either a PrefsHolder on the application or null. The tests confirm
 * which file and key a value lands under, that getInteger tells an unset value from a stored zero,
 * and that without a holder edits change nothing and reads give the default.
 */
package com.mitenia.triviaquiz.traits

import com.mitenia.triviaquiz.traits.LocalStorage.LocalStorageHelper.edit
import com.mitenia.triviaquiz.traits.LocalStorage.LocalStorageHelper.getBoolean
import com.mitenia.triviaquiz.traits.LocalStorage.LocalStorageHelper.getInteger
import com.mitenia.triviaquiz.traits.LocalStorage.LocalStorageHelper.getString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LocalStorageTest {
    /**
     * Builds a LocalStorage whose only override is holder; withHolder false leaves it null.
     */
    private fun storage(withHolder: Boolean) = object : LocalStorage {
        override val holder =
            if (withHolder) LocalStorage.PrefsHolder(RuntimeEnvironment.getApplication()) else null
    }

    @Test
    fun sessionIsWrittenUnderItsKeyAndReadBack() {
        val storage = storage(true)
        storage.edit { putString(LocalStorage.PrefKey.LOGIN_TOKEN.getKey(), "token-1") }
        assertEquals("token-1", storage.getString(LocalStorage.PrefKey.LOGIN_TOKEN))
        // Reads the raw preferences file with mode 0, confirming LOGIN_TOKEN is stored under
        // "UserLoginToken" in "TQ_PREFS".
        assertEquals("token-1", RuntimeEnvironment.getApplication()
            .getSharedPreferences("TQ_PREFS", 0).getString("UserLoginToken", null))
    }

    @Test
    fun integerTellsUnsetFromStoredZero() {
        val storage = storage(true)
        // Null before any write, not 0.
        assertNull(storage.getInteger(LocalStorage.PrefKey.ACCUMULATED_QUESTIONS_BETWEEN_ADS))
        storage.edit { putInt(LocalStorage.PrefKey.ACCUMULATED_QUESTIONS_BETWEEN_ADS.getKey(), 0) }
        // After writing 0 the same read gives 0, so zero and unset stay distinct.
        assertEquals(0, storage.getInteger(LocalStorage.PrefKey.ACCUMULATED_QUESTIONS_BETWEEN_ADS))
    }

    @Test
    fun withoutHolderReadsDefaultAndEditsNothing() {
        val storage = storage(false)
        storage.edit { putBoolean(LocalStorage.PrefKey.SOUND_DISABLED.getKey(), true) }
        // Both the helper and the raw file show nothing was written without a holder.
        assertFalse(storage.getBoolean(LocalStorage.PrefKey.SOUND_DISABLED))
        assertFalse(RuntimeEnvironment.getApplication()
            .getSharedPreferences("TQ_PREFS", 0).contains("SoundDisabled"))
    }
}
