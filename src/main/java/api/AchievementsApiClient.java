package api;

import apiclient.ApiSerializer;

/**
 * The achievements operations of the game's server; GetUserAchievements builds its one call.
 */
public class AchievementsApiClient {
    private final ApiSerializer apiClient;

    public AchievementsApiClient(ApiSerializer apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * Exposed so the achievements call can be built with this same client.
     */
    public ApiSerializer getApiClient() {
        return apiClient;
    }
}
