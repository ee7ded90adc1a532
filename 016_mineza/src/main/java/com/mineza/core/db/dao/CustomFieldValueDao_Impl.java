/*
 * Stores and reads CustomFieldValue rows in SQLite through Room. The constructor builds two
 * reusable statement adapters over the shared database: one INSERT and one UPDATE keyed on
 * customFieldValueUid. Each write method wraps one adapter call in a database transaction. Writes
 * come in a blocking form, which first asserts no suspending transaction is open, and a coroutine
 * form, which hands the same work to CoroutinesRoom.execute. The two lookups select by field uid
 * and entity uid, map the first matching row into a CustomFieldValue, and return null when nothing
 * matches.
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

import com.mineza.lib.db.entities.CustomFieldValue;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CustomFieldValueDao_Impl extends CustomFieldValueDao {
  // Shared by both adapters and every query; each transaction begun on it wraps exactly one
  // adapter call.
  private final RoomDatabase db;

  // Built once per DAO so the INSERT text is compiled once and reused by insert, insertAsync,
  // insertList and insertListAsync.
  private final EntityInsertionAdapter<CustomFieldValue> __insertionAdapterOfCustomFieldValue;

  private final EntityDeletionOrUpdateAdapter<CustomFieldValue> __updateAdapterOfCustomFieldValue;

  public CustomFieldValueDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfCustomFieldValue = new EntityInsertionAdapter<CustomFieldValue>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound uid of 0 into NULL, so an entity whose uid is still 0 is inserted
        // with NULL in that column; if the column is the table's integer primary key, SQLite
        // assigns the key. OR ABORT makes a constraint violation fail the statement with an
        // exception.
        return "INSERT OR ABORT INTO `CustomFieldValue` (`customFieldValueUid`,`customFieldValueFieldUid`,`customFieldValueEntityUid`,`customFieldValueValue`,`customFieldValueCustomFieldValueOptionUid`,`customFieldValueMCSN`,`customFieldValueLCSN`,`customFieldValueLCB`,`customFieldLct`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomFieldValue value) {
        // Bind positions 1 to 9 must follow the column order in the INSERT text; reordering either
        // side silently puts values in the wrong columns.
        stmt.bindLong(1, value.getCustomFieldValueUid());
        stmt.bindLong(2, value.getCustomFieldValueFieldUid());
        stmt.bindLong(3, value.getCustomFieldValueEntityUid());
        // The value text is the only nullable column, and bindString cannot take null, so a null
        // value is bound explicitly as SQL NULL.
        if (value.getCustomFieldValueValue() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCustomFieldValueValue());
        }
        stmt.bindLong(5, value.getCustomFieldValueCustomFieldValueOptionUid());
        stmt.bindLong(6, value.getCustomFieldValueMCSN());
        stmt.bindLong(7, value.getCustomFieldValueLCSN());
        stmt.bindLong(8, value.getCustomFieldValueLCB());
        stmt.bindLong(9, value.getCustomFieldLct());
      }
    };
    this.__updateAdapterOfCustomFieldValue = new EntityDeletionOrUpdateAdapter<CustomFieldValue>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten, and the row is chosen by the uid bound last; an entity whose
        // uid matches no row changes nothing and raises no error.
        return "UPDATE OR ABORT `CustomFieldValue` SET `customFieldValueUid` = ?,`customFieldValueFieldUid` = ?,`customFieldValueEntityUid` = ?,`customFieldValueValue` = ?,`customFieldValueCustomFieldValueOptionUid` = ?,`customFieldValueMCSN` = ?,`customFieldValueLCSN` = ?,`customFieldValueLCB` = ?,`customFieldLct` = ? WHERE `customFieldValueUid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomFieldValue value) {
        stmt.bindLong(1, value.getCustomFieldValueUid());
        stmt.bindLong(2, value.getCustomFieldValueFieldUid());
        stmt.bindLong(3, value.getCustomFieldValueEntityUid());
        if (value.getCustomFieldValueValue() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCustomFieldValueValue());
        }
        stmt.bindLong(5, value.getCustomFieldValueCustomFieldValueOptionUid());
        stmt.bindLong(6, value.getCustomFieldValueMCSN());
        stmt.bindLong(7, value.getCustomFieldValueLCSN());
        stmt.bindLong(8, value.getCustomFieldValueLCB());
        stmt.bindLong(9, value.getCustomFieldLct());
        // Parameter 10 is the WHERE key, and it is the same uid bound at position 1, so the key
        // column is set to its own value.
        stmt.bindLong(10, value.getCustomFieldValueUid());
      }
    };
  }

  @Override
  public long insert(final CustomFieldValue entity) {
    // Throws if a suspending Room transaction is active, because a blocking call must not run
    // inside it; the coroutine variants skip this check.
    db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only if the insert returns normally, so an exception
    // lets endTransaction roll the insert back before the exception propagates.
    db.beginTransaction();
    try {
      // Returns the rowid SQLite reports for the new row, which is the assigned uid when uid was 0
      // and that column is the rowid alias.
      long _result = __insertionAdapterOfCustomFieldValue.insertAndReturnId(entity);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public Object insertAsync(final CustomFieldValue entity, Continuation<? super Long> continuation) {
    // The true flag runs the callable on Room's transaction executor; the method returns to the
    // coroutine machinery, and the caller resumes with the new row id.
    return CoroutinesRoom.execute(db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        db.beginTransaction();
        try {
          long _result = __insertionAdapterOfCustomFieldValue.insertAndReturnId(entity);
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public void insertList(final List<? extends CustomFieldValue> entityList) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Reuses one compiled statement for each element in list order; because all of them share
      // this transaction, a failure on any element rolls back the ones already inserted. An empty
      // list commits nothing.
      __insertionAdapterOfCustomFieldValue.insert(entityList);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public Object insertListAsync(final List<CustomFieldValue> entityList,
      Continuation<? super Unit> continuation) {
    // Same work as insertList, but suspended via CoroutinesRoom.execute; Unit.INSTANCE is what the
    // Kotlin caller receives as the void result.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          __insertionAdapterOfCustomFieldValue.insert(entityList);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public void updateList(final List<? extends CustomFieldValue> entityList) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Runs the UPDATE once per entity; the count of changed rows that handleMultiple returns is
      // discarded, so missing rows go unnoticed.
      __updateAdapterOfCustomFieldValue.handleMultiple(entityList);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(final CustomFieldValue entity) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // An entity with no matching uid updates zero rows and still commits without error.
      __updateAdapterOfCustomFieldValue.handle(entity);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public Object updateListAsync(final List<CustomFieldValue> entityList,
      Continuation<? super Unit> continuation) {
    // Transactional coroutine form of updateList, returning Unit when all updates commit.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          __updateAdapterOfCustomFieldValue.handleMultiple(entityList);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object findValueByCustomFieldUidAndEntityUid(final long fieldUid, final long entityUid,
      Continuation<? super CustomFieldValue> continuation) {
    // No ORDER BY or LIMIT: if several rows share this field and entity pair, only the first the
    // cursor yields is returned, and which one that is is not fixed.
    final String _sql = "SELECT * FROM CustomFieldValue WHERE customFieldValueFieldUid = ? AND  customFieldValueEntityUid = ? ";
    // The query object comes from Room's pool sized for two arguments and must be released after
    // use, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fieldUid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, entityUid);
    // Cancelling the calling coroutine triggers this signal, which interrupts the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag skips the transaction wrapper, since this is a single read.
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<CustomFieldValue>() {
      @Override
      public CustomFieldValue call() throws Exception {
        // The false argument asks DBUtil not to copy the cursor into memory, so rows are read
        // directly from the open cursor.
        final Cursor _cursor = DBUtil.query(db, _statement, false, _cancellationSignal);
        try {
          // Column positions are resolved once by name from SELECT *; a renamed or dropped column
          // throws here rather than reading the wrong data.
          final int _cursorIndexOfCustomFieldValueUid = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldValueUid");
          final int _cursorIndexOfCustomFieldValueFieldUid = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldValueFieldUid");
          final int _cursorIndexOfCustomFieldValueEntityUid = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldValueEntityUid");
          final int _cursorIndexOfCustomFieldValueValue = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldValueValue");
          final int _cursorIndexOfCustomFieldValueCustomFieldValueOptionUid = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldValueCustomFieldValueOptionUid");
          final int _cursorIndexOfCustomFieldValueMCSN = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldValueMCSN");
          final int _cursorIndexOfCustomFieldValueLCSN = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldValueLCSN");
          final int _cursorIndexOfCustomFieldValueLCB = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldValueLCB");
          final int _cursorIndexOfCustomFieldLct = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldLct");
          final CustomFieldValue _result;
          // An empty result makes moveToFirst false, and the lookup returns null instead of
          // throwing.
          if(_cursor.moveToFirst()) {
            final long _tmpCustomFieldValueUid;
            _tmpCustomFieldValueUid = _cursor.getLong(_cursorIndexOfCustomFieldValueUid);
            final long _tmpCustomFieldValueFieldUid;
            _tmpCustomFieldValueFieldUid = _cursor.getLong(_cursorIndexOfCustomFieldValueFieldUid);
            final long _tmpCustomFieldValueEntityUid;
            _tmpCustomFieldValueEntityUid = _cursor.getLong(_cursorIndexOfCustomFieldValueEntityUid);
            final String _tmpCustomFieldValueValue;
            // A stored NULL stays a Java null rather than being read as text.
            if (_cursor.isNull(_cursorIndexOfCustomFieldValueValue)) {
              _tmpCustomFieldValueValue = null;
            } else {
              _tmpCustomFieldValueValue = _cursor.getString(_cursorIndexOfCustomFieldValueValue);
            }
            final long _tmpCustomFieldValueCustomFieldValueOptionUid;
            _tmpCustomFieldValueCustomFieldValueOptionUid = _cursor.getLong(_cursorIndexOfCustomFieldValueCustomFieldValueOptionUid);
            final long _tmpCustomFieldValueMCSN;
            _tmpCustomFieldValueMCSN = _cursor.getLong(_cursorIndexOfCustomFieldValueMCSN);
            final long _tmpCustomFieldValueLCSN;
            _tmpCustomFieldValueLCSN = _cursor.getLong(_cursorIndexOfCustomFieldValueLCSN);
            final int _tmpCustomFieldValueLCB;
            _tmpCustomFieldValueLCB = _cursor.getInt(_cursorIndexOfCustomFieldValueLCB);
            final long _tmpCustomFieldLct;
            _tmpCustomFieldLct = _cursor.getLong(_cursorIndexOfCustomFieldLct);
            // Constructor arguments follow the table's column order; LCB is read as int while
            // every other number is read as long.
            _result = new CustomFieldValue(_tmpCustomFieldValueUid,_tmpCustomFieldValueFieldUid,_tmpCustomFieldValueEntityUid,_tmpCustomFieldValueValue,_tmpCustomFieldValueCustomFieldValueOptionUid,_tmpCustomFieldValueMCSN,_tmpCustomFieldValueLCSN,_tmpCustomFieldValueLCB,_tmpCustomFieldLct);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed before the statement goes back to the pool, on both the normal
          // path and the exception path.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Blocking twin of findValueByCustomFieldUidAndEntityUid: same SQL and row mapping, run on the
  // caller's thread with no cancellation signal.
  @Override
  public CustomFieldValue findValueByCustomFieldUidAndEntityUidSync(final long fieldUid,
      final long entityUid) {
    final String _sql = "SELECT * FROM CustomFieldValue WHERE customFieldValueFieldUid = ? AND  customFieldValueEntityUid = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fieldUid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, entityUid);
    // The same guard as the blocking writes, placed after binding and before the query runs.
    db.assertNotSuspendingTransaction();
    // A null signal means this read cannot be cancelled once started.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfCustomFieldValueUid = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldValueUid");
      final int _cursorIndexOfCustomFieldValueFieldUid = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldValueFieldUid");
      final int _cursorIndexOfCustomFieldValueEntityUid = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldValueEntityUid");
      final int _cursorIndexOfCustomFieldValueValue = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldValueValue");
      final int _cursorIndexOfCustomFieldValueCustomFieldValueOptionUid = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldValueCustomFieldValueOptionUid");
      final int _cursorIndexOfCustomFieldValueMCSN = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldValueMCSN");
      final int _cursorIndexOfCustomFieldValueLCSN = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldValueLCSN");
      final int _cursorIndexOfCustomFieldValueLCB = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldValueLCB");
      final int _cursorIndexOfCustomFieldLct = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldLct");
      final CustomFieldValue _result;
      // Same first-row-or-null rule as the suspending lookup.
      if(_cursor.moveToFirst()) {
        final long _tmpCustomFieldValueUid;
        _tmpCustomFieldValueUid = _cursor.getLong(_cursorIndexOfCustomFieldValueUid);
        final long _tmpCustomFieldValueFieldUid;
        _tmpCustomFieldValueFieldUid = _cursor.getLong(_cursorIndexOfCustomFieldValueFieldUid);
        final long _tmpCustomFieldValueEntityUid;
        _tmpCustomFieldValueEntityUid = _cursor.getLong(_cursorIndexOfCustomFieldValueEntityUid);
        final String _tmpCustomFieldValueValue;
        if (_cursor.isNull(_cursorIndexOfCustomFieldValueValue)) {
          _tmpCustomFieldValueValue = null;
        } else {
          _tmpCustomFieldValueValue = _cursor.getString(_cursorIndexOfCustomFieldValueValue);
        }
        final long _tmpCustomFieldValueCustomFieldValueOptionUid;
        _tmpCustomFieldValueCustomFieldValueOptionUid = _cursor.getLong(_cursorIndexOfCustomFieldValueCustomFieldValueOptionUid);
        final long _tmpCustomFieldValueMCSN;
        _tmpCustomFieldValueMCSN = _cursor.getLong(_cursorIndexOfCustomFieldValueMCSN);
        final long _tmpCustomFieldValueLCSN;
        _tmpCustomFieldValueLCSN = _cursor.getLong(_cursorIndexOfCustomFieldValueLCSN);
        final int _tmpCustomFieldValueLCB;
        _tmpCustomFieldValueLCB = _cursor.getInt(_cursorIndexOfCustomFieldValueLCB);
        final long _tmpCustomFieldLct;
        _tmpCustomFieldLct = _cursor.getLong(_cursorIndexOfCustomFieldLct);
        _result = new CustomFieldValue(_tmpCustomFieldValueUid,_tmpCustomFieldValueFieldUid,_tmpCustomFieldValueEntityUid,_tmpCustomFieldValueValue,_tmpCustomFieldValueCustomFieldValueOptionUid,_tmpCustomFieldValueMCSN,_tmpCustomFieldValueLCSN,_tmpCustomFieldValueLCB,_tmpCustomFieldLct);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list, since every column maps directly to a long, int or String and needs no
  // type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
