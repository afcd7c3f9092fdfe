package viewmodels

import app.state.QuizState

/**
 * Reducer that stores the chosen subcategory id as the chosenSubcategoryId.
 */
class SetSubcategory(private val subcategoryId: String) : (QuizState) -> QuizState {
    /**
     * The id is stored as given; an empty one is not rejected.
     */
    override fun invoke(state: QuizState) = state.withChosenSubcategoryId(subcategoryId)
}
