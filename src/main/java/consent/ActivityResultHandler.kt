package consent

import android.app.Activity
import android.content.Intent
import android.util.Log
import pl.aprilapps.easyphotopicker.EasyImage
import pl.aprilapps.easyphotopicker.MediaFile
import pl.aprilapps.easyphotopicker.MediaSource

/** A screen that picks images with EasyImage: [handle] hands a picker's result to [pickerCallback]. */
interface ActivityResultHandler {
    /** The picker that was opened last: it holds the camera's file, so it handles the result. */
    var imagePicker: EasyImage?

    fun pickerCallback(): ((Array<out MediaFile>, MediaSource) -> Unit)?

    fun setPickerCallback(callback: ((Array<out MediaFile>, MediaSource) -> Unit)?)

    /**
     * EasyImage checks the request code itself and handles only its own results.
     */
    fun handle(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        (imagePicker ?: EasyImage.Builder(activity).build()).handleActivityResult(requestCode, resultCode, data, activity,
            object : EasyImage.Callbacks {
                override fun onMediaFilesPicked(imageFiles: Array<MediaFile>, source: MediaSource) {
                    // With no callback set, the picked files are dropped.
                    pickerCallback()?.invoke(imageFiles, source)
                }

                override fun onImagePickerError(error: Throwable, source: MediaSource) {
                    // Errors are only logged; the callback is not called.
                    Log.e("ActivityResultHandler", error.toString())
                }

                // Cancelling does nothing and does not call the callback.
                override fun onCanceled(source: MediaSource) {}
            })
    }
}
