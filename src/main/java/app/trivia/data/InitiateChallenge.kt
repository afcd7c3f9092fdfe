/*
 * Starts a PvP challenge by passing the stored request to the client's challengePost and returning
 * the challenges it yields.
 */
package app.trivia.data

import api.PvpApiClient
import org.openapitools.client.model.Challenge
import org.openapitools.client.model.InitiateChallengeRequest

class InitiateChallenge(private val request: InitiateChallengeRequest) :
    (PvpApiClient) -> List<Challenge> {
    override fun invoke(client: PvpApiClient): List<Challenge> {
        return client.run {
            challengePost(request)
        }
    }
}
