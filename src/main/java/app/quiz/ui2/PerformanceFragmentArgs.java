/*
 * Rebuilds the performance screen's arguments from a navigation Bundle. fromBundle is the only
 * shown way to fill the public arguments map. getUserJson, equals, hashCode and toString then read
 * the single user JSON string from it.
 */
package app.quiz.ui2;

import android.os.Bundle;

import java.util.HashMap;

public class PerformanceFragmentArgs {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public static PerformanceFragmentArgs fromBundle(Bundle bundle) {
        PerformanceFragmentArgs __result = new PerformanceFragmentArgs();
        // Sets the class loader the bundle uses when it unparcels its contents, before any key is
        // read.
        bundle.setClassLoader(PerformanceFragmentArgs.class.getClassLoader());
        // A missing key and a key present with a null value both end in IllegalArgumentException,
        // so a returned instance always holds a non-null user JSON.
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
        if (object == null || PerformanceFragmentArgs.class != object.getClass()) {
            return false;
        }
        PerformanceFragmentArgs that = (PerformanceFragmentArgs) object;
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
        // No action id is mixed in here, unlike the navigation actions; the hash is 31 plus the
        // string's hash.
        int result = 1;
        result = 31 * result + (getUserJson() != null ? getUserJson().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PerformanceFragmentArgs{"
                + "userJson=" + getUserJson()
                + "}";
    }
}
