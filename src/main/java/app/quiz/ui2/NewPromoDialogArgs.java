/*
 * Reads the one required promoJson string out of a navigation Bundle and keeps it in a map that
 * the getter, equals, hashCode and toString share. fromBundle is the only way shown to fill the
 * map. A missing or null value makes it throw IllegalArgumentException instead of returning an
 * object.
 */
package app.quiz.ui2;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.HashMap;

@SuppressWarnings("unused")
public class NewPromoDialogArgs {
    public final HashMap<String, Object> arguments = new HashMap<>();

    @NonNull
    public static NewPromoDialogArgs fromBundle(@NonNull Bundle bundle) {
        NewPromoDialogArgs __result = new NewPromoDialogArgs();
        // The Bundle's class loader is set to this class's loader before any value is read.
        bundle.setClassLoader(NewPromoDialogArgs.class.getClassLoader());
        if (bundle.containsKey("promoJson")) {
            String promoJson;
            promoJson = bundle.getString("promoJson");
            // A key present with a null value is rejected the same way as a missing key, so a
            // returned object always holds a non-null promoJson.
            if (promoJson == null) {
                throw new IllegalArgumentException("Argument \"promoJson\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("promoJson", promoJson);
        } else {
            throw new IllegalArgumentException("Required argument \"promoJson\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unused")
    @NonNull
    public String getPromoJson() {
        return (String) arguments.get("promoJson");
    }

    @SuppressWarnings("unused")
    @SuppressLint("DefaultLocale")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || NewPromoDialogArgs.class != object.getClass()) {
            return false;
        }
        NewPromoDialogArgs that = (NewPromoDialogArgs) object;
        // Key presence is compared before the value, and a null value matches only another null.
        if (arguments.containsKey("promoJson") != that.arguments.containsKey("promoJson")) {
            return false;
        }
        if (getPromoJson() != null ? !getPromoJson().equals(that.getPromoJson()) : that.getPromoJson() != null) {
            return false;
        }
        return true;
    }

    @SuppressWarnings("unused")
    @SuppressLint("DefaultLocale")
    @Override
    public int hashCode() {
        int result = 1;
        // Starts from 1, so a promoJson of "a", whose hashCode is 97, gives 31 * 1 + 97 = 128.
        result = 31 * result + (getPromoJson() != null ? getPromoJson().hashCode() : 0);
        //noinspection UnnecessaryLocalVariable
        int finalResult = result;
        return finalResult;
    }

    @SuppressWarnings("unused")
    @Override
    @SuppressLint("DefaultLocale")
    public String toString() {
        return "NewPromoDialogArgs{"
                + "promoJson=" + getPromoJson()
                + "}";
    }
}
