/*
 * Answers a friend request by passing the user id and approval to the client's
 * friendsRequestUserUuidPut and returning the resulting FriendRequest.
 */
package app.trivia.data

import api.FriendsApiClient
import java.util.UUID
import org.openapitools.client.model.FriendRequest
import org.openapitools.client.model.FriendRequestApproval

class RespondFriendRequest(
    private val userUuid: UUID,
    private val approval: FriendRequestApproval
) : (FriendsApiClient) -> FriendRequest {
    override fun invoke(client: FriendsApiClient): FriendRequest {
        return client.run {
            friendsRequestUserUuidPut(userUuid, approval)
        }
    }
}
