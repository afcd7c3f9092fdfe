package org.openapitools.client.model;

import java.util.UUID;

/**
 * One answer offered to a question.
 */
public class QuizAnswer {
    private UUID uuid;

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }
}
