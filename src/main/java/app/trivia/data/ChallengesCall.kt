/*
 * Function object that fetches the challenge list from a PvpApiClient.
 */
package app.trivia.data

import api.PvpApiClient

object ChallengesCall : (PvpApiClient) -> List<Any?> {
    override fun invoke(client: PvpApiClient) : List<Any?> = client.challengesGet()
}
