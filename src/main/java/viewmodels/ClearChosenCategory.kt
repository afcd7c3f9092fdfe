package viewmodels

import app.state.QuizState

/**
 * Both ids are nulled together only when a category is chosen; the subcategory is cleared either
 * way.
 */
object ClearChosenCategory : (QuizState) -> QuizState {
    override fun invoke(state: QuizState): QuizState {
        // Running this on a state that is already cleared gives the same result: both ids null.
        return state.copy({
            if (chosenCategoryId != null) {
                chosenCategoryId = null
                chosenSubcategoryId = null
            }
        }).withChosenSubcategoryId(null)
    }
}
