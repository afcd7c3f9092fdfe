package org.openapitools.client.model;

/**
 * A product sold through the store.
 */
public class IAP {
    /**
     * The SKU is null when absent from the JSON.
     */
    private String sku;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }
}
