/*
 * Stand-in for EasyImage 3.x (com.github.jkwiecien:EasyImage, not served here). Only the members
 * the program calls. It opens the gallery or the camera app for a fragment, and its
 * handleActivityResult hands back the picture as a file in the app's cache (copied from the
 * gallery, or written there by the camera through EasyImageFileProvider).
 */
package pl.aprilapps.easyphotopicker

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import java.io.File
import java.util.UUID

enum class MediaSource { GALLERY, CAMERA_IMAGE }

class MediaFile(val uri: Uri, val file: File)

class EasyImage private constructor(private val context: Context, private val allowMultiple: Boolean) {
    private var cameraFile: File? = null

    interface Callbacks {
        fun onImagePickerError(error: Throwable, source: MediaSource)
        fun onMediaFilesPicked(imageFiles: Array<MediaFile>, source: MediaSource)
        fun onCanceled(source: MediaSource)
    }

    class Builder(private val context: Context) {
        private var allowMultiple = false
        private var copyImagesToPublicGalleryFolder = false
        fun allowMultiple(allow: Boolean) = apply { allowMultiple = allow }
        /** Pictures stay in the app's cache here; nothing is copied to the public gallery. */
        fun setCopyImagesToPublicGalleryFolder(copy: Boolean) = apply { copyImagesToPublicGalleryFolder = copy }
        fun build() = EasyImage(context, allowMultiple)
    }

    fun openGallery(fragment: Fragment) {
        val intent = Intent(Intent.ACTION_PICK).setType("image/*")
        if (allowMultiple) intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        fragment.startActivityForResult(intent, GALLERY)
    }

    fun openCameraForImage(fragment: Fragment) {
        val file = newFile(context)
        cameraFile = file
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, EasyImageFileProvider.uriFor(context, file))
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        fragment.startActivityForResult(intent, CAMERA)
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, resultIntent: Intent?, activity: Activity, callbacks: Callbacks) {
        val source = when (requestCode) {
            GALLERY -> MediaSource.GALLERY
            CAMERA -> MediaSource.CAMERA_IMAGE
            else -> return
        }
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(source)
            return
        }
        try {
            val files = if (source == MediaSource.GALLERY) {
                val clips = resultIntent?.clipData
                val uris = if (clips != null) (0 until clips.itemCount).map { clips.getItemAt(it).uri }
                    else listOfNotNull(resultIntent?.data)
                if (uris.isEmpty()) throw IllegalStateException("The gallery returned no picture")
                uris.map { uri ->
                    val file = newFile(activity)
                    activity.contentResolver.openInputStream(uri).use { input ->
                        file.outputStream().use { out -> checkNotNull(input) { "Cannot read $uri" }.copyTo(out) }
                    }
                    MediaFile(uri, file)
                }
            } else {
                val file = checkNotNull(cameraFile?.takeIf { it.length() > 0 }) { "The camera saved no picture" }
                listOf(MediaFile(EasyImageFileProvider.uriFor(activity, file), file))
            }
            callbacks.onMediaFilesPicked(files.toTypedArray(), source)
        } catch (e: Exception) {
            callbacks.onImagePickerError(e, source)
        }
    }

    private companion object {
        const val GALLERY = 34961
        const val CAMERA = 34962

        fun newFile(context: Context) =
            File(File(context.cacheDir, "EasyImage").apply { mkdirs() }, "ipick_" + UUID.randomUUID() + ".jpg")
    }
}

/** Lets the camera app write the picture into the app's cache (declared in the app's manifest). */
class EasyImageFileProvider : ContentProvider() {
    override fun onCreate() = true

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val dir = File(context!!.cacheDir, "EasyImage")
        val file = File(dir, uri.lastPathSegment ?: throw IllegalArgumentException(uri.toString()))
        if (file.parentFile != dir) throw SecurityException(uri.toString())
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode))
    }

    override fun getType(uri: Uri) = "image/jpeg"
    /**
     * Always null in this stub, while the library's provider, a subclass of androidx FileProvider,
     * returns a cursor with the file's display name and size.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null
    /**
     * Insert and update give null and 0 here, where FileProvider throws
     * UnsupportedOperationException. Delete gives 0 without removing the file, where FileProvider
     * deletes it and returns 1.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0

    companion object {
        fun uriFor(context: Context, file: File): Uri =
            Uri.parse("content://" + context.packageName + ".easyphotopicker.fileprovider/" + file.name)
    }
}
