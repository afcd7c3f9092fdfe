/*
 * Handles clicks for six screens through one listener type. Each constructor records in kind which
 * fragment type it wraps, and onClick casts target back and runs that screen's action. Kinds 0, 1,
 * 3 and 5 delegate to a method on their fragment, and kind 2 asks the hosting activity to handle
 * back. Kind 4 runs the account-restore flow. That flow prefers a login token from an earlier
 * purchase-restore response and otherwise starts a restore coroutine when online.
 */
package app.quiz.ui2;

import android.view.View;

import androidx.activity.ComponentActivity;

import com.mitenia.triviaquiz.fragments.AchievementsFragment;
import com.mitenia.triviaquiz.fragments.AttributionsFragment;
import com.mitenia.triviaquiz.fragments.PerformanceFragment;
import com.mitenia.triviaquiz.fragments.RestoreAccountFragment;
import com.mitenia.triviaquiz.fragments.SplashFragment;


import app.quiz.ui.ViewModelExtensionsKt;
import app.state.PurchaseRestoreState;

import androidx.lifecycle.ViewModelKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import kotlin.jvm.internal.Intrinsics;

import viewmodels.ClearSignInError;
import viewmodels.RestoreAccountCoroutineKt;
import viewmodels.SignInViewModel;

import java.util.UUID;

import org.openapitools.client.model.LoginToken;
import org.openapitools.client.model.RestorePurchaseResponse;
import org.openapitools.client.model.User;

public final class FragmentClickListener implements View.OnClickListener {
    // Selects which fragment's click action runs.
    public final int kind;
    /**
     * The fragment this listener acts on; its runtime type must match kind, or the cast in onClick
     * fails.
     */
    public final Object target;

    public FragmentClickListener(AchievementsFragment fragment) {
        this.kind = 0;
        this.target = fragment;
    }

    public FragmentClickListener(AttributionsFragment fragment) {
        this.kind = 1;
        this.target = fragment;
    }

    public FragmentClickListener(PerformanceFragment fragment) {
        this.kind = 3;
        this.target = fragment;
    }

    public FragmentClickListener(RestoreAccountFragment fragment) {
        this.kind = 4;
        this.target = fragment;
    }

    public FragmentClickListener(SplashFragment fragment) {
        this.kind = 5;
        this.target = fragment;
    }

    public FragmentClickListener(BaseFragment fragment) {
        this.kind = 2;
        this.target = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            // Kinds 0 and 3 both call navigateBack on their own fragment type, while kind 1 uses
            // onBackClicked.
            case 0:
                AchievementsFragment achievementsFragment = (AchievementsFragment) this.target;
                Intrinsics.checkNotNullParameter(achievementsFragment, "this$0");
                achievementsFragment.navigateBack();
                return;
            case 1:
                AttributionsFragment attributionsFragment = (AttributionsFragment) this.target;
                Intrinsics.checkNotNullParameter(attributionsFragment, "this$0");
                attributionsFragment.onBackClicked();
                return;
            // Back goes through the host activity; a fragment not attached to one gets null from
            // getActivity, and the click is ignored.
            case 2:
                BaseFragment baseFragment = (BaseFragment) this.target;
                Intrinsics.checkNotNullParameter(baseFragment, "this$0");
                ComponentActivity activity = baseFragment.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                    return;
                }
                return;
            case 3:
                PerformanceFragment performanceFragment = (PerformanceFragment) this.target;
                Intrinsics.checkNotNullParameter(performanceFragment, "this$0");
                performanceFragment.navigateBack();
                return;
            // Restore flow: with no current user nothing happens. If the stored restore response
            // already holds a login token, restoreAccount finishes with it directly. Otherwise the
            // offline case applies ClearSignInError and stops, and the online case with a user
            // UUID launches the restore coroutine on the IO dispatcher.
            case 4:
                RestoreAccountFragment restoreFragment = (RestoreAccountFragment) this.target;
                Intrinsics.checkNotNullParameter(restoreFragment, "this$0");
                SignInViewModel signInViewModel = restoreFragment.viewModel;
                // Declared up front so the condition below can assign it while testing for null.
                RestorePurchaseResponse restorePurchaseResponse = null;
                if (signInViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                User user = signInViewModel.getCurrentUser();
                if (user != null) {
                    SignInViewModel signInViewModel2 = restoreFragment.viewModel;
                    if (signInViewModel2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    PurchaseRestoreState restoreState = signInViewModel2.state.getValue();
                    LoginToken loginToken = null;
                    // Either a missing state or a missing restoreResponse leaves loginToken null,
                    // which falls through to the network path.
                    if (!(restoreState == null || (restorePurchaseResponse = restoreState.restoreResponse) == null)) {
                        loginToken = restorePurchaseResponse.getLoginToken();
                    }
                    if (loginToken != null) {
                        restoreFragment.restoreAccount(user, loginToken);
                        return;
                    }
                    // viewModel is read again at each step, and each read throws
                    // UninitializedPropertyAccessException if it is unset.
                    SignInViewModel signInViewModel3 = restoreFragment.viewModel;
                    if (signInViewModel3 != null) {
                        // A null network flag (loggedIn) counts as offline.
                        if (!Intrinsics.areEqual(signInViewModel3.getLoggedIn(), Boolean.TRUE)) {
                            ViewModelExtensionsKt.applyToValue(signInViewModel3.state, ClearSignInError.INSTANCE);
                            return;
                        }
                        User currentUser = signInViewModel3.getCurrentUser();
                        // The user is fetched again here; if it now has no UUID, the click ends
                        // without launching anything.
                        UUID uuid = currentUser == null ? null : currentUser.getUuid();
                        if (uuid != null) {
                            BuildersKt.launch(ViewModelKt.getViewModelScope(signInViewModel3), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                                    (scope, continuation) -> RestoreAccountCoroutineKt.restoreAccountCoroutine(scope, signInViewModel3, uuid, continuation));
                        }
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                } else {
                    return;
                }
            // Handles kind 5 and any other unmatched kind value as the splash screen's continue
            // button.
            default:
                SplashFragment splashFragment = (SplashFragment) this.target;
                Intrinsics.checkNotNullParameter(splashFragment, "this$0");
                splashFragment.onContinueClicked();
                return;
        }
    }
}
