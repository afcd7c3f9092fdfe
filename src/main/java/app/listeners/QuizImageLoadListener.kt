/*
 * Listens to the quiz image load through Glide. Success and failure both call onQuizImageReady and
 * log QUIZ_COMPLETED, so the quiz goes on whether or not the image arrived.
 */
package app.listeners

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.mitenia.triviaquiz.GameActivity
import com.mitenia.triviaquiz.traits.AnalyticsEvent

class QuizImageLoadListener(private val activity: GameActivity) :
    RequestListener<Drawable> {

    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        GameActivity.onQuizImageReady(activity)
        AnalyticsEvent.QUIZ_COMPLETED.log(activity.eventLogger)
        // Returning false lets Glide go on to set the drawable on its target.
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean
    ): Boolean {
        GameActivity.onQuizImageReady(activity)
        AnalyticsEvent.QUIZ_COMPLETED.log(activity.eventLogger)
        // Returning false leaves Glide's own failure handling on the target in place.
        return false
    }
}
