/*
 * Routes taps from game, shop, friends, challenge and ranking views. Each constructor overload
 * fixes a branch, and onClick casts the target and payload back to the matching types. Most cases
 * reach a view model or fragment through a reference held by the target and skip the action when
 * it yields null. The shop case plays a sound before navigating to purchase confirmation with the
 * bundle's SKU. Two branches, 4 and 6, both accept a friend request, from different views.
 */
package app.listeners;

import android.view.View;

import app.ui.adapters.ShopItemAdapter;

import consent.SoundEffectPlayer;

import com.mitenia.triviaquiz.GameActivity;
import com.mitenia.triviaquiz.fragments.ShopFragment;
import com.mitenia.triviaquiz.widgets.QuizRankingView;
import com.mitenia.triviaquiz_ao.R;

import app.quiz.ui.ViewModelExtensionsKt;

import viewmodels.FriendsViewModel;
import viewmodels.SetSelectedUser;
import viewmodels.ShopViewModel;
import viewmodels.QuizSelectionViewModel;

import views.AddFriendView;
import adapters.ChallengeViewHolder;
import views.FriendRequestView;
import views.PendingFriendView;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function1;
import java.util.List;
import java.util.UUID;

import org.openapitools.client.model.Challenge;
import org.openapitools.client.model.ItemBundle;
import org.openapitools.client.model.QuizAnswer;
import org.openapitools.client.model.User;

import app.quiz.ui2.ShopToPurchaseConfirmationDirections;

public final class ProfileClickListener implements View.OnClickListener {
    public final int branch;
    public final Object target;
    public final Object payload;

