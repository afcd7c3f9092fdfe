/*
 * Forwards each error it receives as a function argument to the view model's showError.
 */
package viewmodels

import consent.ApiError as PresentableError

internal class ShowErrorReference(private val viewModel: ProfileViewModel) : (PresentableError) -> Unit {
    override fun invoke(error: PresentableError) {
        viewModel.showError(error)
    }
}
