/*
 * Slides the activity's word-art banner during an animation, moving its vertical offset from
 * slideDistance at the start down to zero at the end.
 */
package app.listeners;

import android.animation.ValueAnimator;
import android.widget.ImageView;

import com.mitenia.triviaquiz.GameActivity;

import kotlin.jvm.internal.Intrinsics;

public final class BannerSlideListener implements ValueAnimator.AnimatorUpdateListener {
    public final GameActivity activity;
    public final float slideDistance;

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        GameActivity activity = this.activity;
        float slideDistance = this.slideDistance;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ImageView wordArtBanner = activity.wordArtBanner;
        if (wordArtBanner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wordArtBanner");
            throw null;
        }
        // Offset is (1 - fraction) × slideDistance: with slideDistance 200 and fraction 0.25 the
        // banner sits at 150, and it reaches 0 when the animation finishes.
        wordArtBanner.setTranslationY((1.0F - animator.getAnimatedFraction()) * slideDistance);
    }

    public BannerSlideListener(GameActivity activity, float slideDistance) {
        super();
        this.activity = activity;
        this.slideDistance = slideDistance;
    }
}
