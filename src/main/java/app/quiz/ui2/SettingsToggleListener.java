/*
 * Reacts to the sound switch on the settings screen. It saves the new value through the view
 * model's UserRepository, then plays a confirmation sound on the host activity when it implements
 * SoundEffectPlayer. Finally it asks ConsentStore to request consent with the new value. All three
 * steps run in that order on each change, and an unset viewModel throws before any of them.
 */
package app.quiz.ui2;

import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

import com.mitenia.triviaquiz.fragments.AppSettingsFragment;
import com.mitenia.triviaquiz.traits.LocalStorage;
import com.mitenia.triviaquiz_ao.R;

import app.trivia.data.SaveSoundPreference;
import app.trivia.data.UserRepository;
import consent.SoundEffectPlayer;
import consent.ConsentStore;
import consent.IgnoreConsentResult;
import kotlin.jvm.internal.Intrinsics;
import viewmodels.AppSettingsViewModel;

public final class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final AppSettingsFragment fragment;

    public SettingsToggleListener(AppSettingsFragment appSettingsFragment) {
        this.fragment = appSettingsFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AppSettingsFragment appSettingsFragment = this.fragment;
        Intrinsics.checkNotNullParameter(appSettingsFragment, "this$0");
        AppSettingsViewModel appSettingsViewModel = appSettingsFragment.viewModel;
        if (appSettingsViewModel != null) {
            UserRepository userRepository = appSettingsViewModel.tokenStore;
            userRepository.getClass();
            // The new switch value is stored as a SaveSoundPreference before the sound or the
            // consent request runs.
            LocalStorage.LocalStorageHelper.edit(userRepository, new SaveSoundPreference(isChecked));
            FragmentActivity activity = appSettingsFragment.getActivity();
            SoundEffectPlayer soundEffectPlayer = null;
            if (activity instanceof SoundEffectPlayer) {
                soundEffectPlayer = (SoundEffectPlayer) activity;
            }
            if (soundEffectPlayer != null) {
                // isChecked is passed as the enabled flag, so turning sound on plays the
                // confirmation and turning it off stays silent.
                soundEffectPlayer.play(isChecked, R.raw.purchase_tqcoins_successful, 0);
            }
            AppSettingsFragment appSettingsFragment2 = appSettingsFragment;
            Intrinsics.checkNotNullParameter(appSettingsFragment, "this");
            Intrinsics.checkNotNullParameter(appSettingsFragment2, "receiver");
            // The fragment fills both of the first two arguments, and the switch value is
            // forwarded unchanged.
            ConsentStore.ConsentHelper.INSTANCE.requestConsent(appSettingsFragment, appSettingsFragment2, false, isChecked, IgnoreConsentResult.INSTANCE);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }
}
