package app.listeners;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavAction;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import consent.DismissCallback;

import com.mitenia.triviaquiz.MainActivity;
import com.mitenia.triviaquiz_ao.R;

import kotlin.jvm.internal.Intrinsics;
import viewmodels.BillingViewModel;

import java.util.List;

/**
 * Click handler for a tab of the bottom bar. An untagged button plays the tab's sound (soundRes)
 * and takes the tab's action (actionId). A tagged button, the selected tab, dismisses the current
 * child screen instead.
 */
public final class NavigateClickListener implements View.OnClickListener {

    public final View button;

    public final int soundRes;
    public final MainActivity activity;
    public final int actionId;

    public NavigateClickListener(final View button, final int soundRes, final MainActivity activity, final int actionId) {
        this.button = button;
        this.soundRes = soundRes;

        this.activity = activity;
        this.actionId = actionId;

    }

    @Override
    public final void onClick(final View view) {
        final View button = this.button;
        final int soundRes = this.soundRes;
        final MainActivity activity = this.activity;
        final int actionId = this.actionId;
        Intrinsics.checkNotNullParameter(button, "$button");
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Object tag = button.getTag();
        if (tag == null) {
            // A soundRes of 0 means no sound; any other is played under the sound setting.
            if (soundRes != 0) {
                BillingViewModel viewModel = activity.viewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                activity.play(viewModel.userRepository.isSoundEnabled(), soundRes, 0);
            }

            // Navigation is skipped without error when the activity has no NavController yet.
            NavController navController = activity.findNavController();
            if (navController != null) {
                NavDestination destination = navController.getCurrentDestination();
                NavAction action = destination == null ? null : destination.getAction(actionId);
                // Only navigate when the action's destination is not already the current one.
                if (destination == null || action == null || action.getDestinationId() != destination.getId()) {
                    // Also reached when there is no current destination. Repeated taps on the
                    // active tab therefore do not stack copies of the same destination.
                    activity.navigate(actionId, null);
                }
            }

        } else {
            // A tagged button dismisses the first child fragment of the host fragment instead of navigating.
            Fragment hostFragment = activity.getSupportFragmentManager().findFragmentById(R.id.host_fragment);
            Fragment fragment = null;
            if (hostFragment != null) {
                FragmentManager childManager = hostFragment.getChildFragmentManager();
                if (childManager != null) {
                    List<Fragment> fragments = childManager.getFragments();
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
