package app.trivia.data

import android.content.SharedPreferences
import kotlin.jvm.functions.Function1

/**
 * Stores under "QuestionsBetweenAds", same key as WriteQuestionsBetweenAds; last write wins.
 */
class SaveAdFrequency(private val questionsBetweenAds: Int) :
    Function1<SharedPreferences.Editor, Unit> {
    override fun invoke(editor: SharedPreferences.Editor) {
        editor.putInt("QuestionsBetweenAds", questionsBetweenAds)
    }
}
