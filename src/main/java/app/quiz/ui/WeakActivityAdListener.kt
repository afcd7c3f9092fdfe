package app.quiz.ui

import android.app.Activity
import android.util.Log
import java.lang.ref.WeakReference
import l5.k_2

class WeakActivityAdListener(
    private val activityRef: WeakReference<Activity>,
    private val failureListener: (Activity, k_2) -> Unit
) : l5.b_2() {

    override fun c(error: k_2) {
        Log.e("AD_LOAD", "Failed with error: $error")
        // If the activity has already been collected, the error is logged but the listener is
        // never called.
        failureListener(activityRef.get() ?: return, error)
    }

}
