/*
 * Wraps four friends endpoints. Each method builds its call through ApiCalls and runs it on the
 * calling thread with ApiSerializer.execute. It returns the decoded body, or throws ApiException
 * for a network error or a status outside 2xx. Because the calls block, they cannot run on
 * Android's main thread.
 */
package api;

import apiclient.ApiSerializer;
import com.google.gson.reflect.TypeToken;
import java.util.List;
import java.util.UUID;
import okhttp3.Call;
import org.openapitools.client.ApiException;
import org.openapitools.client.model.FriendRequest;
import org.openapitools.client.model.FriendRequestApproval;
import org.openapitools.client.model.User;
import org.openapitools.client.model.UserUuid;

/**
 * The friends operations of the game's server.
 */
public class FriendsApiClient {
    /**
     * The base path and authentication of this serializer apply to every call built here.
     */
    private final ApiSerializer apiClient;

    public FriendsApiClient(ApiSerializer apiClient) {
        this.apiClient = apiClient;
    }

    public ApiSerializer getApiClient() {
        return apiClient;
    }

    /** POST /friends/request: sends a friend request to the user. */
    public FriendRequest friendsRequestPost(UserUuid userUuid) throws ApiException {
        Call call = ApiCalls.build(apiClient, "/friends/request", "POST", userUuid, null);
        return apiClient.<FriendRequest>execute(call, FriendRequest.class).getData();
    }

    /** PUT /friends/request/{UserUuid}: accepts or rejects the user's request. */
    public FriendRequest friendsRequestUserUuidPut(UUID userUuid, FriendRequestApproval approval) throws ApiException {
        // The hex digits and dashes of a UUID pass through escaping unchanged.
        String path = ApiCalls.path(apiClient, "/friends/request/{UserUuid}", "{UserUuid}", userUuid);
        Call call = ApiCalls.build(apiClient, path, "PUT", approval, null);
        return apiClient.<FriendRequest>execute(call, FriendRequest.class).getData();
    }

    /** GET /friends/recommended: users the user may know. */
    public List<User> friendsRecommendedGet() throws ApiException {
        Call call = ApiCalls.build(apiClient, "/friends/recommended", "GET", null, null);
        // The anonymous TypeToken subclass keeps List<User> at runtime, so the JSON array decodes
        // into User objects rather than maps.
        return apiClient.<List<User>>execute(call, new TypeToken<List<User>>() { }.getType()).getData();
    }

    /** GET /friends/search/{username}: users whose name contains the text. */
    public List<User> friendsSearchUsernameGet(String username) throws ApiException {
        // The search text is escaped, so a space or slash stays inside one path segment: "a/b"
        // becomes "a%2Fb".
        String path = ApiCalls.path(apiClient, "/friends/search/{username}", "{username}", username);
        Call call = ApiCalls.build(apiClient, path, "GET", null, null);
        // An empty response body gives null, not an empty list.
        return apiClient.<List<User>>execute(call, new TypeToken<List<User>>() { }.getType()).getData();
    }
}
