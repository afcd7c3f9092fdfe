/*
 * Collects one session's submission: the quiz, session and user UUIDs plus one QuizAnswerRequest
 * per answer given. GetChallengeResponse returns this same type as gameplayLogs, so a challenge's
 * log carries this exact shape.
 */
package org.openapitools.client.model;

import java.util.List;
import java.util.UUID;

/**
 * The answers given in a quiz session.
 */
public class SubmitQuizAnswersRequest {
    private UUID quizUuid;
    private UUID sessionUuid;
    private UUID userUuid;
    private List<QuizAnswerRequest> answers;

    public UUID getQuizUuid() {
        return quizUuid;
    }

    public void setQuizUuid(UUID quizUuid) {
        this.quizUuid = quizUuid;
    }

    public UUID getSessionUuid() {
        return sessionUuid;
    }

    public void setSessionUuid(UUID sessionUuid) {
        this.sessionUuid = sessionUuid;
    }

    public UUID getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(UUID userUuid) {
        this.userUuid = userUuid;
    }

    public List<QuizAnswerRequest> getAnswers() {
        return answers;
    }

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public void setAnswers(List<QuizAnswerRequest> answers) {
        this.answers = answers;
    }
}
