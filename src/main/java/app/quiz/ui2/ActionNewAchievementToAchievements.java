/*
 * Packages one userJson string as the argument of the navigation action whose id getActionId
 * returns, in the NavDirections form that a navigation controller consumes. The constructor fills
 * the public arguments map, and getArguments, equals, hashCode and toString all read that same
 * map, so anything put there later also shows up in the Bundle and in comparisons.
 */
package app.quiz.ui2;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.mitenia.triviaquiz_ao.R;

import java.util.HashMap;

@SuppressWarnings({"unused", "StringConcatenationMissingWhitespace"})
public class ActionNewAchievementToAchievements implements NavDirections {
    // Keyed by argument name; the constructor is the only writer in this class, but the map is
    // public and mutable.
    public final HashMap<String, Object> arguments = new HashMap();

    // Only userJson is stored. A null userJson is rejected here,
    // so the map always holds the key.
    public ActionNewAchievementToAchievements(@NonNull String userJson) {
        if (userJson == null) {
            throw new IllegalArgumentException("Argument \"userJson\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("userJson", userJson);
    }

    @NonNull
    public String getUserJson() {
        return (String) this.arguments.get("userJson");
    }

    @Override
    @NonNull
    public Bundle getArguments() {
        // A fresh Bundle is built on each call; userJson is copied in only when the key exists,
        // which it does after construction.
        Bundle __result = new Bundle();
        if (this.arguments.containsKey("userJson")) {
            __result.putString("userJson", (String) this.arguments.get("userJson"));
        }
        return __result;
    }

    @Override
    public int getActionId() {
        return R.id.action_newAchievementFragment_to_achievementsFragment;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || ActionNewAchievementToAchievements.class != object.getClass()) {
            return false;
        }
        ActionNewAchievementToAchievements that = (ActionNewAchievementToAchievements) object;
        // The action id is not compared because it is fixed for the class, so equality rests on
        // userJson alone.
        if (this.arguments.containsKey("userJson") != that.arguments.containsKey("userJson")) {
            return false;
        }
        if (getUserJson() == null ? that.getUserJson() == null : getUserJson().equals(that.getUserJson())) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For a userJson whose hashCode is 1 the result is (1 + 31) * 31 = 992 plus the action id,
        // and int overflow wraps silently.
        int result = (((getUserJson() != null ? getUserJson().hashCode() : 0) + 31) * 31) + R.id.action_newAchievementFragment_to_achievementsFragment;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ActionNewAchievementFragmentToAchievementsFragment(actionId=").append(R.id.action_newAchievementFragment_to_achievementsFragment).append("){");
        stringBuilder.append("userJson=").append(getUserJson());
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
