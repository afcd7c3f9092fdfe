package org.openapitools.client.model;

import java.util.UUID;

/**
 * The session the submitted answers were saved under.
 */
public class QuizSubmissionResponse {
    /**
     * This is null when the server sends no session.
     */
    private UUID sessionUuid;

    public UUID getSessionUuid() {
        return sessionUuid;
    }

    public void setSessionUuid(UUID sessionUuid) {
        this.sessionUuid = sessionUuid;
    }
}
