package com.mitenia.triviaquiz.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.mitenia.triviaquiz_ao.R

/**
 * A user's picture, cropped to a circle; the empty profile picture stands in while there is none.
 */
open class ProfileImageThumbView(context: Context, attributeSet: AttributeSet?) :
    AppCompatImageView(context, attributeSet, 0) {

    constructor(context: Context) : this(context, null)

    init {
        // Shown until setPictureUrl is first called.
        setImageResource(R.drawable.empty_profile)
    }

    fun setPictureUrl(url: String?) {
        Glide.with(this)
            .load(url?.takeIf { it.isNotEmpty() })
            .apply(RequestOptions.circleCropTransform())
            .placeholder(R.drawable.empty_profile)
            .error(R.drawable.empty_profile)
            .into(this)
    }
}
