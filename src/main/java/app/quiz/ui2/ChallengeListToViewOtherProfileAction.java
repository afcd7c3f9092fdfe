/*
 * Wraps the move from the challenge list to another user's profile as NavDirections with one
 * required argument. That argument is a user JSON string taken by the constructor and kept in the
 * public arguments map. getArguments copies the string into a Bundle under the same key. equals,
 * hashCode and toString read it back through getUserJson.
 */
package app.quiz.ui2;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.mitenia.triviaquiz_ao.R;

import java.util.HashMap;

public class ChallengeListToViewOtherProfileAction implements NavDirections {
    public final HashMap arguments = new HashMap();

    /**
     * A null user JSON fails here with IllegalArgumentException, so the bundle carries a non-null
     * value for this key unless the public map is edited afterwards.
     */
    public ChallengeListToViewOtherProfileAction(String userJson, EmptyNavArgs marker) {
        if (userJson == null) {
            throw new IllegalArgumentException("Argument \"userJson\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("userJson", userJson);
    }

    @Override
    public int getActionId() {
        return R.id.action_challengeListFragment_to_viewOtherProfileFragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
        Bundle __result = new Bundle();
        // The key can be missing only if it was removed from the public map, and the bundle then
        // omits it instead of writing a default.
        if (arguments.containsKey("userJson")) {
            String userJson = (String) arguments.get("userJson");
            __result.putString("userJson", userJson);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public String getUserJson() {
        return (String) arguments.get("userJson");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || ChallengeListToViewOtherProfileAction.class != object.getClass()) {
            return false;
        }
        ChallengeListToViewOtherProfileAction that = (ChallengeListToViewOtherProfileAction) object;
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
        // Starts from 1, adds the string's hash (or 0 for null), then multiplies by 31 and adds
        // the action id.
        result = 31 * result + (getUserJson() != null ? getUserJson().hashCode() : 0);
        result = 31 * result + getActionId();
        return result;
    }

    @Override
    public String toString() {
        return "ActionChallengeListFragmentToViewOtherProfileFragment(actionId=" + getActionId() + "){"
                + "userJson=" + getUserJson()
                + "}";
    }
}
