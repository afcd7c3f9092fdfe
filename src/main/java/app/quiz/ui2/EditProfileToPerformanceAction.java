/*
 * Describes the navigation from the profile-editing screen to the performance screen, carrying a
 * single userJson String next to a fixed action id. getArguments turns the stored map entry into a
 * Bundle for the navigation call. equals, hashCode and toString all derive from that entry and the
 * id.
 */
package app.quiz.ui2;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mitenia.triviaquiz_ao.R;

import java.util.HashMap;

import androidx.navigation.NavDirections;

public class EditProfileToPerformanceAction implements NavDirections {
    public final HashMap arguments = new HashMap();

    /**
     * A null userJson fails here with IllegalArgumentException, so a constructed action never
     * starts without the argument.
     */
    public EditProfileToPerformanceAction(@NonNull String userJson, EmptyNavArgs access) {
        if (userJson == null) {
            throw new IllegalArgumentException("Argument \"userJson\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("userJson", userJson);
    }


    @Override
    public int getActionId() {
        return R.id.action_editProfileFragment_to_performanceFragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
        Bundle __result = new Bundle();
        // Only a present key is copied, so a cleared map produces an empty Bundle instead of a
        // "userJson" entry set to null.
        if (arguments.containsKey("userJson")) {
            String userJson = (String) arguments.get("userJson");
            __result.putString("userJson", userJson);
        }
        return __result;
    }


    @Nullable
    public String getUserJson() {
        return (String) arguments.get("userJson");
    }


    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        EditProfileToPerformanceAction that = (EditProfileToPerformanceAction) object;
        if (arguments.containsKey("userJson") != that.arguments.containsKey("userJson")) {
            return false;
        }
        // Two null values compare equal; otherwise String.equals on the JSON text decides.
        if (getUserJson() != null ? !getUserJson().equals(that.getUserJson()) : that.getUserJson() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (getUserJson() != null ? getUserJson().hashCode() : 0);
        // The action id is mixed in after the JSON hash. With userJson "a" (hash 97), the result
        // is 31 * (31 + 97) + actionId, that is 3968 plus the id.
        result = 31 * result + getActionId();
        return result;
    }

    @Override
    public String toString() {
        return "ActionEditProfileFragmentToPerformanceFragment(actionId=" + getActionId() + "){"
                + "userJson=" + getUserJson()
                + "}";
    }
}
