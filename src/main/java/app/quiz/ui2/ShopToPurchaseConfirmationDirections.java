/*
 * Navigation action from the shop screen to purchase confirmation, carrying a bundleSku and a
 * hideNavBar flag. getArguments writes both keys with the defaults "noBundle" and false, the same
 * defaults that PurchaseConfirmationFragmentArgs.fromBundle applies when reading. Values are set
 * by putting them into the public arguments map, since no setter is shown. Equality compares the
 * map's keys and values, and the hash and text also include the action id.
 */
package app.quiz.ui2;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.mitenia.triviaquiz_ao.R;

import java.util.HashMap;

public class ShopToPurchaseConfirmationDirections implements NavDirections {
    /**
     * Uses the keys "bundleSku" and "hideNavBar", and is empty after either constructor.
     */
    public final HashMap arguments = new HashMap();

    public ShopToPurchaseConfirmationDirections() {
    }

    /**
     * Takes EmptyNavArgs only to offer a second constructor signature; it behaves the same as the no-arg
     * one.
     */
    public ShopToPurchaseConfirmationDirections(EmptyNavArgs marker) {
    }

    @Override // androidx.navigation.NavDirections
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        // An absent bundleSku is written as "noBundle"; one mapped to null is written as null,
        // which fromBundle then rejects with IllegalArgumentException.
        if (this.arguments.containsKey("bundleSku")) {
            bundle.putString("bundleSku", (String) this.arguments.get("bundleSku"));
        } else {
            bundle.putString("bundleSku", "noBundle");
        }
        // An absent hideNavBar is written as false, so the bundle always carries both keys.
        if (this.arguments.containsKey("hideNavBar")) {
            bundle.putBoolean("hideNavBar", ((Boolean) this.arguments.get("hideNavBar")).booleanValue());
        } else {
            bundle.putBoolean("hideNavBar", false);
        }
        return bundle;
    }

    @Override // androidx.navigation.NavDirections
    public int getActionId() {
        // Identifies the navigation action from the shop to purchase confirmation in the
        // navigation graph.
        return R.id.action_shopFragment_to_purchaseConfirmationFragment;
    }

    public String getBundleSku() {
        // Returns null on a new instance, even though getArguments sends "noBundle" for it.
        return (String) this.arguments.get("bundleSku");
    }

    public boolean getHideNavBar() {
        // A new instance holds no hideNavBar, which reads as false, the value getArguments writes.
        return this.arguments.containsKey("hideNavBar") && ((Boolean) this.arguments.get("hideNavBar")).booleanValue();
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ShopToPurchaseConfirmationDirections.class != obj.getClass()) {
            return false;
        }
        ShopToPurchaseConfirmationDirections shopToPurchaseConfirmationDirections = (ShopToPurchaseConfirmationDirections) obj;
        if (this.arguments.containsKey("bundleSku") != shopToPurchaseConfirmationDirections.arguments.containsKey("bundleSku")) {
            return false;
        }
        if (getBundleSku() == null ? shopToPurchaseConfirmationDirections.getBundleSku() != null : !getBundleSku().equals(shopToPurchaseConfirmationDirections.getBundleSku())) {
            return false;
        }
        if (this.arguments.containsKey("hideNavBar") != shopToPurchaseConfirmationDirections.arguments.containsKey("hideNavBar")) {
            return false;
        }
        return getHideNavBar() == shopToPurchaseConfirmationDirections.getHideNavBar();
    }

    public int hashCode() {
        // Example: a new instance gives ((0 + 31) * 31 + 0) * 31 = 29791, plus the action id.
        return (((((getBundleSku() != null ? getBundleSku().hashCode() : 0) + 31) * 31) + (getHideNavBar() ? 1 : 0)) * 31) + R.id.action_shopFragment_to_purchaseConfirmationFragment;
    }

    public String toString() {
        return new StringBuilder().append("ActionShopFragmentToPurchaseConfirmationFragment(actionId=").append(R.id.action_shopFragment_to_purchaseConfirmationFragment).append("){bundleSku=").append(getBundleSku()).append(", hideNavBar=").append(getHideNavBar()).append("}").toString();
    }
}
