/*
 * Holds the player's coin count, a list of UserInventoryItem entries that pair an Item with a
 * quantity, and two Boolean flags, premium and removeAds.
 */
package org.openapitools.client.model;

import java.util.List;

/**
 * The user's coins, items and packs.
 */
public class UserInventoryResponse {
    private Integer coins;
    /**
     * An item missing from this list has no entry here at all; the class supplies no zero default
     * and no lookup by Item.
     */
    private List<UserInventoryItem> items;
    private Boolean premium;
    private Boolean removeAds;

    public Integer getCoins() {
        return coins;
    }

    public void setCoins(Integer coins) {
        this.coins = coins;
    }

    public List<UserInventoryItem> getItems() {
        return items;
    }

    public void setItems(List<UserInventoryItem> items) {
        this.items = items;
    }

    public Boolean getPremium() {
        return premium;
    }

    public void setPremium(Boolean premium) {
        this.premium = premium;
    }

    public Boolean getRemoveAds() {
        return removeAds;
    }

    public void setRemoveAds(Boolean removeAds) {
        this.removeAds = removeAds;
    }
}
