/*
 * A mutable pair of a UUID and display text; both are null until their setters run and are
 * returned as stored.
 */
package org.openapitools.client.model;

import java.util.UUID;

/**
 * One answer offered to a question.
 */
public class QuizAnswer {
    private UUID uuid;
    private String text;

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
