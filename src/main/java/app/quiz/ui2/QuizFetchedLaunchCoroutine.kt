/*
 * Decides how a fetched quiz is opened. If the host activity provides content insets, it marks the
 * launch as LAUNCHED and looks up saved progress for the quiz's UUID. With saved progress, it
 * starts the game activity directly, passing the quiz JSON, the category details, the top inset
 * and the saved challenge data. A fresh quiz instead navigates to the pre-game screen with the
 * same values as named arguments. Any other host sets the launch state to no-launch.
 */
package app.quiz.ui2

import androidx.lifecycle.lifecycleScope
import com.mitenia.triviaquiz.GameActivity
import com.mitenia.triviaquiz.fragments.QuizListFragment
import consent.ContentInsetProvider
import app.quiz.ui.setState
import app.state.QuizLaunchState
import viewmodels.SetLaunchState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.openapitools.client.JSON
import org.openapitools.client.model.Quiz
import org.openapitools.client.model.QuizCategory

suspend fun onQuizFetchedForLaunch(
    fragment: QuizListFragment,
    quiz: Quiz,
    category: QuizCategory,
) {
    // Fetch the quizzes that are currently in progress.
    val inProgressQuizzes = fragment.viewModel.getUpdatedQuizProgressAsync()

    val activity = fragment.activity
    if (activity is ContentInsetProvider) {
        // Mark the quiz as launched
        fragment.viewModel.launchState.setState(SetLaunchState(QuizLaunchState.LaunchState.LAUNCHED))

        // Look for saved progress of this quiz
        val existingQuiz = inProgressQuizzes.firstOrNull { quizProgress ->
            val uuid = quiz.details.uuid.toString()
            quizProgress.quizProgress.quizUuid == uuid
        }
        if (existingQuiz != null) {
            val context = fragment.context
            // Without a context or a host activity, nothing starts, yet the launch state has
            // already been set to LAUNCHED.
            if (context != null) {
                val intent = GameActivity.createIntent(
                    context,
                    JSON().gson.toJson(quiz),
                    category.name,
                    category.imageUrl,
                    activity.insetTop,
                    existingQuiz.quizProgress.challengeDataJson,
                )

                val hostActivity = fragment.activity
                if (hostActivity != null) {
                    // lifecycleScope ties this launch to the activity, so it is cancelled when
                    // that activity is destroyed.
                    hostActivity.lifecycleScope.launch(Dispatchers.Main) {
                        launchQuiz(fragment, intent)
                    }
                }
            }
        } else {
            val json = JSON()
            val callToAction = ActionQuizListToPreGame()
            // A null JSON string, category name or image URL throws before navigate is called, so
            // no partly filled action is sent.
            val quizAsJson = json.gson.toJson(quiz)
                ?: throw IllegalArgumentException("Argument \"quizAsJson\" is marked as non-null but was passed a null value.")
            callToAction.arguments.put("quizAsJson", quizAsJson)
            val categoryName = category.name
                ?: throw IllegalArgumentException("Argument \"categoryName\" is marked as non-null but was passed a null value.")
            callToAction.arguments.put("categoryName", categoryName)
            val categoryImage = category.imageUrl
                ?: throw IllegalArgumentException("Argument \"categoryImage\" is marked as non-null but was passed a null value.")
            callToAction.arguments.put("categoryImage", categoryImage)
            val insetTop = activity.insetTop
            callToAction.arguments.put("insetTop", insetTop)
            fragment.navigate(callToAction)
        }
    } else {
        fragment.viewModel.setLaunchStateNoLaunch()
    }
}
