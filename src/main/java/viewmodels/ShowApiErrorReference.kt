package viewmodels

import app.quiz.ui.applyToValue
import consent.ApiError as PresentableError

/**
 * Puts the given error onto the sign-in UI state.
 */
private fun SignInViewModel.showApiError(error: PresentableError) {
    uiState.applyToValue(ApplyErrorState(error))
}
