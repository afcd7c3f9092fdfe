/*
 * Observes state updates for the pre-game challenge screen: kind 0 handles FriendsState and every
 * other kind handles QuizState, and both write straight into the fragment's views and fields. The
 * friends branch toggles a loading indicator and chooses between an invite section and a friends
 * list. It builds one profile view per friend the first time the list is filled, then applies any
 * selected user according to the fragment's challenge mode. The quiz branch turns a random
 * challenge response into a submit request, switches the fragment to random mode and shows the
 * opponent. It then syncs the random button with the waiting flag and shows any error.
 */
package app.quiz.ui2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.listeners.ProfileClickListener;
import app.quiz.cache.UserSubmitRequest;
import app.quiz.ui.ViewAnimations;
import app.state.FriendsState;
import app.state.QuizState;
import com.mitenia.triviaquiz.fragments.PreGameFragment;
import com.mitenia.triviaquiz_ao.R;
import consent.ApiError;
import kotlin.jvm.internal.Intrinsics;
import org.openapitools.client.model.RandomChallengeResponse;
import org.openapitools.client.model.SubmitQuizAnswersRequest;
import org.openapitools.client.model.User;
import util.Ordinals;
import viewmodels.FriendsViewModel;
import views.FriendProfileView;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

public final class PreGameStateObserver implements Observer {
    /**
     * Selects the branch in onChanged: 0 expects FriendsState values and any other kind expects
     * QuizState, and a wrong pairing fails at the cast.
     */
    public final int kind;
    public final PreGameFragment fragment;

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0: {
                PreGameFragment fragment = this.fragment;
                // The cast and null checks run before any view is touched, so a null state throws
                // without changing the screen.
                FriendsState state = (FriendsState) value;

                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(state, "state");
                // While refreshing, only the indicator changes; the friends list and both sections
                // are left as they were.
                if (state.refreshing) {
                    ProgressBar loadingIndicator = fragment.loadingFriendsIndicator;
                    // Every view field read in this class follows the same pattern. An unset field
                    // throws through throwUninitializedPropertyAccessException, and the throw null
                    // after it only closes the branch for the compiler. So the fragment's views
                    // must be bound before the first update arrives.
                    if (loadingIndicator == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingFriendsIndicator");
                        throw null;
                    }

                    loadingIndicator.setVisibility(View.VISIBLE);
                } else {
                    ProgressBar loadingIndicator = fragment.loadingFriendsIndicator;
                    if (loadingIndicator == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingFriendsIndicator");
                        throw null;
                    }

                    loadingIndicator.setVisibility(View.GONE);
                    // A null list leaves both sections as they are; only a non-null list switches
                    // between them.
                    List friends = state.friends;
                    ViewGroup section;
                    if (friends != null) {
                        // An empty list shows the invite section and hides the list, and a
                        // non-empty one does the reverse.
                        if (friends.isEmpty()) {
                            section = fragment.inviteFriendSection;
                            if (section == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("inviteFriendSection");
                                throw null;
                            }

                            section.setVisibility(View.VISIBLE);
                            section = fragment.friendsListContainer;
                            if (section == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("friendsListContainer");
                                throw null;
                            }

                            section.setVisibility(View.GONE);
                        } else {
                            section = fragment.inviteFriendSection;
                            if (section == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("inviteFriendSection");
                                throw null;
                            }

                            section.setVisibility(View.GONE);
                            section = fragment.friendsListContainer;
                            if (section == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("friendsListContainer");
                                throw null;
                            }

                            section.setVisibility(View.VISIBLE);
                            // Once the container has any child, later lists are not rebuilt, so
                            // friends added or removed in a later update leave the shown views
                            // unchanged.
                            ViewGroup container = fragment.friendsListContainer;
                            if (container == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("friendsListContainer");
                                throw null;
                            }

                            // the friend views are only built once
                            if (container.getChildCount() <= 0) {
                                // Without a context, for example while the fragment is not
                                // attached, no views are built and the container stays empty, so a
                                // later update builds them instead.
                                Context context = fragment.getContext();
                                if (context != null) {
                                    Iterator iterator = ((Iterable) friends).iterator();

                                    while (iterator.hasNext()) {
                                        User friend = (User) iterator.next();
                                        FriendProfileView profileView = new FriendProfileView(context);
                                        // Each profile view gets a fixed width from resources and
                                        // wraps its content vertically.
                                        int width = fragment.getResources().getDimensionPixelSize(R.dimen.challenge_pre_game_profile_group_width);
                                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        profileView.setLayoutParams(layoutParams);
                                        FriendsViewModel friendsViewModel = fragment.friendsViewModel;
                                        if (friendsViewModel == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("friendsViewModel");
                                            throw null;
                                        }

                                        // The click listener receives the view model only through
                                        // a weak reference.
                                        WeakReference viewModelRef = new WeakReference(friendsViewModel);
                                        Intrinsics.checkNotNullParameter(friend, "friend");
                                        // Fills the view from the friend's uuid, picture URL and
                                        // username; a click on it hands the friend to
                                        // ProfileClickListener.
                                        profileView.uuid = friend.getUuid();
                                        profileView.profileImage.setPictureUrl(friend.getProfilePictureUrl());
                                        profileView.usernameLabel.setText(friend.getUsername());
                                        profileView.setOnClickListener(new ProfileClickListener((WeakReference<FriendsViewModel>) viewModelRef, friend));
                                        container = fragment.friendsListContainer;
                                        if (container == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("friendsListContainer");
                                            throw null;
                                        }

                                        container.addView((View) profileView);
                                    }
                                }
                            }
                        }
                    }
                }

                // This runs after both branches above, so a selected user is applied even while
                // the friends list is still refreshing.
                User selected = state.selectedUser;
                if (selected != null) {
                    // challengeMode is read only when a user is selected, so an unset mode throws
                    // only then.
                    int mode = fragment.challengeMode;
                    // 0 marks a mode that was never set
                    if (mode == 0) {
                        Intrinsics.throwUninitializedPropertyAccessException("challengeMode");
                        throw null;
                    }

                    // Branches on the mode's ordinal. Ordinal 0 adds the user as an opponent, 2
                    // only shows them, and 3 first clears all selected opponents and their images.
                    // For example, ordinal 3 with two opponents already chosen leaves exactly one,
                    // the selected user. Ordinal 1, or any other ordinal, does nothing.
                    switch (Ordinals.ordinalOf(mode)) {
                        case 0:
                            fragment.addOpponent(selected);
                            fragment.refreshChallengeViews();
                            return;
                        case 1:
                        default:
                            break;
                        case 2:
                            fragment.showOpponent(selected);
                            return;
                        case 3:
                            fragment.selectedOpponents.clear();
                            FrameLayout imageContainer = fragment.theirProfileImageContainer;
                            if (imageContainer == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("theirProfileImageContainer");
                                throw null;
                            }

                            imageContainer.removeAllViews();
                            fragment.addOpponent(selected);
                            fragment.refreshChallengeViews();
                            break;
                    }
                }

                return;
            }
            default: {

                PreGameFragment fragment = this.fragment;
                QuizState quizState = (QuizState) value;

                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(quizState, "state");
                // Each update that carries a randomChallenge repeats this whole setup, animations
                // included. A null randomChallenge skips straight to the button and error handling
                // below.
                RandomChallengeResponse randomData = quizState.randomChallenge;
                if (randomData != null) {
                    // The submit request copies the answers, session uuid and quiz uuid from the
                    // response. It is stored as quizPayload together with the opponent and their
                    // score.
                    SubmitQuizAnswersRequest request = new SubmitQuizAnswersRequest();
                    request.setAnswers(randomData.getAnswers());
                    request.setSessionUuid(randomData.getSessionUuid());
                    request.setQuizUuid(randomData.getQuizUuid());
                    // switch to the random challenge mode
                    fragment.challengeMode = PreGameFragment.MODE_RANDOM;
                    User user = randomData.getUser();
                    // Throws if the response carries no user.
                    Intrinsics.checkNotNullExpressionValue(user, "randomData.user");
                    // score stays a possibly null Integer and is passed on unchanged.
                    Integer score = randomData.getScore();
                    fragment.quizPayload = new UserSubmitRequest(user, request, score);
                    // Previous opponents and their images are cleared, so the random opponent
                    // replaces any earlier choice.
                    fragment.selectedOpponents.clear();
                    FrameLayout imageContainer = fragment.theirProfileImageContainer;
                    if (imageContainer == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("theirProfileImageContainer");
                        throw null;
                    }

                    imageContainer.removeAllViews();
                    User opponent = randomData.getUser();
                    Intrinsics.checkNotNullExpressionValue(opponent, "randomData.user");
                    TextView label = fragment.pageTitle;
                    if (label == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("pageTitle");
                        throw null;
                    }

                    // The title, the opponent-selected flag, the opponent view and the username
                    // are all updated before refreshChallengeViews runs.
                    label.setText(R.string.pre_game_challenge_type_random);
                    fragment.setOpponentSelected(true);
                    fragment.showOpponent(opponent);
                    label = fragment.theirUsername;
                    if (label == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("theirUsername");
                        throw null;
                    }

                    label.setText(opponent.getUsername());
                    fragment.refreshChallengeViews();
                    View animated = fragment.pageTitle;
                    if (animated == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("pageTitle");
                        throw null;
                    }

                    // The title, both profile containers and the versus banner each get the same
                    // scaleIn call with 600L.
                    ViewAnimations.scaleIn(animated, 600L);
                    animated = fragment.myProfileContainer;
                    if (animated == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("myProfileContainer");
                        throw null;
                    }

                    ViewAnimations.scaleIn(animated, 600L);
                    animated = fragment.versusBannerContainer;
                    if (animated == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("versusBannerContainer");
                        throw null;
                    }

                    ViewAnimations.scaleIn(animated, 600L);
                    animated = fragment.theirProfileContainer;
                    if (animated == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("theirProfileContainer");
                        throw null;
                    }

                    ViewAnimations.scaleIn(animated, 600L);
                }

                // When awaitingRandomChallenger is set, the random challenge button is swapped
                // for a loading indicator; otherwise the button is shown again, except to a reply,
                // whose opponent is fixed.
                boolean busy = quizState.awaitingRandomChallenger;
                if (busy) {
                    ImageButton button = fragment.randomChallengeButton;
                    if (button == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("randomChallengeButton");
                        throw null;
                    }

                    button.setVisibility(View.GONE);
                    ProgressBar indicator = fragment.randomLoadingIndicator;
                    if (indicator == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("randomLoadingIndicator");
                        throw null;
                    }

                    indicator.setVisibility(View.VISIBLE);
                } else {
                    ImageButton button = fragment.randomChallengeButton;
                    if (button == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("randomChallengeButton");
                        throw null;
                    }

                    // While not waiting, the button is hidden only in MODE_FIXED_OPPONENT; any
                    // other mode, including the random mode set above, shows it.
                    button.setVisibility(fragment.challengeMode == PreGameFragment.MODE_FIXED_OPPONENT ? View.GONE : View.VISIBLE);
                    ProgressBar indicator = fragment.randomLoadingIndicator;
                    if (indicator == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("randomLoadingIndicator");
                        throw null;
                    }

                    indicator.setVisibility(View.GONE);
                }

                ApiError error = quizState.error;
                // The error is shown on every update that carries it; this observer does not
                // remove it from the state.
                if (error != null) {
                    error.show(fragment);
                }

                return;
            }
        }
    }

    /**
     * Holds the fragment without checking it; a null fragment fails at the first
     * checkNotNullParameter in onChanged.
     */
    public PreGameStateObserver(PreGameFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

}
