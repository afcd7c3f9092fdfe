/*
 * Sends the stored quiz answers that were not yet submitted to the trivia API and records the
 * session the server returns. Progress is looked up by quiz uuid and payload. Only answers from
 * answersSubmitted onward are sent. On success, the stored progress gets the session uuid and the
 * new answer count. The silently flag decides whether UI status is posted along the way and
 * whether a new quiz session is started. Challenge, random-user and friends payloads also launch a
 * follow-up request.
 */
package viewmodels

import androidx.lifecycle.viewModelScope
import app.quiz.cache.ChallengeSubmitRequest
import app.quiz.cache.QuizPayload
import app.quiz.cache.UserSubmitRequest
import app.quiz.cache.UsersPayload
import app.quiz.ui.postState
import status.LoadStatus
import app.trivia.data.UpdateQuizProgress
import consent.ApiError
import consent.ApiErrorResponse
import consent.TriviaApi.TriviaApiUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.openapitools.client.JSON
import org.openapitools.client.model.Item
import org.openapitools.client.model.ItemUsage
import org.openapitools.client.model.Quiz
import org.openapitools.client.model.QuizAnswerRequest
import org.openapitools.client.model.QuizSubmissionResponse
import org.openapitools.client.model.SubmitQuizAnswersRequest
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter
import quiz.progress.QuizProgress
import util.usageList
import java.util.UUID

