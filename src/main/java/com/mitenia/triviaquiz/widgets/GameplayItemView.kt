/*
 * Shows an inventory item's icon and quantity, dimming and disabling the view when there is
 * nothing to use. init loads the icon resource named by attribute 0 of buttonAttrs through Glide.
 * setItem updates the text, content description, enabled state and alpha. animateIn pops the view
 * in from zero scale.
 */
package com.mitenia.triviaquiz.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.quiz.cache.PeakInterpolator
import com.bumptech.glide.Glide
import com.mitenia.triviaquiz_ao.R
import org.openapitools.client.model.UserInventoryItem
import app.listeners.StyleableIds

class GameplayItemView(context: Context, attributes: AttributeSet?): FrameLayout(context, attributes, 0) {
    // region Properties
    private val itemImage: ImageView
    private val quantityText: TextView
    // endregion

    // region Lifecycle
    init {
        View.inflate(context, R.layout.widget_gameplay_item, this)
        this.itemImage = findViewById(R.id.item_image)
        this.quantityText = findViewById(R.id.item_quantity)

        if (attributes != null) {
            val attrs = context.theme.obtainStyledAttributes(attributes, StyleableIds.buttonAttrs, 0, 0)
            val resourceId = attrs.getResourceId(0, 0)
            Glide.with(itemImage).load(resourceId).into(itemImage)
            attrs.recycle()
        }
    }
    // endregion

    // region Work
    fun animateIn(duration: Long) {
        this.scaleX = 0f
        this.scaleY = 0f
        // ViewPropertyAnimator starts on its own, growing the scale from 0 to 1 along
        // PeakInterpolator's curve.
        this.animate().scaleX(1f).scaleY(1f).setInterpolator(PeakInterpolator()).setDuration(duration)
    }

    fun setItem(item: UserInventoryItem?) {
        // A null item is shown like an empty one: the quantity reads 0, the view is disabled and
        // alpha is 0.5.
        if (item == null) {
            this.itemImage.contentDescription = null
            this.quantityText.text = "0"
            this.isEnabled = false
            this.alpha = 0.5f
            return
        }

        // A missing quantity counts as 0.
        val quantity = item.qty ?: 0
        val name = item.name

        this.itemImage.contentDescription = name?.value
        this.quantityText.text = quantity.toString()
        // Only a positive count enables the view; for example, a quantity of -1 leaves it disabled
        // but at full alpha.
        this.isEnabled = quantity > 0
        // Alpha is lowered for an empty item and raised back to 1 for a stocked one, so a reused
        // view shows the item it holds now.
        if (quantity == 0) {
            this.alpha = 0.5f
        } else {
            this.alpha = 1f
        }
    }
    // endregion
}
