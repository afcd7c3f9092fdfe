/*
 * Reacts to observed values for the premium purchase screen, with the constructor's mode choosing
 * what the value is. Mode 0 treats it as shop state: it drives the loading, retry and content
 * views, builds the included-item labels and priced category bubbles once, and works out the
 * discount label. It also grants or completes a premium purchase. Any other mode treats the value
 * as purchase-restore state. Both paths read and write fields of the same BuyPremiumFragment, so
 * its views and view models must exist before the first value arrives.
 */
package app.quiz.ui2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.quiz.ui.ViewAnimations;
import app.quiz.ui.ViewModelExtensionsKt;
import app.state.PurchaseRestoreState;
import app.state.QuizState;
import app.state.ShopState;
import consent.ApiError;
import viewmodels.MarkPremiumOwned;
import widgets.CategoryLabelView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.mitenia.triviaquiz.fragments.BuyPremiumFragment;
import com.mitenia.triviaquiz.widgets.SimpleCategoryBubbleView;
import com.mitenia.triviaquiz_ao.R;

import java.util.List;
import java.util.Objects;

import org.openapitools.client.model.IAP;
import org.openapitools.client.model.QuizCategory;
import org.openapitools.client.model.RestorePurchaseResponse;

public final class BuyPremiumObserver implements Observer<Object> {
    /**
     * 0 selects the shop-state branch; any other value selects the restore branch, where the cast
     * fails if the observed value is of another type.
     */
    public final int mode;
    public final BuyPremiumFragment fragment;

