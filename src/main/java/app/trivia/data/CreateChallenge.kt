/*
 * Captures an initiate-challenge request and, when invoked with a PvP API client, posts it and
 * returns the resulting challenge list.
 */
package app.trivia.data

import api.PvpApiClient
import org.openapitools.client.model.Challenge
import org.openapitools.client.model.InitiateChallengeRequest

class CreateChallenge(private val request: InitiateChallengeRequest) : Function1<PvpApiClient, List<Challenge>> {
    override fun invoke(client: PvpApiClient): List<Challenge> = client.challengePost(request)
}
