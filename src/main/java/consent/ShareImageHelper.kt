package consent

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.toBitmap
import app.quiz.cache.Pair
import java.io.File
import java.io.IOException

/**
 * Makes the picture and the intent that share the app: the app's icon, written to the cache and
 * handed out through the app's FileProvider.
 */
object ShareImageHelper {
    /** Writes the picture to share, or returns null when it cannot be written. */
    fun createImageFile(context: Context): File? = try {
        // The icon drawable is made a bitmap so it can be compressed. PNG ignores the quality of
        // 100.
        val icon = context.packageManager.getApplicationIcon(context.applicationInfo).toBitmap()
        // The file name is fixed, so each call overwrites the last picture.
        File(context.cacheDir, "share.png").also { file ->
            file.outputStream().use { icon.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    } catch (e: IOException) {
        // Only an IOException gives null; any other exception reaches the caller.
        null
    }

    /** A chooser that sends the text with the picture; the second value is an error message. */
    fun createShareIntent(context: Context, text: String, file: File): Pair<Intent?, String?> {
        // The authority must match a FileProvider declared for the package, or getUriForFile
        // throws.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "image/png"
            putExtra(Intent.EXTRA_TEXT, text)
            putExtra(Intent.EXTRA_STREAM, uri)
            // Lets the receiving app read the uri without a storage permission.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // The error slot is always null here.
        return Pair(Intent.createChooser(send, null), null)
    }
}
