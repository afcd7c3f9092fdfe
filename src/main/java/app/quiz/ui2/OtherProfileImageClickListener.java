package app.quiz.ui2;

import android.view.View;

import com.mitenia.triviaquiz.fragments.ViewOtherProfileFragment;
import com.mitenia.triviaquiz_ao.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Click handler for the profile screen's buttons. Mode 0 opens the update-image dialog, and any
 * other mode navigates up. One class serves several buttons, distinguished by the int given at
 * construction.
 */
public final class OtherProfileImageClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        // mode selects which of the fragment's buttons this listener serves
        switch (this.mode) {
            case 0:
                ViewOtherProfileFragment fragment = this.fragment;
                // Throws if the captured fragment is null before navigation is attempted.
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.navigate(R.id.action_editProfileFragment_to_updateImageTypeDialog);
                return;
            default:
                ViewOtherProfileFragment owner = this.fragment;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.navigateBack();
                return;
        }
    }
    public final int mode;
    public final ViewOtherProfileFragment fragment;

    /**
     * The argument value becomes mode; 0 selects the image dialog and every other value means navigate
     * up.
     */
    public OtherProfileImageClickListener(ViewOtherProfileFragment viewOtherProfileFragment, int mode) {
        this.mode = mode;
        this.fragment = viewOtherProfileFragment;
    }
}
