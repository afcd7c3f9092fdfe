package com.mitenia.triviaquiz.database

import androidx.room.Database
import androidx.room.RoomDatabase
import quiz.progress.QuizProgressDao
import quiz.progress.ProgressAnswer
import quiz.progress.QuizProgress

/**
 * The "tqdb" database of quizzes in progress; AppDatabase_Impl holds its schema.
 */
@Database(entities = [QuizProgress::class, ProgressAnswer::class], version = 1)
abstract class AppDatabase : RoomDatabase() {
    /**
     * Room generates this DAO's implementation; progress reads and writes go through it.
     */
    abstract fun getProgressDao(): QuizProgressDao
}
