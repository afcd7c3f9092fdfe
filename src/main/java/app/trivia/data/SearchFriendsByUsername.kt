/*
 * Searches users by username through the friends API client, using the captured search string.
 */
package app.trivia.data

import api.FriendsApiClient
import org.openapitools.client.model.User

class SearchFriendsByUsername(private val searchString: String) : Function1<FriendsApiClient, List<User>> {
    /**
     * Whitespace is trimmed at call time, so " bob " searches for "bob".
     */
    override fun invoke(client: FriendsApiClient): List<User> = client.friendsSearchUsernameGet(searchString.trim())
}
