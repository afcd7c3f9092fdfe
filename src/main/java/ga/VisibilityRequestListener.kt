package ga

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Runs onFailed when an image fails to load and onReady when it has loaded, so a view can show or
 * hide itself with the result.
 */
class VisibilityRequestListener(
    private val onFailed: () -> Unit,
    private val onReady: () -> Unit
) : RequestListener<Drawable> {

    /**
     * Called once for each failed request; e may be null.
     */
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean
    ): Boolean {
        onFailed()
        // Returning false lets Glide still hand the error drawable to the target.
        return false
    }

    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        onReady()
        // Returning false lets Glide still set the loaded drawable on the target.
        return false
    }
}
