package api;

import apiclient.ApiSerializer;
import com.google.gson.reflect.TypeToken;
import java.util.List;
import java.util.UUID;
import okhttp3.Call;
import org.openapitools.client.ApiException;
import org.openapitools.client.model.Challenge;
import org.openapitools.client.model.InitiateChallengeRequest;

/**
 * The challenge operations of the game's server.
 */
public class PvpApiClient {
    private final ApiSerializer apiClient;

    public PvpApiClient(ApiSerializer apiClient) {
        this.apiClient = apiClient;
    }

    public ApiSerializer getApiClient() {
        return apiClient;
    }

    /** GET /challenges: the user's challenges, sent and received. */
    public List<Challenge> challengesGet() throws ApiException {
        Call call = ApiCalls.build(apiClient, "/challenges", "GET", null, null);
        // Sent and received challenges come back in one list.
        return apiClient.<List<Challenge>>execute(call, new TypeToken<List<Challenge>>() { }.getType()).getData();
    }

    /** POST /challenge: challenges a friend, or each recipient, with a played session. */
    public List<Challenge> challengePost(InitiateChallengeRequest request) throws ApiException {
        Call call = ApiCalls.build(apiClient, "/challenge", "POST", request, null);
        // One challenge comes back for each recipient.
        return apiClient.<List<Challenge>>execute(call, new TypeToken<List<Challenge>>() { }.getType()).getData();
    }

    /** PUT /challenge/dismiss/{ChallengeUuid}: hides a challenge from the user's list. */
    public Object challengeDismissChallengeUuidPut(UUID challengeUuid, Object body) throws ApiException {
        String path = ApiCalls.path(apiClient, "/challenge/dismiss/{ChallengeUuid}", "{ChallengeUuid}", challengeUuid);
        // A null body still sends a request body, empty and typed as JSON, because PUT carries
        // one.
        Call call = ApiCalls.build(apiClient, path, "PUT", body, null);
        // Object.class yields whatever Gson builds from the JSON; an empty answer gives null.
        return apiClient.execute(call, Object.class).getData();
    }
}
