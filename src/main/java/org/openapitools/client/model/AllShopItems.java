/*
 * Carries the shop's whole catalogue in one response, filled by Gson from the server's JSON field
 * names. Each getter returns exactly what was decoded, so a list or object is null when the server
 * leaves its field out.
 */
package org.openapitools.client.model;

import java.util.List;

/**
 * Everything the shop sells: item bundles for coins, coin packs, category packs and the premium pack, and the state of the daily ad reward.
 */
public class AllShopItems {
    private List<ShopItem> bundles;
    private List<ShopCoin> coins;
    /**
     * iaps and iaps2 share the IAP type; only the JSON field each one is read from tells them
     * apart.
     */
    private List<IAP> iaps;
    private List<IAP> iaps2;
    private IAP iap;
    /**
     * EarnRewardResponse carries the same RewardVideoStatus type after a claim.
     */
    private RewardVideoStatus rewardVideoStatus;

    public List<ShopItem> getBundles() {
        return bundles;
    }

    public void setBundles(List<ShopItem> bundles) {
        this.bundles = bundles;
    }

    public List<ShopCoin> getCoins() {
        return coins;
    }

    public void setCoins(List<ShopCoin> coins) {
        this.coins = coins;
    }

    public List<IAP> getIaps() {
        return iaps;
    }

    public void setIaps(List<IAP> iaps) {
        this.iaps = iaps;
    }

    public List<IAP> getIaps2() {
        return iaps2;
    }

    public void setIaps2(List<IAP> iaps2) {
        this.iaps2 = iaps2;
    }

    public IAP getIap() {
        return iap;
    }

    public void setIap(IAP iap) {
        this.iap = iap;
    }

    public RewardVideoStatus getRewardVideoStatus() {
        return rewardVideoStatus;
    }

    public void setRewardVideoStatus(RewardVideoStatus rewardVideoStatus) {
        this.rewardVideoStatus = rewardVideoStatus;
    }
}
