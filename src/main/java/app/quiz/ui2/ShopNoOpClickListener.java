/*
 * A single shared listener whose onClick ignores every click, for views set to react to none.
 */
package app.quiz.ui2;

import android.view.View;

public final class ShopNoOpClickListener implements View.OnClickListener {
    public static final ShopNoOpClickListener instance = new ShopNoOpClickListener();

    @Override
    public final void onClick(View view) {
        // the click has no effect
    }
}
