package app.quiz.ui

import android.util.Log
import l5.k_2

class AdLoadCallback(
    private val onLoaded: (t5.a_2) -> Unit,
    private val onFailed: (k_2) -> Unit
) : t5.b_2() {

    /**
     * Loaded ads go straight to the caller.
     */
    override fun b(ad: t5.a_2) = onLoaded(ad)

    /**
     * Failures are logged before the caller is told.
     */
    override fun a(error: k_2) {
        Log.e("AD_LOAD", "Failed with error: $error")
        onFailed(error)
    }

}
