/*
 * Builds a transform that copies a purchase-restore state and sets its avatar URI to the one
 * captured at construction.
 */
package viewmodels

import android.net.Uri
import app.state.PurchaseRestoreState

class SetAvatarUriLambda(private val avatarUri: Uri) : (PurchaseRestoreState) -> PurchaseRestoreState {
    override fun invoke(state: PurchaseRestoreState): PurchaseRestoreState {
        return state.copy().apply {
            this.avatarUri = this@SetAvatarUriLambda.avatarUri
        }
    }
}
