/*
 * Navigation directions from the other-profile screen to the performance screen, carrying a
 * required userJson string. The constructor rejects null before storing it, and getArguments turns
 * the map into a Bundle. getActionId returns the fixed action id, which also feeds hashCode and
 * toString.
 */
package app.quiz.ui2;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.mitenia.triviaquiz_ao.R;

import java.util.HashMap;

public class ViewOtherProfileToPerformanceAction implements NavDirections {
  /**
   * Map of arguments by name, holding at most the userJson string.
   */
  public final HashMap arguments = new HashMap();

  public ViewOtherProfileToPerformanceAction(@NonNull String userJson, EmptyNavArgs marker) {
    if (userJson == null) {
      throw new IllegalArgumentException("Argument \"userJson\" is marked as non-null but was passed a null value.");
    }
    this.arguments.put("userJson", userJson);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle getArguments() {
    Bundle __result = new Bundle();
    // Copies userJson only if the key is present, so a removed key yields an empty Bundle.
    if (arguments.containsKey("userJson")) {
      String userJson = (String) arguments.get("userJson");
      __result.putString("userJson", userJson);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getUserJson() {
    return (String) arguments.get("userJson");
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ViewOtherProfileToPerformanceAction that = (ViewOtherProfileToPerformanceAction) object;
    // Compares key presence first, then the values, with two nulls counting as equal; the class
    // check already makes the action id match.
    if (arguments.containsKey("userJson") != that.arguments.containsKey("userJson")) {
      return false;
    }
    if (getUserJson() != null ? !getUserJson().equals(that.getUserJson()) : that.getUserJson() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getUserJson() != null ? getUserJson().hashCode() : 0);
    // For example, the result becomes 31 * (31 + the hash of userJson) + the action id.
    result = 31 * result + R.id.action_viewOtherProfileFragment_to_performanceFragment;
    return result;
  }

  @Override
  public String toString() {
    return "ActionViewOtherProfileFragmentToPerformanceFragment(actionId=" + R.id.action_viewOtherProfileFragment_to_performanceFragment + "){" +
        "userJson=" + getUserJson() +
        "}";
  }

  @Override
  public int getActionId() {
    return R.id.action_viewOtherProfileFragment_to_performanceFragment;
  }
}
