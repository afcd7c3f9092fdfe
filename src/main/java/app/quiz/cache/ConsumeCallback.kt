package app.quiz.cache

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Bridges a consume result into a suspended caller; the returned token is ignored, only the
 * response code decides success.
 */
internal class ConsumeCallback(private val continuation: Continuation<Outcome<Unit, String>>) : q2.j_2 {
    override fun a(billingResult: q2.h_2, outToken: String) {
        if (billingResult.a == 0)
            continuation.resume(Outcome(Unit, null, null))
        else
            continuation.resume(Outcome(null, billingResult.b, null))
    }
}
