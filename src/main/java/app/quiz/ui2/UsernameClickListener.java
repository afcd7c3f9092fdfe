/*
 * Handles two buttons of UsernameUpdateFragment, chosen by caseIndex: 0 validates and submits a
 * username change, and any other value navigates back. The submit path hides the keyboard first.
 * It then checks, in order, that the text is non-empty, that the availability widget is in its
 * accepted state, and that loggedIn is TRUE, and shows an error for the first check that fails.
 * Only after all checks pass does it mark the state completed and send an async "updateUser" call,
 * with UpdateUserCallback and ShowErrorReference receiving the result.
 */
package app.quiz.ui2;

import android.content.res.Resources;
import android.view.View;

import app.quiz.ui.ViewModelExtensionsKt;
import app.trivia.data.UpdateUser;
import app.trivia.data.UserRepository;
import com.mitenia.triviaquiz.fragments.UsernameUpdateFragment;
import com.mitenia.triviaquiz.widgets.UsernameAvailabilityView;
import com.mitenia.triviaquiz_ao.R;
import consent.EmptyError;
import consent.MessageError;
import consent.TriviaApi;
import org.openapitools.client.model.LoginToken;
import org.openapitools.client.model.User;
import util.KeyboardUtils;
import viewmodels.MarkCompletedStateAction;
import viewmodels.ProfileViewModel;
import viewmodels.ShowErrorReference;
import viewmodels.UpdateUserCallback;
import kotlin.jvm.internal.Intrinsics;

public final class UsernameClickListener implements View.OnClickListener {
    /**
     * Fixed at construction. Every value except 0 takes the navigate-back branch.
     */
    public final int caseIndex;
    public final UsernameUpdateFragment fragment;

    public UsernameClickListener(UsernameUpdateFragment usernameUpdateFragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = usernameUpdateFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0: {
                UsernameUpdateFragment usernameUpdateFragment = this.fragment;
                Intrinsics.checkNotNullParameter(usernameUpdateFragment, "this$0");
                // The keyboard is hidden before validation, so it closes whether the submit fails
                // or succeeds.
                KeyboardUtils.hideKeyboard(usernameUpdateFragment);
                ProfileViewModel profileViewModel = usernameUpdateFragment.profileViewModel;
                // A null view model throws through Intrinsics.throwUninitializedPropertyAccessException, which names the missing property.
                if (profileViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("profileViewModel");
                    throw null;
                }
                Resources resources = usernameUpdateFragment.getResources();
                Intrinsics.checkNotNullExpressionValue(resources, "resources");
                UsernameAvailabilityView usernameWidget = usernameUpdateFragment.usernameWidget;
                if (usernameWidget == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("usernameWidget");
                    throw null;
                }
                // Only the first failing check reports an error. For example, empty text with
                // loggedIn FALSE shows just the "must have username" message.
                boolean valid = false;
                if (usernameWidget.getText().length() == 0) {
                    String message = resources.getString(R.string.validation_must_have_username);
                    Intrinsics.checkNotNullExpressionValue(message, "resources.getString(R.st…ation_must_have_username)");
                    profileViewModel.showError(new MessageError(message));
                } else if (!usernameWidget.isAcceptedState()) {
                    String message = resources.getString(R.string.validation_username_not_usable);
                    Intrinsics.checkNotNullExpressionValue(message, "resources.getString(R.st…tion_username_not_usable)");
                    profileViewModel.showError(new MessageError(message));
                } else if (!Intrinsics.areEqual(profileViewModel.getLoggedIn(), Boolean.TRUE)) {
                    profileViewModel.showError(new EmptyError());
                } else {
                    valid = true;
                }
                if (valid) {
                    // The state is marked completed before the user and token are checked. If
                    // either is null, no request is sent after this point.
                    ViewModelExtensionsKt.applyToValue(profileViewModel.state, MarkCompletedStateAction.INSTANCE);
                    User user = profileViewModel.tokenRepository.getUser();
                    if (user != null) {
                        LoginToken loginToken = profileViewModel.tokenRepository.getLoginToken();
                        if (loginToken != null) {
                            // The result of withUsername is not used. UpdateUser is built from the
                            // same user object afterwards.
                            user.withUsername(usernameWidget.getText());
                            UserRepository repository = profileViewModel.tokenRepository;
                            // The callback captures the token read just above, while the request
                            // below reads the token from the repository again.
                            UpdateUserCallback callback = new UpdateUserCallback(profileViewModel, loginToken);
                            ShowErrorReference onError = new ShowErrorReference(profileViewModel);
                            LoginToken currentToken = repository.getLoginToken();
                            // If the repository has no token at this point, null is passed in its
                            // place.
                            TriviaApi.TriviaApiUtils.INSTANCE.callApiAsync(repository, currentToken != null ? currentToken.getToken() : null,
                                    "updateUser", callback, onError, new UpdateUser(user));
                        }
                    }
                }
                return;
            }
            default: {
                UsernameUpdateFragment usernameUpdateFragment = this.fragment;
                Intrinsics.checkNotNullParameter(usernameUpdateFragment, "this$0");
                // Navigates back without checking anything first.
                usernameUpdateFragment.navigateBack();
                return;
            }
        }
    }
}
