package viewmodels

import app.state.QuizState

/**
 * Sets the chosenCategoryId to the category.
 */
class SetCategoryLambda(private val category: String) : (QuizState) -> QuizState {
    override fun invoke(state: QuizState) = state.copy().apply {
        // Subcategory is cleared only when the category actually changes.
        if (chosenCategoryId != category) {
            chosenCategoryId = category
            chosenSubcategoryId = null
        }
    }
}
