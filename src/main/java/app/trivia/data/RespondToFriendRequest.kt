/*
 * Pairs a user UUID with an approval value and, when invoked with a friends API client, sends both
 * in a PUT, returning the friend request the client gives back.
 */
package app.trivia.data

import api.FriendsApiClient
import java.util.UUID
import org.openapitools.client.model.FriendRequest
import org.openapitools.client.model.FriendRequestApproval

class RespondToFriendRequest(private val userUuid: UUID, private val rejection: FriendRequestApproval) : Function1<FriendsApiClient, FriendRequest> {
    override fun invoke(client: FriendsApiClient): FriendRequest = client.friendsRequestUserUuidPut(userUuid, rejection)
}
