/*
 * Carries a promotion's UUID, image address and shop flag; shop is a boxed Boolean, so besides
 * true and false it reads null until setShop is called.
 */
package org.openapitools.client.model;

import java.util.UUID;

/**
 * The current promotion.
 */
public class Promotion {
    private UUID uuid;
    private String imageUrl;
    private Boolean shop;

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Boolean getShop() {
        return shop;
    }

    public void setShop(Boolean shop) {
        this.shop = shop;
    }
}
