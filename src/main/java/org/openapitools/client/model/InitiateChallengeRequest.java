/*
 * A mutable holder for a challenge request made of three UUID-based fields, each null until its
 * setter is called and read back unchanged by the matching getter.
 */
package org.openapitools.client.model;

import java.util.List;
import java.util.UUID;

/**
 * Challenges one friend, or several recipients, with a played session.
 */
public class InitiateChallengeRequest {
    private UUID sessionUuid;
    private UUID friendUuid;
    private List<UUID> recipients;

    public UUID getSessionUuid() {
        return sessionUuid;
    }

    public void setSessionUuid(UUID sessionUuid) {
        this.sessionUuid = sessionUuid;
    }

    public UUID getFriendUuid() {
        return friendUuid;
    }

    public void setFriendUuid(UUID friendUuid) {
        this.friendUuid = friendUuid;
    }

    public List<UUID> getRecipients() {
        return recipients;
    }

    /**
     * Stores the caller's list itself, so later edits to that list change what getRecipients
     * returns.
     */
    public void setRecipients(List<UUID> recipients) {
        this.recipients = recipients;
    }
}
