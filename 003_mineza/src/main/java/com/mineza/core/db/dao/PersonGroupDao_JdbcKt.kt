/*
 * Implements PersonGroupDao over plain JDBC, using connections that DoorDatabase opens. Each read
 * opens its own connection, prepares one statement, maps at most the first matching row into a
 * PersonGroup, then closes result set, statement and connection in that order in a finally block.
 * Each write calls handleTableChanged for the PersonGroup table once its statements finish without
 * throwing, the same table name that findByUidLive registers its query under. Inserts share one
 * EntityInsertionAdapter whose SQL depends on the database type.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataJdbcImpl
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.PersonGroup

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

class PersonGroupDao_JdbcKt(
  val _db: DoorDatabase
) : PersonGroupDao() {
  /**
   * Returns null when no row has groupUid equal to uid; next() is called once, so only the first
   * matching row is mapped. An SQLException is printed and rethrown wrapped in RuntimeException
   * after the finally block has closed whatever was opened.
   */
  override fun findByUid(uid: Long): PersonGroup? {
    var _result: PersonGroup? = null
    // These stay null until each resource exists, so if an earlier step throws the finally block
    // closes only what was actually created.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
       _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM PersonGroup WHERE groupUid = ?")
       _stmtToClose = _stmt
      _stmt.setLong(1, uid)
      val _resultSet = _stmt.executeQuery()
       _resultSetToClose = _resultSet
      // Columns are read by name, so their order in SELECT * does not matter; per JDBC, getLong
      // and getInt give 0 and getBoolean false for an SQL NULL.
      if(_resultSet.next()) {
        val tmp_groupUid = _resultSet.getLong("groupUid")
        val tmp_groupMasterCsn = _resultSet.getLong("groupMasterCsn")
        val tmp_groupLocalCsn = _resultSet.getLong("groupLocalCsn")
        val tmp_groupLastChangedBy = _resultSet.getInt("groupLastChangedBy")
        val tmp_groupName = _resultSet.getString("groupName")
        val tmp_groupActive = _resultSet.getBoolean("groupActive")
        val tmp_personGroupFlag = _resultSet.getInt("personGroupFlag")
        val _entity = PersonGroup()
        _entity.groupUid = tmp_groupUid
        _entity.groupMasterCsn = tmp_groupMasterCsn
        _entity.groupLocalCsn = tmp_groupLocalCsn
        _entity.groupLastChangedBy = tmp_groupLastChangedBy
        _entity.groupName = tmp_groupName
        _entity.groupActive = tmp_groupActive
        _entity.personGroupFlag = tmp_personGroupFlag
        _result = _entity
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      if(_resultSetToClose != null)_resultSetToClose.close()
      if(_stmtToClose != null)_stmtToClose.close()
      if(_conToClose != null)_conToClose.close()
    }
    return _result
  }

  /**
   * Same query, row mapping and cleanup as findByUid, exposed as a suspend function.
   */
  override suspend fun findByUidAsync(uid: Long): PersonGroup? {
    var _result: PersonGroup? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
       _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM PersonGroup WHERE groupUid = ?")
       _stmtToClose = _stmt
      _stmt.setLong(1, uid)
      val _resultSet = _stmt.executeQuery()
       _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val tmp_groupUid = _resultSet.getLong("groupUid")
        val tmp_groupMasterCsn = _resultSet.getLong("groupMasterCsn")
        val tmp_groupLocalCsn = _resultSet.getLong("groupLocalCsn")
        val tmp_groupLastChangedBy = _resultSet.getInt("groupLastChangedBy")
        val tmp_groupName = _resultSet.getString("groupName")
        val tmp_groupActive = _resultSet.getBoolean("groupActive")
        val tmp_personGroupFlag = _resultSet.getInt("personGroupFlag")
        val _entity = PersonGroup()
        _entity.groupUid = tmp_groupUid
        _entity.groupMasterCsn = tmp_groupMasterCsn
        _entity.groupLocalCsn = tmp_groupLocalCsn
        _entity.groupLastChangedBy = tmp_groupLastChangedBy
        _entity.groupName = tmp_groupName
        _entity.groupActive = tmp_groupActive
        _entity.personGroupFlag = tmp_personGroupFlag
        _result = _entity
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      if(_resultSetToClose != null)_resultSetToClose.close()
      if(_stmtToClose != null)_stmtToClose.close()
      if(_conToClose != null)_conToClose.close()
    }
    return _result
  }

  /**
   * The query lambda goes to DoorLiveDataJdbcImpl with the table name PersonGroup, the name every
   * write here passes to handleTableChanged; each run of the lambda opens and closes its own
   * connection.
   */
  override fun findByUidLive(uid: Long): DoorLiveData<PersonGroup?> {
    val _result = DoorLiveDataJdbcImpl(_db, listOf("PersonGroup")) {
      var _liveResult: PersonGroup? = null
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: ResultSet? = null
      try {
        val _con = _db.openConnection()
         _conToClose = _con
        val _stmt = _con.prepareStatement("SELECT * FROM PersonGroup WHERE groupUid = ?")
         _stmtToClose = _stmt
        _stmt.setLong(1, uid)
        val _resultSet = _stmt.executeQuery()
         _resultSetToClose = _resultSet
        if(_resultSet.next()) {
          val tmp_groupUid = _resultSet.getLong("groupUid")
          val tmp_groupMasterCsn = _resultSet.getLong("groupMasterCsn")
          val tmp_groupLocalCsn = _resultSet.getLong("groupLocalCsn")
          val tmp_groupLastChangedBy = _resultSet.getInt("groupLastChangedBy")
          val tmp_groupName = _resultSet.getString("groupName")
          val tmp_groupActive = _resultSet.getBoolean("groupActive")
          val tmp_personGroupFlag = _resultSet.getInt("personGroupFlag")
          val _entity = PersonGroup()
          _entity.groupUid = tmp_groupUid
          _entity.groupMasterCsn = tmp_groupMasterCsn
          _entity.groupLocalCsn = tmp_groupLocalCsn
          _entity.groupLastChangedBy = tmp_groupLastChangedBy
          _entity.groupName = tmp_groupName
          _entity.groupActive = tmp_groupActive
          _entity.personGroupFlag = tmp_personGroupFlag
          _liveResult = _entity
        }
      }catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      }finally {
        if(_resultSetToClose != null)_resultSetToClose.close()
        if(_stmtToClose != null)_stmtToClose.close()
        if(_conToClose != null)_conToClose.close()
      }
      // The lambda's last expression is its value: null when no row matched.
      _liveResult
    }
    return _result
  }

  /**
   * Returns the count from executeUpdate, which is the number of rows whose groupUid matches, so 0
   * means nothing was updated and no row is inserted. handleTableChanged runs only if no exception
   * was thrown.
   */
  override suspend fun updateAsync(entity: PersonGroup): Int {
    var _result = 0
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      // A null connection becomes a NullPointerException, which is not an SQLException and so
      // leaves through the finally block without being wrapped.
      if(_con == null) throw NullPointerException()
      // groupUid is the WHERE key, bound last as parameter 7, so an update never changes it; the
      // six SET columns bind as parameters 1 to 6.
      _stmt = _con.prepareStatement("UPDATE PersonGroup SET groupMasterCsn = ?, groupLocalCsn = ?, groupLastChangedBy = ?, groupName = ?, groupActive = ?, personGroupFlag = ? WHERE groupUid = ?")
      if(_stmt == null) throw NullPointerException()
      _stmt.setLong(1, entity.groupMasterCsn)
      _stmt.setLong(2, entity.groupLocalCsn)
      _stmt.setInt(3, entity.groupLastChangedBy)
      _stmt.setString(4, entity.groupName)
      _stmt.setBoolean(5, entity.groupActive)
      _stmt.setInt(6, entity.personGroupFlag)
      _stmt.setLong(7, entity.groupUid)
      _result += _stmt.executeUpdate()
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      if(_stmt != null)_stmt.close()
      if(_con != null)_con.close()
    }
    _db.handleTableChanged(listOf("PersonGroup"))
    return _result
  }

  /**
   * Shared by insert, insertAsync and insertList: makeSql builds the INSERT text and
   * bindPreparedStmtToEntity fills its seven parameters in column order.
   */
  val _insertAdapterPersonGroup_ = object : EntityInsertionAdapter<PersonGroup>(_db.jdbcDbType) {
    // On Postgres the first value is COALESCE of the bound uid and the groupUid sequence's
    // nextval, so a null uid takes the next sequence number, and returnsId appends RETURNING
    // groupUid. Other database types get a plain placeholder and no RETURNING clause.
    override fun makeSql(returnsId: Boolean): String = """INSERT INTO PersonGroup (groupUid, groupMasterCsn,
        groupLocalCsn, groupLastChangedBy, groupName, groupActive, personGroupFlag)
    VALUES (${when(_db.jdbcDbType){
        DoorDbType.POSTGRES -> "COALESCE(?,nextval('PersonGroup_groupUid_seq'))"
else -> "?"
}}, ?, ?, ?, ?, ?, ?)

     ${if(_db.jdbcDbType == DoorDbType.POSTGRES && returnsId) " RETURNING groupUid " else ""} """
    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: PersonGroup) {
      // A groupUid of 0 is bound as SQL NULL; on Postgres that makes COALESCE use the sequence, so
      // groupUid 0 gets the next sequence value while groupUid 42 is stored as 42.
      when(entity.groupUid) {
         0L-> stmt.setObject(1, null)
         else-> stmt.setLong(1, entity.groupUid)
       }
      stmt.setLong(2, entity.groupMasterCsn)
      stmt.setLong(3, entity.groupLocalCsn)
      stmt.setInt(4, entity.groupLastChangedBy)
      stmt.setString(5, entity.groupName)
      stmt.setBoolean(6, entity.groupActive)
      stmt.setInt(7, entity.personGroupFlag)
    }
  }

  override fun insert(entity: PersonGroup): Long {
    // The adapter gets a newly opened connection; its returned id is passed back unchanged, and
    // the table-change notice comes after the insert.
    val _retVal = _insertAdapterPersonGroup_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("PersonGroup"))
    return _retVal
  }

  override suspend fun insertAsync(entity: PersonGroup): Long {
    val _retVal = _insertAdapterPersonGroup_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("PersonGroup"))
    return _retVal
  }

  /**
   * All entities go through the adapter on one new connection, followed by a single change notice
   * for the whole list rather than one per entity.
   */
  override fun insertList(entityList: List<PersonGroup>) {
    _insertAdapterPersonGroup_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("PersonGroup"))
  }

  override fun updateList(entityList: List<PersonGroup>) {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      if(_con == null) throw NullPointerException()
      _stmt = _con.prepareStatement("UPDATE PersonGroup SET groupMasterCsn = ?, groupLocalCsn = ?, groupLastChangedBy = ?, groupName = ?, groupActive = ?, personGroupFlag = ? WHERE groupUid = ?")
      if(_stmt == null) throw NullPointerException()
      // With autocommit off, the row updates in the loop take effect together at commit(); an
      // empty list still opens a connection and commits nothing.
      _con.setAutoCommit(false)
      // The one prepared statement is reused, its seven parameters rebound for each entity;
      // per-row update counts are not kept.
      entityList.forEach { _entity ->
        _stmt.setLong(1, _entity.groupMasterCsn)
        _stmt.setLong(2, _entity.groupLocalCsn)
        _stmt.setInt(3, _entity.groupLastChangedBy)
        _stmt.setString(4, _entity.groupName)
        _stmt.setBoolean(5, _entity.groupActive)
        _stmt.setInt(6, _entity.personGroupFlag)
        _stmt.setLong(7, _entity.groupUid)
        _stmt.executeUpdate()
      }
      _con.commit()
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      if(_stmt != null)_stmt.close()
      if(_con != null)_con.close()
    }
    // One notice covers the whole list and is reached only if the commit did not throw.
    _db.handleTableChanged(listOf("PersonGroup"))
  }

  /**
   * Same statement and binding as updateAsync, but the affected-row count is not returned, so the
   * caller cannot see whether any row matched.
   */
  override fun update(entity: PersonGroup) {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      if(_con == null) throw NullPointerException()
      _stmt = _con.prepareStatement("UPDATE PersonGroup SET groupMasterCsn = ?, groupLocalCsn = ?, groupLastChangedBy = ?, groupName = ?, groupActive = ?, personGroupFlag = ? WHERE groupUid = ?")
      if(_stmt == null) throw NullPointerException()
      _stmt.setLong(1, entity.groupMasterCsn)
      _stmt.setLong(2, entity.groupLocalCsn)
      _stmt.setInt(3, entity.groupLastChangedBy)
      _stmt.setString(4, entity.groupName)
      _stmt.setBoolean(5, entity.groupActive)
      _stmt.setInt(6, entity.personGroupFlag)
      _stmt.setLong(7, entity.groupUid)
      _stmt.executeUpdate()
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      if(_stmt != null)_stmt.close()
      if(_con != null)_con.close()
    }
    // Placed after the finally block, so the notice is sent only when the update did not throw.
    _db.handleTableChanged(listOf("PersonGroup"))
  }
}
