/*
 * Stores the count under QuestionsBetweenAds on an editor, unchanged and unchecked, for the caller
 * to apply.
 */
package app.trivia.data

import android.content.SharedPreferences

class SaveQuestionsBetweenAds(private val count: Int) : (SharedPreferences.Editor) -> Unit {
    override fun invoke(editor: SharedPreferences.Editor) {
        editor.putInt("QuestionsBetweenAds", count)
    }
}
