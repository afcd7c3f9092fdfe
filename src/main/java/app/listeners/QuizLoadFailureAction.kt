/*
 * When invoked, logs the image failure, shows a long toast, sets RESULT_CANCELED and closes the
 * activity.
 */
package app.listeners

import android.app.Activity
import android.util.Log
import android.widget.Toast
import com.mitenia.triviaquiz.GameActivity
import com.mitenia.triviaquiz_ao.R

/**
 * Action for when a quiz image fails to load
 */
class QuizLoadFailureAction(private val activity: GameActivity) :
    () -> Unit {

    override fun invoke() {
        Log.e(GameActivity.TAG, "Failed to load quiz image with Glide")
        Toast.makeText(activity, R.string.err_quiz_loading_failed, Toast.LENGTH_LONG).show()
        // The result is set before finish so the launching screen receives a cancellation.
        activity.setResult(Activity.RESULT_CANCELED)
        activity.finish()
    }
}
