package viewmodels

import app.quiz.ui.applyToValue
import consent.PresentableError

/**
 * Puts the given error onto the sign-in UI state.
 */
private fun SignInViewModel.showApiError(error: PresentableError) {
    uiState.applyToValue(ApplyErrorState(error))
}
