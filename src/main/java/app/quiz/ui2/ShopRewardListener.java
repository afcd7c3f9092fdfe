/*
 * Handles the reward callback of a rewarded ad shown in the shop fragment. When an ad request id
 * is pending, a user whose logged-in flag is false only gets the shop error cleared. Any other
 * user gets the pending request count raised, and a coroutine on the IO dispatcher claims the
 * reward with that id. In every case the fragment's ad and request id are then cleared and a new
 * ad load starts.
 */
package app.quiz.ui2;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.mitenia.triviaquiz.fragments.ShopFragment;

import java.util.UUID;

import androidx.lifecycle.ViewModelKt;
import app.quiz.ui.ViewModelExtensionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import viewmodels.ClaimRewardCoroutineKt;
import viewmodels.IncrementPendingRequests;
import viewmodels.ClearShopError;
import viewmodels.ShopViewModel;

public final class ShopRewardListener implements OnUserEarnedRewardListener {
    public final ShopFragment fragment;

    @Override
    public final void onUserEarnedReward(RewardItem rewardItem) {
        ShopFragment shopFragment = this.fragment;
        Intrinsics.checkNotNullParameter(shopFragment, "this$0");
        UUID uuid = shopFragment.adRequestId;
        // With no request id nothing is claimed, but the reset and reload below still run.
        if (uuid != null) {
            ShopViewModel shopViewModel = shopFragment.viewModel;
            if (shopViewModel != null) {
                // Only an explicit false counts as logged out; a null logged-in value takes the
                // claim path.
                if (Intrinsics.areEqual(shopViewModel.getLoggedIn(), Boolean.FALSE)) {
                    ViewModelExtensionsKt.applyToValue(shopViewModel.state, ClearShopError.INSTANCE);
                } else {
                    // The count is raised before the launch, so the state already shows the claim
                    // as pending while the coroutine runs.
                    ViewModelExtensionsKt.applyToValue(shopViewModel.state, IncrementPendingRequests.INSTANCE);
                    // The coroutine is tied to the view model's scope, so it is cancelled when
                    // that view model is cleared; the request id captured here is the one read
                    // before the fields below are nulled.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(shopViewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                            (scope, continuation) -> ClaimRewardCoroutineKt.claimReward(scope, shopViewModel, uuid, continuation));
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
        }
        // The used ad and its id are dropped before loadRewardAd, so the old ad is not shown
        // again.
        shopFragment.rewardedAd = null;
        shopFragment.adRequestId = null;
        shopFragment.loadRewardAd();
    }

    public ShopRewardListener(ShopFragment shopFragment) {
        this.fragment = shopFragment;
    }
}
