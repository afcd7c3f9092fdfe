/*
 * Routes taps on the leaderboard screen by an integer code. Code 0 acts as a back press on the
 * host activity, while code 1 and any other value both toggle the leaderboard through the
 * fragment's toggleLeaderboard.
 */
package app.quiz.ui2;

import android.view.View;

import androidx.activity.ComponentActivity;

import com.mitenia.triviaquiz.fragments.LeaderboardFragment;

import kotlin.jvm.internal.Intrinsics;

public final class LeaderboardClickListener implements View.OnClickListener {
    public final int action;
    public final LeaderboardFragment fragment;

    @Override
    public final void onClick(View view) {
        // There are two separate toggle handlers, but both call the same fragment method, so case
        // 1 and the default behave the same.
        switch (this.action) {
            case 0:
                LeaderboardClickListener.onBackClick(this.fragment, view);
                return;
            case 1:
                LeaderboardClickListener.onToggleClick(this.fragment, view);
                return;
            default:
                LeaderboardClickListener.onAlternateToggleClick(this.fragment, view);
                return;
        }
    }

    public LeaderboardClickListener(LeaderboardFragment leaderboardFragment, int action) {
        this.action = action;
        this.fragment = leaderboardFragment;
    }

    public static final void onAlternateToggleClick(final LeaderboardFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.toggleLeaderboard();
    }

    public static final void onToggleClick(final LeaderboardFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.toggleLeaderboard();
    }

    /**
     * Delegates to the activity's onBackPressed, so the tap behaves like the system back button. A
     * detached fragment ignores the tap.
     */
    public static final void onBackClick(final LeaderboardFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        ComponentActivity activity = fragment.getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
