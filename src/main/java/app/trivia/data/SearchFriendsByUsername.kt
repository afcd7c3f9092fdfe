package app.trivia.data

import app.trivia.client.FriendsApiClient
import kotlin.jvm.functions.Function1

class SearchFriendsByUsername(private val searchString: String) : Function1<FriendsApiClient, List<UserFriendSearchResult>> {
    /**
     * Trims the search string first, so "  bob " is sent as "bob".
     */
    override fun invoke(client: FriendsApiClient): List<UserFriendSearchResult> = client.friendsSearchUsernameGet(searchString.trim())
}
