package app.quiz.cache

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Bridges an acknowledge result into a suspended caller; code 0 becomes success, anything else
 * carries the result's message.
 */
internal class AcknowledgeCallback(private val continuation: Continuation<Outcome<Unit, String>>) : q2.b_2 {
    override fun a(billingResult: q2.h_2) {
        if (billingResult.a == 0)
            continuation.resume(Outcome(Unit, null, null))
        else
            continuation.resume(Outcome(null, billingResult.b, null))
    }
}
