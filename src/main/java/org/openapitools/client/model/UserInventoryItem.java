package org.openapitools.client.model;

/**
 * How many of one gameplay item the user holds.
 */
public class UserInventoryItem {
    /**
     * Holds an Item value, not a string name.
     */
    private Item name;
    /**
     * Boxed, so an unset count is null rather than 0.
     */
    private Integer qty;

    public Item getName() {
        return name;
    }

    public void setName(Item name) {
        this.name = name;
    }

    public Integer getQty() {
        return qty;
    }

    public void setQty(Integer qty) {
        this.qty = qty;
    }
}
