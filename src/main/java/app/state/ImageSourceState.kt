package app.state

/** Model to store which source the image will come from  */
class ImageSourceState {
    enum class ImageSource {
        NONE, CAMERA, GALLERY
    }

    /**
     * Immutable; the no-arg constructor means no source was chosen.
     */
    @JvmField
    val source: ImageSource

    constructor(source: ImageSource) {
        this.source = source
    }

    constructor() {
        source = ImageSource.NONE
    }
}
