package quiz.progress;

import android.database.Cursor;

import g1.i_2;
import g1.j_2;
import g1.u_2;
import g1.w_2;
import g1.y_2;

import i1.b_2;
import i1.c_2;
import i1.d_2;

import j1.e_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import quiz.progress2.ProgressAnswer;
import quiz.progress2.ProgressAnswerItemUsage;
import quiz.progress2.QuizProgress;
import quiz.progress2.QuizProgressWithRelations;

public final class QuizProgressDao2 implements QuizProgressDao {
  public final u_2 __db;

  public final j_2<QuizProgress> __insertionAdapterOfQuizProgress;

  public final j_2<ProgressAnswer> __insertionAdapterOfProgressAnswer;

  public final i_2<QuizProgress> __deletionAdapterOfQuizProgress;

  public final i_2<ProgressAnswer> __deletionAdapterOfProgressAnswer;

  public final i_2<QuizProgress> __updateAdapterOfQuizProgress;

  public final y_2 __preparedStmtOfDeleteAllProgress;

  public final y_2 __preparedStmtOfDeleteAllAnswers;

  public QuizProgressDao2(final u_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfQuizProgress = new j_2<QuizProgress>(__db) {
      @Override
      public String c() {
        // nullif turns an id of 0 into NULL, so SQLite assigns a new rowid. OR ABORT makes a
        // constraint clash fail this insert.
        return "INSERT OR ABORT INTO `QuizProgress` (`id`,`quizUuid`,`sessionUuid`,`hasWatchedRetryAd`,`answersSubmitted`,`challengeDataJson`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      // Parameter indexes follow the column order in the SQL above. Null strings are bound as SQL
      // NULL.
      @Override
      public void e(e_2 statement, QuizProgress entity) {
        statement.V(1, entity.quizId);
        if (entity.quizUuid == null) {
          statement.w(2);
        } else {
          statement.o(2, entity.quizUuid);
        }
        if (entity.sessionUuid == null) {
          statement.w(3);
        } else {
          statement.o(3, entity.sessionUuid);
        }
        // Booleans are stored as 1 or 0. Readers treat any nonzero value as true.
        final int _tmp = entity.hasWatchedRetryAd ? 1 : 0;
        statement.V(4, _tmp);
        statement.V(5, entity.answersSubmitted);
        if (entity.challengeDataJson == null) {
          statement.w(6);
        } else {
          statement.o(6, entity.challengeDataJson);
        }
      }
    };
    this.__insertionAdapterOfProgressAnswer = new j_2<ProgressAnswer>(__db) {
      @Override
      public String c() {
        // Same id rule as QuizProgress: an answerId of 0 lets SQLite pick the id.
        return "INSERT OR ABORT INTO `ProgressAnswer` (`id`,`progressId`,`answerUuid`,`timeRemaining`,`questionShownTime`,`questionAnsweredTime`,`itemWasUsed`,`itemType`,`timeUsed`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void e(e_2 statement, ProgressAnswer entity) {
        statement.V(1, entity.answerId);
        statement.V(2, entity.progressId);
        if (entity.answerUuid == null) {
          statement.w(3);
        } else {
          statement.o(3, entity.answerUuid);
        }
        statement.V(4, entity.timeRemaining);
        if (entity.questionShownTime == null) {
          statement.w(5);
        } else {
          statement.o(5, entity.questionShownTime);
        }
        if (entity.questionAnsweredTime == null) {
          statement.w(6);
        } else {
          statement.o(6, entity.questionAnsweredTime);
        }
        // A null itemUsage writes NULL into all three columns. The reader maps that back to a null
        // itemUsage only when all three are NULL.
        if (entity.itemUsage != null) {
          final int _tmp = entity.itemUsage.itemWasUsed ? 1 : 0;
          statement.V(7, _tmp);
          if (entity.itemUsage.itemType == null) {
            statement.w(8);
          } else {
            statement.o(8, entity.itemUsage.itemType);
          }
          if (entity.itemUsage.timeUsed == null) {
            statement.w(9);
          } else {
            statement.o(9, entity.itemUsage.timeUsed);
          }
        } else {
          statement.w(7);
          statement.w(8);
          statement.w(9);
        }
      }
    };
    this.__deletionAdapterOfQuizProgress = new i_2<QuizProgress>(__db) {
      @Override
      public String c() {
        // Matches by id only. The other fields of the entity are ignored.
        return "DELETE FROM `QuizProgress` WHERE `id` = ?";
      }

      @Override
      public void e(e_2 statement, QuizProgress entity) {
        statement.V(1, entity.quizId);
      }
    };
    this.__deletionAdapterOfProgressAnswer = new i_2<ProgressAnswer>(__db) {
      @Override
      public String c() {
        return "DELETE FROM `ProgressAnswer` WHERE `id` = ?";
      }

      @Override
      public void e(e_2 statement, ProgressAnswer entity) {
        statement.V(1, entity.answerId);
      }
    };
    this.__updateAdapterOfQuizProgress = new i_2<QuizProgress>(__db) {
      @Override
      public String c() {
        // The id is bound twice, as the new value and in the WHERE clause. Both come from quizId,
        // so the key is never changed here.
        return "UPDATE OR ABORT `QuizProgress` SET `id` = ?,`quizUuid` = ?,`sessionUuid` = ?,`hasWatchedRetryAd` = ?,`answersSubmitted` = ?,`challengeDataJson` = ? WHERE `id` = ?";
      }

      @Override
      public void e(e_2 statement, QuizProgress entity) {
        statement.V(1, entity.quizId);
        if (entity.quizUuid == null) {
          statement.w(2);
        } else {
          statement.o(2, entity.quizUuid);
        }
        if (entity.sessionUuid == null) {
          statement.w(3);
        } else {
          statement.o(3, entity.sessionUuid);
        }
        final int _tmp = entity.hasWatchedRetryAd ? 1 : 0;
        statement.V(4, _tmp);
        statement.V(5, entity.answersSubmitted);
        if (entity.challengeDataJson == null) {
          statement.w(6);
        } else {
          statement.o(6, entity.challengeDataJson);
        }
        // Binds the WHERE id, the same quizId as parameter 1.
        statement.V(7, entity.quizId);
      }
    };
    new AtomicBoolean(false);
    this.__preparedStmtOfDeleteAllProgress = new y_2(__db) {
      @Override
      public String c() {
        final String _query = "DELETE FROM QuizProgress";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllAnswers = new y_2(__db) {
      @Override
      public String c() {
        final String _query = "DELETE FROM ProgressAnswer";
        return _query;
      }
    };
  }

  @Override
  public long insertProgress(final QuizProgress progress) {
    __db.b();
    __db.a();
    __db.g();
    try {
      long _result = __insertionAdapterOfQuizProgress.g(progress);
      __db.l();
      return _result;
    } finally {
      __db.h();
    }
  }

  @Override
  public void deleteProgress(final QuizProgress progress) {
    __db.b();
    __db.a();
    __db.g();
    try {
      __deletionAdapterOfQuizProgress.f(progress);
      __db.l();
    } finally {
      __db.h();
    }
  }

  @Override
  public void updateProgress(final QuizProgress progress) {
    __db.b();
    __db.a();
    __db.g();
    try {
      __updateAdapterOfQuizProgress.f(progress);
      __db.l();
    } finally {
      __db.h();
    }
  }

  @Override
  public List<QuizProgressWithRelations> getAllProgress() {
    final String _sql = "SELECT * From QuizProgress";
    final w_2 _statement = w_2.a(_sql, 0);
    __db.b();
    __db.a();
    __db.g();
    try {
      // The cursor is walked twice. The first pass collects the keys, then all answers are loaded
      // in one batch instead of one query per row.
      final Cursor _cursor = c_2.c(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = b_2.b(_cursor, "id");
        final int _cursorIndexOfQuizUuid = b_2.b(_cursor, "quizUuid");
        final int _cursorIndexOfSessionUuid = b_2.b(_cursor, "sessionUuid");
        final int _cursorIndexOfHasWatchedRetryAd = b_2.b(_cursor, "hasWatchedRetryAd");
        final int _cursorIndexOfAnswersSubmitted = b_2.b(_cursor, "answersSubmitted");
        final int _cursorIndexOfChallengeDataJson = b_2.b(_cursor, "challengeDataJson");
        final u.e_2<ArrayList<ProgressAnswer>> _collectionAnswers = new u.e_2<ArrayList<ProgressAnswer>>(10);
        // Each progress id gets an empty list once, so duplicate ids share one list.
        while (_cursor.moveToNext()) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_cursorIndexOfId);
          ArrayList<ProgressAnswer> _tmpAnswersCollection = _collectionAnswers.f(_tmpKey);
          if (_tmpAnswersCollection == null) {
            _tmpAnswersCollection = new ArrayList<ProgressAnswer>();
            _collectionAnswers.i(_tmpKey, _tmpAnswersCollection);
          }
        }
        // Rewinds to before the first row so the second loop starts from row 0.
        _cursor.moveToPosition(-1);
        __fetchRelationshipProgressAnswerAsquizProgress2ProgressAnswer(_collectionAnswers);
        final List<QuizProgressWithRelations> _result = new ArrayList<QuizProgressWithRelations>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final QuizProgressWithRelations _item;
          final QuizProgress _tmpProgress;
          // A row with every column NULL yields a null progress, not an entity with default
          // values.
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfQuizUuid) && _cursor.isNull(_cursorIndexOfSessionUuid) && _cursor.isNull(_cursorIndexOfHasWatchedRetryAd) && _cursor.isNull(_cursorIndexOfAnswersSubmitted) && _cursor.isNull(_cursorIndexOfChallengeDataJson)) {
            _tmpProgress = null;
          } else {
            final long _tmpId;
            // id is read as 0 if NULL while other columns are not.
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
          // The batch fetch only fills lists already in the map. The empty-list fallback covers
          // the case where no list is found.
          _tmpAnswersCollection_1 = _collectionAnswers.f(_tmpKey_1);
          if (_tmpAnswersCollection_1 == null) {
            _tmpAnswersCollection_1 = new ArrayList<ProgressAnswer>();
          }
          _item = new QuizProgressWithRelations(_tmpProgress, _tmpAnswersCollection_1);
          _result.add(_item);
        }
        __db.l();
        return _result;
      } finally {
        _cursor.close();
        _statement.C();
      }
    } finally {
      __db.h();
    }
  }

  @Override
  public void insertAnswers(final List<ProgressAnswer> answers) {
    __db.b();
    __db.a();
    __db.g();
    try {
      // One statement is reused for every answer. An empty list binds nothing and inserts no rows.
      final e_2 _stmt = __insertionAdapterOfProgressAnswer.a();
      try {
        for (ProgressAnswer answer : answers) {
          __insertionAdapterOfProgressAnswer.e(_stmt, answer);
          // Runs the insert for the values just bound. It must follow e() for each answer.
          _stmt.m0();
        }
      } finally {
        __insertionAdapterOfProgressAnswer.d(_stmt);
      }
      __db.l();
    } finally {
      __db.h();
    }
  }

  @Override
  public long insertAnswer(final ProgressAnswer answer) {
    __db.b();
    __db.a();
    __db.g();
    try {
      long _result = __insertionAdapterOfProgressAnswer.g(answer);
      __db.l();
      return _result;
    } finally {
      __db.h();
    }
  }

  @Override
  public void deleteAllAnswers() {
    __db.b();
    // The statement is obtained before the try and released after the other call in the finally
    // block, so it is released even when the delete throws.
    final e_2 _stmt = __preparedStmtOfDeleteAllAnswers.a();
    __db.a();
    __db.g();
    try {
      _stmt.s();
      __db.l();
    } finally {
      __db.h();
      __preparedStmtOfDeleteAllAnswers.d(_stmt);
    }
  }

  @Override
  public void deleteAnswer(final ProgressAnswer answer) {
    __db.b();
    __db.a();
    __db.g();
    try {
      __deletionAdapterOfProgressAnswer.f(answer);
      __db.l();
    } finally {
      __db.h();
    }
  }

  @Override
  public List<QuizProgressWithRelations> getProgressByQuiz(final String quizUuid) {
    final String _sql = "SELECT * FROM QuizProgress WHERE quizUuid = ?";
    final w_2 _statement = w_2.a(_sql, 1);
    int _argIndex = 1;
    // quizUuid is the only bound argument. The count of 1 passed above must match the number of
    // placeholders.
    _statement.o(_argIndex, quizUuid);
    __db.b();
    __db.a();
    __db.g();
    try {
      // Same two-pass approach as getAllProgress: keys first, then answers, then rows.
      final Cursor _cursor = c_2.c(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = b_2.b(_cursor, "id");
        final int _cursorIndexOfQuizUuid = b_2.b(_cursor, "quizUuid");
        final int _cursorIndexOfSessionUuid = b_2.b(_cursor, "sessionUuid");
        final int _cursorIndexOfHasWatchedRetryAd = b_2.b(_cursor, "hasWatchedRetryAd");
        final int _cursorIndexOfAnswersSubmitted = b_2.b(_cursor, "answersSubmitted");
        final int _cursorIndexOfChallengeDataJson = b_2.b(_cursor, "challengeDataJson");
        final u.e_2<ArrayList<ProgressAnswer>> _collectionAnswers = new u.e_2<ArrayList<ProgressAnswer>>(10);
        while (_cursor.moveToNext()) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_cursorIndexOfId);
          ArrayList<ProgressAnswer> _tmpAnswersCollection = _collectionAnswers.f(_tmpKey);
          if (_tmpAnswersCollection == null) {
            _tmpAnswersCollection = new ArrayList<ProgressAnswer>();
            _collectionAnswers.i(_tmpKey, _tmpAnswersCollection);
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipProgressAnswerAsquizProgress2ProgressAnswer(_collectionAnswers);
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
          _tmpAnswersCollection_1 = _collectionAnswers.f(_tmpKey_1);
          if (_tmpAnswersCollection_1 == null) {
            _tmpAnswersCollection_1 = new ArrayList<ProgressAnswer>();
          }
          _item = new QuizProgressWithRelations(_tmpProgress, _tmpAnswersCollection_1);
          _result.add(_item);
        }
        __db.l();
        return _result;
      } finally {
        _cursor.close();
        _statement.C();
      }
    } finally {
      __db.h();
    }
  }

  @Override
  public void deleteAllProgress() {
    __db.b();
    final e_2 _stmt = __preparedStmtOfDeleteAllProgress.a();
    __db.a();
    __db.g();
    try {
      _stmt.s();
      __db.l();
    } finally {
      __db.h();
      __preparedStmtOfDeleteAllProgress.d(_stmt);
    }
  }

  public final void __fetchRelationshipProgressAnswerAsquizProgress2ProgressAnswer(
      final u.e_2<ArrayList<ProgressAnswer>> _map) {
    // An empty map issues no query, since "IN ()" would be empty.
    if (_map.j() == 0) {
      return;
    }
    // at most 999 keys are bound per query, larger maps are fetched in chunks
    if (_map.j() > 999) {
      u.e_2<ArrayList<ProgressAnswer>> _tmpInnerMap = new u.e_2<ArrayList<ProgressAnswer>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.j();
      while (_mapIndex < _limit) {
        // Copies the key and its list itself into the chunk, so answers added during a chunk land
        // in the caller's lists.
        _tmpInnerMap.i(_map.h(_mapIndex), _map.k(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipProgressAnswerAsquizProgress2ProgressAnswer(_tmpInnerMap);
          _tmpInnerMap = new u.e_2<ArrayList<ProgressAnswer>>(999);
          _tmpIndex = 0;
        }
      }
      // Fetches the last partial chunk. For example, 2500 keys give chunks of 999, 999 and 502.
      if (_tmpIndex > 0) {
        __fetchRelationshipProgressAnswerAsquizProgress2ProgressAnswer(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT `id`,`progressId`,`answerUuid`,`timeRemaining`,`questionShownTime`,`questionAnsweredTime`,`itemWasUsed`,`itemType`,`timeUsed` FROM `ProgressAnswer` WHERE `progressId` IN (");
    final int _inputSize = _map.j();
    // Appends one placeholder per key, so the argument count below must equal the map size.
    d_2.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final w_2 _stmt = w_2.a(_sql, _argCount);
    int _argIndex = 1;
    // Binds keys in map index order, starting at index 1.
    for (int i = 0; i < _map.j(); i++) {
      long _item = _map.h(i);
      _stmt.V(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = c_2.c(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = b_2.a(_cursor, "progressId");
      // If the result has no progressId column, nothing can be matched and the lists stay as they
      // are.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = b_2.b(_cursor, "id");
      final int _cursorIndexOfProgressId = b_2.b(_cursor, "progressId");
      final int _cursorIndexOfAnswerUuid = b_2.b(_cursor, "answerUuid");
      final int _cursorIndexOfTimeRemaining = b_2.b(_cursor, "timeRemaining");
      final int _cursorIndexOfQuestionShownTime = b_2.b(_cursor, "questionShownTime");
      final int _cursorIndexOfQuestionAnsweredTime = b_2.b(_cursor, "questionAnsweredTime");
      final int _cursorIndexOfItemWasUsed = b_2.b(_cursor, "itemWasUsed");
      final int _cursorIndexOfItemType = b_2.b(_cursor, "itemType");
      final int _cursorIndexOfTimeUsed = b_2.b(_cursor, "timeUsed");
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<ProgressAnswer> _tmpRelation = _map.f(_tmpKey);
        // Rows whose progressId is not a requested key are skipped.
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
          // itemUsage is null only when all three columns are NULL. If itemWasUsed alone is NULL,
          // it reads as false.
          if (_cursor.isNull(_cursorIndexOfItemWasUsed) && _cursor.isNull(_cursorIndexOfItemType) && _cursor.isNull(_cursorIndexOfTimeUsed)) {
            _tmpItemUsage = null;
          } else {
            final boolean _tmpItemWasUsed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfItemWasUsed);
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
      _cursor.close();
    }
  }
}
