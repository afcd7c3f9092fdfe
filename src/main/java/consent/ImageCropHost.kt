package consent

import android.net.Uri

/** An activity that crops a picked image square: [onCropped] gets the cropped image. */
interface ImageCropHost {
    /**
     * Returns nothing, so the cropped image reaches the caller only through onCropped.
     */
    fun cropImage(uri: Uri, onCropped: (Uri) -> Unit)
}
