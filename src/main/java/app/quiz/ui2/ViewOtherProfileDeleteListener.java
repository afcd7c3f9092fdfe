package app.quiz.ui2;

import android.content.DialogInterface;

import com.mitenia.triviaquiz.fragments.ViewOtherProfileFragment;
import viewmodels.FriendsViewModel;
import xa.k_2;

import java.util.UUID;

import org.openapitools.client.model.User;

/**
 * Confirms removal of a friend, then updates the profile on screen.
 */
public final class ViewOtherProfileDeleteListener implements DialogInterface.OnClickListener {
    public final ViewOtherProfileFragment fragment;
    public final User user;

    public ViewOtherProfileDeleteListener(ViewOtherProfileFragment viewOtherProfileFragment, User user) {
        this.fragment = viewOtherProfileFragment;
        this.user = user;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ViewOtherProfileFragment viewOtherProfileFragment = this.fragment;
        User user = this.user;
        int defaultFlags = ViewOtherProfileFragment.DEFAULT_FLAGS;
        k_2.e(viewOtherProfileFragment, "this$0");
        k_2.e(user, "$user");
        UUID uuid = user.getUuid();
        // A user without a UUID cannot be removed, so the click does nothing.
        if (uuid == null) return;
        FriendsViewModel friendsViewModel = viewOtherProfileFragment.friendsViewModel;
        if (friendsViewModel == null) {
            k_2.k("friendsViewModel");
            throw null;
        }
        friendsViewModel.deleteFriend(uuid);
        // Friend status and sender flag are cleared locally right after deleteFriend is called, so
        // the redraw shows the user as a non-friend.
        user.setFriendStatus(null);
        user.setAmISender(null);
        viewOtherProfileFragment.showUser(user);
    }
}
