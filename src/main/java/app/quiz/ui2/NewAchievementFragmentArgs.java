/*
 * Reads the new-achievement screen's arguments from a Bundle into a map, requiring a non-null
 * achievementJson string. fromBundle is the checked entry point. The public no-argument
 * constructor leaves the map empty, so getAchievementJson then returns null despite its @NonNull
 * annotation.
 */
package app.quiz.ui2;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class NewAchievementFragmentArgs {
  public final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  public NewAchievementFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static NewAchievementFragmentArgs fromBundle(@NonNull Bundle bundle) {
    NewAchievementFragmentArgs __result = new NewAchievementFragmentArgs();
    bundle.setClassLoader(NewAchievementFragmentArgs.class.getClassLoader());
    // A missing key and a key present with a null value both throw IllegalArgumentException. Their
    // messages differ, so the two cases can be told apart.
    if (bundle.containsKey("achievementJson")) {
      String achievementJson;
      achievementJson = bundle.getString("achievementJson");
      if (achievementJson == null) {
        throw new IllegalArgumentException("Argument \"achievementJson\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("achievementJson", achievementJson);
    } else {
      throw new IllegalArgumentException("Required argument \"achievementJson\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public String getAchievementJson() {
    return (String) arguments.get("achievementJson");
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

    NewAchievementFragmentArgs that = (NewAchievementFragmentArgs) object;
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
    // Gives 31 plus the string's hash, or exactly 31 when no value is stored.
    result = 31 * result + (getAchievementJson() != null ? getAchievementJson().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "NewAchievementFragmentArgs{"
        + "achievementJson=" + getAchievementJson()
        + "}";
  }
}
