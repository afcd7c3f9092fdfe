/*
 * Keeps the bottom bar's badges in step with observed state, choosing the behaviour by the mode
 * fixed at construction. Mode 0 reads the value as a QuizState and sets the challenges badge to
 * the number of challenges whose status is none of NUMBER_1, NUMBER_2 or NUMBER_3 and where the
 * user is not the challenger. Any other mode reads the value as a FriendsState and sets the
 * friends badge to the number of pending requests. In both branches a count of zero becomes a null
 * badge only when a state flag is set, and the activity's navBarController must be initialized
 * before onChanged runs or an exception is thrown.
 */
package app.listeners;

import androidx.lifecycle.Observer;

import com.mitenia.triviaquiz.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.openapitools.client.model.Challenge;

import kotlin.jvm.internal.Intrinsics;
import app.state.FriendsState;
import app.state.QuizState;
import app.quiz.cache.NavBarController;

public final class NavBadgeObserver implements Observer {

    /**
     * Selects the branch in onChanged: 0 handles a QuizState, every other value handles a
     * FriendsState, so the cast there must match what the observed source emits.
     */
    public final int mode;

    public final MainActivity activity;

    public NavBadgeObserver(final MainActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onChanged(final Object value) {
        // Used only by the friends branch; it stays 0 when the request list is null.
        int count = 0;
        switch (mode) {
            case 0:
                final QuizState quizState = (QuizState) value;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullExpressionValue(quizState, "state");
                // A null challenge list is treated as empty, so it leads to the same zero-or-null
                // badge rule as an empty one.
                final Iterable challenges = quizState.challenges == null ? Collections.emptyList() : quizState.challenges;
                ArrayList badgeChallenges = new ArrayList<>();

                for (Object element : challenges) {
                    Challenge challenge = (Challenge) element;
                    final boolean isGenerating = (challenge.getStatus() == Challenge.StatusEnum.NUMBER_2);
                    final boolean isErroredOut = (challenge.getStatus() == Challenge.StatusEnum.NUMBER_1
                            || challenge.getStatus() == Challenge.StatusEnum.NUMBER_3);
                    // A null challenger flag counts as false, so such a challenge is still shown
                    // unless its status excludes it.
                    Boolean amIChallenger = challenge.getAmIChallenger();
                    if (amIChallenger == null) {
                        amIChallenger = Boolean.FALSE;
                    }

                    final boolean isChallenger = amIChallenger;
                    // Example: of three challenges, one with status NUMBER_2, one with
                    // amIChallenger true and one with another status and a null flag, only the
                    // last is kept and the badge reads 1.
                    final boolean shouldShow = !(isGenerating || isErroredOut || isChallenger);

                    if (shouldShow) {
                        badgeChallenges.add(element);
                    }
                }

                // No matching challenges gives a null badge once hasStarted is set; before that,
                // the else branch sets the badge to 0.
                if (badgeChallenges.isEmpty() && quizState.hasStarted) {
                    NavBarController navBarController = activity.navBarController;
                    if (navBarController == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("navBarController");
                        throw null;
                    }

                    navBarController.setChallengesBadge((Integer) null);
                } else {
                    NavBarController navBarController = activity.navBarController;
                    if (navBarController == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("navBarController");
                        throw null;
                    }

                    navBarController.setChallengesBadge(badgeChallenges.size());
                }
                return;

            default:
                final FriendsState friendsState = (FriendsState) value;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullExpressionValue(friendsState, "state");
                List friendRequests = friendsState.requests;
                if (friendRequests != null) {
                    count = friendRequests.size();
                }

                // With no requests, refreshing selects a null badge; otherwise the badge is set to
                // the count, which may be 0.
                if (count == 0 && friendsState.refreshing) {
                    NavBarController navBarController = activity.navBarController;
                    if (navBarController == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("navBarController");
                        throw null;
                    }

                    navBarController.setFriendsBadge((Integer) null);
                } else {
                    NavBarController navBarController = activity.navBarController;
                    if (navBarController == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("navBarController");
                        throw null;
                    }

                    navBarController.setFriendsBadge(count);
                }
                return;
        }
    }
}
