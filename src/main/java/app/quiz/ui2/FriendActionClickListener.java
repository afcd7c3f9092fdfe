/*
 * Serves the friend-request controls of a ViewOtherProfileFragment for one User. Mode 0 sends a
 * friend request and updates the shown profile at once. Any other mode opens a confirmation dialog
 * whose positive button hands the same fragment and user to ViewOtherProfileDeleteListener, and
 * whose negative button uses the shared ViewOtherProfileDismissListener.
 */
package app.quiz.ui2;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.mitenia.triviaquiz.fragments.ViewOtherProfileFragment;
import com.mitenia.triviaquiz_ao.R;

import org.openapitools.client.model.FriendRequestStatus;
import org.openapitools.client.model.User;

import kotlin.jvm.internal.Intrinsics;
import viewmodels.FriendsViewModel;

public final class FriendActionClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ViewOtherProfileFragment fragment = this.fragment;
                User user = this.user;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(user, "$user");
                FriendsViewModel friendsViewModel = fragment.friendsViewModel;
                if (friendsViewModel != null) {
                    // The request goes out first. Then the User object is changed in place to an
                    // open request sent by this side and rebound, so the profile shows the new
                    // status from local data.
                    friendsViewModel.sendFriendRequest(user);
                    user.setFriendStatus(FriendRequestStatus.OPEN);
                    user.setAmISender(true);
                    fragment.bindUser(user);
                    return;
                }
                // Reached only when friendsViewModel is unset; this call throws, so the throw null
                // below is never reached.
                Intrinsics.throwUninitializedPropertyAccessException("friendsViewModel");
                throw null;
            default:
                ViewOtherProfileFragment owner = this.fragment;
                User user2 = this.user;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(user2, "$user");
                // Without a context, as when the fragment is detached, no dialog is shown and
                // nothing is removed.
                Context context = owner.getContext();
                if (context != null) {
                    new AlertDialog.Builder(context).setTitle(R.string.friend_remove).setMessage(R.string.friend_confirm_delete).setPositiveButton(R.string.remove, new ViewOtherProfileDeleteListener(owner, user2)).setNegativeButton(R.string.cancel, ViewOtherProfileDismissListener.INSTANCE).show();
                    return;
                }
                return;
        }
    }
    public final int mode;
    public final ViewOtherProfileFragment fragment;
    public final User user;

    public FriendActionClickListener(ViewOtherProfileFragment viewOtherProfileFragment, User user, int mode) {
        this.mode = mode;
        this.fragment = viewOtherProfileFragment;
        this.user = user;
    }
}
