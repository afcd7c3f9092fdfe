/*
 * Holds the arguments of the navigation action returned by getActionId: a quiz as JSON, a category
 * name and image, a top inset and two optional challenge strings. Both constructors leave the
 * arguments map empty and no setters appear here, so values reach it only through the public map.
 * getArguments turns the map into a Bundle and writes a default for every absent key, while the
 * getters, equals, hashCode and toString read the raw map.
 */
package app.quiz.ui2;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.mitenia.triviaquiz_ao.R;

import java.util.HashMap;

@SuppressWarnings({"unused", "StringConcatenationMissingWhitespace"})
public class ActionQuizListToPreGame implements NavDirections {
    // Holds only keys that were put explicitly; a missing key is what triggers the defaults in
    // getArguments.
    public final HashMap<String, Object> arguments = new HashMap();

    // Starts with an empty map, so every key takes its default in getArguments.
    public ActionQuizListToPreGame() {
    }

    // Returns the raw map entry, so this is null when quizAsJson was never put, even though
    // getArguments would write "{}"; the same holds for categoryName and categoryImage below.
    @NonNull
    public String getQuizAsJson() {
        return (String) this.arguments.get("quizAsJson");
    }

    @NonNull
    public String getCategoryName() {
        return (String) this.arguments.get("categoryName");
    }

    @NonNull
    public String getCategoryImage() {
        return (String) this.arguments.get("categoryImage");
    }

    // An insetTop never put reads as 0, the value getArguments writes for it.
    public int getInsetTop() {
        return this.arguments.containsKey("insetTop") ? ((Integer) this.arguments.get("insetTop")).intValue() : 0;
    }

    // Null when absent from the map, while the Bundle then carries the four-letter string "null",
    // not a null reference.
    @Nullable
    public String getChallenge() {
        return (String) this.arguments.get("challenge");
    }

    @Nullable
    public String getChallengeLogs() {
        return (String) this.arguments.get("challengeLogs");
    }

    // The marker is not read; the result is the same empty map as the no-argument constructor
    // gives.
    public ActionQuizListToPreGame(@NonNull EmptyNavArgs marker) {
    }

    @Override
    @NonNull
    public Bundle getArguments() {
        // All six keys are written, so a receiver reading this Bundle finds every one of them:
        // quizAsJson and categoryImage default to "{}", insetTop to 0, and challenge and
        // challengeLogs to the text "null".
        Bundle __result = new Bundle();
        if (this.arguments.containsKey("quizAsJson")) {
            __result.putString("quizAsJson", (String) this.arguments.get("quizAsJson"));
        } else {
            __result.putString("quizAsJson", "{}");
        }
        if (this.arguments.containsKey("categoryName")) {
            __result.putString("categoryName", (String) this.arguments.get("categoryName"));
        } else {
            __result.putString("categoryName", "");
        }
        if (this.arguments.containsKey("categoryImage")) {
            __result.putString("categoryImage", (String) this.arguments.get("categoryImage"));
        } else {
            __result.putString("categoryImage", "{}");
        }
        if (this.arguments.containsKey("insetTop")) {
            __result.putInt("insetTop", ((Integer) this.arguments.get("insetTop")).intValue());
        } else {
            __result.putInt("insetTop", 0);
        }
        if (this.arguments.containsKey("challenge")) {
            __result.putString("challenge", (String) this.arguments.get("challenge"));
        } else {
            __result.putString("challenge", "null");
        }
        if (this.arguments.containsKey("challengeLogs")) {
            __result.putString("challengeLogs", (String) this.arguments.get("challengeLogs"));
        } else {
            __result.putString("challengeLogs", "null");
        }
        return __result;
    }

    @Override
    public int getActionId() {
        return R.id.action_quizListFragment_to_preGameFragment;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || ActionQuizListToPreGame.class != object.getClass()) {
            return false;
        }
        ActionQuizListToPreGame that = (ActionQuizListToPreGame) object;
        // Each key is checked first for presence on both sides, then for value with null matching
        // null; the first mismatch returns false, and the action id is not compared.
        if (this.arguments.containsKey("quizAsJson") != that.arguments.containsKey("quizAsJson")) {
            return false;
        }
        if (getQuizAsJson() == null ? that.getQuizAsJson() != null : !getQuizAsJson().equals(that.getQuizAsJson())) {
            return false;
        }
        if (this.arguments.containsKey("categoryName") != that.arguments.containsKey("categoryName")) {
            return false;
        }
        if (getCategoryName() == null ? that.getCategoryName() != null : !getCategoryName().equals(that.getCategoryName())) {
            return false;
        }
        if (this.arguments.containsKey("categoryImage") != that.arguments.containsKey("categoryImage")) {
            return false;
        }
        if (getCategoryImage() == null ? that.getCategoryImage() != null : !getCategoryImage().equals(that.getCategoryImage())) {
            return false;
        }
        // insetTop is compared as an int; a side without the key reads 0.
        if (this.arguments.containsKey("insetTop") != that.arguments.containsKey("insetTop") || getInsetTop() != that.getInsetTop()) {
            return false;
        }
        if (this.arguments.containsKey("challenge") != that.arguments.containsKey("challenge")) {
            return false;
        }
        if (getChallenge() == null ? that.getChallenge() != null : !getChallenge().equals(that.getChallenge())) {
            return false;
        }
        if (this.arguments.containsKey("challengeLogs") != that.arguments.containsKey("challengeLogs")) {
            return false;
        }
        if (getChallengeLogs() == null ? that.getChallengeLogs() != null : !getChallengeLogs().equals(that.getChallengeLogs())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A fold with multiplier 31 in field order (quizAsJson, categoryName, categoryImage,
        // insetTop, challenge, challengeLogs), with the action id added last. With every key
        // absent the part before the action id is 31 to the seventh power, about 27.5 billion,
        // which does not fit an int and wraps.
        int result = (((((((((((((getQuizAsJson() != null ? getQuizAsJson().hashCode() : 0) + 31) * 31) + (getCategoryName() != null ? getCategoryName().hashCode() : 0)) * 31) + (getCategoryImage() != null ? getCategoryImage().hashCode() : 0)) * 31) + getInsetTop()) * 31) + (getChallenge() != null ? getChallenge().hashCode() : 0)) * 31) + (getChallengeLogs() != null ? getChallengeLogs().hashCode() : 0)) * 31) + R.id.action_quizListFragment_to_preGameFragment;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Prints getter values, so absent keys show as null, or as 0 for insetTop, rather than as
        // the Bundle defaults.
        stringBuilder.append("ActionQuizListFragmentToPreGameFragment(actionId=").append(R.id.action_quizListFragment_to_preGameFragment).append("){");
        stringBuilder.append("quizAsJson=").append(getQuizAsJson());
        stringBuilder.append(", ");
        stringBuilder.append("categoryName=").append(getCategoryName());
        stringBuilder.append(", ");
        stringBuilder.append("categoryImage=").append(getCategoryImage());
        stringBuilder.append(", ");
        stringBuilder.append("insetTop=").append(getInsetTop());
        stringBuilder.append(", ");
        stringBuilder.append("challenge=").append(getChallenge());
        stringBuilder.append(", ");
        stringBuilder.append("challengeLogs=").append(getChallengeLogs());
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
