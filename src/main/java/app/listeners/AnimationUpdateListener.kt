/*
 * Drives several view animations from one update listener: each public constructor fixes the rule,
 * and onAnimationUpdate casts the target back and applies the animator's current value or
 * fraction. Rules 0 and 1 need a Float-valued animator and rules 2 to 4 an Int-valued one, while
 * the answer-button branch uses only the fraction.
 */
package app.listeners

import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import androidx.core.graphics.ColorUtils
import com.mitenia.triviaquiz.GameActivity
import com.mitenia.triviaquiz.fragments.ShopFragment
import com.mitenia.triviaquiz.widgets.AnswerButton
import com.mitenia.triviaquiz.widgets.GameplayItemView
import tally.TenPointTallySublayout
import tally.TimeBonusTallySublayout
import java.util.Locale

/**
 * One listener class serves several animations; rule picks the branch and target must be of the type
 * its constructor paired with that rule.
 */
class AnimationUpdateListener private constructor(private val rule: Int, private val target: Any) :
    AnimatorUpdateListener {

    /**
     * Rules 0 to 4 are matched explicitly; the AnswerButton rule 5 falls to the else branch.
     */
    constructor(target: TimeBonusTallySublayout) : this(4, target)

    constructor(target: TenPointTallySublayout) : this(3, target)

    constructor(target: AnswerButton) : this(5, target)

    constructor(target: GameActivity) : this(0, target)

    constructor(target: List<GameplayItemView>) : this(1, target)

    constructor(target: ShopFragment) : this(2, target)

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (rule) {
            // Scales the activity's timer container evenly on both axes by the animated value.
            0 -> {
                val animatedValue = animation.animatedValue as Float
                with(target as GameActivity) {
                    timerContainer.scaleX = animatedValue
                    timerContainer.scaleY = animatedValue
                }
            }

            // Applies the same alpha to every item in the list, so an empty list does nothing.
            1 -> {
                val animatedValue = animation.animatedValue as Float
                @Suppress("UNCHECKED_CAST")
                for (item in target as List<GameplayItemView>) {
                    item.alpha = animatedValue
                }
            }

            // The coin count is written only while the fragment has a view, so a tick after the
            // view is destroyed is ignored.
            2 -> with(target as ShopFragment) {
                if (view != null) {
                    coinCount.text = (animation.animatedValue as Int).toString()
                }
            }

            // Shows the animated Int as a whole number in the default locale.
            3 -> (target as TenPointTallySublayout).tallyText.text = String.format(
                Locale.getDefault(),
                "%d",
                animation.animatedValue as Int
            )

            4 -> (target as TimeBonusTallySublayout).tallyText.text = String.format(
                Locale.getDefault(),
                "%d",
                animation.animatedValue as Int
            )

            else -> with(target as AnswerButton) {
                // The fraction blends both colours; for example, 0.5 sets the fill halfway between
                // defaultColor and selectionColor and the text halfway between textColor and
                // white.
                val fraction = animation.animatedFraction
                val colour =
                    ColorUtils.blendARGB(defaultColor, selectionColor, fraction)
                val textColour =
                    ColorUtils.blendARGB(textColor, Color.WHITE, fraction)
                // Only a LayerDrawable whose first layer is a GradientDrawable is recoloured; any
                // other background is left unchanged, although the text colour still changes.
                with(background) {
                    (this as? LayerDrawable)
                        ?.getDrawable(0)
                        ?.let { it as? GradientDrawable }
                        ?.setColor(colour)
                }
                setTextColor(textColour)
            }
        }
    }
}
