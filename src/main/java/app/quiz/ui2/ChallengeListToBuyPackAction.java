/*
 * Packages the move from the challenge list to the buy-pack dialog as a NavDirections object.
 * Callers build it with a required category UUID and may add the two pending-challenge values by
 * putting them into the public arguments map. The navigation component then reads getActionId and
 * getArguments. The map is the only state, shared by the getters, equals, hashCode and toString,
 * so a value of a type other than String under a known key fails with ClassCastException when
 * read.
 */
package app.quiz.ui2;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.mitenia.triviaquiz_ao.R;

import java.util.HashMap;

public class ChallengeListToBuyPackAction implements NavDirections {
    /**
     * Raw map keyed by argument name; a key may be present with a null value, and equals treats
     * that as different from an absent key.
     */
    public final HashMap arguments = new HashMap();

    /**
     * Rejects a null category UUID here, so every instance starts with that key holding a non-null
     * value.
     */
    public ChallengeListToBuyPackAction(String categoryUuid, EmptyNavArgs marker) {
        if (categoryUuid == null) {
            throw new IllegalArgumentException("Argument \"categoryUuid\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("categoryUuid", categoryUuid);
    }

    @Override
    public int getActionId() {
        return R.id.action_challengeListFragment_to_buyPackDialog;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
        Bundle __result = new Bundle();
        // This is true for instances made through the constructor; the check keeps the key out of
        // the bundle if it was later removed from the public map.
        if (arguments.containsKey("categoryUuid")) {
            String categoryUuid = (String) arguments.get("categoryUuid");
            __result.putString("categoryUuid", categoryUuid);
        }
        // The optional values are written either way, as null when absent, so the receiving
        // destination finds both keys in the bundle whatever the caller set.
        if (arguments.containsKey("pendingChallengeUuid")) {
            String pendingChallengeUuid = (String) arguments.get("pendingChallengeUuid");
            __result.putString("pendingChallengeUuid", pendingChallengeUuid);
        } else {
            __result.putString("pendingChallengeUuid", null);
        }
        if (arguments.containsKey("pendingChallengeMessage")) {
            String pendingChallengeMessage = (String) arguments.get("pendingChallengeMessage");
            __result.putString("pendingChallengeMessage", pendingChallengeMessage);
        } else {
            __result.putString("pendingChallengeMessage", null);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public String getCategoryUuid() {
        return (String) arguments.get("categoryUuid");
    }

    @SuppressWarnings("unchecked")
    public String getPendingChallengeUuid() {
        return (String) arguments.get("pendingChallengeUuid");
    }

    @SuppressWarnings("unchecked")
    public String getPendingChallengeMessage() {
        return (String) arguments.get("pendingChallengeMessage");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || ChallengeListToBuyPackAction.class != object.getClass()) {
            return false;
        }
        ChallengeListToBuyPackAction that = (ChallengeListToBuyPackAction) object;
        // Key presence is compared before the value, so an instance holding pendingChallengeUuid
        // mapped to null differs from one without that key, even though both getters return null.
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
        // Mixes the three values in order with multiplier 31 and then the action id. Absent and
        // null values both add 0, so two instances that equals separates only by key presence
        // still share a hash, which hashing allows.
        result = 31 * result + (getCategoryUuid() != null ? getCategoryUuid().hashCode() : 0);
        result = 31 * result + (getPendingChallengeUuid() != null ? getPendingChallengeUuid().hashCode() : 0);
        result = 31 * result + (getPendingChallengeMessage() != null ? getPendingChallengeMessage().hashCode() : 0);
        result = 31 * result + getActionId();
        return result;
    }

    @Override
    public String toString() {
        return "ActionChallengeListFragmentToBuyPackDialog(actionId=" + getActionId() + "){"
                + "categoryUuid=" + getCategoryUuid()
                + ", pendingChallengeUuid=" + getPendingChallengeUuid()
                + ", pendingChallengeMessage=" + getPendingChallengeMessage()
                + "}";
    }
}
