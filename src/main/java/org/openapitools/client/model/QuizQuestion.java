/*
 * Holds one question's UUID, its text, the UUID of its correct answer and the list of QuizAnswer
 * choices. correctAnswer is a bare UUID kept apart from the answers list; matching it to an
 * entry's uuid is left to the code that reads both.
 */
package org.openapitools.client.model;

import java.util.List;
import java.util.UUID;

/**
 * A question of a quiz and its answers.
 */
public class QuizQuestion {
    private UUID uuid;
    private String text;
    private UUID correctAnswer;
    private List<QuizAnswer> answers;

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(UUID correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public List<QuizAnswer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<QuizAnswer> answers) {
        this.answers = answers;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
