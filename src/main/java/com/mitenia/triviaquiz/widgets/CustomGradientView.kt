/*
 * Draws one circle with paint, centered at (radius, radius) so it touches the top and left edges;
 * for example, radius 50 fills a 100 by 100 box.
 */
package com.mitenia.triviaquiz.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class CustomGradientView(context: Context, attributes: AttributeSet?): View(context, attributes, 0) {
    var paint = Paint()
    var radius = 1f

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.drawCircle(radius, radius, radius, paint)
    }
}
