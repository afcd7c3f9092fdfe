package org.openapitools.client.model;

/**
 * Where to PUT a profile picture; the picture is then served from the same address.
 */
public class ProfilePictureUploadUrlResponse {
    /**
     * The URL is null when absent, and its form is not checked.
     */
    private String uploadUrl;

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }
}
