/*
 * A mutable subcategory record: UUID, name, an integer score and a count of new quizzes, all boxed
 * and null until set. It holds no link back to its QuizCategory; the parent's subcategories list
 * is what ties the two together.
 */
package org.openapitools.client.model;

import java.util.UUID;

/**
 * A subcategory of a quiz category.
 */
public class QuizSubcategory {
    private UUID uuid;
    private String name;
    private Integer score;
    private Integer newQuizCount;

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Integer getNewQuizCount() {
        return newQuizCount;
    }

    public void setNewQuizCount(Integer newQuizCount) {
        this.newQuizCount = newQuizCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
