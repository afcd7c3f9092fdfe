package app.quiz.ui2;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.mitenia.triviaquiz.fragments.FriendsListFragment;
import com.mitenia.triviaquiz_ao.R;

import consent.SoundEffectPlayer;

import kotlin.jvm.internal.Intrinsics;

import viewmodels.FriendsViewModel;

/**
 * Kind 0 opens the add-friends search screen; any other kind (the retry button) reloads the
 * friend requests and the friends.
 */
public final class FriendsListClickListener implements View.OnClickListener {
    // Selects which of the friends list buttons this listener serves.
    public final int kind;
    public final FriendsListFragment fragment;

    public FriendsListClickListener(FriendsListFragment friendsListFragment, int kind) {
        this.kind = kind;
        this.fragment = friendsListFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FriendsListFragment friendsListFragment = this.fragment;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(friendsListFragment, "this$0");
                FragmentActivity activity = friendsListFragment.getActivity();
                SoundEffectPlayer soundEffectPlayer = activity instanceof SoundEffectPlayer ? (SoundEffectPlayer) activity : null;
                if (soundEffectPlayer != null) {
                    // The animation plays only when the activity implements SoundEffectPlayer;
                    // navigation happens either way.
                    soundEffectPlayer.playIfSoundOn(R.raw.open_add_friends, 0);
                }
                friendsListFragment.navigate(R.id.action_friendsListFragment_to_searchFriendsFragment);
                return;
            default:
                Intrinsics.checkNotNullParameter(friendsListFragment, "this$0");
                FriendsViewModel friendsViewModel = friendsListFragment.viewModel;
                if (friendsViewModel != null) {
                    friendsViewModel.refreshFriendRequestsAndFriends();
                    return;
                } else {
                    // Throws if the view model has not been set yet.
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
        }
    }
}
