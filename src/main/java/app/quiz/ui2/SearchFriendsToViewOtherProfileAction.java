/*
 * Wraps the move from the friend search screen to another user's profile as NavDirections with one
 * required user JSON string. The constructor stores that string in the public arguments map.
 * getArguments copies it into a Bundle under the same key, and equals, hashCode and toString read
 * it back through getUserJson.
 */
package app.quiz.ui2;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.mitenia.triviaquiz_ao.R;

import java.util.HashMap;

public class SearchFriendsToViewOtherProfileAction implements NavDirections {
    public final HashMap arguments = new HashMap();

    /**
     * Fails with IllegalArgumentException on a null user JSON, so each instance begins with a
     * non-null value under this key.
     */
    public SearchFriendsToViewOtherProfileAction(String userJson, EmptyNavArgs marker) {
        if (userJson == null) {
            throw new IllegalArgumentException("Argument \"userJson\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("userJson", userJson);
    }

    @Override
    public int getActionId() {
        return R.id.action_searchFriendsFragment_to_viewOtherProfileFragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
        Bundle __result = new Bundle();
        // The key is absent only if someone removed it from the public map, and the bundle then
        // simply lacks it, with no default written.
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
        if (object == null || SearchFriendsToViewOtherProfileAction.class != object.getClass()) {
            return false;
        }
        SearchFriendsToViewOtherProfileAction that = (SearchFriendsToViewOtherProfileAction) object;
        // Presence is compared before value, so an instance whose key maps to null differs from
        // one with no key.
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
        // Starts at 1, adds the string's hash or 0, then multiplies by 31 and adds the search
        // action's id.
        result = 31 * result + (getUserJson() != null ? getUserJson().hashCode() : 0);
        result = 31 * result + getActionId();
        return result;
    }

    @Override
    public String toString() {
        return "ActionSearchFriendsFragmentToViewOtherProfileFragment(actionId=" + getActionId() + "){"
                + "userJson=" + getUserJson()
                + "}";
    }
}
