/*
 * Carries the device's push token to the server as a one-field JSON object written by Gson.
 */
package org.openapitools.client.model;

/**
 * The device's push token.
 */
public class DeviceDescription {
    private String deviceToken;

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
