package quiz.progress2

import app.quiz.cache.QuizPayload

import org.openapitools.client.JSON

data class QuizProgress(
    val id: Long,
    val quizUuid: String,
    var sessionUuid: String?,
    var hasWatchedRetryAd: Boolean,
    var answersSubmitted: Int,
    var challengeDataJson: String?
) {
    /**
     * Excluded from serialization, so a deserialized copy re-parses challengeDataJson on first
     * call.
     */
    @Transient
    private var cachedChallengeData: QuizPayload? = null

    // Parsed once and cached; JSON that fails to parse yields null.
    fun parseChallengeData(): QuizPayload? {
        // A null result is not remembered, so failed or absent JSON is retried on every call.
        if (cachedChallengeData == null) {
            cachedChallengeData = challengeDataJson?.let {
                try {
                    // specialize() runs on the parsed payload before it is cached.
                    JSON().deserialize<QuizPayload>(it, QuizPayload::class.java).specialize()
                } catch (e: Exception) {
                    null
                }
            }
        }
        return cachedChallengeData
    }
}
