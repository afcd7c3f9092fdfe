/*
 * Pairs an Item enum value with the threeten OffsetDateTime at which it was used; both fields stay
 * null until set and are returned unchanged.
 */
package org.openapitools.client.model;

import org.threeten.bp.OffsetDateTime;

/**
 * A gameplay item used on a question.
 */
public class ItemUsage {
    private Item name;
    private OffsetDateTime timeUsed;

    public Item getName() {
        return name;
    }

    public void setName(Item name) {
        this.name = name;
    }

    public OffsetDateTime getTimeUsed() {
        return timeUsed;
    }

    public void setTimeUsed(OffsetDateTime timeUsed) {
        this.timeUsed = timeUsed;
    }
}
