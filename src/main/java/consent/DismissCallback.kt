/*
 * Single-method callback: onDismiss takes no arguments and returns nothing.
 */
package consent

interface DismissCallback {
    fun onDismiss()
}
