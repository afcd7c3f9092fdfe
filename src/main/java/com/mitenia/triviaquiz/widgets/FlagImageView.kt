/*
 * Loads a flag from a URL into a circle-cropped ImageView with Glide and a 200 ms crossfade. The
 * whole view stays invisible until the request listener reports back. The hidden argument picks
 * the visibility used when there is no URL, and that same visibility is given to one of the
 * listener's two callbacks, while the other makes the view visible.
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

class FlagImageView(context: Context, attributes: AttributeSet?): FrameLayout(context, attributes, 0) {
    val flagImage: ImageView

    init {
        inflate(context, R.layout.widget_flag_image, this)
        flagImage = findViewById(R.id.flag_image)
    }

    fun setFlag(url: String?, hidden: Boolean) {
        // INVISIBLE keeps the flag's layout space, unlike GONE.
        val inactiveVisibility = if (hidden) View.INVISIBLE else View.VISIBLE
        if (url == null) {
            visibility = inactiveVisibility
            return
        }

        // The view is hidden while loading, and only a listener callback changes it afterwards.
        visibility = View.INVISIBLE
        Glide.with(this).asDrawable().load(url).apply(RequestOptions.circleCropTransform())
                .transition(DrawableTransitionOptions.withCrossFade(200))
                .listener(VisibilityRequestListener(
                        {visibility = inactiveVisibility},
                        {visibility = View.VISIBLE})
                ).into(flagImage)
    }

}
