/*
 * Turns startActivityForResult into a suspend call: launchForResult stores the continuation under
 * its request code, and onActivityResult resumes it and drops the entry. If no activity is
 * attached, it returns null without starting anything.
 */
package app.listeners

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

open class ActivityResultFragment : Fragment() {
    private val pendingResults = mutableMapOf<Int, Continuation<Intent?>>()

    /**
     * A second launch with the same request code replaces the continuation stored for that code.
     */
    suspend fun launchForResult(intent: Intent, requestCode: Int) = activity?.let {
        suspendCoroutine { cont: Continuation<Intent?> ->
            pendingResults[requestCode] = cont
            startActivityForResult(intent, requestCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (pendingResults.containsKey(requestCode)) {
            // The caller gets the data only for RESULT_OK with non-null data; cancellation or a
            // missing intent resumes with null.
            val result = if (data != null && resultCode == Activity.RESULT_OK) data else null
            pendingResults[requestCode]?.resume(result)
            pendingResults.remove(requestCode)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
