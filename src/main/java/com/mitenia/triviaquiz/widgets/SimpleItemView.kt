/*
 * A vertical, horizontally centred item tile with an image and a quantity label. The image is
 * loaded through Glide from a drawable resource given as an XML attribute at construction.
 * bindItem fills in the quantity.
 */
package com.mitenia.triviaquiz.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.mitenia.triviaquiz_ao.R
import org.openapitools.client.model.UserInventoryItem

class SimpleItemView(context: Context, attributeSet: AttributeSet?): LinearLayout(context, attributeSet, 0) {
    val quantityLabel: TextView
    val itemImage: ImageView

    init {
        View.inflate(context, R.layout.widget_simple_item, this)

        itemImage = findViewById(R.id.item_image)
        quantityLabel = findViewById(R.id.item_quantity)

        gravity = Gravity.CENTER_HORIZONTAL
        orientation = VERTICAL

        attributeSet?.apply {
            context.theme.obtainStyledAttributes(attributeSet, R.styleable.SimpleItemView, 0, 0).apply {
                // Resource id of the styleable's first attribute, or 0 when unset.
                val imgKey = getResourceId(0, 0)
                Glide.with(itemImage).load(imgKey).into(itemImage)
                recycle()
            }
        }
    }

    fun bindItem(item: UserInventoryItem) {
        // A null quantity is shown as "0".
        val quantity = item.qty ?: 0
        // bindItem never changes the drawable; the item's name is only used as the image's content
        // description.
        itemImage.contentDescription = item.name?.value
        quantityLabel.text = quantity.toString()
    }
}
