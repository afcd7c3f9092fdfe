/*
 * Adapts one object to several callback interfaces at once, choosing what to do from a kind code
 * fixed by the constructor that built it and acting on the single target object that constructor
 * stored. The same instance can serve as a live-data observer that redraws a screen from a state
 * object, as a window-insets listener, as a network send step that posts a gzipped JSON request
 * and maps the reply to a status, as a cursor reader that groups event metadata into a map, as a
 * task callable, and as a continuation for finished background tasks. The switching methods send
 * any kind they do not list to a default branch, and the other methods cast the target directly.
 * Calling a method that does not match the constructor used therefore ends in a ClassCastException
 * on the target or on the argument. Instances hold no mutable fields; all state lives in the
 * targets and in the state objects they receive.
 */
package app.dispatch;

import adapters.AnimatedListAdapter;
import app.ui.adapters.ChallengeListAdapter;
import adapters.FriendPickerAdapter;
import app.ui.adapters.FriendsAdapter;
import app.ui.adapters.UserListAdapter;
import app.ui.adapters.UserSearchAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.quiz.cache.QuizPayload;
import app.quiz.cache.ObjectCache;

import consent.SoundEffectPlayer;
import consent.ApiError;
import consent.ContentInsetProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.firebase.encoders.EncodingException;
import com.mitenia.triviaquiz.GameActivity;
import com.mitenia.triviaquiz.fragments.AchievementsFragment;
import com.mitenia.triviaquiz.fragments.BuyPackDialog;
import com.mitenia.triviaquiz.fragments.ChallengeListFragment;
import com.mitenia.triviaquiz.fragments.FriendsListFragment;
import com.mitenia.triviaquiz.fragments.LeaderboardFragment;
import com.mitenia.triviaquiz.fragments.PerformanceFragment;
import com.mitenia.triviaquiz.fragments.PurchaseConfirmationFragment;
import com.mitenia.triviaquiz.fragments.RestoreAccountFragment;
import com.mitenia.triviaquiz.fragments.SearchFriendsFragment;
import com.mitenia.triviaquiz.fragments.UsernameUpdateFragment;
import com.mitenia.triviaquiz.sublayouts.QuizOutcomeSublayout;
import com.mitenia.triviaquiz.sublayouts.QuizReadySublayout;
import com.mitenia.triviaquiz.widgets.CoinCountView;
import com.mitenia.triviaquiz.widgets.LeaderboardListView;
import com.mitenia.triviaquiz.widgets.ProfileImageThumbView;
import com.mitenia.triviaquiz.widgets.QuizRankingView;
import com.mitenia.triviaquiz.widgets.UsernameAvailabilityView;
import com.mitenia.triviaquiz_ao.R;

import crashnative.NativeComponent;
import crashnative.NativeComponentHolder;

import crashreport.ReportUploader;
import crashreport.SentReport;

import deferred.DeferredValue;
import deferred.ValueProvider;

import delivery.DeliveryContext;

import eventstore.EventStore;
import eventstore.EventStoreTask;

import guard.SyncGuard;

import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import jsonencoders.JsonDataEncoder;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;

import app.listeners.ActionClickListener;

import app.quiz.ui2.ActionLeaderboardFragmentToViewOtherProfileFragment;
import app.quiz.ui2.BuyPackDialogArgs;
import app.quiz.ui2.ChallengeListToBuyPackAction;
import app.quiz.ui2.ChallengeListToPreGameAction;
import app.quiz.ui2.ChallengeListToViewOtherProfileAction;
import navigation.FriendPickerFragment;
import app.quiz.ui2.FriendsListToProfileAction;
import navigation.LaunchGameCoroutine;
import app.quiz.ui2.SearchFriendsToViewOtherProfileAction;

import org.openapitools.client.JSON;
import org.openapitools.client.model.AllShopItems;
import org.openapitools.client.model.Challenge;
import org.openapitools.client.model.IAP;
import org.openapitools.client.model.Leaderboard;
import org.openapitools.client.model.LeaderboardEntry;
import org.openapitools.client.model.LoginToken;
import org.openapitools.client.model.Quiz;
import org.openapitools.client.model.QuizCategory;
import org.openapitools.client.model.RestorePurchaseResponse;
import org.openapitools.client.model.SubmitQuizAnswersRequest;
import org.openapitools.client.model.User;
import org.openapitools.client.model.UserInventoryResponse;

import quiz.progress.QuizProgressWithRelations;

import reportfiles.ReportFileStore;
import reportfiles.SessionFileFilter;

import runnables.DismissTask;

import scheduling.StartupScheduler;

import app.state.AchievementsState;
import app.state.FriendsState;
import app.state.LeaderboardState;
import app.state.ProfileState;
import app.state.PurchaseRestoreState;
import app.state.QuizState;
import app.state.ShopState;
import app.state.SubmissionState;

import status.LoadStatus;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import support.Utils;

import tasks.PendingTask;
import tasks.TaskContinuation;

import transportmodel.ResponseParser;
import transportmodel.UploadResponse;

import app.quiz.ui.QuizUtils;
import app.quiz.ui.ViewAnimations;
import app.quiz.ui.ViewModelExtensionsKt;

import viewmodels.FriendsViewModel;
import viewmodels.LeaderboardViewModel;
import viewmodels.QuizGameViewModel;
import viewmodels.QuizSelectionViewModel;
import viewmodels.ResetExchangeState;
import viewmodels.SetPendingChallengeState;
import viewmodels.ShopViewModel;
import viewmodels.UpdateQuizInventoryCoroutineKt;

public final class StateDispatcher implements SyncGuard.Section, EventStore.QueryFunction, DeferredValue.ReadyHandler, TaskContinuation, Observer, OnApplyWindowInsetsListener {
    /**
     * Selects the branch every callback takes. Each constructor writes a distinct value and
     * nothing changes it afterwards, so one instance always behaves the same way. The values are
     * plain codes that pair with the case labels below; for example, 9 pairs with the GameActivity
     * observer case and 5 with the cursor-reading default branch of execute.
     */
    public final int kind;
    /**
     * The single object the chosen branch works on, typed as Object so one field can hold any of
     * the constructor argument types. Each branch casts it back to the type its kind implies, so
     * the pairing of kind and target set in the constructor must stay intact.
     */
    public final Object target;

    /**
     * Kind 21: used as a window-insets listener that copies inset sizes into the provider. Only
     * onApplyWindowInsets reads this pairing.
     */
    public StateDispatcher(ContentInsetProvider contentInsetProvider) {
        this.kind = 21;
        this.target = contentInsetProvider;
    }

    /**
     * Kind 9: used as an observer of submission state for the game screen, handled by the first
     * case of onChanged.
     */
    public StateDispatcher(GameActivity gameActivity) {
        this.kind = 9;
        this.target = gameActivity;
    }

    /**
     * Kinds 10 through 20 are all observer kinds, and each is handled by onChanged for its own
     * screen. Kind 20, the username screen, is reached through the default branch there rather
     * than through a case label.
     */
    public StateDispatcher(AchievementsFragment achievementsFragment) {
        this.kind = 10;
        this.target = achievementsFragment;
    }

    public StateDispatcher(BuyPackDialog buyPackDialog) {
        this.kind = 11;
        this.target = buyPackDialog;
    }

    public StateDispatcher(ChallengeListFragment challengeListFragment) {
        this.kind = 13;
        this.target = challengeListFragment;
    }

    public StateDispatcher(FriendsListFragment friendsListFragment) {
        this.kind = 14;
        this.target = friendsListFragment;
    }

    public StateDispatcher(LeaderboardFragment leaderboardFragment) {
        this.kind = 15;
        this.target = leaderboardFragment;
    }

    public StateDispatcher(PerformanceFragment performanceFragment) {
        this.kind = 16;
        this.target = performanceFragment;
    }

    public StateDispatcher(PurchaseConfirmationFragment purchaseConfirmationFragment) {
        this.kind = 17;
        this.target = purchaseConfirmationFragment;
    }

    public StateDispatcher(RestoreAccountFragment restoreAccountFragment) {
        this.kind = 18;
        this.target = restoreAccountFragment;
    }

    public StateDispatcher(SearchFriendsFragment searchFriendsFragment) {
        this.kind = 19;
        this.target = searchFriendsFragment;
    }

    public StateDispatcher(UsernameUpdateFragment usernameUpdateFragment) {
        this.kind = 20;
        this.target = usernameUpdateFragment;
    }

    /**
     * Kind 2 reaches the default branch of call, which reschedules every active delivery context
     * the scheduler's event store returns.
     */
    public StateDispatcher(StartupScheduler startupScheduler) {
        this.kind = 2;
        this.target = startupScheduler;
    }

    /**
     * Kind 1 makes call delegate straight to the task's runTask and return its result.
     */
    public StateDispatcher(EventStoreTask eventStoreTask) {
        this.kind = 1;
        this.target = eventStoreTask;
    }

    /**
     * Kind 5 makes execute read a cursor and group metadata rows into this map by event id. The
     * map is filled in place, so the caller keeps its own reference to read the result.
     */
    public StateDispatcher(Map map) {
        this.kind = 5;
        this.target = map;
    }

    /**
     * Kind 8 makes handleResult count the latch down once per call, whatever the task outcome, so
     * a thread waiting on the latch is released even when the task failed.
     */
    public StateDispatcher(CountDownLatch countDownLatch) {
        this.kind = 8;
        this.target = countDownLatch;
    }

    /**
     * Kind 6 is used only by onNativeComponentReady, which stores the ready component in the
     * holder.
     */
    public StateDispatcher(NativeComponentHolder nativeComponentHolder) {
        this.kind = 6;
        this.target = nativeComponentHolder;
    }

    public StateDispatcher(FriendPickerFragment friendPickerFragment) {
        this.kind = 12;
        this.target = friendPickerFragment;
    }

    /**
     * Kind 0 makes execute perform one HTTP upload through the backend's settings and encoder.
     */
    public StateDispatcher(TransportBackend transportBackend) {
        this.kind = 0;
        this.target = transportBackend;
    }

    /**
     * Kind 7 makes handleResult delete a report's files after a successful hand-off and return
     * whether that happened.
     */
    public StateDispatcher(ReportUploader reportUploader) {
        this.kind = 7;
        this.target = reportUploader;
    }

