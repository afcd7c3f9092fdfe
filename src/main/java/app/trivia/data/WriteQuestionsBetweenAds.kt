/*
 * Puts the questions-between-ads count into a SharedPreferences editor under
 * "QuestionsBetweenAds"; nothing persists until the caller commits or applies the edit.
 */
package app.trivia.data

import android.content.SharedPreferences
import kotlin.jvm.functions.Function1

class WriteQuestionsBetweenAds(private val questionsBetweenAds: Int) :
    Function1<SharedPreferences.Editor, Unit> {
    override fun invoke(editor: SharedPreferences.Editor) {
        editor.putInt("QuestionsBetweenAds", questionsBetweenAds)
    }
}
