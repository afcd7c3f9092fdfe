/*
 * Holds a coin pack's SKU, its quantity and a second sale quantity; both quantities are
 * independent Integers and nothing here picks which one applies.
 */
package org.openapitools.client.model;

/**
 * A pack of coins sold through the store.
 */
public class ShopCoin {
    private String sku;
    private Integer qty;
    private Integer saleQty;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public Integer getQty() {
        return qty;
    }

    public void setQty(Integer qty) {
        this.qty = qty;
    }

    public Integer getSaleQty() {
        return saleQty;
    }

    public void setSaleQty(Integer saleQty) {
        this.saleQty = saleQty;
    }
}
