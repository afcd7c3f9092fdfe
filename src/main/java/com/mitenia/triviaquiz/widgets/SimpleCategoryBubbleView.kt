/*
 * A bubble showing a category's name and image, with a radial halo drawn by a CustomGradientView
 * behind it. bindCategory fills in the content. setBlurGradient builds the halo's paint from the
 * separation and diameter. setInnerMargins insets the image and name from the bubble's edge.
 */
package com.mitenia.triviaquiz.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import consent.ImageLoader
import com.bumptech.glide.request.RequestOptions
import com.mitenia.triviaquiz_ao.R
import org.openapitools.client.model.QuizCategory

/**
 * View showing a categories name and image within a bubble.
 */
class SimpleCategoryBubbleView(context: Context, attributeSet: AttributeSet?): FrameLayout(context, attributeSet, 0) {
    val categoryImage: ImageView
    val categoryName: TextView
    val blurView: CustomGradientView

    init {
        View.inflate(context, R.layout.widget_simple_category_bubble, this)
        blurView = findViewById(R.id.blur_around_bubble)
        categoryImage = findViewById(R.id.category_image)
        categoryName = findViewById(R.id.category_name)
    }

    /**
     * The imageParent parameter is not read.
     */
    fun bindCategory(category: QuizCategory, bubbleDiameter: Int, imageParent: ViewGroup) {
        // The image is requested as a bubbleDiameter square and circle-cropped.
        ImageLoader.loadImage(categoryImage, category.imageUrl, bubbleDiameter, bubbleDiameter, RequestOptions.circleCropTransform())

        categoryName.text = category.name
    }

    fun setBlurGradient(separation: Int, diameter: Int) {
        val radius = diameter / 2f
        val edgeColor = ResourcesCompat.getColor(resources, R.color.blackAlpha20, null)
        // The edge colour is solid from the centre out to 1 − 2·separation/diameter, then fades to
        // transparent at the rim. For diameter 200 and separation 20 the stop is 0.8, so the
        // colour is solid to radius 80 and fades over the last 20 px.
        val colourPoints = listOf(
            Pair(edgeColor, 0f),
            Pair(edgeColor, 1f - ((separation * 2) / diameter.toFloat())),
            Pair(Color.TRANSPARENT, 1f)
        )
        val colours = colourPoints.map { it.first }.toIntArray()
        val positions = colourPoints.map { it.second }.toFloatArray()
        blurView.paint = Paint().apply {
            isDither = true
            // Centred at (radius, radius) with the same radius as the view. CLAMP repeats the
            // transparent end colour outside the circle.
            shader = RadialGradient(radius, radius, diameter / 2f, colours, positions, Shader.TileMode.CLAMP)
        }
        blurView.radius = radius
    }

    /**
     * Applies the same margin on all four sides of both the image and the name.
     */
    fun setInnerMargins(size: Int) {
        arrayOf<View>(categoryImage, categoryName).forEach { view ->
            val params = view.layoutParams as? ViewGroup.MarginLayoutParams
                ?: LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            params.setMargins(size, size, size, size)
            view.layoutParams = params
        }
    }
}
