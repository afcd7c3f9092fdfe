package runnables

import com.mitenia.triviaquiz.fragments.PurchaseConfirmationFragment

/** Closes the purchase confirmation once its exchange has been shown. */
class DismissTask(private val fragment: PurchaseConfirmationFragment) : Runnable {
    /**
     * Runs later than it was posted, so the fragment is checked only when it runs.
     */
    override fun run() {
        // The user may have left the screen already.
        if (fragment.isAdded) fragment.dismissDialog()
    }
}
