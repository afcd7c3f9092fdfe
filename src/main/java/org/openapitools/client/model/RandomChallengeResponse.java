/*
 * Describes another player's finished session: its list of answers, its session and quiz UUIDs,
 * the User who played it and the score. The answers use the same QuizAnswerRequest type a player
 * submits, so each keeps its timestamps, time remaining and item usages.
 */
package org.openapitools.client.model;

import java.util.List;
import java.util.UUID;

/**
 * Another user's played session of a quiz, to play against.
 */
public class RandomChallengeResponse {
    private List<QuizAnswerRequest> answers;
    private UUID sessionUuid;
    private UUID quizUuid;
    private User user;
    /**
     * Stored as given; nothing here recomputes it from answers.
     */
    private Integer score;

    public List<QuizAnswerRequest> getAnswers() {
        return answers;
    }

    public void setAnswers(List<QuizAnswerRequest> answers) {
        this.answers = answers;
    }

    public UUID getSessionUuid() {
        return sessionUuid;
    }

    public void setSessionUuid(UUID sessionUuid) {
        this.sessionUuid = sessionUuid;
    }

    public UUID getQuizUuid() {
        return quizUuid;
    }

    public void setQuizUuid(UUID quizUuid) {
        this.quizUuid = quizUuid;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }
}
