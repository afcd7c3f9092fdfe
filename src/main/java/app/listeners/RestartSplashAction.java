/*
 * Navigation directions for the global restart-splash action, with an optional modifyingConsent
 * flag kept in a name-keyed map. getArguments always writes the flag into the Bundle, using false
 * when it is absent from the map, and equals, hashCode and toString all read it through
 * getModifyingConsent.
 */
package app.listeners;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.mitenia.triviaquiz_ao.R;

import java.util.HashMap;

public class RestartSplashAction implements NavDirections {

    public final HashMap values;

    public RestartSplashAction() {
        this.values = new HashMap();
    }

    @Override
    public int getActionId() {
        return R.id.action_global_restart_splash;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
        Bundle __result = new Bundle();

        // Storing the flag even when unset lets the receiving side read it from the bundle without
        // checking whether the key is present.
        if (values.containsKey("modifyingConsent")) {
            boolean modifyingConsent = (boolean) values.get("modifyingConsent");
            __result.putBoolean("modifyingConsent", modifyingConsent);
        } else {
            __result.putBoolean("modifyingConsent", false);
        }

        return __result;
    }

    @SuppressWarnings("unchecked")
    public boolean getModifyingConsent() {
        // A flag never put in values reads as false, the value getArguments writes for it.
        return values.containsKey("modifyingConsent") && (boolean) values.get("modifyingConsent");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (object == null || RestartSplashAction.class != object.getClass()) {
            return false;
        }

        RestartSplashAction that = (RestartSplashAction) object;

        // Presence of the key counts, so a map holding false is unequal to an empty one even
        // though both read as false.
        if (values.containsKey("modifyingConsent") != that.values.containsKey("modifyingConsent")) {
            return false;
        }

        return getModifyingConsent() == that.getModifyingConsent();
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (getModifyingConsent() ? 1 : 0);
        // A fixed constant is mixed in after the flag, so false hashes to 31*31 + 2131296343 =
        // 2131297304 and true to 2131297335.
        result = 31 * result + 2131296343;
        return result;
    }

    @Override
    public String toString() {
        // Prints the action id with the flag, giving false when no flag was stored.
        return "ActionGlobalRestartSplash(actionId=" + getActionId() + "){" +
                "modifyingConsent=" + getModifyingConsent() +
                "}";
    }
}
