package app.quiz.cache;

import android.view.View;

/**
 * A shared click listener that ignores every click.
 */
public final class NoOpClickListener implements View.OnClickListener {
    /**
     * Holds no state, so this one shared instance can serve every view.
     */
    public static final NoOpClickListener instance = new NoOpClickListener();

    @Override public final void onClick(View view) { }
}
