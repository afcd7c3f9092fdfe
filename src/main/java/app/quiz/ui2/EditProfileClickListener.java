/*
 * Routes clicks on the edit-profile screen to one of eight branches, picked by the kind given at
 * construction, and each branch acts through the fragment it was given. Kinds 0 and 4 navigate by
 * action id, kind 3 shows the flag list, kind 5 goes back, and kind 6 asks the profile view model
 * to load flags. Any other kind opens the shop unless shopLocked is set. Kinds 1 and 2 play a
 * sound through the host activity, serialise the current user to JSON with Gson and navigate with
 * that JSON as the action argument.
 */
package app.quiz.ui2;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.mitenia.triviaquiz.fragments.EditProfileFragment;
import com.mitenia.triviaquiz_ao.R;

import consent.SoundEffectPlayer;
import kotlin.jvm.internal.Intrinsics;
import org.openapitools.client.JSON;
import org.openapitools.client.model.User;
import viewmodels.QuizSelectionViewModel;
import viewmodels.ProfileViewModel;

public final class EditProfileClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: values 0 to 6 each have their own case, and every other value
     * takes the default shop branch.
     */
    public final int kind;
    public final EditProfileFragment fragment;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                EditProfileFragment fragment = this.fragment;
                // Throws if the listener was built with a null fragment, and every branch repeats
                // this check before touching the fragment.
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.navigate(R.id.action_editProfileFragment_to_updateImageTypeDialog);
                return;
            }
            case 1: {
                EditProfileFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                FragmentActivity activity = fragment.getActivity();
                SoundEffectPlayer host = null;
                // The animation plays only when the hosting activity implements SoundEffectPlayer.
                if (activity instanceof SoundEffectPlayer) {
                    host = (SoundEffectPlayer) activity;
                }

                if (host != null) {
                    host.playIfSoundOn(R.raw.open_achievements, 0);
                }

                try {
                    QuizSelectionViewModel viewModel = fragment.quizzesViewModel;
                    if (viewModel == null) {
                        // An unset quizzesViewModel throws here, inside the try, so the catch
                        // below swallows it and the click does nothing. The throw null only ends
                        // the branch for the compiler, since the helper throws first.
                        Intrinsics.throwUninitializedPropertyAccessException("quizzesViewModel");
                        throw null;
                    }

                    User user = viewModel.getCurrentUser();
                    // With no current user, nothing is serialised and no navigation happens.
                    if (user != null) {
                        // The whole User is serialised by the Gson instance from JSON and passed
                        // as the action's first argument.
                        String userJson = new JSON().gson.toJson(user);
                        fragment.navigate(new EditProfileToAchievementsAction(userJson, null));
                    }
                } catch (Exception e) {
                    // failures to open the screen are ignored
                }

                return;
            }
            case 2: {
                EditProfileFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                FragmentActivity activity = fragment.getActivity();
                SoundEffectPlayer host = null;
                if (activity instanceof SoundEffectPlayer) {
                    host = (SoundEffectPlayer) activity;
                }

                if (host != null) {
                    host.playIfSoundOn(R.raw.open_performance, 0);
                }

                try {
                    // Same flow as kind 1, with the performance sound and the performance action;
                    // an unset view model is likewise swallowed by the catch.
                    QuizSelectionViewModel viewModel = fragment.quizzesViewModel;
                    if (viewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("quizzesViewModel");
                        throw null;
                    }

                    User user = viewModel.getCurrentUser();
                    if (user != null) {
                        String userJson = new JSON().gson.toJson(user);
                        fragment.navigate(new EditProfileToPerformanceAction(userJson, null));
                    }
                } catch (Exception e) {
                    // failures to open the screen are ignored
                }

                return;
            }
            case 3: {
                EditProfileFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.setFlagListVisible(true);
                return;
            }
            case 4: {
                EditProfileFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.navigate(R.id.action_editProfileFragment_to_usernameUpdateFragment);
                return;
            }
            case 5: {
                EditProfileFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.onBackRequested();
                return;
            }
            case 6: {
                EditProfileFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ProfileViewModel viewModel = fragment.profileViewModel;
                // Unlike kinds 1 and 2, a missing profileViewModel is not caught here, so the
                // exception leaves onClick.
                if (viewModel != null) {
                    viewModel.loadFlags();
                    return;
                }

                Intrinsics.throwUninitializedPropertyAccessException("profileViewModel");
                throw null;
            }
            default: {
                EditProfileFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // While shopLocked is true, the click is ignored.
                if (!fragment.shopLocked) {
                    fragment.navigate(R.id.action_editProfileFragment_to_shopFragment);
                }
                return;
            }
        }
    }

    /**
     * Stores the fragment and kind without checking them; a null fragment only fails later, in
     * onClick.
     */
    public EditProfileClickListener(EditProfileFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
