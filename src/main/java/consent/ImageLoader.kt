package consent

import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

/** Loads images into views with Glide. */
object ImageLoader {
    /** Whether [uri] names a file on this device rather than one on a server. */
    fun isLocalUri(uri: String): Boolean = Uri.parse(uri).scheme in setOf("file", "content", "android.resource")

    /** Loads [url] at [width] x [height] with [options]; [onReady] or [onFail] tells how it went. */
    fun loadImage(
        view: ImageView,
        url: String?,
        width: Int,
        height: Int,
        options: RequestOptions,
        onReady: () -> Unit = {},
        onFail: () -> Unit = {},
        crossFade: Boolean = false
    ) {
        var request = Glide.with(view).asDrawable().load(url).apply(options).override(width, height)
        if (crossFade) request = request.transition(DrawableTransitionOptions.withCrossFade(200))
        request.listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                onFail()
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                onReady()
                return false
            }
        }).into(view)
    }
}
