/*
 * Handles a tap on answer button 0 or 3. Branch 0 reports the first answer's UUID with position 0,
 * and any other branch reports the fourth answer's UUID with position 3.
 */
package app.listeners;

import android.view.View;

import com.mitenia.triviaquiz.GameActivity;

import java.util.List;
import java.util.UUID;

import org.openapitools.client.model.QuizAnswer;

public final class AnswerButtonClickListener implements View.OnClickListener {
  public final int branch;
  public final GameActivity activity;
  public final List answers;

  @Override
  public final void onClick(View view) {
    switch(branch) {
      case 0: {
        GameActivity activity = this.activity;
        List answers = this.answers;
        UUID uuid = ((QuizAnswer)answers.get(0)).getUuid();
        activity.answerSelected(0, uuid);
        break;
      }
      default: {
        GameActivity activity = this.activity;
        List answers = this.answers;

        // The list needs at least four answers, or get(3) throws.
        UUID uuid = ((QuizAnswer) answers.get(3)).getUuid();
        activity.answerSelected(3, uuid);
        break;
      }


    }
  }


  /**
   * The branch is stored unchecked, so every value other than 0 means position 3.
   */
  public AnswerButtonClickListener(GameActivity activity,List answers,int branch) {
    this.branch =  branch;
    this.activity = activity;
    this.answers = answers;
  }
}
