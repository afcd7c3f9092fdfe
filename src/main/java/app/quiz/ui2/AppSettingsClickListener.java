/*
 * Routes taps on the app settings screen to one of ten handlers, chosen by an integer code fixed
 * at construction, and each handler acts on the same AppSettingsFragment. Several handlers first
 * play a tap sound through the host activity when it implements SoundEffectPlayer, using the view
 * model's sound setting as the enabled flag. The handlers then open a page, start an email intent,
 * navigate, show a message, or launch background work on Dispatchers.IO in a view model's scope.
 * The handlers read the fragment's view model fields and throw
 * UninitializedPropertyAccessException when one is still unset, so a tap must only arrive after
 * the fragment has set them.
 */
package app.quiz.ui2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.mitenia.triviaquiz.fragments.AppSettingsFragment;
import com.mitenia.triviaquiz_ao.R;

import app.listeners.RestartSplashAction;
import consent.SoundEffectPlayer;
import androidx.lifecycle.ViewModelKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Dispatchers;
import viewmodels.ConsumeAllPurchasesCoroutineKt;
import viewmodels.LoadShareImageCoroutineKt;
import viewmodels.AppSettingsViewModel;
import viewmodels.ShopViewModel;
import viewmodels.SignInViewModel;

public final class AppSettingsClickListener implements View.OnClickListener {
    /**
     * Handler code read by onClick: 0 share, 1 onInstagramClick, 2 attach, 3 contact, 4 consent, 5
     * attributions, 6 no-purchases message, 7 clear purchases, 8 action button; any other value,
     * including negatives, goes to onFacebookClick.
     */
    public final int action;
    public final AppSettingsFragment fragment;

    @Override
    public final void onClick(View view) {
        // Each case returns right after its handler, so exactly one handler runs per tap.
        switch (this.action) {
            case 0:
                AppSettingsClickListener.onShareClick(this.fragment, view);
                return;
            case 1:
                AppSettingsClickListener.onInstagramClick(this.fragment, view);
                return;
            case 2:
                AppSettingsClickListener.onAttachClick(this.fragment, view);
                return;
            case 3:
                AppSettingsClickListener.onContactClick(this.fragment, view);
                return;
            case 4:
                AppSettingsClickListener.onConsentClick(this.fragment, view);
                return;
            case 5:
                AppSettingsClickListener.onAttributionsClick(this.fragment, view);
                return;
            case 6:
                AppSettingsClickListener.onNoPurchasesClick(this.fragment, view);
                return;
            case 7:
                AppSettingsClickListener.onClearPurchasesClick(this.fragment, view);
                return;
            case 8:
                AppSettingsClickListener.onActionButtonClick(this.fragment, view);
                return;
            default:
                AppSettingsClickListener.onFacebookClick(this.fragment, view);
                return;
        }
    }

    public AppSettingsClickListener(AppSettingsFragment appSettingsFragment, int action) {
        this.action = action;
        this.fragment = appSettingsFragment;
    }

