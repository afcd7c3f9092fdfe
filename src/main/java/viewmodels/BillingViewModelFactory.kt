/*
 * ViewModelProvider factory that ignores the requested modelClass and returns a new
 * BillingViewModel for the stored activity, cast to T.
 */
package viewmodels

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class BillingViewModelFactory(private val activity: FragmentActivity) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return BillingViewModel(activity) as T
    }
}
