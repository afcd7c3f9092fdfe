/*
 * Sent when claiming the ad reward. Gson writes both fields, the UUID in its standard text form
 * and the timezone as given.
 */
package org.openapitools.client.model;

import java.util.UUID;

/**
 * Claims the daily reward for watching an ad.
 */
public class EarnRewardRequest {
    private String timezone;
    private UUID transactionUuid;

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public UUID getTransactionUuid() {
        return transactionUuid;
    }

    public void setTransactionUuid(UUID transactionUuid) {
        this.transactionUuid = transactionUuid;
    }
}
