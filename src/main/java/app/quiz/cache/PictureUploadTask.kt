/*
 * Uploads an image from a content or file Uri to a URL with an HTTP PUT in an AsyncTask and shows
 * progress on a ProfilePictureView. The constructor runs on the creating thread: it fades in the
 * view's loading overlay and resets its progress bar. doInBackground streams the bytes in 1 KB
 * chunks and posts fractional progress to the view. onPostExecute fades the overlay out and then
 * calls onSuccess or onFailure. The view is held weakly, so once it is gone progress updates and
 * the fade-out are skipped, but the callbacks still run.
 */
package app.quiz.cache

import android.content.ContentResolver
import android.net.Uri
import android.os.AsyncTask
import app.listeners.ViewUpdateRunnable
import app.quiz.ui.ViewAnimations
import com.mitenia.triviaquiz.widgets.ProfilePictureView
import com.mitenia.triviaquiz_ao.R
import consent.ApiError
import consent.MessageError
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.lang.ref.WeakReference

class PictureUploadTask(private val url: String, private var imageUri: Uri, view: ProfilePictureView, private val onSuccess: () -> Unit, private val onFailure: (ApiError) -> Unit) :
    AsyncTask<Void, Void, Boolean>() {
    /**
     * Held weakly so the task does not keep the view alive; every use checks get() for null.
     */
    private val viewRef: WeakReference<ProfilePictureView> =
        WeakReference(view)
    private val contentResolver: ContentResolver?
    private val failureMessage: String
    /**
     * Written on the background thread before a false return and read in onPostExecute, which
     * falls back to the uploading-failed string when it is null.
     */
    private var errorMessage: String? = null

    init {
        this.contentResolver = view.context.contentResolver
        this.failureMessage =
            view.resources.getString(R.string.err_picture_reading_failed)

        ViewAnimations.fadeIn(view.loadingOverlay)
        view.progressBar.progress = 0
    }

    override fun doInBackground(vararg params: Void?): Boolean {
        try {
            if (this.contentResolver == null) {
                this.errorMessage = this.failureMessage
                return false
            }

            val connection = URL(this.url).openConnection() as HttpURLConnection

            connection.doOutput = true
            connection.requestMethod = "PUT"

            val connectionStream: OutputStream = connection.outputStream
            val outputStream = BufferedOutputStream(connectionStream)
            // A null stream returns false without setting errorMessage, so onFailure gets the
            // generic uploading-failed message.
            val inputStream = this.contentResolver.openInputStream(
                this.imageUri
            ) ?: return false

            val bufferedInputStream = BufferedInputStream(inputStream)
            var writtenBytes = 0
            var length = 0

            // For content URIs available() is only an estimate and may be 0; with a length of 0 no
            // progress is posted.
            if (this.imageUri.scheme == ContentResolver.SCHEME_CONTENT) length =
                inputStream.available()
            else if (this.imageUri.scheme == ContentResolver.SCHEME_FILE)
                length = File(this.imageUri.path!!).length().toInt()

            val buffer = ByteArray(1024)
            var read: Int

            do {
                read = bufferedInputStream.read(buffer)

                if (read > 0) {
                    outputStream.write(buffer, 0, read)

                    writtenBytes += read

                    // The progress value is a fraction: for example, 3072 bytes written of 10240
                    // gives 0.3.
                    val view = if (length > 0) this.viewRef.get() else null

                    view?.post(
                        ViewUpdateRunnable(
                            view, (writtenBytes.toFloat() / length.toFloat())
                        )
                    )
                }
            } while (read > 0)

            outputStream.flush()
            outputStream.close()
            bufferedInputStream.close()

            // Only HTTP 200 counts as success, so codes such as 201 or 204 also return false.
            return (connection.responseCode == HttpURLConnection.HTTP_OK).also { connection.disconnect() }
        } catch (e: Exception) {
            this.errorMessage = "Error $e"
            return false
        }
    }

    override fun onPostExecute(result: Boolean) {
        val view = this.viewRef.get()

        view?.let { ViewAnimations.fadeOut(it.loadingOverlay) }

        if (result) onSuccess() else
            onFailure(MessageError(errorMessage ?: view?.resources?.getString(R.string.err_picture_uploading_failed) ?: ""))
    }

    companion object {
        const val SUCCESS_CODE: Int = 0
    }
}