    /**
     * Redraws the purchase confirmation screen for kind 17. The error is shown and the coin count
     * is updated on every emission. The success sequence runs only when the state carries a
     * bundle: sound, confirm animation, buttons faded out, a delayed dismiss, reset of the
     * exchange state and an inventory refresh.
     */
    private final void applyConfirmationState(Object value) {
        PurchaseConfirmationFragment fragment = (PurchaseConfirmationFragment) this.target;
        ShopState state = (ShopState) value;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullExpressionValue(state, "state");
        // The error is shown before any other work, so it still appears when a later field access
        // throws for a view that is not yet bound.
        ApiError error = state.error;
        if (error != null) {
            error.show(fragment);
        }
        // The coin count follows the inventory whenever one is present, even when no bundle was
        // bought. A null inventory leaves the old count on screen.
        UserInventoryResponse inventory = state.inventory;
        if (inventory != null) {
            TextView coinCount = fragment.coinCount;
            if (coinCount != null) {
                coinCount.setText(String.valueOf(inventory.getCoins()));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("coinCount");
                throw null;
            }
        }
        // A non-null bundle starts the exchange-finished sequence. The state is reset further down
        // in this branch, so running it once per bundle depends on that reset taking effect before
        // the next emission.
        if (state.bundle != null) {
            FragmentActivity activity = fragment.getActivity();
            // The sound is optional: it plays only when the host activity implements
            // SoundEffectPlayer, and otherwise it is skipped without error. The view model's
            // isSignedIn() result is passed as the first argument.
            SoundEffectPlayer soundEffectPlayer = activity instanceof SoundEffectPlayer ? (SoundEffectPlayer) activity : null;
            if (soundEffectPlayer != null) {
                ShopViewModel viewModel = fragment.viewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                soundEffectPlayer.play(viewModel.isSignedIn(), R.raw.exchange_item, 0);
            }
            ImageView overlayConfirmIcon = fragment.overlayConfirmIcon;
            if (overlayConfirmIcon == null) {
                Intrinsics.throwUninitializedPropertyAccessException("overlayConfirmIcon");
                throw null;
            }
            // The confirm icon is read as an ImageView to make it visible and then read again as a
            // LottieAnimationView to play it. Both reads use the same field.
            overlayConfirmIcon.setVisibility(View.VISIBLE);
            LottieAnimationView confirmAnimation = fragment.overlayConfirmIcon;
            if (confirmAnimation == null) {
                Intrinsics.throwUninitializedPropertyAccessException("overlayConfirmIcon");
                throw null;
            }
            confirmAnimation.playAnimation();
            ImageButton overlayExchangeButton = fragment.overlayExchangeButton;
            if (overlayExchangeButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("overlayExchangeButton");
                throw null;
            }
            // Each button's click listener is removed before its 200 ms fade to INVISIBLE, so a
            // tap while it fades cannot start a second exchange or a cancel.
            overlayExchangeButton.setOnClickListener(null);
            ImageButton overlayExchangeButton2 = fragment.overlayExchangeButton;
            if (overlayExchangeButton2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("overlayExchangeButton");
                throw null;
            }
            ViewAnimations.fadeOut(overlayExchangeButton2, View.INVISIBLE, 200L, null);
            ImageButton overlayCancelButton = fragment.overlayCancelButton;
            if (overlayCancelButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("overlayCancelButton");
                throw null;
            }
            overlayCancelButton.setOnClickListener(null);
            ImageButton overlayCancelButton2 = fragment.overlayCancelButton;
            if (overlayCancelButton2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("overlayCancelButton");
                throw null;
            }
            ViewAnimations.fadeOut(overlayCancelButton2, View.INVISIBLE, 200L, null);
            CoinCountView overlayCoinCost = fragment.overlayCoinCost;
            if (overlayCoinCost == null) {
                Intrinsics.throwUninitializedPropertyAccessException("overlayCoinCost");
                throw null;
            }
            ViewAnimations.fadeOut(overlayCoinCost, View.INVISIBLE, 200L, null);
            // The dismiss runs 2000 ms later, after the 200 ms fades and while the animation
            // plays. When the fragment has no view the delayed dismiss is not posted at all.
            View view = fragment.getView();
            if (view != null) {
                view.postDelayed(new DismissTask(fragment), 2000L);
            }
            ShopViewModel viewModel = fragment.viewModel;
            if (viewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            // ResetExchangeState is applied to the shop state before updateInventory is requested,
            // so the inventory result arrives on a state that no longer carries this bundle.
            ViewModelExtensionsKt.applyToValue(viewModel.state, ResetExchangeState.INSTANCE);
            ShopViewModel viewModel2 = fragment.viewModel;
            if (viewModel2 != null) {
                viewModel2.updateInventory();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
        }
    }

    /**
     * Redraws the friend search screen for kind 19. It replaces the adapter rows with the latest
     * search result, then picks one of four layouts: loading, failed (no list at all), empty
     * result, or results. It also patches one changed user row in place and opens a profile when a
     * user is selected. Nothing happens past the spinner when the RecyclerView's adapter is not a
     * UserSearchAdapter.
     */
    private final void applySearchState(Object value) {
        int foundIndex;
        SearchFriendsFragment fragment = (SearchFriendsFragment) this.target;
        FriendsState state = (FriendsState) value;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullExpressionValue(state, "state");
        ApiError error = state.error;
        if (error != null) {
            error.show(fragment);
        }
        ProgressBar loadingIndicator = fragment.loadingIndicator;
        if (loadingIndicator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
            throw null;
        }
        // The top spinner follows the refreshing flag, and the branches below set it again, so its
        // final visibility is decided by the branch taken.
        boolean loading = state.refreshing;
        loadingIndicator.setVisibility(loading ? View.VISIBLE : View.GONE);
        RecyclerView recyclerView = fragment.recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // The adapter is found through the RecyclerView rather than a field, so this method
        // depends on the adapter having been attached before the first state arrives.
        UserSearchAdapter searchAdapter = adapter instanceof UserSearchAdapter ? (UserSearchAdapter) adapter : null;
        if (searchAdapter != null) {
            boolean stillLoading = state.refreshing;
            Pair searchResult = state.searchResult;
            // searchResult pairs the query text with the matching users. A null pair yields a null
            // query and a null list, and the list is swapped for an empty one only for filling the
            // adapter. The raw members value still tells "no result yet" (null) apart from "no
            // matches" (empty).
            String query = searchResult == null ? null : (String) searchResult.getFirst();
            List<User> members = searchResult == null ? null : (List<User>) searchResult.getSecond();
            List<User> shownMembers = members == null ? new ArrayList<>() : members;
            // When the row count stays the same, a full refresh is enough. Otherwise every old row
            // is reported removed and every new row inserted. Example: 3 shown users and 5 new
            // ones give notifyItemRangeRemoved(0, 3) followed by notifyItemRangeInserted(0, 5).
            if (shownMembers.size() == searchAdapter.users.size()) {
                searchAdapter.users.clear();
                searchAdapter.users.addAll(shownMembers);
                searchAdapter.notifyDataSetChanged();
            } else {
                // The old size must be read before clear(), because afterwards the list is already
                // empty and the removal range would be 0.
                int oldSize = searchAdapter.users.size();
                searchAdapter.notifyItemRangeRemoved(0, oldSize);
                searchAdapter.users.clear();
                searchAdapter.users.addAll(shownMembers);
                int newSize = shownMembers.size();
                searchAdapter.notifyItemRangeInserted(0, newSize);
            }
            // While refreshing, the no-data panel is hidden and the spinner forced on whatever
            // members holds, so stale empty or retry views do not show under the spinner.
            if (stillLoading) {
                ProgressBar loadingIndicator2 = fragment.loadingIndicator;
                if (loadingIndicator2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
                    throw null;
                }
                loadingIndicator2.setVisibility(View.VISIBLE);
                ViewGroup noDataUi = fragment.noDataUi;
                if (noDataUi == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("noDataUi");
                    throw null;
                }
                noDataUi.setVisibility(View.GONE);
                TextView contentHeading = fragment.contentHeading;
                if (contentHeading == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("contentHeading");
                    throw null;
                }
                // The heading is only shown for results that were not produced by a typed query.
                contentHeading.setVisibility((members != null && !members.isEmpty() && (query == null || query.length() == 0)) ? View.VISIBLE : View.GONE);
            } else if (members == null) {
                // A null list after loading has finished means no result at all. The panel shows
                // the retry button without the "no results" text, and the heading is hidden.
                ProgressBar loadingIndicator2 = fragment.loadingIndicator;
                if (loadingIndicator2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
                    throw null;
                }
                loadingIndicator2.setVisibility(View.GONE);
                ViewGroup noDataUi = fragment.noDataUi;
                if (noDataUi == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("noDataUi");
                    throw null;
                }
                noDataUi.setVisibility(View.VISIBLE);
                TextView noDataMessage = fragment.noDataMessage;
                if (noDataMessage == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("noDataMessage");
                    throw null;
                }
                noDataMessage.setVisibility(View.GONE);
                ImageButton retryButton = fragment.retryButton;
                if (retryButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("retryButton");
                    throw null;
                }
                retryButton.setVisibility(View.VISIBLE);
                TextView contentHeading = fragment.contentHeading;
                if (contentHeading == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("contentHeading");
                    throw null;
                }
                contentHeading.setVisibility(View.GONE);
            } else if (members.isEmpty()) {
                // An empty, non-null list means the search ran and matched nobody. The panel shows
                // the message and no retry button.
                ProgressBar loadingIndicator2 = fragment.loadingIndicator;
                if (loadingIndicator2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
                    throw null;
                }
                loadingIndicator2.setVisibility(View.GONE);
                ViewGroup noDataUi = fragment.noDataUi;
                if (noDataUi == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("noDataUi");
                    throw null;
                }
                noDataUi.setVisibility(View.VISIBLE);
                TextView noDataMessage = fragment.noDataMessage;
                if (noDataMessage == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("noDataMessage");
                    throw null;
                }
                noDataMessage.setVisibility(View.VISIBLE);
                ImageButton retryButton = fragment.retryButton;
                if (retryButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("retryButton");
                    throw null;
                }
                retryButton.setVisibility(View.GONE);
                // A null query is turned into an empty string so the formatted message receives
                // text instead of the word null.
                if (query == null) {
                    query = "";
                }
                TextView noDataMessage2 = fragment.noDataMessage;
                String message = null;
                if (noDataMessage2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("noDataMessage");
                    throw null;
                }
                // Without an attached context the message stays null, and setText(null) clears the
                // text view instead of throwing.
                Context context = fragment.getContext();
                Resources resources;
                if (context != null && (resources = context.getResources()) != null) {
                    message = resources.getString(R.string.friend_no_search_results, query);
                }
                noDataMessage2.setText(message);
                TextView contentHeading = fragment.contentHeading;
                if (contentHeading == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("contentHeading");
                    throw null;
                }
                contentHeading.setVisibility(View.GONE);
            } else {
                ProgressBar loadingIndicator2 = fragment.loadingIndicator;
                if (loadingIndicator2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
                    throw null;
                }
                loadingIndicator2.setVisibility(View.GONE);
                ViewGroup noDataUi = fragment.noDataUi;
                if (noDataUi == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("noDataUi");
                    throw null;
                }
                noDataUi.setVisibility(View.GONE);
                TextView contentHeading = fragment.contentHeading;
                if (contentHeading == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("contentHeading");
                    throw null;
                }
                // Results with a null or empty query show the heading, as while loading. A typed
                // query hides it.
                contentHeading.setVisibility((query == null || query.length() == 0) ? View.VISIBLE : View.GONE);
            }
            // A user changed elsewhere, for example by a friend request, replaces only its own
            // row, found by UUID. Example: rows A, B, C with B updated stop the scan at index 1,
            // then set(1, B') and notifyItemChanged(1). A UUID that is not in the list leaves
            // foundIndex at -1 and nothing changes.
            User updatedUser = state.updatedUser;
            if (updatedUser != null) {
                Object updatedUuid = updatedUser.getUuid();
                Iterator<User> it = searchAdapter.users.iterator();
                int index = 0;
                while (true) {
                    if (!it.hasNext()) {
                        foundIndex = -1;
                        break;
                    } else if (Intrinsics.areEqual(it.next().getUuid(), updatedUuid)) {
                        foundIndex = index;
                        break;
                    } else {
                        index++;
                    }
                }
                if (foundIndex >= 0) {
                    searchAdapter.users.set(foundIndex, updatedUser);
                    searchAdapter.notifyItemChanged(foundIndex);
                }
            }
            // Selecting a user serialises it to JSON and navigates to that user's profile. Any
            // exception from serialising or navigating is swallowed, so the screen simply stays
            // where it is.
            User selectedUser = state.selectedUser;
            if (selectedUser != null) {
                try {
                    String json = new JSON().gson.toJson(selectedUser);
                    fragment.navigate(new SearchFriendsToViewOtherProfileAction(json, null));
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Handles username edit state for kind 20, which reaches here through the default branch of
     * onChanged. A finished save hands control to the fragment and skips everything else, error
     * display included. Otherwise the field is prefilled once from the loaded user, and any error
     * is shown.
     */
    private final void applyUsernameState(Object value) {
        UsernameUpdateFragment fragment = (UsernameUpdateFragment) this.target;
        ProfileState info = (ProfileState) value;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullExpressionValue(info, "info");
        // The early return means an error delivered together with finished is never shown.
        if (info.finished) {
            fragment.onUsernameSaved();
            return;
        }
        // The prefilled flag limits the fill to the first state that has a user, so later
        // emissions cannot overwrite what the user has typed since. The flag is set before the
        // widget calls, so a throw here still blocks a second attempt.
        if (!fragment.prefilled) {
            User user = info.user;
            if (user != null) {
                fragment.prefilled = true;
                UsernameAvailabilityView usernameWidget = fragment.usernameWidget;
                if (usernameWidget == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("usernameWidget");
                    throw null;
                }
                // The existing name is given to the widget separately from its text, and it is set
                // first, before the text is filled with the same value.
                usernameWidget.setExistingUsernameValue(user.getUsername());
                UsernameAvailabilityView usernameWidget2 = fragment.usernameWidget;
                if (usernameWidget2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("usernameWidget");
                    throw null;
                }
                User currentUser = info.user;
                usernameWidget2.setText(currentUser == null ? null : currentUser.getUsername());
            }
        }
        ApiError error = info.error;
        if (error == null) {
            return;
        }
        error.show(fragment);
    }

    /**
     * Has two behaviours keyed on kind: kind 0 sends one upload over HTTP and returns a
     * TransportBackend.Response, and any other kind reads metadata rows from a cursor into the
     * target map and returns null. Checked exceptions are not declared; every Throwable is
     * rethrown unchanged through sneakyThrow.
     */
    @Override
    public Object execute(Object arg) {
        try {
            // Kind 0 is the only case label; every other kind, 5 included, runs the cursor branch,
            // which casts the target to Map and the argument to Cursor.
            switch (this.kind) {
                case 0: {
                    TransportBackend backend = (TransportBackend) this.target;
                    TransportBackend.Request request = (TransportBackend.Request) arg;
                    // Dereferences the backend so that a null target fails here with a
                    // NullPointerException, before any connection is opened.
                    backend.getClass();
                    Utils.debug("CctTransportBackend", "Making request to: %s", request.url);
                    // openConnection only creates the connection object. The request is sent when
                    // the body stream is opened and the response code is read below, which is why
                    // the headers must be set first.
                    HttpURLConnection http = (HttpURLConnection) request.url.openConnection();
                    // The connect timeout is fixed at 30000 ms (30 seconds), while the read
                    // timeout comes from the backend and can differ per backend.
                    http.setConnectTimeout(30000);
                    http.setReadTimeout(backend.readTimeout);
                    http.setDoOutput(true);
                    // Redirects are not followed, so a 301, 302 or 307 reaches the code below. The
                    // new location is then handed back in the response instead of being fetched
                    // here.
                    http.setInstanceFollowRedirects(false);
                    http.setRequestMethod("POST");
                    http.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.0.0"));
                    // Content-Encoding gzip declares that the body below is compressed, and
                    // Accept-Encoding gzip lets the server compress the reply, which is handled by
                    // checking the reply's Content-Encoding header.
                    http.setRequestProperty("Content-Encoding", "gzip");
                    http.setRequestProperty("Content-Type", "application/json");
                    http.setRequestProperty("Accept-Encoding", "gzip");
                    // The API key header is sent only when the request carries a key; a null key
                    // just omits the header.
                    String apiKey = request.apiKey;
                    if (apiKey != null) {
                        http.setRequestProperty("X-Goog-Api-Key", apiKey);
                    }
                    // Everything that writes the body runs in this try, so connection and encoding
                    // failures become status codes instead of exceptions. Failures after the body
                    // is written, such as reading the response, leave through sneakyThrow.
                    try {
                        OutputStream outputStream = http.getOutputStream();
                        try {
                            // The encoder writes JSON through a writer that sits on top of gzip,
                            // which sits on top of the connection stream. Closing the gzip stream
                            // finishes the compressed data, so the close must run before the
                            // response code is read.
                            GZIPOutputStream gzipStream = new GZIPOutputStream(outputStream);
                            try {
                                ((JsonDataEncoder) backend.encoder).encode(request.body, new BufferedWriter(new OutputStreamWriter(gzipStream)));
                            } catch (Throwable encodeFailure) {
                                // On an encoding failure the gzip stream is still closed, and any
                                // error from that close is dropped so the original failure is the
                                // one rethrown.
                                try {
                                    gzipStream.close();
                                } catch (Throwable ignored) {
                                }
                                throw encodeFailure;
                            }
                            // This close runs only on success. It finishes the gzip data, and a
                            // failure here is caught by the enclosing handler like a write
                            // failure.
                            gzipStream.close();
                        } catch (Throwable writeFailure) {
                            // The connection stream is closed on any failure while writing, again
                            // keeping the first failure and dropping errors from the close itself.
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (Throwable ignored) {
                                }
                            }
                            throw writeFailure;
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (ConnectException | UnknownHostException e) {
                        // ConnectException and UnknownHostException are subclasses of IOException,
                        // so they must be caught before the IOException handler below. They report
                        // 500 with no redirect URL and no wait time, marking a host that could not
                        // be reached.
                        Utils.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
                        return new TransportBackend.Response(500, null, 0L);
                    } catch (EncodingException | IOException e) {
                        // Encoder failures and other I/O errors while writing report 400, telling
                        // apart a request that could not be built or sent from a host that could
                        // not be reached.
                        Utils.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);
                        return new TransportBackend.Response(400, null, 0L);
                    }
                    // Reading the response code completes the exchange. An IOException thrown here
                    // is outside the try above and so leaves through sneakyThrow rather than
                    // becoming a status.
                    int responseCode = http.getResponseCode();
                    Utils.info("CctTransportBackend", "Status Code: " + responseCode);
                    Utils.info("CctTransportBackend", "Content-Type: " + http.getHeaderField("Content-Type"));
                    Utils.info("CctTransportBackend", "Content-Encoding: " + http.getHeaderField("Content-Encoding"));
                    // For 301, 302 and 307 the Location header is turned into a URL and returned
                    // with a wait of 0. A missing Location makes the URL constructor throw, and
                    // that exception leaves through the outer catch.
                    if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                        String location = http.getHeaderField("Location");
                        return new TransportBackend.Response(responseCode, new URL(location), 0L);
                    } else if (responseCode != 200) {
                        // Any other status that is not 200 is returned as is, with no URL and a
                        // wait of 0, and the body is not read.
                        return new TransportBackend.Response(responseCode, null, 0L);
                    } else {
                        // Only a 200 reply has its body read. The server's wait time is taken from
                        // that body, and the closing order mirrors the write path: inner stream
                        // first, then the connection stream.
                        InputStream inputStream = http.getInputStream();
                        TransportBackend.Response response;
                        try {
                            InputStream responseStream;
                            // The body is decompressed only when the reply says it is gzip,
                            // because the request merely allowed compression and the server may
                            // still answer in plain text.
                            if ("gzip".equals(http.getHeaderField("Content-Encoding"))) {
                                responseStream = new GZIPInputStream(inputStream);
                            } else {
                                responseStream = inputStream;
                            }
                            try {
                                // The parsed body must be an UploadResponse, since the result is
                                // cast without a check. Its waitMillis travels back in the
                                // Response next to the 200 code.
                                long waitMillis = ((UploadResponse) ResponseParser.parse(new BufferedReader(new InputStreamReader(responseStream)))).waitMillis;
                                response = new TransportBackend.Response(responseCode, null, waitMillis);
                            } catch (Throwable parseFailure) {
                                if (responseStream != null) {
                                    try {
                                        responseStream.close();
                                    } catch (Throwable ignored) {
                                    }
                                }
                                throw parseFailure;
                            }
                            if (responseStream != null) {
                                responseStream.close();
                            }
                        } catch (Throwable readFailure) {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (Throwable ignored) {
                                }
                            }
                            throw readFailure;
                        }
                        // The raw stream is closed after the wrapper has been closed. Closing an
                        // already closed stream has no effect, so the double close on the gzip
                        // path does no harm.
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        return response;
                    }
                }
                // Reads rows from a cursor whose first three columns are an event id, then two
                // strings. Example: rows (7, a, x), (7, b, y), (9, a, z) leave the map holding 7
                // with two entries and 9 with one. Sets already in the map keep their entries and
                // gain new ones.
                default: {
                    Map metadataByEvent = (Map) this.target;
                    Cursor cursor = (Cursor) arg;
                    // The loop starts from the cursor's current position and stops after the last
                    // row. A cursor with no rows leaves the map untouched.
                    while (cursor.moveToNext()) {
                        long eventId = cursor.getLong(0);
                        // Keys are boxed with Long.valueOf, so the map is keyed by Long; code
                        // reading it back must look up with Long keys, not Integer.
                        Set set = (Set) metadataByEvent.get(Long.valueOf(eventId));
                        if (set == null) {
                            set = new HashSet();
                            metadataByEvent.put(Long.valueOf(eventId), set);
                        }
                        // The third argument of MetadataEntry is always null here; only the two
                        // string columns are stored.
                        set.add(new EventStore.MetadataEntry(cursor.getString(1), cursor.getString(2), null));
                    }
                    // The return value carries nothing; callers read the result from the map
                    // passed to the constructor.
                    return null;
                }
            }
        } catch (Throwable undeclared) {
            // Every Throwable, checked or not, is rethrown as is. The throw keyword makes the flow
            // analysis treat the branch as ending, even though sneakyThrow itself never returns.
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        // Used for kind 21. Copies the system window top and bottom insets and the cutout's safe
        // top inset into the provider, then tells it the insets have arrived.
        ContentInsetProvider insetProvider = (ContentInsetProvider) this.target;
        Intrinsics.checkNotNullParameter(insetProvider, "this$0");
        insetProvider.setInsetTop(windowInsets.getSystemWindowInsetTop());
        insetProvider.setBottomInset(windowInsets.getSystemWindowInsetBottom());
        DisplayCutoutCompat displayCutout = windowInsets.getDisplayCutout();
        // The cutout inset counts only on API 28 (P) and above and when a cutout exists. Otherwise
        // 0 is stored, so older devices and devices without a cutout get no extra top space.
        insetProvider.setStatusBarHeight(displayCutout == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P ? 0 : displayCutout.getSafeInsetTop());
        // receiveInsets runs last so that it sees all three values from this same callback rather
        // than a mix of old and new.
        insetProvider.receiveInsets();
        // The insets are returned unconsumed, so views further down still receive them.
        return windowInsets;
    }

    @Override
    public void onChanged(Object value) {
        // Dispatches each live-data emission to the screen matching kind. Each case casts the
        // target and the value to the types for that screen, and the default branch handles kind
        // 20.
        switch (this.kind) {
            case 9: {
                GameActivity activity = (GameActivity) this.target;
                SubmissionState state = (SubmissionState) value;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(state, "state");
                // NOT_SENT is kept here so that, once a send outcome has been acted on, the state
                // can be written back to it and does not trigger the same work twice.
                LoadStatus loadStatus = LoadStatus.NOT_SENT;
                // An invalidated submission leaves the game at once and skips every other update
                // in this emission.
                if (state.invalidated) {
                    activity.exitGame();
                } else {
                    // The header is filled from the user cached in ObjectCache, not from the
                    // state. When no user is cached, the picture, name and outcome-profile updates
                    // are all skipped.
                    User user = ObjectCache.currentUser;
                    if (user != null) {
                        ProfileImageThumbView profilePicInHeader = activity.profilePicInHeader;
                        if (profilePicInHeader == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("profilePicInHeader");
                            throw null;
                        }
                        profilePicInHeader.setPictureUrl(user.getProfilePictureUrl());
                        QuizReadySublayout readyUi = activity.readyUi;
                        if (readyUi == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("readyUi");
                            throw null;
                        }
                        readyUi.setProfilePicture(user.getProfilePictureUrl());
                        QuizOutcomeSublayout outcomeUi = activity.outcomeUi;
                        if (outcomeUi == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("outcomeUi");
                            throw null;
                        }
                        String username = user.getUsername();
                        String pictureUrl = user.getProfilePictureUrl();
                        QuizOutcomeSublayout.ProfileListener profileListener = outcomeUi.profileListener;
                        if (profileListener != null) {
                            profileListener.onProfileLoaded(username, pictureUrl);
                        }
                        TextView usernameInHeader = activity.usernameInHeader;
                        if (usernameInHeader == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("usernameInHeader");
                            throw null;
                        }
                        usernameInHeader.setText(user.getUsername());
                    }
                    // The score is formatted with the default locale, so %d may render the
                    // locale's own digits; a null score leaves the shown score unchanged.
                    Number score = state.score;
                    if (score != null) {
                        int scoreValue = score.intValue();
                        TextView scoreInHeader = activity.scoreInHeader;
                        if (scoreInHeader == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("scoreInHeader");
                            throw null;
                        }
                        Locale locale = Locale.getDefault();
                        scoreInHeader.setText(String.format(locale, "%d", scoreValue));
                    }
                    // The branches depend on constant positions in LoadStatus. Ordinal 2 moves the
                    // game forward; ordinal 3 shows the failed-send panel; any other ordinal
                    // changes nothing here. Reordering the enum would change which branch runs.
                    LoadStatus submitStatus = state.submitStatus;
                    int ordinal = submitStatus.ordinal();
                    if (ordinal == 2) {
                        TextView sendingLayout = activity.sendingLayout;
                        if (sendingLayout == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sendingLayout");
                            throw null;
                        }
                        sendingLayout.setVisibility(View.GONE);
                        EnumSet submittingPartial = EnumSet.of(GameActivity.GameState.SUBMITTING_PARTIAL);
                        Intrinsics.checkNotNullExpressionValue(submittingPartial, "of(GameState.SUBMITTING_PARTIAL)");
                        // The two transitions are tried in turn. moveToState returns true only
                        // when it performs the move, so a game in SUBMITTING_PARTIAL waits for an
                        // inventory update, a game in SUBMITTING goes to the finish screen, and a
                        // game in neither state changes nothing.
                        if (activity.moveToState(submittingPartial, GameActivity.GameState.AWAITING_INVENTORY_UPDATE, true)) {
                            QuizGameViewModel viewModel = activity.viewModel;
                            if (viewModel == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                throw null;
                            }
                            Quiz quiz = activity.quiz;
                            if (quiz == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("quiz");
                                throw null;
                            }
                            UUID quizUuid = quiz.getDetails().getUuid();
                            // The token may be null when no login token is stored; it is handed on
                            // as is to the inventory update.
                            LoginToken loginToken = viewModel.userStorage.getLoginToken();
                            String token = loginToken == null ? null : loginToken.getToken();
                            // The inventory update runs in the view model's scope on the IO
                            // dispatcher, so it is cancelled with the view model and does not
                            // block the main thread.
                            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                                    (scope, continuation) -> UpdateQuizInventoryCoroutineKt.updateQuizInventoryCoroutine(scope, viewModel, token, quizUuid, continuation));
                        } else {
                            EnumSet submitting = EnumSet.of(GameActivity.GameState.SUBMITTING);
                            Intrinsics.checkNotNullExpressionValue(submitting, "of(GameState.SUBMITTING)");
                            // The finish screen hides the answer views and overlays, slides the
                            // header up, fades in the blurred background, strips the ready layout
                            // down to the score, re-enables the dispute button and shows the
                            // outcome layout. It then schedules the tally for later.
                            if (activity.moveToState(submitting, GameActivity.GameState.SHOW_FINISH, true)) {
                                ViewGroup answersUi = activity.answersUi;
                                if (answersUi == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("answersUi");
                                    throw null;
                                }
                                answersUi.setVisibility(View.INVISIBLE);
                                View correctAnswerOverlay = activity.correctAnswerOverlay;
                                if (correctAnswerOverlay == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("correctAnswerOverlay");
                                    throw null;
                                }
                                correctAnswerOverlay.setVisibility(View.GONE);
                                View incorrectAnswerOverlay = activity.incorrectAnswerOverlay;
                                if (incorrectAnswerOverlay == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("incorrectAnswerOverlay");
                                    throw null;
                                }
                                incorrectAnswerOverlay.setVisibility(View.GONE);
                                LinearLayout itemRow = activity.itemRow;
                                if (itemRow == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("itemRow");
                                    throw null;
                                }
                                itemRow.setVisibility(View.GONE);
                                ViewGroup headerUi = activity.headerUi;
                                if (headerUi == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("headerUi");
                                    throw null;
                                }
                                ViewPropertyAnimator headerAnimator = headerUi.animate();
                                ViewGroup headerUi2 = activity.headerUi;
                                if (headerUi2 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("headerUi");
                                    throw null;
                                }
                                // The header moves up by its own height over 500 ms; a header 120
                                // px tall ends at translationY -120, fully above its original
                                // position.
                                headerAnimator.translationY(-(float) headerUi2.getHeight()).setDuration(500L);
                                ImageView blurredBackground = activity.blurredBackground;
                                if (blurredBackground == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("blurredBackground");
                                    throw null;
                                }
                                ViewAnimations.fadeIn(blurredBackground, 500L, null);
                                QuizReadySublayout readyUi = activity.readyUi;
                                if (readyUi == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("readyUi");
                                    throw null;
                                }
                                // Only the score part of the ready layout stays on screen, because
                                // the heading, buttons, picture and cross button are all hidden.
                                readyUi.questionNumberHeading.setVisibility(View.GONE);
                                readyUi.readyForQuestionButton.setVisibility(View.GONE);
                                readyUi.disputeButton.setVisibility(View.GONE);
                                readyUi.pictureContainer.setVisibility(View.GONE);
                                readyUi.outcomeCrossButton.setVisibility(View.GONE);
                                ImageButton submitQuestionDisputeButton = activity.submitQuestionDisputeButton;
                                if (submitQuestionDisputeButton == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("submitQuestionDisputeButton");
                                    throw null;
                                }
                                // The dispute button is reset to enabled with its normal image for
                                // the finish screen. The dispute-status block further down may
                                // then change it again within the same emission.
                                submitQuestionDisputeButton.setEnabled(true);
                                ImageButton submitQuestionDisputeButton2 = activity.submitQuestionDisputeButton;
                                if (submitQuestionDisputeButton2 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("submitQuestionDisputeButton");
                                    throw null;
                                }
                                submitQuestionDisputeButton2.setImageResource(R.drawable.report_pressable);
                                ViewGroup outcomeUi = activity.outcomeUi;
                                if (outcomeUi == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("outcomeUi");
                                    throw null;
                                }
                                outcomeUi.setVisibility(View.VISIBLE);
                                QuizGameViewModel viewModel = activity.viewModel;
                                if (viewModel == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                    throw null;
                                }
                                Quiz quiz = activity.quiz;
                                if (quiz == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("quiz");
                                    throw null;
                                }
                                // The final score is computed on the device from the quiz and the
                                // answers given, not taken from the state's score, and is shown
                                // without the second option the call allows (passed as false).
                                int finalScore = QuizUtils.calculateScore(quiz, activity.givenAnswers);
                                QuizReadySublayout readyUi2 = activity.readyUi;
                                if (readyUi2 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("readyUi");
                                    throw null;
                                }
                                readyUi2.showScore(finalScore, false);
                                Handler eventHandler = activity.eventHandler;
                                if (eventHandler == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("eventHandler");
                                    throw null;
                                }
                                // The tally appears through a message sent 2000 ms later to the
                                // activity's handler, leaving time for the 500 ms header and
                                // background animations to finish.
                                eventHandler.sendEmptyMessageDelayed(GameActivity.MSG_SHOW_TALLY, 2000L);
                            }
                        }
                        // Writing NOT_SENT back onto the state object means a later delivery of
                        // this same object skips this branch and the transition is not attempted
                        // again.
                        state.submitStatus = loadStatus;
                    } else if (ordinal == 3) {
                        // The sending notice is hidden and the failed panel fades in over 200 ms.
                        // The status is then reset so the panel is not faded in again by the next
                        // emission.
                        TextView sendingLayout = activity.sendingLayout;
                        if (sendingLayout == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sendingLayout");
                            throw null;
                        }
                        sendingLayout.setVisibility(View.GONE);
                        ViewGroup sendFailedLayout = activity.sendFailedLayout;
                        if (sendFailedLayout == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sendFailedLayout");
                            throw null;
                        }
                        ViewAnimations.fadeIn(sendFailedLayout, 200L, null);
                        state.submitStatus = loadStatus;
                    }
                    // The dispute status drives three buttons in the same way. Ordinal 1 disables
                    // them. Ordinal 2 marks the activity's button with the submitted image and
                    // disables it, while the two layout buttons are hidden but left enabled. Any
                    // other ordinal enables all three.
                    LoadStatus disputeStatus = state.disputeStatus;
                    int disputeOrdinal = disputeStatus.ordinal();
                    if (disputeOrdinal == 1) {
                        ImageButton submitQuestionDisputeButton = activity.submitQuestionDisputeButton;
                        if (submitQuestionDisputeButton == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("submitQuestionDisputeButton");
                            throw null;
                        }
                        submitQuestionDisputeButton.setEnabled(false);
                    } else if (disputeOrdinal != 2) {
                        ImageButton submitQuestionDisputeButton = activity.submitQuestionDisputeButton;
                        if (submitQuestionDisputeButton == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("submitQuestionDisputeButton");
                            throw null;
                        }
                        submitQuestionDisputeButton.setEnabled(true);
                    } else {
                        ImageButton submitQuestionDisputeButton = activity.submitQuestionDisputeButton;
                        if (submitQuestionDisputeButton == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("submitQuestionDisputeButton");
                            throw null;
                        }
                        submitQuestionDisputeButton.setImageResource(R.drawable.submitted);
                        ImageButton submitQuestionDisputeButton2 = activity.submitQuestionDisputeButton;
                        if (submitQuestionDisputeButton2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("submitQuestionDisputeButton");
                            throw null;
                        }
                        submitQuestionDisputeButton2.setEnabled(false);
                    }
                    QuizReadySublayout readyUi = activity.readyUi;
                    if (readyUi == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("readyUi");
                        throw null;
                    }
                    // The same status is read again for each layout, each time with a null check,
                    // so a null disputeStatus fails at the first ordinal() call above, before
                    // either layout is touched.
                    LoadStatus readyDisputeStatus = state.disputeStatus;
                    Intrinsics.checkNotNullParameter(readyDisputeStatus, "status");
                    int readyDisputeOrdinal = readyDisputeStatus.ordinal();
                    if (readyDisputeOrdinal == 1) {
                        readyUi.disputeButton.setEnabled(false);
                    } else if (readyDisputeOrdinal != 2) {
                        readyUi.disputeButton.setEnabled(true);
                    } else {
                        readyUi.disputeButton.setEnabled(true);
                        readyUi.disputeButton.setVisibility(View.GONE);
                    }
                    QuizOutcomeSublayout outcomeUi = activity.outcomeUi;
                    if (outcomeUi == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("outcomeUi");
                        throw null;
                    }
                    LoadStatus outcomeDisputeStatus = state.disputeStatus;
                    Intrinsics.checkNotNullParameter(outcomeDisputeStatus, "status");
                    int outcomeDisputeOrdinal = outcomeDisputeStatus.ordinal();
                    if (outcomeDisputeOrdinal == 1) {
                        outcomeUi.disputeButton.setEnabled(false);
                    } else if (outcomeDisputeOrdinal != 2) {
                        outcomeUi.disputeButton.setEnabled(true);
                    } else {
                        outcomeUi.disputeButton.setEnabled(true);
                        outcomeUi.disputeButton.setVisibility(View.GONE);
                    }
                    // Errors are shown through the activity here rather than through a fragment,
                    // because this observer serves an activity screen.
                    ApiError error = state.error;
                    if (error != null) {
                        error.showInActivity(activity);
                    }
                }
                return;
            }
            // The achievements screen has three layouts: loading (spinner in, retry out), an empty
            // list (rows cleared, retry in), and a list with items (both out, items applied).
            case 10: {
                AchievementsFragment fragment = (AchievementsFragment) this.target;
                AchievementsState info = (AchievementsState) value;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(info, "info");
                if (info.loading) {
                    ImageButton retryButton = fragment.retryButton;
                    if (retryButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("retryButton");
                        throw null;
                    }
                    ViewAnimations.fadeOut(retryButton, View.GONE, 200L, null);
                    ProgressBar loadingIndicator = fragment.loadingIndicator;
                    if (loadingIndicator == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
                        throw null;
                    }
                    ViewAnimations.fadeIn(loadingIndicator, 200L, null);
                } else if (info.achievements.isEmpty()) {
                    // An empty list after loading is treated as a failed load: the rows are
                    // cleared and the retry button is offered instead of a "no achievements"
                    // message.
                    AnimatedListAdapter adapter = fragment.adapter;
                    if (adapter != null) {
                        adapter.clear();
                    }
                    ImageButton retryButton = fragment.retryButton;
                    if (retryButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("retryButton");
                        throw null;
                    }
                    ViewAnimations.fadeIn(retryButton, 200L, null);
                    ProgressBar loadingIndicator = fragment.loadingIndicator;
                    if (loadingIndicator == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
                        throw null;
                    }
                    ViewAnimations.fadeOut(loadingIndicator, View.GONE, 200L, null);
                } else {
                    ImageButton retryButton = fragment.retryButton;
                    if (retryButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("retryButton");
                        throw null;
                    }
                    ViewAnimations.fadeOut(retryButton, View.GONE, 200L, null);
                    ProgressBar loadingIndicator = fragment.loadingIndicator;
                    if (loadingIndicator == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
                        throw null;
                    }
                    ViewAnimations.fadeOut(loadingIndicator, View.GONE, 200L, null);
                    AnimatedListAdapter adapter = fragment.adapter;
                    // The items are applied only when the adapter is not busy animating. An update
                    // that arrives while it is busy is dropped, and the list changes only with a
                    // later emission.
                    if (adapter != null && !adapter.isBusy()) {
                        adapter.setItems(info.achievements);
                    }
                }
                ApiError error = info.error;
                if (error != null) {
                    error.show(fragment);
                }
                return;
            }
            // The buy-pack dialog waits until no shop requests are pending. It then either
            // finishes a verified purchase, asks for an unverified purchase to be granted, or
            // shows the offer with both prices. When the prices are missing it shows retry
            // instead.
            case 11: {
                BuyPackDialog dialog = (BuyPackDialog) this.target;
                ShopState state = (ShopState) value;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                Intrinsics.checkNotNullExpressionValue(state, "state");
                // pendingRequests at or below zero means every shop request has finished. A
                // positive count skips to the loading layout at the end of this case.
                if (state.pendingRequests <= 0) {
                    ProgressBar loadingSkuIndicator = dialog.loadingSkuIndicator;
                    if (loadingSkuIndicator == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingSkuIndicator");
                        throw null;
                    }
                    ViewAnimations.fadeOut(loadingSkuIndicator, View.GONE, 200L, null);
                    ApiError error = state.error;
                    if (error != null) {
                        error.show(dialog);
                    }
                    // selectedSku is the pack being offered. The premium SKU is looked up by
                    // matching the SKU id from the shop items' IAP entry against the SKU details
                    // that were loaded.
                    SkuDetails skuDetails = state.selectedSku;
                    AllShopItems shopItems = state.shopItems;
                    String premiumPackId;
                    IAP iap;
                    if (shopItems != null && (iap = shopItems.getIap()) != null) {
                        premiumPackId = iap.getSku();
                    } else {
                        premiumPackId = null;
                    }
                    // A linear search returns the first match. When there are no shop items the id
                    // is null, and areEqual then matches only a SKU whose own id is null.
                    Iterator<? extends SkuDetails> it = state.skuDetails.iterator();
                    SkuDetails premiumSku;
                    while (true) {
                        if (!it.hasNext()) {
                            premiumSku = null;
                            break;
                        }
                        SkuDetails next = it.next();
                        if (Intrinsics.areEqual(next.getSku(), premiumPackId)) {
                            premiumSku = next;
                            break;
                        }
                    }
                    // Both the offered SKU and the premium SKU must be known to go on. If either
                    // is missing, the code falls through to showing the retry button.
                    if (skuDetails != null && premiumSku != null) {
                        Iterable<Purchase> purchases = state.purchases;
                        Purchase purchase = null;
                        // Finds the first owned purchase that includes the offered SKU. A null
                        // purchases list leaves purchase null, the same as having no match.
                        if (purchases != null) {
                            Iterator<Purchase> it2 = purchases.iterator();
                            while (it2.hasNext()) {
                                Purchase candidate = it2.next();
                                if (candidate.getSkus().contains(skuDetails.getSku())) {
                                    purchase = candidate;
                                    break;
                                }
                            }
                        }
                        // A pending purchase for this SKU takes priority over any owned purchase
                        // and ends the dialog.
                        Purchase verifiedPurchase = state.pendingPurchase;
                        if (verifiedPurchase != null && verifiedPurchase.getSkus().contains(skuDetails.getSku())) {
                            BuyPackDialogArgs navArgs = dialog.getArgs();
                            String awaitingChallenge = navArgs == null ? null : navArgs.getPendingChallengeUuid();
                            // When the dialog was opened for a challenge, that challenge's UUID is
                            // put back into the selection state. UUID.fromString throws on a
                            // malformed value. Without a challenge, the loading state is just
                            // cleared.
                            if (awaitingChallenge != null) {
                                QuizSelectionViewModel viewModel = dialog.viewModel;
                                if (viewModel == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                    throw null;
                                }
                                UUID challengeUuid = UUID.fromString(awaitingChallenge);
                                Intrinsics.checkNotNullExpressionValue(challengeUuid, "fromString(awaitingChallenge)");
                                ViewModelExtensionsKt.applyToValue(viewModel.uiState, new SetPendingChallengeState(challengeUuid));
                            } else {
                                QuizSelectionViewModel viewModel = dialog.viewModel;
                                if (viewModel == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                    throw null;
                                }
                                viewModel.clearLoadingState();
                            }
                            // The dialog closes only after the selection state has been updated,
                            // so the screen underneath already sees the new state when it returns.
                            dialog.navigateBack();
                            return;
                        } else if (purchase != null) {
                            // An owned purchase that is not the pending one is sent to be granted,
                            // with a not-verified message. With no attached activity the message
                            // cannot be loaded and nothing is done.
                            Activity activity = dialog.getActivity();
                            String notVerifiedMessage = activity == null ? null : activity.getString(R.string.err_purchase_not_verified);
                            if (notVerifiedMessage == null) {
                                return;
                            }
                            ShopViewModel shopViewModel = dialog.shopViewModel;
                            if (shopViewModel != null) {
                                shopViewModel.grantPurchase(purchase, notVerifiedMessage);
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("shopViewModel");
                                throw null;
                            }
                        } else {
                            ImageButton confirmButton = dialog.confirmButton;
                            if (confirmButton == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("confirmButton");
                                throw null;
                            }
                            // The click listener is bound to this emission's SKU details, so a
                            // later emission with a different SKU replaces it.
                            confirmButton.setOnClickListener(new ActionClickListener(dialog, skuDetails));
                            TextView packPriceCapsule = dialog.packPriceCapsule;
                            if (packPriceCapsule == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("packPriceCapsule");
                                throw null;
                            }
                            packPriceCapsule.setText(skuDetails.getPrice());
                            TextView premiumPriceCapsule = dialog.premiumPriceCapsule;
                            if (premiumPriceCapsule == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("premiumPriceCapsule");
                                throw null;
                            }
                            premiumPriceCapsule.setText(premiumSku.getPrice());
                            ImageButton confirmButton2 = dialog.confirmButton;
                            if (confirmButton2 != null) {
                                ViewAnimations.fadeIn(confirmButton2, 200L, null);
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("confirmButton");
                                throw null;
                            }
                        }
                    }
                    // Reached when either SKU is missing after loading, so the user is offered a
                    // retry.
                    ImageButton retryButton = dialog.retryButton;
                    if (retryButton != null) {
                        ViewAnimations.fadeIn(retryButton, 200L, null);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("retryButton");
                        throw null;
                    }
                }
                // Still loading: the spinner fades in, retry fades out, and the confirm button
                // becomes INVISIBLE at once, so it keeps its space and can fade back in later.
                ProgressBar loadingSkuIndicator = dialog.loadingSkuIndicator;
                if (loadingSkuIndicator == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("loadingSkuIndicator");
                    throw null;
                }
                ViewAnimations.fadeIn(loadingSkuIndicator, 200L, null);
                ImageButton retryButton = dialog.retryButton;
                if (retryButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("retryButton");
                    throw null;
                }
                ViewAnimations.fadeOut(retryButton, View.GONE, 200L, null);
                ImageButton confirmButton = dialog.confirmButton;
                if (confirmButton != null) {
                    confirmButton.setVisibility(View.INVISIBLE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("confirmButton");
                    throw null;
                }
            }
            // The friend picker shows the spinner while refreshing, hands the friend list and the
            // highlighted entry to its adapter, and opens a profile for a selected user. A null
            // friend list leaves the adapter as it was.
            case 12: {
                FriendPickerFragment fragment = (FriendPickerFragment) this.target;
                FriendsState state = (FriendsState) value;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(state, "state");
                ApiError error = state.error;
                if (error != null) {
                    error.show(fragment);
                }
                ProgressBar loadingIndicator = fragment.loadingIndicator;
                if (loadingIndicator == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
                    throw null;
                }
                loadingIndicator.setVisibility(state.refreshing ? View.VISIBLE : View.GONE);
                List<User> friends = state.friends;
                if (friends != null) {
                    RecyclerView recyclerView = fragment.recyclerView;
                    if (recyclerView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                        throw null;
                    }
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    // The adapter is taken from the RecyclerView and must be a
                    // FriendPickerAdapter. Any other adapter type means the list is not updated.
                    FriendPickerAdapter pickerAdapter = adapter instanceof FriendPickerAdapter ? (FriendPickerAdapter) adapter : null;
                    if (pickerAdapter != null) {
                        pickerAdapter.update(friends, state.highlighted);
                    }
                }
                // Uses the same navigation action as the search screen, and serialisation or
                // navigation failures are swallowed in the same way.
                User selectedUser = state.selectedUser;
                if (selectedUser != null) {
                    try {
                        String json = new JSON().gson.toJson(selectedUser);
                        fragment.navigate(new SearchFriendsToViewOtherProfileAction(json, null));
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
            // The challenge list redraws its list from the loading flag and the challenge list.
            // Then it acts on up to four one-off requests in the same emission: launch a
            // challenge, launch a quiz, open a challenge's logs, or offer a pack. Finally it opens
            // a selected user's profile.
            case 13: {
                ChallengeListFragment fragment = (ChallengeListFragment) this.target;
                QuizState state = (QuizState) value;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(state, "state");
                ApiError error = state.error;
                if (error != null) {
                    error.show(fragment);
                }
                List<? extends Challenge> challenges = state.challenges;
                // Loading wins over any challenges present, so a stale list stays in the adapter
                // under the spinner instead of being replaced.
                if (state.loading) {
                    ProgressBar loadingIndicator = fragment.loadingIndicator;
                    if (loadingIndicator == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
                        throw null;
                    }
                    loadingIndicator.setVisibility(View.VISIBLE);
                    ViewGroup noDataUi = fragment.noDataUi;
                    if (noDataUi == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("noDataUi");
                        throw null;
                    }
                    noDataUi.setVisibility(View.GONE);
                } else if (challenges != null) {
                    // A non-null list after loading fills the adapter and picks the empty or
                    // normal layout. A null list falls to the last branch, which shows retry.
                    ProgressBar loadingIndicator = fragment.loadingIndicator;
                    if (loadingIndicator == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
                        throw null;
                    }
                    loadingIndicator.setVisibility(View.GONE);
                    // The challenge and progress lists are replaced together, so a row index reads
                    // the same position in both. Example: an empty adapter given 4 challenges gets
                    // notifyItemRangeInserted(0, 4), while a filled one gets a full refresh.
                    ChallengeListAdapter adapter = fragment.adapter;
                    if (adapter != null) {
                        List<QuizProgressWithRelations> progresses = state.progresses;
                        Intrinsics.checkNotNullParameter(progresses, "progresses");
                        // The first fill inserts rows with an insert notification. Later fills
                        // replace the challenges and progresses and notify a full refresh.
                        if (adapter.challenges.isEmpty()) {
                            adapter.challenges.addAll(challenges);
                            adapter.progresses.addAll(progresses);
                            adapter.notifyItemRangeInserted(0, challenges.size());
                        } else {
                            adapter.challenges.clear();
                            adapter.challenges.addAll(challenges);
                            adapter.progresses.clear();
                            adapter.progresses.addAll(progresses);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // An empty list shows the no-data message without retry, because loading
                    // succeeded and simply returned nothing.
                    if (challenges.isEmpty()) {
                        ViewGroup noDataUi = fragment.noDataUi;
                        if (noDataUi == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("noDataUi");
                            throw null;
                        }
                        noDataUi.setVisibility(View.VISIBLE);
                        ImageButton retryButton = fragment.retryButton;
                        if (retryButton == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("retryButton");
                            throw null;
                        }
                        retryButton.setVisibility(View.GONE);
                        TextView noDataMessage = fragment.noDataMessage;
                        if (noDataMessage == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("noDataMessage");
                            throw null;
                        }
                        noDataMessage.setVisibility(View.VISIBLE);
                    } else {
                        ViewGroup noDataUi = fragment.noDataUi;
                        if (noDataUi == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("noDataUi");
                            throw null;
                        }
                        noDataUi.setVisibility(View.GONE);
                    }
                } else {
                    // No list after loading finished means loading failed, so retry is shown and
                    // the message hidden.
                    ProgressBar loadingIndicator = fragment.loadingIndicator;
                    if (loadingIndicator == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
                        throw null;
                    }
                    loadingIndicator.setVisibility(View.GONE);
                    ViewGroup noDataUi = fragment.noDataUi;
                    if (noDataUi == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("noDataUi");
                        throw null;
                    }
                    noDataUi.setVisibility(View.VISIBLE);
                    ImageButton retryButton = fragment.retryButton;
                    if (retryButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("retryButton");
                        throw null;
                    }
                    retryButton.setVisibility(View.VISIBLE);
                    TextView noDataMessage = fragment.noDataMessage;
                    if (noDataMessage == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("noDataMessage");
                        throw null;
                    }
                    noDataMessage.setVisibility(View.GONE);
                }
                // A pending challenge launch carries the quiz, the challenge and the answer logs
                // to submit. The quiz's category must already be loaded; otherwise an error is
                // shown and nothing is launched.
                Triple pendingChallengeLaunch = state.pendingChallengeLaunch;
                if (pendingChallengeLaunch != null) {
                    Quiz quiz = (Quiz) pendingChallengeLaunch.getFirst();
                    Challenge challenge = (Challenge) pendingChallengeLaunch.getSecond();
                    SubmitQuizAnswersRequest challengeLogs = (SubmitQuizAnswersRequest) pendingChallengeLaunch.getThird();
                    QuizSelectionViewModel viewModel = fragment.viewModel;
                    if (viewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    UUID categoryUuid = quiz.getDetails().getCategoryUuid();
                    Intrinsics.checkNotNullExpressionValue(categoryUuid, "quiz.quiz.categoryUuid");
                    QuizCategory category = viewModel.findCategoryByUuid(categoryUuid);
                    if (category == null) {
                        QuizSelectionViewModel viewModel2 = fragment.viewModel;
                        if (viewModel2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }
                        viewModel2.showError("Quizzes not loaded yet");
                    } else {
                        FragmentActivity hostActivity = fragment.getActivity();
                        ContentInsetProvider insetProvider = hostActivity instanceof ContentInsetProvider ? (ContentInsetProvider) hostActivity : null;
                        // The launch needs the host activity to supply the top inset. With any
                        // other host nothing happens, and unlike the quiz launch below no state is
                        // reset.
                        if (insetProvider != null) {
                            JSON json = new JSON();
                            ChallengeListToPreGameAction action = new ChallengeListToPreGameAction(null);
                            String quizAsJson = json.gson.toJson(quiz);
                            // The arguments are checked one at a time, and a null quiz JSON,
                            // category name or category image throws IllegalArgumentException
                            // before navigating. The challenge and log JSON are put in without
                            // such checks.
                            if (quizAsJson != null) {
                                action.arguments.put("quizAsJson", quizAsJson);
                                String categoryName = category.getName();
                                if (categoryName != null) {
                                    action.arguments.put("categoryName", categoryName);
                                    String categoryImage = category.getImageUrl();
                                    if (categoryImage != null) {
                                        action.arguments.put("categoryImage", categoryImage);
                                        int insetTop = insetProvider.getInsetTop();
                                        action.arguments.put("insetTop", Integer.valueOf(insetTop));
                                        String challengeJson = json.gson.toJson(challenge);
                                        action.arguments.put("challenge", challengeJson);
                                        String challengeLogsJson = json.gson.toJson(challengeLogs);
                                        action.arguments.put("challengeLogs", challengeLogsJson);
                                        fragment.navigate(action);
                                    } else {
                                        throw new IllegalArgumentException("Argument \"categoryImage\" is marked as non-null but was passed a null value.");
                                    }
                                } else {
                                    throw new IllegalArgumentException("Argument \"categoryName\" is marked as non-null but was passed a null value.");
                                }
                            } else {
                                throw new IllegalArgumentException("Argument \"quizAsJson\" is marked as non-null but was passed a null value.");
                            }
                        }
                    }
                }
                // A pending quiz launch builds an intent for the game screen from the quiz, the
                // category, the top inset and the payload. The game is then started from a
                // coroutine on the main dispatcher in the host's lifecycle scope.
                Pair pendingQuizLaunch = state.pendingQuizLaunch;
                if (pendingQuizLaunch != null) {
                    Quiz quiz = (Quiz) pendingQuizLaunch.getFirst();
                    QuizPayload payload = (QuizPayload) pendingQuizLaunch.getSecond();
                    Context context = fragment.getContext();
                    // With no attached context, the launch is skipped without error and the
                    // pending launch stays in the state.
                    if (context != null) {
                        String quizAsJson = new JSON().gson.toJson(quiz);
                        String payloadJson = new JSON().gson.toJson(payload);
                        QuizSelectionViewModel viewModel = fragment.viewModel;
                        if (viewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }
                        UUID categoryUuid = quiz.getDetails().getCategoryUuid();
                        Intrinsics.checkNotNullExpressionValue(categoryUuid, "quiz.quiz.categoryUuid");
                        QuizCategory category = viewModel.findCategoryByUuid(categoryUuid);
                        if (category == null) {
                            QuizSelectionViewModel viewModel2 = fragment.viewModel;
                            if (viewModel2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                throw null;
                            }
                            viewModel2.showError("Quizzes not loaded yet");
                        } else {
                            FragmentActivity hostActivity = fragment.getActivity();
                            ContentInsetProvider insetProvider = hostActivity instanceof ContentInsetProvider ? (ContentInsetProvider) hostActivity : null;
                            // With a host that does not supply insets, the launch is cancelled in
                            // the view model instead of silently ignored.
                            if (insetProvider == null) {
                                QuizSelectionViewModel viewModel2 = fragment.viewModel;
                                if (viewModel2 != null) {
                                    viewModel2.setLaunchStateNoLaunch();
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                    throw null;
                                }
                            } else {
                                // The category name and image are passed on as they are, possibly
                                // null, unlike the challenge route above, which rejects nulls.
                                Intent intent = GameActivity.createIntent(context, quizAsJson, category.getName(), category.getImageUrl(), insetProvider.getInsetTop(), payloadJson);
                                FragmentActivity launchingActivity = fragment.getActivity();
                                if (launchingActivity != null) {
                                    LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(launchingActivity);
                                    // The intent is started by LaunchGameCoroutine in the
                                    // activity's lifecycle scope, so it is cancelled if the
                                    // activity is destroyed first.
                                    BuildersKt.launch(lifecycleScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new LaunchGameCoroutine(fragment, intent, null));
                                }
                            }
                        }
                    }
                }
                // A challenge to open is not acted on here; its gameplay logs are requested, and a
                // later state carries what to launch.
                UUID challengeToOpen = state.challengeToOpen;
                if (challengeToOpen != null) {
                    QuizSelectionViewModel viewModel = fragment.viewModel;
                    if (viewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    viewModel.loadChallengeGameplayLogs(challengeToOpen);
                }
                // A challenge that needs a pack opens the buy-pack dialog with a message built
                // from the challenger's name and the quiz title, plus the pending key and the
                // challenge UUID.
                Pair challengeNeedsPack = state.challengeNeedsPack;
                if (challengeNeedsPack != null) {
                    Challenge challenge = (Challenge) challengeNeedsPack.getFirst();
                    UUID pendingChallengeKey = (UUID) challengeNeedsPack.getSecond();
                    Context context = fragment.getContext();
                    String message;
                    Resources resources;
                    // The message needs the context's resources. With no context it stays null and
                    // the dialog is not opened.
                    if (context != null && (resources = context.getResources()) != null) {
                        message = resources.getString(R.string.buy_pack_user_wants_challenge_you, challenge.getUser().getUsername(),
                                challenge.getQuizDetails().getTitle());
                    } else {
                        message = null;
                    }
                    if (message != null) {
                        String key = pendingChallengeKey.toString();
                        ChallengeListToBuyPackAction action = new ChallengeListToBuyPackAction(key, null);
                        String challengeUuid = challenge.getUuid().toString();
                        action.arguments.put("pendingChallengeUuid", challengeUuid);
                        action.arguments.put("pendingChallengeMessage", message);
                        fragment.navigate(action);
                    }
                }
                // Opens another user's profile through the challenge list's own navigation action,
                // swallowing any serialisation or navigation error.
                User selectedUser = state.selectedUser;
                if (selectedUser != null) {
                    try {
                        String json = new JSON().gson.toJson(selectedUser);
                        fragment.navigate(new ChallengeListToViewOtherProfileAction(json, null));
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
            // The friends list shows one of three layouts: a load failure with retry, an empty
            // result with a message, or the two sections of requests and friends. It also requests
            // a refresh after a friendship change and opens a profile for a selected user.
            case 14: {
                FriendsListFragment fragment = (FriendsListFragment) this.target;
                FriendsState state = (FriendsState) value;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(state, "state");
                ApiError error = state.error;
                if (error != null) {
                    error.show(fragment);
                }
                RecyclerView recyclerView = fragment.recyclerView;
                if (recyclerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                    throw null;
                }
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                FriendsAdapter friendsAdapter = adapter instanceof FriendsAdapter ? (FriendsAdapter) adapter : null;
                // Everything below depends on the attached adapter being a FriendsAdapter; with
                // any other adapter the state is ignored apart from the error.
                if (friendsAdapter != null) {
                    boolean loading = state.refreshing;
                    List<User> requests = state.requests;
                    List<User> friends = state.friends;
                    // Both lists null and not refreshing means nothing loaded, so retry is
                    // offered. While refreshing, null lists go on to the section update as empty
                    // lists.
                    if (requests == null && friends == null && !loading) {
                        ViewGroup noDataUi = fragment.noDataUi;
                        if (noDataUi == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("noDataUi");
                            throw null;
                        }
                        noDataUi.setVisibility(View.VISIBLE);
                        TextView noDataMessage = fragment.noDataMessage;
                        if (noDataMessage == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("noDataMessage");
                            throw null;
                        }
                        noDataMessage.setVisibility(View.GONE);
                        ImageButton retryButton = fragment.retryButton;
                        if (retryButton == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("retryButton");
                            throw null;
                        }
                        retryButton.setVisibility(View.VISIBLE);
                    } else if ((requests != null && requests.isEmpty()) && (friends != null && friends.isEmpty())) {
                        // Only when both lists are non-null and empty does the empty message show.
                        // One empty and one null goes to the section update.
                        ViewGroup noDataUi = fragment.noDataUi;
                        if (noDataUi == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("noDataUi");
                            throw null;
                        }
                        noDataUi.setVisibility(View.VISIBLE);
                        TextView noDataMessage = fragment.noDataMessage;
                        if (noDataMessage == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("noDataMessage");
                            throw null;
                        }
                        noDataMessage.setVisibility(View.VISIBLE);
                        ImageButton retryButton = fragment.retryButton;
                        if (retryButton == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("retryButton");
                            throw null;
                        }
                        retryButton.setVisibility(View.GONE);
                    } else {
                        List<User> shownRequests = state.requests;
                        if (shownRequests == null) {
                            shownRequests = new ArrayList<>();
                        }
                        // The request section is rewritten only when its size changes. Its rows
                        // are the header count plus one row per request. Example: if
                        // requestHeaderCount() returns 1 with 2 old requests, rows 0 to 2 are
                        // removed, and with 4 new requests, 5 rows are inserted from 0.
                        if (shownRequests.size() != friendsAdapter.friendRequests.size()) {
                            int oldRequestCount = friendsAdapter.friendRequests.size();
                            // The header count is read both before and after the list changes,
                            // because the header may appear or disappear as the list goes from
                            // empty to non-empty or back.
                            int removedCount = friendsAdapter.requestHeaderCount() + oldRequestCount;
                            friendsAdapter.notifyItemRangeRemoved(0, removedCount);
                            friendsAdapter.friendRequests.clear();
                            friendsAdapter.friendRequests.addAll(shownRequests);
                            int insertedCount = friendsAdapter.requestHeaderCount() + friendsAdapter.friendRequests.size();
                            friendsAdapter.notifyItemRangeInserted(0, insertedCount);
                        }
                        List<User> shownFriends = state.friends;
                        if (shownFriends == null) {
                            shownFriends = new ArrayList<>();
                        }
                        // The friend section starts right after the request section as it now
                        // stands. Example: 1 request header and 4 requests put the first friend
                        // row at 5. Its removed and inserted ranges each count the friend header
                        // plus the friend rows.
                        if (shownFriends.size() != friendsAdapter.friends.size()) {
                            int requestsHeader = friendsAdapter.requestHeaderCount();
                            int friendsStart = friendsAdapter.friendRequests.size() + requestsHeader;
                            int friendsHeader = friendsAdapter.friendHeaderCount();
                            int removedCount = friendsAdapter.friends.size() + friendsHeader;
                            friendsAdapter.notifyItemRangeRemoved(friendsStart, removedCount);
                            friendsAdapter.friends.clear();
                            friendsAdapter.friends.addAll(shownFriends);
                            // The friend header count is read again after the new friends are
                            // added, in case the header's presence depends on the list.
                            int newFriendsHeader = friendsAdapter.friendHeaderCount();
                            int insertedCount = shownFriends.size() + newFriendsHeader;
                            friendsAdapter.notifyItemRangeInserted(friendsStart, insertedCount);
                        }
                    }
                    ProgressBar loadingIndicator = fragment.loadingIndicator;
                    if (loadingIndicator == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
                        throw null;
                    }
                    boolean stillLoading = state.refreshing;
                    loadingIndicator.setVisibility(stillLoading ? View.VISIBLE : View.GONE);
                    // A changed friendship (the needsRefresh flag) asks for a refresh; the refresh's next
                    // state no longer carries the flag.
                    if (state.needsRefresh) {
                        FriendsViewModel viewModel = fragment.viewModel;
                        if (viewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }
                        viewModel.refreshFriendRequestsAndFriends();
                    }
                    // Opens the profile through this screen's own action. A serialisation or
                    // navigation failure is swallowed and the screen stays.
                    User selectedUser = state.selectedUser;
                    if (selectedUser != null) {
                        try {
                            String json = new JSON().gson.toJson(selectedUser);
                            fragment.navigate(new FriendsListToProfileAction(json, null));
                        } catch (Exception ignored) {
                        }
                    }
                }
                return;
            }
            // The leaderboard screen shows either the global board or the friends board, depending
            // on the fragment's isGlobal flag. It shows the active user's rank when the board has
            // one, and on selection it opens either the edit-profile screen or another user's
            // profile.
            case 15: {
                LeaderboardFragment fragment = (LeaderboardFragment) this.target;
                LeaderboardState state = (LeaderboardState) value;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The global board is always shown and bound with its fetchedAt time. The friends
                // board instead uses lastUpdated and may be replaced by the no-friends message.
                if (fragment.isGlobal) {
                    TextView noFriendsMessage = fragment.noFriendsMessage;
                    if (noFriendsMessage == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("noFriendsMessage");
                        throw null;
                    }
                    noFriendsMessage.setVisibility(View.GONE);
                    ViewGroup leaderboardListView = fragment.leaderboardListView;
                    if (leaderboardListView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("leaderboardListView");
                        throw null;
                    }
                    leaderboardListView.setVisibility(View.VISIBLE);
                    LeaderboardListView leaderboardListView2 = fragment.leaderboardListView;
                    if (leaderboardListView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("leaderboardListView");
                        throw null;
                    }
                    LeaderboardViewModel viewModel = fragment.viewModel;
                    if (viewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    leaderboardListView2.bind(viewModel, state.globalLeaderboard, state.fetchedAt, state.sendStatus);
                } else {
                    Leaderboard leaderboard = state.friendsLeaderboard;
                    List<LeaderboardEntry> entries;
                    // Exactly one entry in the friends board switches to the no-friends message. A
                    // null board or null leaders count as not one, so the list is shown and bound
                    // even with a null board.
                    boolean onlyOwnEntry = leaderboard != null && (entries = leaderboard.getLeaders()) != null && entries.size() == 1;
                    if (onlyOwnEntry) {
                        TextView noFriendsMessage = fragment.noFriendsMessage;
                        if (noFriendsMessage == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("noFriendsMessage");
                            throw null;
                        }
                        noFriendsMessage.setVisibility(View.VISIBLE);
                        ViewGroup leaderboardListView = fragment.leaderboardListView;
                        if (leaderboardListView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("leaderboardListView");
                            throw null;
                        }
                        // INVISIBLE rather than GONE keeps the list's space in the layout while
                        // the message is shown.
                        leaderboardListView.setVisibility(View.INVISIBLE);
                    } else {
                        TextView noFriendsMessage = fragment.noFriendsMessage;
                        if (noFriendsMessage == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("noFriendsMessage");
                            throw null;
                        }
                        noFriendsMessage.setVisibility(View.GONE);
                        ViewGroup leaderboardListView = fragment.leaderboardListView;
                        if (leaderboardListView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("leaderboardListView");
                            throw null;
                        }
                        leaderboardListView.setVisibility(View.VISIBLE);
                        LeaderboardListView leaderboardListView2 = fragment.leaderboardListView;
                        if (leaderboardListView2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("leaderboardListView");
                            throw null;
                        }
                        LeaderboardViewModel viewModel = fragment.viewModel;
                        if (viewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }
                        leaderboardListView2.bind(viewModel, leaderboard, state.lastUpdated, state.sendStatus);
                    }
                }
                Intrinsics.checkNotNullExpressionValue(state, "state");
                ApiError error = state.error;
                if (error != null) {
                    error.show(fragment);
                }
                // The rank row is made visible only when the board names an active user. Nothing
                // here hides it again, so it stays visible after such an entry has appeared once.
                if (fragment.isGlobal) {
                    Leaderboard leaderboard = state.globalLeaderboard;
                    if (leaderboard != null) {
                        LeaderboardEntry myEntry = leaderboard.getActiveUser();
                        if (myEntry != null) {
                            QuizRankingView myProfileRank = fragment.myProfileRank;
                            if (myProfileRank == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("myProfileRank");
                                throw null;
                            }
                            myProfileRank.setData(myEntry);
                            LinearLayout myProfileRank2 = fragment.myProfileRank;
                            if (myProfileRank2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("myProfileRank");
                                throw null;
                            }
                            myProfileRank2.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    Leaderboard leaderboard = state.friendsLeaderboard;
                    if (leaderboard != null) {
                        LeaderboardEntry myEntry = leaderboard.getActiveUser();
                        if (myEntry != null) {
                            QuizRankingView myProfileRank = fragment.myProfileRank;
                            if (myProfileRank == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("myProfileRank");
                                throw null;
                            }
                            myProfileRank.setData(myEntry);
                            LinearLayout myProfileRank2 = fragment.myProfileRank;
                            if (myProfileRank2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("myProfileRank");
                                throw null;
                            }
                            myProfileRank2.setVisibility(View.VISIBLE);
                        }
                    }
                }
                User selectedUser = state.selectedUser;
                if (selectedUser != null) {
                    LeaderboardViewModel viewModel = fragment.viewModel;
                    if (viewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    User currentUser = viewModel.session.getUser();
                    // The selected user is compared by UUID with the session's user. When there is
                    // no session user, the comparison is against null, so it opens the
                    // other-profile screen unless the selected UUID is also null.
                    if (Intrinsics.areEqual(selectedUser.getUuid(), currentUser == null ? null : currentUser.getUuid())) {
                        fragment.navigate(R.id.action_leaderboardFragment_to_editProfileFragment);
                    } else {
                        try {
                            String json = new JSON().gson.toJson(selectedUser);
                            fragment.navigate(new ActionLeaderboardFragmentToViewOtherProfileFragment(json, null));
                        } catch (Exception ignored) {
                        }
                    }
                }
                return;
            }
            // The performance screen clears its rows while loading and afterwards applies the
            // performance units, but only when the adapter is not busy. A null list after loading
            // leaves the rows as they were.
            case 16: {
                PerformanceFragment fragment = (PerformanceFragment) this.target;
                QuizState info = (QuizState) value;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(info, "info");
                if (info.loading) {
                    AnimatedListAdapter adapter = fragment.adapter;
                    if (adapter != null) {
                        adapter.clear();
                    }
                } else {
                    // Skipped updates during an adapter animation are not queued; the rows change
                    // only with the next emission that finds the adapter idle.
                    List performance = info.performanceUnits;
                    if (performance != null) {
                        AnimatedListAdapter adapter = fragment.adapter;
                        if (adapter != null && !adapter.isBusy()) {
                            adapter.setItems(performance);
                        }
                    }
                }
                ApiError error = info.error;
                if (error != null) {
                    error.show(fragment);
                }
                return;
            }
            // Kinds 17 and 19 and the default case are handled in separate methods that cast the
            // target themselves, so those methods must be reached only from here with the matching
            // kind.
            case 17:
                applyConfirmationState(value);
                return;
            // The restore screen redraws every profile row on each emission, then restores the
            // first account from the current restore response. If that is not possible, it falls
            // back to the last restore response.
            case 18: {
                RestoreAccountFragment fragment = (RestoreAccountFragment) this.target;
                PurchaseRestoreState restoreState = (PurchaseRestoreState) value;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(restoreState, "state");
                RecyclerView profileListView = fragment.profileListView;
                if (profileListView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("profileListView");
                    throw null;
                }
                RecyclerView.Adapter adapter = profileListView.getAdapter();
                UserListAdapter userListAdapter = adapter instanceof UserListAdapter ? (UserListAdapter) adapter : null;
                if (userListAdapter != null) {
                    int itemCount = userListAdapter.getItemCount();
                    // A change notice for every row, from 0 to the item count, redraws the rows
                    // without any insert or remove animation.
                    userListAdapter.notifyItemRangeChanged(0, itemCount);
                }
                // Restoring needs both a first user and a login token. The current response is
                // tried first, and the function returns as soon as one account is restored.
                RestorePurchaseResponse accountResponse = restoreState.restoreResponse;
                User user = null;
                if (accountResponse != null) {
                    List<User> users = accountResponse.getUsers();
                    Intrinsics.checkNotNullExpressionValue(users, "it");
                    // An empty user list is turned into null, so get(0) is never called on an
                    // empty list. A null user list fails the check just above with an exception.
                    if (users.isEmpty()) {
                        users = null;
                    }
                    User firstUser = users == null ? null : users.get(0);
                    LoginToken token = accountResponse.getLoginToken();
                    if (firstUser != null && token != null) {
                        fragment.restoreAccount(firstUser, token);
                        return;
                    }
                }
                // The earlier response is used only when the current one is missing or lacks a
                // user or token. The same first-user and token rule applies.
                RestorePurchaseResponse purchaseResponse = restoreState.lastRestoreResponse;
                if (purchaseResponse != null) {
                    List<User> users = purchaseResponse.getUsers();
                    Intrinsics.checkNotNullExpressionValue(users, "it");
                    if (users.isEmpty()) {
                        users = null;
                    }
                    if (users != null) {
                        user = users.get(0);
                    }
                    LoginToken token = purchaseResponse.getLoginToken();
                    if (user != null && token != null) {
                        fragment.restoreAccount(user, token);
                        return;
                    }
                    return;
                }
                return;
            }
            // Kind 19 hands over to the search method, which has its own four-way layout choice.
            case 19:
                applySearchState(value);
                return;
            // Kind 20 and any kind without a case land here and are treated as username state, so
            // a mismatched kind fails with a ClassCastException on the target.
            default:
                applyUsernameState(value);
                return;
        }
    }

    /**
     * Kind 1 returns whatever the event store task produces. Any other kind, in practice kind 2,
     * reschedules delivery for each active context and returns null.
     */
    @Override
    public Object call() {
        switch (this.kind) {
            case 1:
                return ((EventStoreTask) this.target).runTask();
            default: {
                StartupScheduler startupScheduler = (StartupScheduler) this.target;
                // Each context returned by the store is scheduled again, one call per context, and
                // 1 is passed as the second argument every time. An empty result schedules
                // nothing.
                for (DeliveryContext deliveryContext : startupScheduler.eventStore.loadActiveContexts()) {
                    startupScheduler.scheduler.schedule(deliveryContext, 1);
                }
                return null;
            }
        }
    }

    /**
     * Used for kind 6 once the deferred native component is ready. It logs at debug level when
     * that level is enabled, then stores the component in the holder's reference.
     */
    @Override
    public void onNativeComponentReady(ValueProvider crashlyticsNativeComponentDeferred) {
        NativeComponentHolder holder = (NativeComponentHolder) this.target;
        // Dereferences the holder first, so a null target fails before anything is logged or
        // stored.
        holder.getClass();
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        // The value is read from the provider and cast to NativeComponent before being stored, so
        // a provider holding some other type throws a ClassCastException here.
        holder.componentRef.set((NativeComponent) crashlyticsNativeComponentDeferred.get());
    }

    /**
     * Kind 7 handles the result of sending a report: on success it deletes that session's report
     * files and returns true, and on failure it logs a warning and returns false. Any other kind
     * counts down the latch and returns null.
     */
    @Override
    public Object handleResult(PendingTask task) {
        switch (this.kind) {
            case 7: {
                ReportUploader uploader = (ReportUploader) this.target;
                uploader.getClass();
                // Only a successful task is read for its value; reading the result of a failed
                // task is avoided by checking success first.
                boolean success = task.isSuccess();
                boolean enqueued = false;
                if (success) {
                    SentReport reportSendResult = (SentReport) task.getResultValue();
                    String message = new StringBuilder("Crashlytics report successfully enqueued to DataTransport: ")
                            .append(reportSendResult.getSessionId()).toString();
                    if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                        Log.d("FirebaseCrashlytics", message, null);
                    }
                    ReportFileStore reportStore = uploader.reportStore;
                    String sessionId = reportSendResult.getSessionId();
                    SessionFileFilter sessionFilter = new SessionFileFilter(sessionId);
                    // Files for the session are gathered from the regular, priority and native
                    // report folders, matched by the session id filter, and combined into one list
                    // before deletion.
                    for (File file : ReportFileStore.combine(
                            ReportFileStore.listMatching(reportStore.reportsDir, sessionFilter),
                            ReportFileStore.listMatching(reportStore.priorityReportsDir, sessionFilter),
                            ReportFileStore.listMatching(reportStore.nativeReportsDir, sessionFilter))) {
                        // The boolean returned by delete is ignored, so a file that cannot be
                        // removed stays on disk and the result is still true.
                        file.delete();
                    }
                    enqueued = true;
                } else {
                    Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport",
                            task.getFailure());
                }
                // The boolean is boxed as the continuation's result, true only when the report was
                // handed off and its files deleted.
                return enqueued;
            }
            // The latch is counted down for successes and failures alike, so a waiting thread is
            // always released once per call.
            default:
                ((CountDownLatch) this.target).countDown();
                return null;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic casts are erased at run time, so this cast checks nothing and the original
        // throwable is thrown unchanged. At the call site the type variable is inferred as an
        // unchecked exception, so no throws clause is needed.
        throw (T) thrown;
    }
}
