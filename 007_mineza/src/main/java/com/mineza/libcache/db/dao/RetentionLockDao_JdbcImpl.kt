/*
 * Stores, replaces, deletes and looks up RetentionLock rows through JDBC statements on a
 * RoomDatabase. Two insertion adapters build dialect-specific INSERT SQL for SQLite or Postgres
 * and bind each entity's fields in column order lockId, lockKey, lockRemark. insert uses the plain
 * adapter and returns the new id, and upsertList uses the adapter that replaces on conflict.
 * delete runs one prepared statement per entity inside a single manual commit. The two finders
 * copy each result row's columns by name into a new RetentionLock.
 */
package com.mineza.libcache.db.dao

import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatement
import com.mineza.door.jdbc.ext.getStringNonNull
import com.mineza.door.jdbc.ext.mapRows
import com.mineza.door.jdbc.ext.useResults
import com.mineza.door.room.RoomDatabase
import com.mineza.libcache.db.entities.RetentionLock
import java.sql.PreparedStatement

class RetentionLockDao_JdbcImpl(
        val _db: RoomDatabase
) : RetentionLockDao() {

  val _insertAdapterRetentionLock_abort: EntityInsertionAdapter<RetentionLock> = object :
      EntityInsertionAdapter<RetentionLock>(_db) {
    public override fun makeSql(returnsId: Boolean): String {
      val sb = StringBuilder().apply {
        append("INSERT")
        append(" INTO RetentionLock (lockId, lockKey, lockRemark) VALUES(")
        when(dbType) {
          DoorDbType.SQLITE -> append("?, ?, ?")
          // On Postgres, a null first parameter makes COALESCE take the next value from
          // RetentionLock_lockId_seq, so the database assigns the id.
          DoorDbType.POSTGRES -> append("COALESCE(?,nextval('RetentionLock_lockId_seq')), ?, ?")
          else -> throw IllegalArgumentException("Unsupported db type")
        }
        append(")")
        // Only Postgres supports returning the generated id
        if(returnsId && dbType == DoorDbType.POSTGRES) {
          // RETURNING is added only on Postgres, so that dialect can hand back the id it
          // generated.
          append(" RETURNING lockId")
        }
      }
      return sb.toString()
    }

    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: RetentionLock):
        Unit {
      // A lockId of 0 counts as unset and is bound as NULL; for example, lockId 0 binds NULL and
      // lockId 7 binds 7.
      if(entity.lockId == 0L) stmt.setObject(1, null)
      else stmt.setLong(1, entity.lockId)
      stmt.setString(2, entity.lockKey)
      stmt.setString(3, entity.lockRemark)
    }
  }

  val _insertAdapterRetentionLock_upsert: EntityInsertionAdapter<RetentionLock> = object :
      EntityInsertionAdapter<RetentionLock>(_db) {
    public override fun makeSql(returnsId: Boolean): String {
      val sb = StringBuilder().apply {
        append("INSERT")
        when(dbType) {
          // OR REPLACE makes SQLite overwrite a conflicting row, while Postgres gets the same
          // effect from the ON CONFLICT clause appended below.
          DoorDbType.SQLITE -> append(" OR REPLACE")
          DoorDbType.POSTGRES -> {
            // nothing e.g. handled by ON CONFLICT
          }
        }
        append(" INTO RetentionLock (lockId, lockKey, lockRemark) VALUES(")
        // Only SQLITE and POSTGRES are handled here; any other type throws at this point because
        // the first when has no else branch.
        when(dbType) {
          DoorDbType.SQLITE -> append("?, ?, ?")
          DoorDbType.POSTGRES -> append("COALESCE(?,nextval('RetentionLock_lockId_seq')), ?, ?")
          else -> throw IllegalArgumentException("Unsupported db type")
        }
        append(")")
        if(dbType == DoorDbType.POSTGRES) {
          append(" ON CONFLICT")
          append(" (lockId)")
          // excluded is the row proposed for insertion, so an existing lockId keeps its id and
          // takes the new key and remark.
          append(" DO UPDATE SET lockKey = excluded.lockKey,lockRemark = excluded.lockRemark")
          if(returnsId) {
            append(" RETURNING lockId")
          }
        }
      }
      return sb.toString()
    }

    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: RetentionLock):
        Unit {
      if(entity.lockId == 0L) stmt.setObject(1, null)
      else stmt.setLong(1, entity.lockId)
      stmt.setString(2, entity.lockKey)
      stmt.setString(3, entity.lockRemark)
    }
  }

  public override fun insert(retentionLock: RetentionLock): Long {
    // The generated id can come back because makeSql is asked for the RETURNING form on Postgres.
    val _retVal = _insertAdapterRetentionLock_abort.insertAndReturnId(retentionLock)
    return _retVal
  }

  public override fun upsertList(retentionLocks: List<RetentionLock>): Unit {
    _insertAdapterRetentionLock_upsert.insertList(retentionLocks)
  }

  public override fun delete(retentionLocks: List<RetentionLock>): Unit {
    var _numChanges = 0
    _db.prepareAndUseStatement("DELETE FROM RetentionLock WHERE lockId = ?", false) {
        _stmt ->
      _stmt.connection.autoCommit = false
      retentionLocks.forEach{_entity  ->
        _stmt.setLong(1, _entity.lockId)
        // Each execution removes at most the rows matching that one lockId, and the counts are
        // summed.
        _numChanges += _stmt.executeUpdate()
      }
      _stmt.connection.commit()
    }
  }

  public override fun findByBatchId(batchId: Int): List<RetentionLock> {
    // Matches locks whose lockKey appears among the requestedKey values of the given batch; IN
    // yields each lock once even if several entries share a key.
    return _db.prepareAndUseStatement(PreparedStatementConfig("""
        SELECT RetentionLock.*
          FROM RetentionLock
         WHERE RetentionLock.lockKey IN 
               (SELECT RequestedEntry.requestedKey
                  FROM RequestedEntry
                 WHERE RequestedEntry.batchId = ?)
    """, readOnly = true)) {
        _stmt ->
      _stmt.setInt(1, batchId)
      _stmt.executeQuery().useResults { _result ->
        _result.mapRows {
          val _tmp_lockId = _result.getLong("lockId")
          val _tmp_lockKey = _result.getStringNonNull("lockKey")
          val _tmp_lockRemark = _result.getStringNonNull("lockRemark")
          RetentionLock().also{
            it.lockId = _tmp_lockId
            it.lockKey = _tmp_lockKey
            it.lockRemark = _tmp_lockRemark
          }
        }
      }
    }
  }

  /**
   * Exact match on lockKey, so the result is empty when no lock has that key and holds every row
   * that does.
   */
  public override fun findByKey(urlKey: String): List<RetentionLock> {
    return _db.prepareAndUseStatement(PreparedStatementConfig("""
        SELECT RetentionLock.*
          FROM RetentionLock
         WHERE RetentionLock.lockKey = ? 
    """, readOnly = true)) {
        _stmt ->
      _stmt.setString(1, urlKey)
      _stmt.executeQuery().useResults { _result ->
        _result.mapRows {
          val _tmp_lockId = _result.getLong("lockId")
          val _tmp_lockKey = _result.getStringNonNull("lockKey")
          val _tmp_lockRemark = _result.getStringNonNull("lockRemark")
          RetentionLock().also{
            it.lockId = _tmp_lockId
            it.lockKey = _tmp_lockKey
            it.lockRemark = _tmp_lockRemark
          }
        }
      }
    }
  }
}
