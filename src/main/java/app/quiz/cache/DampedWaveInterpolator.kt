/*
 * Produces an animation curve that oscillates around 1 with shrinking swings.
 */
package app.quiz.cache

import android.animation.TimeInterpolator
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.pow

/** Damped oscillation that settles at 1. */
internal class DampedWaveInterpolator : TimeInterpolator {
    override fun getInterpolation(input: Float): Float {
        val decay = 7.0
        val freq = 1.75
        // Input 0 gives 1 − 1.05 = −0.05; at input 1, cos(3.5π) = 0, so the result is exactly 1.
        return (1 - cos(PI * 2 * freq * input.toDouble().pow(3.0 / 2))
                * ((exp(-decay * input)) + 0.05)).toFloat()
    }
}
