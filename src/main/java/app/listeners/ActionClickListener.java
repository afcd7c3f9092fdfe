/*
 * Routes a click to one of eight actions. The action is chosen by the integer branch that each
 * constructor fixes for its own target and payload types, and onClick casts both fields back to
 * those types. The actions cover picking answer position 1 in a game, starting coin or quiz-pack
 * purchases, starting a game against an opponent, buying an item bundle in a coroutine, dismissing
 * a challenge, selecting a friend, and handing a quiz subcategory to a callback. The casts are
 * correct only because each branch is paired with its constructor, so any new action needs both a
 * constructor and a matching case.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

import app.ui.adapters.ShopCoinAdapter;

import com.android.billingclient.api.SkuDetails;
import com.mitenia.triviaquiz.GameActivity;
import com.mitenia.triviaquiz.fragments.BuyPackDialog;
import com.mitenia.triviaquiz.fragments.PreGameFragment;
import com.mitenia.triviaquiz.fragments.PurchaseConfirmationFragment;

import app.quiz.ui.ViewModelExtensionsKt;

import app.state.QuizState;
import app.state.ShopState;

import viewmodels.ClearMessageReducer;
import viewmodels.FriendsViewModel;
import viewmodels.ShopViewModel;
import viewmodels.ShowWaitingReducer;
import viewmodels.AddPendingRequest;
import viewmodels.MakePurchaseCoroutineKt;
import viewmodels.QuizSelectionViewModel;
import viewmodels.RemoveChallengeState;
import viewmodels.DismissChallengeCoroutine;

import adapters.ChallengeViewHolder;
import views.FriendRequestView;

import androidx.lifecycle.ViewModelKt;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.openapitools.client.model.Challenge;
import org.openapitools.client.model.ItemBundle;
import org.openapitools.client.model.LoginToken;
import org.openapitools.client.model.QuizAnswer;
import org.openapitools.client.model.QuizSubcategory;
import org.openapitools.client.model.User;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the case in onClick. The constructors set only 0 to 7, and any value without its own
     * case falls to the default branch.
     */
    public final int branch;

    /**
     * The object acted on and the value handed to it. Their runtime types depend on branch, and
     * neither is null-checked before use.
     */
    public final Object target, payload;

    @Override
    public final void onClick(View view) {
        switch (branch) {
            case 0: {
                GameActivity activity = (GameActivity) this.target;
                List answers = (List) this.payload;
                // Always reports position 1, so the list must hold at least two answers or get(1)
                // throws IndexOutOfBoundsException.
                UUID uuid = ((QuizAnswer) answers.get(1)).getUuid();
                activity.answerSelected(1, uuid);

            }
            break;
            case 1: {
                ShopCoinAdapter adapter = (ShopCoinAdapter) this.target;
                SkuDetails skuDetails = (SkuDetails) this.payload;
                // When get() yields null the tap is silently ignored.
                ShopViewModel viewModel = adapter.shopRef.get();
                if (viewModel != null) {
                    viewModel.makePurchase(skuDetails);
                }

            }
            break;
            case 2: {
                BuyPackDialog dialog = (BuyPackDialog) this.target;
                SkuDetails quizPackDetails = (SkuDetails) this.payload;
                // Unlike case 1, the dialog's view model is used directly, with no null check.
                ShopViewModel viewModel = dialog.shopViewModel;
                viewModel.makePurchase(quizPackDetails);
            }
            break;

            case 3: {

                PreGameFragment fragment = (PreGameFragment) this.target;
                User opponent = (User) this.payload;
                fragment.startGame(opponent);
            }
            break;
            case 4: {
                PurchaseConfirmationFragment fragment = (PurchaseConfirmationFragment) this.target;
                ItemBundle bundle = (ItemBundle) this.payload;

                ShopViewModel viewModel = fragment.viewModel;

                // Only an explicit FALSE takes this path. A null login value falls through to the
                // purchase checks below.
                if (Boolean.FALSE.equals(viewModel.getLoggedIn())) {
                    ViewModelExtensionsKt.applyToValue(viewModel.state, ClearMessageReducer.INSTANCE);
                } else {

                    ShopState state = viewModel.state.getValue();

                    // With no current shop state, the tap does nothing.
                    if (state != null) {
                        // A purchase starts only when no request is counted as pending and no
                        // purchase is in progress. For example, pendingRequests = 1 or a non-null
                        // pendingPurchase leads to the waiting branch instead.
                        if (state.pendingRequests <= 0 && state.pendingPurchase == null) {
                            LoginToken token = viewModel.tokenStore.getLoginToken();
                            // With no stored token the coroutine receives a null access token.
                            String accessToken = token == null ? null : token.getToken();
                            // The reducer is applied on the calling thread before the launch, so
                            // the state change comes before any IO work starts.
                            ViewModelExtensionsKt.applyToValue(viewModel.state, AddPendingRequest.INSTANCE);
                            // Runs on the IO dispatcher inside viewModelScope, so the work is
                            // cancelled when the view model is cleared.
                            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> MakePurchaseCoroutineKt.makePurchaseCoroutine(scope, viewModel, accessToken, bundle, continuation));

                        } else {

                            // The waiting reducer needs the host activity. If the reference no
                            // longer holds one, nothing is shown.
                            Activity hostActivity = viewModel.activityRef.get();

                            if (hostActivity != null) {
                                ViewModelExtensionsKt.applyToValue(viewModel.state, new ShowWaitingReducer(hostActivity));
                            }
                        }
                    }
                }
            }
            break;
            case 5: {
                ChallengeViewHolder holder = (ChallengeViewHolder)this.target;
                Challenge challenge = (Challenge)this.payload;
                QuizSelectionViewModel viewModel = holder.viewModelRef.get();
                if (viewModel != null) {
                    UUID challengeUuid = challenge.getUuid();
                    QuizState state = viewModel.uiState.getValue();
                    // Position of the challenge in the current list, or null if absent.
                    Integer index;
                    // The lookup is done by UUID because the list may no longer hold the exact
                    // object that was tapped.
                    if (state != null) {
                        List challenges = state.challenges;
                        if (challenges != null) {
                            Iterator iter = challenges.iterator();
                            int i = 0;


                            // Linear search for the UUID. For a list [A, B, C] and a tap on B it
                            // stops with i = 1, and when nothing matches it ends with i = -1,
                            // which becomes null below.
                            while(true) {
                                if (!iter.hasNext()) {
                                    i = -1;
                                    break;
                                }

                                Challenge stateChallenge = (Challenge)iter.next();
                                // Objects.equals lets a null UUID match a null UUID without
                                // throwing.
                                if (Objects.equals(stateChallenge.getUuid(), challengeUuid)) {
                                    break;
                                }

                                ++i;
                            }

                            index = i < 0 ? null : Integer.valueOf(i);
                        } else {
                            index = null;
                        }
                    } else {
                        index = null;
                    }

                    Challenge removedChallenge = null;
                    if (index != null) {
                        int position = index;

                        // The entry is read before RemoveChallengeState runs, so the coroutine
                        // receives the challenge and its former position even though the list no
                        // longer holds it.
                        QuizState currentState = viewModel.uiState.getValue();
                        if (currentState != null && currentState.challenges != null) {
                            removedChallenge = (Challenge) currentState.challenges.get(position);
                        }
                    }

                    // Removal is applied to the UI state first, and the dismissal is sent on IO
                    // afterwards.
                    ViewModelExtensionsKt.applyToValue(viewModel.uiState, new RemoveChallengeState(challengeUuid));
                    DismissChallengeCoroutine dismissal = new DismissChallengeCoroutine(viewModel, challengeUuid, removedChallenge, index);
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> dismissal.invokeSuspend(scope, continuation));

                }


            }
            break;
            case 6: {

                FriendRequestView requestView = (FriendRequestView)this.target;
                UUID friendUuid = (UUID)this.payload;
                // A null view model from the reference skips the selection.
                FriendsViewModel viewModel = requestView.viewModelRef.get();

                if (viewModel != null) {
                    viewModel.selectUser(friendUuid);
                }
            }
            break;
            // Branch 7, from the Function1 constructor, forwards the subcategory to that target.
            default: {
                // Also runs for any unexpected branch value, where the casts would then fail.
                Function1 tap = (Function1)this.target;
                QuizSubcategory subcategory = (QuizSubcategory)this.payload;
                tap.invoke(subcategory);
            }
            break;
        }

    }

    /**
     * Constructors appear in a different order from their branch numbers, and each one hard-codes
     * the branch that matches its parameter types.
     */
    public ActionClickListener(GameActivity target, List payload) {
        this.branch = 0;
        this.target = target;
        this.payload = payload;
    }
    public ActionClickListener(BuyPackDialog target, SkuDetails payload) {
        this.branch = 2;
        this.target = target;
        this.payload = payload;
    }
    public ActionClickListener(PreGameFragment target, User payload) {
        this.branch = 3;
        this.target = target;
        this.payload = payload;
    }
    public ActionClickListener(PurchaseConfirmationFragment target, ItemBundle payload) {
        this.branch = 4;
        this.target = target;
        this.payload = payload;
    }
    public ActionClickListener(ChallengeViewHolder target, Challenge payload) {
        this.branch = 5;
        this.target = target;
        this.payload = payload;
    }
    public ActionClickListener(FriendRequestView target, UUID payload) {
        this.branch = 6;
        this.target = target;
        this.payload = payload;
    }
    public ActionClickListener(ShopCoinAdapter target, SkuDetails payload) {
        this.branch = 1;
        this.target = target;
        this.payload = payload;
    }
    public ActionClickListener(Function1 target, QuizSubcategory payload) {

        this.branch = 7;
        this.target = target;
        this.payload = payload;
    }
}
