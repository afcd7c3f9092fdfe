package app.listeners;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import consent.AnimationHost;
import consent.DismissCallback;

import com.mitenia.triviaquiz.MainActivity;
import com.mitenia.triviaquiz_ao.R;

import runtime.Intrinsics;
import viewmodels.BillingViewModel;

import java.util.List;

/**
 * Click handler for a navigation button. An untagged button logs the action and navigates to
 * targetId. A tagged button dismisses the current child screen instead.
 */
public final class NavigateClickListener implements View.OnClickListener {

    public final View button;

    public final int actionId;
    public final MainActivity activity;
    public final int targetId;

    public NavigateClickListener(final View button, final int actionId, final MainActivity activity, final int targetId) {
        this.button = button;
        this.actionId = actionId;

        this.activity = activity;
        this.targetId = targetId;

    }

    @Override
    public final void onClick(final View view) {
        final View button = this.button;
        final int actionId = this.actionId;
        final MainActivity activity = this.activity;
        final int targetId = this.targetId;
        Intrinsics.checkNotNullParameter(button, "$button");
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Object tag = button.getTag();
        if (tag == null) {
            // An actionId of 0 means no action is recorded before navigating. Any other value is
            // passed on with the session's user id.
            if (actionId != 0) {
                BillingViewModel viewModel = activity.mainViewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                AnimationHost.AnimationHostCompanion.navigate(activity, viewModel.session.getUserId(), actionId, 0, 4, null);
            }

            // Navigation is skipped without error when the activity has no NavController yet.
            NavController navController = activity.findNavController();
            if (navController != null) {
                NavDestination destination = navController.c();
                // Only navigate when the target is not already the current destination.
                if (destination == null || destination.s != targetId) {
                    // Also reached when there is no current destination. Repeated taps on the
                    // active tab therefore do not stack copies of the same destination.
                    activity.navigateTo(targetId, null);
                }
            }

        } else {
            // A tagged button dismisses the first child fragment of the host fragment instead of navigating.
            Fragment hostFragment = activity.Y().G(R.id.host_fragment);
            Fragment fragment = null;
            if (hostFragment != null) {
                FragmentManager childManager = hostFragment.s();
                if (childManager != null) {
                    List<Fragment> fragments = childManager.K();
                    // Only index 0 is dismissed. With no child fragments, or a first child that is
                    // not a DismissCallback, the click does nothing.
                    if (fragments != null && !fragments.isEmpty()) {
                        fragment = fragments.get(0);
                    }
                }
            }

            DismissCallback callback = fragment instanceof DismissCallback ? (DismissCallback) fragment : null;
            if (callback != null) {
                callback.onDismiss();
            }
        }

    }
}
