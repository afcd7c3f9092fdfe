/*
 * Couples the challenge being answered with the session the user played for it, both as UUIDs that
 * stay null until set and are returned as stored.
 */
package org.openapitools.client.model;

import java.util.UUID;

/**
 * Answers a challenge with the session the user played.
 */
public class RespondChallengeRequest {
    private UUID challengeUuid;
    private UUID sessionUuid;

    public UUID getChallengeUuid() {
        return challengeUuid;
    }

    public void setChallengeUuid(UUID challengeUuid) {
        this.challengeUuid = challengeUuid;
    }

    public UUID getSessionUuid() {
        return sessionUuid;
    }

    public void setSessionUuid(UUID sessionUuid) {
        this.sessionUuid = sessionUuid;
    }
}
