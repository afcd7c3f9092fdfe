package org.openapitools.client.model;

/**
 * A store purchase for the server to verify and grant.
 */
public class VerifyPurchaseRequest {
    private String sku;
    /**
     * Both the sku and the purchase token are strings, and neither is checked on set.
     */
    private String purchaseToken;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }
}
