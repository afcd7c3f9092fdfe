/*
 * A horizontal section heading that inflates its layout, centres its children vertically, pads
 * every side by form_spacing_small, and takes its label text from a string resource given in XML.
 */
package com.mitenia.triviaquiz.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.mitenia.triviaquiz_ao.R

/**
 * View showing a section heading.
 */
class SectionDividerView(context: Context, attributeSet: AttributeSet?): LinearLayout(context, attributeSet, 0) {
    init {
        View.inflate(context, R.layout.widget_section_divider, this)

        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = resources.getDimensionPixelSize(R.dimen.form_spacing_small)
        setPadding(padding, padding, padding, padding)

        // Without an attribute set the label keeps the text from the layout.
        attributeSet?.apply {
            val label = findViewById<TextView>(R.id.label)

            context.obtainStyledAttributes(attributeSet, R.styleable.SectionDividerView).apply {
                // A resource id of 0 means the attribute was not set, so the label is left as it
                // is.
                getResourceId(0, 0).takeIf { it != 0 }?.let { label.setText(it) }
            }.recycle()
        }
    }
}
