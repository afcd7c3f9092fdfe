/*
 * Joins a User to a rank and a totalScore as three independent boxed values, null until set;
 * nothing here derives the rank from the score or the reverse.
 */
package org.openapitools.client.model;

/**
 * One place on the leaderboard.
 */
public class LeaderboardEntry {
    private User user;
    private Integer rank;
    private Integer totalScore;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public Integer getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(Integer totalScore) {
        this.totalScore = totalScore;
    }
}
