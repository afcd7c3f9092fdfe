package app.quiz.cache

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * TypefaceSpan is a [MetricAffectingSpan] that changes the typeface of the contents of text view.
 *
 * @property typeface Font corresponding to the typeface to span
 */
internal class TypefaceSpan(private val typeface: Typeface)
    : MetricAffectingSpan() {
    /**
     * Setting the typeface in both draw and measure keeps text width consistent with what is
     * drawn.
     */
    override fun updateDrawState(paint: TextPaint) {
        paint.typeface = typeface
    }

    override fun updateMeasureState(paint: TextPaint) {
        paint.typeface = typeface
    }
}
