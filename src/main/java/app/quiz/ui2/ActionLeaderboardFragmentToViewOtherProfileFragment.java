/*
 * A navigation action that carries one required string argument, userJson, and gives it to the
 * Navigation component as a Bundle along with a fixed action id. The constructor stores the value
 * in the arguments map, and getArguments copies it into a Bundle. equals, hashCode and toString
 * all read it back through getUserJson.
 */
package app.quiz.ui2;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.mitenia.triviaquiz_ao.R;

import java.util.HashMap;

/**
 * ActionLeaderboardFragmentToViewOtherProfileFragment
 */
public class ActionLeaderboardFragmentToViewOtherProfileFragment implements NavDirections {
  public final HashMap arguments = new HashMap();

  /**
   * A null userJson is rejected with IllegalArgumentException, so every constructed instance holds
   * a non-null string under the "userJson" key.
   */
  public ActionLeaderboardFragmentToViewOtherProfileFragment(String userJson, EmptyNavArgs emptyNavArgs) {
    if (userJson == null) {
      throw new IllegalArgumentException("Argument \"userJson\" is marked as non-null but was passed a null value.");
    }
    this.arguments.put("userJson", userJson);
  }

  @Override
  public Bundle getArguments() {
    // A new Bundle is built on each call, so changes a caller makes to the returned Bundle do not
    // reach the arguments map.
    Bundle __result = new Bundle();
    if (arguments.containsKey("userJson")) {
      String userJson = (String) arguments.get("userJson");
      __result.putString("userJson", userJson);
    }
    return __result;
  }

  @Override
  public int getActionId() {
    return R.id.action_leaderboardFragment_to_viewOtherProfileFragment;
  }

  public String getUserJson() {
    return (String) arguments.get("userJson");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || ActionLeaderboardFragmentToViewOtherProfileFragment.class != object.getClass()) {
        return false;
    }
    ActionLeaderboardFragmentToViewOtherProfileFragment that = (ActionLeaderboardFragmentToViewOtherProfileFragment) object;
    if (arguments.containsKey("userJson") != that.arguments.containsKey("userJson")) {
      return false;
    }
    // Compares values null-safely: two null values count as equal, and a null value never equals a
    // non-null one.
    if (getUserJson() != null ? !getUserJson().equals(that.getUserJson()) : that.getUserJson() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getUserJson() != null ? getUserJson().hashCode() : 0);
    // The action id is constant, so mixing it into the hash keeps equal objects, which equals
    // compares by userJson alone, on equal hashes.
    result = 31 * result + R.id.action_leaderboardFragment_to_viewOtherProfileFragment;
    return result;
  }

  @Override
  public String toString() {
    return "ActionLeaderboardFragmentToViewOtherProfileFragment(actionId=" + R.id.action_leaderboardFragment_to_viewOtherProfileFragment + "){" +
        "userJson=" + getUserJson() +
        "}";
  }
}
