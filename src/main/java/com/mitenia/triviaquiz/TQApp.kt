/*
 * Application class that owns one process-wide ViewModelStore, created lazily the first time it is
 * requested, so view models kept there can outlive any single activity. At startup it installs
 * MultiDex on KitKat and older, creates notification channels and registers an observer on the
 * process lifecycle.
 */
package com.mitenia.triviaquiz

import android.os.Build
import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.mitenia.triviaquiz.viewmodels.AppLifecycleObserver

class TQApp : MultiDexApplication(), ViewModelStoreOwner {

    private object StoreFactory : () -> ViewModelStore {
        override fun invoke() = ViewModelStore()
    }

    /**
     * Kept as a Lazy and read through value, so the store is built only on the first
     * getViewModelStore or onTerminate call.
     */
    private val viewModelStore = lazy { StoreFactory() }

    override fun getViewModelStore(): ViewModelStore {
        return viewModelStore.value
    }

    override fun onCreate() {
        super.onCreate()

        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            try {
                MultiDex.install(this)
            } catch (e: Exception) {
                // A failed install is logged and startup continues; a null message is logged as an
                // empty string.
                Log.e("TQApp", e.message ?: "")
            }
        }
        TQFirebaseMessagingService.createNotificationChannels(applicationContext)
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver(applicationContext))
    }

    override fun onTerminate() {
        super.onTerminate()
        // Clears every view model held in the shared store.
        viewModelStore.value.clear()
    }

}
