/*
 * Describes the move from the challenge list to the pre-game screen as NavDirections with six
 * optional arguments and none required. Both constructors leave the public arguments map empty,
 * and callers fill it by key. getArguments turns the map into a Bundle and writes a fixed default
 * for every missing key, while the getters and equals read the raw map. A destination can
 * therefore receive bundle values that the getters report as null. equals compares key presence
 * and value, and hashCode also mixes in the action id.
 */
package app.quiz.ui2;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.mitenia.triviaquiz_ao.R;

import java.util.HashMap;

public class ChallengeListToPreGameAction implements NavDirections {
    /**
     * Values are stored untyped. quizAsJson, categoryName, categoryImage, challenge and
     * challengeLogs are cast to String and insetTop to int when read, so a value of another type
     * under these keys throws ClassCastException.
     */
    public final HashMap arguments = new HashMap();

    public ChallengeListToPreGameAction() {
    }

    public ChallengeListToPreGameAction(EmptyNavArgs marker) {
    }

    @Override
    public int getActionId() {
        return R.id.action_challengeListFragment_to_preGameFragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
        Bundle __result = new Bundle();
        // All six keys are written to the bundle on every call, taking the caller's value when the
        // key is present, even a null one, and a default otherwise.
        if (arguments.containsKey("quizAsJson")) {
            String quizAsJson = (String) arguments.get("quizAsJson");
            __result.putString("quizAsJson", quizAsJson);
        } else {
            __result.putString("quizAsJson", "{}");
        }
        if (arguments.containsKey("categoryName")) {
            String categoryName = (String) arguments.get("categoryName");
            __result.putString("categoryName", categoryName);
        } else {
            __result.putString("categoryName", "");
        }
        if (arguments.containsKey("categoryImage")) {
            String categoryImage = (String) arguments.get("categoryImage");
            __result.putString("categoryImage", categoryImage);
        } else {
            __result.putString("categoryImage", "{}");
        }
        if (arguments.containsKey("insetTop")) {
            // Unboxes the stored value; a null stored under insetTop would throw
            // NullPointerException here.
            int insetTop = (int) arguments.get("insetTop");
            __result.putInt("insetTop", insetTop);
        } else {
            __result.putInt("insetTop", 0);
        }
        if (arguments.containsKey("challenge")) {
            String challenge = (String) arguments.get("challenge");
            __result.putString("challenge", challenge);
        } else {
            // The default for challenge and challengeLogs is the four-letter text null, not a null
            // reference, so a receiver reading the string gets a non-null value.
            __result.putString("challenge", "null");
        }
        if (arguments.containsKey("challengeLogs")) {
            String challengeLogs = (String) arguments.get("challengeLogs");
            __result.putString("challengeLogs", challengeLogs);
        } else {
            __result.putString("challengeLogs", "null");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public String getQuizAsJson() {
        return (String) arguments.get("quizAsJson");
    }

    @SuppressWarnings("unchecked")
    public String getCategoryName() {
        return (String) arguments.get("categoryName");
    }

    @SuppressWarnings("unchecked")
    public String getCategoryImage() {
        return (String) arguments.get("categoryImage");
    }

    /**
     * Unlike getArguments, the string getters apply no defaults and return null; getInsetTop
     * reads a missing value as 0, as getArguments writes it.
     */
    @SuppressWarnings("unchecked")
    public int getInsetTop() {
        return arguments.containsKey("insetTop") ? (int) arguments.get("insetTop") : 0;
    }

    @SuppressWarnings("unchecked")
    public String getChallenge() {
        return (String) arguments.get("challenge");
    }

    @SuppressWarnings("unchecked")
    public String getChallengeLogs() {
        return (String) arguments.get("challengeLogs");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || ChallengeListToPreGameAction.class != object.getClass()) {
            return false;
        }
        ChallengeListToPreGameAction that = (ChallengeListToPreGameAction) object;
        // Each argument is checked first for key presence and then for value, in the same order
        // the keys appear in getArguments.
        if (arguments.containsKey("quizAsJson") != that.arguments.containsKey("quizAsJson")) {
            return false;
        }
        if (getQuizAsJson() != null ? !getQuizAsJson().equals(that.getQuizAsJson()) : that.getQuizAsJson() != null) {
            return false;
        }
        if (arguments.containsKey("categoryName") != that.arguments.containsKey("categoryName")) {
            return false;
        }
        if (getCategoryName() != null ? !getCategoryName().equals(that.getCategoryName()) : that.getCategoryName() != null) {
            return false;
        }
        if (arguments.containsKey("categoryImage") != that.arguments.containsKey("categoryImage")) {
            return false;
        }
        if (getCategoryImage() != null ? !getCategoryImage().equals(that.getCategoryImage()) : that.getCategoryImage() != null) {
            return false;
        }
        if (arguments.containsKey("insetTop") != that.arguments.containsKey("insetTop")) {
            return false;
        }
        // insetTop is compared as a primitive, and the comparison is reached only when both sides
        // hold the key or both lack it and read 0; otherwise the check above returned false.
        if (getInsetTop() != that.getInsetTop()) {
            return false;
        }
        if (arguments.containsKey("challenge") != that.arguments.containsKey("challenge")) {
            return false;
        }
        if (getChallenge() != null ? !getChallenge().equals(that.getChallenge()) : that.getChallenge() != null) {
            return false;
        }
        if (arguments.containsKey("challengeLogs") != that.arguments.containsKey("challengeLogs")) {
            return false;
        }
        if (getChallengeLogs() != null ? !getChallengeLogs().equals(that.getChallengeLogs()) : that.getChallengeLogs() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Example: an instance with insetTop put as 0 and one with an empty map both contribute 0
        // from getInsetTop and get the same hash, yet equals separates them on key presence.
        int result = 1;
        result = 31 * result + (getQuizAsJson() != null ? getQuizAsJson().hashCode() : 0);
        result = 31 * result + (getCategoryName() != null ? getCategoryName().hashCode() : 0);
        result = 31 * result + (getCategoryImage() != null ? getCategoryImage().hashCode() : 0);
        result = 31 * result + getInsetTop();
        result = 31 * result + (getChallenge() != null ? getChallenge().hashCode() : 0);
        result = 31 * result + (getChallengeLogs() != null ? getChallengeLogs().hashCode() : 0);
        // The action id is folded in last, so the hash also depends on that resource id constant.
        result = 31 * result + getActionId();
        return result;
    }

    @Override
    public String toString() {
        // Prints what the getters return, so a missing string shows as null rather than the
        // default getArguments would write.
        return "ActionChallengeListFragmentToPreGameFragment(actionId=" + getActionId() + "){"
                + "quizAsJson=" + getQuizAsJson()
                + ", categoryName=" + getCategoryName()
                + ", categoryImage=" + getCategoryImage()
                + ", insetTop=" + getInsetTop()
                + ", challenge=" + getChallenge()
                + ", challengeLogs=" + getChallengeLogs()
                + "}";
    }
}
