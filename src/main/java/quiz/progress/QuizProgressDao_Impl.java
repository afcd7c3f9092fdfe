/*
 * Stores quiz progress records and their answers in a Room database, using two tables,
 * QuizProgress and ProgressAnswer, linked through ProgressAnswer.progressId. The constructor
 * builds one adapter or shared statement per write operation, each holding a fixed SQL string and
 * a binder that copies entity fields into numbered parameters. Every DAO method asserts that it is
 * off the main thread and not inside a suspending transaction, then runs inside its own
 * transaction that commits only if setTransactionSuccessful is reached. The two read methods scan
 * QuizProgress rows twice: first to collect progress ids, then, after one relation fetch has
 * filled an answer list per id, to build QuizProgressWithRelations objects that pair each row with
 * its answers.
 */
package quiz.progress;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import androidx.collection.LongSparseArray;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class QuizProgressDao_Impl implements QuizProgressDao {
  /**
   * Database that every adapter, shared statement and query in this class runs against; each
   * method opens and closes its own transaction on it.
   */
  public final RoomDatabase __db;

  /**
   * Insert adapter for QuizProgress; insertProgress uses it to get back the id of the new row.
   */
  public final EntityInsertionAdapter<QuizProgress> __insertionAdapterOfQuizProgress;

  public final EntityInsertionAdapter<ProgressAnswer> __insertionAdapterOfProgressAnswer;

  /**
   * Deletes a QuizProgress row matched by id alone, so the entity's other fields do not affect
   * which row is removed.
   */
  public final EntityDeletionOrUpdateAdapter<QuizProgress> __deletionAdapterOfQuizProgress;

  public final EntityDeletionOrUpdateAdapter<ProgressAnswer> __deletionAdapterOfProgressAnswer;

  /**
   * Update adapter that rewrites every QuizProgress column of the row whose id equals the entity's
   * quizId.
   */
  public final EntityDeletionOrUpdateAdapter<QuizProgress> __updateAdapterOfQuizProgress;

  /**
   * Shared statements are compiled once and then reused through acquire and release, which is why
   * the bulk delete methods return them in a finally block.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAllProgress;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAllAnswers;

  public QuizProgressDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQuizProgress = new EntityInsertionAdapter<QuizProgress>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new entity left with quizId 0 is stored
        // with an id chosen by the table rather than with 0; a nonzero quizId is inserted as given
        // and aborts on a duplicate.
        return "INSERT OR ABORT INTO `QuizProgress` (`id`,`quizUuid`,`sessionUuid`,`hasWatchedRetryAd`,`answersSubmitted`,`challengeDataJson`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, QuizProgress entity) {
        // Parameter indexes 1 to 6 must follow the column order of the INSERT list above;
        // reordering either side silently writes values into the wrong columns.
        statement.bindLong(1, entity.quizId);
        if (entity.quizUuid == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.quizUuid);
        }
        if (entity.sessionUuid == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.sessionUuid);
        }
        // Booleans are stored as integers 1 or 0; the read paths turn any nonzero value back into
        // true.
        final int _tmp = entity.hasWatchedRetryAd ? 1 : 0;
        statement.bindLong(4, _tmp);
        statement.bindLong(5, entity.answersSubmitted);
        if (entity.challengeDataJson == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.challengeDataJson);
        }
      }
    };
    this.__insertionAdapterOfProgressAnswer = new EntityInsertionAdapter<ProgressAnswer>(__db) {
      @Override
      public String createQuery() {
        // Same id handling as the QuizProgress insert: an answerId of 0 becomes NULL so the table
        // assigns the id.
        return "INSERT OR ABORT INTO `ProgressAnswer` (`id`,`progressId`,`answerUuid`,`timeRemaining`,`questionShownTime`,`questionAnsweredTime`,`itemWasUsed`,`itemType`,`timeUsed`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ProgressAnswer entity) {
        statement.bindLong(1, entity.answerId);
        statement.bindLong(2, entity.progressId);
        if (entity.answerUuid == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.answerUuid);
        }
        statement.bindLong(4, entity.timeRemaining);
        if (entity.questionShownTime == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.questionShownTime);
        }
        if (entity.questionAnsweredTime == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.questionAnsweredTime);
        }
        // itemUsage is flattened into columns 7 to 9. A null itemUsage writes three NULLs, which
        // the relation fetch turns back into a null itemUsage. A non-null usage always writes 0 or
        // 1 into itemWasUsed, so it reads back as non-null even when type and time are null.
        if (entity.itemUsage != null) {
          final int _tmp = entity.itemUsage.itemWasUsed ? 1 : 0;
          statement.bindLong(7, _tmp);
          if (entity.itemUsage.itemType == null) {
            statement.bindNull(8);
          } else {
            statement.bindString(8, entity.itemUsage.itemType);
          }
          if (entity.itemUsage.timeUsed == null) {
            statement.bindNull(9);
          } else {
            statement.bindString(9, entity.itemUsage.timeUsed);
          }
        } else {
          statement.bindNull(7);
          statement.bindNull(8);
          statement.bindNull(9);
        }
      }
    };
    this.__deletionAdapterOfQuizProgress = new EntityDeletionOrUpdateAdapter<QuizProgress>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `QuizProgress` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, QuizProgress entity) {
        // Only the id is bound, matching the single placeholder of the DELETE.
        statement.bindLong(1, entity.quizId);
      }
    };
    this.__deletionAdapterOfProgressAnswer = new EntityDeletionOrUpdateAdapter<ProgressAnswer>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ProgressAnswer` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ProgressAnswer entity) {
        statement.bindLong(1, entity.answerId);
      }
    };
    this.__updateAdapterOfQuizProgress = new EntityDeletionOrUpdateAdapter<QuizProgress>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice: as a value in SET and as the key in WHERE. Both come from quizId,
        // so the row keeps its id.
        return "UPDATE OR ABORT `QuizProgress` SET `id` = ?,`quizUuid` = ?,`sessionUuid` = ?,`hasWatchedRetryAd` = ?,`answersSubmitted` = ?,`challengeDataJson` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, QuizProgress entity) {
        statement.bindLong(1, entity.quizId);
        if (entity.quizUuid == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.quizUuid);
        }
        if (entity.sessionUuid == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.sessionUuid);
        }
        final int _tmp = entity.hasWatchedRetryAd ? 1 : 0;
        statement.bindLong(4, _tmp);
        statement.bindLong(5, entity.answersSubmitted);
        if (entity.challengeDataJson == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.challengeDataJson);
        }
        // Index 7 is the WHERE key; if it matches no row the update changes nothing.
        statement.bindLong(7, entity.quizId);
      }
    };
    new AtomicBoolean(false);
    this.__preparedStmtOfDeleteAllProgress = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM QuizProgress";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllAnswers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ProgressAnswer";
        return _query;
      }
    };
  }

  /**
   * Returns the id of the inserted row. If the INSERT aborts on a conflict, the exception skips
   * setTransactionSuccessful, so endTransaction rolls back and nothing is written.
   */
  @Override
  public long insertProgress(final QuizProgress progress) {
    __db.assertNotSuspendingTransaction();
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfQuizProgress.insertAndReturnId(progress);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteProgress(final QuizProgress progress) {
    __db.assertNotSuspendingTransaction();
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // handle runs the DELETE for this entity; if no row has that id, nothing is deleted.
      __deletionAdapterOfQuizProgress.handle(progress);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateProgress(final QuizProgress progress) {
    __db.assertNotSuspendingTransaction();
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // Runs the UPDATE inside the same kind of transaction as the insert, so a failed update
      // leaves the row unchanged.
      __updateAdapterOfQuizProgress.handle(progress);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns every QuizProgress row, each paired with its answers. It also returns an empty list
   * when the table is empty, because the relation fetch then skips its query.
   */
  @Override
  public List<QuizProgressWithRelations> getAllProgress() {
    final String _sql = "SELECT * From QuizProgress";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.assertNotMainThread();
    // The transaction covers both the main query and the answer fetch, so the progress rows and
    // their answers are read from the same database state.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfQuizUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "quizUuid");
        final int _cursorIndexOfSessionUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionUuid");
        final int _cursorIndexOfHasWatchedRetryAd = CursorUtil.getColumnIndexOrThrow(_cursor, "hasWatchedRetryAd");
        final int _cursorIndexOfAnswersSubmitted = CursorUtil.getColumnIndexOrThrow(_cursor, "answersSubmitted");
        final int _cursorIndexOfChallengeDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "challengeDataJson");
        // Maps progress id to the list of answers that the relation fetch will fill. The capacity
        // of 10 is only a starting size.
        final LongSparseArray<ArrayList<ProgressAnswer>> _collectionAnswers = new LongSparseArray<ArrayList<ProgressAnswer>>(10);
        // First pass: create one empty list per distinct id. A repeated id reuses the existing
        // list instead of replacing it.
        while (_cursor.moveToNext()) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_cursorIndexOfId);
          ArrayList<ProgressAnswer> _tmpAnswersCollection = _collectionAnswers.get(_tmpKey);
          if (_tmpAnswersCollection == null) {
            _tmpAnswersCollection = new ArrayList<ProgressAnswer>();
            _collectionAnswers.put(_tmpKey, _tmpAnswersCollection);
          }
        }
        // Rewinds to before the first row, so the second pass starts again at row 0.
        _cursor.moveToPosition(-1);
        // Fills the lists in the map in place; the second pass below reads those same list
        // objects.
        __fetchRelationshipProgressAnswerAsquizProgressProgressAnswer(_collectionAnswers);
        // The result holds exactly one entry per cursor row, in cursor order.
        final List<QuizProgressWithRelations> _result = new ArrayList<QuizProgressWithRelations>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final QuizProgressWithRelations _item;
          final QuizProgress _tmpProgress;
          // A row whose six columns are all NULL yields a null progress, while its answer list is
          // still looked up by id.
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfQuizUuid) && _cursor.isNull(_cursorIndexOfSessionUuid) && _cursor.isNull(_cursorIndexOfHasWatchedRetryAd) && _cursor.isNull(_cursorIndexOfAnswersSubmitted) && _cursor.isNull(_cursorIndexOfChallengeDataJson)) {
            _tmpProgress = null;
          } else {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpQuizUuid;
            if (_cursor.isNull(_cursorIndexOfQuizUuid)) {
              _tmpQuizUuid = null;
            } else {
              _tmpQuizUuid = _cursor.getString(_cursorIndexOfQuizUuid);
            }
            final String _tmpSessionUuid;
            if (_cursor.isNull(_cursorIndexOfSessionUuid)) {
              _tmpSessionUuid = null;
            } else {
              _tmpSessionUuid = _cursor.getString(_cursorIndexOfSessionUuid);
            }
            final boolean _tmpHasWatchedRetryAd;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasWatchedRetryAd);
            _tmpHasWatchedRetryAd = _tmp != 0;
            final int _tmpAnswersSubmitted;
            _tmpAnswersSubmitted = _cursor.getInt(_cursorIndexOfAnswersSubmitted);
            final String _tmpChallengeDataJson;
            if (_cursor.isNull(_cursorIndexOfChallengeDataJson)) {
              _tmpChallengeDataJson = null;
            } else {
              _tmpChallengeDataJson = _cursor.getString(_cursorIndexOfChallengeDataJson);
            }
            _tmpProgress = new QuizProgress(_tmpId,_tmpQuizUuid,_tmpSessionUuid,_tmpHasWatchedRetryAd,_tmpAnswersSubmitted,_tmpChallengeDataJson);
          }
          ArrayList<ProgressAnswer> _tmpAnswersCollection_1;
          final long _tmpKey_1;
          // The id is read again only to find this row's list from the first pass.
          _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          _tmpAnswersCollection_1 = _collectionAnswers.get(_tmpKey_1);
          // A missing key gets a fresh empty list, so the answers list passed to
          // QuizProgressWithRelations is never null.
          if (_tmpAnswersCollection_1 == null) {
            _tmpAnswersCollection_1 = new ArrayList<ProgressAnswer>();
          }
          _item = new QuizProgressWithRelations(_tmpProgress, _tmpAnswersCollection_1);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the query returned to its pool even when mapping throws. The
        // outer finally then ends the transaction, rolling back if it was not marked successful.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAnswers(final List<ProgressAnswer> answers) {
    __db.assertNotSuspendingTransaction();
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // Inserts the whole list in one transaction. If any row aborts, none of the list is
      // committed; an empty list commits nothing.
      __insertionAdapterOfProgressAnswer.insert(answers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertAnswer(final ProgressAnswer answer) {
    __db.assertNotSuspendingTransaction();
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // Returns the new answer's id; with answerId 0 this is the id chosen by the table.
      long _result = __insertionAdapterOfProgressAnswer.insertAndReturnId(answer);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every ProgressAnswer row, whatever its progressId.
   */
  @Override
  public void deleteAllAnswers() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released only after endTransaction, so
    // another caller cannot reuse it while this delete is running.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllAnswers.acquire();
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllAnswers.release(_stmt);
    }
  }

  @Override
  public void deleteAnswer(final ProgressAnswer answer) {
    __db.assertNotSuspendingTransaction();
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      __deletionAdapterOfProgressAnswer.handle(answer);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same two-pass mapping as getAllProgress, limited to rows whose quizUuid equals the argument.
   * Because SQL's = never matches NULL, rows with a NULL quizUuid are never returned here.
   */
  @Override
  public List<QuizProgressWithRelations> getProgressByQuiz(final String quizUuid) {
    final String _sql = "SELECT * FROM QuizProgress WHERE quizUuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The single argument is bound at index 1, matching the one placeholder in the WHERE clause.
    int _argIndex = 1;
    _statement.bindString(_argIndex, quizUuid);
    __db.assertNotSuspendingTransaction();
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfQuizUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "quizUuid");
        final int _cursorIndexOfSessionUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionUuid");
        final int _cursorIndexOfHasWatchedRetryAd = CursorUtil.getColumnIndexOrThrow(_cursor, "hasWatchedRetryAd");
        final int _cursorIndexOfAnswersSubmitted = CursorUtil.getColumnIndexOrThrow(_cursor, "answersSubmitted");
        final int _cursorIndexOfChallengeDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "challengeDataJson");
        final LongSparseArray<ArrayList<ProgressAnswer>> _collectionAnswers = new LongSparseArray<ArrayList<ProgressAnswer>>(10);
        while (_cursor.moveToNext()) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_cursorIndexOfId);
          ArrayList<ProgressAnswer> _tmpAnswersCollection = _collectionAnswers.get(_tmpKey);
          if (_tmpAnswersCollection == null) {
            _tmpAnswersCollection = new ArrayList<ProgressAnswer>();
            _collectionAnswers.put(_tmpKey, _tmpAnswersCollection);
          }
        }
        // Rewinds so the second pass sees the filtered rows again, from the first row.
        _cursor.moveToPosition(-1);
        __fetchRelationshipProgressAnswerAsquizProgressProgressAnswer(_collectionAnswers);
        final List<QuizProgressWithRelations> _result = new ArrayList<QuizProgressWithRelations>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final QuizProgressWithRelations _item;
          final QuizProgress _tmpProgress;
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfQuizUuid) && _cursor.isNull(_cursorIndexOfSessionUuid) && _cursor.isNull(_cursorIndexOfHasWatchedRetryAd) && _cursor.isNull(_cursorIndexOfAnswersSubmitted) && _cursor.isNull(_cursorIndexOfChallengeDataJson)) {
            _tmpProgress = null;
          } else {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpQuizUuid;
            if (_cursor.isNull(_cursorIndexOfQuizUuid)) {
              _tmpQuizUuid = null;
            } else {
              _tmpQuizUuid = _cursor.getString(_cursorIndexOfQuizUuid);
            }
            final String _tmpSessionUuid;
            if (_cursor.isNull(_cursorIndexOfSessionUuid)) {
              _tmpSessionUuid = null;
            } else {
              _tmpSessionUuid = _cursor.getString(_cursorIndexOfSessionUuid);
            }
            final boolean _tmpHasWatchedRetryAd;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasWatchedRetryAd);
            _tmpHasWatchedRetryAd = _tmp != 0;
            final int _tmpAnswersSubmitted;
            _tmpAnswersSubmitted = _cursor.getInt(_cursorIndexOfAnswersSubmitted);
            final String _tmpChallengeDataJson;
            if (_cursor.isNull(_cursorIndexOfChallengeDataJson)) {
              _tmpChallengeDataJson = null;
            } else {
              _tmpChallengeDataJson = _cursor.getString(_cursorIndexOfChallengeDataJson);
            }
            _tmpProgress = new QuizProgress(_tmpId,_tmpQuizUuid,_tmpSessionUuid,_tmpHasWatchedRetryAd,_tmpAnswersSubmitted,_tmpChallengeDataJson);
          }
          ArrayList<ProgressAnswer> _tmpAnswersCollection_1;
          final long _tmpKey_1;
          _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          _tmpAnswersCollection_1 = _collectionAnswers.get(_tmpKey_1);
          if (_tmpAnswersCollection_1 == null) {
            _tmpAnswersCollection_1 = new ArrayList<ProgressAnswer>();
          }
          _item = new QuizProgressWithRelations(_tmpProgress, _tmpAnswersCollection_1);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every QuizProgress row. This statement does not touch the ProgressAnswer table.
   */
  @Override
  public void deleteAllProgress() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllProgress.acquire();
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllProgress.release(_stmt);
    }
  }

  /**
   * Appends to each list in the map every ProgressAnswer whose progressId equals that list's key,
   * keeping the order in which the cursor returns them. The caller must have created the lists
   * beforehand, because this method never adds keys.
   */
  public final void __fetchRelationshipProgressAnswerAsquizProgressProgressAnswer(
      final LongSparseArray<ArrayList<ProgressAnswer>> _map) {
    // With no keys there is nothing to fetch, and building "IN ()" would be invalid SQL.
    if (_map.size() == 0) {
      return;
    }
    // at most 999 keys are bound per query, larger maps are fetched in chunks
    if (_map.size() > 999) {
      // Example: 2500 keys are split into chunks of 999, 999 and 502, and each chunk is handled by
      // a recursive call that takes the single-query path below. The chunks share the original
      // list objects, so filling a chunk fills the caller's map.
      LongSparseArray<ArrayList<ProgressAnswer>> _tmpInnerMap = new LongSparseArray<ArrayList<ProgressAnswer>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipProgressAnswerAsquizProgressProgressAnswer(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<ProgressAnswer>>(999);
          _tmpIndex = 0;
        }
      }
      // Sends the last partial chunk; when the key count is an exact multiple of 999, the check is
      // false and nothing more is sent.
      if (_tmpIndex > 0) {
        __fetchRelationshipProgressAnswerAsquizProgressProgressAnswer(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT `id`,`progressId`,`answerUuid`,`timeRemaining`,`questionShownTime`,`questionAnsweredTime`,`itemWasUsed`,`itemType`,`timeUsed` FROM `ProgressAnswer` WHERE `progressId` IN (");
    final int _inputSize = _map.size();
    // Appends one comma-separated placeholder per key, for example "?,?,?" for 3 keys.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the keys in map order at indexes 1 to n, matching the placeholders.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "progressId");
      // If the result has no progressId column, no answer can be matched, so the lists stay as
      // they are.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProgressId = CursorUtil.getColumnIndexOrThrow(_cursor, "progressId");
      final int _cursorIndexOfAnswerUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "answerUuid");
      final int _cursorIndexOfTimeRemaining = CursorUtil.getColumnIndexOrThrow(_cursor, "timeRemaining");
      final int _cursorIndexOfQuestionShownTime = CursorUtil.getColumnIndexOrThrow(_cursor, "questionShownTime");
      final int _cursorIndexOfQuestionAnsweredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "questionAnsweredTime");
      final int _cursorIndexOfItemWasUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "itemWasUsed");
      final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "itemType");
      final int _cursorIndexOfTimeUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "timeUsed");
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // A row whose progressId is not among the keys is skipped rather than given a new list.
        final ArrayList<ProgressAnswer> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final ProgressAnswer _item_1;
          final long _tmpAnswerId;
          _tmpAnswerId = _cursor.getLong(_cursorIndexOfId);
          final long _tmpProgressId;
          _tmpProgressId = _cursor.getLong(_cursorIndexOfProgressId);
          final String _tmpAnswerUuid;
          if (_cursor.isNull(_cursorIndexOfAnswerUuid)) {
            _tmpAnswerUuid = null;
          } else {
            _tmpAnswerUuid = _cursor.getString(_cursorIndexOfAnswerUuid);
          }
          final int _tmpTimeRemaining;
          _tmpTimeRemaining = _cursor.getInt(_cursorIndexOfTimeRemaining);
          final String _tmpQuestionShownTime;
          if (_cursor.isNull(_cursorIndexOfQuestionShownTime)) {
            _tmpQuestionShownTime = null;
          } else {
            _tmpQuestionShownTime = _cursor.getString(_cursorIndexOfQuestionShownTime);
          }
          final String _tmpQuestionAnsweredTime;
          if (_cursor.isNull(_cursorIndexOfQuestionAnsweredTime)) {
            _tmpQuestionAnsweredTime = null;
          } else {
            _tmpQuestionAnsweredTime = _cursor.getString(_cursorIndexOfQuestionAnsweredTime);
          }
          final ProgressAnswerItemUsage _tmpItemUsage;
          // itemUsage is null only when all three of its columns are NULL, mirroring the three
          // NULLs the insert binder writes for a null usage.
          if (_cursor.isNull(_cursorIndexOfItemWasUsed) && _cursor.isNull(_cursorIndexOfItemType) && _cursor.isNull(_cursorIndexOfTimeUsed)) {
            _tmpItemUsage = null;
          } else {
            final boolean _tmpItemWasUsed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfItemWasUsed);
            // Any nonzero stored value reads back as true, as for hasWatchedRetryAd.
            _tmpItemWasUsed = _tmp != 0;
            final String _tmpItemType;
            if (_cursor.isNull(_cursorIndexOfItemType)) {
              _tmpItemType = null;
            } else {
              _tmpItemType = _cursor.getString(_cursorIndexOfItemType);
            }
            final String _tmpTimeUsed;
            if (_cursor.isNull(_cursorIndexOfTimeUsed)) {
              _tmpTimeUsed = null;
            } else {
              _tmpTimeUsed = _cursor.getString(_cursorIndexOfTimeUsed);
            }
            _tmpItemUsage = new ProgressAnswerItemUsage(_tmpItemWasUsed,_tmpItemType,_tmpTimeUsed);
          }
          _item_1 = new ProgressAnswer(_tmpAnswerId,_tmpProgressId,_tmpAnswerUuid,_tmpTimeRemaining,_tmpQuestionShownTime,_tmpQuestionAnsweredTime,_tmpItemUsage);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // The cursor is closed even when mapping a row throws.
      _cursor.close();
    }
  }
}
