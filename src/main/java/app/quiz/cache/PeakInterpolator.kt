package app.quiz.cache

import android.animation.TimeInterpolator

/** Rises from 1 to a peak of 1.3 at the midpoint and falls back to 1 along a parabola. */
internal class PeakInterpolator : TimeInterpolator {
    override fun getInterpolation(input:Float): Float {
        val centered = input - .5f
        // At input 0 or 1 centered is ±0.5, giving -1.2×0.25+1.3 = 1.0; at 0.5 it gives 1.3.
        return -1.1999998f * centered * centered + 1.3f
    }
}
