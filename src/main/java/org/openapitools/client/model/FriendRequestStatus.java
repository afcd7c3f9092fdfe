package org.openapitools.client.model;

/**
 * Where a friendship stands: a request open, accepted or rejected.
 */
public enum FriendRequestStatus {
    /**
     * Gson reads these by exact name. Any other value becomes null.
     */
    OPEN, ACCEPTED, REJECTED
}
