/*
 * Implements the ClazzWorkQuestionOption DAO over plain JDBC connections taken from the
 * DoorDatabase. Inserts go through one shared EntityInsertionAdapter, which builds SQL for the
 * current database type and binds the seven columns. Updates prepare their own UPDATE statements
 * keyed on the uid. Writes open a connection from _db, run their statements, then report the table
 * as changed via handleTableChanged; the active-flag update reports only when a row changed. In
 * the update methods an SQLException is printed and rethrown as RuntimeException before that
 * report, so a failed write signals no change.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.ClazzWorkQuestionOption

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException
import java.sql.Statement

/**
 * _db supplies the connections, the database type used to pick the SQL dialect, and the change
 * notification hook.
 */
class ClazzWorkQuestionOptionDao_JdbcKt(
  public val _db: DoorDatabase
) : ClazzWorkQuestionOptionDao() {
  /**
   * Shared by insert, insertAsync, insertList and insertListAsync, so the column order in makeSql
   * and the bind indexes in bindPreparedStmtToEntity must stay in step for all four.
   */
  public val _insertAdapterClazzWorkQuestionOption_: EntityInsertionAdapter<ClazzWorkQuestionOption> =
      object : EntityInsertionAdapter<ClazzWorkQuestionOption>(_db.jdbcDbType) {
    // Example: on Postgres with returnsId true the SQL ends in "VALUES (COALESCE(?,nextval(...)),
    // ?, ?, ?, ?, ?, ?) RETURNING clazzWorkQuestionOptionUid"; any other type gets seven plain
    // placeholders and no RETURNING clause.
    public override fun makeSql(returnsId: Boolean): String {
      val _sqlBuilder = StringBuilder()
      _sqlBuilder.append(
          "INSERT INTO ClazzWorkQuestionOption\n" +
          "        (clazzWorkQuestionOptionUid, clazzWorkQuestionOptionText,\n" +
          "        clazzWorkQuestionOptionQuestionUid, clazzWorkQuestionOptionMasterChangeSeqNum,\n" +
          "        clazzWorkQuestionOptionLocalChangeSeqNum, clazzWorkQuestionOptionLastChangedBy,\n" +
          "        clazzWorkQuestionOptionActive)\n" +
          "    VALUES (")
      // On Postgres a null uid is filled from the table's sequence
      when(_db.jdbcDbType) {
        DoorDbType.POSTGRES -> _sqlBuilder.append("COALESCE(?,nextval('ClazzWorkQuestionOption_clazzWorkQuestionOptionUid_seq'))")
        else -> _sqlBuilder.append("?")
      }
      // Six more placeholders, seven in all, one per listed column in the same order.
      _sqlBuilder.append(", ?, ?, ?, ?, ?, ?)\n\n     ")
      _sqlBuilder.append(if(_db.jdbcDbType == DoorDbType.POSTGRES && returnsId)
          " RETURNING clazzWorkQuestionOptionUid " else "")
      _sqlBuilder.append(" ")
      return _sqlBuilder.toString()
    }

    // Index 1 is the uid here, while in the UPDATE statements the uid is bound last as the WHERE
    // key.
    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement,
        entity: ClazzWorkQuestionOption): Unit {
      // A uid of 0 is bound as SQL NULL, so on Postgres the COALESCE takes the next sequence
      // value; on other types the NULL is passed as is.
      if(entity.clazzWorkQuestionOptionUid == 0L) {
        stmt.setObject(1, null)
      }else {
        stmt.setLong(1, entity.clazzWorkQuestionOptionUid)
      }
      stmt.setString(2, entity.clazzWorkQuestionOptionText)
      stmt.setLong(3, entity.clazzWorkQuestionOptionQuestionUid)
      stmt.setLong(4, entity.clazzWorkQuestionOptionMasterChangeSeqNum)
      stmt.setLong(5, entity.clazzWorkQuestionOptionLocalChangeSeqNum)
      stmt.setInt(6, entity.clazzWorkQuestionOptionLastChangedBy)
      stmt.setBoolean(7, entity.clazzWorkQuestionOptionActive)
    }
  }

  /**
   * Returns the row count from executeUpdate, which is 0 when no row has the entity's uid.
   */
  public override suspend fun updateAsync(entity: ClazzWorkQuestionOption): Int {
    var _result = 0
    var _con: Connection? = null
    var _stmt: Statement? = null
    try {
      _con = _db.openConnection()
      // The uid is not in the SET list; it is bound at index 7 only to select the row.
      var _sql = "UPDATE ClazzWorkQuestionOption SET clazzWorkQuestionOptionText = ?, clazzWorkQuestionOptionQuestionUid = ?, clazzWorkQuestionOptionMasterChangeSeqNum = ?, clazzWorkQuestionOptionLocalChangeSeqNum = ?, clazzWorkQuestionOptionLastChangedBy = ?, clazzWorkQuestionOptionActive = ? WHERE clazzWorkQuestionOptionUid = ?"
      _stmt = _con.prepareStatement(_sql)
      _stmt.setString(1, entity.clazzWorkQuestionOptionText)
      _stmt.setLong(2, entity.clazzWorkQuestionOptionQuestionUid)
      _stmt.setLong(3, entity.clazzWorkQuestionOptionMasterChangeSeqNum)
      _stmt.setLong(4, entity.clazzWorkQuestionOptionLocalChangeSeqNum)
      _stmt.setInt(5, entity.clazzWorkQuestionOptionLastChangedBy)
      _stmt.setBoolean(6, entity.clazzWorkQuestionOptionActive)
      _stmt.setLong(7, entity.clazzWorkQuestionOptionUid)
      val _numChanges = _stmt.executeUpdate()
      _result += _numChanges
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    // Runs even when zero rows matched, as long as no exception was thrown.
    _db.handleTableChanged(listOf("ClazzWorkQuestionOption"))
    return _result
  }

  /**
   * Changes only the active flag of the row with the given uid, leaving every other column as it
   * is.
   */
  public override suspend fun updateActiveByQuestionOptionUid(clazzWorkQuestionOptionUid: Long,
      active: Boolean): Unit {
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("UPDATE ClazzWorkQuestionOption SET clazzWorkQuestionOptionActive = ?  WHERE clazzWorkQuestionOptionUid = ? ")
      _stmtToClose = _stmt
      _stmt.setBoolean(1, active)
      _stmt.setLong(2, clazzWorkQuestionOptionUid)
      val _numUpdates = _stmt.executeUpdate()
      // A uid that matches no row causes no change notification.
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("ClazzWorkQuestionOption"))
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  /**
   * Returns the id from insertAndReturnId, which gets the connection freshly opened from _db for
   * this call.
   */
  public override fun insert(entity: ClazzWorkQuestionOption): Long {
    val _retVal = _insertAdapterClazzWorkQuestionOption_.insertAndReturnId(entity,
            _db.openConnection())
    _db.handleTableChanged(listOf("ClazzWorkQuestionOption"))
    return _retVal
  }

  /**
   * Same path as insert, declared suspend so coroutine callers can use it.
   */
  public override suspend fun insertAsync(entity: ClazzWorkQuestionOption): Long {
    val _retVal = _insertAdapterClazzWorkQuestionOption_.insertAndReturnId(entity,
            _db.openConnection())
    _db.handleTableChanged(listOf("ClazzWorkQuestionOption"))
    return _retVal
  }

  /**
   * Hands the whole list and one connection to the adapter, then reports the table change once
   * rather than per row.
   */
  public override fun insertList(entityList: List<ClazzWorkQuestionOption>): Unit {
    _insertAdapterClazzWorkQuestionOption_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("ClazzWorkQuestionOption"))
  }

  /**
   * Reuses one prepared statement for every entity, rebinding all seven parameters on each pass.
   */
  public override fun updateList(entityList: List<ClazzWorkQuestionOption>) {
    var _con: Connection? = null
    var _stmt: Statement? = null
    try {
      _con = _db.openConnection()
      var _sql = "UPDATE ClazzWorkQuestionOption SET clazzWorkQuestionOptionText = ?, clazzWorkQuestionOptionQuestionUid = ?, clazzWorkQuestionOptionMasterChangeSeqNum = ?, clazzWorkQuestionOptionLocalChangeSeqNum = ?, clazzWorkQuestionOptionLastChangedBy = ?, clazzWorkQuestionOptionActive = ? WHERE clazzWorkQuestionOptionUid = ?"
      _stmt = _con.prepareStatement(_sql)
      // Set after preparing and before the loop, so every row update joins one transaction that is
      // committed at the end.
      _con.autoCommit = false
      for(_entity in entityList) {
        _stmt.setString(1, _entity.clazzWorkQuestionOptionText)
        _stmt.setLong(2, _entity.clazzWorkQuestionOptionQuestionUid)
        _stmt.setLong(3, _entity.clazzWorkQuestionOptionMasterChangeSeqNum)
        _stmt.setLong(4, _entity.clazzWorkQuestionOptionLocalChangeSeqNum)
        _stmt.setInt(5, _entity.clazzWorkQuestionOptionLastChangedBy)
        _stmt.setBoolean(6, _entity.clazzWorkQuestionOptionActive)
        _stmt.setLong(7, _entity.clazzWorkQuestionOptionUid)
        // The per-row count is not checked, so an entity whose uid matches no row is passed over
        // without error.
        _stmt.executeUpdate()
      }
      // Reached only if every row update succeeded; an exception in the loop skips the commit and
      // goes to the catch. An empty list commits nothing but still reports the table change.
      _con.commit()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("ClazzWorkQuestionOption"))
  }

  /**
   * Same statement and bindings as updateAsync, but not suspending and with the row count
   * discarded.
   */
  public override fun update(entity: ClazzWorkQuestionOption) {
    var _con: Connection? = null
    var _stmt: Statement? = null
    try {
      _con = _db.openConnection()
      var _sql = "UPDATE ClazzWorkQuestionOption SET clazzWorkQuestionOptionText = ?, clazzWorkQuestionOptionQuestionUid = ?, clazzWorkQuestionOptionMasterChangeSeqNum = ?, clazzWorkQuestionOptionLocalChangeSeqNum = ?, clazzWorkQuestionOptionLastChangedBy = ?, clazzWorkQuestionOptionActive = ? WHERE clazzWorkQuestionOptionUid = ?"
      _stmt = _con.prepareStatement(_sql)
      _stmt.setString(1, entity.clazzWorkQuestionOptionText)
      _stmt.setLong(2, entity.clazzWorkQuestionOptionQuestionUid)
      _stmt.setLong(3, entity.clazzWorkQuestionOptionMasterChangeSeqNum)
      _stmt.setLong(4, entity.clazzWorkQuestionOptionLocalChangeSeqNum)
      _stmt.setInt(5, entity.clazzWorkQuestionOptionLastChangedBy)
      _stmt.setBoolean(6, entity.clazzWorkQuestionOptionActive)
      _stmt.setLong(7, entity.clazzWorkQuestionOptionUid)
      _stmt.executeUpdate()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("ClazzWorkQuestionOption"))
  }

  /**
   * Suspend form of insertList with the same single-connection, single-notification path.
   */
  public override suspend fun insertListAsync(entityList: List<ClazzWorkQuestionOption>): Unit {
    _insertAdapterClazzWorkQuestionOption_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("ClazzWorkQuestionOption"))
  }

  /**
   * Suspend form of updateList, with the same one-commit batch behaviour.
   */
  public override suspend fun updateListAsync(entityList: List<ClazzWorkQuestionOption>) {
    var _con: Connection? = null
    var _stmt: Statement? = null
    try {
      _con = _db.openConnection()
      var _sql = "UPDATE ClazzWorkQuestionOption SET clazzWorkQuestionOptionText = ?, clazzWorkQuestionOptionQuestionUid = ?, clazzWorkQuestionOptionMasterChangeSeqNum = ?, clazzWorkQuestionOptionLocalChangeSeqNum = ?, clazzWorkQuestionOptionLastChangedBy = ?, clazzWorkQuestionOptionActive = ? WHERE clazzWorkQuestionOptionUid = ?"
      _stmt = _con.prepareStatement(_sql)
      _con.autoCommit = false
      for(_entity in entityList) {
        _stmt.setString(1, _entity.clazzWorkQuestionOptionText)
        _stmt.setLong(2, _entity.clazzWorkQuestionOptionQuestionUid)
        _stmt.setLong(3, _entity.clazzWorkQuestionOptionMasterChangeSeqNum)
        _stmt.setLong(4, _entity.clazzWorkQuestionOptionLocalChangeSeqNum)
        _stmt.setInt(5, _entity.clazzWorkQuestionOptionLastChangedBy)
        _stmt.setBoolean(6, _entity.clazzWorkQuestionOptionActive)
        _stmt.setLong(7, _entity.clazzWorkQuestionOptionUid)
        _stmt.executeUpdate()
      }
      _con.commit()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("ClazzWorkQuestionOption"))
  }
}
