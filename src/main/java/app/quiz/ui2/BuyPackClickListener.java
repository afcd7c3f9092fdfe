/*
 * Routes taps in BuyPackDialog to one of three dialog methods, chosen by an integer code set at
 * construction: 0 navigates to the premium purchase screen, 1 goes back, and any other value
 * starts the purchase flow.
 */
package app.quiz.ui2;

import android.view.View;

import com.mitenia.triviaquiz.fragments.BuyPackDialog;
import com.mitenia.triviaquiz_ao.R;

import kotlin.jvm.internal.Intrinsics;

public final class BuyPackClickListener implements View.OnClickListener {
    public final int action;
    public final BuyPackDialog dialog;

    @Override
    public final void onClick(View view) {
        // Every value other than 0 and 1, including negatives, reaches startPurchase.
        switch (this.action) {
            case 0:
                BuyPackClickListener.onBuyPremiumClick(this.dialog, view);
                return;
            case 1:
                BuyPackClickListener.onCloseClick(this.dialog, view);
                return;
            default:
                BuyPackClickListener.onPurchaseClick(this.dialog, view);
                return;
        }
    }

    public BuyPackClickListener(BuyPackDialog buyPackDialog, int action) {
        this.action = action;
        this.dialog = buyPackDialog;
    }

    /**
     * Navigates through the dialog's own navigate with the action id that leads from this dialog
     * to the premium screen.
     */
    public static final void onBuyPremiumClick(BuyPackDialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        dialog.navigate(R.id.action_buyPackDialog_to_buyPremiumFragment);
    }

    public static final void onCloseClick(BuyPackDialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        dialog.navigateBack();
    }

    public static final void onPurchaseClick(BuyPackDialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        dialog.startPurchase();
    }
}
