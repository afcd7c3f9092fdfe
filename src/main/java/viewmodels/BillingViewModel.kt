/*
 * ViewModel exposing a UserRepository built from the Activity given at construction, published as
 * a plain Java field through @JvmField.
 */
package viewmodels

import android.app.Activity
import androidx.lifecycle.ViewModel
import app.trivia.data.UserRepository

class BillingViewModel(activity: Activity) : ViewModel() {
    @JvmField
    val userRepository: UserRepository = UserRepository(activity)
}
