/*
 * Runs one of two splash screen tasks, chosen by an integer code given at construction. Code 0
 * records that the splash delay has passed and asks the fragment to continue. Any other code plays
 * the splash sound through the host activity when it implements SoundEffectPlayer, following the
 * sign-in view model's sound setting.
 */
package app.quiz.ui2;

import androidx.fragment.app.FragmentActivity;

import com.mitenia.triviaquiz.fragments.SplashFragment;
import com.mitenia.triviaquiz_ao.R;

import consent.SoundEffectPlayer;
import kotlin.jvm.internal.Intrinsics;
import viewmodels.SignInViewModel;

public final class SplashRunnable implements Runnable {
    public final int action;
    public final SplashFragment fragment;

    public SplashRunnable(SplashFragment splashFragment, int action) {
        this.action = action;
        this.fragment = splashFragment;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                SplashRunnable.onDelayElapsed(this.fragment);
                return;
            default:
                SplashRunnable.playSplashSound(this.fragment);
                return;
        }
    }

    // Marks the splash delay as done and lets the fragment move on.
    private static void onDelayElapsed(SplashFragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // The flag is set before continueIfReady is called, so that call already sees the delay as
        // finished.
        fragment.delayElapsed = true;
        fragment.continueIfReady();
    }

    /**
     * Skips silently when the host is not a SoundEffectPlayer or the fragment is detached, because
     * a null getActivity() fails the instanceof check. An unset viewModel throws only when a
     * player exists.
     */
    private static void playSplashSound(SplashFragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        FragmentActivity activity = fragment.getActivity();
        SoundEffectPlayer soundEffectPlayer;
        if (activity instanceof SoundEffectPlayer) {
            soundEffectPlayer = (SoundEffectPlayer) activity;
        } else {
            soundEffectPlayer = null;
        }
        if (soundEffectPlayer != null) {
            SignInViewModel viewModel = fragment.viewModel;
            if (viewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            soundEffectPlayer.play(viewModel.settings.isSoundEnabled(), R.raw.splash_screen, 0);
        }
    }
}
