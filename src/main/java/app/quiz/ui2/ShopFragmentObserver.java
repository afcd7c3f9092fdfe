/*
 * Renders shop state onto the shop screen and consumes one-shot events, with an integer kind
 * picking the branch. Kind 0 takes each state snapshot and, in order, reports its error, sets the
 * spinner, fills the item and coin lists, sets the daily reward and remove-ads sections and
 * animates the coin balance. Only when nothing is in flight does it go on to pending and queued
 * purchases, the blurred purchase overlay, the reward ad and reward confirmation. Any other kind
 * treats the value as a Unit event, posts a runnable to the fragment's view and resets the view
 * model's events to null.
 */
package app.quiz.ui2;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapters.ShopCoinAdapter;
import app.ui.adapters.ShopItemAdapter;
import app.quiz.cache.BlurBuilder;
import consent.SoundEffectPlayer;
import consent.ApiError;
import app.listeners.AnimationUpdateListener;
import runnables.ShowCategoriesListRunnable;
import app.state.ShopState;
import tasks.ShopFragmentRunnable;
import countdown.CountdownTimer;
import app.quiz.ui.ViewAnimations;
import app.quiz.ui.ViewModelExtensionsKt;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.mitenia.triviaquiz.MainActivity;
import com.mitenia.triviaquiz.fragments.ShopFragment;
import com.mitenia.triviaquiz_ao.R;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import viewmodels.ClearConsumedFlag;
import viewmodels.MarkPurchaseConsumed;
import viewmodels.ClearPendingPurchase;
import viewmodels.ShopViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.openapitools.client.model.AllShopItems;
import org.openapitools.client.model.Reward;
import org.openapitools.client.model.RewardVideoStatus;
import org.openapitools.client.model.ShopCoin;
import org.openapitools.client.model.ShopItem;
import org.openapitools.client.model.UserInventoryResponse;

public final class ShopFragmentObserver implements Observer {
    /**
     * Selects the branch in onChanged. Kind 0 expects ShopState values and every other kind
     * expects Unit or null, so pairing a kind with the wrong LiveData makes the cast throw
     * ClassCastException.
     */
    public final int kind;
    /**
     * Fragment whose views, view model and bookkeeping fields, such as shownCoinCount,
     * countdownTimer and purchaseOverlayShown, are read and written on every call. These fields
     * carry state between one observed value and the next.
     */
    public final ShopFragment fragment;

