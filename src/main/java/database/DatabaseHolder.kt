package database

import com.mitenia.triviaquiz.database.AppDatabase

/**
 * The one open AppDatabase, shared by every QuizRepository.
 */
object DatabaseHolder {
    /**
     * Null until something opens the database and stores it here.
     */
    var instance: AppDatabase? = null
}
