/*
 * Stateless function that fetches recommended users from the friends API client passed to it.
 */
package app.trivia.data

import api.FriendsApiClient
import org.openapitools.client.model.User

object FetchRecommendedFriends : Function1<FriendsApiClient, List<User>> {
    override fun invoke(client: FriendsApiClient): List<User> = client.friendsRecommendedGet()
}
