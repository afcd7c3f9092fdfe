/*
 * Routes clicks from ten kinds of buttons through one listener type. Each constructor fixes an
 * integer kind and stores two captured objects. onClick switches on kind, casts primary and
 * secondary back to the types that constructor took, and runs that button's action. The actions
 * reach into fragments, view holders and view models to load achievements, open a profile, select
 * a user, pick and upload a flag, request a random challenger, or call a supplied callback. The
 * casts rely on kind matching the stored types; a mismatch surfaces as ClassCastException only
 * when the button is clicked.
 */
package app.quiz.ui2;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.mitenia.triviaquiz.MainActivity;
import com.mitenia.triviaquiz.fragments.AchievementsFragment;
import com.mitenia.triviaquiz.fragments.PreGameFragment;
import com.mitenia.triviaquiz_ao.R;

import adapters.ChallengeViewHolder;
import adapters.FlagViewHolder;
import adapters.FriendViewHolder;
import adapters.RequestViewHolder;
import adapters.UserViewHolder;

import app.quiz.ui.ViewModelExtensionsKt;
import app.state.QuizState;
import app.trivia.data.UpdateUser;
import app.trivia.data.UserRepository;

import consent.TriviaApi;

import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import viewmodels.AchievementsViewModel;
import viewmodels.FriendsViewModel;
import viewmodels.QuizSelectionViewModel;
import viewmodels.RequestRandomChallengerKt;
import viewmodels.SetEmptyQuizError;
import viewmodels.SetAwaitingRandomChallenger;
import viewmodels.SetChosenFlag;
import viewmodels.ProfileViewModel;
import viewmodels.ShowErrorReference;
import viewmodels.UpdateUserCallback;

import java.util.UUID;

import org.openapitools.client.model.Challenge;
import org.openapitools.client.model.Flag;
import org.openapitools.client.model.LoginToken;
import org.openapitools.client.model.Quiz;
import org.openapitools.client.model.QuizCategory;
import org.openapitools.client.model.User;

public final class ClickActionHandler implements View.OnClickListener {
    // Selects which click action runs; primary and secondary hold its captured values.
    public final int kind;
    /**
     * Both fields are typed Object so one class can hold any pair. Which type sits in which field
     * is set per constructor and is not uniform; see the User and PreGameFragment overload.
     */
    public final Object primary;
    public final Object secondary;

    public ClickActionHandler(PreGameFragment fragment, Quiz quiz) {
        this.kind = 2;
        this.primary = fragment;
        this.secondary = quiz;
    }

    /**
     * This overload reverses the slot order used by the Quiz overload: the fragment goes in
     * secondary and the user in primary, and case 1 reads them back that way.
     */
    public ClickActionHandler(PreGameFragment fragment, User user) {
        this.kind = 1;
        this.secondary = fragment;
        this.primary = user;
    }

    public ClickActionHandler(FlagViewHolder holder, Flag flag) {
        this.kind = 4;
        this.primary = holder;
        this.secondary = flag;
    }

    public ClickActionHandler(UserViewHolder holder, UUID userUuid) {
        this.kind = 5;
        this.primary = holder;
        this.secondary = userUuid;
    }

    public ClickActionHandler(RequestViewHolder holder, UUID userUuid) {
        this.kind = 7;
        this.primary = holder;
        this.secondary = userUuid;
    }

    public ClickActionHandler(FriendViewHolder holder, UUID friendUuid) {
        this.kind = 8;
        this.primary = holder;
        this.secondary = friendUuid;
    }

    /**
     * Here the data object comes first and the holder second, the opposite of the flag and user
     * holders.
     */
    public ClickActionHandler(Challenge challenge, ChallengeViewHolder holder) {
        this.kind = 3;
        this.primary = challenge;
        this.secondary = holder;
    }

    public ClickActionHandler(User user, AchievementsFragment fragment) {
        this.kind = 0;
        this.primary = user;
        this.secondary = fragment;
    }

    /**
     * Java picks this overload or the QuizCategory one by the static type of the second argument;
     * both put the callback in primary.
     */
    public ClickActionHandler(Function1 openProfileAction, UUID profileUuid) {
        this.kind = 6;
        this.primary = openProfileAction;
        this.secondary = profileUuid;
    }

    public ClickActionHandler(Function1 onQuizCategoryPressed, QuizCategory category) {
        this.kind = 9;
        this.primary = onQuizCategoryPressed;
        this.secondary = category;
    }

