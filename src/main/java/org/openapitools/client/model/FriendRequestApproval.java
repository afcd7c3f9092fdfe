/*
 * The body that approves or rejects a friend request; Gson writes status by constant name,
 * APPROVED or REJECTED.
 */
package org.openapitools.client.model;

/**
 * The answer to a friend request.
 */
public class FriendRequestApproval {
    public enum StatusEnum {
        APPROVED, REJECTED
    }

    private StatusEnum status;

    public StatusEnum getStatus() {
        return status;
    }

    public void setStatus(StatusEnum status) {
        this.status = status;
    }
}
