package org.openapitools.client.model;

import java.util.List;

/**
 * A challenge's gameplay log, with the questions when the challenger's quiz was random.
 */
public class GetChallengeResponse {
    /**
     * The log reuses the type that the answers were submitted with.
     */
    private SubmitQuizAnswersRequest gameplayLogs;
    /**
     * This is null when the server sends no questions.
     */
    private List<QuizQuestion> questions;

    public SubmitQuizAnswersRequest getGameplayLogs() {
        return gameplayLogs;
    }

    public void setGameplayLogs(SubmitQuizAnswersRequest gameplayLogs) {
        this.gameplayLogs = gameplayLogs;
    }

    public List<QuizQuestion> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuizQuestion> questions) {
        this.questions = questions;
    }
}
