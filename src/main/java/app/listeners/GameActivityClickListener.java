/*
 * Dispatches GameActivity button taps by a branch fixed at construction. The actions report the
 * current question, close the dispute form, finish or submit the quiz, clear the loading state,
 * apply one of three power-ups, or show a rewarded ad. Every case works on the activity's own
 * fields and methods, and the report and ad cases start work that finishes later. Any branch value
 * outside 0 to 8 falls to default and applies DOUBLE_CHANCE.
 */
package app.listeners;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

import com.mitenia.triviaquiz.GameActivity;
import com.mitenia.triviaquiz.sublayouts.QuizOutcomeSublayout;
import com.mitenia.triviaquiz.sublayouts.QuizReadySublayout;
import com.mitenia.triviaquiz_ao.R;

import app.quiz.ui.ViewModelExtensionsKt;

import powerups.PowerUp;

import viewmodels.QuizGameViewModel;
import viewmodels.ShowSendingReducer;
import viewmodels.SubmitReportTask;

import com.google.android.gms.ads.rewarded.RewardedAd;

import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import java.util.List;
import java.util.UUID;

import org.openapitools.client.model.LoginToken;
import org.openapitools.client.model.Quiz;
import org.openapitools.client.model.QuizQuestion;

public final class GameActivityClickListener implements View.OnClickListener {

    public final int branch;
    public final GameActivity activity;

    @Override
    public final void onClick(View view) {
      switch(branch) {
        case 0: {
    GameActivity activity = this.activity;
    QuizGameViewModel quizGameViewModel = activity.viewModel;
    Quiz quiz = activity.quiz;
    // The count picks the question to report. For example, 3 answered gives index 2, the third
    // question, which requires that the count never exceeds the number of questions.
    int numberOfUniqueQuestionsAnswered = quizGameViewModel.getNumberOfUniqueQuestionsAnswered(quiz, activity.quizPayload);
    QuizQuestion quizQuestion;
    if (numberOfUniqueQuestionsAnswered == 0) {
        // Nothing counted yet: once a question has been shown, take the
        // last question of the quiz. `null` is reported as an error.
        if (activity.questionIndex > 0) {
            List<QuizQuestion> questions = activity.quiz.getQuestions();
            // An empty question list yields null, which is reported as an error below.
            quizQuestion = questions.isEmpty() ? null : questions.get(questions.size() - 1);
        } else {
            quizQuestion = null;
        }
    } else {
        // Take the last question answered.
        quizQuestion = activity.quiz.getQuestions().get(numberOfUniqueQuestionsAnswered - 1);
    }
    if (quizQuestion == null) {
      String message = activity.getString(R.string.quiz_reporting_found_no_question);
      activity.showError(message);
    } else {
      QuizGameViewModel viewModel = activity.viewModel;
      UUID uuid = quizQuestion.getUuid();
      LoginToken token = viewModel.userStorage.getLoginToken();
      String accessToken = token == null ? null : token.getToken();
      // The sending state is applied before the launch, so it is visible while the report runs.
      ViewModelExtensionsKt.applyToValue(viewModel.uiState, ShowSendingReducer.INSTANCE);
      SubmitReportTask report = new SubmitReportTask(viewModel, accessToken, uuid);
      // The report runs on the IO dispatcher inside viewModelScope, with a possibly null access
      // token.
      BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> report.submit(scope, continuation));
    }
} break;

case 1: {
   
    GameActivity activity = this.activity;
        // Re-enable the buttons and slide the dispute form down by its height.
        QuizReadySublayout readyUi = activity.readyUi;
        readyUi.readyForQuestionButton.setEnabled(true);
        readyUi.outcomeCrossButton.setEnabled(true);
        QuizOutcomeSublayout outcomeUi = activity.outcomeUi;
        outcomeUi.getContinueButton().setEnabled(true);
        ViewGroup disputeQuestionUi = activity.disputeQuestionUi;
        // Resetting to 0 first makes the slide always start from the fully shown position,
        // whatever offset an earlier animation left.
        disputeQuestionUi.setTranslationY(0.0F);
        ViewPropertyAnimator animator = disputeQuestionUi.animate();
        // GameActivityRunnable with branch 9 runs once the 200 ms slide ends.
        animator.translationY(disputeQuestionUi.getHeight()).setDuration(200L).withEndAction(new GameActivityRunnable(activity, 9));
          
} break;
case 2: {
   
   GameActivity activity = this.activity;
        activity.finishQuiz();
          
} break;

case 5: {
  
          GameActivity activity = this.activity;
            // Same action as case 4.
            activity.setLoadingState(false);
}
   
        break;
case 3: {
           GameActivity activity = this.activity;
        // A partial-submission state submits only part of the answers, passing true. Every other
        // state submits them all.
        if (activity.gameState == GameActivity.GameState.SUBMITTING_PARTIAL) {
            activity.submitPartial(true);
        } else {
            activity.submitAll();
        }
} break;


case 7: {
      GameActivity activity = this.activity;
    activity.applyPowerUp(PowerUp.DOUBLE_TIMER);
        
} break;
case 4: {
  GameActivity activity = this.activity;
    activity.setLoadingState(false);
        
} break;
case 8: {
  GameActivity activity = this.activity;
    activity.applyPowerUp(PowerUp.REMOVE_TWO);
} break;
default: {
  GameActivity activity = this.activity;
    activity.applyPowerUp(PowerUp.DOUBLE_CHANCE);
} break;
case 6: {
   
    GameActivity activity = this.activity;
        RewardedAd rewardAd = activity.rewardAd;
        // With no ad loaded, only a log entry is written and the loading state is left unchanged.
        if (rewardAd == null) {
            Log.e("TAG", "The rewarded ad wasn't loaded yet.");
        } else {
            activity.rewardEarned = false;
            rewardAd.setFullScreenContentCallback(new QuizAdListener(activity));
            rewardAd.show(activity, new QuizRewardListener(activity));
            // Loading is switched on only after show has been called with both callbacks attached.
            activity.setLoadingState(true);
        }
        
} break;

      }
    }
 
    /**
     * The branch is stored unchecked, and the values 0 to 8 each select their own case.
     */
    public GameActivityClickListener(GameActivity activity,int branch) {
        this.branch = branch;
        this.activity = activity;
}
}
