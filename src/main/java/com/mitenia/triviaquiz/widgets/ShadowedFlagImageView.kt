/*
 * A frame that holds an inflated flag image and loads a circle-cropped flag from a URL into it
 * with Glide. The whole frame's visibility is driven by the outcome of each load.
 */
package com.mitenia.triviaquiz.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.mitenia.triviaquiz_ao.R
import ga.VisibilityRequestListener

/**
 * Image view that shows a flag with a shadow.
 */
class ShadowedFlagImageView(context: Context, attributeSet: AttributeSet?): FrameLayout(context, attributeSet, 0) {
    /**
     * Public so callers can set a drawable on the image directly without going through setFlag.
     */
    val flagImage: ImageView

    init {
        View.inflate(context, R.layout.widget_shadowed_flag_image, this)
        flagImage = findViewById(R.id.flag_image)
    }

    fun setFlag(flagUrl: String?, hideWhenInvalid: Boolean) {
        // Decides what a null URL or a failed load leaves: INVISIBLE when hideWhenInvalid is true,
        // VISIBLE otherwise.
        val inActiveVisibility = if (hideWhenInvalid) View.INVISIBLE else View.VISIBLE
        if (flagUrl == null) {
            visibility = inActiveVisibility
            return
        }

        // Hiding before the request starts keeps the previous flag or an empty frame from showing
        // while loading.
        visibility = View.INVISIBLE

        // Stays hidden until the image has loaded; on failure falls back to the inactive visibility.
        Glide.with(this)
                .asDrawable()
                .load(flagUrl)
                .apply(RequestOptions.circleCropTransform())
                .transition(DrawableTransitionOptions.withCrossFade(200))
                .listener(VisibilityRequestListener({ visibility = inActiveVisibility }, { visibility = View.VISIBLE }))
                .into(flagImage)
    }
}
