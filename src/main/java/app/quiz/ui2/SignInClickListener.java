/*
 * Click listener for the buttons of the sign-in fragment, where the int given at construction
 * picks the handler. Action 0 opens the dialog for choosing an image source. Action 1 validates
 * the username and the terms acceptance, then registers, uploading the chosen avatar first when
 * there is one. Actions 2 and 3 open the terms and privacy documents in a browser. Every other
 * value shows the message for no purchases through the view model.
 */
package app.quiz.ui2;

import android.app.Activity;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;

import com.mitenia.triviaquiz.fragments.SignInFragment;
import com.mitenia.triviaquiz.widgets.ProfilePictureView;
import com.mitenia.triviaquiz.widgets.UsernameAvailabilityView;
import com.mitenia.triviaquiz_ao.R;

import app.quiz.ui.ViewModelExtensionsKt;
import app.state.PurchaseRestoreState;
import consent.EmptyError;
import consent.MessageError;
import util.KeyboardUtils;
import kotlin.jvm.internal.Intrinsics;
import viewmodels.AvatarUploadUrlCallback;
import viewmodels.SetLoadingStateAction;
import viewmodels.ShowApiErrorReference;
import viewmodels.SignInViewModel;

/**
 * Holds no state of its own: each handler reads and drives the sign-in fragment and its view
 * model.
 */
public final class SignInClickListener implements View.OnClickListener {
    // Selects which of the fragment's click handlers this listener runs
    public final int action;
    /**
     * The fragment whose view model, widgets and navigation the handlers use; its views must exist
     * when a click arrives.
     */
    public final SignInFragment fragment;

    public SignInClickListener(SignInFragment signInFragment, int action) {
        this.action = action;
        this.fragment = signInFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                SignInFragment signInFragment = this.fragment;
                Intrinsics.checkNotNullParameter(signInFragment, "this$0");
                // Only navigates; the source the user picks comes back through the view model and
                // is handled by SignInObserver.
                signInFragment.navigate(R.id.action_signInFragment_to_imageTypeDialog);
                return;
            case 1:
                SignInFragment signInFragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(signInFragment2, "this$0");
                SignInViewModel signInViewModel = signInFragment2.viewModel;
                // A click that comes while the view model is loading is ignored, so registration
                // cannot start twice over one running request.
                if (signInViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                } else if (!signInViewModel.isLoading()) {
                    // The keyboard is hidden before validation, whether or not validation then
                    // passes.
                    KeyboardUtils.hideKeyboard(signInFragment2);
                    SignInViewModel signInViewModel2 = signInFragment2.viewModel;
                    if (signInViewModel2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    // The profile picture view must be set even when no avatar was chosen, since
                    // the upload path hands it to the callback.
                    ProfilePictureView profilePictureView = signInFragment2.profilePicture;
                    if (profilePictureView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("profileImageView");
                        throw null;
                    }
                    UsernameAvailabilityView usernameAvailabilityView = signInFragment2.usernameWidget;
                    if (usernameAvailabilityView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("usernameWidget");
                        throw null;
                    }
                    // A null state value counts as no avatar, so registration goes ahead without
                    // an upload.
                    PurchaseRestoreState state = signInViewModel2.state.getValue();
                    Uri uri = state == null ? null : state.avatarUri;
                    String text = usernameAvailabilityView.getText();
                    Resources resources = usernameAvailabilityView.getResources();
                    // invalid means validation failed; only the first failing check shows an error, in
                    // this order: empty name, unusable name, terms not accepted.
                    boolean invalid = true;
                    // Example: empty text shows must_have_username, a name the widget did not
                    // accept shows username_not_usable, and an accepted name with termsAccepted
                    // false or null shows an EmptyError.
                    if (text.length() == 0) {
                        String string = resources.getString(R.string.validation_must_have_username);
                        Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.st…ation_must_have_username)");
                        signInViewModel2.showError(new MessageError(string));
                    } else if (!usernameAvailabilityView.isAcceptedState()) {
                        String string2 = resources.getString(R.string.validation_username_not_usable);
                        Intrinsics.checkNotNullExpressionValue(string2, "resources.getString(R.st…tion_username_not_usable)");
                        signInViewModel2.showError(new MessageError(string2));
                    } else if (!Intrinsics.areEqual(signInViewModel2.termsAccepted, Boolean.TRUE)) {
                        signInViewModel2.showError(new EmptyError());
                    } else {
                        invalid = false;
                    }
                    if (!invalid) {
                        // The loading state is set before either request starts.
                        ViewModelExtensionsKt.applyToValue(signInViewModel2.state, SetLoadingStateAction.INSTANCE);
                        if (uri == null) {
                            // With no avatar the username is registered directly with a null
                            // avatar argument.
                            signInViewModel2.register(text, null);
                        } else {
                            // The avatar is uploaded first; AvatarUploadUrlCallback gets the
                            // username so it can continue after the upload.
                            signInViewModel2.settings.getUploadUrl(uri, new AvatarUploadUrlCallback(signInViewModel2, uri, profilePictureView, text), new ShowApiErrorReference(signInViewModel2));
                        }
                    }
                }
                return;
            case 2:
                SignInFragment signInFragment3 = this.fragment;
                Intrinsics.checkNotNullParameter(signInFragment3, "this$0");
                // Opens the terms document; the privacy document below is opened the same way.
                signInFragment3.openUrlInBrowser("https://docs.example/Terms+and+Conditions.pdf");
                return;
            case 3:
                SignInFragment signInFragment4 = this.fragment;
                Intrinsics.checkNotNullParameter(signInFragment4, "this$0");
                signInFragment4.openUrlInBrowser("https://docs.example/Privacy+Policy.pdf");
                return;
            // The message text comes from the activity, so a fragment with no activity shows
            // nothing and returns quietly.
            default:
                SignInFragment signInFragment5 = this.fragment;
                Intrinsics.checkNotNullParameter(signInFragment5, "this$0");
                String message = null;
                Activity activity = signInFragment5.getActivity();
                if (activity != null) {
                    message = activity.getString(R.string.validation_no_purchases);
                }
                if (message != null) {
                    SignInViewModel signInViewModel3 = signInFragment5.viewModel;
                    if (signInViewModel3 != null) {
                        // viewModel must be set at this point, or the branch throws.
                        signInViewModel3.showMessage(message);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                } else {
                    return;
                }
        }
    }
}
