/*
 * Stores and loads CustomFieldValueOption objects in the CustomFieldValueOption table through Room
 * on SQLite. The constructor builds one insert adapter and one update adapter, each holding a
 * fixed SQL statement and a bind method that copies the entity's ten properties into its
 * placeholders. The insert and update methods, single and list, hand entities to these adapters
 * inside a transaction on the shared RoomDatabase. The coroutine variants wrap the same work in a
 * Callable run by CoroutinesRoom.execute, and findByUidAsync reads one matching row back into a
 * new entity, field by field.
 */
package com.mineza.core.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mineza.lib.db.entities.CustomFieldValueOption;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

@SuppressWarnings("unchecked")
public final class CustomFieldValueOptionDao_Impl extends CustomFieldValueOptionDao {
  /**
   * The database that every method opens transactions and queries on; both adapters below are
   * bound to it too.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT statement and binds an entity into it; insert, insertAsync and insertList all
   * share it.
   */
  private final EntityInsertionAdapter<CustomFieldValueOption> __insertionAdapterOfCustomFieldValueOption;

  /**
   * Holds the UPDATE statement; update, updateAsync and updateList all share it.
   */
  private final EntityDeletionOrUpdateAdapter<CustomFieldValueOption> __updateAdapterOfCustomFieldValueOption;

