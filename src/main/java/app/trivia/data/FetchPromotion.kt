/*
 * Stateless function returning the shop client's current promotion; the result may be null.
 */
package app.trivia.data

import api.ShopApiClient
import org.openapitools.client.model.Promotion

object FetchPromotion: Function1<ShopApiClient, Promotion?> {
    override fun invoke(client: ShopApiClient): Promotion? = client.currentPromotion()
}