internal suspend fun CoroutineScope.submitQuizCoroutine(viewModel: QuizGameViewModel, quiz: Quiz, payload: QuizPayload?, silently: Boolean) {
        val formatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME
        // With no stored progress there is nothing to submit, so the function returns without
        // posting any status.
        val progress = viewModel.quizRepository.findProgress(quiz.details.uuid, payload)
            ?: return

        // If every answer was already submitted (for example 5 of 5), no request is made. A
        // visible call still reports SENT and starts a fresh session.
        if (progress.quizProgress.answersSubmitted >= progress.answers.size) {
            if (!silently) {
                viewModel.uiState.postState(this) {
                    withSubmitStatus(LoadStatus.SENT)
                }
                viewModel.startQuizSession(quiz, payload)
            }
            return
        }
        // Visible calls post SENT before the request is made. A later failure replaces it with
        // FAILED.
        if (!silently) {
            viewModel.uiState.postState(this) {
                withSubmitStatus(LoadStatus.SENT)
            }
        }
        // The token may be null, and it is passed on to the API call as is.
        val loginToken = viewModel.userStorage.getLoginToken()
        val accessToken = loginToken?.token
        val size = progress.answers.size
        val request = SubmitQuizAnswersRequest().also {
            it.quizUuid =
                UUID.fromString(progress.quizProgress.quizUuid)
            it.sessionUuid = progress.quizProgress.sessionUuid?.let { UUID.fromString(it) }
            it.answers = progress.answers.map {
                // An item usage is built only when the item was marked used and both its type and
                // use time are present. Any missing piece gives null.
                val itemUsage = if (it.itemUsage?.itemWasUsed == true) {
                    it.itemUsage?.let { progressAnswer ->
                        progressAnswer.itemType?.let { itemName ->
                            progressAnswer.timeUsed?.let { timeUsed ->
                                ItemUsage().also { itemUsage ->
                                    itemUsage.name = Item.fromValue(itemName)
                                    // Times are stored as ISO offset date-time strings. A string
                                    // in any other format makes parse throw.
                                    itemUsage.timeUsed = OffsetDateTime.parse(timeUsed, formatter)
                                }
                            }
                        }
                    }
                } else null
                val usageList = itemUsage?.usageList()
                QuizAnswerRequest().also { quizAnswerRequest ->
                    quizAnswerRequest.answerUuid = UUID.fromString(it.answerUuid)
                    quizAnswerRequest.timeRemaining = it.timeRemaining
                    quizAnswerRequest.questionShownTime =
                        OffsetDateTime.parse(it.questionShownTime, formatter)
                    quizAnswerRequest.questionAnsweredTime =
                        OffsetDateTime.parse(it.questionAnsweredTime, formatter)
                    quizAnswerRequest.itemUsages = usageList
                }
            }
        }
        // Every answer is mapped first, and then only the unsent tail is kept. With 5 answers and
        // 3 submitted, indices 3 and 4 are sent.
        request.answers = request.answers.subList(progress.quizProgress.answersSubmitted, size)
        val (response: QuizSubmissionResponse?, error: ApiError?) =
            TriviaApiUtils.callApi(viewModel.quizRepository, accessToken, "submitQuizAnswers") {
                submitQuizAnswers(request)
            }

        if (error != null) {
            if (!silently) {
                // The error is cast to ApiErrorResponse. Status 400 counts as a stale quiz, which
                // starts a new session and reports SENT instead of FAILED.
                val isStaleQuiz = (error as ApiErrorResponse).status == 400
                if (isStaleQuiz) {
                    viewModel.startQuizSession(quiz, payload)
                    viewModel.uiState.postState(this) {
                        withSubmitStatus(LoadStatus.SENT)
                    }
                    return
                }
                viewModel.uiState.postState(this) {
                    withSubmitStatus(LoadStatus.FAILED)
                }
            }
            // Silent calls drop errors without posting any status.
            return
        }
        response!!
        val sessionUuid = response.sessionUuid
        // Progress is read again here instead of reusing the first lookup. When none exists, a new
        // row is inserted; otherwise the existing row is updated.
        if (sessionUuid != null) {
            val quizProgressData = viewModel.quizRepository.findProgress(quiz.details.uuid, payload)
            var quizProgress = quizProgressData?.quizProgress
            if (quizProgress == null) {
                val quizUuid = quiz.details.uuid
                val payloadJson =
                    if (payload != null) JSON().gson.toJson(payload) else null
                quizProgress = QuizProgress(0L, quizUuid.toString(), null, false, 0, payloadJson).also {
                    it.sessionUuid = sessionUuid.toString()
                    // answersSubmitted becomes the full answer count. A later call with the same
                    // answers therefore returns early at the all-submitted check.
                    it.answersSubmitted = size
                }

                viewModel.quizRepository.insertProgress(quizProgress)
            } else {
                quizProgress.also {
                    it.sessionUuid = sessionUuid.toString()
                    it.answersSubmitted = size
                }
                viewModel.quizRepository.withDatabase(viewModel.quizRepository.database, UpdateQuizProgress(quizProgress))
            }
        }
        if (!silently) {
            // Follow-up requests need both a session uuid and a payload. The payload type picks
            // which follow-up runs.
            if (sessionUuid != null && payload != null) {
                if (payload is ChallengeSubmitRequest) {
                    payload.challenge?.uuid?.let { challengeUuid ->
                        val latestLoginToken = viewModel.userStorage.getLoginToken()
                        val latestToken = latestLoginToken?.token

                        viewModel.viewModelScope.launch(Dispatchers.IO) {
                            sendChallengeResponse(viewModel, latestToken, challengeUuid, sessionUuid, this)
                        }
                    }
                } else if (payload is UserSubmitRequest) {
                    payload.request?.sessionUuid?.let { challengerSessionUuid ->
                        val latestLoginToken = viewModel.userStorage.getLoginToken()
                        val latestToken = latestLoginToken?.token

                        viewModel.viewModelScope.launch(Dispatchers.IO) {
                            sendRandomChallengeResponse(viewModel, latestToken, sessionUuid, challengerSessionUuid, this)
                        }
                    }

                } else {
                    if (payload is UsersPayload) {
                        val users = payload.users
                        if (users != null) {
                            val latestLoginToken = viewModel.userStorage.getLoginToken()
                            val latestToken = latestLoginToken?.token

                            viewModel.viewModelScope.launch(Dispatchers.IO) {
                                sendChallengesToFriends(viewModel, latestToken, sessionUuid, users, this)
                            }
                        }
                    }
                }
            }
            // After a successful submit, a visible call always starts a new session, whether or
            // not a follow-up was launched.
            viewModel.startQuizSession(quiz, payload)
        }
        // A silent call posts SENT only here, together with the session id. A non-silent call set
        // its status earlier and now only adds the id.
        if (silently) {
            viewModel.uiState.postState(this) {
                withSubmitStatus(LoadStatus.SENT).withSessionUuid(response.sessionUuid)
            }
        } else {
            viewModel.uiState.postState(this) {
                withSessionUuid(response.sessionUuid)
            }
        }
    }
