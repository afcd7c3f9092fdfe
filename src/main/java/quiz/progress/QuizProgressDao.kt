/*
 * Declares Room database access for QuizProgress rows and their ProgressAnswer rows. Room
 * generates the implementation from these annotations, and every method here is blocking, so
 * callers must keep it off the main thread.
 */
package quiz.progress

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

/**
 * Quizzes in progress and their answers; QuizProgressDao_Impl implements it.
 */
@Dao
interface QuizProgressDao {
    @Insert
    fun insertProgress(progress: QuizProgress): Long

    @Delete
    fun deleteProgress(progress: QuizProgress)

    @Update
    fun updateProgress(progress: QuizProgress)

    @Transaction
    @Query("SELECT * From QuizProgress")
    fun getAllProgress(): List<QuizProgressWithRelations>

    @Insert
    fun insertAnswers(answers: List<ProgressAnswer>)

    @Insert
    fun insertAnswer(answer: ProgressAnswer): Long

    @Query("DELETE FROM ProgressAnswer")
    fun deleteAllAnswers()

    @Delete
    fun deleteAnswer(answer: ProgressAnswer)

    @Transaction
    @Query("SELECT * FROM QuizProgress WHERE quizUuid = :quizUuid")
    fun getProgressByQuiz(quizUuid: String): List<QuizProgressWithRelations>

    @Query("DELETE FROM QuizProgress")
    fun deleteAllProgress()
}
