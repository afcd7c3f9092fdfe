package app.trivia.data

import org.openapitools.client.model.SubmitQuizAnswersRequest
import reflection.TypeHolder

/**
 * Holds the List<SubmitQuizAnswersRequest> type so that it survives type erasure.
 */
class SubmitAnswersListType : TypeHolder<List<SubmitQuizAnswersRequest>>()
