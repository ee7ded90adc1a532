/*
 * Maps the StateContentEntity table onto plain JDBC calls for the StateContentDao contract. It has
 * two lookups that turn rows into entities, a flag update, single and list inserts, and single and
 * list full-row updates. Every method opens its own connection from _db and closes its statement
 * and connection in finally. Any SQLException is printed and rethrown wrapped in a
 * RuntimeException. Each write then calls _db.handleTableChanged with the table name, while the
 * lookups never do. Inserts go through the shared _insertAdapterStateContentEntity_, whose SQL
 * depends on the JDBC database type reported by _db.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.StateContentEntity

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet

/**
 * _db supplies every connection used below and the database type that shapes the insert SQL.
 */
class StateContentDao_JdbcKt(
        val _db: DoorDatabase
) : StateContentDao() {

  /**
   * Returns every row for the given state uid whose isIsactive is true, in whatever order the
   * database yields them. An unknown uid gives an empty list, not null. Each row is read column by
   * column by name into a fresh entity.
   */
  override fun findAllStateContentWithStateUid(id: Long): List<StateContentEntity> {
    val _sql = "SELECT * FROM StateContentEntity WHERE stateContentStateUid = ? AND isIsactive"
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      _stmt.setLong(1, id)
      _resultSet = _stmt.executeQuery()
      val _result = mutableListOf<StateContentEntity>()
      while(_resultSet.next()) {
        val _tmpStateContentUid = _resultSet.getLong("stateContentUid")
        val _tmpStateContentStateUid = _resultSet.getLong("stateContentStateUid")
        val _tmpStateContentKey = _resultSet.getString("stateContentKey")
        val _tmpStateContentValue = _resultSet.getString("stateContentValue")
        val _tmpIsIsactive = _resultSet.getBoolean("isIsactive")
        val _tmpStateContentMasterChangeSeqNum = _resultSet.getLong("stateContentMasterChangeSeqNum")
        val _tmpStateContentLocalChangeSeqNum = _resultSet.getLong("stateContentLocalChangeSeqNum")
        // stateContentLastChangedBy is read as an Int while the other numeric columns are Long,
        // matching how it is bound on insert and update.
        val _tmpStateContentLastChangedBy = _resultSet.getInt("stateContentLastChangedBy")
        val _tmpStateContentLct = _resultSet.getLong("stateContentLct")
        val _entity = StateContentEntity()
        _entity.stateContentUid = _tmpStateContentUid
        _entity.stateContentStateUid = _tmpStateContentStateUid
        _entity.stateContentKey = _tmpStateContentKey
        _entity.stateContentValue = _tmpStateContentValue
        _entity.isIsactive = _tmpIsIsactive
        _entity.stateContentMasterChangeSeqNum = _tmpStateContentMasterChangeSeqNum
        _entity.stateContentLocalChangeSeqNum = _tmpStateContentLocalChangeSeqNum
        _entity.stateContentLastChangedBy = _tmpStateContentLastChangedBy
        _entity.stateContentLct = _tmpStateContentLct
        _result.add(_entity)
      }
      return _result
    }catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      // The SQLException becomes the cause of an unchecked exception, so callers need not declare
      // or catch the checked type.
      throw RuntimeException(_e)
    }finally {
      // Closes in reverse order of opening, and the null checks cover a failure that happened
      // before a resource was assigned.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
  }

  /**
   * Looks up the active row that has both the given state uid and key. Only the first row read is
   * returned, so any further matches are ignored, and no match yields null. stateUid binds first
   * because its placeholder comes first in the SQL.
   */
  override fun findStateContentByKeyAndStateUid(key: String, stateUid: Long):
      StateContentEntity? {
    val _sql = "SELECT * FROM StateContentEntity WHERE stateContentStateUid = ? AND " +
        "stateContentKey = ? AND isIsactive"
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      _stmt.setLong(1, stateUid)
      _stmt.setString(2, key)
      _resultSet = _stmt.executeQuery()
      val _result = if(_resultSet.next()) {
        val _tmpStateContentUid = _resultSet.getLong("stateContentUid")
        val _tmpStateContentStateUid = _resultSet.getLong("stateContentStateUid")
        val _tmpStateContentKey = _resultSet.getString("stateContentKey")
        val _tmpStateContentValue = _resultSet.getString("stateContentValue")
        val _tmpIsIsactive = _resultSet.getBoolean("isIsactive")
        val _tmpStateContentMasterChangeSeqNum = _resultSet.getLong("stateContentMasterChangeSeqNum")
        val _tmpStateContentLocalChangeSeqNum = _resultSet.getLong("stateContentLocalChangeSeqNum")
        val _tmpStateContentLastChangedBy = _resultSet.getInt("stateContentLastChangedBy")
        val _tmpStateContentLct = _resultSet.getLong("stateContentLct")
        val _entity = StateContentEntity()
        _entity.stateContentUid = _tmpStateContentUid
        _entity.stateContentStateUid = _tmpStateContentStateUid
        _entity.stateContentKey = _tmpStateContentKey
        _entity.stateContentValue = _tmpStateContentValue
        _entity.isIsactive = _tmpIsIsactive
        _entity.stateContentMasterChangeSeqNum = _tmpStateContentMasterChangeSeqNum
        _entity.stateContentLocalChangeSeqNum = _tmpStateContentLocalChangeSeqNum
        _entity.stateContentLastChangedBy = _tmpStateContentLastChangedBy
        _entity.stateContentLct = _tmpStateContentLct
        _entity
      }else {
        null
      }
      return _result
    }catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
  }

  /**
   * Sets isIsactive on the row whose stateContentUid equals the second argument. It also stamps
   * stateContentLastChangedBy with nodeClientId from the first SyncNode row, which is NULL when
   * SyncNode is empty. Listeners hear of it only when at least one row changed, so an unmatched
   * uid triggers nothing.
   */
  override fun setInActiveStateContentByKeyAndUid(isActive: Boolean, stateUid: Long) {
    val _sql = "UPDATE StateContentEntity SET isIsactive = ?,  \n            " +
        "stateContentLastChangedBy = (SELECT nodeClientId FROM SyncNode LIMIT 1) WHERE " +
        "stateContentUid = ?"
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      _stmt.setBoolean(1, isActive)
      _stmt.setLong(2, stateUid)
      val _numUpdates = _stmt.executeUpdate()
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("StateContentEntity"))
      }
    }catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
  }

  // Database type 2 is PostgreSQL, which needs the sequence default and RETURNING clause
  val _insertAdapterStateContentEntity_: EntityInsertionAdapter<StateContentEntity> = object : EntityInsertionAdapter<StateContentEntity>(_db.getJdbcDbType()){
    // Example: on type 2 with returnsId true, the first placeholder becomes COALESCE(?,
    // nextval(...)) and RETURNING stateContentUid is appended. On any other type, or with
    // returnsId false, no RETURNING clause is added, and other types also get nine plain
    // placeholders.
    override fun makeSql(returnsId: Boolean): String {
      return "INSERT INTO StateContentEntity\n        (stateContentUid, stateContentStateUid, " +
          "stateContentKey, stateContentValue, isIsactive,\n        " +
          "stateContentMasterChangeSeqNum, stateContentLocalChangeSeqNum, " +
          "stateContentLastChangedBy,\n        stateContentLct)\n    " +
          "VALUES (${if(_db.getJdbcDbType() == 2) 
      "COALESCE(?,nextval('StateContentEntity_stateContentUid_seq'))" else "?"}, ?, ?, ?, ?,\n   " +
          "     ?, ?, ?, ?)\n\n     ${if(_db.getJdbcDbType() == 2 && 
      returnsId)" RETURNING stateContentUid " else ""} "
    }

    // Binds the nine placeholders in the column order of makeSql. A uid of 0 is bound as SQL NULL,
    // so on type 2 the COALESCE falls through to the sequence. On other types the uid column
    // receives NULL.
    override fun bindPreparedStmtToEntity(_stmt: PreparedStatement, entity: StateContentEntity) {
      if(entity.stateContentUid == 0L) {
        _stmt.setObject(1, null)
      }else{
        _stmt.setLong(1, entity.stateContentUid)
      }
      _stmt.setLong(2, entity.stateContentStateUid)
      _stmt.setString(3, entity.stateContentKey)
      _stmt.setString(4, entity.stateContentValue)
      _stmt.setBoolean(5, entity.isIsactive)
      _stmt.setLong(6, entity.stateContentMasterChangeSeqNum)
      _stmt.setLong(7, entity.stateContentLocalChangeSeqNum)
      _stmt.setInt(8, entity.stateContentLastChangedBy)
      _stmt.setLong(9, entity.stateContentLct)
    }

  }

  /**
   * Hands the entity and a newly opened connection to the adapter, then notifies listeners. The
   * returned id is whatever insertAndReturnId yields.
   */
  override fun insert(entity: StateContentEntity): Long {
    val _retVal = _insertAdapterStateContentEntity_.insertAndReturnId(entity, 
        _db.openConnection())
    _db.handleTableChanged(listOf("StateContentEntity"))
    return _retVal
  }

  /**
   * Runs the same blocking JDBC steps as insert and does not switch threads itself.
   */
  override suspend fun insertAsync(entity: StateContentEntity): Long {
    val _retVal = _insertAdapterStateContentEntity_.insertAndReturnId(entity, 
        _db.openConnection())
    _db.handleTableChanged(listOf("StateContentEntity"))
    return _retVal
  }

  /**
   * Listeners are notified once after the whole list, even when the list is empty.
   */
  override fun insertList(entityList: List<StateContentEntity>) {
    _insertAdapterStateContentEntity_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("StateContentEntity"))
  }

  /**
   * One prepared statement is reused for every entity, with all nine parameters rebound each time.
   * The uid binds last because it is the WHERE parameter. An exception inside the loop skips both
   * the commit and the notification, because it is rethrown before the final line. An empty list
   * still commits and notifies.
   */
  override fun updateList(entityList: List<StateContentEntity>) {
    val _sql = "UPDATE StateContentEntity SET stateContentStateUid = ?, stateContentKey = ?, " +
        "stateContentValue = ?, isIsactive = ?, stateContentMasterChangeSeqNum = ?, " +
        "stateContentLocalChangeSeqNum = ?, stateContentLastChangedBy = ?, stateContentLct = ? " +
        "WHERE stateContentUid = ?"
    var _stmt: PreparedStatement? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      // With autocommit off, all of the list's updates take effect together at the single commit
      // after the loop.
      _con.autoCommit = false
      for(_entity in entityList) {
        _stmt.setLong(1, _entity.stateContentStateUid)
        _stmt.setString(2, _entity.stateContentKey)
        _stmt.setString(3, _entity.stateContentValue)
        _stmt.setBoolean(4, _entity.isIsactive)
        _stmt.setLong(5, _entity.stateContentMasterChangeSeqNum)
        _stmt.setLong(6, _entity.stateContentLocalChangeSeqNum)
        _stmt.setInt(7, _entity.stateContentLastChangedBy)
        _stmt.setLong(8, _entity.stateContentLct)
        _stmt.setLong(9, _entity.stateContentUid)
        _stmt.executeUpdate()
      }
      _con.commit()
    }catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("StateContentEntity"))
  }

  /**
   * Overwrites every column except the uid on the row matching entity.stateContentUid. Unlike the
   * flag update, it notifies listeners even when no row matched.
   */
  override fun update(entity: StateContentEntity) {
    val _sql = "UPDATE StateContentEntity SET stateContentStateUid = ?, stateContentKey = ?, " +
        "stateContentValue = ?, isIsactive = ?, stateContentMasterChangeSeqNum = ?, " +
        "stateContentLocalChangeSeqNum = ?, stateContentLastChangedBy = ?, stateContentLct = ? " +
        "WHERE stateContentUid = ?"
    var _stmt: PreparedStatement? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      _stmt.setLong(1, entity.stateContentStateUid)
      _stmt.setString(2, entity.stateContentKey)
      _stmt.setString(3, entity.stateContentValue)
      _stmt.setBoolean(4, entity.isIsactive)
      _stmt.setLong(5, entity.stateContentMasterChangeSeqNum)
      _stmt.setLong(6, entity.stateContentLocalChangeSeqNum)
      _stmt.setInt(7, entity.stateContentLastChangedBy)
      _stmt.setLong(8, entity.stateContentLct)
      _stmt.setLong(9, entity.stateContentUid)
      _stmt.executeUpdate()
    }catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("StateContentEntity"))
  }
}
