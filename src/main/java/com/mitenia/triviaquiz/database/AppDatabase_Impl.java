/*
 * Backs the app database with two tables, quiz progress rows and the answer rows that belong to
 * them, and supplies schema creation, schema validation, change tracking and a shared DAO.
 * createOpenHelper builds a delegate whose callbacks create or drop the tables, turn on foreign
 * keys and start change tracking on each open, and compare the live schema with the expected one;
 * the framework SQLite factory then opens the file through it. Answer rows point at their progress
 * row through progressId and are deleted along with it. clearAllTables empties both tables in one
 * transaction, and getProgressDao creates the DAO once and reuses it.
 */
package com.mitenia.triviaquiz.database;

import android.content.Context;

import quiz.progress.QuizProgressDao;
import quiz.progress.QuizProgressDao_Impl;

import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The implementation class for AppDatabase. */
public final class AppDatabase_Impl extends AppDatabase {
    /** Lazily created instance of {@code QuizProgressDao}. */
    public volatile QuizProgressDao progressDao;

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views, so both maps are empty and the tracker watches only
        // the two named tables.
        final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables,
            "QuizProgress", "ProgressAnswer");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate's 1 is the schema version; the first string after the delegate is the same
        // identity value written into room_master_table when the tables are created, and
        // RoomOpenHelper compares the stored value with it when the file is opened.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `QuizProgress` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `quizUuid` TEXT NOT NULL, `sessionUuid` TEXT, `hasWatchedRetryAd` INTEGER NOT NULL, `answersSubmitted` INTEGER NOT NULL, `challengeDataJson` TEXT)");
                // ON DELETE CASCADE removes a progress row's answers when the row is deleted, but
                // SQLite applies it only while foreign keys are on, which onOpen arranges.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ProgressAnswer` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `progressId` INTEGER NOT NULL, `answerUuid` TEXT NOT NULL, `timeRemaining` INTEGER NOT NULL, `questionShownTime` TEXT NOT NULL, `questionAnsweredTime` TEXT NOT NULL, `itemWasUsed` INTEGER NOT NULL, `itemType` TEXT, `timeUsed` TEXT, FOREIGN KEY(`progressId`) REFERENCES `QuizProgress`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Indexing progressId lets lookups by parent, and the cascade delete, find a
                // progress row's answers without scanning the whole table.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ProgressAnswer_progressId` ON `ProgressAnswer` (`progressId`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e5a3c9752965fac070827f8200ae31ef')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `QuizProgress`");
                _db.execSQL("DROP TABLE IF EXISTS `ProgressAnswer`");
                if (AppDatabase_Impl.this.mCallbacks != null) {

                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).getClass();
                    }

                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {

                if (AppDatabase_Impl.this.mCallbacks != null) {

                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).getClass();
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The open database is recorded first so the base class and the tracker set up on
                // the next lines use this connection.
                AppDatabase_Impl.this.mDatabase = _db;
                // SQLite keeps foreign key enforcement off by default for each connection, so it
                // is switched on at every open; without it the cascade and the progressId check
                // would not run.
                _db.execSQL("PRAGMA foreign_keys = ON");
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        // Registered callbacks get onOpen only after foreign keys and the tracker
                        // are set up, so they see a fully prepared database.
                        AppDatabase_Impl.this.mCallbacks.get(i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Full-text sync triggers are dropped before a migration runs; onPostMigrate does
                // nothing, so nothing here puts them back.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Column arguments are name, type, not null, position in the primary key (0 when
                // not part of it) and default; id is the only key column, at position 1, and the
                // nullable columns here are sessionUuid and challengeDataJson.
                final HashMap<String, TableInfo.Column> _columnsQuizProgress = new HashMap<String, TableInfo.Column>(6);
                _columnsQuizProgress.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsQuizProgress.put("quizUuid", new TableInfo.Column("quizUuid", "TEXT", true, 0, null, 1));
                _columnsQuizProgress.put("sessionUuid", new TableInfo.Column("sessionUuid", "TEXT", false, 0, null, 1));
                _columnsQuizProgress.put("hasWatchedRetryAd", new TableInfo.Column("hasWatchedRetryAd", "INTEGER", true, 0, null, 1));
                _columnsQuizProgress.put("answersSubmitted", new TableInfo.Column("answersSubmitted", "INTEGER", true, 0, null, 1));
                _columnsQuizProgress.put("challengeDataJson", new TableInfo.Column("challengeDataJson", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysQuizProgress = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesQuizProgress = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoQuizProgress = new TableInfo("QuizProgress", _columnsQuizProgress, _foreignKeysQuizProgress, _indicesQuizProgress);
                // The live table is read back from the file and compared with the expected one; on
                // a mismatch the result is false with both descriptions, which RoomOpenHelper
                // treats as an error when opening.
                final TableInfo _existingQuizProgress = TableInfo.read(_db, "QuizProgress");
                if (!_infoQuizProgress.equals(_existingQuizProgress)) {
                    return new RoomOpenHelper.ValidationResult(false, "QuizProgress(com.mitenia.triviaquiz.database.entities.QuizProgress).\n"
                        + " Expected:\n" + _infoQuizProgress + "\n"
                        + " Found:\n" + _existingQuizProgress);
                }
                final HashMap<String, TableInfo.Column> _columnsProgressAnswer = new HashMap<String, TableInfo.Column>(9);
                _columnsProgressAnswer.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsProgressAnswer.put("progressId", new TableInfo.Column("progressId", "INTEGER", true, 0, null, 1));
                _columnsProgressAnswer.put("answerUuid", new TableInfo.Column("answerUuid", "TEXT", true, 0, null, 1));
                _columnsProgressAnswer.put("timeRemaining", new TableInfo.Column("timeRemaining", "INTEGER", true, 0, null, 1));
                _columnsProgressAnswer.put("questionShownTime", new TableInfo.Column("questionShownTime", "TEXT", true, 0, null, 1));
                _columnsProgressAnswer.put("questionAnsweredTime", new TableInfo.Column("questionAnsweredTime", "TEXT", true, 0, null, 1));
                _columnsProgressAnswer.put("itemWasUsed", new TableInfo.Column("itemWasUsed", "INTEGER", true, 0, null, 1));
                _columnsProgressAnswer.put("itemType", new TableInfo.Column("itemType", "TEXT", false, 0, null, 1));
                _columnsProgressAnswer.put("timeUsed", new TableInfo.Column("timeUsed", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysProgressAnswer = new HashSet<TableInfo.ForeignKey>(1);
                // Arguments are the parent table, the action on delete, the action on update, the
                // child columns and the parent columns; they must match the CREATE statement
                // exactly or validation fails.
                _foreignKeysProgressAnswer.add(new TableInfo.ForeignKey("QuizProgress", "CASCADE", "NO ACTION",
                    Arrays.asList("progressId"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesProgressAnswer = new HashSet<TableInfo.Index>(1);
                _indicesProgressAnswer.add(new TableInfo.Index("index_ProgressAnswer_progressId", false, Arrays.asList("progressId")));
                final TableInfo _infoProgressAnswer = new TableInfo("ProgressAnswer", _columnsProgressAnswer, _foreignKeysProgressAnswer, _indicesProgressAnswer);
                final TableInfo _existingProgressAnswer = TableInfo.read(_db, "ProgressAnswer");
                if (!_infoProgressAnswer.equals(_existingProgressAnswer)) {
                    return new RoomOpenHelper.ValidationResult(false, "ProgressAnswer(com.mitenia.triviaquiz.database.entities.ProgressAnswer).\n"
                        + " Expected:\n" + _infoProgressAnswer + "\n"
                        + " Found:\n" + _existingProgressAnswer);
                }
                // Both tables match their expected shape, so the schema is accepted.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "e5a3c9752965fac070827f8200ae31ef", "6ac021ad6ec5b76929e9585e6182b6fe");
        final Context context = configuration.context;
        final String name = configuration.name;
        // The framework helper needs a context to locate the database file, so a missing one is
        // rejected before the helper is built.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        return new FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration.builder(context)
            .name(name).callback(_openCallback).build());
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread, since the deletes run synchronously on the writable
        // database.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // The foreign key is checked at commit, so the order of the deletes does not matter.
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            _db.execSQL("DELETE FROM `QuizProgress`");
            _db.execSQL("DELETE FROM `ProgressAnswer`");
            // Without this mark, endTransaction rolls back both deletes and the tables keep their
            // rows.
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // The DAO needs no type converters, so it maps to an empty list.
        _typeConvertersMap.put(
            QuizProgressDao.class,
            Collections.emptyList()
        );
        return _typeConvertersMap;
    }

    @Override
    public QuizProgressDao getProgressDao() {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built DAO,
        // and the check inside the lock ensures racing threads create only one.
        if (progressDao != null) {
            return progressDao;
        } else {
            synchronized (this) {
                if (progressDao == null) {
                    progressDao = new QuizProgressDao_Impl(this);
                }

                return progressDao;
            }
        }
    }
}
