/*
 * Serves two controls of a ViewOtherProfileFragment for one User. Mode 0 plays a sound through the
 * hosting activity when that activity is a SoundEffectPlayer, then navigates with the user
 * serialized to JSON. Any other mode accepts that user's pending friend request and updates the
 * shown profile from the changed User.
 */
package app.quiz.ui2;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.mitenia.triviaquiz.fragments.ViewOtherProfileFragment;
import com.mitenia.triviaquiz_ao.R;

import java.util.UUID;

import org.openapitools.client.JSON;
import org.openapitools.client.model.FriendRequestStatus;
import org.openapitools.client.model.User;

import consent.SoundEffectPlayer;
import kotlin.jvm.internal.Intrinsics;
import viewmodels.FriendsViewModel;

public final class OtherProfilePerformanceClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ViewOtherProfileFragment fragment = this.fragment;
                User user = this.user;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(user, "$user");
                FragmentActivity activity = fragment.getActivity();
                SoundEffectPlayer host;
                // The instanceof test is false for a null activity or one that does not implement
                // SoundEffectPlayer; the sound is then skipped, but navigation still runs.
                if (activity instanceof SoundEffectPlayer) {
                    host = (SoundEffectPlayer) activity;
                } else {
                    host = null;
                }
                if (!(host == null)) {
                    host.playIfSoundOn(R.raw.open_performance, 0);
                }
                // Any exception from serializing the user or from navigate is caught and dropped,
                // which leaves the click without effect.
                try {
                    fragment.navigate(new ViewOtherProfileToPerformanceAction(new JSON().gson.toJson(user), null));
                    return;
                } catch (Exception unused) {
                    return;
                }
            default:
                ViewOtherProfileFragment owner = this.fragment;
                User user2 = this.user;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(user2, "$user");
                // A user without a uuid cannot be accepted, so the click does nothing.
                UUID uuid = user2.getUuid();
                if (uuid != null) {
                    FriendsViewModel friendsViewModel = owner.friendsViewModel;
                    if (friendsViewModel != null) {
                        friendsViewModel.acceptFriendRequest(uuid);
                        // The status becomes ACCEPTED and the sender flag is cleared to null
                        // before bindUser, so the rebind sees the accepted state.
                        user2.setFriendStatus(FriendRequestStatus.ACCEPTED);
                        user2.setAmISender(null);
                        owner.bindUser(user2);
                        return;
                    }
                    // Throws when friendsViewModel is unset; the accept call and the local update
                    // are then skipped.
                    Intrinsics.throwUninitializedPropertyAccessException("friendsViewModel");
                    throw null;
                }
                return;
        }
    }
    public final int mode;
    public final ViewOtherProfileFragment fragment;
    public final User user;

    public OtherProfilePerformanceClickListener(ViewOtherProfileFragment viewOtherProfileFragment, User user, int mode) {
        this.mode = mode;
        this.fragment = viewOtherProfileFragment;
        this.user = user;
    }
}
