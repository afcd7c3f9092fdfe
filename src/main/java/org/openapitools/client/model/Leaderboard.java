/*
 * Holds the leaders list and, as a field of its own, the active user's entry, which this class
 * does not tie to any element of that list; both stay null until set.
 */
package org.openapitools.client.model;

import java.util.List;

/**
 * The global leaderboard and the current user's place on it.
 */
public class Leaderboard {
    private List<LeaderboardEntry> leaders;
    private LeaderboardEntry activeUser;

    public List<LeaderboardEntry> getLeaders() {
        return leaders;
    }

    public void setLeaders(List<LeaderboardEntry> leaders) {
        this.leaders = leaders;
    }

    public LeaderboardEntry getActiveUser() {
        return activeUser;
    }

    public void setActiveUser(LeaderboardEntry activeUser) {
        this.activeUser = activeUser;
    }
}
