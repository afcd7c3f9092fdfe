package app.trivia.data

import app.trivia.client.FriendsApiClient
import kotlin.jvm.functions.Function1

/**
 * Stateless, so a single shared instance serves every recommended-friends fetch.
 */
object FetchRecommendedFriends : Function1<FriendsApiClient, List<UserFriendResponse>> {
    override fun invoke(client: FriendsApiClient): List<UserFriendResponse> = client.friendsRecommendedGet()
}
