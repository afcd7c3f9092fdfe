/*
 * Gets the Call from getScoreCall with no callbacks and executes it with ScoreType. It returns the
 * decoded Score, which may be null.
 */
package app.trivia.data

import org.openapitools.client.model.Score
import api.ClientScope
import api.ScoreType

object ScoreFetcher : (ClientScope) -> Score? {
    override fun invoke(clientScope: ClientScope): Score? {
        val localVarRequest = clientScope.getScoreCall(null)

        val localVarResponse = clientScope.apiClient.execute<Score?>(localVarRequest, ScoreType(clientScope).type)

        return localVarResponse.data as Score?
    }
}
