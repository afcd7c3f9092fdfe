/*
 * Handles the three buttons of UpdateImageTypeDialog, chosen by an integer code. Gallery and
 * camera record the chosen source in the dialog's ProfileViewModel and then close the dialog,
 * while any other code only closes it.
 */
package app.quiz.ui2;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.mitenia.triviaquiz.fragments.UpdateImageTypeDialog;

import app.state.ImageSourceState;
import kotlin.jvm.internal.Intrinsics;
import viewmodels.ProfileViewModel;

public final class UpdateImageTypeClickListener implements View.OnClickListener {

    public final UpdateImageTypeDialog dialog;
    public final int action;

    public UpdateImageTypeClickListener(final UpdateImageTypeDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // 0 picks the gallery, 1 the camera, and any other value, including negatives, cancels.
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
     * The source is stored first; an unset requestModel throws before that and leaves the dialog
     * open.
     */
    private static void onGalleryClick(UpdateImageTypeDialog dialog) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        ProfileViewModel requestModel = dialog.requestModel;
        if (requestModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("requestModel");
            throw null;
        }
        requestModel.setImageSource(ImageSourceState.ImageSource.GALLERY);
        // getDialog() is null when no dialog is showing, and then there is nothing to dismiss.
        Dialog shownDialog = dialog.getDialog();
        if (shownDialog != null) {
            shownDialog.dismiss();
        }
    }

    private static void onCameraClick(UpdateImageTypeDialog dialog) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        ProfileViewModel requestModel = dialog.requestModel;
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
     * Needs only the DialogFragment base type and leaves the stored image source unchanged.
     */
    private static void onCancelClick(DialogFragment dialog) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        Dialog shownDialog = dialog.getDialog();
        if (shownDialog != null) {
            shownDialog.dismiss();
        }
    }
}
