/*
 * Draws text with an outline and a stacked depth. onDraw first paints the text as a stroke in
 * outlineColor. It repeats that stroke, shifted down one pixel for each depth step, and then fills
 * the text in its own color on top. init reads the outline color, stroke width and depth from
 * attributes 1, 2 and 0 of primaryAttrs. setText may insert spacing on older API levels.
 */
package com.mitenia.triviaquiz.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import app.listeners.StyleableIds

class BlockTextView(context: Context, attributes: AttributeSet?): AppCompatTextView(context, attributes, 0) {
    var outlineColor: Int = Color.BLACK
    var strokeWidth: Float = 1f
    var depth: Int = 0

    init {
        if (attributes != null) {
            val attrs = context.obtainStyledAttributes(attributes, StyleableIds.primaryAttrs)
            outlineColor = attrs.getColor(1, this.currentTextColor)
            // The default stroke is 1dp expressed in pixels.
            strokeWidth = attrs.getDimension(2, resources.displayMetrics.density)
            // Depth is a dimension truncated to an int, and it sets how many 1px-shifted copies of
            // the outline are drawn.
            depth = attrs.getDimension(0, 0f).toInt()
            attrs.recycle()
        }
    }

    /**
     * Both arguments are color resource ids, not color values.
     */
    fun setColors(foregroundColor: Int, rimColor: Int) {
        this.setTextColor(ResourcesCompat.getColor(resources, foregroundColor, null))
        this.outlineColor = ResourcesCompat.getColor(resources, rimColor, null)
    }

    override fun onDraw(canvas: Canvas?) {
        // The fill color is saved here because setTextColor just below overwrites it with the
        // outline color.
        val currentTextColor = this.textColors.defaultColor
        this.setTextColor(outlineColor)
        this.paint.strokeWidth = strokeWidth
        this.paint.style = Paint.Style.STROKE
        super.onDraw(canvas)
        // Saving and restoring the canvas keeps the downward shifts from moving the final fill
        // pass.
        canvas?.save()
        var count = 0
        while (count < depth) {
            canvas?.translate(0f, 1f)
            super.onDraw(canvas)
            count++
        }
        canvas?.restore()

        this.setTextColor(currentTextColor)
        // The paint is reset to a zero-width fill so other drawing is not left in stroke mode.
        this.paint.strokeWidth = 0f
        this.paint.style = Paint.Style.FILL
        super.onDraw(canvas)
    }

    // On API 19 and 20, a six-per-em space is put between the characters,
    // except after a backslash.
    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        val handledBuild = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
        if (!handledBuild || text == null) {
            super.setText(text, type)
            return
        }

        // For example, "ab\c" becomes a, space, b, space, \, c, since there is no space after the
        // backslash or after the last character.
        val separatedText = buildString {
            for (i in text.indices) {
                val c = text[i]
                append(c)
                if (i < text.length - 1 && c != '\\') {
                    append('\u2006')
                }
            }
        }

        super.setText(separatedText, type)
    }
}
