/*
 * Rebuilds the other-profile screen's arguments from the Bundle it was opened with. fromBundle
 * fills the public arguments map with the single required user JSON string. getUserJson, equals,
 * hashCode and toString read that string back from the map.
 */
package app.quiz.ui2;

import android.os.Bundle;

import java.util.HashMap;

public class ViewOtherProfileFragmentArgs {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public static ViewOtherProfileFragmentArgs fromBundle(Bundle bundle) {
        ViewOtherProfileFragmentArgs __result = new ViewOtherProfileFragmentArgs();
        // Gives the bundle this class's loader before any lookup, for use when it unparcels its
        // contents.
        bundle.setClassLoader(ViewOtherProfileFragmentArgs.class.getClassLoader());
        // A missing key and a null value both throw IllegalArgumentException, so every returned
        // instance has a non-null user JSON.
        if (bundle.containsKey("userJson")) {
            String userJson;
            userJson = bundle.getString("userJson");
            if (userJson == null) {
                throw new IllegalArgumentException("Argument \"userJson\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("userJson", userJson);
        } else {
            throw new IllegalArgumentException("Required argument \"userJson\" is missing and does not have an android:defaultValue");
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
        if (object == null || ViewOtherProfileFragmentArgs.class != object.getClass()) {
            return false;
        }
        ViewOtherProfileFragmentArgs that = (ViewOtherProfileFragmentArgs) object;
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
        // With one field and no action id, the hash comes out as 31 plus the string's hash, or 31
        // when the value is null.
        result = 31 * result + (getUserJson() != null ? getUserJson().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ViewOtherProfileFragmentArgs{"
                + "userJson=" + getUserJson()
                + "}";
    }
}
