package org.openapitools.client.model;

/**
 * A friend request and where it stands.
 */
public class FriendRequest {
    /**
     * This is null when the JSON status matches no FriendRequestStatus name.
     */
    private FriendRequestStatus status;

    public FriendRequestStatus getStatus() {
        return status;
    }

    public void setStatus(FriendRequestStatus status) {
        this.status = status;
    }
}
