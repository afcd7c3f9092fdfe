/*
 * Dispatches shop-screen clicks to the fragment's ShopViewModel, mostly by handing a singleton
 * state action to applyToValue along with the view model's state. Kind 0 reinitialises the shop,
 * kind 1 starts the ad-removal purchase, kind 2 shows a rewarded ad or waits for one, and kind 3
 * clears the consumed flag.
 */
package app.quiz.ui2;

import android.app.Activity;
import android.view.View;

import com.android.billingclient.api.SkuDetails;
import com.mitenia.triviaquiz.fragments.ShopFragment;

import viewmodels.BuyAdRemovalAction;
import viewmodels.ClearConsumedFlag;
import viewmodels.AwaitRewardedAd;
import viewmodels.SetResetEvent;
import viewmodels.SetEmptyShopError;
import viewmodels.CloseRewardConfirmation;
import viewmodels.ShopViewModel;

import androidx.lifecycle.ViewModelKt;
import app.quiz.ui.ViewModelExtensionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Click handler for ShopFragment buttons, the action chosen by kind; kinds above 3 all apply
 * CloseRewardConfirmation.
 */
public final class ShopClickListener implements View.OnClickListener {
    public final int kind;
    public final ShopFragment fragment;

    @Override
    public final void onClick(View view) {
        // kind picks one branch. Every branch reads the fragment only after checkNotNullParameter,
        // which throws for a null fragment.
        switch (kind) {
            case 0: {
                ShopFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // An unset viewModel throws UninitializedPropertyAccessException in every branch
                // that needs it; the throw null only ends the branch.
                ShopViewModel viewModel = fragment.viewModel;
                if (viewModel != null) {
                    viewModel.initialiseShop();

                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");

                    throw null;
                }
            }
            case 1: {
                ShopFragment fragment = this.fragment;
                int defaultArg = ShopFragment.DEFAULT_ARG;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                final ShopViewModel viewModel = fragment.viewModel;

                SkuDetails removeAds;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }

                // There are three outcomes. With no remove-ads SKU, SetResetEvent is applied; with
                // a logged-in value of exactly false, SetEmptyShopError is applied; otherwise the
                // purchase is launched.
                removeAds = viewModel.findRemoveAdsSku();
                if (removeAds == null) {
                    ViewModelExtensionsKt.applyToValue(viewModel.state, SetResetEvent.INSTANCE);
                } else if (Intrinsics.areEqual(viewModel.getLoggedIn(), false)) {
                    ViewModelExtensionsKt.applyToValue(viewModel.state, SetEmptyShopError.INSTANCE);
                } else {
                    // If the activity reference yields null, the click does nothing and no state
                    // action is applied.
                    Activity activity = viewModel.activityRef.get();
                    if (activity != null) {
                        // The purchase runs in a coroutine in the view model's scope on the IO
                        // dispatcher, so onClick returns without waiting for buyAdRemoval.
                        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                                (scope, continuation) -> new BuyAdRemovalAction(viewModel, activity, removeAds).buyAdRemoval(scope, continuation));
                    }
                }
                return;
            }
            case 2: {
                ShopFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // With no rewarded ad loaded, the state is told to await one instead of anything
                // being shown.
                if (fragment.rewardedAd == null) {
                    ShopViewModel viewModel = fragment.viewModel;
                    if (viewModel != null) {
                        ViewModelExtensionsKt.applyToValue(viewModel.state, AwaitRewardedAd.INSTANCE);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                } else {
                    fragment.showRewardAd();
                }
                return;
            }
            case 3: {
                ShopFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ShopViewModel viewModel = fragment.viewModel;
                if (viewModel != null) {
                    ViewModelExtensionsKt.applyToValue(viewModel.state, ClearConsumedFlag.INSTANCE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
            }
            default: {
                ShopFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ShopViewModel viewModel = fragment.viewModel;
                if (viewModel != null) {
                    ViewModelExtensionsKt.applyToValue(viewModel.state, CloseRewardConfirmation.INSTANCE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
            }
        }
    }

    /**
     * Stores the fragment and kind without checking them; a null fragment only fails inside
     * onClick.
     */
    public ShopClickListener(ShopFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

}
