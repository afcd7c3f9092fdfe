/*
 * A flag as decoded by Gson. The profile screen matches code against its pending choice, filters
 * the list by label ignoring case, and shows assetUrl as the image.
 */
package org.openapitools.client.model;

/**
 * A country flag a user can show.
 */
public class Flag {
    private String code;
    private String label;
    private String assetUrl;
    private String reason;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getAssetUrl() {
        return assetUrl;
    }

    public void setAssetUrl(String assetUrl) {
        this.assetUrl = assetUrl;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
