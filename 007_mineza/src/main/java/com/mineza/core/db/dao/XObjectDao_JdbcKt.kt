/*
 * Reads and writes XObjectEntity rows over JDBC for the DAO it extends, and each method opens its
 * own connection from _db. Lookups run a one-parameter SELECT and copy the first row, column by
 * column, into a new entity. Writes bind the same eleven columns in a fixed order. Inserts go
 * through the insertion adapter field, whose SQL text and binding must list columns in matching
 * positions. Each successful write ends by passing the table name to _db.handleTableChanged, and
 * SQL failures are printed and rethrown unchecked.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.XObjectEntity
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

class XObjectDao_JdbcKt(
    public val _db: DoorDatabase
) : XObjectDao() {
  /**
   * The adapter is built with the database type so the insert text can vary per engine; insert,
   * insertAsync and insertList all use this one instance.
   */
  public val _insertAdapterXObjectEntity_: EntityInsertionAdapter<XObjectEntity> = object :
      EntityInsertionAdapter<XObjectEntity>(_db.jdbcDbType) {
    // Database type 2 (Postgres) uses a sequence for the uid and can return the generated id
    override fun makeSql(returnsId: Boolean): String =
        "INSERT INTO XObjectEntity (xObjectUid,\n" + 
        "        objectType, objectId, definitionType, interactionType, correctResponsePattern,\n" + 
        "        objectContentEntryUid, xObjectMasterChangeSeqNum, xObjectocalChangeSeqNum,\n" + 
        "        xObjectLastChangedBy, xObjectLct)\n" + 
        "    VALUES (${if(_db.jdbcDbType == 2) "COALESCE(?,nextval('XObjectEntity_xObjectUid_seq'))" else "?"}, ?, ?, ?, ?, ?, ?, ?,\n" + 
        "        ?, ?, ?)\n" + 
        "\n" + 
        "     ${if(_db.jdbcDbType == 2 && returnsId) " RETURNING xObjectUid " else ""} "

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: XObjectEntity) {
      // A uid of 0 is treated as unassigned and bound as SQL null, so on type 2 COALESCE falls
      // through to nextval. For example, uid 0 gets the next sequence value, while uid 42 is
      // inserted as 42.
      if (entity.xObjectUid == 0L) {
        stmt.setObject(1, null)
      } else {
        stmt.setLong(1, entity.xObjectUid)
      }
      // Positions 2 to 11 follow the column list in makeSql, so reordering one side without the
      // other writes values into the wrong columns.
      stmt.setString(2, entity.objectType)
      stmt.setString(3, entity.objectId)
      stmt.setString(4, entity.definitionType)
      stmt.setString(5, entity.interactionType)
      stmt.setString(6, entity.correctResponsePattern)
      stmt.setLong(7, entity.objectContentEntryUid)
      stmt.setLong(8, entity.xObjectMasterChangeSeqNum)
      stmt.setLong(9, entity.xObjectocalChangeSeqNum)
      stmt.setInt(10, entity.xObjectLastChangedBy)
      stmt.setLong(11, entity.xObjectLct)
    }
  }

  /**
   * Returns the first row whose objectId equals id, or null when none match; next() is called
   * once, so any further matching rows are ignored.
   */
  public override fun findByObjectId(id: String?): XObjectEntity? {
    var _result: XObjectEntity? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _connection: Connection? = null
    try {
      _connection = _db.openConnection()
      _stmt = _connection.prepareStatement("SELECT * from XObjectEntity WHERE objectId = ?")
      _stmt.setString(1, id)
      _resultSet = _stmt.executeQuery()
      if (_resultSet.next()) {
        // Columns are read by name, so their order in SELECT * does not matter; getLong and getInt
        // return 0 for SQL NULL, while the string columns stay null.
        val tmp_xObjectUid = _resultSet.getLong("xObjectUid")
        val tmp_objectType = _resultSet.getString("objectType")
        val tmp_objectId = _resultSet.getString("objectId")
        val tmp_definitionType = _resultSet.getString("definitionType")
        val tmp_interactionType = _resultSet.getString("interactionType")
        val tmp_correctResponsePattern = _resultSet.getString("correctResponsePattern")
        val tmp_objectContentEntryUid = _resultSet.getLong("objectContentEntryUid")
        val tmp_xObjectMasterChangeSeqNum = _resultSet.getLong("xObjectMasterChangeSeqNum")
        val tmp_xObjectocalChangeSeqNum = _resultSet.getLong("xObjectocalChangeSeqNum")
        val tmp_xObjectLastChangedBy = _resultSet.getInt("xObjectLastChangedBy")
        val tmp_xObjectLct = _resultSet.getLong("xObjectLct")
        val _entity = XObjectEntity()
        _entity.xObjectUid = tmp_xObjectUid
        _entity.objectType = tmp_objectType
        _entity.objectId = tmp_objectId
        _entity.definitionType = tmp_definitionType
        _entity.interactionType = tmp_interactionType
        _entity.correctResponsePattern = tmp_correctResponsePattern
        _entity.objectContentEntryUid = tmp_objectContentEntryUid
        _entity.xObjectMasterChangeSeqNum = tmp_xObjectMasterChangeSeqNum
        _entity.xObjectocalChangeSeqNum = tmp_xObjectocalChangeSeqNum
        _entity.xObjectLastChangedBy = tmp_xObjectLastChangedBy
        _entity.xObjectLct = tmp_xObjectLct
        _result = _entity
      }
    } catch(_exception: SQLException) {
      _exception.printStackTrace()
      throw RuntimeException(_exception)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _connection?.close()
    }
    return _result
  }

  /**
   * Uses the same mapping as findByObjectId but matches on xObjectUid; it returns null when no row
   * has that uid.
   */
  public override fun findByXobjectUid(xObjectUid: Long): XObjectEntity? {
    var _result: XObjectEntity? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _connection: Connection? = null
    try {
      _connection = _db.openConnection()
      _stmt = _connection.prepareStatement("SELECT * from XObjectEntity WHERE xObjectUid = ?")
      _stmt.setLong(1, xObjectUid)
      _resultSet = _stmt.executeQuery()
      if (_resultSet.next()) {
        val tmp_xObjectUid = _resultSet.getLong("xObjectUid")
        val tmp_objectType = _resultSet.getString("objectType")
        val tmp_objectId = _resultSet.getString("objectId")
        val tmp_definitionType = _resultSet.getString("definitionType")
        val tmp_interactionType = _resultSet.getString("interactionType")
        val tmp_correctResponsePattern = _resultSet.getString("correctResponsePattern")
        val tmp_objectContentEntryUid = _resultSet.getLong("objectContentEntryUid")
        val tmp_xObjectMasterChangeSeqNum = _resultSet.getLong("xObjectMasterChangeSeqNum")
        val tmp_xObjectocalChangeSeqNum = _resultSet.getLong("xObjectocalChangeSeqNum")
        val tmp_xObjectLastChangedBy = _resultSet.getInt("xObjectLastChangedBy")
        val tmp_xObjectLct = _resultSet.getLong("xObjectLct")
        val _entity = XObjectEntity()
        _entity.xObjectUid = tmp_xObjectUid
        _entity.objectType = tmp_objectType
        _entity.objectId = tmp_objectId
        _entity.definitionType = tmp_definitionType
        _entity.interactionType = tmp_interactionType
        _entity.correctResponsePattern = tmp_correctResponsePattern
        _entity.objectContentEntryUid = tmp_objectContentEntryUid
        _entity.xObjectMasterChangeSeqNum = tmp_xObjectMasterChangeSeqNum
        _entity.xObjectocalChangeSeqNum = tmp_xObjectocalChangeSeqNum
        _entity.xObjectLastChangedBy = tmp_xObjectLastChangedBy
        _entity.xObjectLct = tmp_xObjectLct
        _result = _entity
      }
    } catch(_exception: SQLException) {
      _exception.printStackTrace()
      throw RuntimeException(_exception)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _connection?.close()
    }
    return _result
  }

  /**
   * Delegates to the adapter for the new id; handleTableChanged runs only after the insert
   * returns, because an exception skips it.
   */
  public override fun insert(entity: XObjectEntity): Long {
    val _retVal = _insertAdapterXObjectEntity_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("XObjectEntity"))
    return _retVal
  }

  /**
   * Takes the same steps as insert, with the table-change notice again following the insert.
   */
  public override suspend fun insertAsync(entity: XObjectEntity): Long {
    val _retVal = _insertAdapterXObjectEntity_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("XObjectEntity"))
    return _retVal
  }

  /**
   * Passes the whole list to the adapter on one connection, then signals a single table change for
   * the batch, even when the list is empty.
   */
  public override fun insertList(entityList: List<XObjectEntity>) {
    _insertAdapterXObjectEntity_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("XObjectEntity"))
  }

  /**
   * Runs one UPDATE per entity, matched by xObjectUid, in a single transaction. Autocommit is
   * turned off before the loop and commit comes only after every row, so a failure partway through
   * throws before commit and skips the closing notice. An empty list still commits and still
   * signals a change.
   */
  public override fun updateList(entityList: List<XObjectEntity>) {
    var _stmt: PreparedStatement? = null
    var _connection: Connection? = null
    try {
      _connection = _db.openConnection()
      _stmt = _connection.prepareStatement("UPDATE XObjectEntity SET objectType = ?, objectId = ?, definitionType = ?, interactionType = ?, correctResponsePattern = ?, objectContentEntryUid = ?, xObjectMasterChangeSeqNum = ?, xObjectocalChangeSeqNum = ?, xObjectLastChangedBy = ?, xObjectLct = ? WHERE xObjectUid = ?")
      _connection.autoCommit = false
      for(_entity in entityList) {
        _stmt.setString(1, _entity.objectType)
        _stmt.setString(2, _entity.objectId)
        _stmt.setString(3, _entity.definitionType)
        _stmt.setString(4, _entity.interactionType)
        _stmt.setString(5, _entity.correctResponsePattern)
        _stmt.setLong(6, _entity.objectContentEntryUid)
        _stmt.setLong(7, _entity.xObjectMasterChangeSeqNum)
        _stmt.setLong(8, _entity.xObjectocalChangeSeqNum)
        _stmt.setInt(9, _entity.xObjectLastChangedBy)
        _stmt.setLong(10, _entity.xObjectLct)
        // The uid is bound last because it fills the WHERE placeholder, not a SET column, so this
        // update never changes the uid itself.
        _stmt.setLong(11, _entity.xObjectUid)
        _stmt.executeUpdate()
      }
      _connection.commit()
    } catch(_exception: SQLException) {
      _exception.printStackTrace()
      throw RuntimeException(_exception)
    } finally {
      _stmt?.close()
      _connection?.close()
    }
    _db.handleTableChanged(listOf("XObjectEntity"))
  }

  /**
   * Single-row form of updateList with no explicit transaction; if no row has this uid,
   * executeUpdate affects nothing, no error is raised, and the change notice still fires.
   */
  public override fun update(entity: XObjectEntity) {
    var _stmt: PreparedStatement? = null
    var _connection: Connection? = null
    try {
      _connection = _db.openConnection()
      _stmt = _connection.prepareStatement("UPDATE XObjectEntity SET objectType = ?, objectId = ?, definitionType = ?, interactionType = ?, correctResponsePattern = ?, objectContentEntryUid = ?, xObjectMasterChangeSeqNum = ?, xObjectocalChangeSeqNum = ?, xObjectLastChangedBy = ?, xObjectLct = ? WHERE xObjectUid = ?")
      _stmt.setString(1, entity.objectType)
      _stmt.setString(2, entity.objectId)
      _stmt.setString(3, entity.definitionType)
      _stmt.setString(4, entity.interactionType)
      _stmt.setString(5, entity.correctResponsePattern)
      _stmt.setLong(6, entity.objectContentEntryUid)
      _stmt.setLong(7, entity.xObjectMasterChangeSeqNum)
      _stmt.setLong(8, entity.xObjectocalChangeSeqNum)
      _stmt.setInt(9, entity.xObjectLastChangedBy)
      _stmt.setLong(10, entity.xObjectLct)
      _stmt.setLong(11, entity.xObjectUid)
      _stmt.executeUpdate()
    } catch(_exception: SQLException) {
      _exception.printStackTrace()
      throw RuntimeException(_exception)
    } finally {
      _stmt?.close()
      _connection?.close()
    }
    _db.handleTableChanged(listOf("XObjectEntity"))
  }
}
