/*
 * Gson TypeToken that captures List<SubmitQuizAnswersRequest> so the element type survives
 * erasure.
 */
package app.trivia.data

import org.openapitools.client.model.SubmitQuizAnswersRequest
import com.google.gson.reflect.TypeToken

class SubmitAnswersListType : TypeToken<List<SubmitQuizAnswersRequest>>()
