/*
 * Holds navigation arguments in a map keyed by name, with hideNavBar as the only key. fromBundle
 * always stores that key, using false when the bundle lacks it, while the bare constructor leaves
 * the map empty.
 */
package app.listeners;

import android.os.Bundle;

import java.util.HashMap;

public class NavigationMainArgs {
    public final HashMap values;

    public NavigationMainArgs() {
        this.values = new HashMap();
    }

    public static NavigationMainArgs fromBundle(Bundle bundle) {
        NavigationMainArgs result = new NavigationMainArgs();
        // The class loader is set on the bundle before any value is read from it.
        bundle.setClassLoader(NavigationMainArgs.class.getClassLoader());

        if (bundle.containsKey("hideNavBar")) {
            boolean hideNavBar = bundle.getBoolean("hideNavBar");
            result.values.put("hideNavBar", hideNavBar);
        } else {
            result.values.put("hideNavBar", false);
        }

        return result;
    }

    public boolean getHideNavBar() {
        // On an instance made with the bare constructor the key is absent and reads as false.
        return values.containsKey("hideNavBar") && (boolean) values.get("hideNavBar");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (object == null || NavigationMainArgs.class != object.getClass()) {
            return false;
        }

        NavigationMainArgs that = (NavigationMainArgs) object;

        // An empty instance and one holding false both read as false, yet they are unequal here
        // because only one holds the key.
        if (values.containsKey("hideNavBar") != that.values.containsKey("hideNavBar")) {
            return false;
        }

        return getHideNavBar() == that.getHideNavBar();
    }

    @Override
    public int hashCode() {
        int result = 1;
        // The hash depends only on the flag: false gives 31 and true gives 32, so instances that
        // are unequal only by key presence share a hash.
        result = 31 * result + (getHideNavBar() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "NavigationMainArgs{" +
                "hideNavBar=" + getHideNavBar() +
                "}";
    }
}
