/*
 * Copies a purchase-restore state and sets its user and login token from a captured register
 * response.
 */
package viewmodels

import app.state.PurchaseRestoreState
import org.openapitools.client.model.RegisterUserResponse

class SetRegisterResponseLambda(private val response: RegisterUserResponse?) : (PurchaseRestoreState) -> PurchaseRestoreState {
    override fun invoke(state: PurchaseRestoreState): PurchaseRestoreState {
        return state.copy().apply {
            // A null response sets both the user and the token to null.
            user = response?.user
            loginToken = response?.loginToken
        }
    }
}
