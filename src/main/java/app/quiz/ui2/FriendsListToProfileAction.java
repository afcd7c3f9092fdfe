/*
 * Navigation directions from the friends list to another user's profile, carrying one required
 * string argument, userJson, in a HashMap. getArguments copies that argument into a Bundle for the
 * navigation component. equals, hashCode and toString are built from the argument and the fixed
 * action id.
 */
package app.quiz.ui2;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.mitenia.triviaquiz_ao.R;

import java.util.HashMap;

public class FriendsListToProfileAction implements NavDirections {
    public final HashMap values;

    /**
     * The second parameter is never read; it only gives this constructor its own signature. A null
     * userJson throws IllegalArgumentException, so every instance holds the key.
     */
    public FriendsListToProfileAction(String userJson, EmptyNavArgs marker) {
        this.values = new HashMap();
        if (userJson != null) {
            this.values.put("userJson", userJson);
            return;
        }
        throw new IllegalArgumentException("Argument \"userJson\" is marked as non-null but was passed a null value.");
    }

    @Override
    public int getActionId() {
        return R.id.action_friendsListFragment_to_viewOtherProfileFragment;
    }

    @Override
    public Bundle getArguments() {
        Bundle result = new Bundle();
        // The key check leaves the bundle empty, rather than holding a null entry, if the map ever
        // lacks the key.
        if (this.values.containsKey("userJson")) {
            result.putString("userJson", (String) this.values.get("userJson"));
        }
        return result;
    }

    public String getUserJson() {
        return (String) this.values.get("userJson");
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || FriendsListToProfileAction.class != object.getClass()) {
            return false;
        }
        FriendsListToProfileAction that = (FriendsListToProfileAction) object;
        if (this.values.containsKey("userJson") != that.values.containsKey("userJson")) {
            return false;
        }
        // Compares the userJson values, treating two nulls as equal.
        if (getUserJson() == null ? that.getUserJson() == null : getUserJson().equals(that.getUserJson())) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int result = 1;
        // For a userJson hash h the result is 31 * (31 + h) + actionId. The action id is constant,
        // so only userJson changes the hash.
        result = 31 * result + (getUserJson() != null ? getUserJson().hashCode() : 0);
        result = 31 * result + R.id.action_friendsListFragment_to_viewOtherProfileFragment;
        return result;
    }

    public String toString() {
        String prefix = "ActionFriendsListFragmentToViewOtherProfileFragment(actionId=" + R.id.action_friendsListFragment_to_viewOtherProfileFragment + "){";
        return prefix + "userJson=" + getUserJson() + "}";
    }
}
