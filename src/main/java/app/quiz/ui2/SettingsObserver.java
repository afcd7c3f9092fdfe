/*
 * Observes two kinds of values for AppSettingsFragment, selected by an integer code: code 0 takes
 * a Pair describing a share outcome, and any other code takes a PurchaseRestoreState. A share
 * outcome either shows a message or clears the view model's share result and then launches the
 * share intent. A restore state sets the fragment's isLoading flag and fades its loading indicator
 * in or out over 200 ms. Once restoring has finished, it may also navigate to account restoration.
 */
package app.quiz.ui2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;

import com.mitenia.triviaquiz.fragments.AppSettingsFragment;
import com.mitenia.triviaquiz_ao.R;

import app.quiz.cache.Pair;
import app.state.PurchaseRestoreState;
import app.quiz.ui.ViewAnimations;
import consent.ApiError;
import kotlin.jvm.internal.Intrinsics;
import org.openapitools.client.model.RestorePurchaseResponse;
import viewmodels.AppSettingsViewModel;

public final class SettingsObserver implements Observer {
    public final int action;
    public final AppSettingsFragment fragment;

    public SettingsObserver(AppSettingsFragment appSettingsFragment, int action) {
        this.action = action;
        this.fragment = appSettingsFragment;
    }

    @Override
    public final void onChanged(Object value) {
        // The cast follows the code, so registering this observer with the wrong value type throws
        // ClassCastException on the first update.
        switch (this.action) {
            case 0:
                SettingsObserver.onShareResult(this.fragment, (Pair) value);
                return;
            default:
                SettingsObserver.onRestoreStateChanged(this.fragment, (PurchaseRestoreState) value);
                return;
        }
    }

    // The pair holds either the intent to start or an error message to show.
    private static void onShareResult(AppSettingsFragment fragment, Pair result) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // A null pair, such as the value written by the clear below, is ignored.
        if (result != null) {
            Object second = result.second;
            // The message takes priority when both parts are set; the intent is then not started
            // and the stored result stays as it is.
            if (second != null) {
                fragment.showMessage((String) second);
            } else {
                Object first = result.first;
                // With no message, the first part must be an Intent; a null here throws
                // NullPointerException.
                Intrinsics.checkNotNull(first);
                Intent intent = (Intent) first;
                AppSettingsViewModel appSettingsViewModel = fragment.viewModel;
                if (appSettingsViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                // The share result is cleared before the activity starts, so a later delivery of
                // the stored value finds null instead of the same intent.
                appSettingsViewModel.getShareResult().setValue(null);
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.startActivity(intent);
                }
            }
        }
    }

    private static void onRestoreStateChanged(AppSettingsFragment fragment, PurchaseRestoreState state) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullExpressionValue(state, "state");
        // An error is shown whether or not a restore is still running.
        ApiError error = state.getError();
        if (error != null) {
            error.show(fragment);
        }
        // When restoring is true, the fragment is marked loading and the indicator fades in; when
        // false, the flag is cleared and the indicator fades out to View.GONE.
        if (state.restoring) {
            fragment.isLoading = true;
            ProgressBar loadingIndicator = fragment.loadingIndicator;
            if (loadingIndicator == null) {
                Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
                throw null;
            }
            ViewAnimations.fadeIn(loadingIndicator, 200L, null);
        } else {
            fragment.isLoading = false;
            ProgressBar loadingIndicator = fragment.loadingIndicator;
            if (loadingIndicator == null) {
                Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
                throw null;
            }
            ViewAnimations.fadeOut(loadingIndicator, View.GONE, 200L, null);
            RestorePurchaseResponse restoreResponse = state.restoreResponse;
            // Navigation needs both a signed-in state and a response; a finished restore that
            // lacks either one only hides the indicator.
            if (state.loggedIn && restoreResponse != null) {
                fragment.navigate(R.id.action_appSettingsFragment_to_restoreAccountFragment);
            }
        }
    }
}