    @Override
    public final void onClick(View view) {
        switch (branch) {
            case 0: {
                GameActivity activity = (GameActivity) this.target;
                List answers = (List) this.payload;
                // Always reports position 2, so the list must hold at least three answers.
                UUID uuid = ((QuizAnswer) answers.get(2)).getUuid();
                activity.answerSelected(2, uuid);
            }
            break;
            case 1: {

                ShopItemAdapter adapter = (ShopItemAdapter) this.target;
                ItemBundle bundleItem = (ItemBundle) this.payload;
                // If the fragment reference yields null, neither the sound nor the navigation
                // happens.
                ShopFragment fragment = adapter.fragmentRef.get();
                if (fragment != null) {
                    androidx.fragment.app.FragmentActivity hostActivity = fragment.getActivity();
                    // The tap animation plays only when the host activity is an SoundEffectPlayer;
                    // navigation still happens without one.
                    SoundEffectPlayer host = hostActivity instanceof SoundEffectPlayer ? (SoundEffectPlayer) hostActivity : null;
                    if (host != null) {
                        ShopViewModel viewModel = fragment.viewModel;
                        // Plays the tap sound at resource R.raw.tap_item_resampled, passing the
                        // signed-in flag and 0.
                        host.play(viewModel.isSignedIn(), R.raw.tap_item_resampled, 0);
                    }
                    ShopToPurchaseConfirmationDirections action = new ShopToPurchaseConfirmationDirections(null);
                    String bundleSku = bundleItem.getSku();
                    // A null SKU throws here, after the tap sound may already have played, so no
                    // navigation happens.
                    if (bundleSku == null) {
                        throw new IllegalArgumentException("Argument \"bundleSku\" is marked as non-null but was passed a null value.");
                    }
                    // The confirmation screen receives the SKU and a flag to hide the navigation
                    // bar, both set before navigate is called.
                    action.arguments.put("bundleSku", bundleSku);
                    action.arguments.put("hideNavBar", Boolean.TRUE);
                    fragment.navigate(action);
                }
            }
            break;
            case 2: {
                // This target is the reference itself, not a view holding one, so a cleared
                // reference makes the tap a no-op.
                WeakReference viewModelRef = (WeakReference) this.target;
                User friend = (User) this.payload;
                FriendsViewModel friendsViewModel = (FriendsViewModel) viewModelRef.get();
                if (friendsViewModel != null) {
                    // Selection is applied straight to the view model's state with a reducer,
                    // rather than through a view model method.
                    ViewModelExtensionsKt.applyToValue(friendsViewModel.state, new SetSelectedUser(friend));
                }
            }
            break;
            case 3: {
                ChallengeViewHolder holder = (ChallengeViewHolder) this.target;
                Challenge challenge = (Challenge) this.payload;
                QuizSelectionViewModel viewModel = holder.viewModelRef.get();
                if (viewModel != null) {
                    UUID challengeUuid = challenge.getUuid();
                    // Loads the gameplay logs for the tapped challenge by its UUID, and does
                    // nothing when the view model is gone.
                    viewModel.loadChallengeGameplayLogs(challengeUuid);
                }
            }
            break;
            case 4: {
                FriendRequestView requestView = (FriendRequestView) this.target;
                UUID friendUuid = (UUID) this.payload;
                FriendsViewModel viewModel = requestView.viewModelRef.get();
                if (viewModel != null) {
                    // Same call as case 6, reached from the request view instead of the pending
                    // view.
                    viewModel.acceptFriendRequest(friendUuid);
                }
            }
            break;
            case 5: {
                AddFriendView addView = (AddFriendView) this.target;
                User user = (User) this.payload;
                FriendsViewModel viewModel = addView.viewModelRef.get();
                if (viewModel != null) {
                    // Sends the request with the whole User object, not only its UUID.
                    viewModel.sendFriendRequest(user);
                }
            }
            break;
            case 6: {
                PendingFriendView pendingView = (PendingFriendView) this.target;
                UUID friendUuid = (UUID) this.payload;
                FriendsViewModel viewModel =  pendingView.viewModelRef.get();
                if (viewModel != null) {
                    viewModel.acceptFriendRequest(friendUuid);
                }
            }
            break;
            case 7: {
                Function1 tap = (Function1) this.target;
                UUID profileId = (UUID) this.payload;
                // Passes the profile UUID to the callback unchanged.
                tap.invoke(profileId);
            }
            break;
            default: {
                QuizRankingView rankingView = (QuizRankingView) this.target;
                Function1 listener = (Function1) this.payload;

                // Branch 8: the ranking view's current user id is read at tap time, and when it is
                // null the callback is not called.
                UUID userId = rankingView.getUserId();
                if (userId != null) {
                    listener.invoke(userId);
                }
            }
            break;
        }
    }

    /**
     * Constructors appear in a different order from their branch numbers, and each one hard-codes
     * the branch that matches its parameter types.
     */
    public ProfileClickListener(GameActivity target, List payload) {
        this.branch = 0;
        this.target = target;
        this.payload = payload;
    }
    public ProfileClickListener(QuizRankingView target, Function1 payload) {

        this.branch = 8;
        this.target = target;
        this.payload = payload;
    }
    public ProfileClickListener(ChallengeViewHolder target, Challenge payload) {

        this.branch = 3;
        this.target = target;
        this.payload = payload;
    }
    public ProfileClickListener(FriendRequestView target, UUID payload) {
        this.branch = 4;
        this.target = target;
        this.payload = payload;
    }
    public ProfileClickListener(AddFriendView target, User payload) {
        this.branch = 5;
        this.target = target;
        this.payload = payload;
    }
    public ProfileClickListener(PendingFriendView target, UUID payload) {
        this.branch = 6;
        this.target = target;
        this.payload = payload;
    }
    /**
     * The WeakReference is untyped, so a reference to anything but a FriendsViewModel fails at the
     * cast in case 2.
     */
    public ProfileClickListener(WeakReference target,User payload) {

        this.branch = 2;
        this.target = target;
        this.payload = payload;
    }

    public ProfileClickListener(ShopItemAdapter target, ItemBundle payload) {
        this.branch = 1;
        this.target = target;
        this.payload = payload;
    }

    public ProfileClickListener(Function1 target, UUID payload) {
        this.branch = 7;
        this.target = target;
        this.payload = payload;
    }
}
