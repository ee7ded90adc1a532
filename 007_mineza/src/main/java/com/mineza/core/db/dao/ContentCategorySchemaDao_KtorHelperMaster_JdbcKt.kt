/*
 * Reads ContentCategorySchema rows over JDBC for a client, using the same queries as
 * ContentCategorySchemaDao_KtorHelperLocal_JdbcKt except that the change test uses
 * contentCategorySchemaMasterChangeSeqNum. Each method opens a connection from the DoorDatabase,
 * binds parameters by position and copies each row's seven columns into a new
 * ContentCategorySchema. It then closes the result set, statement and connection in the finally
 * block. A row passes when the client id is 0. Otherwise it passes when its master sequence
 * exceeds the highest csn in ContentCategorySchema_trk for that client and row with rx set (0 when
 * none), and it was not last changed by that client.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ContentCategorySchema

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Stores only the database; connections are opened and closed inside each call, so an instance
 * holds no open resources between calls.
 */
class ContentCategorySchemaDao_KtorHelperMaster_JdbcKt(
    val _db: DoorDatabase
) : ContentCategorySchemaDao_KtorHelperMaster() {
  /**
   * Returns every schema passing the filter, in database order, or an empty list. Example:
   * clientId 4, master sequence 20, tracker maximum csn 15 for client 4, last changed by client 2:
   * 20 > 15 and 2 != 4, so the row is returned. If it was last changed by client 4, it is dropped.
   */
  public override fun publicContentCategorySchemas(clientId: Int): List<ContentCategorySchema> {
    val _result = mutableListOf<ContentCategorySchema>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The condition groups as ? = 0 OR (sequence test AND last-changed test), since AND binds
      // tighter than OR; clientId 0 makes the other tests irrelevant to the result.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT ContentCategorySchema.* FROM ContentCategorySchema) AS ContentCategorySchema WHERE (( ? = 0 OR contentCategorySchemaMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentCategorySchema_trk  \nWHERE  clientId = ? \nAND epk = \nContentCategorySchema.contentCategorySchemaUid \nAND rx), 0) \nAND contentCategorySchemaLastChangedBy != ?))")
      _stmtToClose = _stmt
      // Positions 1 to 3 all take clientId, matching the zero test, the tracker lookup and the
      // exclusion in that order.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmpContentCategorySchemaUid: Long
        _tmpContentCategorySchemaUid = _resultSet.getLong("contentCategorySchemaUid")
        val _tmpSchemaName: String?
        _tmpSchemaName = _resultSet.getString("schemaName")
        val _tmpSchemaUrl: String?
        _tmpSchemaUrl = _resultSet.getString("schemaUrl")
        val _tmpContentCategorySchemaLocalChangeSeqNum: Long
        // Both sequence numbers are copied into the entity even though the filter tests only the
        // master one.
        _tmpContentCategorySchemaLocalChangeSeqNum = _resultSet.getLong("contentCategorySchemaLocalChangeSeqNum")
        val _tmpContentCategorySchemaMasterChangeSeqNum: Long
        _tmpContentCategorySchemaMasterChangeSeqNum = _resultSet.getLong("contentCategorySchemaMasterChangeSeqNum")
        val _tmpContentCategorySchemaLastChangedBy: Int
        _tmpContentCategorySchemaLastChangedBy = _resultSet.getInt("contentCategorySchemaLastChangedBy")
        val _tmpContentCategorySchemaLct: Long
        _tmpContentCategorySchemaLct = _resultSet.getLong("contentCategorySchemaLct")
        val _entity = ContentCategorySchema()
        _entity.contentCategorySchemaUid = _tmpContentCategorySchemaUid
        _entity.schemaName = _tmpSchemaName
        _entity.schemaUrl = _tmpSchemaUrl
        _entity.contentCategorySchemaLocalChangeSeqNum = _tmpContentCategorySchemaLocalChangeSeqNum
        _entity.contentCategorySchemaMasterChangeSeqNum = _tmpContentCategorySchemaMasterChangeSeqNum
        _entity.contentCategorySchemaLastChangedBy = _tmpContentCategorySchemaLastChangedBy
        _entity.contentCategorySchemaLct = _tmpContentCategorySchemaLct
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns the schema with this exact schemaUrl if it passes the client filter, otherwise null.
   */
  public override fun findBySchemaUrl(schemaUrl: String, clientId: Int):
      ContentCategorySchema? {
    var _result: ContentCategorySchema? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ContentCategorySchema WHERE schemaUrl = ?) AS ContentCategorySchema WHERE (( ? = 0 OR contentCategorySchemaMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentCategorySchema_trk  \nWHERE  clientId = ? \nAND epk = \nContentCategorySchema.contentCategorySchemaUid \nAND rx), 0) \nAND contentCategorySchemaLastChangedBy != ?))")
      _stmtToClose = _stmt
      // Position 1 is the URL for the inner query; positions 2 to 4 are the clientId for the outer
      // filter.
      _stmt.setString(1, schemaUrl)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Only the first row is read; with duplicate URLs and no ORDER BY, the chosen row depends on
      // the database.
      if(_resultSet.next()) {
        val _tmpContentCategorySchemaUid: Long
        _tmpContentCategorySchemaUid = _resultSet.getLong("contentCategorySchemaUid")
        val _tmpSchemaName: String?
        _tmpSchemaName = _resultSet.getString("schemaName")
        val _tmpSchemaUrl: String?
        _tmpSchemaUrl = _resultSet.getString("schemaUrl")
        val _tmpContentCategorySchemaLocalChangeSeqNum: Long
        _tmpContentCategorySchemaLocalChangeSeqNum = _resultSet.getLong("contentCategorySchemaLocalChangeSeqNum")
        val _tmpContentCategorySchemaMasterChangeSeqNum: Long
        _tmpContentCategorySchemaMasterChangeSeqNum = _resultSet.getLong("contentCategorySchemaMasterChangeSeqNum")
        val _tmpContentCategorySchemaLastChangedBy: Int
        _tmpContentCategorySchemaLastChangedBy = _resultSet.getInt("contentCategorySchemaLastChangedBy")
        val _tmpContentCategorySchemaLct: Long
        _tmpContentCategorySchemaLct = _resultSet.getLong("contentCategorySchemaLct")
        val _entity = ContentCategorySchema()
        _entity.contentCategorySchemaUid = _tmpContentCategorySchemaUid
        _entity.schemaName = _tmpSchemaName
        _entity.schemaUrl = _tmpSchemaUrl
        _entity.contentCategorySchemaLocalChangeSeqNum = _tmpContentCategorySchemaLocalChangeSeqNum
        _entity.contentCategorySchemaMasterChangeSeqNum = _tmpContentCategorySchemaMasterChangeSeqNum
        _entity.contentCategorySchemaLastChangedBy = _tmpContentCategorySchemaLastChangedBy
        _entity.contentCategorySchemaLct = _tmpContentCategorySchemaLct
        _result = _entity
      }
    } catch(_e: SQLException) {
      // The stack trace is printed before wrapping, so a failure shows in output as well as
      // reaching the caller; the finally block still closes what was opened.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }
}
