package org.openapitools.client.model;

import java.util.List;

/**
 * The users who own the restored purchases, and a login token for the first.
 */
public class RestorePurchaseResponse {
    /**
     * May hold several users. The list is kept by reference as passed to the setter.
     */
    private List<User> users;
    private LoginToken loginToken;

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public LoginToken getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(LoginToken loginToken) {
        this.loginToken = loginToken;
    }
}
