/*
 * Handles the clicks of a purchase confirmation screen, with one listener class serving several
 * buttons through an integer kind fixed at construction. Kind 0 plays a close sound when the host
 * activity can play sounds and then dismisses the dialog. Kind 1 fades the main slide out and the
 * cannot-exchange slide in, with a not-enough-coins sound. Kind 2 sets the view model's events
 * value and navigates back, and any other kind reverses kind 1's slide swap. Each branch reads the
 * fragment's fields at click time, so views and view model must be set before a click arrives.
 */
package app.quiz.ui2;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import consent.SoundEffectPlayer;
import app.quiz.ui.ViewAnimations;

import com.mitenia.triviaquiz.fragments.PurchaseConfirmationFragment;
import com.mitenia.triviaquiz_ao.R;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import viewmodels.ShopViewModel;

public final class PurchaseConfirmationClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Kinds 0, 1 and 2 each have their own action, and every other
     * value, negative ones included, takes the default slide-back path.
     */
    public final int kind;
    /**
     * Fragment whose slides, view model and dialog methods every branch uses. Each branch checks
     * it for null before use.
     */
    public final PurchaseConfirmationFragment fragment;

    public PurchaseConfirmationClickListener(PurchaseConfirmationFragment purchaseConfirmationFragment, int kind) {
        this.kind = kind;
        this.fragment = purchaseConfirmationFragment;
    }

    @Override
    public final void onClick(View view) {
        SoundEffectPlayer host;
        // In every branch, a null view or view model field throws
        // UninitializedPropertyAccessException naming that field, instead of failing later with a
        // bare NullPointerException.
        switch (this.kind) {
            case 0:
                PurchaseConfirmationFragment purchaseConfirmationFragment = this.fragment;
                Intrinsics.checkNotNullParameter(purchaseConfirmationFragment, "this$0");
                FragmentActivity activity = purchaseConfirmationFragment.getActivity();
                SoundEffectPlayer closeHost = activity instanceof SoundEffectPlayer ? (SoundEffectPlayer) activity : null;
                // The close sound depends on an SoundEffectPlayer activity. The dialog is dismissed
                // whether or not a sound plays. A null viewModel throws only when a host exists.
                if (closeHost != null) {
                    ShopViewModel shopViewModel = purchaseConfirmationFragment.viewModel;
                    if (shopViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    closeHost.play(shopViewModel.isSignedIn(), R.raw.close_item_popup_resampled, 0);
                }
                purchaseConfirmationFragment.dismissDialog();
                return;
            case 1:
                PurchaseConfirmationFragment purchaseConfirmationFragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(purchaseConfirmationFragment2, "this$0");
                ViewGroup viewGroup = purchaseConfirmationFragment2.slideMain;
                if (viewGroup != null) {
                    // Both slides fade over 200 ms at the same moment, so they cross-fade. The
                    // main slide ends GONE rather than INVISIBLE, so it gives up its layout space
                    // to the other slide.
                    ViewAnimations.fadeOut(viewGroup, View.GONE, 200L, null);
                    // A missing cannot-exchange slide throws only after the main slide has already
                    // started fading out, so the screen can be left with no visible slide.
                    ViewGroup viewGroup2 = purchaseConfirmationFragment2.slideCannotExchange;
                    if (viewGroup2 != null) {
                        ViewAnimations.fadeIn(viewGroup2, 200L, null);
                        FragmentActivity currentActivity = purchaseConfirmationFragment2.getActivity();
                        if (currentActivity instanceof SoundEffectPlayer) {
                            host = (SoundEffectPlayer) currentActivity;
                        } else {
                            host = null;
                        }
                        if (host != null) {
                            ShopViewModel shopViewModel2 = purchaseConfirmationFragment2.viewModel;
                            if (shopViewModel2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                throw null;
                            }
                            // The view model's sign-in flag is passed to play together with the
                            // sound resource, so the view model must be set whenever the host can
                            // play sounds.
                            host.play(shopViewModel2.isSignedIn(), R.raw.not_enough_coins, 0);
                            return;
                        }
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("slideCannotExchange");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("slideMain");
                throw null;
            case 2:
                PurchaseConfirmationFragment purchaseConfirmationFragment3 = this.fragment;
                Intrinsics.checkNotNullParameter(purchaseConfirmationFragment3, "this$0");
                ShopViewModel shopViewModel3 = purchaseConfirmationFragment3.viewModel;
                if (shopViewModel3 != null) {
                    // LiveData keeps the value, so an observer that is not active right now still
                    // receives it when it next becomes active, even after the navigation below.
                    shopViewModel3.events.setValue(Unit.INSTANCE);
                    purchaseConfirmationFragment3.navigateBack();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            default:
                PurchaseConfirmationFragment purchaseConfirmationFragment4 = this.fragment;
                Intrinsics.checkNotNullParameter(purchaseConfirmationFragment4, "this$0");
                ViewGroup viewGroup3 = purchaseConfirmationFragment4.slideMain;
                if (viewGroup3 != null) {
                    // The reverse of kind 1 with the fade directions swapped and no sound, so
                    // kinds 1 and default toggle between the two slides.
                    ViewAnimations.fadeIn(viewGroup3, 200L, null);
                    ViewGroup viewGroup4 = purchaseConfirmationFragment4.slideCannotExchange;
                    if (viewGroup4 != null) {
                        ViewAnimations.fadeOut(viewGroup4, View.GONE, 200L, null);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("slideCannotExchange");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("slideMain");
                    throw null;
                }
        }
    }
}
