/*
 * Rebuilds the pre-game screen's arguments from a navigation Bundle into a map of six named
 * entries and exposes them through typed getters. fromBundle fills the map and stores every key,
 * putting in a default when the bundle lacks one, so the getters find each key on objects built
 * that way. equals, hashCode and toString all read through the same getters.
 */
package app.quiz.ui2;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class PreGameFragmentArgs {
  /**
   * Raw map keyed by argument name. Every value is a String except insetTop, which is an Integer,
   * and the getters cast to match.
   */
  public final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  public static PreGameFragmentArgs fromBundle(@NonNull Bundle bundle) {
    PreGameFragmentArgs __result = new PreGameFragmentArgs();
    // Sets the class loader before any read, so the bundle unparcels its contents with this
    // class's loader.
    bundle.setClassLoader(PreGameFragmentArgs.class.getClassLoader());
    String value;
    // For quizAsJson, categoryName and categoryImage, a key that is present but holds null is
    // rejected. An absent key gets a default instead, which here is the two-character string {}.
    if (bundle.containsKey("quizAsJson")) {
      value = bundle.getString("quizAsJson");
      if (value == null) {
        throw new IllegalArgumentException("Argument \"quizAsJson\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("quizAsJson", value);
    } else {
      __result.arguments.put("quizAsJson", "{}");
    }
    if (bundle.containsKey("categoryName")) {
      value = bundle.getString("categoryName");
      if (value == null) {
        throw new IllegalArgumentException("Argument \"categoryName\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("categoryName", value);
    } else {
      __result.arguments.put("categoryName", "");
    }
    if (bundle.containsKey("categoryImage")) {
      value = bundle.getString("categoryImage");
      if (value == null) {
        throw new IllegalArgumentException("Argument \"categoryImage\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("categoryImage", value);
    } else {
      __result.arguments.put("categoryImage", "{}");
    }
    if (bundle.containsKey("insetTop")) {
      // getInt is only reached when the key exists; an absent key stores 0 instead.
      int insetTop = bundle.getInt("insetTop");
      __result.arguments.put("insetTop", insetTop);
    } else {
      __result.arguments.put("insetTop", 0);
    }
    // challenge and challengeLogs skip the null check. A present null is stored as null, but an
    // absent key stores the four-letter string null. So getChallenge returns a real null in one
    // case and the text null in the other.
    if (bundle.containsKey("challenge")) {
      value = bundle.getString("challenge");
      __result.arguments.put("challenge", value);
    } else {
      __result.arguments.put("challenge", "null");
    }
    if (bundle.containsKey("challengeLogs")) {
      value = bundle.getString("challengeLogs");
      __result.arguments.put("challengeLogs", value);
    } else {
      __result.arguments.put("challengeLogs", "null");
    }
    return __result;
  }

    public String getQuizAsJson() {
        return (String) this.arguments.get("quizAsJson");
    }

    public String getCategoryName() {
        return (String) this.arguments.get("categoryName");
    }

    public String getCategoryImage() {
        return (String) this.arguments.get("categoryImage");
    }

    public int getInsetTop() {
        // Unboxes the stored Integer, so this depends on the insetTop entry existing, which
        // fromBundle ensures.
        return (Integer) this.arguments.get("insetTop");
    }

  public String getChallenge() {
    return (String) arguments.get("challenge");
  }

    public String getChallengeLogs() {
        return (String) this.arguments.get("challengeLogs");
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
    PreGameFragmentArgs that = (PreGameFragmentArgs) object;
    // Each argument is compared in two steps: first whether both maps hold the key, then the
    // values, with two nulls counting as equal.
    if (arguments.containsKey("quizAsJson") != that.arguments.containsKey("quizAsJson")) {
      return false;
    }
    if (getQuizAsJson() != null ? !getQuizAsJson().equals(that.getQuizAsJson()) : that.getQuizAsJson() != null) {
      return false;
    }
    if (arguments.containsKey("categoryName") != that.arguments.containsKey("categoryName")) {
      return false;
    }
    if (getCategoryName() != null ? !getCategoryName().equals(that.getCategoryName()) : that.getCategoryName() != null) {
      return false;
    }
    if (arguments.containsKey("categoryImage") != that.arguments.containsKey("categoryImage")) {
      return false;
    }
    if (getCategoryImage() != null ? !getCategoryImage().equals(that.getCategoryImage()) : that.getCategoryImage() != null) {
      return false;
    }
    if (arguments.containsKey("insetTop") != that.arguments.containsKey("insetTop")) {
      return false;
    }
    // insetTop is compared as an int.
    if (getInsetTop() != that.getInsetTop()) {
      return false;
    }
    if (arguments.containsKey("challenge") != that.arguments.containsKey("challenge")) {
      return false;
    }
    if (getChallenge() != null ? !getChallenge().equals(that.getChallenge()) : that.getChallenge() != null) {
      return false;
    }
    if (arguments.containsKey("challengeLogs") != that.arguments.containsKey("challengeLogs")) {
      return false;
    }
    if (getChallengeLogs() != null ? !getChallengeLogs().equals(that.getChallengeLogs()) : that.getChallengeLogs() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Folds each value into the result with multiplier 31, with null counting as 0. For example,
    // if quizAsJson hashes to h, the first step gives 31 * 1 + h. insetTop is added as its own
    // value.
    result = 31 * result + (getQuizAsJson() != null ? getQuizAsJson().hashCode() : 0);
    result = 31 * result + (getCategoryName() != null ? getCategoryName().hashCode() : 0);
    result = 31 * result + (getCategoryImage() != null ? getCategoryImage().hashCode() : 0);
    result = 31 * result + getInsetTop();
    result = 31 * result + (getChallenge() != null ? getChallenge().hashCode() : 0);
    result = 31 * result + (getChallengeLogs() != null ? getChallengeLogs().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "PreGameFragmentArgs{" +
        "quizAsJson=" + getQuizAsJson() +
        ", categoryName=" + getCategoryName() +
        ", categoryImage=" + getCategoryImage() +
        ", insetTop=" + getInsetTop() +
        ", challenge=" + getChallenge() +
        ", challengeLogs=" + getChallengeLogs() +
        "}";
  }
}
