/*
 * Puts the billing please-wait string, resolved from the activity's resources, into a copy of the
 * shop state as a MessageError.
 */
package viewmodels

import android.app.Activity
import app.state.ShopState
import com.mitenia.triviaquiz_ao.R
import consent.MessageError

class ShowWaitingReducer(private val activity: Activity) : Function1<ShopState, ShopState> {
    override fun invoke(state: ShopState): ShopState {
        return state.copy().apply { withError(MessageError(activity.getString(R.string.billing_please_wait))) }
    }
}
