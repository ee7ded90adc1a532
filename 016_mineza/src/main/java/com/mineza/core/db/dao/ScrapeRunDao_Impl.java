/*
 * Writes ScrapeRun entities to the ScrapeRun table through a RoomDatabase. The constructor builds
 * two adapters: one inserts all four columns, and the other rewrites them for the row with the
 * same uid. Each write method wraps its adapter call in a transaction and marks it successful only
 * after the call returns. It ends the transaction in finally, so a failing insert or update is
 * rolled back.
 */
package com.mineza.core.db.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mineza.lib.db.entities.ScrapeRun;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ScrapeRunDao_Impl extends ScrapeRunDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ScrapeRun> __insertionAdapterOfScrapeRun;

  private final EntityDeletionOrUpdateAdapter<ScrapeRun> __updateAdapterOfScrapeRun;

  public ScrapeRunDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScrapeRun = new EntityInsertionAdapter<ScrapeRun>(__db) {
      @Override
      public String createQuery() {
        // nullif sends a uid of 0 as NULL and stores any other uid as given. OR ABORT makes a
        // duplicate key throw instead of overwriting the existing row.
        return "INSERT OR ABORT INTO `ScrapeRun` (`scrapeRunUid`,`scrapeType`,`scrapeRunStatus`,`conversionParams`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScrapeRun value) {
        stmt.bindLong(1, value.getScrapeRunUid());
        // scrapeType and conversionParams may be null, and a null value is bound as SQL NULL.
        if (value.getScrapeType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getScrapeType());
        }
        stmt.bindLong(3, value.getScrapeRunStatus());
        if (value.getConversionParams() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getConversionParams());
        }
      }
    };
    this.__updateAdapterOfScrapeRun = new EntityDeletionOrUpdateAdapter<ScrapeRun>(__db) {
      @Override
      public String createQuery() {
        // The fifth placeholder repeats the uid in WHERE, so the key is set to itself, and a uid
        // that matches no row changes nothing.
        return "UPDATE OR ABORT `ScrapeRun` SET `scrapeRunUid` = ?,`scrapeType` = ?,`scrapeRunStatus` = ?,`conversionParams` = ? WHERE `scrapeRunUid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScrapeRun value) {
        stmt.bindLong(1, value.getScrapeRunUid());
        if (value.getScrapeType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getScrapeType());
        }
        stmt.bindLong(3, value.getScrapeRunStatus());
        if (value.getConversionParams() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getConversionParams());
        }
        stmt.bindLong(5, value.getScrapeRunUid());
      }
    };
  }

  @Override
  public long insert(final ScrapeRun entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfScrapeRun.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object insertAsync(final ScrapeRun entity,
      final Continuation<? super Long> continuation) {
    // The true flag runs the insert in a transaction context through Room's coroutine support. The
    // returned Object follows the suspend-function convention and resolves to the row id.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfScrapeRun.insertAndReturnId(entity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public void insertList(final List<? extends ScrapeRun> entityList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction, so one conflicting row discards every row
      // of the call.
      __insertionAdapterOfScrapeRun.insert(entityList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateList(final List<? extends ScrapeRun> entityList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity is updated in turn within one transaction, and a failure undoes the updates
      // made before it.
      __updateAdapterOfScrapeRun.handleMultiple(entityList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ScrapeRun entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfScrapeRun.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns an empty list because this class needs no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
