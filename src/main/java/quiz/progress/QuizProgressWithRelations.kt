/*
 * Room query result pairing a QuizProgress with every ProgressAnswer whose progressId matches its
 * id.
 */
package quiz.progress

import androidx.room.Embedded
import androidx.room.Relation

data class QuizProgressWithRelations(
    @Embedded
    val quizProgress: QuizProgress,
    @Relation(parentColumn = "id", entityColumn = "progressId")
    var answers: List<ProgressAnswer>
)