    public ShopFragmentObserver(ShopFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object t) {
        switch (this.kind) {
            case 0:
                ShopFragment shopFragment = this.fragment;
                // The cast runs before any check, so a value of another type fails here.
                // checkNotNullExpressionValue then rejects a null state, so a state LiveData set
                // to null cannot be observed with kind 0.
                ShopState shopState = (ShopState) t;
                Intrinsics.checkNotNullParameter(shopFragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(shopState, "state");
                ApiError apiError = shopState.error;
                // The error is shown on every state that still carries it. Nothing in this method
                // clears it, so each later state repeats the message until the state itself drops
                // the error.
                if (apiError != null) {
                    apiError.show(shopFragment);
                }
                // busy is 1 when anything is in flight: either a network request counter above zero
                // or a purchase flow running. It drives the spinner here and the retry and failed
                // layout decisions further down.
                int busy = (shopState.pendingRequests > 0 || shopState.purchasing) ? 1 : 0;
                // true while a purchase is being consumed, verified or is pending
                boolean purchaseActive = true;
                // purchaseActive starts true and is cleared only when the purchase has not been consumed, there
                // are no purchases (null and empty are treated alike), and there is no pending
                // purchase. A consumed flag alone keeps purchaseActive true.
                if (!shopState.consumed) {
                    List<Purchase> purchases = shopState.purchases;
                    if ((purchases == null || purchases.isEmpty()) && shopState.pendingPurchase == null) {
                        purchaseActive = false;
                    }
                }
                // The spinner is hidden when idle or when a purchase is active. It is shown, with
                // the failed layout faded away, only when busy and no purchase is active. Example:
                // pendingRequests 2, purchasing false, consumed false, no purchases and no pending
                // purchase give busy 1 and purchaseActive false, so the else branch fades the
                // spinner in.
                if (busy == 0 || purchaseActive) {
                    ProgressBar progressBar = shopFragment.loadingIndicator;
                    if (progressBar != null) {
                        progressBar.clearAnimation();
                        ProgressBar progressBar2 = shopFragment.loadingIndicator;
                        if (progressBar2 != null) {
                            progressBar2.setVisibility(View.GONE);
                            ProgressBar progressBar3 = shopFragment.loadingIndicator;
                            if (progressBar3 != null) {
                                ViewAnimations.fadeOut(progressBar3, View.GONE, 200L, null);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
                        throw null;
                    }
                } else {
                    ProgressBar progressBar4 = shopFragment.loadingIndicator;
                    if (progressBar4 != null) {
                        ViewAnimations.fadeIn(progressBar4, 200L, null);
                        ViewGroup viewGroup = shopFragment.loadFailedLayout;
                        if (viewGroup != null) {
                            ViewAnimations.fadeOut(viewGroup, View.GONE, 200L, null);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("loadFailedLayout");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
                        throw null;
                    }
                }
                // These two locals are reused further down to decide between the failed layout and
                // the catalogue, so both checks always see the same snapshot.
                AllShopItems shopItems = shopState.shopItems;
                List<SkuDetails> skuDetails = shopState.skuDetails;
                // The catalogue sections are filled only once the server items and the store SKU
                // details have both arrived. A state lacking either leaves the lists and dividers
                // as they were. skuDetails must not be null, since isEmpty is called on it
                // directly.
                if (shopItems != null && (!skuDetails.isEmpty())) {
                    View view = shopFragment.sectionDividerItems;
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                        View view2 = shopFragment.sectionDividerCoins;
                        if (view2 != null) {
                            view2.setVisibility(View.VISIBLE);
                            RecyclerView recyclerView = shopFragment.recyclerGameplayItems;
                            if (recyclerView != null) {
                                RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
                                if (!(adapter instanceof ShopItemAdapter)) {
                                    adapter = null;
                                }
                                ShopItemAdapter shopItemAdapter = (ShopItemAdapter) adapter;
                                // The gameplay list is filled only while its adapter reports no
                                // items, so the bundles from the first complete state stay in
                                // place and later catalogue changes are not applied. An adapter of
                                // another type, or none, is skipped without error.
                                if (shopItemAdapter != null && shopItemAdapter.getItemCount() == 0) {
                                    List<ShopItem> bundles = shopItems.getBundles();
                                    int size = shopItemAdapter.items.size();
                                    shopItemAdapter.notifyItemRangeRemoved(0, size);
                                    shopItemAdapter.items.clear();
                                    // Null bundles leave the list cleared and nothing is inserted.
                                    if (bundles != null) {
                                        shopItemAdapter.items.addAll(bundles);
                                        shopItemAdapter.notifyItemRangeInserted(0, shopItemAdapter.items.size());
                                    }
                                }
                                RecyclerView recyclerView2 = shopFragment.recyclerCoinItems;
                                if (recyclerView2 != null) {
                                    RecyclerView.Adapter<?> adapter2 = recyclerView2.getAdapter();
                                    if (!(adapter2 instanceof ShopCoinAdapter)) {
                                        adapter2 = null;
                                    }
                                    ShopCoinAdapter shopCoinAdapter = (ShopCoinAdapter) adapter2;
                                    if (shopCoinAdapter != null && shopCoinAdapter.getItemCount() == 0) {
                                        // The coin list follows the same fill-once rule as the
                                        // bundles list above, gated on the coin adapter's own item
                                        // count.
                                        Iterable<ShopCoin> shopCoins = shopItems.getCoins();
                                        int size2 = shopCoinAdapter.itemList.size();
                                        shopCoinAdapter.notifyItemRangeRemoved(0, size2);
                                        shopCoinAdapter.itemList.clear();
                                        if (shopCoins != null) {
                                            // The adapter's own SKU details list is replaced with
                                            // the state's list, and the coins are then matched
                                            // against that copy.
                                            shopCoinAdapter.skuDetails.clear();
                                            shopCoinAdapter.skuDetails.addAll(skuDetails);
                                            // only coins with a matching store SKU are listed
                                            List<ShopCoin> matchedCoins = new ArrayList<>();
                                            // A linear search over the SKU details for each coin,
                                            // by SKU string equality. matchedCoins keeps catalogue
                                            // order. Example: coins with SKUs a, b and c, and SKU
                                            // details for c and a, give the list a, c, followed by
                                            // notifyItemRangeInserted(0, 2).
                                            for (ShopCoin next : shopCoins) {
                                                ShopCoin shopCoin = next;
                                                Iterator<SkuDetails> skuIterator = shopCoinAdapter.skuDetails.iterator();
                                                SkuDetails matchingSku;
                                                while (true) {
                                                    if (!skuIterator.hasNext()) {
                                                        matchingSku = null;
                                                        break;
                                                    }
                                                    matchingSku = skuIterator.next();
                                                    if (Intrinsics.areEqual(matchingSku.getSku(), shopCoin.getSku())) {
                                                        break;
                                                    }
                                                }
                                                if (matchingSku != null) {
                                                    matchedCoins.add(next);
                                                }
                                            }
                                            shopCoinAdapter.itemList.addAll(matchedCoins);
                                            shopCoinAdapter.notifyItemRangeInserted(0, matchedCoins.size());
                                        }
                                    }
                                    // The reward section has four outcomes. No status hides the
                                    // section. An unclaimed reward shows the collect button. A
                                    // claimed reward with no countdown yet shows the collected
                                    // button and starts one. A claimed reward while countdownTimer
                                    // is already set changes nothing, so each new state leaves the
                                    // running countdown alone.
                                    RewardVideoStatus rewardVideoStatus = shopItems.getRewardVideoStatus();
                                    if (rewardVideoStatus == null) {
                                        ViewGroup viewGroup2 = shopFragment.dailyRewardSection;
                                        if (viewGroup2 != null) {
                                            viewGroup2.setVisibility(View.GONE);
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("dailyRewardSection");
                                            throw null;
                                        }
                                    } else if (!rewardVideoStatus.getRewardClaimed()) {
                                        ViewGroup viewGroup3 = shopFragment.dailyRewardSection;
                                        if (viewGroup3 != null) {
                                            viewGroup3.setVisibility(View.VISIBLE);
                                            // The icon is hidden and the button switches to the
                                            // watch-ad image with ShopClickListener kind 2. This
                                            // undoes what the claimed branch sets, so the section
                                            // can move back to collectable.
                                            ImageView imageView = shopFragment.dailyRewardIcon;
                                            if (imageView != null) {
                                                imageView.setVisibility(View.GONE);
                                                TextView textView = shopFragment.dailyRewardLabel;
                                                if (textView != null) {
                                                    textView.setText(R.string.shop_collect_now);
                                                    ImageButton imageButton = shopFragment.dailyRewardButton;
                                                    if (imageButton != null) {
                                                        imageButton.setImageResource(R.drawable.pressable_watch_ad);
                                                        ImageButton imageButton2 = shopFragment.dailyRewardButton;
                                                        if (imageButton2 != null) {
                                                            imageButton2.setOnClickListener(new ShopClickListener(shopFragment, 2));
                                                        } else {
                                                            Intrinsics.throwUninitializedPropertyAccessException("dailyRewardButton");
                                                            throw null;
                                                        }
                                                    } else {
                                                        Intrinsics.throwUninitializedPropertyAccessException("dailyRewardButton");
                                                        throw null;
                                                    }
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("dailyRewardLabel");
                                                    throw null;
                                                }
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("dailyRewardIcon");
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("dailyRewardSection");
                                            throw null;
                                        }
                                    } else if (shopFragment.countdownTimer == null) {
                                        Integer secondsLeft = rewardVideoStatus.getSecondsLeft();
                                        // A missing secondsLeft falls back to 86400 seconds. The
                                        // value is written to secondsUntilReward before the timer
                                        // is created and ticked.
                                        int rewardSeconds = secondsLeft == null ? 86400 : secondsLeft.intValue();
                                        ViewGroup viewGroup4 = shopFragment.dailyRewardSection;
                                        if (viewGroup4 != null) {
                                            viewGroup4.setVisibility(View.VISIBLE);
                                            ImageView imageView2 = shopFragment.dailyRewardIcon;
                                            if (imageView2 != null) {
                                                imageView2.setVisibility(View.VISIBLE);
                                                ImageButton imageButton3 = shopFragment.dailyRewardButton;
                                                if (imageButton3 != null) {
                                                    imageButton3.setImageResource(R.drawable.collected_button);
                                                    ImageButton imageButton4 = shopFragment.dailyRewardButton;
                                                    if (imageButton4 != null) {
                                                        // The listener is removed, so pressing the collected
                                                        // button does nothing while the countdown runs.
                                                        imageButton4.setOnClickListener(null);
                                                        shopFragment.secondsUntilReward = rewardSeconds;
                                                        // The timer gets a 1000 ms interval and the
                                                        // fragment, and is started by hand here. It is
                                                        // marked running, given the current time as its
                                                        // start, and ticked once immediately. Storing it in
                                                        // countdownTimer is what makes the claimed branch
                                                        // skip later states.
                                                        CountdownTimer rewardTimer = new CountdownTimer(1000L, shopFragment);
                                                        if (!rewardTimer.running) {
                                                            rewardTimer.running = true;
                                                            rewardTimer.startTime = System.currentTimeMillis();
                                                            rewardTimer.tick();
                                                        }
                                                        shopFragment.countdownTimer = rewardTimer;
                                                    } else {
                                                        Intrinsics.throwUninitializedPropertyAccessException("dailyRewardButton");
                                                        throw null;
                                                    }
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("dailyRewardButton");
                                                    throw null;
                                                }
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("dailyRewardIcon");
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("dailyRewardSection");
                                            throw null;
                                        }
                                    }
                                    ShopViewModel shopViewModel = shopFragment.viewModel;
                                    if (shopViewModel != null) {
                                        // The SKU lookup runs on every complete state, and the
                                        // viewModel must already be set here or the else branch
                                        // throws.
                                        SkuDetails removeAdsSku = shopViewModel.findRemoveAdsSku();
                                        UserInventoryResponse inventory = shopState.inventory;
                                        Boolean removeAds = null;
                                        if (inventory != null) {
                                            removeAds = inventory.getRemoveAds();
                                        }
                                        // The remove-ads extra is shown only when the view model
                                        // finds its SKU and the inventory reports removeAds as
                                        // exactly FALSE. A null inventory or a null flag fails
                                        // areEqual, and then this section is left untouched, not
                                        // hidden.
                                        if (removeAdsSku != null && Intrinsics.areEqual(removeAds, Boolean.FALSE)) {
                                            String removeAdsPrice = removeAdsSku.getPrice();
                                            Intrinsics.checkNotNullExpressionValue(removeAdsPrice, "adRemovalSku.price");
                                            boolean hasRemoveAds = shopState.hasRemoveAds;
                                            View view3 = shopFragment.sectionDividerExtras;
                                            if (view3 != null) {
                                                view3.setVisibility(View.VISIBLE);
                                                ViewGroup viewGroup5 = shopFragment.removeAdsExtra;
                                                if (viewGroup5 != null) {
                                                    viewGroup5.setVisibility(View.VISIBLE);
                                                    // shopState.hasRemoveAds switches between the price
                                                    // and the purchased tick. It is the same flag that
                                                    // triggers showAdsIfAllowed below.
                                                    if (hasRemoveAds) {
                                                        TextView textView2 = shopFragment.removeAdsPriceLabel;
                                                        if (textView2 != null) {
                                                            textView2.setVisibility(View.GONE);
                                                            ImageView imageView3 = shopFragment.removeAdsPurchasedTick;
                                                            if (imageView3 != null) {
                                                                imageView3.setVisibility(View.VISIBLE);
                                                            } else {
                                                                Intrinsics.throwUninitializedPropertyAccessException("removeAdsPurchasedTick");
                                                                throw null;
                                                            }
                                                        } else {
                                                            Intrinsics.throwUninitializedPropertyAccessException("removeAdsPriceLabel");
                                                            throw null;
                                                        }
                                                    } else {
                                                        TextView textView3 = shopFragment.removeAdsPriceLabel;
                                                        if (textView3 != null) {
                                                            textView3.setText(removeAdsPrice);
                                                            TextView textView4 = shopFragment.removeAdsPriceLabel;
                                                            if (textView4 != null) {
                                                                textView4.setVisibility(View.VISIBLE);
                                                                ImageView imageView4 = shopFragment.removeAdsPurchasedTick;
                                                                if (imageView4 != null) {
                                                                    imageView4.setVisibility(View.GONE);
                                                                } else {
                                                                    Intrinsics.throwUninitializedPropertyAccessException("removeAdsPurchasedTick");
                                                                    throw null;
                                                                }
                                                            } else {
                                                                Intrinsics.throwUninitializedPropertyAccessException("removeAdsPriceLabel");
                                                                throw null;
                                                            }
                                                        } else {
                                                            Intrinsics.throwUninitializedPropertyAccessException("removeAdsPriceLabel");
                                                            throw null;
                                                        }
                                                    }
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("removeAdsExtra");
                                                    throw null;
                                                }
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("sectionDividerExtras");
                                                throw null;
                                            }
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("recyclerCoinItems");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("recyclerGameplayItems");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("sectionDividerCoins");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("sectionDividerItems");
                        throw null;
                    }
                }
                // The balance is handled on every state that has an inventory, whether or not the
                // catalogue has loaded. getCoins must be non-null or the check throws, and
                // intValue drops any fractional part of the Number.
                UserInventoryResponse inventory2 = shopState.inventory;
                if (inventory2 != null) {
                    Number coins = inventory2.getCoins();
                    Intrinsics.checkNotNullExpressionValue(coins, "inventory.coins");
                    int coinTotal = coins.intValue();
                    int shownCoins = shopFragment.shownCoinCount;
                    // -16384 marks that no coin count has been shown yet
                    if (shownCoins == -16384 || shownCoins == coinTotal) {
                        // The first value is written straight to the label with no animation. An
                        // unchanged value only stores shownCoinCount again.
                        if (shownCoins == -16384) {
                            TextView textView5 = shopFragment.coinCount;
                            if (textView5 != null) {
                                textView5.setText(String.valueOf(coinTotal));
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("coinCount");
                                throw null;
                            }
                        }
                        shopFragment.shownCoinCount = coinTotal;
                    } else {
                        // Any running count animation is cancelled, so only the newest animator
                        // keeps writing the label.
                        ValueAnimator valueAnimator = shopFragment.coinCountAnimator;
                        if (valueAnimator != null) {
                            valueAnimator.cancel();
                        }
                        // The animation counts, for example, from 120 to 170 over 2000 ms with a
                        // decelerating curve, and AnimationUpdateListener writes each frame.
                        // shownCoinCount is set to the target right away, so a further change while
                        // the animation runs starts from 170.
                        ValueAnimator coinAnimator = ValueAnimator.ofInt(shopFragment.shownCoinCount, coinTotal);
                        coinAnimator.addUpdateListener((ValueAnimator.AnimatorUpdateListener) new AnimationUpdateListener(shopFragment));
                        coinAnimator.setInterpolator(new DecelerateInterpolator(1.5f));
                        coinAnimator.setDuration(2000);
                        coinAnimator.start();
                        shopFragment.coinCountAnimator = coinAnimator;
                        shopFragment.shownCoinCount = coinTotal;
                    }
                }
                // Runs on each state with hasRemoveAds set, busy or idle, so showAdsIfAllowed is
                // called again for every state while the flag stays set.
                if (shopState.hasRemoveAds) {
                    shopFragment.showAdsIfAllowed();
                }
                // While busy, the retry button and catalogue sections are hidden and the method
                // then returns. No purchase, overlay, reward ad or reward handling is reached,
                // because all of those run only on an idle state.
                if (busy != 0) {
                    ImageButton imageButton5 = shopFragment.retryButton;
                    if (imageButton5 != null) {
                        ViewAnimations.fadeOut(imageButton5, View.GONE, 200L, null);
                        shopFragment.hideItemAndCoinDividers();
                        shopFragment.hideExtrasSection();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("retryButton");
                        throw null;
                    }
                } else {
                    // When idle with no catalogue or no SKU details, the failed layout and retry
                    // button fade in. A complete catalogue fades only the failed layout out and
                    // leaves the retry button as it was.
                    if (shopItems == null || !(!skuDetails.isEmpty())) {
                        ViewGroup viewGroup6 = shopFragment.loadFailedLayout;
                        if (viewGroup6 != null) {
                            ViewAnimations.fadeIn(viewGroup6, 200L, null);
                            ImageButton imageButton6 = shopFragment.retryButton;
                            if (imageButton6 != null) {
                                ViewAnimations.fadeIn(imageButton6, 200L, null);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("retryButton");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("loadFailedLayout");
                            throw null;
                        }
                    } else {
                        ViewGroup viewGroup7 = shopFragment.loadFailedLayout;
                        if (viewGroup7 != null) {
                            ViewAnimations.fadeOut(viewGroup7, View.GONE, 200L, null);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("loadFailedLayout");
                            throw null;
                        }
                    }
                    // When a pending purchase is present it takes precedence. Queued purchases in
                    // the list are granted only on a state with no pending purchase.
                    Purchase pendingPurchase = shopState.pendingPurchase;
                    List<Purchase> purchases2 = shopState.purchases;
                    if (pendingPurchase != null) {
                        AllShopItems shopItems2 = shopState.shopItems;
                        // A pending purchase that holds the remove-ads SKU calls showAdsIfAllowed,
                        // even when no coin in the catalogue matches and even without a catalogue.
                        if (pendingPurchase.getSkus().contains("removeads_tqao_20201123")) {
                            shopFragment.showAdsIfAllowed();
                        }
                        // Without a catalogue, the pending purchase stays in the state untouched,
                        // so it is handled again on the next idle state that carries items.
                        if (shopItems2 != null) {
                            ArrayList<String> pendingSkus = pendingPurchase.getSkus();
                            // Finds the first catalogue coin whose SKU is among the purchase's
                            // SKUs. A null coin list or no match gives null, which skips the sound
                            // and the confirmation dialog.
                            Iterable<ShopCoin> catalogueCoins = shopItems2.getCoins();
                            ShopCoin purchasedCoin;
                            if (catalogueCoins != null) {
                                Iterator<ShopCoin> coinIterator = catalogueCoins.iterator();
                                while (true) {
                                    if (!coinIterator.hasNext()) {
                                        purchasedCoin = null;
                                        break;
                                    }
                                    purchasedCoin = coinIterator.next();
                                    if (pendingSkus.contains(purchasedCoin.getSku())) {
                                        break;
                                    }
                                }
                            } else {
                                purchasedCoin = null;
                            }
                            if (purchasedCoin != null) {
                                FragmentActivity activity = shopFragment.getActivity();
                                // Sound is played only when the activity implements SoundEffectPlayer.
                                // Otherwise it is skipped silently.
                                SoundEffectPlayer host = activity instanceof SoundEffectPlayer ? (SoundEffectPlayer) activity : null;
                                if (host != null) {
                                    ShopViewModel shopViewModel1 = shopFragment.viewModel;
                                    if (shopViewModel1 != null) {
                                        host.play(shopViewModel1.isSignedIn(), R.raw.purchase_tqcoins_successful, 0);
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                        throw null;
                                    }
                                }
                                ImageView imageView5 = shopFragment.coinConfirmationDialogImage;
                                if (imageView5 != null) {
                                    imageView5.setVisibility(View.VISIBLE);
                                    // The coin is handed to a runnable posted on the image view's
                                    // queue, so it runs on a later turn of the main thread rather
                                    // than inside this callback.
                                    imageView5.post(new ShowCategoriesListRunnable(imageView5, purchasedCoin));
                                    TextView textView6 = shopFragment.coinConfirmationDialogCoins;
                                    if (textView6 != null) {
                                        textView6.setText(shopFragment.getString(R.string.shop_bold_n_coins, purchasedCoin.getQty()));
                                        // Hiding bigCoinLayout and fading the confirmation dialog
                                        // in swaps the overlay from its waiting form to the result
                                        // for this coin.
                                        ViewGroup viewGroup8 = shopFragment.bigCoinLayout;
                                        if (viewGroup8 != null) {
                                            viewGroup8.setVisibility(View.GONE);
                                            ViewGroup viewGroup9 = shopFragment.coinConfirmationDialog;
                                            if (viewGroup9 != null) {
                                                ViewAnimations.fadeIn(viewGroup9, 200L, null);
                                                ImageButton imageButton7 = shopFragment.coinConfirmationDialogClose;
                                                if (imageButton7 != null) {
                                                    imageButton7.setOnClickListener(new ShopClickListener(shopFragment, 3));
                                                    ShopViewModel shopViewModel2 = shopFragment.viewModel;
                                                    if (shopViewModel2 != null) {
                                                        // An inventory refresh is requested as soon as the
                                                        // dialog is wired, and another request follows after
                                                        // the state update below.
                                                        shopViewModel2.updateInventory();
                                                    } else {
                                                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                                        throw null;
                                                    }
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("coinConfirmationDialogClose");
                                                    throw null;
                                                }
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("coinConfirmationDialog");
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("bigCoinLayout");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("coinConfirmationDialogCoins");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("coinConfirmationDialogImage");
                                    throw null;
                                }
                            }
                            ShopViewModel shopViewModel3 = shopFragment.viewModel;
                            if (shopViewModel3 != null) {
                                // The pending purchase is cleared with the live view model value,
                                // not the observed snapshot. If more purchases are queued or a
                                // coin's confirmation shows, MarkPurchaseConsumed is used, which
                                // keeps the overlay until that close button; otherwise
                                // ClearPendingPurchase. A null live value clears nothing.
                                ShopState current = shopViewModel3.state.getValue();
                                // A null live state skips both reducers, but the inventory refresh
                                // below still runs.
                                if (current != null) {
                                    List<Purchase> currentPurchases = current.purchases;
                                    if (purchasedCoin != null || currentPurchases != null && !currentPurchases.isEmpty()) {
                                        ViewModelExtensionsKt.applyToValue(shopViewModel3.state, MarkPurchaseConsumed.INSTANCE);
                                    } else {
                                        ViewModelExtensionsKt.applyToValue(shopViewModel3.state, ClearPendingPurchase.INSTANCE);
                                    }
                                }
                                ShopViewModel shopViewModel4 = shopFragment.viewModel;
                                if (shopViewModel4 != null) {
                                    shopViewModel4.updateInventory();
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                throw null;
                            }
                        }
                    } else if (purchases2 != null && (!purchases2.isEmpty())) {
                        ShopViewModel shopViewModel5 = shopFragment.viewModel;
                        if (shopViewModel5 != null) {
                            String notVerifiedMessage = shopFragment.getString(R.string.err_purchase_not_verified);
                            Intrinsics.checkNotNullExpressionValue(notVerifiedMessage, "getString(R.string.err_purchase_not_verified)");
                            ShopState currentState = shopViewModel5.state.getValue();
                            List<Purchase> currentPurchases2 = currentState == null ? null : currentState.purchases;
                            if (currentPurchases2 != null) {
                                if (currentPurchases2.isEmpty()) {
                                    ViewModelExtensionsKt.applyToValue(shopViewModel5.state, ClearConsumedFlag.INSTANCE);
                                } else {
                                    shopViewModel5.grantPurchase(currentPurchases2.get(0), notVerifiedMessage);
                                }
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }
                    }
                    // purchaseOverlayShown is set from the purchase-activity flag purchaseActive computed above. The
                    // overlay is toggled only on a change, so repeated states do not re-blur or
                    // restart fades.
                    if (shopFragment.purchaseOverlayShown != purchaseActive) {
                        shopFragment.purchaseOverlayShown = purchaseActive;
                        if (!purchaseActive) {
                            // On close the overlay fades out, and the navbar is shown again only
                            // when the host is MainActivity. Any other host leaves the navbar as
                            // it is.
                            ViewGroup viewGroup10 = shopFragment.coinPurchaseOverlay;
                            if (viewGroup10 != null) {
                                ViewAnimations.fadeOut(viewGroup10, View.GONE, 200L, null);
                                FragmentActivity activity = shopFragment.getActivity();
                                MainActivity mainActivity = activity instanceof MainActivity ? (MainActivity) activity : null;
                                if (mainActivity != null) {
                                    // Both the overlay and the reward layout call showNavbar(200L)
                                    // when they close and hideNavbar(200L) when they open. The two
                                    // calls have to stay paired so the navbar state follows the
                                    // overlay.
                                    mainActivity.showNavbar(200L);
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("coinPurchaseOverlay");
                                throw null;
                            }
                        } else {
                            ViewGroup viewGroup11 = shopFragment.coinPurchaseOverlay;
                            if (viewGroup11 != null) {
                                // Setting a click listener makes the overlay clickable, so taps
                                // land on it instead of the shop views beneath.
                                viewGroup11.setOnClickListener(ShopNoOpClickListener.instance);
                                CoordinatorLayout coordinatorLayout = shopFragment.coordLayout;
                                if (coordinatorLayout != null) {
                                    // The backdrop is a blurred snapshot of the coordinator layout
                                    // taken at this moment. If blurView returns null, the overlay
                                    // is not shown at all, even though purchaseOverlayShown has already
                                    // been set to true.
                                    Bitmap blurView = BlurBuilder.blurView(coordinatorLayout, true);
                                    if (blurView != null) {
                                        ImageView imageView6 = shopFragment.coinPurchaseOverlayImage;
                                        if (imageView6 != null) {
                                            imageView6.setImageBitmap(blurView);
                                            // The overlay opens in its waiting form, with the big
                                            // coin visible and the confirmation dialog hidden. The
                                            // pending-purchase branch swaps the two when a coin
                                            // purchase is confirmed.
                                            ViewGroup viewGroup12 = shopFragment.bigCoinLayout;
                                            if (viewGroup12 != null) {
                                                viewGroup12.setVisibility(View.VISIBLE);
                                                ViewGroup viewGroup13 = shopFragment.coinConfirmationDialog;
                                                if (viewGroup13 != null) {
                                                    viewGroup13.setVisibility(View.GONE);
                                                    ViewGroup viewGroup14 = shopFragment.coinPurchaseOverlay;
                                                    if (viewGroup14 != null) {
                                                        ViewAnimations.fadeIn(viewGroup14, 200L, null);
                                                        // The navbar is hidden only once the overlay has
                                                        // actually started fading in, which pairs this call
                                                        // with showNavbar on close.
                                                        FragmentActivity activity = shopFragment.getActivity();
                                                        MainActivity mainActivity = activity instanceof MainActivity ? (MainActivity) activity : null;
                                                        if (mainActivity != null) {
                                                            mainActivity.hideNavbar(200L);
                                                        }
                                                    } else {
                                                        Intrinsics.throwUninitializedPropertyAccessException("coinPurchaseOverlay");
                                                        throw null;
                                                    }
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("coinConfirmationDialog");
                                                    throw null;
                                                }
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("bigCoinLayout");
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("coinPurchaseOverlayImage");
                                            throw null;
                                        }
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("coordLayout");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("coinPurchaseOverlay");
                                throw null;
                            }
                        }
                    }
                    // shopState.showRewardAd triggers the ad on every state that carries it, so
                    // the state has to be cleared elsewhere to avoid repeat calls.
                    if (shopState.showRewardAd) {
                        shopFragment.showRewardAd();
                    }
                    Reward reward = shopState.reward;
                    if (reward == null) {
                        // With no reward, the confirmation layout is faded out and the navbar
                        // shown only when that layout is currently visible, so showNavbar does not
                        // run on every reward-free state.
                        ViewGroup viewGroup15 = shopFragment.rewardConfirmedLayout;
                        if (viewGroup15 != null) {
                            if (viewGroup15.getVisibility() == View.VISIBLE) {
                                ViewGroup viewGroup16 = shopFragment.rewardConfirmedLayout;
                                if (viewGroup16 != null) {
                                    ViewAnimations.fadeOut(viewGroup16, View.GONE, 200L, null);
                                    FragmentActivity activity = shopFragment.getActivity();
                                    MainActivity mainActivity = activity instanceof MainActivity ? (MainActivity) activity : null;
                                    if (mainActivity != null) {
                                        mainActivity.showNavbar(200L);
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("rewardConfirmedLayout");
                                    throw null;
                                }
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("rewardConfirmedLayout");
                            throw null;
                        }
                    } else {
                        shopFragment.showRewardConfirmation(reward);
                    }
                    Reward reward2 = shopState.reward;
                    if (reward2 != null) {
                        shopFragment.showRewardConfirmation(reward2);
                        return;
                    }
                    return;
                }
                return;
            // A null value returns at once, so the reset to null below is not treated as an event.
            // Any non-null value is taken as the Unit signal.
            default:
                ShopFragment shopFragment2 = this.fragment;
                Unit unit = (Unit) t;
                Intrinsics.checkNotNullParameter(shopFragment2, "this$0");
                if (unit != null) {
                    View view4 = shopFragment2.getView();
                    if (view4 != null) {
                        // The runnable is posted to the fragment's root view, so it runs on a
                        // later main-thread turn. With no view yet nothing is posted, but the
                        // event is still cleared below.
                        view4.post(new ShopFragmentRunnable(shopFragment2));
                    }
                    ShopViewModel shopViewModel6 = shopFragment2.viewModel;
                    if (shopViewModel6 != null) {
                        // Resetting to null leaves LiveData holding no event, so an observer that
                        // attaches later and receives the current value gets null and ignores it.
                        shopViewModel6.events.setValue(null);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                } else {
                    return;
                }
        }
    }
}
