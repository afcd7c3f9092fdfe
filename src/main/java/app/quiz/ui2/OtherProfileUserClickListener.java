/*
 * Serves two controls of a ViewOtherProfileFragment for one User. Mode 0 plays a sound through the
 * hosting activity when that activity is a SoundEffectPlayer, and navigates with the user
 * serialized as JSON into a ViewOtherProfileToAchievementsAction. Any other mode rejects the
 * user's pending friend request and rebinds the profile.
 */
package app.quiz.ui2;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.mitenia.triviaquiz.fragments.ViewOtherProfileFragment;
import com.mitenia.triviaquiz_ao.R;

import java.util.UUID;

import org.openapitools.client.JSON;
import org.openapitools.client.model.User;

import consent.SoundEffectPlayer;
import kotlin.jvm.internal.Intrinsics;
import viewmodels.FriendsViewModel;

public final class OtherProfileUserClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ViewOtherProfileFragment fragment = this.fragment;
                User user = this.user;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(user, "$user");
                // getActivity is null when the fragment is detached, and instanceof is false for
                // null, so that case also skips the sound.
                FragmentActivity activity = fragment.getActivity();
                SoundEffectPlayer host;
                if (activity instanceof SoundEffectPlayer) {
                    host = (SoundEffectPlayer) activity;
                } else {
                    host = null;
                }
                // The animation runs only when the hosting activity implements SoundEffectPlayer.
                // Otherwise navigation proceeds without it.
                if (!(host == null)) {
                    host.playIfSoundOn(R.raw.open_achievements, 0);
                }
                // Failures while serializing or navigating are caught and dropped, so the click
                // then does nothing and nothing is reported.
                try {
                    fragment.navigate(new ViewOtherProfileToAchievementsAction(new JSON().gson.toJson(user), null));
                    return;
                } catch (Exception unused) {
                    return;
                }
            default:
                ViewOtherProfileFragment owner = this.fragment;
                User user2 = this.user;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(user2, "$user");
                // Rejecting needs the uuid; a user without one leaves everything unchanged.
                UUID uuid = user2.getUuid();
                if (uuid != null) {
                    FriendsViewModel friendsViewModel = owner.friendsViewModel;
                    if (friendsViewModel != null) {
                        friendsViewModel.rejectFriendRequest(uuid);
                        // Both the status and the sender flag are cleared to null, unlike the
                        // accept path, which sets ACCEPTED; the changed User is then rebound at
                        // once.
                        user2.setFriendStatus(null);
                        user2.setAmISender(null);
                        owner.bindUser(user2);
                        return;
                    }
                    // Throws if friendsViewModel was never set; the throw null after it is never
                    // reached.
                    Intrinsics.throwUninitializedPropertyAccessException("friendsViewModel");
                    throw null;
                }
                return;
        }
    }
    /**
     * Chosen once in the constructor: 0 opens achievements, and every other value rejects the
     * request.
     */
    public final int mode;
    public final ViewOtherProfileFragment fragment;
    public final User user;

    public OtherProfileUserClickListener(ViewOtherProfileFragment viewOtherProfileFragment, User user, int mode) {
        this.mode = mode;
        this.fragment = viewOtherProfileFragment;
        this.user = user;
    }
}
