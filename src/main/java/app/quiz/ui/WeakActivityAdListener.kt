/*
 * Reports banner load failures to a callback along with the activity, holding the activity only
 * weakly so the listener does not keep it reachable.
 */
package app.quiz.ui

import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import java.lang.ref.WeakReference

class WeakActivityAdListener(
    private val activityRef: WeakReference<Activity>,
    private val failureListener: (Activity, LoadAdError) -> Unit
) : AdListener() {

    override fun onAdFailedToLoad(error: LoadAdError) {
        Log.e("AD_LOAD", "Failed with error: $error")
        // If the activity is gone, the callback is skipped and the error is only logged.
        failureListener(activityRef.get() ?: return, error)
    }

}
