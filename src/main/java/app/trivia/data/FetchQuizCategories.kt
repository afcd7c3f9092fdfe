/*
 * Stateless function that loads the quiz category list from a given client scope.
 */
package app.trivia.data

import api.ClientScope
import org.openapitools.client.model.QuizCategory

object FetchQuizCategories: Function1<ClientScope, List<QuizCategory>> {
    override fun invoke(client: ClientScope): List<QuizCategory> = client.getQuizCategories()
}