  public CustomFieldValueOptionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCustomFieldValueOption = new EntityInsertionAdapter<CustomFieldValueOption>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a uid of 0 into NULL, so an entity whose uid was left at 0 inserts
        // NULL for the key instead of 0. OR ABORT makes a constraint clash, such as a duplicate
        // uid, fail the statement with an exception rather than replace the row.
        return "INSERT OR ABORT INTO `CustomFieldValueOption` (`customFieldValueOptionUid`,`customFieldValueOptionName`,`customFieldValueOptionFieldUid`,`customFieldValueOptionIcon`,`customFieldValueOptionMessageId`,`customFieldValueOptionActive`,`customFieldValueOptionMCSN`,`customFieldValueOptionLCSN`,`customFieldValueOptionLCB`,`customFieldValueLct`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomFieldValueOption value) {
        // Placeholder order must match the column list in createQuery exactly: 1 uid, 2 name, 3
        // field uid, 4 icon, 5 message id, 6 active, 7 MCSN, 8 LCSN, 9 LCB, 10 Lct.
        stmt.bindLong(1, value.getCustomFieldValueOptionUid());
        // Only the two String properties can be null, so they alone need the bindNull branch; the
        // numeric getters are bound directly.
        if (value.getCustomFieldValueOptionName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCustomFieldValueOptionName());
        }
        stmt.bindLong(3, value.getCustomFieldValueOptionFieldUid());
        if (value.getCustomFieldValueOptionIcon() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCustomFieldValueOptionIcon());
        }
        stmt.bindLong(5, value.getCustomFieldValueOptionMessageId());
        final int _tmp;
        // SQLite has no boolean type, so active is stored as 1 or 0; findByUidAsync reads it back
        // with any nonzero value meaning true.
        _tmp = value.getCustomFieldValueOptionActive() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.getCustomFieldValueOptionMCSN());
        stmt.bindLong(8, value.getCustomFieldValueOptionLCSN());
        stmt.bindLong(9, value.getCustomFieldValueOptionLCB());
        stmt.bindLong(10, value.getCustomFieldValueLct());
      }
    };
    this.__updateAdapterOfCustomFieldValueOption = new EntityDeletionOrUpdateAdapter<CustomFieldValueOption>(__db) {
      @Override
      public String createQuery() {
        // The row is found by its current uid and uid is rewritten with that same value, so this
        // statement never changes a key. An entity whose uid matches no row updates nothing and
        // raises no error.
        return "UPDATE OR ABORT `CustomFieldValueOption` SET `customFieldValueOptionUid` = ?,`customFieldValueOptionName` = ?,`customFieldValueOptionFieldUid` = ?,`customFieldValueOptionIcon` = ?,`customFieldValueOptionMessageId` = ?,`customFieldValueOptionActive` = ?,`customFieldValueOptionMCSN` = ?,`customFieldValueOptionLCSN` = ?,`customFieldValueOptionLCB` = ?,`customFieldValueLct` = ? WHERE `customFieldValueOptionUid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomFieldValueOption value) {
        stmt.bindLong(1, value.getCustomFieldValueOptionUid());
        if (value.getCustomFieldValueOptionName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCustomFieldValueOptionName());
        }
        stmt.bindLong(3, value.getCustomFieldValueOptionFieldUid());
        if (value.getCustomFieldValueOptionIcon() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCustomFieldValueOptionIcon());
        }
        stmt.bindLong(5, value.getCustomFieldValueOptionMessageId());
        final int _tmp;
        _tmp = value.getCustomFieldValueOptionActive() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.getCustomFieldValueOptionMCSN());
        stmt.bindLong(8, value.getCustomFieldValueOptionLCSN());
        stmt.bindLong(9, value.getCustomFieldValueOptionLCB());
        stmt.bindLong(10, value.getCustomFieldValueLct());
        // Placeholder 11 feeds the WHERE clause and reuses the uid already bound at 1.
        stmt.bindLong(11, value.getCustomFieldValueOptionUid());
      }
    };
  }

  @Override
  public long insert(final CustomFieldValueOption entity) {
    // Throws if this blocking call is made while a suspending transaction is active on the
    // database, which Room does not allow.
    __db.assertNotSuspendingTransaction();
    // The commit happens only if setTransactionSuccessful runs; an exception from the insert skips
    // it, and endTransaction in finally then rolls the work back.
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the new row.
      long _result = __insertionAdapterOfCustomFieldValueOption.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object insertAsync(final CustomFieldValueOption entity,
      final Continuation<? super Long> continuation) {
    // Passing true asks CoroutinesRoom to run the Callable in a transaction context; the
    // continuation resumes with the Long row id once the Callable returns.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        Long _result = null;
        __db.beginTransaction();
        try {
          _result = __insertionAdapterOfCustomFieldValueOption.insertAndReturnId(entity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public void insertList(final List<? extends CustomFieldValueOption> entityList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in one transaction, so if any row aborts, the exception skips the commit and
      // none of the list is kept. An empty list simply commits an empty transaction.
      __insertionAdapterOfCustomFieldValueOption.insert(entityList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateList(final List<? extends CustomFieldValueOption> entityList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the UPDATE once per entity in the list; the count of changed rows it returns is
      // dropped here.
      __updateAdapterOfCustomFieldValueOption.handleMultiple(entityList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CustomFieldValueOption entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row count returned by handle is discarded here; updateAsync returns it instead.
      __updateAdapterOfCustomFieldValueOption.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object updateAsync(final CustomFieldValueOption entity,
      final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // _total ends as 1 when the uid matched a row and 0 when none did; the coroutine resumes
        // with this count.
        int _total = 0;
        __db.beginTransaction();
        try {
          _total +=__updateAdapterOfCustomFieldValueOption.handle(entity);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object findByUidAsync(final long uid,
      final Continuation<? super CustomFieldValueOption> continuation) {
    final String _sql = "SELECT * FROM CustomFieldValueOption WHERE customFieldValueOptionUid = ?";
    // Takes a statement with one argument slot from Room's pool. It is released in the finally
    // block after the cursor closes, so it must not be touched after the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    // Cancelling the calling coroutine triggers this signal, which interrupts the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Passing false runs the read without wrapping it in a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<CustomFieldValueOption>() {
      @Override
      public CustomFieldValueOption call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          // Column positions are looked up by name once per query, and a missing column throws
          // instead of silently reading a different one.
          final int _cursorIndexOfCustomFieldValueOptionUid = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldValueOptionUid");
          final int _cursorIndexOfCustomFieldValueOptionName = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldValueOptionName");
          final int _cursorIndexOfCustomFieldValueOptionFieldUid = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldValueOptionFieldUid");
          final int _cursorIndexOfCustomFieldValueOptionIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldValueOptionIcon");
          final int _cursorIndexOfCustomFieldValueOptionMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldValueOptionMessageId");
          final int _cursorIndexOfCustomFieldValueOptionActive = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldValueOptionActive");
          final int _cursorIndexOfCustomFieldValueOptionMCSN = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldValueOptionMCSN");
          final int _cursorIndexOfCustomFieldValueOptionLCSN = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldValueOptionLCSN");
          final int _cursorIndexOfCustomFieldValueOptionLCB = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldValueOptionLCB");
          final int _cursorIndexOfCustomFieldValueLct = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldValueLct");
          final CustomFieldValueOption _result;
          // Only the first row is read. If no row has the uid, the coroutine resumes with null
          // instead of an entity.
          if(_cursor.moveToFirst()) {
            _result = new CustomFieldValueOption();
            final long _tmpCustomFieldValueOptionUid;
            _tmpCustomFieldValueOptionUid = _cursor.getLong(_cursorIndexOfCustomFieldValueOptionUid);
            _result.setCustomFieldValueOptionUid(_tmpCustomFieldValueOptionUid);
            final String _tmpCustomFieldValueOptionName;
            // A NULL name column becomes a null property rather than an empty string.
            if (_cursor.isNull(_cursorIndexOfCustomFieldValueOptionName)) {
              _tmpCustomFieldValueOptionName = null;
            } else {
              _tmpCustomFieldValueOptionName = _cursor.getString(_cursorIndexOfCustomFieldValueOptionName);
            }
            _result.setCustomFieldValueOptionName(_tmpCustomFieldValueOptionName);
            final long _tmpCustomFieldValueOptionFieldUid;
            _tmpCustomFieldValueOptionFieldUid = _cursor.getLong(_cursorIndexOfCustomFieldValueOptionFieldUid);
            _result.setCustomFieldValueOptionFieldUid(_tmpCustomFieldValueOptionFieldUid);
            final String _tmpCustomFieldValueOptionIcon;
            // A NULL icon column becomes a null property, matching the bindNull case on write.
            if (_cursor.isNull(_cursorIndexOfCustomFieldValueOptionIcon)) {
              _tmpCustomFieldValueOptionIcon = null;
            } else {
              _tmpCustomFieldValueOptionIcon = _cursor.getString(_cursorIndexOfCustomFieldValueOptionIcon);
            }
            _result.setCustomFieldValueOptionIcon(_tmpCustomFieldValueOptionIcon);
            final int _tmpCustomFieldValueOptionMessageId;
            // Message id and LCB are read with getInt, while the other numeric columns use
            // getLong.
            _tmpCustomFieldValueOptionMessageId = _cursor.getInt(_cursorIndexOfCustomFieldValueOptionMessageId);
            _result.setCustomFieldValueOptionMessageId(_tmpCustomFieldValueOptionMessageId);
            final boolean _tmpCustomFieldValueOptionActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCustomFieldValueOptionActive);
            _tmpCustomFieldValueOptionActive = _tmp != 0;
            _result.setCustomFieldValueOptionActive(_tmpCustomFieldValueOptionActive);
            final long _tmpCustomFieldValueOptionMCSN;
            _tmpCustomFieldValueOptionMCSN = _cursor.getLong(_cursorIndexOfCustomFieldValueOptionMCSN);
            _result.setCustomFieldValueOptionMCSN(_tmpCustomFieldValueOptionMCSN);
            final long _tmpCustomFieldValueOptionLCSN;
            _tmpCustomFieldValueOptionLCSN = _cursor.getLong(_cursorIndexOfCustomFieldValueOptionLCSN);
            _result.setCustomFieldValueOptionLCSN(_tmpCustomFieldValueOptionLCSN);
            final int _tmpCustomFieldValueOptionLCB;
            _tmpCustomFieldValueOptionLCB = _cursor.getInt(_cursorIndexOfCustomFieldValueOptionLCB);
            _result.setCustomFieldValueOptionLCB(_tmpCustomFieldValueOptionLCB);
            final long _tmpCustomFieldValueLct;
            _tmpCustomFieldValueLct = _cursor.getLong(_cursorIndexOfCustomFieldValueLct);
            _result.setCustomFieldValueLct(_tmpCustomFieldValueLct);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed before the pooled statement goes back, and both happen even when
          // reading a column throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns an empty list because every column here maps to a plain long, int, boolean or String,
   * so no type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
