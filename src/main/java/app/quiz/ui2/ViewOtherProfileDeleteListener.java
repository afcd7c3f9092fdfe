/*
 * Removes a friend when the dialog is clicked. On any button it reads the user's UUID, asks
 * FriendsViewModel to delete that friend, clears the user's friend status and sender flag in
 * memory, and rebinds the fragment. The which argument is ignored.
 */
package app.quiz.ui2;

import android.content.DialogInterface;

import com.mitenia.triviaquiz.fragments.ViewOtherProfileFragment;
import viewmodels.FriendsViewModel;
import kotlin.jvm.internal.Intrinsics;

import java.util.UUID;

import org.openapitools.client.model.User;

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
        Intrinsics.checkNotNullParameter(viewOtherProfileFragment, "this$0");
        Intrinsics.checkNotNullParameter(user, "$user");
        UUID uuid = user.getUuid();
        // With no UUID nothing happens: no delete, no field changes, no rebind.
        if (uuid == null) return;
        FriendsViewModel friendsViewModel = viewOtherProfileFragment.friendsViewModel;
        if (friendsViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("friendsViewModel");
            throw null;
        }
        friendsViewModel.deleteFriend(uuid);
        // The local fields are cleared right after deleteFriend is called, and bindUser then
        // redraws from this changed user.
        user.setFriendStatus(null);
        user.setAmISender(null);
        viewOtherProfileFragment.bindUser(user);
    }
}
