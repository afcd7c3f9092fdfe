/*
 * Holds one challenge as Gson decodes it. The expiry goes through JSON's OffsetDateTime adapter,
 * so the server must send it as ISO-8601 text with an offset. Any field the server omits stays
 * null.
 */
package org.openapitools.client.model;

import java.util.UUID;
import org.threeten.bp.OffsetDateTime;

/**
 * A challenge between two users on one quiz.
 */
public class Challenge {
    /** Where a challenge stands: 0 waiting for the challenged user, 2 played by both; 1 and 3 are not used by this program's own jobs. */
    public enum StatusEnum {
        /**
         * Without serialized names, Gson reads and writes these constants by their own names, such
         * as NUMBER_2.
         */
        NUMBER_0, NUMBER_1, NUMBER_2, NUMBER_3
    }

    private UUID uuid;
    private User user;
    private QuizDetails quizDetails;
    private StatusEnum status;
    /**
     * Boxed Boolean: null when the field is absent, so unboxing it in a condition throws a
     * NullPointerException.
     */
    private Boolean amIChallenger;
    private OffsetDateTime expiry;
    /**
     * Integer rather than int, so a score the server has not sent stays null instead of reading as
     * 0.
     */
    private Integer theirScore;

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public QuizDetails getQuizDetails() {
        return quizDetails;
    }

    public void setQuizDetails(QuizDetails quizDetails) {
        this.quizDetails = quizDetails;
    }

    public StatusEnum getStatus() {
        return status;
    }

    public void setStatus(StatusEnum status) {
        this.status = status;
    }

    public Boolean getAmIChallenger() {
        return amIChallenger;
    }

    public void setAmIChallenger(Boolean amIChallenger) {
        this.amIChallenger = amIChallenger;
    }

    public OffsetDateTime getExpiry() {
        return expiry;
    }

    public void setExpiry(OffsetDateTime expiry) {
        this.expiry = expiry;
    }

    public Integer getTheirScore() {
        return theirScore;
    }

    public void setTheirScore(Integer theirScore) {
        this.theirScore = theirScore;
    }
}
