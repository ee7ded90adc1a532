/*
 * Stores and loads CustomField rows in SQLite through Room. The constructor builds two statement
 * adapters: one for INSERT and one for UPDATE. Each adapter maps the sixteen entity properties to
 * numbered parameters, and every write method wraps one adapter call in a transaction. Reads by
 * uid turn a single cursor row back into a CustomField. They do this either as LiveData that
 * re-runs the query whenever the CustomField table changes, or as a suspending call completed
 * through a Continuation. Column order in the bind methods, the SQL column lists and the
 * CustomField constructor calls must stay in step, or values land in the wrong columns.
 */
package com.mineza.core.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mineza.lib.db.entities.CustomField;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Implements the abstract CustomFieldDao against one RoomDatabase. Its only state is three final
 * fields set in the constructor, so the adapters and database are fixed for the life of the
 * instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CustomFieldDao_Impl extends CustomFieldDao {
  // Source of transactions, queries and the invalidation tracker for every method below.
  private final RoomDatabase __db;

  // Shared by insert, insertAsync and insertList. Its SQL is prepared from createQuery, and bind
  // fills the parameters for each entity.
  private final EntityInsertionAdapter<CustomField> __insertionAdapterOfCustomField;

  // Shared by update, updateList and updateAsync. Rows are matched by customFieldUid only.
  private final EntityDeletionOrUpdateAdapter<CustomField> __updateAdapterOfCustomField;

  // Needs the database before any method runs. The adapters capture it here and do not run SQL
  // until a write method uses them.
  public CustomFieldDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCustomField = new EntityInsertionAdapter<CustomField>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a uid of 0 into NULL, so the database can pick the key when
        // customFieldUid is an integer primary key. For example, uid 0 inserts with a new key,
        // while uid 42 is written as 42. OR ABORT makes a key or constraint clash throw instead of
        // replacing the row.
        return "INSERT OR ABORT INTO `CustomField` (`customFieldUid`,`customFieldName`,`customFieldNameAlt`,`customFieldLabelMessageID`,`customFieldIcon`,`customFieldIconId`,`actionOnClick`,`customFieldType`,`customFieldEntityType`,`customFieldActive`,`customFieldDefaultValue`,`customFieldMCSN`,`customFieldLCSN`,`customFieldLCB`,`customFieldLct`,`customFieldInputType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomField value) {
        // Parameter numbers 1 to 16 follow the column list in createQuery. Nullable strings are
        // bound with bindNull rather than passing null to bindString.
        stmt.bindLong(1, value.getCustomFieldUid());
        if (value.getCustomFieldName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCustomFieldName());
        }
        if (value.getCustomFieldNameAlt() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCustomFieldNameAlt());
        }
        stmt.bindLong(4, value.getCustomFieldLabelMessageID());
        if (value.getCustomFieldIcon() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCustomFieldIcon());
        }
        stmt.bindLong(6, value.getCustomFieldIconId());
        if (value.getActionOnClick() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getActionOnClick());
        }
        stmt.bindLong(8, value.getCustomFieldType());
        stmt.bindLong(9, value.getCustomFieldEntityType());
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 or 0. The read paths turn any
        // non-zero value back into true.
        _tmp = value.getCustomFieldActive() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        if (value.getCustomFieldDefaultValue() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCustomFieldDefaultValue());
        }
        stmt.bindLong(12, value.getCustomFieldMCSN());
        stmt.bindLong(13, value.getCustomFieldLCSN());
        stmt.bindLong(14, value.getCustomFieldLCB());
        stmt.bindLong(15, value.getCustomFieldLct());
        stmt.bindLong(16, value.getCustomFieldInputType());
      }
    };
    this.__updateAdapterOfCustomField = new EntityDeletionOrUpdateAdapter<CustomField>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten, including customFieldUid, and the row is found by the 17th
        // parameter. A uid that matches no row changes nothing and raises no error.
        return "UPDATE OR ABORT `CustomField` SET `customFieldUid` = ?,`customFieldName` = ?,`customFieldNameAlt` = ?,`customFieldLabelMessageID` = ?,`customFieldIcon` = ?,`customFieldIconId` = ?,`actionOnClick` = ?,`customFieldType` = ?,`customFieldEntityType` = ?,`customFieldActive` = ?,`customFieldDefaultValue` = ?,`customFieldMCSN` = ?,`customFieldLCSN` = ?,`customFieldLCB` = ?,`customFieldLct` = ?,`customFieldInputType` = ? WHERE `customFieldUid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomField value) {
        // Same binding as the insert adapter for parameters 1 to 16, so both statements store a
        // CustomField identically.
        stmt.bindLong(1, value.getCustomFieldUid());
        if (value.getCustomFieldName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCustomFieldName());
        }
        if (value.getCustomFieldNameAlt() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCustomFieldNameAlt());
        }
        stmt.bindLong(4, value.getCustomFieldLabelMessageID());
        if (value.getCustomFieldIcon() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCustomFieldIcon());
        }
        stmt.bindLong(6, value.getCustomFieldIconId());
        if (value.getActionOnClick() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getActionOnClick());
        }
        stmt.bindLong(8, value.getCustomFieldType());
        stmt.bindLong(9, value.getCustomFieldEntityType());
        final int _tmp;
        _tmp = value.getCustomFieldActive() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        if (value.getCustomFieldDefaultValue() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCustomFieldDefaultValue());
        }
        stmt.bindLong(12, value.getCustomFieldMCSN());
        stmt.bindLong(13, value.getCustomFieldLCSN());
        stmt.bindLong(14, value.getCustomFieldLCB());
        stmt.bindLong(15, value.getCustomFieldLct());
        stmt.bindLong(16, value.getCustomFieldInputType());
        // The WHERE key comes from the same getter as parameter 1, so an update can never move a
        // row to a different uid.
        stmt.bindLong(17, value.getCustomFieldUid());
      }
    };
  }

  @Override
  public long insert(final CustomField entity) {
    // Blocking write: checks that the caller is not inside a suspending Room transaction before
    // opening a plain one on this thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId yields the row id of the new row, which for a uid of 0 is the key the
      // database chose. setTransactionSuccessful runs only after the insert succeeds. If the
      // insert throws, endTransaction rolls back instead of committing.
      long _result = __insertionAdapterOfCustomField.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object insertAsync(final CustomField entity, final Continuation<? super Long> continuation) {
    // Returns either the finished result or the coroutine suspension marker, as a Kotlin suspend
    // function compiled to Java does. The true argument tells CoroutinesRoom the callable writes
    // and must run as a transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // No assertNotSuspendingTransaction here, since the callable runs on Room's coroutine path
        // rather than the caller's blocking thread.
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfCustomField.insertAndReturnId(entity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public void insertList(final List<? extends CustomField> entityList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the insert once per element inside one transaction. If any element fails, the whole
      // list rolls back. An empty list commits an empty transaction and writes nothing.
      __insertionAdapterOfCustomField.insert(entityList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateList(final List<? extends CustomField> entityList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple updates each element by its uid within this single transaction. Its count
      // of changed rows is not returned to the caller.
      __updateAdapterOfCustomField.handleMultiple(entityList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CustomField entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The changed-row count from handle is discarded here. updateAsync is the variant that
      // reports it.
      __updateAdapterOfCustomField.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object updateAsync(final CustomField entity, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Ends up as the number of rows changed: 1 when the uid exists and 0 when it does not. It
        // is passed back to the coroutine through the continuation.
        int _total = 0;
        __db.beginTransaction();
        try {
          _total +=__updateAdapterOfCustomField.handle(entity);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<CustomField> findByUidLive(final long uid) {
    // Same query as findByUidAsync. The uid is bound once here and reused each time the LiveData
    // re-runs the query.
    final String _sql = "SELECT * FROM CustomField WHERE customFieldUid = ?";
    // Takes a query object with one argument slot from Room's pool. It must be released back when
    // no longer needed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    // Watching the table named CustomField makes any write to that table re-run the callable and
    // push a fresh value. The false argument means the query runs outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"CustomField"}, false, new Callable<CustomField>() {
      @Override
      public CustomField call() throws Exception {
        // Passes no cancellation signal, so a running LiveData query cannot be interrupted.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on every run and throw if a column is missing.
          // This means the order of columns returned by SELECT * does not matter.
          final int _cursorIndexOfCustomFieldUid = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldUid");
          final int _cursorIndexOfCustomFieldName = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldName");
          final int _cursorIndexOfCustomFieldNameAlt = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldNameAlt");
          final int _cursorIndexOfCustomFieldLabelMessageID = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldLabelMessageID");
          final int _cursorIndexOfCustomFieldIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldIcon");
          final int _cursorIndexOfCustomFieldIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldIconId");
          final int _cursorIndexOfActionOnClick = CursorUtil.getColumnIndexOrThrow(_cursor, "actionOnClick");
          final int _cursorIndexOfCustomFieldType = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldType");
          final int _cursorIndexOfCustomFieldEntityType = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldEntityType");
          final int _cursorIndexOfCustomFieldActive = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldActive");
          final int _cursorIndexOfCustomFieldDefaultValue = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldDefaultValue");
          final int _cursorIndexOfCustomFieldMCSN = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldMCSN");
          final int _cursorIndexOfCustomFieldLCSN = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldLCSN");
          final int _cursorIndexOfCustomFieldLCB = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldLCB");
          final int _cursorIndexOfCustomFieldLct = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldLct");
          final int _cursorIndexOfCustomFieldInputType = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldInputType");
          final CustomField _result;
          // Only the first row is read. With no match the result is null, which LiveData observers
          // receive as the value.
          if(_cursor.moveToFirst()) {
            final long _tmpCustomFieldUid;
            _tmpCustomFieldUid = _cursor.getLong(_cursorIndexOfCustomFieldUid);
            final String _tmpCustomFieldName;
            if (_cursor.isNull(_cursorIndexOfCustomFieldName)) {
              _tmpCustomFieldName = null;
            } else {
              _tmpCustomFieldName = _cursor.getString(_cursorIndexOfCustomFieldName);
            }
            final String _tmpCustomFieldNameAlt;
            if (_cursor.isNull(_cursorIndexOfCustomFieldNameAlt)) {
              _tmpCustomFieldNameAlt = null;
            } else {
              _tmpCustomFieldNameAlt = _cursor.getString(_cursorIndexOfCustomFieldNameAlt);
            }
            final int _tmpCustomFieldLabelMessageID;
            // int properties use getInt and long ones use getLong. These must match the
            // CustomField constructor's parameter types.
            _tmpCustomFieldLabelMessageID = _cursor.getInt(_cursorIndexOfCustomFieldLabelMessageID);
            final String _tmpCustomFieldIcon;
            if (_cursor.isNull(_cursorIndexOfCustomFieldIcon)) {
              _tmpCustomFieldIcon = null;
            } else {
              _tmpCustomFieldIcon = _cursor.getString(_cursorIndexOfCustomFieldIcon);
            }
            final int _tmpCustomFieldIconId;
            _tmpCustomFieldIconId = _cursor.getInt(_cursorIndexOfCustomFieldIconId);
            final String _tmpActionOnClick;
            if (_cursor.isNull(_cursorIndexOfActionOnClick)) {
              _tmpActionOnClick = null;
            } else {
              _tmpActionOnClick = _cursor.getString(_cursorIndexOfActionOnClick);
            }
            final int _tmpCustomFieldType;
            _tmpCustomFieldType = _cursor.getInt(_cursorIndexOfCustomFieldType);
            final int _tmpCustomFieldEntityType;
            _tmpCustomFieldEntityType = _cursor.getInt(_cursorIndexOfCustomFieldEntityType);
            final boolean _tmpCustomFieldActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCustomFieldActive);
            // Decodes the stored flag: for example, 0 gives false, while 1 or 2 give true.
            _tmpCustomFieldActive = _tmp != 0;
            final String _tmpCustomFieldDefaultValue;
            if (_cursor.isNull(_cursorIndexOfCustomFieldDefaultValue)) {
              _tmpCustomFieldDefaultValue = null;
            } else {
              _tmpCustomFieldDefaultValue = _cursor.getString(_cursorIndexOfCustomFieldDefaultValue);
            }
            final long _tmpCustomFieldMCSN;
            _tmpCustomFieldMCSN = _cursor.getLong(_cursorIndexOfCustomFieldMCSN);
            final long _tmpCustomFieldLCSN;
            _tmpCustomFieldLCSN = _cursor.getLong(_cursorIndexOfCustomFieldLCSN);
            final int _tmpCustomFieldLCB;
            _tmpCustomFieldLCB = _cursor.getInt(_cursorIndexOfCustomFieldLCB);
            final long _tmpCustomFieldLct;
            _tmpCustomFieldLct = _cursor.getLong(_cursorIndexOfCustomFieldLct);
            final int _tmpCustomFieldInputType;
            _tmpCustomFieldInputType = _cursor.getInt(_cursorIndexOfCustomFieldInputType);
            // Arguments follow the CustomField constructor order. Swapping two of the same type
            // would compile but mix up fields.
            _result = new CustomField(_tmpCustomFieldUid,_tmpCustomFieldName,_tmpCustomFieldNameAlt,_tmpCustomFieldLabelMessageID,_tmpCustomFieldIcon,_tmpCustomFieldIconId,_tmpActionOnClick,_tmpCustomFieldType,_tmpCustomFieldEntityType,_tmpCustomFieldActive,_tmpCustomFieldDefaultValue,_tmpCustomFieldMCSN,_tmpCustomFieldLCSN,_tmpCustomFieldLCB,_tmpCustomFieldLct,_tmpCustomFieldInputType);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor in finally frees it even when a column lookup throws.
          _cursor.close();
        }
      }

      // The statement is not released after each run, since the LiveData may re-run this callable
      // many times. It goes back to the pool when the callable object is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object findByUidAsync(final long uid, final Continuation<? super CustomField> continuation) {
    // One-shot suspending lookup. The statement is released inside the callable once the query has
    // run.
    final String _sql = "SELECT * FROM CustomField WHERE customFieldUid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    // The same signal goes to CoroutinesRoom.execute and to DBUtil.query, so cancelling the
    // coroutine can stop the query while it runs.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false argument means the read runs without a transaction, and the callable runs once.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<CustomField>() {
      @Override
      public CustomField call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfCustomFieldUid = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldUid");
          final int _cursorIndexOfCustomFieldName = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldName");
          final int _cursorIndexOfCustomFieldNameAlt = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldNameAlt");
          final int _cursorIndexOfCustomFieldLabelMessageID = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldLabelMessageID");
          final int _cursorIndexOfCustomFieldIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldIcon");
          final int _cursorIndexOfCustomFieldIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldIconId");
          final int _cursorIndexOfActionOnClick = CursorUtil.getColumnIndexOrThrow(_cursor, "actionOnClick");
          final int _cursorIndexOfCustomFieldType = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldType");
          final int _cursorIndexOfCustomFieldEntityType = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldEntityType");
          final int _cursorIndexOfCustomFieldActive = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldActive");
          final int _cursorIndexOfCustomFieldDefaultValue = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldDefaultValue");
          final int _cursorIndexOfCustomFieldMCSN = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldMCSN");
          final int _cursorIndexOfCustomFieldLCSN = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldLCSN");
          final int _cursorIndexOfCustomFieldLCB = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldLCB");
          final int _cursorIndexOfCustomFieldLct = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldLct");
          final int _cursorIndexOfCustomFieldInputType = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldInputType");
          final CustomField _result;
          // An empty result resumes the coroutine with null rather than throwing.
          if (_cursor.moveToFirst()) {
            final long _tmpCustomFieldUid;
            _tmpCustomFieldUid = _cursor.getLong(_cursorIndexOfCustomFieldUid);
            final String _tmpCustomFieldName;
            if (_cursor.isNull(_cursorIndexOfCustomFieldName)) {
              _tmpCustomFieldName = null;
            } else {
              _tmpCustomFieldName = _cursor.getString(_cursorIndexOfCustomFieldName);
            }
            final String _tmpCustomFieldNameAlt;
            if (_cursor.isNull(_cursorIndexOfCustomFieldNameAlt)) {
              _tmpCustomFieldNameAlt = null;
            } else {
              _tmpCustomFieldNameAlt = _cursor.getString(_cursorIndexOfCustomFieldNameAlt);
            }
            final int _tmpCustomFieldLabelMessageID;
            _tmpCustomFieldLabelMessageID = _cursor.getInt(_cursorIndexOfCustomFieldLabelMessageID);
            final String _tmpCustomFieldIcon;
            if (_cursor.isNull(_cursorIndexOfCustomFieldIcon)) {
              _tmpCustomFieldIcon = null;
            } else {
              _tmpCustomFieldIcon = _cursor.getString(_cursorIndexOfCustomFieldIcon);
            }
            final int _tmpCustomFieldIconId;
            _tmpCustomFieldIconId = _cursor.getInt(_cursorIndexOfCustomFieldIconId);
            final String _tmpActionOnClick;
            if (_cursor.isNull(_cursorIndexOfActionOnClick)) {
              _tmpActionOnClick = null;
            } else {
              _tmpActionOnClick = _cursor.getString(_cursorIndexOfActionOnClick);
            }
            final int _tmpCustomFieldType;
            _tmpCustomFieldType = _cursor.getInt(_cursorIndexOfCustomFieldType);
            final int _tmpCustomFieldEntityType;
            _tmpCustomFieldEntityType = _cursor.getInt(_cursorIndexOfCustomFieldEntityType);
            final boolean _tmpCustomFieldActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCustomFieldActive);
            _tmpCustomFieldActive = _tmp != 0;
            final String _tmpCustomFieldDefaultValue;
            if (_cursor.isNull(_cursorIndexOfCustomFieldDefaultValue)) {
              _tmpCustomFieldDefaultValue = null;
            } else {
              _tmpCustomFieldDefaultValue = _cursor.getString(_cursorIndexOfCustomFieldDefaultValue);
            }
            final long _tmpCustomFieldMCSN;
            _tmpCustomFieldMCSN = _cursor.getLong(_cursorIndexOfCustomFieldMCSN);
            final long _tmpCustomFieldLCSN;
            _tmpCustomFieldLCSN = _cursor.getLong(_cursorIndexOfCustomFieldLCSN);
            final int _tmpCustomFieldLCB;
            _tmpCustomFieldLCB = _cursor.getInt(_cursorIndexOfCustomFieldLCB);
            final long _tmpCustomFieldLct;
            _tmpCustomFieldLct = _cursor.getLong(_cursorIndexOfCustomFieldLct);
            final int _tmpCustomFieldInputType;
            _tmpCustomFieldInputType = _cursor.getInt(_cursorIndexOfCustomFieldInputType);
            _result = new CustomField(_tmpCustomFieldUid,_tmpCustomFieldName,_tmpCustomFieldNameAlt,_tmpCustomFieldLabelMessageID,_tmpCustomFieldIcon,_tmpCustomFieldIconId,_tmpActionOnClick,_tmpCustomFieldType,_tmpCustomFieldEntityType,_tmpCustomFieldActive,_tmpCustomFieldDefaultValue,_tmpCustomFieldMCSN,_tmpCustomFieldLCSN,_tmpCustomFieldLCB,_tmpCustomFieldLct,_tmpCustomFieldInputType);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Released here because this callable runs only once. The pooled query must not be
          // touched after this.
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns an empty list because every column maps directly to a long, int, String or boolean, so
  // no type converter classes are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
