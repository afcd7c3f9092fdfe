/*
 * Holds one user's profile and their relation to the viewer: UUID, username, picture address, a
 * Flag, two scores, a FriendRequestStatus and a Boolean amISender. Fields are mutable and null
 * until set; withUsername gives a chainable way to set the name.
 */
package org.openapitools.client.model;

import java.util.UUID;

/**
 * A user of the game.
 */
public class User {
    private UUID uuid;
    private String username;
    private String profilePictureUrl;
    private Flag flag;
    /**
     * score and totalScore are two separate fields; neither is computed from the other here.
     */
    private Integer score;
    private Integer totalScore;
    private FriendRequestStatus friendStatus;
    /**
     * A boxed Boolean kept beside friendStatus, so null, true and false are all possible.
     */
    private Boolean amISender;

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getProfilePictureUrl() {
        return profilePictureUrl;
    }

    public void setProfilePictureUrl(String profilePictureUrl) {
        this.profilePictureUrl = profilePictureUrl;
    }

    public Flag getFlag() {
        return flag;
    }

    public void setFlag(Flag flag) {
        this.flag = flag;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Integer getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(Integer totalScore) {
        this.totalScore = totalScore;
    }

    public FriendRequestStatus getFriendStatus() {
        return friendStatus;
    }

    public void setFriendStatus(FriendRequestStatus friendStatus) {
        this.friendStatus = friendStatus;
    }

    public Boolean getAmISender() {
        return amISender;
    }

    public void setAmISender(Boolean amISender) {
        this.amISender = amISender;
    }

    /**
     * Sets the same field as setUsername but returns this, allowing new User().withUsername(name)
     * in one expression.
     */
    public User withUsername(String username) {
        this.username = username;
        return this;
    }
}