    public BuyPremiumObserver(BuyPremiumFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    // Returns the first SKU that belongs to one of the category's in-app purchases.
    private static SkuDetails findSkuForCategory(Iterable<SkuDetails> skuDetails, QuizCategory category) {
        // The outer loop runs over the SKU list, so the match returned is the first in skuDetails
        // order, not in the category's IAP order. A category with a null IAP list yields null, as
        // does no match.
        for (SkuDetails details : skuDetails) {
            List<IAP> iaps = category.getIaps();
            if (iaps == null) {
                continue;
            }
            for (IAP iap : iaps) {
                if (Objects.equals(iap.getSku(), details.getSku())) {
                    return details;
                }
            }
        }
        return null;
    }

    @Override
    public final void onChanged(Object value) {
        switch (mode) {
            case 0: {
                ShopState info = (ShopState) value;
                // Any outstanding request counts as loading, and the back-press callback is
                // enabled exactly while pendingRequests is above zero.
                boolean loading = info.pendingRequests > 0;
                fragment.backPressCallback.setEnabled(loading);

                ApiError error = info.error;
                // The error is shown on every value that carries it, whatever the loading state.
                if (error != null) {
                    error.show(fragment);
                }

                SkuDetails premiumSkuDetails = fragment.shopViewModel.findPremiumSku();

                // Three display states: loading wins over everything, then a missing premium SKU
                // shows retry. Only a found premium SKU reveals the content and runs the rest of
                // this branch.
                if (loading) {
                    fragment.loadingIndicator.setVisibility(View.VISIBLE);
                    fragment.retryButton.setVisibility(View.INVISIBLE);
                    ViewAnimations.fadeOut(fragment.contentLayout, View.GONE, 200L, null);
                } else if (premiumSkuDetails == null) {
                    fragment.loadingIndicator.setVisibility(View.INVISIBLE);
                    fragment.retryButton.setVisibility(View.VISIBLE);
                    ViewAnimations.fadeOut(fragment.contentLayout, View.GONE, 200L, null);
                } else {
                    ViewAnimations.fadeOut(fragment.loadingIndicator, View.GONE, 200L, null);
                    ViewAnimations.fadeOut(fragment.retryButton, View.GONE, 200L, null);
                    ViewAnimations.fadeIn(fragment.contentLayout, 200L, null);

                    fragment.premiumPriceCapsule.setText(premiumSkuDetails.getPrice());

                    // An empty inclusions layout marks that the lists are not built yet. Later
                    // values skip this block, so labels and bubbles are not added twice and the
                    // prices shown stay those of the first build.
                    if (fragment.inclusionsLayout.getChildCount() == 0) {
                        QuizState quizState = fragment.quizzesViewModel.uiState.getValue();
                        List<QuizCategory> categories = quizState == null ? null : quizState.categories;
                        if (categories != null) {
                            SkuDetails removeAdsSkuDetails = fragment.shopViewModel.findRemoveAdsSku();
                            // An already owned ad removal is left out of the comparison sum below
                            // by nulling its SKU.
                            if (removeAdsSkuDetails == null || info.hasRemoveAds) {
                                removeAdsSkuDetails = null;
                            }

                            Activity activity = fragment.getActivity();
                            if (activity != null) {
                                String[] inclusions = {
                                    activity.getResources().getString(R.string.buy_premium_unlock_all_categories),
                                    activity.getResources().getString(R.string.buy_premium_unlock_future_categories),
                                    activity.getResources().getString(R.string.buy_premium_remove_ads)
                                };
                                for (String text : inclusions) {
                                    CategoryLabelView widget = new CategoryLabelView(activity);
                                    widget.setLabel(text);
                                    fragment.inclusionsLayout.addView(widget);
                                }
                            }

                            Activity context = fragment.getActivity();
                            if (context != null) {
                                LayoutInflater inflater = LayoutInflater.from(context);
                                int bubbleSize =
                                    context.getResources().getDimensionPixelSize(R.dimen.premium_bubble_size);
                                int bubbleMargin = context.getResources().getDimensionPixelSize(R.dimen.premium_tick_margin);
                                String defaultLabel = context.getResources().getString(R.string.buy_premium_owned);

                                for (QuizCategory cat : categories) {
                                    SkuDetails categorySkuDetails = findSkuForCategory(info.skuDetails, cat);

                                    String mainLabel;
                                    // A category shows its price only when a SKU matches and it is
                                    // not explicitly unlocked; a null unlocked flag counts as
                                    // locked here, so the price shows.
                                    if (categorySkuDetails != null && !Boolean.TRUE.equals(cat.getUnlocked())) {
                                        mainLabel = categorySkuDetails.getPrice();
                                    } else {
                                        mainLabel = defaultLabel;
                                    }

                                    View widget = inflater.inflate(
                                        R.layout.sublayout_priced_category_bubble,
                                        fragment.packListLayout,
                                        false
                                    );

                                    SimpleCategoryBubbleView bubble =
                                        (SimpleCategoryBubbleView) widget.findViewById(R.id.category_image_bubble);
                                    bubble.setInnerMargins(bubbleMargin);
                                    bubble.setBlurGradient(bubbleMargin, bubbleSize);
                                    bubble.bindCategory(cat, bubbleSize, fragment.packListLayout);

                                    ((TextView) widget.findViewById(R.id.price_label)).setText(mainLabel);

                                    fragment.packListLayout.addView(widget);
                                }
                            }

                            // Sum of what the not yet owned categories (and ad removal) would cost separately
                            long remainingValue = removeAdsSkuDetails == null ? 0L : removeAdsSkuDetails.getPriceAmountMicros();
                            for (QuizCategory cat : categories) {
                                SkuDetails categorySkuDetails = findSkuForCategory(info.skuDetails, cat);
                                // getUnlocked() is unboxed here, unlike the Boolean.TRUE check above,
                                // so a null value throws at this point.
                                if (!cat.getUnlocked()) {
                                    remainingValue += categorySkuDetails == null ? 0L : categorySkuDetails.getPriceAmountMicros();
                                }
                            }

                            // A zero sum would divide by zero below, and it leaves nothing to
                            // compare against, so the label is hidden.
                            if (remainingValue == 0L) {
                                fragment.discountPrecentageLabel.setVisibility(View.GONE);
                            } else {
                                // Integer division: premium at 5,000,000 micros against a
                                // remaining value of 20,000,000 gives 100 - 500,000,000 /
                                // 20,000,000 = 75. A rate of 5 or less, or a negative rate when
                                // premium costs more than the parts, hides the label.
                                long priceRate =
                                    100 - (100 * premiumSkuDetails.getPriceAmountMicros()) / remainingValue;
                                if (priceRate > 5 && priceRate <= 100) {
                                    fragment.discountPrecentageLabel.setVisibility(View.VISIBLE);
                                    Activity labelActivity = fragment.getActivity();
                                    fragment.discountPrecentageLabel.setText(labelActivity == null ? null
                                        : labelActivity.getString(R.string.buy_premium_saving, priceRate));
                                } else {
                                    fragment.discountPrecentageLabel.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    // The continue listener is set again on each value that reaches the content
                    // state.
                    fragment.continueButton.setOnClickListener(new BuyPremiumClickListener(fragment, 0));

                    Purchase purchase = null;
                    if (info.purchases != null) {
                        // The first purchase listing the premium SKU is granted. The grant is
                        // skipped when the fragment has no activity to supply the failure message.
                        for (Purchase candidate : info.purchases) {
                            if (candidate.getSkus().contains(premiumSkuDetails.getSku())) {
                                purchase = candidate;
                                break;
                            }
                        }
                    }
                    if (purchase != null) {
                        Activity activity = fragment.getActivity();
                        String failedVerificationPrompt =
                            activity == null ? null : activity.getString(R.string.err_purchase_not_verified);
                        if (failedVerificationPrompt != null) {
                            fragment.shopViewModel.grantPurchase(purchase, failedVerificationPrompt);
                        }
                    }

                    Purchase pendingPurchase = info.pendingPurchase;
                    // A pending purchase for the premium SKU marks premium owned in the shop state
                    // and leaves the screen. This runs on each such value, after any grant above.
                    if (pendingPurchase != null && pendingPurchase.getSkus().contains(premiumSkuDetails.getSku())) {
                        fragment.quizzesViewModel.clearLoadingState();
                        ViewModelExtensionsKt.applyToValue(fragment.shopViewModel.state, MarkPremiumOwned.INSTANCE);
                        fragment.navigateBack();   // return to the originating screen
                    }
                }
                return;
            }
            default: {
                // The loading indicator follows the restoring flag. Once restoring ends, a restore
                // response for a logged-in user leads to the restore-account screen.
                PurchaseRestoreState state = (PurchaseRestoreState) value;
                ApiError error = state.getError();
                if (error != null) {
                    error.show(fragment);
                }
                if (state.restoring) {
                    ViewAnimations.fadeIn(fragment.loadingIndicator, 200L, null);
                } else {
                    ViewAnimations.fadeOut(fragment.loadingIndicator, View.GONE, 200L, null);
                    RestorePurchaseResponse response = state.restoreResponse;
                    if (state.loggedIn && response != null) {
                        fragment.navigate(R.id.action_buyPremiumFragment_to_restoreAccountFragment);
                    }
                }
                return;
            }
        }
    }
}
