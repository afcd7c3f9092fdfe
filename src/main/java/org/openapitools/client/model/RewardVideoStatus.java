package org.openapitools.client.model;

/**
 * Whether today's ad reward is claimed, and how long until the next.
 */
public class RewardVideoStatus {
    /**
     * Boolean, not boolean, so there are three states. Null is neither claimed nor unclaimed.
     */
    private Boolean rewardClaimed;
    /**
     * A count of seconds, null until set. Unboxing without a check throws.
     */
    private Integer secondsLeft;

    public Boolean getRewardClaimed() {
        return rewardClaimed;
    }

    public void setRewardClaimed(Boolean rewardClaimed) {
        this.rewardClaimed = rewardClaimed;
    }

    public Integer getSecondsLeft() {
        return secondsLeft;
    }

    public void setSecondsLeft(Integer secondsLeft) {
        this.secondsLeft = secondsLeft;
    }
}
