package viewmodels

import app.state.QuizState

/**
 * Only the subcategory is cleared; the category is left as is.
 */
object ClearSubcategory : (QuizState) -> QuizState {
    override fun invoke(state: QuizState): QuizState {
        // Unlike ClearChosenCategory, this leaves a chosen category set.
        return state.withChosenSubcategoryId(null)
    }
}
