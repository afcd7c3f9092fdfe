package listeners

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import androidx.core.graphics.ColorUtils
import com.mitenia.triviaquiz.widgets.AnswerButton

/**
 * Recolours an answer button's inset foreground as an animation runs: from its default colour to a
 * selection colour, or from the colour it shows to the right (direction 1) or wrong (direction 0)
 * answer colour. The text turns white along the way.
 */
class ColorTransitionListener private constructor(
    private val button: AnswerButton,
    private val colorFrom: Int,
    private val colorTo: Int,
) : ValueAnimator.AnimatorUpdateListener {

    /**
     * Any direction but 1 blends toward the wrong-answer colour.
     */
    constructor(colorFrom: Int, button: AnswerButton, direction: Int) :
        this(button, colorFrom, if (direction == 1) button.correctColor else button.incorrectColor)

    constructor(button: AnswerButton, selectionColor: Int) : this(button, button.defaultColor, selectionColor)

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // animatedFraction already has the interpolator applied: 0.5 gives the colour halfway
        // between.
        val fraction = animation.animatedFraction
        // Only layer 1 of the background is recoloured. A background that is not a LayerDrawable
        // holding a GradientDrawable there leaves only the text changing.
        val foreground = (button.background as? LayerDrawable)?.getDrawable(1) as? GradientDrawable
        foreground?.setColor(ColorUtils.blendARGB(colorFrom, colorTo, fraction))
        button.setTextColor(ColorUtils.blendARGB(button.textColor, Color.WHITE, fraction))
    }
}
