/*
 * Turns the billing library's acknowledge callback into a coroutine result: the suspended caller
 * is resumed once, with (Unit, null) on success or (null, debugMessage) on failure.
 */
package app.quiz.cache

import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class AcknowledgeCallback(private val continuation: Continuation<Pair<Unit?, String?>>) : AcknowledgePurchaseResponseListener {
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        // Response code 0 is the library's OK code.
        if (billingResult.responseCode == 0)
            continuation.resume(Pair(Unit, null))
        else
            continuation.resume(Pair(null, billingResult.debugMessage))
    }
}
