/*
 * Navigation action whose id is R.id.action_newAchievementFragment and which carries one required
 * string argument, achievementJson. The constructor stores the string in the arguments map.
 * getArguments copies it into a Bundle for the AndroidX navigation library. equals and hashCode
 * compare instances by that value.
 */
package app.listeners;

import android.os.Bundle;

import com.mitenia.triviaquiz_ao.R;

import androidx.navigation.NavDirections;

import app.quiz.ui2.EmptyNavArgs;

import java.util.HashMap;

public class NewAchievementDirections implements NavDirections {
  public final HashMap arguments = new HashMap();

  public NewAchievementDirections(String achievementJson, EmptyNavArgs access) {
    // Null is rejected here, so after construction the map holds a non-null string under this key
    // unless the public map is changed from outside.
    if (achievementJson == null) {
      throw new IllegalArgumentException("Argument \"achievementJson\" is marked as non-null but was passed a null value.");
    }
    this.arguments.put("achievementJson", achievementJson);
  }

  @Override
  public Bundle getArguments() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("achievementJson")) {
      String achievementJson = (String) arguments.get("achievementJson");
      __result.putString("achievementJson", achievementJson);
    }
    return __result;
  }

  public String getAchievementJson() {
    return (String) arguments.get("achievementJson");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    // Exact class comparison, so an instance of a subclass never equals an instance of this class.
    if (object == null || NewAchievementDirections.class != object.getClass()) {
        return false;
    }
    NewAchievementDirections that = (NewAchievementDirections) object;
    if (arguments.containsKey("achievementJson") != that.arguments.containsKey("achievementJson")) {
      return false;
    }
    if (getAchievementJson() != null ? !getAchievementJson().equals(that.getAchievementJson()) : that.getAchievementJson() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // The result is 31 × (31 + h) + actionId, where h is the string's hash, or 0 if absent; for
    // example h = 5 gives 31 × 36 + actionId = 1116 + actionId.
    result = 31 * result + (getAchievementJson() != null ? getAchievementJson().hashCode() : 0);
    result = 31 * result + getActionId();
    return result;
  }

  @Override
  public String toString() {
    return "ActionNewAchievementFragment(" + "actionId=" + R.id.action_newAchievementFragment + "){"
        + "achievementJson=" + getAchievementJson()
        + "}";
  }

  @Override
  public int getActionId() {
    return R.id.action_newAchievementFragment;
  }
}
