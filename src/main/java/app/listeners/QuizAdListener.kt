/*
 * Handles the retry ad's full-screen callbacks. A failure to show the ad gives a toast and reports
 * the failure to the view model. When the ad is dismissed, rewardEarned decides the outcome: if it
 * is set, the quiz is marked as retried in the background, the between-ads counter is lowered, the
 * retry title is set and the retry starts; otherwise the retry is cancelled.
 */
package app.listeners

import android.widget.Toast
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.mitenia.triviaquiz.GameActivity
import com.mitenia.triviaquiz.traits.LocalStorage
import com.mitenia.triviaquiz_ao.R
import app.trivia.data.SaveQuestionsBetweenAds
import com.mitenia.triviaquiz.traits.LocalStorage.LocalStorageHelper.edit
import com.mitenia.triviaquiz.traits.LocalStorage.LocalStorageHelper.getInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import viewmodels.markQuizHasRetriedQuestion

class QuizAdListener(private val activity: GameActivity) : FullScreenContentCallback() {

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        Toast.makeText(activity, R.string.err_ad_loading_failed, Toast.LENGTH_SHORT).show()
        // A failed ad is still reported through reportAdFailure.
        activity.viewModel.reportAdFailure()
    }

    override fun onAdDismissedFullScreenContent() {
        // rewardEarned is set only when the reward was earned, so dismissing early cancels the retry.
        if (activity.rewardEarned) {
            val quiz = activity.quiz
            activity.viewModel.let {
                // Marking runs on the IO dispatcher in the view model's scope, so it continues
                // after this callback returns and is not awaited before startRetry.
                it.viewModelScope.launch(Dispatchers.IO) {
                    markQuizHasRetriedQuestion(it, quiz.details.uuid, activity.quizPayload)
                }
                with(it.quizRepository) {
                    // The stored count drops by one and a missing value counts as 0; for example,
                    // 3 becomes 2, and an unset key becomes -1.
                    edit(
                        SaveQuestionsBetweenAds(
                            (getInteger(LocalStorage.PrefKey.ACCUMULATED_QUESTIONS_BETWEEN_ADS) ?: 0) - 1
                        )
                    )
                }
                // The question retried is the one after those answered for good, shown from 1.
                val answered = activity.questionIndex
                activity.readyUi.setQuestionTitle(activity.getString(R.string.retry_question_num, answered + 1))
            }
            // The true argument is passed to both startRetry and cancelRetry, whichever path is
            // taken.
            activity.startRetry(true)
        } else {
            activity.cancelRetry(true)
        }
    }
}
