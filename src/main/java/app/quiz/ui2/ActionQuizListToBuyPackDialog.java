/*
 * Carries the navigation action from the quiz list to the buy-pack dialog. It holds a required
 * category UUID and two optional pending-challenge strings in a raw map. The constructor fills the
 * map, and getArguments copies it into a Bundle. The typed getters read it back. equals and
 * hashCode compare the stored values together with the fixed action id.
 */
package app.quiz.ui2;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.mitenia.triviaquiz_ao.R;

import java.util.HashMap;

public class ActionQuizListToBuyPackDialog implements NavDirections {
  /**
   * Keyed by argument name. Only categoryUuid is put in by the constructor, so the
   * pending-challenge getters return null unless a caller puts those keys into this public map.
   */
  public final HashMap arguments = new HashMap();

  public ActionQuizListToBuyPackDialog(@NonNull String categoryUuid) {
    // The @NonNull annotation does not stop a null at run time, so this check throws
    // IllegalArgumentException before a null reaches the map.
    if (categoryUuid == null) {
      throw new IllegalArgumentException("Argument \"categoryUuid\" is marked as non-null but was passed a null value.");
    }
    this.arguments.put("categoryUuid", categoryUuid);
  }

  @Override
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle getArguments() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("categoryUuid")) {
      String categoryUuid = (String) arguments.get("categoryUuid");
      __result.putString("categoryUuid", categoryUuid);
    }
    if (arguments.containsKey("pendingChallengeUuid")) {
      String pendingChallengeUuid = (String) arguments.get("pendingChallengeUuid");
      __result.putString("pendingChallengeUuid", pendingChallengeUuid);
    } else {
      __result.putString("pendingChallengeUuid", null);
    }
    if (arguments.containsKey("pendingChallengeMessage")) {
      String pendingChallengeMessage = (String) arguments.get("pendingChallengeMessage");
      __result.putString("pendingChallengeMessage", pendingChallengeMessage);
    } else {
      __result.putString("pendingChallengeMessage", null);
    }
    return __result;
  }

  @NonNull
  public String getCategoryUuid() {
    return (String) arguments.get("categoryUuid");
  }

  @Nullable
  public String getPendingChallengeUuid() {
    return (String) arguments.get("pendingChallengeUuid");
  }

  @Nullable
  public String getPendingChallengeMessage() {
    return (String) arguments.get("pendingChallengeMessage");
  }

  @Override
  @SuppressWarnings("RedundantIfStatement")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }

    ActionQuizListToBuyPackDialog that = (ActionQuizListToBuyPackDialog) object;
    // Presence is compared before value, so a map holding a key mapped to null differs from one
    // lacking the key, even though both getters return null.
    if (arguments.containsKey("categoryUuid") != that.arguments.containsKey("categoryUuid")) {
      return false;
    }
    if (getCategoryUuid() != null ? !getCategoryUuid().equals(that.getCategoryUuid()) : that.getCategoryUuid() != null) {
      return false;
    }
    if (arguments.containsKey("pendingChallengeUuid") != that.arguments.containsKey("pendingChallengeUuid")) {
      return false;
    }
    if (getPendingChallengeUuid() != null ? !getPendingChallengeUuid().equals(that.getPendingChallengeUuid()) : that.getPendingChallengeUuid() != null) {
      return false;
    }
    if (arguments.containsKey("pendingChallengeMessage") != that.arguments.containsKey("pendingChallengeMessage")) {
      return false;
    }
    if (getPendingChallengeMessage() != null ? !getPendingChallengeMessage().equals(that.getPendingChallengeMessage()) : that.getPendingChallengeMessage() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Folds each value in with factor 31, nulls counting as 0, then adds the action id. With all
    // three values null, result goes 31, 961, 29791, ending at 923521 plus the action id.
    result = 31 * result + (getCategoryUuid() != null ? getCategoryUuid().hashCode() : 0);
    result = 31 * result + (getPendingChallengeUuid() != null ? getPendingChallengeUuid().hashCode() : 0);
    result = 31 * result + (getPendingChallengeMessage() != null ? getPendingChallengeMessage().hashCode() : 0);
    result = 31 * result + R.id.action_quizListFragment_to_buyPackDialog;
    return result;
  }

  @Override
  public String toString() {
    return "ActionQuizListFragmentToBuyPackDialog(actionId=" + R.id.action_quizListFragment_to_buyPackDialog + "){"
        + "categoryUuid=" + getCategoryUuid()
        + ", pendingChallengeUuid=" + getPendingChallengeUuid()
        + ", pendingChallengeMessage=" + getPendingChallengeMessage()
        + "}";
  }

  @Override
  public int getActionId() {
    return R.id.action_quizListFragment_to_buyPackDialog;
  }
}
