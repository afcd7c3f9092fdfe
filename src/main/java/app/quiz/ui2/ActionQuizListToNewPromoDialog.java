/*
 * Carries the navigation action from the quiz list to the new-promo dialog, with one required
 * argument: the promo as a JSON string, stored in a raw map. getArguments turns the map into a
 * Bundle, and equals, hashCode and toString work from the same stored value plus the action id.
 */
package app.quiz.ui2;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.mitenia.triviaquiz_ao.R;

import java.util.HashMap;

public class ActionQuizListToNewPromoDialog implements NavDirections {
  public final HashMap arguments = new HashMap();

  public ActionQuizListToNewPromoDialog(@NonNull String promoJson) {
    // Rejecting null here is what lets getPromoJson return non-null for any instance built through
    // this constructor.
    if (promoJson == null) {
      throw new IllegalArgumentException("Argument \"promoJson\" is marked as non-null but was passed a null value.");
    }
    this.arguments.put("promoJson", promoJson);
  }

  @Override
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle getArguments() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("promoJson")) {
      String promoJson = (String) arguments.get("promoJson");
      __result.putString("promoJson", promoJson);
    }
    return __result;
  }

  @NonNull
  public String getPromoJson() {
    return (String) arguments.get("promoJson");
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

    ActionQuizListToNewPromoDialog that = (ActionQuizListToNewPromoDialog) object;
    if (arguments.containsKey("promoJson") != that.arguments.containsKey("promoJson")) {
      return false;
    }
    if (getPromoJson() != null ? !getPromoJson().equals(that.getPromoJson()) : that.getPromoJson() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With a stored string s, the result is 31 * (31 + s.hashCode()) plus the action id; a null
    // value would contribute 0 in place of the string hash.
    result = 31 * result + (getPromoJson() != null ? getPromoJson().hashCode() : 0);
    result = 31 * result + R.id.action_quizListFragment_to_newPromoDialog;
    return result;
  }

  @Override
  public String toString() {
    return "ActionQuizListFragmentToNewPromoDialog(actionId=" + R.id.action_quizListFragment_to_newPromoDialog + "){"
        + "promoJson=" + getPromoJson()
        + "}";
  }

  @Override
  public int getActionId() {
    return R.id.action_quizListFragment_to_newPromoDialog;
  }
}
