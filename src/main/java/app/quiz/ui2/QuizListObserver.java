/*
 * Turns LiveData updates for the quiz list screen into view changes, navigation and follow-up
 * loads on the QuizListFragment it was built with. The classId picks the branch of onChanged, and
 * the emitted value is cast to QuizState, QuizLaunchState, ShopState or AchievementsState to
 * match. Every branch reads and writes the same fragment state, such as bubbleLayout, the view
 * models, transitioning, stopped and pendingNewAchievements, so those late-initialised fields must
 * be set before the first update arrives or an UninitializedPropertyAccessException is thrown.
 * Within this class, the achievements observer (classId 3) is registered by the shop branch, after
 * a shop update finds the fragment stopped and a current user with a uuid.
 */
package app.quiz.ui2;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mitenia.triviaquiz.MainActivity;
import com.mitenia.triviaquiz.fragments.QuizListFragment;
import com.mitenia.triviaquiz.traits.LocalStorage;
import com.mitenia.triviaquiz.traits.LocalStorage.LocalStorageHelper;
import com.mitenia.triviaquiz.widgets.ProfileImageThumbView;
import com.mitenia.triviaquiz.widgets.QuizCategoryBubbleLayout;
import com.mitenia.triviaquiz_ao.R;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelKt;
import androidx.navigation.fragment.NavHostFragment;

import app.listeners.NewAchievementDirections;
import bubbles.QuizCategoryBubbleView;
import bubbles.QuizSubcategoryBubbleView;
import app.quiz.cache.NavBarController;
import app.quiz.cache.ObjectCache;
import app.trivia.data.UserRepository;
import consent.SoundEffectPlayer;
import consent.ApiError;
import consent.PremiumHost;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import runnables.ShowCategoriesRunnable;
import app.state.AchievementsState;
import app.state.QuizLaunchState;
import app.state.QuizState;
import app.state.ShopState;
import transitions.ShowQuizzesRunnable;
import transitions.ShowTopicsRunnable;
import app.quiz.ui.ViewModelExtensionsKt;
import app.quiz.ui.ViewAnimations;
import viewmodels.AchievementsViewModel;
import viewmodels.ClearNewAchievements;
import viewmodels.FetchCurrentPromoKt;
import viewmodels.FriendsViewModel;
import viewmodels.QuizSelectionViewModel;
import viewmodels.SetLaunchState;
import viewmodels.SetOpenShop;
import viewmodels.ShopViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.openapitools.client.JSON;
import org.openapitools.client.model.Achievement;
import org.openapitools.client.model.IAP;
import org.openapitools.client.model.Item;
import org.openapitools.client.model.LoginToken;
import org.openapitools.client.model.Promotion;
import org.openapitools.client.model.Quiz;
import org.openapitools.client.model.QuizCategory;
import org.openapitools.client.model.QuizSubcategory;
import org.openapitools.client.model.User;
import org.openapitools.client.model.UserInventoryItem;
import org.openapitools.client.model.UserInventoryResponse;

/**
 * Observer shared by the quiz list screen; {@code classId} selects which state it handles:
 * 0 quiz data, 1 quiz launch, 2 shop, anything else achievements.
 */
public final class QuizListObserver implements Observer {
    /**
     * Set once by the constructor. 0, 1 and 2 select the quiz, launch and shop branches; any other
     * value, such as the 3 used by the shop branch, selects the achievements branch.
     */
    public final int classId;
    /**
     * The screen each branch updates. All view and view model lookups go through its fields, and
     * it is also the lifecycle owner for the coroutines, LiveData observation and navigation
     * started here.
     */
    public final QuizListFragment fragment;

