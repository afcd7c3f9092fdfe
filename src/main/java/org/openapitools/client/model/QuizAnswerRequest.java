/*
 * Records one given answer: the chosen answer's UUID, an integer time remaining, the
 * OffsetDateTime values at which the question was shown and answered, and a list of ItemUsage
 * entries for items spent on it. Each field is independent and null until set.
 */
package org.openapitools.client.model;

import java.util.List;
import java.util.UUID;
import org.threeten.bp.OffsetDateTime;

/**
 * One answer given in a quiz session.
 */
public class QuizAnswerRequest {
    private UUID answerUuid;
    /**
     * Stored apart from the two timestamps below; no code here computes one from the others, so
     * they agree only if the caller sets them so.
     */
    private Integer timeRemaining;
    private OffsetDateTime questionShownTime;
    private OffsetDateTime questionAnsweredTime;
    private List<ItemUsage> itemUsages;

    public UUID getAnswerUuid() {
        return answerUuid;
    }

    public void setAnswerUuid(UUID answerUuid) {
        this.answerUuid = answerUuid;
    }

    public Integer getTimeRemaining() {
        return timeRemaining;
    }

    public void setTimeRemaining(Integer timeRemaining) {
        this.timeRemaining = timeRemaining;
    }

    public OffsetDateTime getQuestionShownTime() {
        return questionShownTime;
    }

    public void setQuestionShownTime(OffsetDateTime questionShownTime) {
        this.questionShownTime = questionShownTime;
    }

    public OffsetDateTime getQuestionAnsweredTime() {
        return questionAnsweredTime;
    }

    public void setQuestionAnsweredTime(OffsetDateTime questionAnsweredTime) {
        this.questionAnsweredTime = questionAnsweredTime;
    }

    public List<ItemUsage> getItemUsages() {
        return itemUsages;
    }

    public void setItemUsages(List<ItemUsage> itemUsages) {
        this.itemUsages = itemUsages;
    }
}
