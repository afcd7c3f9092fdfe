/*
 * Room entity with one row per answer of a quiz progress; deleting the parent QuizProgress
 * cascades to its answers, and item-usage fields are flattened into this table.
 */
package quiz.progress

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    foreignKeys = [ForeignKey(entity = QuizProgress::class, parentColumns = ["id"], childColumns = ["progressId"],
        onDelete = ForeignKey.CASCADE)],
    indices = [Index("progressId")]
)
data class ProgressAnswer(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") @JvmField val answerId: Long,
    @JvmField
    var progressId: Long,
    @JvmField
    val answerUuid: String,
    @JvmField
    val timeRemaining: Int,
    @JvmField
    val questionShownTime: String,
    @JvmField
    val questionAnsweredTime: String,
    @Embedded @JvmField
    val itemUsage: ProgressAnswerItemUsage
)
