package api;

import apiclient.ApiSerializer;
import okhttp3.Call;
import org.openapitools.client.ApiException;
import org.openapitools.client.model.AllShopItems;
import org.openapitools.client.model.Promotion;
import org.openapitools.client.model.UserInventoryResponse;

/**
 * The shop operations of the game's server.
 */
public class ShopApiClient {
    private final ApiSerializer apiClient;

    public ShopApiClient(ApiSerializer apiClient) {
        this.apiClient = apiClient;
    }

    public ApiSerializer getApiClient() {
        return apiClient;
    }

    /** GET /shop/inventory: the user's coins, items and packs. */
    public UserInventoryResponse shopInventoryGet() throws ApiException {
        Call call = ApiCalls.build(apiClient, "/shop/inventory", "GET", null, null);
        // Runs on the caller's thread; a status outside 2xx throws ApiException.
        return apiClient.<UserInventoryResponse>execute(call, UserInventoryResponse.class).getData();
    }

    /** GET /shop: everything the shop sells. */
    public AllShopItems shopGet() throws ApiException {
        Call call = ApiCalls.build(apiClient, "/shop", "GET", null, null);
        // The whole catalogue is decoded in one object.
        return apiClient.<AllShopItems>execute(call, AllShopItems.class).getData();
    }

    /** GET /promotion: the current promotion, or none. */
    public Promotion currentPromotion() throws ApiException {
        Call call = ApiCalls.build(apiClient, "/promotion", "GET", null, null);
        // An empty answer decodes to null, so callers must handle the case with no promotion.
        return apiClient.<Promotion>execute(call, Promotion.class).getData();
    }
}
