/*
 * Observes state for a ViewOtherProfileFragment in one of two roles fixed by the constructor's
 * mode. In mode 0, each emitted ProfileState is checked for an ApiError, which is shown on the
 * fragment. In any other mode, each FriendsState switches between the request buttons and a
 * progress indicator, and when the state carries an updated user, the profile is rebound with it.
 */
package app.quiz.ui2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;

import com.mitenia.triviaquiz.fragments.ViewOtherProfileFragment;

import org.openapitools.client.model.User;

import consent.ApiError;
import kotlin.jvm.internal.Intrinsics;
import app.state.FriendsState;
import app.state.ProfileState;

public final class ViewOtherProfileObserver implements Observer {

    @Override
    public final void onChanged(Object value) {
        switch (this.mode) {
            case 0:
                ViewOtherProfileFragment fragment = this.fragment;
                ProfileState info = (ProfileState) value;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // A null emission fails here rather than being ignored.
                Intrinsics.checkNotNullExpressionValue(info, "info");
                ApiError error = info.error;
                // A ProfileState without an error changes nothing on screen.
                if (error != null) {
                    error.show(fragment);
                    return;
                }
                return;
            default:
                ViewOtherProfileFragment owner = this.fragment;
                FriendsState state = (FriendsState) value;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullExpressionValue(state, "state");
                // while loading, the request buttons are hidden behind the progress indicator
                if (state.refreshing) {
                    ViewGroup viewGroup = owner.requestSectionActionLayout;
                    if (viewGroup != null) {
                        // The buttons and the indicator are never visible at the same time.
                        viewGroup.setVisibility(View.GONE);
                        ProgressBar progressBar = owner.loadingIndicator;
                        if (progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                        } else {
                            // Throws when loadingIndicator is unset, and by then the layout has
                            // already been hidden.
                            Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("requestSectionActionLayout");
                        throw null;
                    }
                } else {
                    // When not refreshing, the buttons come back and the indicator is hidden; each
                    // missing view throws as in the branch above.
                    ViewGroup viewGroup2 = owner.requestSectionActionLayout;
                    if (viewGroup2 != null) {
                        viewGroup2.setVisibility(View.VISIBLE);
                        ProgressBar progressBar2 = owner.loadingIndicator;
                        if (progressBar2 != null) {
                            progressBar2.setVisibility(View.GONE);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("requestSectionActionLayout");
                        throw null;
                    }
                }
                // Runs after the visibility update on either branch, so one emission can both end
                // refreshing and deliver a user to bind.
                User updatedUser = state.updatedUser;
                if (updatedUser != null) {
                    owner.bindUser(updatedUser);
                    return;
                }
                return;
        }
    }
    public final int mode;
    public final ViewOtherProfileFragment fragment;

    /**
     * The argument value selects the mode, and therefore which state type onChanged expects.
     */
    public ViewOtherProfileObserver(ViewOtherProfileFragment viewOtherProfileFragment, int mode) {
        this.mode = mode;
        this.fragment = viewOtherProfileFragment;
    }
}
