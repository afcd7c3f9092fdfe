/*
 * A shared, stateless dialog button listener whose click handler runs no code, for buttons that
 * need no action.
 */
package app.quiz.ui2;

import android.content.DialogInterface;

public final class ViewOtherProfileDismissListener implements DialogInterface.OnClickListener {
    public static final ViewOtherProfileDismissListener INSTANCE = new ViewOtherProfileDismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // no-op
    }
}
