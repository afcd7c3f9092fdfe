/*
 * A single click listener serves four actions of BuyPremiumFragment, chosen by the caseIndex fixed
 * at construction. Each branch reads a view model from the fragment and throws Kotlin's
 * uninitialized-property exception when that field is null. It then does one of these: applies a
 * reducer to the shop view model's state, starts a purchase coroutine on the IO dispatcher,
 * navigates back, refreshes the shop, or asks the sign-in view model to restore purchases with a
 * localized message.
 */
package app.quiz.ui2;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.ViewModelKt;

import app.quiz.ui.ViewModelExtensionsKt;
import com.android.billingclient.api.SkuDetails;
import com.mitenia.triviaquiz.fragments.BuyPremiumFragment;
import com.mitenia.triviaquiz_ao.R;
import viewmodels.BuyPremiumCoroutine;
import viewmodels.CountPendingRequest;
import viewmodels.ResetEventReducer;
import viewmodels.SetShopResetEvent;
import viewmodels.ShopViewModel;
import viewmodels.SignInViewModel;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * caseIndex picks the action: 0 buys premium, 1 goes back, 2 loads the shop again, any other value
 * restores purchases (the no-purchases message shows when none are found).
 */
public final class BuyPremiumClickListener implements View.OnClickListener {
    /**
     * Fixed for the listener's lifetime. Every value other than 0, 1 and 2 falls to the default
     * branch.
     */
    public final int caseIndex;
    public final BuyPremiumFragment fragment;

    public BuyPremiumClickListener(BuyPremiumFragment buyPremiumFragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = buyPremiumFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0: {
                BuyPremiumFragment buyPremiumFragment = this.fragment;
                int noFlags = BuyPremiumFragment.NO_FLAGS;
                Intrinsics.checkNotNullParameter(buyPremiumFragment, "this$0");
                ShopViewModel shopViewModel = buyPremiumFragment.shopViewModel;
                if (shopViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("shopViewModel");
                    // throwUninitializedPropertyAccessException throws, so this line is not
                    // reached. It ends the branch, so shopViewModel is non-null below.
                    throw null;
                }
                // Returns null when no premium SKU is available; the branch below handles that
                // case.
                SkuDetails skuDetails = shopViewModel.findPremiumSku();
                // With no premium SKU, or loggedIn set to FALSE, the state is only reset and no
                // purchase starts; a null loggedIn does not block the purchase.
                if (skuDetails == null) {
                    ViewModelExtensionsKt.applyToValue(shopViewModel.state, ResetEventReducer.INSTANCE);
                } else if (Intrinsics.areEqual(shopViewModel.getLoggedIn(), Boolean.FALSE)) {
                    ViewModelExtensionsKt.applyToValue(shopViewModel.state, SetShopResetEvent.INSTANCE);
                } else {
                    // This reducer is applied before the activity lookup. When activityRef returns
                    // null, the state has already changed but no purchase coroutine is launched.
                    ViewModelExtensionsKt.applyToValue(shopViewModel.state, CountPendingRequest.INSTANCE);
                    Activity activity = shopViewModel.activityRef.get();
                    if (activity != null) {
                        // The coroutine runs in the view model's scope on the IO dispatcher, so it
                        // is cancelled together with that scope. It receives the view model, the
                        // activity and the chosen SKU.
                        BuildersKt.launch(ViewModelKt.getViewModelScope(shopViewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                                (scope, continuation) -> new BuyPremiumCoroutine(shopViewModel, activity, skuDetails).invokeSuspend(scope, continuation));
                    }
                }
                return;
            }
            case 1: {
                BuyPremiumFragment buyPremiumFragment = this.fragment;
                Intrinsics.checkNotNullParameter(buyPremiumFragment, "this$0");
                // Navigates back only while the back-press callback's isEnabled flag is false.
                if (!buyPremiumFragment.backPressCallback.isEnabled()) {
                    buyPremiumFragment.navigateBack();
                }
                return;
            }
            case 2: {
                BuyPremiumFragment buyPremiumFragment = this.fragment;
                Intrinsics.checkNotNullParameter(buyPremiumFragment, "this$0");
                ShopViewModel shopViewModel = buyPremiumFragment.shopViewModel;
                if (shopViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("shopViewModel");
                    throw null;
                }
                // Only the shop view model is asked to reload. The fragment's state is not touched
                // here.
                shopViewModel.refresh();
                return;
            }
            default: {
                BuyPremiumFragment buyPremiumFragment = this.fragment;
                int noFlags = BuyPremiumFragment.NO_FLAGS;
                Intrinsics.checkNotNullParameter(buyPremiumFragment, "this$0");
                // getActivity returns null when the fragment is not attached. In that case the
                // message stays null and restorePurchases is skipped with no error shown.
                Activity activity = buyPremiumFragment.getActivity();
                String message;
                if (activity == null) {
                    message = null;
                } else {
                    message = activity.getString(R.string.validation_no_purchases);
                }
                if (message != null) {
                    SignInViewModel signInViewModel = buyPremiumFragment.signInViewModel;
                    if (signInViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("signInViewModel");
                        throw null;
                    }
                    // Receives the already-resolved string rather than a resource id.
                    signInViewModel.restorePurchases(message);
                }
                return;
            }
        }
    }
}
