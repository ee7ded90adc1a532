/*
 * Implements the StateContentDao reads and writes for StateContentEntity over plain JDBC, using
 * connections opened from the DoorDatabase held in _db. Reads bind parameters to a prepared
 * statement, copy each row column by column into a new entity, and close the result set, statement
 * and connection in a finally block. Writes go through the shared insertion adapter or
 * hand-written UPDATE statements, then report the StateContentEntity table as changed through
 * handleTableChanged. Any SQLException is printed and rethrown wrapped in a RuntimeException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.StateContentEntity

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException
import java.sql.Statement

@Suppress("LocalVariableName", "ClassName", "RedundantVisibilityModifier")
public class StateContentDao_JdbcKt(
    public val _db: DoorDatabase,
) : StateContentDao() {
  /**
   * Shared by insert, insertAsync and insertList, and its SQL depends on _db.jdbcDbType. For type
   * 2 the uid placeholder becomes COALESCE over the sequence, so a NULL uid takes the next
   * sequence value. For any other type the bound uid is stored as given. RETURNING is added only
   * when the type is 2 and returnsId is true.
   */
  public val _insertAdapterStateContentEntity_: EntityInsertionAdapter<StateContentEntity> =
      object : EntityInsertionAdapter<StateContentEntity>(_db.jdbcDbType) {
    // Database type 2 uses the PostgreSQL sequence and RETURNING clause
    public override fun makeSql(returnsId: Boolean): String = """INSERT INTO StateContentEntity (stateContentUid,
        stateContentStateUid, stateContentKey, stateContentValue, isIsactive,
        stateContentMasterChangeSeqNum, stateContentLocalChangeSeqNum, stateContentLastChangedBy)
    VALUES (${when(_db.jdbcDbType) {
                2 -> "COALESCE(?,nextval('StateContentEntity_stateContentUid_seq'))"
                else -> "?"
            }}, ?, ?, ?, ?,
        ?, ?, ?)

     ${if(_db.jdbcDbType == 2 && returnsId) " RETURNING stateContentUid " 
                    else ""} """

    // Binds eight parameters, numbered 1 to 8, in the same order as the column list in makeSql, so
    // adding or moving a column means changing both.
    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement,
        entity: StateContentEntity): Unit {
      var _stmtParamIndex = 1
      // A uid of 0 is bound as NULL. Under type 2 the COALESCE then takes the next value from
      // StateContentEntity_stateContentUid_seq, while an entity with uid 42 is inserted as 42.
      if(entity.stateContentUid == 0L) {
        stmt.setObject(_stmtParamIndex, null)
      }else {
        stmt.setLong(_stmtParamIndex, entity.stateContentUid)
      }
      _stmtParamIndex++
      stmt.setLong(_stmtParamIndex, entity.stateContentStateUid)
      _stmtParamIndex++
      stmt.setString(_stmtParamIndex, entity.stateContentKey)
      _stmtParamIndex++
      stmt.setString(_stmtParamIndex, entity.stateContentValue)
      _stmtParamIndex++
      stmt.setBoolean(_stmtParamIndex, entity.isIsactive)
      _stmtParamIndex++
      stmt.setLong(_stmtParamIndex, entity.stateContentMasterChangeSeqNum)
      _stmtParamIndex++
      stmt.setLong(_stmtParamIndex, entity.stateContentLocalChangeSeqNum)
      _stmtParamIndex++
      stmt.setInt(_stmtParamIndex, entity.stateContentLastChangedBy)
    }
  }

  /**
   * Returns every row for the given stateContentStateUid whose isIsactive flag is true, or an
   * empty list when none match.
   */
  public override fun findAllStateContentWithStateUid(id: Long): List<StateContentEntity> {
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _result = mutableListOf<StateContentEntity>()
      val _sql = """SELECT * FROM StateContentEntity WHERE stateContentStateUid = ? AND isIsactive"""
      val _con = _db.openConnection()
      // Each resource is kept in a nullable holder as soon as it is opened, so finally closes only
      // what exists if a later step throws.
      _conToClose = _con
      val _stmt = _con.prepareStatement(_sql)
      _stmtToClose = _stmt
      _stmt.setLong(1, id)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Builds a new entity for each row, reading the columns by name.
      while(_resultSet.next()) {
        val tmp_stateContentUid = _resultSet.getLong("stateContentUid")
        val tmp_stateContentStateUid = _resultSet.getLong("stateContentStateUid")
        val tmp_stateContentKey = _resultSet.getString("stateContentKey")
        val tmp_stateContentValue = _resultSet.getString("stateContentValue")
        val tmp_isIsactive = _resultSet.getBoolean("isIsactive")
        val tmp_stateContentMasterChangeSeqNum = _resultSet.getLong("stateContentMasterChangeSeqNum")
        val tmp_stateContentLocalChangeSeqNum = _resultSet.getLong("stateContentLocalChangeSeqNum")
        val tmp_stateContentLastChangedBy = _resultSet.getInt("stateContentLastChangedBy")
        val _entity = StateContentEntity()
        _entity.stateContentUid = tmp_stateContentUid
        _entity.stateContentStateUid = tmp_stateContentStateUid
        _entity.stateContentKey = tmp_stateContentKey
        _entity.stateContentValue = tmp_stateContentValue
        _entity.isIsactive = tmp_isIsactive
        _entity.stateContentMasterChangeSeqNum = tmp_stateContentMasterChangeSeqNum
        _entity.stateContentLocalChangeSeqNum = tmp_stateContentLocalChangeSeqNum
        _entity.stateContentLastChangedBy = tmp_stateContentLastChangedBy
        _result.add(_entity)
      }
      // The return happens inside try, so the finally block still closes the result set, statement
      // and connection before the caller gets the list.
      return _result
    }catch(_e: SQLException) {
      // Callers never see an SQLException, only a RuntimeException wrapping it.
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  /**
   * Returns the first active row that matches both the state uid and the key, or null when none
   * does. The query has no ORDER BY, so if several rows match, which one is mapped is up to the
   * database.
   */
  public override fun findStateContentByKeyAndStateUid(
    key: String,
    stateUid: Long,
  ): StateContentEntity? {
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _sql = """SELECT * FROM StateContentEntity WHERE stateContentStateUid = ? AND stateContentKey = ? AND isIsactive"""
      var _result: StateContentEntity?
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement(_sql)
      _stmtToClose = _stmt
      _stmt.setLong(1, stateUid)
      _stmt.setString(2, key)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // next() is called only once, so any further matching rows are ignored.
      if(_resultSet.next()) {
        val tmp_stateContentUid = _resultSet.getLong("stateContentUid")
        val tmp_stateContentStateUid = _resultSet.getLong("stateContentStateUid")
        val tmp_stateContentKey = _resultSet.getString("stateContentKey")
        val tmp_stateContentValue = _resultSet.getString("stateContentValue")
        val tmp_isIsactive = _resultSet.getBoolean("isIsactive")
        val tmp_stateContentMasterChangeSeqNum = _resultSet.getLong("stateContentMasterChangeSeqNum")
        val tmp_stateContentLocalChangeSeqNum = _resultSet.getLong("stateContentLocalChangeSeqNum")
        val tmp_stateContentLastChangedBy = _resultSet.getInt("stateContentLastChangedBy")
        _result = StateContentEntity()
        _result.stateContentUid = tmp_stateContentUid
        _result.stateContentStateUid = tmp_stateContentStateUid
        _result.stateContentKey = tmp_stateContentKey
        _result.stateContentValue = tmp_stateContentValue
        _result.isIsactive = tmp_isIsactive
        _result.stateContentMasterChangeSeqNum = tmp_stateContentMasterChangeSeqNum
        _result.stateContentLocalChangeSeqNum = tmp_stateContentLocalChangeSeqNum
        _result.stateContentLastChangedBy = tmp_stateContentLastChangedBy
      }else {
        _result = null
      }
      return _result
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  /**
   * Sets isIsactive to the given value on the row whose stateContentUid equals the stateUid
   * argument. It also sets stateContentLastChangedBy to the nodeClientId of one SyncNode row,
   * chosen through LIMIT 1. If SyncNode has no rows, the subquery gives NULL.
   */
  public override fun setInActiveStateContentByKeyAndUid(isActive: Boolean, stateUid: Long):
      Unit {
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _sql = "UPDATE StateContentEntity SET isIsactive = ?,  \n            stateContentLastChangedBy = (SELECT nodeClientId FROM SyncNode LIMIT 1) WHERE stateContentUid = ?"
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement(_sql)
      _stmtToClose = _stmt
      _stmt.setBoolean(1, isActive)
      _stmt.setLong(2, stateUid)
      val _numUpdates = _stmt.executeUpdate()
      // The change is reported only when at least one row was updated, so a uid that matches
      // nothing reports no change.
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("StateContentEntity"))
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  public override fun insert(entity: StateContentEntity): Long {
    // Returns the id that the adapter's insertAndReturnId produces, then reports the table as
    // changed.
    val _retVal = _insertAdapterStateContentEntity_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("StateContentEntity"))
    return _retVal
  }

  public override suspend fun insertAsync(entity: StateContentEntity): Long {
    // Does the same blocking JDBC work as insert. Being a suspend function does not by itself move
    // this work off the calling thread.
    val _retVal = _insertAdapterStateContentEntity_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("StateContentEntity"))
    return _retVal
  }

  public override fun insertList(entityList: List<StateContentEntity>): Unit {
    // The whole list goes through the adapter with one connection, and one change report follows.
    // If the adapter throws, no change is reported.
    _insertAdapterStateContentEntity_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("StateContentEntity"))
  }

  public override fun updateList(entityList: List<StateContentEntity>): Unit {
    var _con: Connection? = null
    var _stmt: Statement? = null
    try {
      // A null connection or statement is turned into a NullPointerException at once.
      _con = _db.openConnection() ?: throw NullPointerException()
      _stmt =
          _con.prepareStatement("""UPDATE StateContentEntity SET stateContentStateUid = ?, stateContentKey = ?, stateContentValue = ?, isIsactive = ?, stateContentMasterChangeSeqNum = ?, stateContentLocalChangeSeqNum = ?, stateContentLastChangedBy = ? WHERE stateContentUid = ?""")
          ?: throw NullPointerException()
      // Auto-commit is turned off so that all the updates are committed together. For example,
      // three entities run three executeUpdate calls and then one commit. If any update throws,
      // commit is never reached.
      _con.setAutoCommit(false)
      entityList.forEach { _entity ->
        _stmt.setLong(1, _entity.stateContentStateUid)
        _stmt.setString(2, _entity.stateContentKey)
        _stmt.setString(3, _entity.stateContentValue)
        _stmt.setBoolean(4, _entity.isIsactive)
        _stmt.setLong(5, _entity.stateContentMasterChangeSeqNum)
        _stmt.setLong(6, _entity.stateContentLocalChangeSeqNum)
        _stmt.setInt(7, _entity.stateContentLastChangedBy)
        // The uid is bound only as the WHERE parameter, so an entity's uid is never changed by
        // this statement.
        _stmt.setLong(8, _entity.stateContentUid)
        _stmt.executeUpdate()
      }
      _con.commit()
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _stmt?.close()
      _con?.close()
    }
    // Placed after the try, so it runs only when no exception was thrown. It still fires when the
    // list is empty or when no row matched.
    _db.handleTableChanged(listOf("StateContentEntity"))
  }

  /**
   * Writes all columns of one entity, matched by stateContentUid, and leaves auto-commit at the
   * connection's setting.
   */
  public override fun update(entity: StateContentEntity): Unit {
    var _con: Connection? = null
    var _stmt: Statement? = null
    try {
      _con = _db.openConnection() ?: throw NullPointerException()
      _stmt =
          _con.prepareStatement("""UPDATE StateContentEntity SET stateContentStateUid = ?, stateContentKey = ?, stateContentValue = ?, isIsactive = ?, stateContentMasterChangeSeqNum = ?, stateContentLocalChangeSeqNum = ?, stateContentLastChangedBy = ? WHERE stateContentUid = ?""")
          ?: throw NullPointerException()
      _stmt.setLong(1, entity.stateContentStateUid)
      _stmt.setString(2, entity.stateContentKey)
      _stmt.setString(3, entity.stateContentValue)
      _stmt.setBoolean(4, entity.isIsactive)
      _stmt.setLong(5, entity.stateContentMasterChangeSeqNum)
      _stmt.setLong(6, entity.stateContentLocalChangeSeqNum)
      _stmt.setInt(7, entity.stateContentLastChangedBy)
      _stmt.setLong(8, entity.stateContentUid)
      // The update count is not checked, so the table is reported as changed even when no row has
      // this uid.
      _stmt.executeUpdate()
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("StateContentEntity"))
  }
}
