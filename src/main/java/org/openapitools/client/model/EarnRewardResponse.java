/*
 * Gives back in one answer what a claim changed: the reward, the new inventory and the reward
 * status, each decoded by Gson and null when absent. The status has the same type AllShopItems
 * carries for the shop.
 */
package org.openapitools.client.model;

/**
 * The reward earned, the inventory after it and when the next one can be claimed.
 */
public class EarnRewardResponse {
    private Reward reward;
    private UserInventoryResponse inventory;
    private RewardVideoStatus rewardVideoStatus;

    public Reward getReward() {
        return reward;
    }

    public void setReward(Reward reward) {
        this.reward = reward;
    }

    public UserInventoryResponse getInventory() {
        return inventory;
    }

    public void setInventory(UserInventoryResponse inventory) {
        this.inventory = inventory;
    }

    public RewardVideoStatus getRewardVideoStatus() {
        return rewardVideoStatus;
    }

    public void setRewardVideoStatus(RewardVideoStatus rewardVideoStatus) {
        this.rewardVideoStatus = rewardVideoStatus;
    }
}
