/*
 * Room entity for one quiz attempt that stores the challenge payload as JSON text and parses it on
 * demand into a cached QuizPayload.
 */
package quiz.progress

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.quiz.cache.QuizPayload

import org.openapitools.client.JSON

@Entity
data class QuizProgress(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") @JvmField val quizId: Long,
    @JvmField
    val quizUuid: String,
    @JvmField
    var sessionUuid: String?,
    @JvmField
    var hasWatchedRetryAd: Boolean,
    @JvmField
    var answersSubmitted: Int,
    @JvmField
    var challengeDataJson: String?
) {
    @Transient
    private var cachedChallengeData: QuizPayload? = null

    // Parsed once and cached; JSON that fails to parse yields null.
    fun parseChallengeData(): QuizPayload? {
        // Null is never cached, so absent or bad JSON is parsed again on each call, and editing
        // challengeDataJson after a successful parse leaves the old payload in place.
        if (cachedChallengeData == null) {
            cachedChallengeData = challengeDataJson?.let {
                try {
                    JSON().deserialize<QuizPayload>(it, QuizPayload::class.java).specialize()
                } catch (e: Exception) {
                    null
                }
            }
        }
        return cachedChallengeData
    }
}
