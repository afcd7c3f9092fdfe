/*
 * Wraps a single boxed Integer score, null until setScore is called.
 */
package org.openapitools.client.model;

/**
 * The user's total score.
 */
public class Score {
    private Integer score;

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }
}
