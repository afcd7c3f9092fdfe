package app.trivia.data

import api.PvpApiClient
import java.util.UUID

/**
 * Returns the raw response untyped, so callers should not rely on its shape.
 */
class DismissChallenge(private val challengeUuid: UUID) : Function1<PvpApiClient, Any> {
    override fun invoke(client: PvpApiClient): Any {
        // The endpoint takes an empty object as request body
        return client.challengeDismissChallengeUuidPut(challengeUuid, Any())
    }
}
