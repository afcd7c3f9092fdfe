package common

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import viewmodels.QuizSelectionViewModel

/**
 * Answers the review prompt: 0 ("yes") closes the prompt for good and opens the app's store page,
 * any other choice only closes it, so it may ask again later.
 */
class ReviewPromptCallback(
    private val fragment: Fragment,
    private val dialogOwner: Fragment,
    private val viewModel: QuizSelectionViewModel,
    private val choice: Int,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Dismissed for any choice. The dialog's which is ignored; the choice given at
        // construction decides.
        dialog.dismiss()
        if (choice == 0) {
            viewModel.onReviewAccepted()
            // Without a context the store page does not open, although the review is already
            // marked accepted.
            val packageName = dialogOwner.context?.packageName ?: return
            fragment.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            )
        }
    }
}
