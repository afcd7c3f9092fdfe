/*
 * Names two sessions by UUID, the user's and the challenger's, as separate fields that are each
 * null until set and returned as stored.
 */
package org.openapitools.client.model;

import java.util.UUID;

/**
 * Answers a random challenger: the user's session against the challenger's.
 */
public class RandomChallengeRequest {
    private UUID sessionUuid;
    /**
     * Kept distinct from sessionUuid; calling the two setters the other way round swaps the roles
     * the request reports.
     */
    private UUID challengerSessionUuid;

    public UUID getSessionUuid() {
        return sessionUuid;
    }

    public void setSessionUuid(UUID sessionUuid) {
        this.sessionUuid = sessionUuid;
    }

    public UUID getChallengerSessionUuid() {
        return challengerSessionUuid;
    }

    public void setChallengerSessionUuid(UUID challengerSessionUuid) {
        this.challengerSessionUuid = challengerSessionUuid;
    }
}