    /**
     * Dispatches on classId; each branch casts value to its own state type, so an observer must only
     * be attached to the LiveData matching its classId. A wrong pairing fails with a
     * ClassCastException.
     */
    @Override
    public final void onChanged(Object value) {
        int classId = this.classId;
        // One boxed zero is shared as the fallback quantity for inventory items whose qty is null
        // and as the value that resets both nav bar badges.
        Integer zero = 0;
        if (classId == 0) {
            QuizListFragment fragment = this.fragment;
            QuizState quizState = (QuizState) value;
            // Throws at once if the observer was constructed with a null fragment, before any
            // field is read.
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            // A null value from the LiveData throws here rather than partway through a branch.
            Intrinsics.checkNotNullExpressionValue(quizState, "info");
            // A finished state empties the bubble layout and asks the view model to reload quiz
            // data. Emptying the layout first also makes the childCount == 0 checks below true, so
            // whichever layout branch matches rebuilds its bubbles from scratch.
            if (quizState.finished) {
                FrameLayout bubbleLayout = fragment.bubbleLayout;
                if (bubbleLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bubbleLayout");
                    throw null;
                }
                bubbleLayout.removeAllViews();
                QuizSelectionViewModel viewModel = fragment.viewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                viewModel.loadQuizData();
            }
            // The profile picture is re-applied on every quiz update, whatever else the state
            // holds.
            ProfileImageThumbView profileImage = fragment.profileImage;
            if (profileImage == null) {
                Intrinsics.throwUninitializedPropertyAccessException("profileImage");
                throw null;
            }
            // Read from the static ObjectCache rather than from the state; with no cached user the
            // picture URL is set to null.
            User currentUser = ObjectCache.currentUser;
            profileImage.setPictureUrl(currentUser == null ? null : currentUser.getProfilePictureUrl());
            // On an error, the fragment shows it and drops any pending launcher and the
            // transitioning flag, so a failed load does not leave the list stuck mid-transition.
            // The layout branches below still run for the same state.
            ApiError error = quizState.error;
            if (error != null) {
                error.show(fragment);
                fragment.pendingLauncher = null;
                fragment.transitioning = false;
            }
            // Refreshes the shop once quiz data is present: on the list's first show, then only
            // after the fragment has been stopped.
            if (!quizState.categories.isEmpty() && !quizState.quizDetails.isEmpty() && (fragment.stopped || !fragment.getHasLoaded())) {
                // hasLoaded is set before the refresh, so later updates skip this block until
                // stopped is set. In this class stopped is cleared only by the shop branch, so
                // each quiz update with data repeats the refresh until a shop update clears it.
                fragment.setHasLoaded(true);
                fragment.refreshShopState();
            }
            // The three layout branches are tried in order: top-level categories (no choice), then
            // a category's topics (category but no subcategory), then a subcategory's quizzes.
            // Loading and the retry button are the fallbacks when none of them has data.
            if (quizState.chosenCategoryId == null && !quizState.categories.isEmpty()) {
                // Top level: show the category bubbles
                fragment.backCallback.setEnabled(false);
                // Back handling was just disabled because nothing lies above the category level;
                // the topic and quiz branches enable it again.
                ImageButton retryLoadingButton = fragment.retryLoadingButton;
                if (retryLoadingButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("retryLoadingButton");
                    throw null;
                }
                // The retry button is hidden whenever data is shown or loading.
                retryLoadingButton.setVisibility(View.GONE);
                // The spinner fades out over 200 ms with View.GONE as its end visibility.
                ProgressBar loadingQuizzesIndicator = fragment.loadingQuizzesIndicator;
                if (loadingQuizzesIndicator == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("loadingQuizzesIndicator");
                    throw null;
                }
                ViewAnimations.fadeOut(loadingQuizzesIndicator, View.GONE, 200L, null);
                FrameLayout bubbleLayout = fragment.bubbleLayout;
                if (bubbleLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bubbleLayout");
                    throw null;
                }
                // Bubbles are built only into an empty layout. A repeated update at the same level
                // therefore leaves the existing bubbles, animations and sounds alone; a rebuild
                // needs the layout emptied first, as the finished block above does.
                if (bubbleLayout.getChildCount() == 0) {
                    ShopViewModel shopViewModel = fragment.shopViewModel;
                    if (shopViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("shopViewModel");
                        throw null;
                    }
                    Iterable<QuizCategory> categories = quizState.categories;
                    Intrinsics.checkNotNullParameter(categories, "fromCategories");
                    // Collects the SKUs of every category's IAPs into one flat list. Categories
                    // whose getIaps() is null are skipped. For example, categories with IAP lists
                    // [a, b], null and [c] give [a, b, c].
                    ArrayList skus = new ArrayList<>();
                    for (QuizCategory category : categories) {
                        List<IAP> iaps = category.getIaps();
                        ArrayList categorySkus;
                        if (iaps == null) {
                            categorySkus = null;
                        } else {
                            // Because iaps is a List, collectionSizeOrDefault returns its size for
                            // the initial capacity; the 10 would apply only to an Iterable without
                            // a known size.
                            categorySkus = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iaps, 10));
                            for (IAP iap : iaps) {
                                categorySkus.add(iap.getSku());
                            }
                        }
                        if (categorySkus == null) {
                            continue;
                        }
                        skus.addAll(categorySkus);
                    }
                    // The extra SKUs are replaced each time the top-level bubbles are rebuilt,
                    // before the categories are posted for display.
                    shopViewModel.setExtraSkus(skus);
                    View gradientPartTop = fragment.gradientPartTop;
                    if (gradientPartTop == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("gradientPartTop");
                        throw null;
                    }
                    // At the top level both gradient parts slide back to translation 0 over 350
                    // ms, undoing the upward offsets set by the topic and quiz branches.
                    ViewAnimations.slideTo(gradientPartTop, 0.0f, 350L);
                    View gradientPartBottom = fragment.gradientPartBottom;
                    if (gradientPartBottom == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("gradientPartBottom");
                        throw null;
                    }
                    ViewAnimations.slideTo(gradientPartBottom, 0.0f, 350L);
                    QuizCategoryBubbleLayout bubbleLayout2 = fragment.bubbleLayout;
                    if (bubbleLayout2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bubbleLayout");
                        throw null;
                    }
                    // The bubble layout fades in over the same 350 ms as the gradient slide.
                    ViewAnimations.fadeIn(bubbleLayout2, 350L, null);
                    QuizCategoryBubbleLayout bubbleLayout3 = fragment.bubbleLayout;
                    if (bubbleLayout3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bubbleLayout");
                        throw null;
                    }
                    // The guide margins follow the layout's extra padding for category bubbles;
                    // each of the three layout branches makes this call before posting its
                    // runnable.
                    fragment.setBubbleLayoutGuideMargins(bubbleLayout3.getCategoryBubbleExtraPadding());
                    FrameLayout bubbleLayout4 = fragment.bubbleLayout;
                    if (bubbleLayout4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bubbleLayout");
                        throw null;
                    }
                    // View.post runs the runnable from the main thread's message queue after this
                    // onChanged returns, so the bubbles are built after the margin and animation
                    // calls above. The runnable captures this quizState, not any later one.
                    bubbleLayout4.post(new ShowCategoriesRunnable(fragment, quizState));
                    // The first time categories appear, the intro sound plays and categoriesShown
                    // is set. Every later rebuild, such as going back up from a category, plays
                    // the return sound instead.
                    if (fragment.categoriesShown) {
                        FragmentActivity activity = fragment.getActivity();
                        SoundEffectPlayer soundEffectPlayer;
                        // Sound is optional. If the hosting activity does not implement
                        // SoundEffectPlayer, no sound plays and the rest of the step goes ahead.
                        if (activity instanceof SoundEffectPlayer) {
                            soundEffectPlayer = (SoundEffectPlayer) activity;
                        } else {
                            soundEffectPlayer = null;
                        }
                        if (soundEffectPlayer != null) {
                            QuizSelectionViewModel viewModel = fragment.viewModel;
                            if (viewModel == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                throw null;
                            }
                            // The view model's sound setting is passed to play instead of being
                            // checked here; the trailing 0 is passed unchanged.
                            soundEffectPlayer.play(viewModel.isSoundEnabled(), R.raw.return_to_category, 0);
                        }
                    } else {
                        FragmentActivity activity = fragment.getActivity();
                        SoundEffectPlayer soundEffectPlayer;
                        if (activity instanceof SoundEffectPlayer) {
                            soundEffectPlayer = (SoundEffectPlayer) activity;
                        } else {
                            soundEffectPlayer = null;
                        }
                        if (soundEffectPlayer != null) {
                            QuizSelectionViewModel viewModel = fragment.viewModel;
                            if (viewModel == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                throw null;
                            }
                            soundEffectPlayer.play(viewModel.isSoundEnabled(), R.raw.category_buttons_animation_in, 0);
                        }
                        // Set only on the first-show path, so the intro sound plays once per
                        // fragment instance unless categoriesShown is reset elsewhere.
                        fragment.categoriesShown = true;
                    }
                }
            } else if (quizState.chosenCategoryId != null && quizState.chosenSubcategoryId == null && !quizState.quizDetails.isEmpty()) {
                // A category is selected: show its topics
                fragment.backCallback.setEnabled(true);
                ImageButton retryLoadingButton = fragment.retryLoadingButton;
                if (retryLoadingButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("retryLoadingButton");
                    throw null;
                }
                retryLoadingButton.setVisibility(View.GONE);
                // The chosen category comes from the view model, not from the state. If it is
                // null, nothing is built even though this branch was entered, and the retry button
                // still stays hidden.
                QuizSelectionViewModel viewModel = fragment.viewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                QuizCategory category = viewModel.getChosenCategory();
                FrameLayout bubbleLayout = fragment.bubbleLayout;
                if (bubbleLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bubbleLayout");
                    throw null;
                }
                if (bubbleLayout.getChildCount() == 0 && category != null) {
                    View gradientPartBottom = fragment.gradientPartBottom;
                    if (gradientPartBottom == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("gradientPartBottom");
                        throw null;
                    }
                    // Topics move the gradient up by 60% of the bottom part's height. A 200 px
                    // bottom part gives an offset of 120, so both parts slide to -120. Before the
                    // first layout pass getHeight() returns 0, and the parts then stay at 0.
                    float offset = gradientPartBottom.getHeight() * 0.6F;
                    View gradientPartTop = fragment.gradientPartTop;
                    if (gradientPartTop == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("gradientPartTop");
                        throw null;
                    }
                    float translation = -offset;
                    ViewAnimations.slideTo(gradientPartTop, translation, 350L);
                    View gradientPartBottom2 = fragment.gradientPartBottom;
                    if (gradientPartBottom2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("gradientPartBottom");
                        throw null;
                    }
                    ViewAnimations.slideTo(gradientPartBottom2, translation, 350L);
                    QuizCategoryBubbleLayout bubbleLayout2 = fragment.bubbleLayout;
                    if (bubbleLayout2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bubbleLayout");
                        throw null;
                    }
                    ViewAnimations.fadeIn(bubbleLayout2, 350L, null);
                    QuizCategoryBubbleLayout bubbleLayout3 = fragment.bubbleLayout;
                    if (bubbleLayout3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bubbleLayout");
                        throw null;
                    }
                    fragment.setBubbleLayoutGuideMargins(bubbleLayout3.getCategoryBubbleExtraPadding());
                    FrameLayout bubbleLayout4 = fragment.bubbleLayout;
                    if (bubbleLayout4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bubbleLayout");
                        throw null;
                    }
                    // Unlike the other two runnables, which get the whole quizState,
                    // ShowTopicsRunnable gets the category object looked up above.
                    bubbleLayout4.post(new ShowTopicsRunnable(fragment, category));
                    FragmentActivity activity = fragment.getActivity();
                    SoundEffectPlayer soundEffectPlayer;
                    if (activity instanceof SoundEffectPlayer) {
                        soundEffectPlayer = (SoundEffectPlayer) activity;
                    } else {
                        soundEffectPlayer = null;
                    }
                    if (soundEffectPlayer != null) {
                        QuizSelectionViewModel viewModel2 = fragment.viewModel;
                        if (viewModel2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }
                        // Topics use the topic-in sound; the quiz branch plays the same resource.
                        soundEffectPlayer.play(viewModel2.isSoundEnabled(), R.raw.topic_buttons_animation_in, 0);
                    }
                }
            } else if (quizState.chosenSubcategoryId != null && !quizState.quizDetails.isEmpty()) {
                // A subcategory is selected: show its quizzes
                fragment.backCallback.setEnabled(true);
                // chosenCategoryId is not checked here. Any subcategory id with quiz details lands
                // in this branch, because the topic branch requires a null subcategory id.
                ImageButton retryLoadingButton = fragment.retryLoadingButton;
                if (retryLoadingButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("retryLoadingButton");
                    throw null;
                }
                retryLoadingButton.setVisibility(View.GONE);
                FrameLayout bubbleLayout = fragment.bubbleLayout;
                if (bubbleLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bubbleLayout");
                    throw null;
                }
                if (bubbleLayout.getChildCount() == 0) {
                    View gradientPartBottom = fragment.gradientPartBottom;
                    if (gradientPartBottom == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("gradientPartBottom");
                        throw null;
                    }
                    // Quizzes move the gradient up by the bottom part's full height. A 200 px part
                    // gives -200, further than the -120 used for topics.
                    float offset = gradientPartBottom.getHeight();
                    View gradientPartTop = fragment.gradientPartTop;
                    if (gradientPartTop == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("gradientPartTop");
                        throw null;
                    }
                    float translation = -offset;
                    ViewAnimations.slideTo(gradientPartTop, translation, 350L);
                    View gradientPartBottom2 = fragment.gradientPartBottom;
                    if (gradientPartBottom2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("gradientPartBottom");
                        throw null;
                    }
                    ViewAnimations.slideTo(gradientPartBottom2, translation, 350L);
                    QuizCategoryBubbleLayout bubbleLayout2 = fragment.bubbleLayout;
                    if (bubbleLayout2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bubbleLayout");
                        throw null;
                    }
                    ViewAnimations.fadeIn(bubbleLayout2, 350L, null);
                    QuizCategoryBubbleLayout bubbleLayout3 = fragment.bubbleLayout;
                    if (bubbleLayout3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bubbleLayout");
                        throw null;
                    }
                    fragment.setBubbleLayoutGuideMargins(bubbleLayout3.getCategoryBubbleExtraPadding());
                    FrameLayout bubbleLayout4 = fragment.bubbleLayout;
                    if (bubbleLayout4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bubbleLayout");
                        throw null;
                    }
                    // The quiz runnable receives the whole state and runs after this onChanged
                    // returns, like the category runnable.
                    bubbleLayout4.post(new ShowQuizzesRunnable(fragment, quizState));
                    FragmentActivity activity = fragment.getActivity();
                    SoundEffectPlayer soundEffectPlayer;
                    if (activity instanceof SoundEffectPlayer) {
                        soundEffectPlayer = (SoundEffectPlayer) activity;
                    } else {
                        soundEffectPlayer = null;
                    }
                    if (soundEffectPlayer != null) {
                        QuizSelectionViewModel viewModel = fragment.viewModel;
                        if (viewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }
                        soundEffectPlayer.play(viewModel.isSoundEnabled(), R.raw.topic_buttons_animation_in, 0);
                    }
                }
            } else if (quizState.loading) {
                // Reached only when no level has data to show. The retry button stays hidden while
                // the spinner fades in over 200 ms.
                ImageButton retryLoadingButton = fragment.retryLoadingButton;
                if (retryLoadingButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("retryLoadingButton");
                    throw null;
                }
                retryLoadingButton.setVisibility(View.GONE);
                ProgressBar loadingQuizzesIndicator = fragment.loadingQuizzesIndicator;
                if (loadingQuizzesIndicator == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("loadingQuizzesIndicator");
                    throw null;
                }
                ViewAnimations.fadeIn(loadingQuizzesIndicator, 200L, null);
            } else {
                // The final fallback: no level has data and the state is not loading.
                ImageButton retryLoadingButton = fragment.retryLoadingButton;
                if (retryLoadingButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("retryLoadingButton");
                    throw null;
                }
                // With no data, no loading and no error handled above, the user
                // is offered a retry.
                retryLoadingButton.setVisibility(View.VISIBLE);
                ProgressBar loadingQuizzesIndicator = fragment.loadingQuizzesIndicator;
                if (loadingQuizzesIndicator == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("loadingQuizzesIndicator");
                    throw null;
                }
                // Hides the spinner through the faded visibility helper with View.GONE as the
                // target.
                ViewAnimations.setVisibilityFaded(loadingQuizzesIndicator, View.GONE);
                ProgressBar loadingQuizzesIndicator2 = fragment.loadingQuizzesIndicator;
                if (loadingQuizzesIndicator2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("loadingQuizzesIndicator");
                    throw null;
                }
                // Alpha is zeroed directly as well, so the spinner is fully transparent however
                // the faded visibility change proceeds.
                loadingQuizzesIndicator2.setAlpha(0.0F);
            }
            // Refresh the new-quiz badge of the bubble belonging to the updated category
            UUID updatedCategoryUuid = quizState.updatedCategoryUuid;
            // Runs after whichever layout branch was taken. The category is looked up through the
            // view model, and a uuid that matches no category changes nothing.
            if (updatedCategoryUuid != null) {
                QuizSelectionViewModel viewModel = fragment.viewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                QuizCategory category = viewModel.findCategoryByUuid(updatedCategoryUuid);
                if (category != null) {
                    QuizCategoryBubbleLayout bubbleLayout = fragment.bubbleLayout;
                    if (bubbleLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bubbleLayout");
                        throw null;
                    }
                    // The layout's mode decides which bubbles get a badge. Mode 2 matches category
                    // bubbles against the category's uuid, mode 3 matches subcategory bubbles
                    // against each subcategory's uuid, and any other mode changes no badge.
                    int mode = bubbleLayout.mode;
                    if (mode == 2) {
                        Number newQuizCount = category.getNewQuizCount();
                        // A null new-quiz count leaves all badges as they are. A count of 0 still
                        // makes the badge visible, with the text 0.
                        if (newQuizCount != null) {
                            int count = newQuizCount.intValue();
                            int childCount = bubbleLayout.getChildCount();
                            for (int index = 0; index < childCount; index++) {
                                View child = bubbleLayout.getChildAt(index);
                                QuizCategoryBubbleView bubble;
                                if (child instanceof QuizCategoryBubbleView) {
                                    bubble = (QuizCategoryBubbleView) child;
                                } else {
                                    bubble = null;
                                }
                                if (bubble != null) {
                                    UUID uuid = category.getUuid();
                                    Intrinsics.checkNotNullExpressionValue(uuid, "forItem.uuid");
                                    if (Intrinsics.areEqual(bubble.uuid, uuid)) {
                                        bubble.newQuizzesBadge.setVisibility(View.VISIBLE);
                                        TextView countView = bubble.newQuizzesCount;
                                        // With %,d and the default locale the count is grouped, so
                                        // 1234 shows as 1,234 in an English locale.
                                        String text = String.format(Locale.getDefault(), "%,d",
                                                Arrays.copyOf(new Object[]{Integer.valueOf(count)}, 1));
                                        Intrinsics.checkNotNullExpressionValue(text, "java.lang.String.format(locale, format, *args)");
                                        countView.setText(text);
                                        // Returns from onChanged after the first matching category
                                        // bubble. Nothing else in the quiz branch follows this
                                        // loop, so no later step is skipped.
                                        return;
                                    }
                                }
                            }
                        }
                    } else if (mode == 3) {
                        // A category with a null subcategory list changes no badge in this mode.
                        Iterable<QuizSubcategory> subcategories = category.getSubcategories();
                        if (subcategories != null) {
                            int childCount = bubbleLayout.getChildCount();
                            for (int index = 0; index < childCount; index++) {
                                View child = bubbleLayout.getChildAt(index);
                                QuizSubcategoryBubbleView bubble;
                                if (child instanceof QuizSubcategoryBubbleView) {
                                    bubble = (QuizSubcategoryBubbleView) child;
                                } else {
                                    bubble = null;
                                }
                                if (bubble != null) {
                                    // Every subcategory bubble is compared with every subcategory.
                                    // With 4 bubbles and 5 subcategories that makes 20
                                    // comparisons, and a bubble whose uuid matches gets that
                                    // subcategory's count. Unlike mode 2, the loops continue after
                                    // a match.
                                    for (QuizSubcategory subcategory : subcategories) {
                                        Integer newQuizCount = subcategory.getNewQuizCount();
                                        if (newQuizCount != null) {
                                            UUID uuid = subcategory.getUuid();
                                            Intrinsics.checkNotNullExpressionValue(uuid, "subcategory.uuid");
                                            int count = newQuizCount;
                                            // Subcategories with a null count are skipped before
                                            // the uuid comparison, so their bubbles keep whatever
                                            // badge they already had.
                                            if (!Intrinsics.areEqual(bubble.uuid, uuid)) {
                                                continue;
                                            }
                                            bubble.newQuizzesBadge.setVisibility(View.VISIBLE);
                                            TextView countView = bubble.newQuizzesCount;
                                            String text = String.format(Locale.getDefault(), "%,d",
                                                    Arrays.copyOf(new Object[]{Integer.valueOf(count)}, 1));
                                            Intrinsics.checkNotNullExpressionValue(text, "java.lang.String.format(locale, format, *args)");
                                            countView.setText(text);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (classId == 1) {
            QuizListFragment fragment = this.fragment;
            QuizLaunchState launchState = (QuizLaunchState) value;
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            Intrinsics.checkNotNullExpressionValue(launchState, "state");
            QuizLaunchState.LaunchState preparing = QuizLaunchState.LaunchState.PREPARING;
            QuizLaunchState.LaunchState launching = QuizLaunchState.LaunchState.LAUNCHING;
            // busy is true only for PREPARING and LAUNCHING. While busy, the scroll touch listener
            // consumes touches and transitioning is set; any other state clears both before the
            // status-specific step below.
            boolean busy = EnumSet.of(preparing, launching).contains(launchState.launchState);
            fragment.scrollTouchListener.setConsumesTouch(busy);
            fragment.transitioning = busy;
            Quiz quiz = launchState.quiz;
            QuizLaunchState.LaunchState status = launchState.launchState;
            // Returning from a launch hides the spinner, releases touches, updates the launch
            // state for the returned quiz and posts a scroll step onto the bubble layout.
            if (status == QuizLaunchState.LaunchState.RETURNING_FROM_LAUNCH) {
                ProgressBar loadingQuizzesIndicator = fragment.loadingQuizzesIndicator;
                if (loadingQuizzesIndicator == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("loadingQuizzesIndicator");
                    throw null;
                }
                ViewAnimations.fadeOut(loadingQuizzesIndicator, View.GONE, 200L, null);
                fragment.scrollTouchListener.setConsumesTouch(false);
                if (quiz != null) {
                    LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(fragment);
                    // The coroutine runs on the main dispatcher in the fragment's lifecycle scope,
                    // so it is cancelled when the fragment's lifecycle is destroyed. It starts
                    // only when the state carries a quiz.
                    BuildersKt.launch(lifecycleScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) -> LaunchStateUpdateCoroutineKt.updateLaunchState(fragment, quiz, continuation));
                }
                FrameLayout bubbleLayout = fragment.bubbleLayout;
                if (bubbleLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bubbleLayout");
                    throw null;
                }
                // QuizListScrollRunnable is posted with the argument 0, so it runs after this
                // onChanged returns.
                bubbleLayout.post(new QuizListScrollRunnable(fragment, 0));
            } else if (status == preparing) {
                ProgressBar loadingQuizzesIndicator = fragment.loadingQuizzesIndicator;
                if (loadingQuizzesIndicator == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("loadingQuizzesIndicator");
                    throw null;
                }
                ViewAnimations.fadeIn(loadingQuizzesIndicator, 200L, null);
            } else if (status == launching && quiz != null) {
                QuizSelectionViewModel viewModel = fragment.viewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                QuizCategory category = viewModel.getChosenCategory();
                if (category != null) {
                    ProgressBar loadingQuizzesIndicator = fragment.loadingQuizzesIndicator;
                    if (loadingQuizzesIndicator == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingQuizzesIndicator");
                        throw null;
                    }
                    ViewAnimations.fadeOut(loadingQuizzesIndicator, View.GONE, 200L, null);
                    QuizSelectionViewModel viewModel2 = fragment.viewModel;
                    if (viewModel2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    QuizLaunchState.LaunchState launched = QuizLaunchState.LaunchState.LAUNCHED;
                    // The state is moved to LAUNCHED before the coroutine starts. If that emission
                    // reaches this observer, it no longer matches LAUNCHING, so this branch does
                    // not start a second launch for the same quiz, and because LAUNCHED is not
                    // busy that emission also releases touches.
                    ViewModelExtensionsKt.applyToValue(viewModel2.launchState, new SetLaunchState(launched));
                    LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(fragment);
                    // The quiz and the category found above are handed to the coroutine, which
                    // runs on the main dispatcher in the fragment's lifecycle scope.
                    BuildersKt.launch(lifecycleScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) -> QuizFetchedLaunchCoroutineKt.onQuizFetchedForLaunch(fragment, quiz, category, continuation));
                }
            } else if (status == QuizLaunchState.LaunchState.NO_LAUNCH) {
                // NO_LAUNCH only hides the spinner. Other states, such as LAUNCHED, change nothing
                // beyond the touch and transitioning flags set above.
                ProgressBar loadingQuizzesIndicator = fragment.loadingQuizzesIndicator;
                if (loadingQuizzesIndicator == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("loadingQuizzesIndicator");
                    throw null;
                }
                ViewAnimations.fadeOut(loadingQuizzesIndicator, View.GONE, 200L, null);
            }
        } else if (classId == 2) {
            QuizListFragment fragment = this.fragment;
            ShopState shopState = (ShopState) value;
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            Intrinsics.checkNotNullExpressionValue(shopState, "state");
            // The whole shop branch needs an inventory in the state and a hosting activity that
            // implements PremiumHost. Without either, the update is ignored.
            UserInventoryResponse inventory = shopState.inventory;
            if (inventory != null) {
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    PremiumHost premiumHost;
                    if (activity instanceof PremiumHost) {
                        premiumHost = (PremiumHost) activity;
                    } else {
                        premiumHost = null;
                    }
                    if (premiumHost != null) {
                        Boolean premium = inventory.getPremium();
                        // The banner is refreshed only when updatePremium says premium removed the
                        // ads. A missing premium flag counts as false.
                        if (premiumHost.updatePremium(premium == null ? false : premium.booleanValue())) {
                            fragment.refreshAds(activity);
                        }
                        // Unlock button visibility is decided only when no shop requests are
                        // pending. A null premium flag then returns from onChanged, skipping the
                        // promo, open-shop, inventory and resume steps below; with requests still
                        // pending, those steps run and the button is left as it is.
                        if (shopState.pendingRequests == 0) {
                            Boolean premiumUnlocked = shopState.premium;
                            if (premiumUnlocked == null) {
                                return;
                            }
                            boolean hideUnlockButton;
                            if (!premiumUnlocked) {
                                QuizCategoryBubbleLayout bubbleLayout = fragment.bubbleLayout;
                                if (bubbleLayout == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("bubbleLayout");
                                    throw null;
                                }
                                // The unlock button fades in only when premium is not unlocked and
                                // the bubble layout is in mode 2. In every other case it is hidden
                                // (View.GONE).
                                hideUnlockButton = bubbleLayout.mode != 2;
                            } else {
                                hideUnlockButton = true;
                            }
                            if (hideUnlockButton) {
                                ImageButton unlockPremiumButton = fragment.unlockPremiumButton;
                                if (unlockPremiumButton == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("unlockPremiumButton");
                                    throw null;
                                }
                                unlockPremiumButton.setVisibility(View.GONE);
                            } else {
                                ImageButton unlockPremiumButton = fragment.unlockPremiumButton;
                                if (unlockPremiumButton == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("unlockPremiumButton");
                                    throw null;
                                }
                                ViewAnimations.fadeIn(unlockPremiumButton, 200L, null);
                            }
                        }
                        ShopViewModel shopViewModel = fragment.shopViewModel;
                        if (shopViewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("shopViewModel");
                            throw null;
                        }
                        // The promotion is read from the view model's current state value rather
                        // than from shopState, so it reflects the latest value set on that
                        // LiveData.
                        ShopState currentShopState = shopViewModel.state.getValue();
                        Promotion promotion;
                        if (currentShopState == null) {
                            promotion = null;
                        } else {
                            promotion = currentShopState.promotion;
                        }
                        // Only show a promotion the user has not seen yet
                        if (promotion != null) {
                            UserRepository userRepository = shopViewModel.tokenStore;
                            // The last seen promo uuid is stored as a string in local storage.
                            // With no stored entry, any promotion counts as unseen. A stored value
                            // that is not a valid UUID string makes UUID.fromString throw.
                            String lastSeenPromo = LocalStorageHelper.INSTANCE.getString(userRepository, LocalStorage.PrefKey.LAST_SEEN_PROMO_UUID);
                            UUID lastSeenUuid = lastSeenPromo == null ? null : UUID.fromString(lastSeenPromo);
                            // areEqual accepts null on either side, so a promotion without a uuid
                            // is hidden only when no last-seen uuid is stored either.
                            if (Intrinsics.areEqual(promotion.getUuid(), lastSeenUuid)) {
                                promotion = null;
                            }
                        }
                        if (promotion != null) {
                            try {
                                // The promotion is serialised with the API client's Gson and
                                // passed to the dialog as a JSON string. An exception from
                                // serialising or navigating is logged under JSON_ERR, and the rest
                                // of the update continues.
                                String json = new JSON().gson.toJson(promotion);
                                fragment.navigate(new ActionQuizListToNewPromoDialog(json));
                            } catch (Exception e) {
                                Log.e("JSON_ERR", String.valueOf(e.getMessage()));
                            }
                        }
                        // openShop is reset to false before navigating, so the same flag does not
                        // send the user to the shop again on a later update.
                        if (shopState.openShop) {
                            ShopViewModel shopViewModel2 = fragment.shopViewModel;
                            if (shopViewModel2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("shopViewModel");
                                throw null;
                            }
                            ViewModelExtensionsKt.applyToValue(shopViewModel2.state, new SetOpenShop(false));
                            fragment.navigate(R.id.action_global_shopFragment);
                        }
                        TextView inventoryRowCountCoins = fragment.inventoryRowCountCoins;
                        if (inventoryRowCountCoins == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("inventoryRowCountCoins");
                            throw null;
                        }
                        // Coins are formatted with locale grouping, for example 15000 as 15,000 in
                        // an English locale.
                        String coinsText = String.format(Locale.getDefault(), "%,d",
                                Arrays.copyOf(new Object[]{inventory.getCoins()}, 1));
                        Intrinsics.checkNotNullExpressionValue(coinsText, "java.lang.String.format(locale, format, *args)");
                        inventoryRowCountCoins.setText(coinsText);
                        Iterable<UserInventoryItem> items = inventory.getItems();
                        Intrinsics.checkNotNullExpressionValue(items, "inventory.items");
                        // Each inventory item updates at most one count row. Item names that match
                        // none of the three rows update nothing, and a null qty shows as 0.
                        for (UserInventoryItem inventoryItem : items) {
                            Item item = inventoryItem.getName();
                            int itemIndex;
                            if (item == null) {
                                itemIndex = -1;
                            } else {
                                // DOUBLETIMER maps to 1, REMOVETWO to 2 and DOUBLECHANCE to 3. A
                                // null name or any other item gets -1.
                                itemIndex = item == Item.DOUBLETIMER ? 1 : item == Item.REMOVETWO ? 2 : item == Item.DOUBLECHANCE ? 3 : -1;
                            }
                            if (itemIndex == 1) {
                                TextView countView = fragment.inventoryRowCountDoubleTimer;
                                if (countView == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("inventoryRowCountDoubleTimer");
                                    throw null;
                                }
                                Locale locale = Locale.getDefault();
                                Object[] args = new Object[1];
                                Integer quantity = inventoryItem.getQty();
                                if (quantity == null) {
                                    quantity = zero;
                                }
                                args[0] = quantity;
                                String text = String.format(locale, "%,d", Arrays.copyOf(args, 1));
                                Intrinsics.checkNotNullExpressionValue(text, "java.lang.String.format(locale, format, *args)");
                                countView.setText(text);
                            } else if (itemIndex == 2) {
                                TextView countView = fragment.inventoryRowCountRemoveTwo;
                                if (countView == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("inventoryRowCountRemoveTwo");
                                    throw null;
                                }
                                Locale locale = Locale.getDefault();
                                Object[] args = new Object[1];
                                Integer quantity = inventoryItem.getQty();
                                if (quantity == null) {
                                    quantity = zero;
                                }
                                args[0] = quantity;
                                String text = String.format(locale, "%,d", Arrays.copyOf(args, 1));
                                Intrinsics.checkNotNullExpressionValue(text, "java.lang.String.format(locale, format, *args)");
                                countView.setText(text);
                            } else if (itemIndex == 3) {
                                TextView countView = fragment.inventoryRowCountDoubleChance;
                                if (countView == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("inventoryRowCountDoubleChance");
                                    throw null;
                                }
                                Locale locale = Locale.getDefault();
                                Object[] args = new Object[1];
                                Integer quantity = inventoryItem.getQty();
                                if (quantity == null) {
                                    quantity = zero;
                                }
                                args[0] = quantity;
                                String text = String.format(locale, "%,d", Arrays.copyOf(args, 1));
                                Intrinsics.checkNotNullExpressionValue(text, "java.lang.String.format(locale, format, *args)");
                                countView.setText(text);
                            }
                        }
                        // Runs once after each stop, on the first shop update that passes the
                        // checks above. stopped is cleared first, then badges, challenges,
                        // friends, the promo and achievements are refreshed. With a host that is
                        // not MainActivity, stopped stays true and this block is tried again on
                        // the next update.
                        if (fragment.stopped) {
                            FragmentActivity currentActivity = fragment.getActivity();
                            MainActivity mainActivity;
                            if (currentActivity instanceof MainActivity) {
                                mainActivity = (MainActivity) currentActivity;
                            } else {
                                mainActivity = null;
                            }
                            if (mainActivity != null) {
                                fragment.stopped = false;
                                NavBarController navBarController = mainActivity.navBarController;
                                if (navBarController == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("navBarController");
                                    throw null;
                                }
                                View challengesView = navBarController.navBar.findViewById(R.id.nav_badge_challenges);
                                Intrinsics.checkNotNullExpressionValue(challengesView, "navBar.findViewById(R.id.nav_badge_challenges)");
                                TextView challengesBadge = (TextView) challengesView;
                                View friendsView = navBarController.navBar.findViewById(R.id.nav_badge_friends);
                                Intrinsics.checkNotNullExpressionValue(friendsView, "navBar.findViewById(R.id.nav_badge_friends)");
                                TextView friendsBadge = (TextView) friendsView;
                                CharSequence challengesText = challengesBadge.getText();
                                Intrinsics.checkNotNullExpressionValue(challengesText, "challengesBadge.text");
                                boolean bothBadgesShown;
                                // bothBadgesShown is true only when both badge texts are
                                // non-empty. In that case the badges are left as they are and
                                // challenges and friends are not reloaded. Otherwise both badges
                                // are reset to zero before the reloads.
                                if (challengesText.length() > 0) {
                                    CharSequence friendsText = friendsBadge.getText();
                                    Intrinsics.checkNotNullExpressionValue(friendsText, "friendsBadge.text");
                                    bothBadgesShown = friendsText.length() > 0;
                                } else {
                                    bothBadgesShown = false;
                                }
                                if (!bothBadgesShown) {
                                    NavBarController navBarController2 = mainActivity.navBarController;
                                    if (navBarController2 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("navBarController");
                                        throw null;
                                    }
                                    navBarController2.setChallengesBadge(zero);
                                    NavBarController navBarController3 = mainActivity.navBarController;
                                    if (navBarController3 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("navBarController");
                                        throw null;
                                    }
                                    navBarController3.setFriendsBadge(zero);
                                    QuizSelectionViewModel quizzesViewModel = mainActivity.quizzesViewModel;
                                    if (quizzesViewModel == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("quizzesViewModel");
                                        throw null;
                                    }
                                    quizzesViewModel.loadChallenges();
                                    FriendsViewModel friendsViewModel = mainActivity.friendsViewModel;
                                    if (friendsViewModel == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("friendsViewModel");
                                        throw null;
                                    }
                                    friendsViewModel.refreshFriendRequestsAndFriends();
                                }
                                ShopViewModel shopViewModel2 = fragment.shopViewModel;
                                if (shopViewModel2 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("shopViewModel");
                                    throw null;
                                }
                                // The access token is read here on the main thread and is null
                                // when no login token is stored. The promo fetch runs on the IO
                                // dispatcher in the shop view model's scope, so it is cancelled
                                // when that view model is cleared.
                                LoginToken token = shopViewModel2.tokenStore.getLoginToken();
                                String accessToken = token == null ? null : token.getToken();
                                BuildersKt.launch(ViewModelKt.getViewModelScope(shopViewModel2), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> FetchCurrentPromoKt.fetchCurrentPromo(shopViewModel2, accessToken, scope, continuation));
                                QuizSelectionViewModel viewModel = fragment.viewModel;
                                if (viewModel == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                    throw null;
                                }
                                // Achievements are loaded and observed only for a current user
                                // with a non-null uuid; otherwise this resume step ends after the
                                // promo fetch.
                                User user = viewModel.getCurrentUser();
                                if (user != null) {
                                    UUID userUuid = user.getUuid();
                                    if (userUuid != null) {
                                        AchievementsViewModel achievementsViewModel = fragment.achievementsViewModel;
                                        if (achievementsViewModel == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("achievementsViewModel");
                                            throw null;
                                        }
                                        achievementsViewModel.loadAchievements(userUuid);
                                        AchievementsViewModel achievementsViewModel2 = fragment.achievementsViewModel;
                                        if (achievementsViewModel2 == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("achievementsViewModel");
                                            throw null;
                                        }
                                        // Registers an observer with classId 3, which routes
                                        // achievement updates to the final branch. The one added
                                        // on an earlier run is removed first.
                                        QuizListObserver achievementsObserver = new QuizListObserver(fragment, 3);
                                        // LiveData.removeObservers(owner) removes every observer
                                        // that the fragment owns on this LiveData, not just an
                                        // earlier achievements observer, so the new observer is
                                        // the only one the fragment has there.
                                        achievementsViewModel2.getState().removeObservers(fragment);
                                        // LiveData hands its current value to a new observer once
                                        // the fragment is at least started, so achievements
                                        // already present in the state are handled right away.
                                        achievementsViewModel2.getState().observe(fragment, achievementsObserver);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            QuizListFragment fragment = this.fragment;
            AchievementsState achievementsState = (AchievementsState) value;
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            Intrinsics.checkNotNullExpressionValue(achievementsState, "state");
            // The achievements branch queues new achievements on the fragment and shows them one
            // at a time as dialogs.
            Collection newAchievements = achievementsState.newAchievements;
            // An empty list of new achievements, such as the one emitted after the clear below,
            // queues nothing.
            if (!newAchievements.isEmpty()) {
                // The new achievements are moved into the fragment's queue and then cleared in the
                // view model. That keeps each one from being queued again when the state is
                // emitted a second time.
                fragment.pendingNewAchievements.addAll(newAchievements);
                AchievementsViewModel achievementsViewModel = fragment.achievementsViewModel;
                if (achievementsViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("achievementsViewModel");
                    throw null;
                }
                ViewModelExtensionsKt.applyToValue(achievementsViewModel.getState(), ClearNewAchievements.INSTANCE);
            }
            // A queued achievement is shown unless one shows already: the next one waits for the
            // list's return (and its reload of the achievements), not for the clear's emission.
            if (!fragment.pendingNewAchievements.isEmpty()
                    && NavHostFragment.findNavController(fragment).getCurrentDestination().getId() != R.id.newAchievementFragment) {
                // The queue is first in, first out: the head is read and removed before
                // serialising. If serialising fails, that achievement has already left the queue,
                // and onChanged returns without navigating or playing a sound.
                Object first = fragment.pendingNewAchievements.get(0);
                Intrinsics.checkNotNullExpressionValue(first, "pendingNewAchievements[0]");
                Achievement achievement = (Achievement) first;
                fragment.pendingNewAchievements.remove(0);
                String json;
                try {
                    json = new JSON().gson.toJson(achievement);
                } catch (Exception e) {
                    return;
                }
                FragmentActivity activity = fragment.getActivity();
                SoundEffectPlayer soundEffectPlayer;
                if (activity instanceof SoundEffectPlayer) {
                    soundEffectPlayer = (SoundEffectPlayer) activity;
                } else {
                    soundEffectPlayer = null;
                }
                if (soundEffectPlayer != null) {
                    // The sound plays only when the activity is an SoundEffectPlayer. Navigation
                    // to the achievement happens either way.
                    soundEffectPlayer.playIfSoundOn(R.raw.new_achievement, 0);
                }
                // The achievement reaches the dialog as a Gson JSON string; the second argument is
                // passed as null.
                fragment.navigate(new NewAchievementDirections(json, null));
            }
        }
    }

    /**
     * classId is stored as given, with no range check. Any value other than 0, 1 or 2 reaches the
     * achievements branch, as the shop branch does with 3.
     */
    public QuizListObserver(QuizListFragment fragment, int classId) {
        this.classId = classId;
        this.fragment = fragment;
    }
}
