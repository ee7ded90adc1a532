/*
 * Stores ScheduledCheck entities in the ScheduledCheck table through a RoomDatabase, and finds
 * ClazzLog rows that do not yet have a check of a given type. The constructor builds three
 * statement adapters once, against the shared __db, to insert a row, delete a row by uid, and
 * update a full row. Every write method opens a transaction, runs one adapter, marks the
 * transaction successful and ends it in finally, so a thrown error rolls the write back. The two
 * queries borrow a pooled RoomSQLiteQuery, copy each cursor row into a new entity by column name,
 * then close the cursor and return the statement to the pool.
 */
package com.mineza.core.db.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mineza.lib.db.entities.ClazzLog;
import com.mineza.lib.db.entities.ScheduledCheck;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ScheduledCheckDao_Impl extends ScheduledCheckDao {
  // The one database that every adapter, transaction and cursor in this class works against.
  private final RoomDatabase __db;

  // Its SQL is prepared once and reused for each insert; bind fills the ten placeholders from one
  // entity.
  private final EntityInsertionAdapter<ScheduledCheck> __insertionAdapterOfScheduledCheck;

  // Matches rows by primary key alone; every other field of the entity passed in is ignored.
  private final EntityDeletionOrUpdateAdapter<ScheduledCheck> __deletionAdapterOfScheduledCheck;

  // Rewrites all ten columns of the row whose uid equals the entity's uid.
  private final EntityDeletionOrUpdateAdapter<ScheduledCheck> __updateAdapterOfScheduledCheck;

  public ScheduledCheckDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScheduledCheck = new EntityInsertionAdapter<ScheduledCheck>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a uid of 0 into NULL, so the key column receives NULL instead of 0; a
        // nonzero uid such as 42 is stored as given. OR ABORT makes a constraint conflict, such as
        // a duplicate uid, throw instead of replacing the existing row.
        return "INSERT OR ABORT INTO `ScheduledCheck` (`scheduledCheckUid`,`checkTime`,`checkType`,`checkUuid`,`checkParameters`,`scClazzLogUid`,`scheduledCheckMasterCsn`,`scheduledCheckLocalCsn`,`scheduledCheckLastChangedBy`,`scheduledCheckLct`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScheduledCheck value) {
        // Placeholder indexes must follow the column list in createQuery: 1 is the uid, and 2 to
        // 10 are the remaining columns in the listed order.
        stmt.bindLong(1, value.getScheduledCheckUid());
        stmt.bindLong(2, value.getCheckTime());
        stmt.bindLong(3, value.getCheckType());
        // The two string fields may be null, and a null value is written through bindNull instead
        // of bindString.
        if (value.getCheckUuid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCheckUuid());
        }
        if (value.getCheckParameters() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCheckParameters());
        }
        stmt.bindLong(6, value.getScClazzLogUid());
        stmt.bindLong(7, value.getScheduledCheckMasterCsn());
        stmt.bindLong(8, value.getScheduledCheckLocalCsn());
        stmt.bindLong(9, value.getScheduledCheckLastChangedBy());
        stmt.bindLong(10, value.getScheduledCheckLct());
      }
    };
    this.__deletionAdapterOfScheduledCheck = new EntityDeletionOrUpdateAdapter<ScheduledCheck>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ScheduledCheck` WHERE `scheduledCheckUid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScheduledCheck value) {
        stmt.bindLong(1, value.getScheduledCheckUid());
      }
    };
    this.__updateAdapterOfScheduledCheck = new EntityDeletionOrUpdateAdapter<ScheduledCheck>(__db) {
      @Override
      public String createQuery() {
        // The uid is bound twice, once in SET and once as the eleventh placeholder in WHERE. Both
        // values come from the same entity, so the key is set to itself. An entity whose uid
        // matches no row changes nothing and raises no error.
        return "UPDATE OR ABORT `ScheduledCheck` SET `scheduledCheckUid` = ?,`checkTime` = ?,`checkType` = ?,`checkUuid` = ?,`checkParameters` = ?,`scClazzLogUid` = ?,`scheduledCheckMasterCsn` = ?,`scheduledCheckLocalCsn` = ?,`scheduledCheckLastChangedBy` = ?,`scheduledCheckLct` = ? WHERE `scheduledCheckUid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScheduledCheck value) {
        stmt.bindLong(1, value.getScheduledCheckUid());
        stmt.bindLong(2, value.getCheckTime());
        stmt.bindLong(3, value.getCheckType());
        if (value.getCheckUuid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCheckUuid());
        }
        if (value.getCheckParameters() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCheckParameters());
        }
        stmt.bindLong(6, value.getScClazzLogUid());
        stmt.bindLong(7, value.getScheduledCheckMasterCsn());
        stmt.bindLong(8, value.getScheduledCheckLocalCsn());
        stmt.bindLong(9, value.getScheduledCheckLastChangedBy());
        stmt.bindLong(10, value.getScheduledCheckLct());
        // Fills the WHERE placeholder with the same uid that was bound at index 1.
        stmt.bindLong(11, value.getScheduledCheckUid());
      }
    };
  }

  @Override
  public long insert(final ScheduledCheck entity) {
    // Room's guard against running this blocking write from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the SQLite row id of the inserted row.
      long _result = __insertionAdapterOfScheduledCheck.insertAndReturnId(entity);
      // The transaction commits only if it reaches this point; if the insert throws, this line is
      // skipped and endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object insertAsync(final ScheduledCheck entity,
      final Continuation<? super Long> continuation) {
    // Runs the same insert through Room's coroutine support, with the true flag requesting a
    // transaction context. The returned Object follows the suspend-function convention, either the
    // row id or a suspension marker, and the result is delivered through continuation.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Repeats the steps of insert without the blocking-call guard, because this body already
          // runs under Room's coroutine execution.
          long _result = __insertionAdapterOfScheduledCheck.insertAndReturnId(entity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public void insertList(final List<? extends ScheduledCheck> entityList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction. If any row fails, for example on a
      // duplicate uid, none of the rows in the call are kept. An empty list commits without adding
      // anything.
      __insertionAdapterOfScheduledCheck.insert(entityList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCheck(final ScheduledCheck scheduledCheck) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the DELETE once for this entity; a uid with no matching row deletes nothing.
      __deletionAdapterOfScheduledCheck.handle(scheduledCheck);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateList(final List<? extends ScheduledCheck> entityList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the UPDATE once per entity inside this single transaction, so a failure on any entity
      // undoes the updates already applied.
      __updateAdapterOfScheduledCheck.handleMultiple(entityList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ScheduledCheck entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row count from handle is discarded, so the caller cannot tell whether a row matched.
      __updateAdapterOfScheduledCheck.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ClazzLog> findPendingLogsWithoutScheduledCheck(final int checkType,
      final long fromDate) {
    // Selects logs dated at or after fromDate that no ScheduledCheck of the given type points at.
    // Example: log 7, which has only a type-1 check, is returned for checkType 2 but skipped for
    // checkType 1.
    final String _sql = "SELECT ClazzLog.* FROM ClazzLog  WHERE NOT EXISTS(SELECT scClazzLogUid FROM ScheduledCheck WHERE  scClazzLogUid = ClazzLog.clazzLogUid AND ScheduledCheck.checkType = ?) "
        + " AND ClazzLog.logDate >= ?";
    // Takes a statement sized for two arguments from Room's shared pool; the finally block must
    // release it back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, checkType);
    _argIndex = 2;
    _statement.bindLong(_argIndex, fromDate);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory, and null means no cancellation signal is
    // used; the cursor stays open until finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so a result that lacks any of them throws before any row is
      // read.
      final int _cursorIndexOfClazzLogUid = CursorUtil.getColumnIndexOrThrow(_cursor, "clazzLogUid");
      final int _cursorIndexOfClazzLogClazzUid = CursorUtil.getColumnIndexOrThrow(_cursor, "clazzLogClazzUid");
      final int _cursorIndexOfLogDate = CursorUtil.getColumnIndexOrThrow(_cursor, "logDate");
      final int _cursorIndexOfTimeRecorded = CursorUtil.getColumnIndexOrThrow(_cursor, "timeRecorded");
      final int _cursorIndexOfClazzLogDone = CursorUtil.getColumnIndexOrThrow(_cursor, "clazzLogDone");
      final int _cursorIndexOfCancellationNote = CursorUtil.getColumnIndexOrThrow(_cursor, "cancellationNote");
      final int _cursorIndexOfClazzLogCancelled = CursorUtil.getColumnIndexOrThrow(_cursor, "clazzLogCancelled");
      final int _cursorIndexOfClazzLogNumPresent = CursorUtil.getColumnIndexOrThrow(_cursor, "clazzLogNumPresent");
      final int _cursorIndexOfClazzLogNumAbsent = CursorUtil.getColumnIndexOrThrow(_cursor, "clazzLogNumAbsent");
      final int _cursorIndexOfClazzLogNumPartial = CursorUtil.getColumnIndexOrThrow(_cursor, "clazzLogNumPartial");
      final int _cursorIndexOfClazzLogScheduleUid = CursorUtil.getColumnIndexOrThrow(_cursor, "clazzLogScheduleUid");
      final int _cursorIndexOfClazzLogStatusFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "clazzLogStatusFlag");
      final int _cursorIndexOfClazzLogMSQN = CursorUtil.getColumnIndexOrThrow(_cursor, "clazzLogMSQN");
      final int _cursorIndexOfClazzLogLCSN = CursorUtil.getColumnIndexOrThrow(_cursor, "clazzLogLCSN");
      final int _cursorIndexOfClazzLogLCB = CursorUtil.getColumnIndexOrThrow(_cursor, "clazzLogLCB");
      final int _cursorIndexOfClazzLogLastChangedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "clazzLogLastChangedTime");
      // Sized from the row count; an empty result returns an empty list, not null.
      final List<ClazzLog> _result = new ArrayList<ClazzLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ClazzLog _item;
        _item = new ClazzLog();
        final long _tmpClazzLogUid;
        _tmpClazzLogUid = _cursor.getLong(_cursorIndexOfClazzLogUid);
        _item.setClazzLogUid(_tmpClazzLogUid);
        final long _tmpClazzLogClazzUid;
        _tmpClazzLogClazzUid = _cursor.getLong(_cursorIndexOfClazzLogClazzUid);
        _item.setClazzLogClazzUid(_tmpClazzLogClazzUid);
        final long _tmpLogDate;
        _tmpLogDate = _cursor.getLong(_cursorIndexOfLogDate);
        _item.setLogDate(_tmpLogDate);
        final long _tmpTimeRecorded;
        _tmpTimeRecorded = _cursor.getLong(_cursorIndexOfTimeRecorded);
        _item.setTimeRecorded(_tmpTimeRecorded);
        final boolean _tmpClazzLogDone;
        final int _tmp;
        // Booleans are stored as integers, and any nonzero value reads as true.
        _tmp = _cursor.getInt(_cursorIndexOfClazzLogDone);
        _tmpClazzLogDone = _tmp != 0;
        _item.setClazzLogDone(_tmpClazzLogDone);
        final String _tmpCancellationNote;
        if (_cursor.isNull(_cursorIndexOfCancellationNote)) {
          _tmpCancellationNote = null;
        } else {
          _tmpCancellationNote = _cursor.getString(_cursorIndexOfCancellationNote);
        }
        _item.setCancellationNote(_tmpCancellationNote);
        final boolean _tmpClazzLogCancelled;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfClazzLogCancelled);
        _tmpClazzLogCancelled = _tmp_1 != 0;
        _item.setClazzLogCancelled(_tmpClazzLogCancelled);
        final int _tmpClazzLogNumPresent;
        _tmpClazzLogNumPresent = _cursor.getInt(_cursorIndexOfClazzLogNumPresent);
        _item.setClazzLogNumPresent(_tmpClazzLogNumPresent);
        final int _tmpClazzLogNumAbsent;
        _tmpClazzLogNumAbsent = _cursor.getInt(_cursorIndexOfClazzLogNumAbsent);
        _item.setClazzLogNumAbsent(_tmpClazzLogNumAbsent);
        final int _tmpClazzLogNumPartial;
        _tmpClazzLogNumPartial = _cursor.getInt(_cursorIndexOfClazzLogNumPartial);
        _item.setClazzLogNumPartial(_tmpClazzLogNumPartial);
        final long _tmpClazzLogScheduleUid;
        _tmpClazzLogScheduleUid = _cursor.getLong(_cursorIndexOfClazzLogScheduleUid);
        _item.setClazzLogScheduleUid(_tmpClazzLogScheduleUid);
        final int _tmpClazzLogStatusFlag;
        _tmpClazzLogStatusFlag = _cursor.getInt(_cursorIndexOfClazzLogStatusFlag);
        _item.setClazzLogStatusFlag(_tmpClazzLogStatusFlag);
        final long _tmpClazzLogMSQN;
        _tmpClazzLogMSQN = _cursor.getLong(_cursorIndexOfClazzLogMSQN);
        _item.setClazzLogMSQN(_tmpClazzLogMSQN);
        final long _tmpClazzLogLCSN;
        _tmpClazzLogLCSN = _cursor.getLong(_cursorIndexOfClazzLogLCSN);
        _item.setClazzLogLCSN(_tmpClazzLogLCSN);
        final int _tmpClazzLogLCB;
        _tmpClazzLogLCB = _cursor.getInt(_cursorIndexOfClazzLogLCB);
        _item.setClazzLogLCB(_tmpClazzLogLCB);
        final long _tmpClazzLogLastChangedTime;
        _tmpClazzLogLastChangedTime = _cursor.getLong(_cursorIndexOfClazzLogLastChangedTime);
        _item.setClazzLogLastChangedTime(_tmpClazzLogLastChangedTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs whether the mapping succeeds or throws, so neither the cursor nor the pooled
      // statement is left held.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ScheduledCheck findByUid(final long uid) {
    final String _sql = "SELECT * FROM ScheduledCheck WHERE scheduledCheckUid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfScheduledCheckUid = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledCheckUid");
      final int _cursorIndexOfCheckTime = CursorUtil.getColumnIndexOrThrow(_cursor, "checkTime");
      final int _cursorIndexOfCheckType = CursorUtil.getColumnIndexOrThrow(_cursor, "checkType");
      final int _cursorIndexOfCheckUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "checkUuid");
      final int _cursorIndexOfCheckParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "checkParameters");
      final int _cursorIndexOfScClazzLogUid = CursorUtil.getColumnIndexOrThrow(_cursor, "scClazzLogUid");
      final int _cursorIndexOfScheduledCheckMasterCsn = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledCheckMasterCsn");
      final int _cursorIndexOfScheduledCheckLocalCsn = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledCheckLocalCsn");
      final int _cursorIndexOfScheduledCheckLastChangedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledCheckLastChangedBy");
      final int _cursorIndexOfScheduledCheckLct = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledCheckLct");
      final ScheduledCheck _result;
      // Only the first matching row is read; when no row has this uid, the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new ScheduledCheck();
        final long _tmpScheduledCheckUid;
        _tmpScheduledCheckUid = _cursor.getLong(_cursorIndexOfScheduledCheckUid);
        _result.setScheduledCheckUid(_tmpScheduledCheckUid);
        final long _tmpCheckTime;
        _tmpCheckTime = _cursor.getLong(_cursorIndexOfCheckTime);
        _result.setCheckTime(_tmpCheckTime);
        final int _tmpCheckType;
        _tmpCheckType = _cursor.getInt(_cursorIndexOfCheckType);
        _result.setCheckType(_tmpCheckType);
        final String _tmpCheckUuid;
        if (_cursor.isNull(_cursorIndexOfCheckUuid)) {
          _tmpCheckUuid = null;
        } else {
          _tmpCheckUuid = _cursor.getString(_cursorIndexOfCheckUuid);
        }
        _result.setCheckUuid(_tmpCheckUuid);
        final String _tmpCheckParameters;
        if (_cursor.isNull(_cursorIndexOfCheckParameters)) {
          _tmpCheckParameters = null;
        } else {
          _tmpCheckParameters = _cursor.getString(_cursorIndexOfCheckParameters);
        }
        _result.setCheckParameters(_tmpCheckParameters);
        final long _tmpScClazzLogUid;
        _tmpScClazzLogUid = _cursor.getLong(_cursorIndexOfScClazzLogUid);
        _result.setScClazzLogUid(_tmpScClazzLogUid);
        final long _tmpScheduledCheckMasterCsn;
        _tmpScheduledCheckMasterCsn = _cursor.getLong(_cursorIndexOfScheduledCheckMasterCsn);
        _result.setScheduledCheckMasterCsn(_tmpScheduledCheckMasterCsn);
        final long _tmpScheduledCheckLocalCsn;
        _tmpScheduledCheckLocalCsn = _cursor.getLong(_cursorIndexOfScheduledCheckLocalCsn);
        _result.setScheduledCheckLocalCsn(_tmpScheduledCheckLocalCsn);
        final int _tmpScheduledCheckLastChangedBy;
        _tmpScheduledCheckLastChangedBy = _cursor.getInt(_cursorIndexOfScheduledCheckLastChangedBy);
        _result.setScheduledCheckLastChangedBy(_tmpScheduledCheckLastChangedBy);
        final long _tmpScheduledCheckLct;
        _tmpScheduledCheckLct = _cursor.getLong(_cursorIndexOfScheduledCheckLct);
        _result.setScheduledCheckLct(_tmpScheduledCheckLct);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because none of these queries need a type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
