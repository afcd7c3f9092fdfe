/*
 * Reads the purchase confirmation screen's two arguments out of an Android Bundle into a map and
 * exposes them through typed getters, with equality, hashing and text built from the same values.
 * fromBundle is the only code shown that fills the map, and it always stores both keys: a missing
 * bundleSku becomes "noBundle" and a missing hideNavBar becomes false. The getters cast straight
 * out of the map, so an instance they read must have come through fromBundle or had both keys put
 * into it.
 */
package app.quiz.ui2;

import android.os.Bundle;

import java.util.HashMap;

public class PurchaseConfirmationFragmentArgs {
    /**
     * Holds "bundleSku" as a String and "hideNavBar" as a Boolean; an instance made with the
     * constructor starts with an empty map.
     */
    public final HashMap arguments = new HashMap();

    public static PurchaseConfirmationFragmentArgs fromBundle(Bundle bundle) {
        PurchaseConfirmationFragmentArgs purchaseConfirmationFragmentArgs = new PurchaseConfirmationFragmentArgs();
        // Sets the class loader so that values unparcelled from the bundle resolve against this
        // app's classes.
        bundle.setClassLoader(PurchaseConfirmationFragmentArgs.class.getClassLoader());
        // An absent key falls back to "noBundle", but a key that is present and mapped to null is
        // rejected with IllegalArgumentException.
        if (bundle.containsKey("bundleSku")) {
            String bundleSku = bundle.getString("bundleSku");
            if (bundleSku != null) {
                purchaseConfirmationFragmentArgs.arguments.put("bundleSku", bundleSku);
            } else {
                throw new IllegalArgumentException("Argument \"bundleSku\" is marked as non-null but was passed a null value.");
            }
        } else {
            purchaseConfirmationFragmentArgs.arguments.put("bundleSku", "noBundle");
        }
        // An absent hideNavBar is stored as false, so the map always ends up holding both keys.
        if (bundle.containsKey("hideNavBar")) {
            purchaseConfirmationFragmentArgs.arguments.put("hideNavBar", Boolean.valueOf(bundle.getBoolean("hideNavBar")));
        } else {
            purchaseConfirmationFragmentArgs.arguments.put("hideNavBar", Boolean.FALSE);
        }
        return purchaseConfirmationFragmentArgs;
    }

    public String getBundleSku() {
        return (String) this.arguments.get("bundleSku");
    }

    public boolean getHideNavBar() {
        // Unboxes without a presence check, so the "hideNavBar" key must already be in the map.
        return ((Boolean) this.arguments.get("hideNavBar")).booleanValue();
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || PurchaseConfirmationFragmentArgs.class != obj.getClass()) {
            return false;
        }
        PurchaseConfirmationFragmentArgs purchaseConfirmationFragmentArgs = (PurchaseConfirmationFragmentArgs) obj;
        // Key presence is compared before the values, so an instance that lacks a key never equals
        // one that holds it.
        if (this.arguments.containsKey("bundleSku") != purchaseConfirmationFragmentArgs.arguments.containsKey("bundleSku")) {
            return false;
        }
        if (getBundleSku() == null ? purchaseConfirmationFragmentArgs.getBundleSku() != null : !getBundleSku().equals(purchaseConfirmationFragmentArgs.getBundleSku())) {
            return false;
        }
        if (this.arguments.containsKey("hideNavBar") != purchaseConfirmationFragmentArgs.arguments.containsKey("hideNavBar")) {
            return false;
        }
        return getHideNavBar() == purchaseConfirmationFragmentArgs.getHideNavBar();
    }

    public int hashCode() {
        // Example: a null bundleSku with hideNavBar true gives (0 + 31) * 31 + 1 = 962.
        return (((getBundleSku() != null ? getBundleSku().hashCode() : 0) + 31) * 31) + (getHideNavBar() ? 1 : 0);
    }

    public String toString() {
        return new StringBuilder("PurchaseConfirmationFragmentArgs{bundleSku=").append(getBundleSku()).append(", hideNavBar=").append(getHideNavBar()).append("}").toString();
    }
}
