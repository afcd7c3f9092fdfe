package viewmodels

import app.quiz.ui.setState
import consent.ApiError as PresentableError

/**
 * Puts the given error onto the sign-in UI state.
 */
private fun SignInViewModel.showApiError(error: PresentableError) {
    state.setState(ApplyErrorState(error))
}

/** Hands each error to [showApiError], where a function value is expected. */
class ShowApiErrorReference(private val viewModel: SignInViewModel) : (PresentableError) -> Unit {
    override fun invoke(error: PresentableError) = viewModel.showApiError(error)
}