    /**
     * Plays the tap sound, then starts loadShareImageCoroutine on Dispatchers.IO in the view
     * model's scope, but only while the fragment has a host activity. The coroutine receives the
     * application context, which stays valid after the activity is gone.
     */
    public static final void onShareClick(AppSettingsFragment fragment, View view) {
        SoundEffectPlayer soundEffectPlayer;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        FragmentActivity hostActivity = fragment.getActivity();
        // Sound is only played when the host activity implements SoundEffectPlayer; other hosts skip
        // the tap sound but still run the share.
        if (hostActivity instanceof SoundEffectPlayer) {
            soundEffectPlayer = (SoundEffectPlayer) hostActivity;
        } else {
            soundEffectPlayer = null;
        }
        if (soundEffectPlayer != null) {
            AppSettingsViewModel appSettingsViewModel = fragment.viewModel;
            // The tap sound uses isSoundEnabled() as its enabled flag, and an uninitialized
            // viewModel throws here before any share work starts.
            if (appSettingsViewModel != null) {
                soundEffectPlayer.play(appSettingsViewModel.isSoundEnabled(), R.raw.tap_item_resampled, 0);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
        }
        // With no host activity nothing is launched and no message is shown.
        Activity activity = fragment.getActivity();
        if (activity != null) {
            AppSettingsViewModel appSettingsViewModel2 = fragment.viewModel;
            if (appSettingsViewModel2 != null) {
                Context applicationContext = activity.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "activity.applicationContext");
                // launch returns at once, so the tap handler does not wait for the image work to
                // finish.
                BuildersKt.launch(ViewModelKt.getViewModelScope(appSettingsViewModel2), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                        (scope, continuation) -> LoadShareImageCoroutineKt.loadShareImageCoroutine(scope, appSettingsViewModel2, applicationContext, continuation));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
        }
    }

    /**
     * Opens a fixed profile page through the fragment's openUrl, with no tap sound.
     */
    public static final void onInstagramClick(AppSettingsFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.openUrl("https://www.instagram.com/sample_page/");
    }

    /**
     * Navigates to the attributions screen through the fragment, with no tap sound.
     */
    public static final void onAttributionsClick(AppSettingsFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.navigate(R.id.action_appSettingsFragment_to_attributionsFragment);
    }

    /**
     * Plays the tap sound, then tries to open a mail app addressed to the fixed contact address.
     * When no app takes the intent, it shows that address in a message instead.
     */
    public static final void onContactClick(AppSettingsFragment fragment, View view) {
        SoundEffectPlayer soundEffectPlayer;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        FragmentActivity hostActivity = fragment.getActivity();
        if (hostActivity instanceof SoundEffectPlayer) {
            soundEffectPlayer = (SoundEffectPlayer) hostActivity;
        } else {
            soundEffectPlayer = null;
        }
        if (soundEffectPlayer != null) {
            AppSettingsViewModel appSettingsViewModel = fragment.viewModel;
            if (appSettingsViewModel != null) {
                soundEffectPlayer.play(appSettingsViewModel.isSoundEnabled(), R.raw.tap_item_resampled, 0);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
        }
        Activity activity = fragment.getActivity();
        if (activity != null) {
            // SENDTO with a bare mailto: URI matches only apps that handle email; the recipient
            // goes in EXTRA_EMAIL as a one-element array.
            Intent appEmailIntent = new Intent("android.intent.action.SENDTO");
            appEmailIntent.setData(Uri.parse("mailto:"));
            appEmailIntent.putExtra("android.intent.extra.EMAIL", new String[]{"feedback@contact.example"});
            // A null resolve skips the launch, and the start itself is still wrapped in a catch.
            // Only a successful start returns, so both a null resolve and a caught exception fall
            // through to the message below.
            if (appEmailIntent.resolveActivity(activity.getPackageManager()) != null) {
                try {
                    activity.startActivity(appEmailIntent);
                    return;
                } catch (ActivityNotFoundException e) {
                    Log.e("EMAIL_INTENT", e.toString());
                }
            }
            // No mail app could take the intent: tell the user where to write instead.
            String message = fragment.getResources().getString(R.string.about_no_email_app, "feedback@contact.example");
            Intrinsics.checkNotNullExpressionValue(message, "resources.getString(R.st\u2026_app, CONTACT_EMAIL_ADDR)");
            fragment.showMessage(message);
        }
    }

    /**
     * Plays the tap sound, then navigates with RestartSplashAction carrying modifyingConsent set
     * to true. This is the same key SplashFragmentArgs.fromBundle reads, where a missing key
     * defaults to false.
     */
    public static final void onConsentClick(AppSettingsFragment fragment, View view) {
        SoundEffectPlayer soundEffectPlayer;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        FragmentActivity hostActivity = fragment.getActivity();
        if (hostActivity instanceof SoundEffectPlayer) {
            soundEffectPlayer = (SoundEffectPlayer) hostActivity;
        } else {
            soundEffectPlayer = null;
        }
        if (soundEffectPlayer != null) {
            AppSettingsViewModel appSettingsViewModel = fragment.viewModel;
            if (appSettingsViewModel != null) {
                soundEffectPlayer.play(appSettingsViewModel.isSoundEnabled(), R.raw.tap_item_resampled, 0);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
        }
        RestartSplashAction action = new RestartSplashAction();
        action.values.put("modifyingConsent", Boolean.TRUE);
        fragment.navigate(action);
    }

    /**
     * Shows the no-purchases validation string through signInViewModel. When the fragment has no
     * activity, the string is never loaded and nothing happens, not even the check on
     * signInViewModel.
     */
    public static final void onNoPurchasesClick(AppSettingsFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Activity activity = fragment.getActivity();
        String result = null;
        if (activity != null) {
            result = activity.getString(R.string.validation_no_purchases);
        }
        if (result != null) {
            SignInViewModel signInViewModel = fragment.signInViewModel;
            if (signInViewModel != null) {
                signInViewModel.showMessage(result);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("signInViewModel");
                throw null;
            }
        }
    }

    /**
     * Checks shopViewModel first, so an unset model throws before any toast. Otherwise it shows a
     * short toast (duration 0 is Toast.LENGTH_SHORT) and launches consumeAllPurchases on
     * Dispatchers.IO in the shop view model's scope. requireContext throws IllegalStateException
     * when the fragment is not attached.
     */
    public static final void onClearPurchasesClick(AppSettingsFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        ShopViewModel shopViewModel = fragment.shopViewModel;
        if (shopViewModel != null) {
            Context context = fragment.requireContext();
            Toast.makeText(context, "Clearing purchases...", 0).show();
            BuildersKt.launch(ViewModelKt.getViewModelScope(shopViewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                    (scope, continuation) -> ConsumeAllPurchasesCoroutineKt.consumeAllPurchases(shopViewModel, context, scope, continuation));
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("shopViewModel");
        throw null;
    }

    /**
     * Forwards to the fragment's onActionClick, with no sound or checks of its own.
     */
    public static final void onActionButtonClick(AppSettingsFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.onActionClick();
    }

    /**
     * Opens a second fixed profile page; this is the handler for every unlisted action code.
     */
    public static final void onFacebookClick(AppSettingsFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.openUrl("https://www.facebook.com/sample_page");
    }

    /**
     * Calls the fragment's attach with its host activity, and does nothing when the fragment is
     * detached.
     */
    public static final void onAttachClick(AppSettingsFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            fragment.attach(activity);
        }
    }
}
