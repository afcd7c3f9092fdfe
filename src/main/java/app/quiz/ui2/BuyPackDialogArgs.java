/*
 * Rebuilds typed dialog arguments from a Bundle. fromBundle reads one required string,
 * categoryUuid, and two optional strings, pendingChallengeUuid and pendingChallengeMessage, and
 * stores them in the arguments map. The getters cast the stored values back to String, and equals,
 * hashCode and toString read the values through those getters.
 */
package app.quiz.ui2;

import android.os.Bundle;

import java.util.HashMap;

/**
 * BuyPackDialogArgs
 */
public class BuyPackDialogArgs {
  /**
   * Keyed by argument name. After fromBundle it holds exactly three keys, even when the optional
   * values are absent.
   */
  public final HashMap arguments = new HashMap();

  /**
   * Throws IllegalArgumentException when categoryUuid is missing or null. The bundle itself must
   * be non-null, because it is dereferenced at once.
   */
  public static BuyPackDialogArgs fromBundle(Bundle bundle) {
    BuyPackDialogArgs __args = new BuyPackDialogArgs();
    // The Bundle uses this loader when it unparcels its stored values, so it is set before any
    // value is read.
    bundle.setClassLoader(BuyPackDialogArgs.class.getClassLoader());
    if (bundle.containsKey("categoryUuid")) {
      String categoryUuid;
      categoryUuid = bundle.getString("categoryUuid");
      // A key that is present but holds null still fails. For example, putString("categoryUuid",
      // null) makes containsKey true and getString null, so this line throws.
      if (categoryUuid == null)
        throw new IllegalArgumentException("Argument \"categoryUuid\" is marked as non-null but was passed a null value.");
      __args.arguments.put("categoryUuid", categoryUuid);
    } else {
      throw new IllegalArgumentException("Required argument \"categoryUuid\" is missing and does not have an android:defaultValue");
    }
    // An absent key and an explicit null both end up as null in the map, so
    // getPendingChallengeUuid cannot tell the two cases apart.
    if (bundle.containsKey("pendingChallengeUuid")) {
      String pendingChallengeUuid;
      pendingChallengeUuid = bundle.getString("pendingChallengeUuid");
      __args.arguments.put("pendingChallengeUuid", pendingChallengeUuid);
    } else {
      // Storing null explicitly keeps containsKey true, so the presence checks in equals agree for
      // any two instances built by fromBundle.
      __args.arguments.put("pendingChallengeUuid", null);
    }
    if (bundle.containsKey("pendingChallengeMessage")) {
      String pendingChallengeMessage;
      pendingChallengeMessage = bundle.getString("pendingChallengeMessage");
      __args.arguments.put("pendingChallengeMessage", pendingChallengeMessage);
    } else {
      __args.arguments.put("pendingChallengeMessage", null);
    }
    return __args;
  }

  public String getCategoryUuid() {
    return (String) arguments.get("categoryUuid");
  }

  public String getPendingChallengeUuid() {
    return (String) arguments.get("pendingChallengeUuid");
  }

  public String getPendingChallengeMessage() {
    return (String) arguments.get("pendingChallengeMessage");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || BuyPackDialogArgs.class != object.getClass()) {
        return false;
    }
    BuyPackDialogArgs that = (BuyPackDialogArgs) object;
    // An instance made with new BuyPackDialogArgs() has an empty map, and this presence check
    // tells it apart from one that holds null values under the same keys.
    if (arguments.containsKey("categoryUuid") != that.arguments.containsKey("categoryUuid")) {
      return false;
    }
    if (getCategoryUuid() != null ? !getCategoryUuid().equals(that.getCategoryUuid()) : that.getCategoryUuid() != null) {
      return false;
    }
    if (arguments.containsKey("pendingChallengeUuid") != that.arguments.containsKey("pendingChallengeUuid")) {
      return false;
    }
    if (getPendingChallengeUuid() != null ? !getPendingChallengeUuid().equals(that.getPendingChallengeUuid()) : that.getPendingChallengeUuid() != null) {
      return false;
    }
    if (arguments.containsKey("pendingChallengeMessage") != that.arguments.containsKey("pendingChallengeMessage")) {
      return false;
    }
    if (getPendingChallengeMessage() != null ? !getPendingChallengeMessage().equals(that.getPendingChallengeMessage()) : that.getPendingChallengeMessage() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Combines the three values with the usual 31 multiplier, counting null as 0. With all three
    // null the result is ((1*31+0)*31+0)*31+0 = 29791.
    result = 31 * result + (getCategoryUuid() != null ? getCategoryUuid().hashCode() : 0);
    result = 31 * result + (getPendingChallengeUuid() != null ? getPendingChallengeUuid().hashCode() : 0);
    result = 31 * result + (getPendingChallengeMessage() != null ? getPendingChallengeMessage().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "BuyPackDialogArgs{" +
        "categoryUuid=" + getCategoryUuid() +
        ", pendingChallengeUuid=" + getPendingChallengeUuid() +
        ", pendingChallengeMessage=" + getPendingChallengeMessage() +
        "}";
  }
}
