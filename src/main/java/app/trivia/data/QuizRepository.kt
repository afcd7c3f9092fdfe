/*
 * Keeps quiz progress in a local Room database and fetches single quizzes from the server. Each
 * database method passes a block to withDatabase, which gives it the progress DAO. No thread
 * switching is done here, so callers pick the thread. Progress rows are told apart by their stored
 * challenge payload: no payload, a user-type payload, or a challenge submission.
 */
package app.trivia.data

import android.content.Context
import androidx.room.Room
import app.quiz.cache.ChallengeSubmitRequest
import app.quiz.cache.Pair
import app.quiz.cache.QuizPayload
import app.quiz.cache.UserSubmitRequest
import app.quiz.cache.UsersPayload
import com.mitenia.triviaquiz.database.AppDatabase
import com.mitenia.triviaquiz.traits.LocalStorage
import consent.ApiError
import consent.TriviaApi
import java.util.UUID
import org.openapitools.client.ApiException
import org.openapitools.client.model.Quiz
import quiz.progress.QuizProgressDao
import quiz.progress.ProgressAnswer
import quiz.progress.QuizProgress
import quiz.progress.QuizProgressWithRelations
import database.DatabaseHolder
import apiclient.ApiParam
import api.QuizType

class QuizRepository(context: Context): TriviaApi, LocalStorage {
    private val storage: LocalStorage.PrefsHolder? = LocalStorage.LocalStorageHelper.createHolder(this, context)
    override val holder: LocalStorage.PrefsHolder?
        get() = storage

    val database: AppDatabase

    /**
     * Reuses the database already stored in DatabaseHolder if there is one. Otherwise it builds
     * the tqdb database and stores it there, so later repositories share the same instance.
     */
    init {
        database = DatabaseHolder.instance ?: with(AppDatabase::class) {
            Room.databaseBuilder(context, java, "tqdb").build()
        }
        DatabaseHolder.instance = database
    }

    fun listProgress(
        freeOnly: Boolean = false,
        challengesOnly: Boolean = false
    ): List<QuizProgressWithRelations> = withDatabase(database) { dao ->
        val all = dao.getAllProgress()

        // freeOnly takes priority when both flags are set. A row counts as free when it has no
        // payload, or its payload parses to UsersPayload or UserSubmitRequest.
        if (freeOnly) {
            all.filter { withRelations ->
                val payload = withRelations.quizProgress.parseChallengeData()
                payload == null || payload is UsersPayload || payload is UserSubmitRequest
            }
        }

        else if (challengesOnly) {
            all.filter { withRelations ->
                withRelations.quizProgress.parseChallengeData() is ChallengeSubmitRequest
            }
        }

        else all
    }

    fun insertProgress(
        progress: QuizProgress
    ): Long = withDatabase(database) { dao ->
        dao.insertProgress(progress)
    }

    fun insertAnswer(
        answer: ProgressAnswer
    ): Long = withDatabase(database) { dao ->
        dao.insertAnswer(answer)
    }

    /**
     * Returns the first progress row of the quiz that matches the payload. With a null payload,
     * only rows with no stored JSON match. Otherwise the stored JSON must parse, and rows whose
     * JSON does not parse never match.
     */
    fun findProgress(
        quizUuid: UUID,
        payload: QuizPayload?
    ): QuizProgressWithRelations? = withDatabase(database) { dao ->
        dao.getProgressByQuiz(quizUuid.toString()).firstOrNull { progress ->
            if (payload == null) {
                progress.quizProgress.challengeDataJson == null
            } else {
                val storedPayload = progress.quizProgress.parseChallengeData() ?: return@firstOrNull false
                // The payloads must have the same class and the same challenge uuid, and two
                // missing uuids also count as equal; for example, a UsersPayload never matches a
                // stored ChallengeSubmitRequest.
                payload.challenge?.uuid == storedPayload.challenge?.uuid &&
                        payload::class == storedPayload::class
            }
        }
    }

    /**
     * Builds a GET to /quiz/{QuizUuid} with no body, puts the uuid into the path, and names the
     * BearerAuth scheme.
     */
    fun fetchQuiz(
        token: String?,
        uuid: UUID
    ): Pair<Quiz?, ApiError?> = TriviaApi.TriviaApiUtils.callApi(
        api = this,
        token = token,
        logTag = "getQuiz",
    ) {
        if (uuid == null) {
            throw ApiException("Missing the required parameter 'quizUuid' when calling getQuiz(Async)")
        }
        // create path and map variables
        val path = PathBuilder.build(uuid, apiClient, "/quiz/{QuizUuid}", """\{QuizUuid\}""")

        val query: MutableList<ApiParam> = mutableListOf<ApiParam>()
        val collectionQuery: MutableList<ApiParam> = mutableListOf<ApiParam>()
        val headers: MutableMap<String, String> = mutableMapOf()
        val cookies = mutableMapOf<String, String>()
        val form = mutableMapOf<String, Any>()

        val accept = apiClient.selectHeaderAccept(arrayOf("application/json"))
        if (accept != null) {
            headers["Accept"] = accept
        }
        headers["Content-Type"] = apiClient.selectHeaderContentType(arrayOf<String>())

        val call = apiClient.buildCall(
            path,
            "GET",
            query,
            collectionQuery,
            null,
            headers,
            cookies,
            form,
            arrayOf("BearerAuth"),
            null
        )

        // The callApi wrapper pairs this result with an ApiError.
        apiClient.execute<Quiz>(call, QuizType(this).type).data
    }

    /**
     * The database comes in as a parameter, but every caller here passes the database field;
     * getProgressDao is called on each use.
     */
    fun <R> withDatabase(db: AppDatabase, block: (QuizProgressDao) -> R): R {
        return block(db.getProgressDao())
    }

    /**
     * Removes the key and applies the change asynchronously. Nothing happens when the holder, the
     * preferences or the editor is missing.
     */
    fun removeSetting(key: LocalStorage.PrefKey) {
        storage?.preferences?.edit()?.let { editor ->
            editor.remove(key.getKey())
            editor.apply()
        }
    }
}
