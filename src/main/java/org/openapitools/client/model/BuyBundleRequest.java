package org.openapitools.client.model;

/**
 * Buys the item bundle with this SKU for coins.
 */
public class BuyBundleRequest {
    /**
     * By default Gson leaves a null sku out of the JSON entirely.
     */
    private String sku;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }
}
