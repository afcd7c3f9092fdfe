/*
 * Returns achievements in two lists decoded by Gson. Either list is null when the server leaves it
 * out, and only the description is kept for each achievement.
 */
package org.openapitools.client.model;

import java.util.List;

/**
 * A user's achievements, the newly earned ones apart.
 */
public class GetAchievementResponse {
    private List<Achievement> achievements;
    private List<Achievement> newAchievements;

    public List<Achievement> getAchievements() {
        return achievements;
    }

    public void setAchievements(List<Achievement> achievements) {
        this.achievements = achievements;
    }

    public List<Achievement> getNewAchievements() {
        return newAchievements;
    }

    public void setNewAchievements(List<Achievement> newAchievements) {
        this.newAchievements = newAchievements;
    }
}
