/*
 * Runnable that applies one deferred UI update, chosen by which constructor built it. The
 * ProfilePictureView form turns a 0–1 fraction into a clamped percentage on the view's progress
 * bar. The GameActivity form fades and slides the activity's word-art banner, then runs a
 * follow-up action when the animation ends.
 */
package app.listeners;

import android.widget.ImageView;

import com.mitenia.triviaquiz.GameActivity;
import com.mitenia.triviaquiz.widgets.ProfilePictureView;

import kotlin.jvm.internal.Intrinsics;

public final class ViewUpdateRunnable implements Runnable {
    public final float value;
    public final Object target;
    /**
     * Set by each constructor: 0 for the GameActivity form and 1 for the ProfilePictureView form,
     * deciding how target and value are read in run.
     */
    public final int mode;

    public ViewUpdateRunnable(final GameActivity activity, final float distance) {
        this.mode = 0;
        this.target = activity;
        this.value = distance;
    }

    public ViewUpdateRunnable(final ProfilePictureView profilePictureView, final float progress) {
        this.mode = 1;
        this.target = profilePictureView;
        this.value = progress;
    }

    @Override
    public final void run() {
        final float distance, progress;
        switch (mode) {
            case 1:
                final ProfilePictureView profilePictureView = (ProfilePictureView) target;
                progress = this.value;
                Intrinsics.checkNotNullParameter(profilePictureView, "$this_run");
                // The cast truncates and the result is clamped to 0–100: 0.456 gives 45, 1.2 gives
                // 120 and then 100, and -0.1 gives -10 and then 0.
                int percent = Math.min(Math.max((int) (100 * progress), 0), 100);
                profilePictureView.progressBar.setProgress(percent);
                break;
            default:
                final GameActivity activity = (GameActivity) target;
                distance = this.value;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ImageView banner = activity.wordArtBanner;
                // The activity's wordArtBanner must already be initialized when this runs;
                // otherwise an exception is thrown.
                if (banner == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("wordArtBanner");
                    throw null;
                }
                // Fades the banner to transparent over 150 ms while moving it down by half the
                // distance. A distance of 200 moves it 100 px. The end action then runs with code
                // 14.
                banner.animate().alpha(0.0F).translationY(0.5F * distance).setDuration(150L).withEndAction(new GameActivityRunnable(activity, 14));
                break;

        }
    }
}
