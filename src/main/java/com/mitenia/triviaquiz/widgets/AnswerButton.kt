/*
 * An answer button whose background is a two-layer drawable: a rounded white base, with a
 * foreground layer inset by the padding whose color is animated. reset builds that layer stack, so
 * it has to run before either animate method. Those methods look up layer 1 of a LayerDrawable and
 * skip setting its start color if the background is anything else, though the animator still runs.
 * select disables the button, stores the activated color in currentColor and animates to it. The
 * animate methods start from currentColor when selected and from white otherwise, and
 * ColorTransitionListener applies each frame.
 */
package com.mitenia.triviaquiz.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import com.mitenia.triviaquiz_ao.R
import listeners.ColorTransitionListener

class AnswerButton(context: Context, attributes: AttributeSet?): AppCompatButton(context, attributes, 0) {
    private var selected = false
    val selectionColor = ResourcesCompat.getColor(context.resources, R.color.answer_selection_orange, null)
    val defaultColor = Color.WHITE
    val correctColor = ResourcesCompat.getColor(context.resources, R.color.quizCorrectnessGreen, null)
    val incorrectColor = ResourcesCompat.getColor(context.resources, R.color.quizIncorrectnessRed, null)
    val textColor = Color.BLACK
    /**
     * This is 8dp in pixels; at density 2 it is 16px.
     */
    val cornerRadius = context.resources.displayMetrics.density * 8f
    /**
     * This is 4dp, truncated to whole pixels; at density 1.5 it is 6px.
     */
    val padding = (context.resources.displayMetrics.density * 4f).toInt()
    /**
     * Holds the color set by select, and reset sets it back to white.
     */
    private var currentColor = Color.WHITE

    // region Lifecycle
    init {
        setPadding(padding, padding, padding, padding)
    }
    // endregion

    // region Manipulate
    fun animateColorTransition(duration: Long) {
        val drawable = background as? LayerDrawable
        val foregroundDrawable = drawable?.getDrawable(1) as? GradientDrawable
        val colorFrom = if (selected) { currentColor } else { defaultColor }
        foregroundDrawable?.setColor(colorFrom)
        ValueAnimator.ofFloat(0f, 1f).apply {
            setDuration(duration)
            // The final argument, 1 here and 0 in the reverse method, is the only difference
            // between the two animations.
            addUpdateListener(ColorTransitionListener(colorFrom, this@AnswerButton, 1))
            start()
        }
    }

    fun animateColorTransitionReverse(duration: Long) {
        val drawable = background as? LayerDrawable
        val foregroundDrawable = drawable?.getDrawable(1) as? GradientDrawable
        val colorFrom = if (selected) { currentColor } else { defaultColor }
        foregroundDrawable?.setColor(colorFrom)
        ValueAnimator.ofFloat(0f, 1f).apply {
            setDuration(duration)
            addUpdateListener(ColorTransitionListener(colorFrom, this@AnswerButton, 0))
            start()
        }
    }

    fun reset() {
        this.setTextColor(this.textColor)
        ViewCompat.setBackgroundTintList(this, null)
        // Eight values give one x and one y radius for each of the four corners.
        val corners = Array(8){cornerRadius}.toFloatArray()
        val newBackgroundDrawable = GradientDrawable()
        newBackgroundDrawable.shape = GradientDrawable.RECTANGLE
        newBackgroundDrawable.setColor(defaultColor)
        newBackgroundDrawable.cornerRadii = corners

        val newForegroundDrawable = GradientDrawable()
        newForegroundDrawable.shape = GradientDrawable.RECTANGLE
        newForegroundDrawable.setColor(Color.TRANSPARENT)
        newForegroundDrawable.cornerRadii = corners

        val drawables = arrayOf<Drawable>(newBackgroundDrawable, newForegroundDrawable)
        LayerDrawable(drawables).also {
            // Insetting the foreground leaves a padding-wide rim of the white base showing around
            // it.
            it.setLayerInset(1, padding, padding, padding, padding)
            this.background = it
        }
        selected = false
        currentColor = defaultColor
    }

    fun select(duration: Long) {
        // Disabled before animating, so the button cannot be picked again until something
        // re-enables it.
        this.isEnabled = false
        // Selection shows the activated blue, not the orange selectionColor property.
        val activatedColor = ResourcesCompat
            .getColor(resources, R.color.item_activated_blue, null)
        this.selected = true
        this.currentColor = activatedColor
        ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration
            addUpdateListener(ColorTransitionListener(this@AnswerButton, activatedColor))
            start()
        }
    }
    // endregion
}
