/*
 * Holds a quiz's identity (its UUID and those of its category and subcategory), its title and
 * three progress values. Besides plain getters and setters it offers progress and inProgress,
 * which write the same fields but return this so calls can be chained, for example
 * details.progress(3).inProgress(true).
 */
package org.openapitools.client.model;

import java.util.UUID;

/**
 * A quiz as listed, with the user's progress on it.
 */
public class QuizDetails {
    private UUID uuid;
    private UUID categoryUuid;
    private UUID subcategoryUuid;
    private String title;
    /**
     * progress, inProgress and completed are separate fields; setting one never updates the
     * others.
     */
    private Integer progress;
    private Boolean inProgress;
    private Boolean completed;

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getCategoryUuid() {
        return categoryUuid;
    }

    public void setCategoryUuid(UUID categoryUuid) {
        this.categoryUuid = categoryUuid;
    }

    public UUID getSubcategoryUuid() {
        return subcategoryUuid;
    }

    public void setSubcategoryUuid(UUID subcategoryUuid) {
        this.subcategoryUuid = subcategoryUuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getProgress() {
        return progress;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    public Boolean getInProgress() {
        return inProgress;
    }

    public void setInProgress(Boolean inProgress) {
        this.inProgress = inProgress;
    }

    public Boolean getCompleted() {
        return completed;
    }

    public void setCompleted(Boolean completed) {
        this.completed = completed;
    }

    /**
     * Writes the same field as setProgress and returns this same object, so the call can start or
     * continue a chain.
     */
    public QuizDetails progress(Integer progress) {
        this.progress = progress;
        return this;
    }

    public QuizDetails inProgress(Boolean inProgress) {
        this.inProgress = inProgress;
        return this;
    }
}
