/*
 * Returns a copied quiz state with an EmptyError applied through withError.
 */
package viewmodels

import app.state.QuizState
import consent.EmptyError

object SetEmptyQuizError : (QuizState) -> QuizState {
    override fun invoke(it: QuizState) = it.copy().apply { withError(EmptyError()) }
}
