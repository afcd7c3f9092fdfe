/*
 * Groups ItemBundle entries under a title; the bundles list is stored and returned by reference,
 * so edits to it after setBundles show through getBundles.
 */
package org.openapitools.client.model;

import java.util.List;

/**
 * A group of item bundles in the shop.
 */
public class ShopItem {
    private String title;
    private List<ItemBundle> bundles;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ItemBundle> getBundles() {
        return bundles;
    }

    public void setBundles(List<ItemBundle> bundles) {
        this.bundles = bundles;
    }
}
