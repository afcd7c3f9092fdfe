/*
 * Function object that holds a UserUuid and posts a friend request for it when invoked with a
 * FriendsApiClient.
 */
package app.trivia.data

import api.FriendsApiClient
import org.openapitools.client.model.FriendRequest
import org.openapitools.client.model.UserUuid

class FriendRequestCall(val userUuid: UserUuid) : (FriendsApiClient) -> FriendRequest {
    override fun invoke(client: FriendsApiClient) : FriendRequest = client.friendsRequestPost(userUuid)
}
