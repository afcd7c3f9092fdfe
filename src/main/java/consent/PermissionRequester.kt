package consent

/** An activity that asks for runtime permissions: [onGranted] runs once all are held. */
interface PermissionRequester {
    /**
     * permissions may be empty, as it is when picking from the gallery.
     */
    fun requestPermissions(permissions: Array<String>, onGranted: () -> Unit)
}
