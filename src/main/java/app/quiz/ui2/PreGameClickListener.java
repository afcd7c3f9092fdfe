/*
 * Handles taps on the pre-game screen, with the click id given at construction choosing the branch
 * each time onClick runs. Ids 0 to 2 go back or navigate to the score system or the friends list.
 * Every other id starts the game: it plays a sound when the host is MainActivity and may replace
 * the fragment's quiz payload with the selected friends. It then serialises that payload to JSON
 * and launches a coroutine in the activity's lifecycle scope that hands the game intent to
 * startGame. The fragment's quizPayload, args, challengeMode and selectedOpponents are read or
 * written in place, so the outcome depends on the fragment's state at tap time.
 */
package app.quiz.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.mitenia.triviaquiz.GameActivity;
import com.mitenia.triviaquiz.MainActivity;
import com.mitenia.triviaquiz.fragments.PreGameFragment;
import com.mitenia.triviaquiz_ao.R;

import java.util.ArrayList;

import app.quiz.cache.QuizPayload;
import app.quiz.cache.UsersPayload;
import org.openapitools.client.JSON;
import org.openapitools.client.model.User;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class PreGameClickListener implements View.OnClickListener {
	/**
	 * Fixed for the listener's lifetime; any value other than 0, 1 and 2 falls to the game-start
	 * branch.
	 */
	public final int clickId;
	public final PreGameFragment fragment;
	@Override
	public final void onClick(View view) {
		switch (this.clickId) {
			case 0: {
				this.fragment.navigateBack();
				break;
			}
			case 1: {
				PreGameFragment fragment = this.fragment;
				FragmentActivity hostActivity = fragment.getActivity();
				MainActivity activity;
				if (hostActivity instanceof MainActivity) {
					activity = (MainActivity) hostActivity;
				} else {
					activity = null;
				}
				// When the host is not a MainActivity the sound is skipped, but the navigation
				// below still happens.
				if (activity != null) {
					activity.play(fragment.quizViewModel.isSoundEnabled(), R.raw.score_system_opened, 0);
				}
				fragment.navigate(R.id.preGameFragment_to_scoreSystemFragment);
				break;
			}
			case 2: {
				this.fragment.navigate(R.id.preGameFragment_to_friendsListFragment);
				break;
			}
			default: {
				PreGameFragment fragment = this.fragment;
				FragmentActivity hostActivity = fragment.getActivity();
				MainActivity activity;
				if (hostActivity instanceof MainActivity) {
					activity = (MainActivity) hostActivity;
				} else {
					activity = null;
				}
				if (activity != null) {
					activity.play(fragment.quizViewModel.isSoundEnabled(), R.raw.start_quiz_button, 0);
				}
				Activity currentActivity = fragment.getActivity();
				Context context;
				// A detached fragment has no activity, so nothing after the sound happens and no
				// game is started.
				if (currentActivity == null) {
					context = null;
				} else {
					context = currentActivity.getApplicationContext();
				}
				if (context != null) {
					// In challenge mode 3 the users of the selected friends go along to the game
					if (fragment.challengeMode == PreGameFragment.MODE_FRIENDS) {
						Iterable selectedFriends = fragment.selectedOpponents;
						// Presizes the list with the collection's size, or 10 when the iterable is
						// not a Collection.
						ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(selectedFriends, 10));
						// Each entry is a Pair whose second element is the User; the first element
						// is dropped.
						for (Pair pair : (Iterable<Pair>) selectedFriends) {
							list.add((User) pair.getSecond());
						}
						// Overwrites any payload set earlier with the friends' users, so this is
						// what gets serialised below.
						fragment.quizPayload = new UsersPayload(list);
					}
					PreGameFragmentArgs args = (PreGameFragmentArgs) fragment.args.getValue();
					// Without navigation arguments the game is not started, and no error is
					// raised.
					if (args != null) {
						QuizPayload payload = fragment.quizPayload;
						// Gson turns the payload into JSON for the intent, and a null payload
						// passes null along.
						String payloadJson = payload == null ? null : new JSON().gson.toJson(payload);
						Intent intent = GameActivity.createIntent(context, args.getQuizAsJson(), args.getCategoryName(),
								args.getCategoryImage(), args.getInsetTop(), payloadJson);
						FragmentActivity launchingActivity = fragment.getActivity();
						// Reads the activity again; if the fragment detached after the context was
						// taken, the coroutine is not launched.
						if (launchingActivity != null) {
							LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(launchingActivity);
							// Runs startGame on the main dispatcher in the activity's lifecycle
							// scope, so it is cancelled when that lifecycle is destroyed.
							BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, (coroutineScope, continuation) -> StartGameCoroutineKt.startGame(fragment, intent, continuation));
						}
					}
				}
				break;
			}
		}
	}

	public PreGameClickListener(PreGameFragment fragment, int clickId) {
		super();
		this.clickId = clickId;
		this.fragment = fragment;
	}

}
