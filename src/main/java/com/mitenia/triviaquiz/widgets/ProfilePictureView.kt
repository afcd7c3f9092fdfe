/*
 * Shows a circle-cropped profile picture in an image button, with a camera-plus button over it,
 * and exposes a progress bar and a loading overlay to callers. The first styleable attribute, read
 * once at construction, decides whether the camera button shows. Both buttons share one click
 * listener. setPictureUri takes one of three paths: a placeholder drawable for null, ImageLoader
 * for URIs it reports as local, and Glide for any other URI. lastPictureUri is the only state kept
 * between calls.
 */
package com.mitenia.triviaquiz.widgets

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import consent.ImageLoader
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.mitenia.triviaquiz_ao.R

class ProfilePictureView(context: Context, attributeSet: AttributeSet?): ConstraintLayout(context, attributeSet, 0) {
    private val pictureButton: ImageButton
    private val cameraPlusButton: ImageButton
    @JvmField
    val progressBar: ProgressBar
    val loadingOverlay: ViewGroup
    /**
     * String form of the last local URI that finished loading; it lets a repeat call with the same
     * local URI be skipped, until another picture is set.
     */
    private var lastPictureUri: String? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_profile_picture_view, this, true)

        pictureButton = findViewById(R.id.profile_picture_rounded)
        cameraPlusButton = findViewById(R.id.camera_plus_icon)
        progressBar = findViewById(R.id.progress_meter)
        loadingOverlay = findViewById(R.id.loading_overlay)

        var showCameraButton = true
        context.obtainStyledAttributes(attributeSet, R.styleable.ProfilePictureView).apply {
            // Index 0 is the styleable's first attribute; the default of true shows the button
            // when the attribute is absent or attributeSet is null.
            showCameraButton = getBoolean(0, true)
        }.recycle()
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        cameraPlusButton.visibility = if (showCameraButton) View.VISIBLE else View.INVISIBLE
    }

    /**
     * A tap on either the picture or the camera icon reaches the same listener; this view itself
     * is given none.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        pictureButton.setOnClickListener(listener)
        cameraPlusButton.setOnClickListener(listener)
    }

    fun setPictureUri(uri: Uri?) {
        if (uri == null) {
            // Clearing the stored URI means a later local URI loads again even if it was shown
            // before.
            lastPictureUri = null
            Glide.with(pictureButton)
                .load(R.drawable.empty_profile)
                .apply(RequestOptions.circleCropTransform())
                .into(pictureButton)
        }
        else {
            val imageUri = uri.toString()
            if (ImageLoader.isLocalUri(imageUri)) {
                // lastPictureUri is only written from the lambda passed to loadImage, so a load
                // still in flight or never finished does not block a repeat call.
                if (lastPictureUri == uri.toString()) return

                // The local width shadows the View's width. Before layout the View's width is 0,
                // so a quarter of the screen is used instead: a 1080 px wide screen requests a
                // 270×270 image.
                val width = if(width > 0) width else resources.displayMetrics.widthPixels / 4
                val height = width
                ImageLoader.loadImage(pictureButton, uri.toString(), width, height, RequestOptions.circleCropTransform(), { lastPictureUri = uri.toString() }, {}, true)
            }
            else {
                // Remote URIs are not tracked, so each call reloads, showing empty_profile until
                // the image arrives.
                lastPictureUri = null
                Glide.with(pictureButton)
                    .asDrawable()
                    .load(uri)
                    .placeholder(R.drawable.empty_profile)
                    .apply(RequestOptions.circleCropTransform())
                    .into(pictureButton)
            }
        }
    }
}
