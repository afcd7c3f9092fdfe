/*
 * Function object that fetches all shop items from a ShopApiClient.
 */
package app.trivia.data

import api.ShopApiClient
import org.openapitools.client.model.AllShopItems

object ShopCall : (ShopApiClient) -> AllShopItems {
    override fun invoke(client: ShopApiClient) : AllShopItems = client.shopGet()
}
