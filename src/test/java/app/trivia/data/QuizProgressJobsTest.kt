/*
 * Runs the quiz-progress DAO jobs against a Room AppDatabase named "tqdb", each handed to one
 * worker thread and awaited, so no query runs on the test's own thread. A test inserts progress
 * rows, saves answers that point at a progress id, reads them back by quiz uuid or all together,
 * and then updates, deletes or clears them. answerCount reads the ProgressAnswer table with raw
 * SQL, apart from the DAO, so answers left behind by a deleted progress would still be counted.
 */
package app.trivia.data

import androidx.room.Room
import com.mitenia.triviaquiz.database.AppDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import quiz.progress.QuizProgressDao
import quiz.progress.ProgressAnswer
import quiz.progress.ProgressAnswerItemUsage
import quiz.progress.QuizProgress
import java.util.UUID
import java.util.concurrent.Executors

/**
 * The progress jobs run on the "tqdb" database as QuizRepository.withDatabase runs them, off the
 * main thread as the view models do.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class QuizProgressJobsTest {
    /**
     * Built in a field initializer, so each test (JUnit makes a new instance per test) gets its
     * own database object; tearDown closes it.
     */
    private val db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java, "tqdb").build()
    /**
     * One thread runs the jobs one at a time, in the order they are submitted; Room refuses
     * queries on the main thread unless the builder allows them, and this builder does not.
     */
    private val worker = Executors.newSingleThreadExecutor()

    /**
     * Blocks until the job ends; an exception thrown in the job comes back from get() wrapped in
     * an ExecutionException and fails the test.
     */
    private fun <R> run(job: (QuizProgressDao) -> R): R = worker.submit<R> { job(db.getProgressDao()) }.get()

    private fun answer(progressId: Long, uuid: String, usage: ProgressAnswerItemUsage) =
        ProgressAnswer(0L, progressId, uuid, 7, "2024-01-01T10:00:00Z", "2024-01-01T10:00:05Z", usage)

    /**
     * The cursor is closed by use; COUNT(*) always yields one row, so moveToFirst finds it even
     * for an empty table.
     */
    private fun answerCount() = worker.submit<Int> {
        db.query("SELECT COUNT(*) FROM ProgressAnswer", null).use { it.moveToFirst(); it.getInt(0) }
    }.get()

    @After
    fun tearDown() {
        db.close()
        worker.shutdown()
    }

    @Test
    fun progressIsSavedAndFoundByQuiz() {
        val quizUuid = UUID.randomUUID()
        // A second progress row under another quiz uuid, so single() below fails if the lookup by
        // quiz returned it too.
        run(InsertQuizProgress(QuizProgress(0L, UUID.randomUUID().toString(), null, false, 0, null)))
        // A quiz marked retried before any answer gets a new row with the flag set.
        val id = run(SaveQuizProgress(null, quizUuid, null)) as Long
        val used = ProgressAnswerItemUsage(true, "FIFTY_FIFTY", "2024-01-01T10:00:02Z")
        // Two answers saved in one call: a1 carries a used item and a2 none, and their order is
        // checked below.
        run(QuizProgressSaver(listOf(answer(id, "a1", used), answer(id, "a2", ProgressAnswerItemUsage(false, null, null)))))

        val found = run { it.getProgressByQuiz(quizUuid.toString()) }.single()
        assertEquals(id, found.quizProgress.quizId)
        assertTrue(found.quizProgress.hasWatchedRetryAd)
        assertEquals(listOf("a1", "a2"), found.answers.map { it.answerUuid })
        // The item usage must come back equal to the one saved, flag, name and time alike.
        assertEquals(used, found.answers[0].itemUsage)

        // The loaded entity is changed and written back; the fresh read below shows that the
        // change reached the table and not just this object.
        found.quizProgress.answersSubmitted = 2
        run(UpdateQuizProgress(found.quizProgress))
        assertEquals(2, run { it.getProgressByQuiz(quizUuid.toString()) }.single().quizProgress.answersSubmitted)
    }

    @Test
    fun answersAreRemovedWithTheirProgress() {
        val kept = run(InsertQuizProgressReturningId(QuizProgress(0L, "kept", null, false, 0, null))) as Long
        val removed = run(InsertQuizProgressReturningId(QuizProgress(0L, "removed", null, false, 0, null))) as Long
        val none = ProgressAnswerItemUsage(false, null, null)
        // Three answers: one under kept, two under removed.
        run(QuizProgressSaver(listOf(answer(kept, "k1", none), answer(removed, "r1", none), answer(removed, "r2", none))))

        // One answer alone goes, its progress stays.
        val progress = run { it.getProgressByQuiz("removed") }.single()
        run(DeleteProgressAnswer(progress.answers.first { it.answerUuid == "r1" }))
        assertEquals(listOf("r2"), run { it.getProgressByQuiz("removed") }.single().answers.map { it.answerUuid })

        // Deleting the progress takes r2 with it: only kept is listed, and one answer row, k1, is
        // left.
        run(DeleteQuizProgress(progress))
        assertEquals(listOf("kept"), run { it.getAllProgress() }.map { it.quizProgress.quizUuid })
        assertEquals(1, answerCount())
    }

    @Test
    fun clearedProgressIsRebuiltAsTheMigrationDoes() {
        val old = run(InsertQuizProgressReturningId(QuizProgress(0L, "old", null, false, 0, null))) as Long
        run(QuizProgressSaver(listOf(answer(old, "o1", ProgressAnswerItemUsage(false, null, null)))))

        // The migration clears the database, then inserts each quiz and its answers under the new id.
        run(QuizProgressClearer)
        // The clear removed the answers as well as the progress rows.
        assertEquals(0, answerCount())
        // Read through Number, so the id converts to Long whichever numeric type the job returns.
        val id = (run(InsertQuizProgressReturningId(QuizProgress(0L, "new", "user-1", true, 3, null))) as Number).toLong()
        run(QuizProgressSaver(listOf(answer(id, "n1", ProgressAnswerItemUsage(false, null, null)))))

        val all = run { it.getAllProgress() }
        // The row reads back with the id the insert returned and every other field as inserted.
        assertEquals(listOf(QuizProgress(id, "new", "user-1", true, 3, null)), all.map { it.quizProgress })
        assertEquals(listOf("n1"), all.single().answers.map { it.answerUuid })
    }
}
