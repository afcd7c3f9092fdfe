package org.openapitools.client.model;

/**
 * An achievement a user has earned.
 */
public class Achievement {
    /**
     * This is null when the JSON has no description.
     */
    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