    @Override
    public final void onClick(View view) {
        // Shared holder for an optional token string in kinds 2 and 4; accessToken stays null when no token
        // is available.
        String accessToken = null;
        // Every case checks its captured values with Intrinsics before use, which throws at once
        // if one is null instead of failing later inside the action.
        switch (this.kind) {
            // Loads achievements for the clicked user. A user without a UUID makes the click do
            // nothing, while a fragment whose viewModel is still unset throws
            // UninitializedPropertyAccessException instead.
            case 0:
                User user = (User) this.primary;
                AchievementsFragment achievementsFragment = (AchievementsFragment) this.secondary;
                Intrinsics.checkNotNullParameter(user, "$user");
                Intrinsics.checkNotNullParameter(achievementsFragment, "this$0");
                UUID uuid = user.getUuid();
                if (uuid != null) {
                    AchievementsViewModel achievementsViewModel = achievementsFragment.viewModel;
                    if (achievementsViewModel != null) {
                        achievementsViewModel.loadAchievements(uuid);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                } else {
                    return;
                }
            // Passes the captured user to the fragment, which decides how the profile is opened.
            case 1:
                PreGameFragment preGameFragment = (PreGameFragment) this.secondary;
                User user2 = (User) this.primary;
                Intrinsics.checkNotNullParameter(preGameFragment, "this$0");
                Intrinsics.checkNotNullParameter(user2, "$user");
                preGameFragment.openUserProfile(user2);
                return;
            // Random challenge: the sound plays first, and only when the host is MainActivity.
            // Then a logged-in flag that is false or null sets the empty-quiz error and stops. A
            // game that has already started ignores the click. Otherwise the state switches to
            // awaiting a challenger and the request runs on the IO dispatcher.
            case 2:
                PreGameFragment preGameFragment2 = (PreGameFragment) this.primary;
                Quiz quiz = (Quiz) this.secondary;
                Intrinsics.checkNotNullParameter(preGameFragment2, "this$0");
                Intrinsics.checkNotNullParameter(quiz, "$quiz");
                FragmentActivity activity = preGameFragment2.getActivity();
                MainActivity mainActivity = activity instanceof MainActivity ? (MainActivity) activity : null;
                if (mainActivity != null) {
                    QuizSelectionViewModel quizSelectionViewModel = preGameFragment2.quizViewModel;
                    if (quizSelectionViewModel != null) {
                        mainActivity.play(quizSelectionViewModel.isSoundEnabled(), R.raw.pvp_challenge_random, 0);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("quizViewModel");
                        throw null;
                    }
                }
                // quizViewModel is read a second time, so an unset value still throws here even
                // when the host was not MainActivity and the sound step was skipped.
                QuizSelectionViewModel quizSelectionViewModel2 = preGameFragment2.quizViewModel;
                if (quizSelectionViewModel2 != null) {
                    // The UUID is read before launching so the coroutine gets a fixed value; a
                    // null UUID throws here instead of reaching the request.
                    UUID quizUuid = quiz.getDetails().getUuid();
                    Intrinsics.checkNotNullExpressionValue(quizUuid, "quiz.quiz.uuid");
                    if (!Intrinsics.areEqual(quizSelectionViewModel2.getLoggedIn(), Boolean.TRUE)) {
                        ViewModelExtensionsKt.applyToValue(quizSelectionViewModel2.uiState, SetEmptyQuizError.INSTANCE);
                        return;
                    }
                    // A null state counts as not started, so the request still goes out.
                    QuizState selectionState = quizSelectionViewModel2.uiState.getValue();
                    if (!(selectionState != null && selectionState.hasStarted)) {
                        LoginToken loginToken = quizSelectionViewModel2.accountRepository.getLoginToken();
                        if (loginToken != null) {
                            accessToken = loginToken.getToken();
                        }
                        String token = accessToken;
                        // This is ordered before the launch, so the waiting state is applied ahead
                        // of the network request.
                        ViewModelExtensionsKt.applyToValue(quizSelectionViewModel2.uiState, SetAwaitingRandomChallenger.INSTANCE);
                        BuildersKt.launch(ViewModelKt.getViewModelScope(quizSelectionViewModel2), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> RequestRandomChallengerKt.requestRandomChallenger(quizSelectionViewModel2, token, quizUuid, scope, continuation));
                        return;
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("quizViewModel");
                throw null;
            // Selects the challenger named in a challenge row. A challenger without a UUID, or a
            // null from the holder's viewModelRef.get(), ends the click with no effect.
            case 3:
                Challenge challenge = (Challenge) this.primary;
                ChallengeViewHolder challengeHolder = (ChallengeViewHolder) this.secondary;
                Intrinsics.checkNotNullParameter(challenge, "$challenge");
                Intrinsics.checkNotNullParameter(challengeHolder, "this$0");
                UUID challengerUuid = challenge.getUser().getUuid();
                if (challengerUuid != null) {
                    QuizSelectionViewModel quizSelectionViewModel3 = challengeHolder.viewModelRef.get();
                    if (quizSelectionViewModel3 != null) {
                        quizSelectionViewModel3.selectUser(challengerUuid);
                        return;
                    }
                    return;
                }
                return;
            // Flag pick: the chosen flag code goes into the profile state first, so the screen
            // updates even when nothing is sent. The server update follows only if a current user
            // and a login token both exist, and the cached user's flag is set before the request
            // is built. A flag with a null code, or a null view model reference, does nothing.
            case 4:
                FlagViewHolder flagHolder = (FlagViewHolder) this.primary;
                Flag flag = (Flag) this.secondary;
                Intrinsics.checkNotNullParameter(flagHolder, "this$0");
                Intrinsics.checkNotNullParameter(flag, "$flag");
                ProfileViewModel profileViewModel = flagHolder.viewModelRef.get();
                if (profileViewModel != null) {
                    String flagCode = flag.getCode();
                    if (flagCode != null) {
                        ViewModelExtensionsKt.applyToValue(profileViewModel.state, new SetChosenFlag(flagCode));
                        User currentUser = profileViewModel.tokenRepository.getUser();
                        if (currentUser != null) {
                            LoginToken token = profileViewModel.tokenRepository.getLoginToken();
                            if (token != null) {
                                currentUser.setFlag(flag);
                                UserRepository tokenRepository = profileViewModel.tokenRepository;
                                // The success callback keeps the token read just above, while the
                                // request itself uses a fresh read from the same repository below.
                                UpdateUserCallback success = new UpdateUserCallback(profileViewModel, token);
                                ShowErrorReference failure = new ShowErrorReference(profileViewModel);
                                // The token is read again for the call itself; if accessToken is now null,
                                // the call is made with a null token.
                                LoginToken currentToken = tokenRepository.getLoginToken();
                                if (currentToken != null) {
                                    accessToken = currentToken.getToken();
                                }
                                // Hands the update and both callbacks to callApiAsync with the
                                // operation name "updateUser"; this click returns right after.
                                TriviaApi.TriviaApiUtils.INSTANCE.callApiAsync(tokenRepository, accessToken, "updateUser", success, failure, new UpdateUser(currentUser));
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            // Kinds 5, 7 and 8 do the same thing from different holder types: they select the
            // captured UUID in the friends view model, or do nothing if the reference yields null.
            case 5:
                UserViewHolder userHolder = (UserViewHolder) this.primary;
                UUID userUuid = (UUID) this.secondary;
                Intrinsics.checkNotNullParameter(userHolder, "this$0");
                Intrinsics.checkNotNullParameter(userUuid, "$userUuid");
                FriendsViewModel friendsViewModel = userHolder.viewModelRef.get();
                if (friendsViewModel != null) {
                    friendsViewModel.selectUser(userUuid);
                    return;
                }
                return;
            // Hands the profile UUID to the caller-supplied function; this class does not know
            // what opening a profile involves.
            case 6:
                Function1 openProfileAction = (Function1) this.primary;
                UUID profileUuid = (UUID) this.secondary;
                Intrinsics.checkNotNullParameter(openProfileAction, "$openProfileAction");
                Intrinsics.checkNotNullParameter(profileUuid, "$profileUuid");
                openProfileAction.invoke(profileUuid);
                return;
            case 7:
                RequestViewHolder requestHolder = (RequestViewHolder) this.primary;
                UUID userUuid2 = (UUID) this.secondary;
                Intrinsics.checkNotNullParameter(requestHolder, "this$0");
                Intrinsics.checkNotNullParameter(userUuid2, "$userUuid");
                FriendsViewModel friendsViewModel2 = requestHolder.viewModelRef.get();
                if (friendsViewModel2 != null) {
                    friendsViewModel2.selectUser(userUuid2);
                    return;
                }
                return;
            case 8:
                FriendViewHolder friendHolder = (FriendViewHolder) this.primary;
                UUID friendUuid = (UUID) this.secondary;
                Intrinsics.checkNotNullParameter(friendHolder, "this$0");
                Intrinsics.checkNotNullParameter(friendUuid, "$friendUuid");
                FriendsViewModel friendsViewModel3 = friendHolder.viewModelRef.get();
                if (friendsViewModel3 != null) {
                    friendsViewModel3.selectUser(friendUuid);
                    return;
                }
                return;
            // Handles kind 9 and also any kind value not matched above. An unknown kind is
            // therefore treated as a category click and fails at the cast unless the stored types
            // happen to fit.
            default:
                Function1 onQuizCategoryPressed = (Function1) this.primary;
                QuizCategory quizCategory = (QuizCategory) this.secondary;
                Intrinsics.checkNotNullParameter(onQuizCategoryPressed, "$onQuizCategoryPressed");
                Intrinsics.checkNotNullParameter(quizCategory, "$category");
                onQuizCategoryPressed.invoke(quizCategory);
                return;
        }
    }
}
