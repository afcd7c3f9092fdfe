/*
 * Animator update listener that tints the activity's timer corona, timer text and timer progress
 * bar with one colour, which moves from startColor at the animation's start to endColor at its
 * end.
 */
package app.listeners;

import android.animation.ValueAnimator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mitenia.triviaquiz.GameActivity;

import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.core.graphics.ColorUtils;

import kotlin.jvm.internal.Intrinsics;

public final class TimerColorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int startColor;
    public final int endColor;
    public final GameActivity activity;

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        int startColor = this.startColor;
        int endColor = this.endColor;
        GameActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // blendARGB interpolates each ARGB channel linearly: at fraction 0.5, a red channel going
        // from 255 to 0 comes out as 127.
        int blendedColor = ColorUtils.blendARGB(startColor, endColor, animator.getAnimatedFraction());
        ImageView timerCorona = activity.timerCorona;
        if (timerCorona == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timerCorona");
            throw null;
        }
        // The corona fades with the text and bar.
        timerCorona.setColorFilter(blendedColor);
        // The views are updated one by one, so if a later view is uninitialized the exception
        // comes after the earlier ones have already been tinted on this frame.
        TextView timerText = activity.timerText;
        if (timerText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timerText");
            throw null;
        }
        timerText.setTextColor(blendedColor);
        ProgressBar timer = activity.timer;
        if (timer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timer");
            throw null;
        }
        // SRC_IN keeps the drawable's own shape and alpha but replaces its colour with the blended
        // one.
        timer.getProgressDrawable().setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(blendedColor, BlendModeCompat.SRC_IN));
    }

    public TimerColorListener(int startColor, int endColor, GameActivity activity) {
        super();
        this.startColor = startColor;
        this.endColor = endColor;
        this.activity = activity;
    }
}
