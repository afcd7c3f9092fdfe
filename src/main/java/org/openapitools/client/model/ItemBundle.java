/*
 * A mutable record of one shop bundle: a SKU, two coin prices, a quantity and the Item enum value
 * it grants, each null until set and returned as stored.
 */
package org.openapitools.client.model;

/**
 * A bundle of gameplay items sold for coins.
 */
public class ItemBundle {
    private String sku;
    private Integer cost;
    /**
     * A second price kept beside cost; this class does not compare the two or choose which one
     * applies.
     */
    private Integer saleCost;
    private Integer qty;
    private Item item;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public Integer getCost() {
        return cost;
    }

    public void setCost(Integer cost) {
        this.cost = cost;
    }

    public Integer getSaleCost() {
        return saleCost;
    }

    public void setSaleCost(Integer saleCost) {
        this.saleCost = saleCost;
    }

    public Integer getQty() {
        return qty;
    }

    public void setQty(Integer qty) {
        this.qty = qty;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }
}
