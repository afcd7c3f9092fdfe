/*
 * Bundles a quiz's QuizDetails, its list of QuizQuestion objects and the player's
 * UserInventoryResponse into one mutable object; each part is stored by reference and returned
 * unchanged, null until set.
 */
package org.openapitools.client.model;

import java.util.List;

/**
 * A quiz with its questions and the user's inventory for playing it.
 */
public class Quiz {
    private QuizDetails details;
    private List<QuizQuestion> questions;
    private UserInventoryResponse inventory;

    public QuizDetails getDetails() {
        return details;
    }

    public void setDetails(QuizDetails details) {
        this.details = details;
    }

    public List<QuizQuestion> getQuestions() {
        return questions;
    }

    /**
     * Keeps the passed list itself, so edits made to it afterwards appear through getQuestions.
     */
    public void setQuestions(List<QuizQuestion> questions) {
        this.questions = questions;
    }

    public UserInventoryResponse getInventory() {
        return inventory;
    }

    public void setInventory(UserInventoryResponse inventory) {
        this.inventory = inventory;
    }
}
