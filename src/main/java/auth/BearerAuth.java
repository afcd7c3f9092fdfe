package auth;

import java.util.Map;

/**
 * The "BearerAuth" scheme: sends the user's login token as "Authorization: Bearer &lt;token&gt;".
 */
public class BearerAuth {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void applyToParams(Map<String, String> headerParams) {
        // A null token leaves the headers untouched, so any Authorization entry already there
        // stays.
        if (token != null) {
            headerParams.put("Authorization", "Bearer " + token);
        }
    }
}
