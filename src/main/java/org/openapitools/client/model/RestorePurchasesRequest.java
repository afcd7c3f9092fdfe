/*
 * Wraps a list of purchase token strings; the setter keeps the given list itself, so later edits
 * show through the getter.
 */
package org.openapitools.client.model;

import java.util.List;

/**
 * The store's purchase tokens to restore.
 */
public class RestorePurchasesRequest {
    private List<String> purchaseTokens;

    public List<String> getPurchaseTokens() {
        return purchaseTokens;
    }

    public void setPurchaseTokens(List<String> purchaseTokens) {
        this.purchaseTokens = purchaseTokens;
    }
}
