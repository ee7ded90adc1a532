/*
 * Reads ContentCategory rows over JDBC for one client, keeping only rows that the
 * ContentCategory_trk table shows the client has not yet received. Each method opens a connection
 * from the DoorDatabase, binds the client id into the same change-tracking filter, copies each row
 * column by column into a ContentCategory, and closes the result set, statement and connection in
 * finally. An SQLException is printed and rethrown wrapped in a RuntimeException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ContentCategory

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

class ContentCategoryDao_KtorHelperMaster_JdbcKt(val _db: DoorDatabase) : ContentCategoryDao_KtorHelperMaster() {
  override fun publicContentCategories(clientId: Int): List<ContentCategory> {
    val _result = mutableListOf<ContentCategory>()
    var _conToClose: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try{
      var _con = _db.openConnection()
      _conToClose = _con
      // AND binds tighter than OR, so a client id of 0 returns every row; otherwise a row passes
      // when its master sequence number exceeds the highest csn received by this client and the
      // client did not make the last change. For example, a tracker maximum of 5 and a master
      // value of 7 passes, and with no tracker rows COALESCE gives 0.
      _stmt=_con.prepareStatement("SELECT * FROM (SELECT ContentCategory.* FROM ContentCategory) AS ContentCategory WHERE (( ? = 0 OR contentCategoryMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentCategory_trk  \nWHERE  clientId = ? \nAND epk = \nContentCategory.contentCategoryUid \nAND rx), 0) \nAND contentCategoryLastChangedBy != ?))")
      // The same client id fills all three placeholders.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _entity = ContentCategory()
        _entity.contentCategoryUid = _resultSet.getLong("contentCategoryUid")
        _entity.ctnCatContentCategorySchemaUid = _resultSet.getLong("ctnCatContentCategorySchemaUid")
        _entity.name = _resultSet.getString("name")
        _entity.contentCategoryLocalChangeSeqNum = _resultSet.getLong("contentCategoryLocalChangeSeqNum")
        _entity.contentCategoryMasterChangeSeqNum = _resultSet.getLong("contentCategoryMasterChangeSeqNum")
        _entity.contentCategoryLastChangedBy = _resultSet.getInt("contentCategoryLastChangedBy")
        _result.add(_entity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      // Closing runs in reverse order of opening, and the null checks cover a failure before any
      // of the three was created.
      _resultSet?.close()
      _stmt?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns null when no row passes the name, schema and tracking filters.
   */
  override fun findCategoryBySchemaIdAndName(
    schemaId: Long,
    name: String,
    clientId: Int,
  ): ContentCategory? {
    var _result: ContentCategory? = null
    var _conToClose: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try{
      var _con = _db.openConnection()
      _conToClose = _con
      // Schema and name narrow the rows first, then the change-tracking filter applies.
      _stmt=_con.prepareStatement("SELECT * FROM (SELECT * FROM ContentCategory WHERE ctnCatContentCategorySchemaUid = ? AND name = ?) AS ContentCategory WHERE (( ? = 0 OR contentCategoryMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentCategory_trk  \nWHERE  clientId = ? \nAND epk = \nContentCategory.contentCategoryUid \nAND rx), 0) \nAND contentCategoryLastChangedBy != ?))")
      _stmt.setLong(1, schemaId)
      _stmt.setString(2, name)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _resultSet = _stmt.executeQuery()
      // Only the first row is read, so any further matches are ignored.
      if(_resultSet.next()) {
        val _entity = ContentCategory()
        _entity.contentCategoryUid = _resultSet.getLong("contentCategoryUid")
        _entity.ctnCatContentCategorySchemaUid = _resultSet.getLong("ctnCatContentCategorySchemaUid")
        _entity.name = _resultSet.getString("name")
        _entity.contentCategoryLocalChangeSeqNum = _resultSet.getLong("contentCategoryLocalChangeSeqNum")
        _entity.contentCategoryMasterChangeSeqNum = _resultSet.getLong("contentCategoryMasterChangeSeqNum")
        _entity.contentCategoryLastChangedBy = _resultSet.getInt("contentCategoryLastChangedBy")
        _result = _entity
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSet?.close()
      _stmt?.close()
      _conToClose?.close()
    }
    return _result
  }
}
