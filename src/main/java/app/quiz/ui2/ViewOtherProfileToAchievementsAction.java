/*
 * Navigation directions for the action from the other-profile screen to the achievements screen,
 * carrying one required userJson string. The constructor rejects null and stores the string in the
 * map. getArguments copies it into a Bundle under the same key, and getActionId names the
 * destination.
 */
package app.quiz.ui2;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.mitenia.triviaquiz_ao.R;

import java.util.HashMap;

public class ViewOtherProfileToAchievementsAction implements NavDirections {

    /**
     * Holds only the userJson entry; getArguments and equals check that the key is present before
     * reading it.
     */
    public final HashMap arguments;

    public ViewOtherProfileToAchievementsAction(@NonNull String userJson, EmptyNavArgs marker) {
        arguments = new HashMap();
        if (userJson == null) {
            throw new IllegalArgumentException("Argument \"userJson\" is marked as non-null but was passed a null value.");
        }
        arguments.put("userJson", userJson);
    }

    @NonNull
    @Override
    public Bundle getArguments() {
        Bundle result = new Bundle();
        // For instances built by the constructor, the key is present unless the map is changed
        // later, so the bundle carries userJson.
        if (arguments.containsKey("userJson")) {
            String userJson = (String) arguments.get("userJson");
            result.putString("userJson", userJson);
        }
        return result;
    }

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
        ViewOtherProfileToAchievementsAction that = (ViewOtherProfileToAchievementsAction) object;
        // Equality checks only the class and userJson; the action id needs no comparison because
        // it is fixed per class.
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
        // Mixes the action id into the hash after the userJson hash, starting from 1 with
        // multiplier 31.
        result = 31 * result + R.id.action_viewOtherProfileFragment_to_achievementsFragment;
        return result;
    }

    @Override
    public String toString() {
        return "ActionViewOtherProfileFragmentToAchievementsFragment(actionId=" + R.id.action_viewOtherProfileFragment_to_achievementsFragment + "){" +
                "userJson=" + getUserJson() +
                "}";
    }

    @Override
    public int getActionId() {
        return R.id.action_viewOtherProfileFragment_to_achievementsFragment;
    }
}
