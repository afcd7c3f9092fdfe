/*
 * Ties a category, by UUID and by name, to an integer score; the name is stored beside the UUID
 * rather than looked up, so the two agree only as far as whoever sets them keeps them in step.
 */
package org.openapitools.client.model;

import java.util.UUID;

/**
 * One entry of a user's performance: their score in one quiz category.
 */
public class PerformanceUnit {
    private UUID categoryUuid;
    private String categoryName;
    private Integer score;

    public UUID getCategoryUuid() {
        return categoryUuid;
    }

    public void setCategoryUuid(UUID categoryUuid) {
        this.categoryUuid = categoryUuid;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }
}
