package api;

import apiclient.ApiSerializer;
import okhttp3.Call;
import org.openapitools.client.ApiException;
import org.openapitools.client.model.EarnRewardRequest;
import org.openapitools.client.model.EarnRewardResponse;

/**
 * The ad reward operation of the game's server.
 */
public class AdMobApiClient {
    private final ApiSerializer apiClient;

    public AdMobApiClient(ApiSerializer apiClient) {
        this.apiClient = apiClient;
    }

    public ApiSerializer getApiClient() {
        return apiClient;
    }

    /** POST /earnReward: grants the reward of a watched ad, once a day. */
    public EarnRewardResponse earnRewardPost(EarnRewardRequest request) throws ApiException {
        // No callback is passed: the call runs on the caller's thread, which must not be Android's
        // main thread.
        Call call = ApiCalls.build(apiClient, "/earnReward", "POST", request, null);
        // A status outside 2xx throws ApiException; an empty body returns null.
        return apiClient.<EarnRewardResponse>execute(call, EarnRewardResponse.class).getData();
    }
}
