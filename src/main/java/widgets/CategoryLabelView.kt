/*
 * Inflates its one-line layout into itself and keeps that layout's text view, whose text setLabel
 * replaces.
 */
package widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.mitenia.triviaquiz_ao.R

/**
 * One ticked line of a list of what a purchase includes.
 */
class CategoryLabelView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    LinearLayout(context, attributeSet, 0) {
    private val label: TextView

    /**
     * Inflating comes before the lookup, because the label view exists only once the layout is
     * inflated.
     */
    init {
        View.inflate(context, R.layout.widget_category_label, this)
        label = findViewById(R.id.category_label)
    }

    /**
     * Only the text can change; everything else about the line is fixed by the inflated layout.
     */
    fun setLabel(text: CharSequence) {
        label.text = text
    }
}
