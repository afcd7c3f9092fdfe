/*
 * A stateless function object that returns the quiz categories held by a ClientScope.
 */
package app.trivia.data

import org.openapitools.client.model.QuizCategory
import api.ClientScope

object QuizCategoriesFetcher: Function1<ClientScope, List<QuizCategory>> {
    override fun invoke(client: ClientScope) = client.quizCategories
}
