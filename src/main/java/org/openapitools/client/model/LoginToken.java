package org.openapitools.client.model;

/**
 * The token a user signs in with.
 */
public class LoginToken {
    /**
     * The token is null when absent from the JSON.
     */
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
