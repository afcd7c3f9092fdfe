/*
 * Describes one category for display and sale: its UUID, name, image address, score, a Boolean
 * unlocked flag, its QuizSubcategory list, a list of IAP products and a count of new quizzes. All
 * eight fields are independent and mutable, null until set.
 */
package org.openapitools.client.model;

import java.util.List;
import java.util.UUID;

/**
 * A quiz category with its subcategories; a locked one is unlocked by buying its pack.
 */
public class QuizCategory {
    private UUID uuid;
    private String name;
    private String imageUrl;
    /**
     * The category's own score, kept apart from each subcategory's score; nothing here sums the
     * subcategories into it.
     */
    private Integer score;
    private Boolean unlocked;
    private List<QuizSubcategory> subcategories;
    private List<IAP> iaps;
    /**
     * Set directly rather than computed from the subcategories' newQuizCount values, so the two
     * agree only if whoever sets them makes them agree.
     */
    private Integer newQuizCount;

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Boolean getUnlocked() {
        return unlocked;
    }

    public void setUnlocked(Boolean unlocked) {
        this.unlocked = unlocked;
    }

    public List<QuizSubcategory> getSubcategories() {
        return subcategories;
    }

    public void setSubcategories(List<QuizSubcategory> subcategories) {
        this.subcategories = subcategories;
    }

    public List<IAP> getIaps() {
        return iaps;
    }

    public void setIaps(List<IAP> iaps) {
        this.iaps = iaps;
    }

    public Integer getNewQuizCount() {
        return newQuizCount;
    }

    public void setNewQuizCount(Integer newQuizCount) {
        this.newQuizCount = newQuizCount;
    }
}
