/*
 * Serves two buttons of a NewPromoDialog. Mode 0 only dismisses the dialog; any other mode first
 * applies SetOpenShop(true) to the shop view model's state and then dismisses.
 */
package app.quiz.ui2;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.mitenia.triviaquiz.fragments.NewPromoDialog;

import app.quiz.ui.ViewModelExtensionsKt;
import kotlin.jvm.internal.Intrinsics;
import viewmodels.SetOpenShop;
import viewmodels.ShopViewModel;

public final class NewPromoDialogClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                DialogFragment promoDialog = this.dialog;
                Intrinsics.checkNotNullParameter(promoDialog, "this$0");
                // When getDialog returns null, this click has no effect.
                Dialog dialog = promoDialog.getDialog();
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
                return;
            default:
                NewPromoDialog owner = this.dialog;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                ShopViewModel shopViewModel = owner.viewModel;
                if (shopViewModel != null) {
                    // The state change comes before the dismissal, and it happens even if
                    // getDialog then returns null.
                    ViewModelExtensionsKt.applyToValue(shopViewModel.state, new SetOpenShop(true));
                    Dialog dialog2 = owner.getDialog();
                    if (dialog2 != null) {
                        dialog2.dismiss();
                        return;
                    }
                    return;
                }
                // Throws when the viewModel field is unset, so neither the state nor the dialog is
                // touched.
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
        }
    }
    public final int mode;
    public final NewPromoDialog dialog;

    public NewPromoDialogClickListener(NewPromoDialog newPromoDialog, int mode) {
        this.mode = mode;
        this.dialog = newPromoDialog;
    }
}
