/*
 * Holds the leaderboard screen's single boolean argument, startAtFriends, in a HashMap. fromBundle
 * reads it from the navigation bundle and stores false when the key is absent. equals, hashCode
 * and toString work from the stored value.
 */
package app.quiz.ui2;

import android.os.Bundle;

import java.util.HashMap;

public class LeaderboardFragmentArgs {
    public final HashMap values;

    public LeaderboardFragmentArgs() {
        this.values = new HashMap();
    }

    public static LeaderboardFragmentArgs fromBundle(Bundle bundle) {
        LeaderboardFragmentArgs result = new LeaderboardFragmentArgs();
        // Sets the class loader before any read, so the bundle unparcels its contents with this
        // class's loader.
        bundle.setClassLoader(LeaderboardFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("startAtFriends")) {
            boolean startAtFriends = bundle.getBoolean("startAtFriends");
            result.values.put("startAtFriends", startAtFriends);
        } else {
            // A missing key becomes an explicit false, so every instance from fromBundle has the
            // key.
            result.values.put("startAtFriends", Boolean.FALSE);
        }
        return result;
    }

    public boolean getStartAtFriends() {
        // An instance from the no-argument constructor has no key, which reads as false.
        return this.values.containsKey("startAtFriends") && ((Boolean) this.values.get("startAtFriends")).booleanValue();
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || LeaderboardFragmentArgs.class != object.getClass()) {
            return false;
        }
        LeaderboardFragmentArgs that = (LeaderboardFragmentArgs) object;
        if (this.values.containsKey("startAtFriends") != that.values.containsKey("startAtFriends") || getStartAtFriends() != that.getStartAtFriends()) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Gives 31 when the value is false and 32 when it is true.
        return (getStartAtFriends() ? 1 : 0) + 31;
    }

    public String toString() {
        return "LeaderboardFragmentArgs{startAtFriends=" + getStartAtFriends() + "}";
    }

    /**
     * Copies the given map into a new one, so later changes to the caller's map do not reach these
     * args. The second parameter is not read.
     */
    public LeaderboardFragmentArgs(HashMap hashMap, EmptyNavArgs marker) {
        HashMap hashMap2 = new HashMap();
        this.values = hashMap2;
        hashMap2.putAll(hashMap);
    }

}
