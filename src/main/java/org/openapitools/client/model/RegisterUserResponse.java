/*
 * Pairs the new User with a LoginToken wrapper; the token string is read through
 * getLoginToken().getToken(), which throws if loginToken was never set.
 */
package org.openapitools.client.model;

/**
 * A newly registered user and their login token.
 */
public class RegisterUserResponse {
    private User user;
    private LoginToken loginToken;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public LoginToken getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(LoginToken loginToken) {
        this.loginToken = loginToken;
    }
}
