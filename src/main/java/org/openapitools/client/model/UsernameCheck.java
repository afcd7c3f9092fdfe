/*
 * A single boxed Boolean, so readers must allow for null as well as true and false.
 */
package org.openapitools.client.model;

/**
 * Whether a username is free.
 */
public class UsernameCheck {
    private Boolean isAvailable;

    public Boolean getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(Boolean isAvailable) {
        this.isAvailable = isAvailable;
    }
}
