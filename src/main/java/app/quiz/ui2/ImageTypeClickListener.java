/*
 * Handles the three buttons of ImageTypeDialog, chosen by an integer code. Gallery and camera
 * record the chosen source in the dialog's SignInViewModel and then close the dialog, while any
 * other code only closes it.
 */
package app.quiz.ui2;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.mitenia.triviaquiz.fragments.ImageTypeDialog;

import app.state.ImageSourceState;
import kotlin.jvm.internal.Intrinsics;
import viewmodels.SignInViewModel;

public final class ImageTypeClickListener implements View.OnClickListener {

    public final ImageTypeDialog dialog;
    public final int action;

    public ImageTypeClickListener(final ImageTypeDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // 0 is gallery, 1 is camera, and every other value, including negatives, cancels.
        switch (action) {
            case 0:
                onGalleryClick(dialog);
                return;
            case 1:
                onCameraClick(dialog);
                return;
            default:
                onCancelClick(dialog);
                return;
        }
    }

    /**
     * The source is stored before the dialog is dismissed. When requestModel is unset, the method
     * throws before either step and leaves the dialog open.
     */
    private static void onGalleryClick(ImageTypeDialog dialog) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        SignInViewModel requestModel = dialog.requestModel;
        if (requestModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("requestModel");
            throw null;
        }
        requestModel.setImageSource(ImageSourceState.ImageSource.GALLERY);
        // getDialog() is null when the fragment has no dialog showing, and then the dismiss is
        // skipped.
        Dialog shownDialog = dialog.getDialog();
        if (shownDialog != null) {
            shownDialog.dismiss();
        }
    }

    private static void onCameraClick(ImageTypeDialog dialog) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        SignInViewModel requestModel = dialog.requestModel;
        if (requestModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("requestModel");
            throw null;
        }
        requestModel.setImageSource(ImageSourceState.ImageSource.CAMERA);
        Dialog shownDialog = dialog.getDialog();
        if (shownDialog != null) {
            shownDialog.dismiss();
        }
    }

    /**
     * Takes the base DialogFragment type because cancelling needs no view model; it never changes
     * the image source.
     */
    private static void onCancelClick(DialogFragment dialog) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        Dialog shownDialog = dialog.getDialog();
        if (shownDialog != null) {
            shownDialog.dismiss();
        }
    }
}
