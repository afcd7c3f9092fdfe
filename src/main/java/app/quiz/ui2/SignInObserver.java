/*
 * Observer of the sign-in fragment's live data, where the int given at construction selects
 * between two handlers. Kind 0 takes a PurchaseRestoreState. It completes login and moves to the
 * quiz list once a user and a login token are both present. It moves to account restore when the
 * user is logged in and a restore response exists, and it fades the loading indicator in or out.
 * It also updates the avatar, shows any error and refreshes the username widget once the restore
 * has finished. Every other kind takes an ImageSourceState, asks the activity for permissions for
 * the camera or picker request, and then sets the source back to NONE.
 */
package app.quiz.ui2;

import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.mitenia.triviaquiz.fragments.SignInFragment;
import com.mitenia.triviaquiz.traits.AnalyticsEvent;
import com.mitenia.triviaquiz.widgets.ProfilePictureView;
import com.mitenia.triviaquiz.widgets.UsernameAvailabilityView;
import com.mitenia.triviaquiz_ao.R;

import app.quiz.ui.ViewAnimations;
import app.state.ImageSourceState;
import app.state.PurchaseRestoreState;
import consent.ApiError;
import consent.LogsEvents;
import consent.PermissionRequester;
import kotlin.jvm.internal.Intrinsics;
import viewmodels.SignInViewModel;

import org.openapitools.client.model.LoginToken;
import org.openapitools.client.model.RestorePurchaseResponse;
import org.openapitools.client.model.User;

/**
 * The fragment and kind are fixed at construction; all the state read comes from the delivered
 * value.
 */
public final class SignInObserver implements Observer {
    // Selects which of the fragment's observers this instance runs
    public final int kind;
    public final SignInFragment fragment;

