/*
 * Resumes a suspended consume request once the billing library answers: (Unit, null) when the
 * result succeeds, otherwise (null, debugMessage) for the caller to report.
 */
package app.quiz.cache

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeResponseListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ConsumeCallback(private val continuation: Continuation<Pair<Unit?, String?>>) : ConsumeResponseListener {
    override fun onConsumeResponse(billingResult: BillingResult, outToken: String) {
        // Response code 0 is the library's OK code.
        if (billingResult.responseCode == 0)
            continuation.resume(Pair(Unit, null))
        else
            continuation.resume(Pair(null, billingResult.debugMessage))
    }
}
