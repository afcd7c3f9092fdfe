package app.quiz.cache

import android.animation.TimeInterpolator

/**
 * At input 0.25: 0.93 - 0.28 × 0.0625 = 0.9125. The curve is symmetric about 0.5.
 */
class ShallowPeakInterpolator : TimeInterpolator {
    /**
     * Output stays between 0.86 at input 0 or 1 and 0.93 at input 0.5, so values never reach 0 or
     * 1.
     */
    override fun getInterpolation(input: Float): Float {
        // Downward parabola: max = 0.93f at input 0.5
        return (-0.27999997f * (input - 0.5f) * (input - 0.5f) + 0.93f)
    }
}