    public SignInObserver(SignInFragment signInFragment, int kind) {
        this.kind = kind;
        this.fragment = signInFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        // Only the picker branch of ImageSourceState uses this flag.
        boolean notLoading = true;
        switch (this.kind) {
            case 0:
                SignInFragment signInFragment = this.fragment;
                PurchaseRestoreState state = (PurchaseRestoreState) value;
                Intrinsics.checkNotNullParameter(signInFragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(state, "info");
                User user = state.user;
                // Login completes only when both the user and the login token are present;
                // otherwise the steps below still run on the same state.
                if (user != null) {
                    LoginToken loginToken = state.loginToken;
                    if (loginToken != null) {
                        SignInViewModel signInViewModel = signInFragment.viewModel;
                        if (signInViewModel != null) {
                            Intrinsics.checkNotNull(loginToken);
                            // The view model is told about the login before the event is logged
                            // and before navigation.
                            signInViewModel.onLoggedIn(user, loginToken);
                            FragmentActivity activity = signInFragment.getActivity();
                            if (activity != null) {
                                AnalyticsEvent analyticsEvent = AnalyticsEvent.REGISTRATION_COMPLETED;
                                // An activity that does not implement LogsEvents only gets an
                                // error logged, and navigation to the quiz list still happens.
                                LogsEvents logsEvents = activity instanceof LogsEvents ? (LogsEvents) activity : null;
                                if (logsEvents == null) {
                                    Log.e("LogsEvents", Intrinsics.stringPlus("Event logging must be from LogsEvents, found ", activity.getClass()));
                                } else {
                                    logsEvents.logEvent(analyticsEvent);
                                }
                            }
                            signInFragment.navigate(R.id.action_signInFragment_to_quizListFragment);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }
                    }
                }
                // This is checked whatever the login branch did, so one state holding a user, a
                // token, loggedIn and a restore response triggers both navigations.
                RestorePurchaseResponse restorePurchaseResponse = state.restoreResponse;
                if (state.loggedIn && restorePurchaseResponse != null) {
                    signInFragment.navigate(R.id.action_signInFragment_to_restoreAccountFragment);
                }
                boolean restoring = state.restoring;
                // The second test is always true when reached, so the indicator fades in over 200
                // ms while restoring and fades out to GONE over 200 ms otherwise.
                if (restoring) {
                    ProgressBar progressBar = signInFragment.loadingIndicator;
                    if (progressBar != null) {
                        ViewAnimations.fadeIn(progressBar, 200L, null);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
                        throw null;
                    }
                } else if (!restoring) {
                    ProgressBar progressBar2 = signInFragment.loadingIndicator;
                    if (progressBar2 != null) {
                        ViewAnimations.fadeOut(progressBar2, View.GONE, 200L, null);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
                        throw null;
                    }
                }
                ProfilePictureView profilePictureView = signInFragment.profilePicture;
                if (profilePictureView != null) {
                    // The picture URI is set on every update, null included, so the view follows
                    // the state's avatar.
                    profilePictureView.setPictureUri(state.avatarUri);
                    ApiError error = state.getError();
                    if (error != null) {
                        // The error is shown each time a state carrying it is delivered.
                        error.show(signInFragment);
                    }
                    if (state.restoreFinished) {
                        UsernameAvailabilityView usernameAvailabilityView = signInFragment.usernameWidget;
                        if (usernameAvailabilityView != null) {
                            // Once restoreFinished is true, the widget's current text is
                            // re-applied to itself.
                            usernameAvailabilityView.setText(usernameAvailabilityView.getText());
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("usernameWidget");
                            throw null;
                        }
                    } else {
                        return;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("profileImageView");
                    throw null;
                }
            default:
                SignInFragment signInFragment2 = this.fragment;
                // An ImageSourceState is expected here; the cast fails on any other value.
                ImageSourceState imageSourceState = (ImageSourceState) value;
                Intrinsics.checkNotNullParameter(signInFragment2, "this$0");
                Intrinsics.checkNotNullExpressionValue(imageSourceState, "request");
                // NONE is what every handled request resets the source to.
                ImageSourceState.ImageSource imageSource = ImageSourceState.ImageSource.NONE;
                int ordinal = imageSourceState.source.ordinal();
                // Ordinal 0 returns at once and leaves the source unchanged.
                if (ordinal == 0) {
                    return;
                }
                if (ordinal == 1) {
                    FragmentActivity activity2 = signInFragment2.getActivity();
                    if (activity2 != null) {
                        PermissionRequester permissionRequester = activity2 instanceof PermissionRequester ? (PermissionRequester) activity2 : null;
                        if (permissionRequester != null) {
                            SignInViewModel signInViewModel2 = signInFragment2.viewModel;
                            if (signInViewModel2 != null) {
                                // The permission request with SignInCameraLauncher as its
                                // continuation is made only when the view model is not loading.
                                if (!signInViewModel2.isLoading()) {
                                    permissionRequester.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"}, new SignInCameraLauncher(activity2, signInFragment2));
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                throw null;
                            }
                        }
                    }
                    // The source is reset even when no permission was requested, whether because
                    // of loading or because the activity is not a PermissionRequester, so that
                    // request is dropped and not retried.
                    SignInViewModel signInViewModel3 = signInFragment2.viewModel;
                    if (signInViewModel3 != null) {
                        signInViewModel3.setImageSource(imageSource);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                } else if (ordinal == 2) {
                    FragmentActivity activity3 = signInFragment2.getActivity();
                    if (activity3 != null) {
                        PermissionRequester permissionRequester2 = activity3 instanceof PermissionRequester ? (PermissionRequester) activity3 : null;
                        if (permissionRequester2 != null) {
                            SignInViewModel signInViewModel4 = signInFragment2.viewModel;
                            if (signInViewModel4 != null) {
                                if (signInViewModel4.isLoading()) {
                                    // Mirrors the camera branch: notLoading ends up false only
                                    // when the view model is loading.
                                    notLoading = false;
                                }
                                if (notLoading) {
                                    // Passes an empty permission list, with PickImageAction as the
                                    // continuation that runs with the activity and fragment.
                                    permissionRequester2.requestPermissions(new String[0], new PickImageAction(activity3, signInFragment2));
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                throw null;
                            }
                        }
                    }
                    SignInViewModel signInViewModel5 = signInFragment2.viewModel;
                    if (signInViewModel5 != null) {
                        // The picker request is reset the same way, so it is handled at most once.
                        signInViewModel5.setImageSource(imageSource);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                } else {
                    // Ordinals above 2 are ignored and leave the source unchanged.
                    return;
                }
        }
    }
}
