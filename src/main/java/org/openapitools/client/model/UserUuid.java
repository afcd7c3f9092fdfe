/*
 * Wraps one UUID in an object of its own, null until setUuid runs.
 */
package org.openapitools.client.model;

import java.util.UUID;

/**
 * Names a user.
 */
public class UserUuid {
    private UUID uuid;

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }
}
