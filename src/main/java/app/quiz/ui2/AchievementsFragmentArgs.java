/*
 * Holds the navigation arguments for the achievements screen in a map keyed by argument name, with
 * "userJson" as the only key it uses. fromBundle reads and validates the value from a Bundle, and
 * getUserJson reads it back. equals, hashCode and toString are all built from that single entry.
 */
package app.quiz.ui2;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

public class AchievementsFragmentArgs {
    /**
     * fromBundle stores the userJson String under its own key here; getUserJson casts whatever
     * that key holds to String.
     */
    public final HashMap arguments = new HashMap();

    public AchievementsFragmentArgs() {
    }


    @NonNull
    @SuppressWarnings("unchecked")
    public static AchievementsFragmentArgs fromBundle(@NonNull Bundle bundle) {
        AchievementsFragmentArgs __result = new AchievementsFragmentArgs();
        // Sets the class loader before any read, so values in the bundle are resolved with this
        // app's classes.
        bundle.setClassLoader(AchievementsFragmentArgs.class.getClassLoader());
        // Both a missing key and a key mapped to null throw IllegalArgumentException, so a
        // returned instance starts with a non-null userJson.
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
        AchievementsFragmentArgs that = (AchievementsFragmentArgs) object;
        if (arguments.containsKey("userJson") != that.arguments.containsKey("userJson")) {
            return false;
        }
        // This is a null-safe comparison: two null values count as equal, and otherwise
        // String.equals decides.
        if (getUserJson() != null ? !getUserJson().equals(that.getUserJson()) : that.getUserJson() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (getUserJson() != null ? getUserJson().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AchievementsFragmentArgs{"
                + "userJson=" + getUserJson()
                + "}";
    }
}
