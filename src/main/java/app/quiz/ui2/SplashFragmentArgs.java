/*
 * Holds the splash screen's modifyingConsent argument in a HashMap. fromBundle fills it from the
 * navigation bundle, using false when the key is missing. equals, hashCode and toString read that
 * stored value.
 */
package app.quiz.ui2;

import android.os.Bundle;

import java.util.HashMap;

public class SplashFragmentArgs {
    /**
     * Only fromBundle fills the map; no constructor in this class adds the key.
     */
    public final HashMap values = new HashMap();

    public static SplashFragmentArgs fromBundle(Bundle bundle) {
        SplashFragmentArgs splashFragmentArgs = new SplashFragmentArgs();
        bundle.setClassLoader(SplashFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("modifyingConsent")) {
            boolean modifyingConsent = bundle.getBoolean("modifyingConsent");
            splashFragmentArgs.values.put("modifyingConsent", modifyingConsent);
        } else {
            splashFragmentArgs.values.put("modifyingConsent", Boolean.FALSE);
        }
        return splashFragmentArgs;
    }

    public boolean getModifyingConsent() {
        // Unboxes the stored Boolean, so this getter relies on fromBundle having set the key.
        return (Boolean) this.values.get("modifyingConsent");
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || SplashFragmentArgs.class != object.getClass()) {
            return false;
        }
        SplashFragmentArgs that = (SplashFragmentArgs) object;
        if (this.values.containsKey("modifyingConsent") != that.values.containsKey("modifyingConsent") || getModifyingConsent() != that.getModifyingConsent()) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Gives 31 when the value is false and 32 when it is true.
        return (getModifyingConsent() ? 1 : 0) + 31;
    }

    public String toString() {
        return "SplashFragmentArgs{modifyingConsent=" + getModifyingConsent() + "}";
    }
}
