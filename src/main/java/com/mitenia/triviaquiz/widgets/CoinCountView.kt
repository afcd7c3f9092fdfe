/*
 * Shows a coin price, an optional sale price and an optional plus icon, inflated from
 * widget_coin_count. The icon is shown only when attribute 0 of iconAttrs is true. setPrice
 * strikes through the regular price when a non-empty sale price is given, and clears the strike
 * and the sale text otherwise.
 */
package com.mitenia.triviaquiz.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.mitenia.triviaquiz_ao.R
import app.listeners.StyleableIds

class CoinCountView(context: Context, attributes: AttributeSet?): ConstraintLayout(context, attributes, 0) {
    // region Properties
    val label: TextView
    val saleLabel: TextView
    // endregion

    // region Lifecycle
    init {
        inflate(context, R.layout.widget_coin_count, this)
        label = findViewById(R.id.coin_count_label)
        saleLabel = findViewById(R.id.coin_count_sale_label)
        val plusIcon = findViewById<ImageView>(R.id.count_plus_icon)

        if (attributes != null) {
            val attrs = context.theme.obtainStyledAttributes(attributes, StyleableIds.iconAttrs, 0, 0)
            // A missing attribute defaults to false, which hides the icon with GONE.
            plusIcon.visibility = if (attrs.getBoolean(0, false)) View.VISIBLE else View.GONE
            attrs.recycle()
        }
    }
    // endregion

    // region Manipulate
    fun setIsReddened(isReddened: Boolean) {
        label.setTextColor(if (isReddened) Color.RED else Color.BLACK)
    }

    fun setPrice(price: CharSequence?, sale: CharSequence?) {
        // A null price shows the em dash string.
        label.text = price ?: resources.getString(R.string.em_dash)
        // An empty sale string is treated like null.
        if (sale != null && sale.isNotEmpty()) {
            label.paint.isStrikeThruText = true
            saleLabel.text = sale
        } else {
            label.paint.isStrikeThruText = false
            saleLabel.text = ""
        }
    }
    // endregion
}
