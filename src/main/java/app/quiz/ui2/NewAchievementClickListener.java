/*
 * Handles the two buttons of the new-achievement screen. Mode 0 goes back, and any other mode
 * opens the achievements screen for the current user. The user is passed as a JSON string built
 * with the client's Gson instance.
 */
package app.quiz.ui2;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.mitenia.triviaquiz.fragments.NewAchievementFragment;
import com.mitenia.triviaquiz_ao.R;

import consent.SoundEffectPlayer;
import org.openapitools.client.JSON;
import org.openapitools.client.model.User;

public final class NewAchievementClickListener implements View.OnClickListener {
    public final int mode;
    public final NewAchievementFragment fragment;

    public NewAchievementClickListener(NewAchievementFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                fragment.navigateBack();
                return;
            }
            default: {
                User user = fragment.viewModel.getCurrentUser();
                // With no current user, the click does nothing.
                if (user != null) {
                    String userJson;
                    try {
                        // A serialization failure ends the click silently, with no sound and no
                        // navigation.
                        userJson = new JSON().gson.toJson(user);
                    } catch (Exception e) {
                        return;
                    }
                    FragmentActivity activity = fragment.getActivity();
                    SoundEffectPlayer host;
                    // The animation plays only when the hosting activity implements SoundEffectPlayer;
                    // navigation happens either way.
                    if (activity instanceof SoundEffectPlayer) {
                        host = (SoundEffectPlayer) activity;
                    } else {
                        host = null;
                    }
                    if (host != null) {
                        host.playIfSoundOn(R.raw.open_achievements, 0);
                    }
                    // The serialized user is the only argument handed to the achievements screen.
                    fragment.navigate(new ActionNewAchievementToAchievements(userJson));
                }
                return;
            }
        }
    }
}
