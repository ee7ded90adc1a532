/*
 * Reads ContentCategory rows over JDBC, filtered by the same client test in both methods. Each
 * method opens a connection from the DoorDatabase, prepares a query and binds parameters by
 * position. It copies each returned row column by column into a new ContentCategory, then closes
 * the result set, statement and connection in the finally block. A row passes when the client id
 * is 0. Otherwise it passes when contentCategoryMasterChangeSeqNum is above the highest csn in
 * ContentCategory_trk for that client and row with rx set, and the row was not last changed by
 * that client. Any SQLException is printed and rethrown wrapped in a RuntimeException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ContentCategory

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Holds the database only to open a fresh connection per call; no connection or statement is kept
 * between calls.
 */
class ContentCategoryDao_KtorHelperMaster_JdbcKt(
    val _db: DoorDatabase
) : ContentCategoryDao_KtorHelperMaster() {
  /**
   * Returns every category passing the client filter, in whatever order the database yields, since
   * there is no ORDER BY; an empty list means no row passed. Example: with clientId 7, a row with
   * master sequence 12 whose tracker maximum csn for client 7 is 10 is returned unless
   * contentCategoryLastChangedBy is 7. With no tracker rows, COALESCE gives 0, so any sequence
   * above 0 qualifies.
   */
  public override fun publicContentCategories(clientId: Int): List<ContentCategory> {
    val _result = mutableListOf<ContentCategory>()
    // Kept nullable outside the try so the finally block can close whatever was opened before a
    // failure and skip the rest.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT ContentCategory.* FROM ContentCategory) AS ContentCategory WHERE (( ? = 0 OR contentCategoryMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentCategory_trk  \nWHERE  clientId = ? \nAND epk = \nContentCategory.contentCategoryUid \nAND rx), 0) \nAND contentCategoryLastChangedBy != ?))")
      _stmtToClose = _stmt
      // The same client id fills all three placeholders: the zero test, the tracker lookup and the
      // last-changed-by exclusion, in that order.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmpContentCategoryUid: Long
        // JDBC getLong and getInt give 0 for SQL NULL, while getString can return null, which is
        // why only the name is nullable.
        _tmpContentCategoryUid = _resultSet.getLong("contentCategoryUid")
        val _tmpCtnCatContentCategorySchemaUid: Long
        _tmpCtnCatContentCategorySchemaUid = _resultSet.getLong("ctnCatContentCategorySchemaUid")
        val _tmpName: String?
        _tmpName = _resultSet.getString("name")
        val _tmpContentCategoryLocalChangeSeqNum: Long
        _tmpContentCategoryLocalChangeSeqNum = _resultSet.getLong("contentCategoryLocalChangeSeqNum")
        val _tmpContentCategoryMasterChangeSeqNum: Long
        _tmpContentCategoryMasterChangeSeqNum = _resultSet.getLong("contentCategoryMasterChangeSeqNum")
        val _tmpContentCategoryLastChangedBy: Int
        _tmpContentCategoryLastChangedBy = _resultSet.getInt("contentCategoryLastChangedBy")
        val _tmpContentCategoryLct: Long
        _tmpContentCategoryLct = _resultSet.getLong("contentCategoryLct")
        val _entity = ContentCategory()
        _entity.contentCategoryUid = _tmpContentCategoryUid
        _entity.ctnCatContentCategorySchemaUid = _tmpCtnCatContentCategorySchemaUid
        _entity.name = _tmpName
        _entity.contentCategoryLocalChangeSeqNum = _tmpContentCategoryLocalChangeSeqNum
        _entity.contentCategoryMasterChangeSeqNum = _tmpContentCategoryMasterChangeSeqNum
        _entity.contentCategoryLastChangedBy = _tmpContentCategoryLastChangedBy
        _entity.contentCategoryLct = _tmpContentCategoryLct
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closed in reverse order of opening.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Looks up one category by schema uid and exact name, then applies the same client filter;
   * returns null when nothing passes.
   */
  public override fun findCategoryBySchemaIdAndName(
    schemaId: Long,
    name: String,
    clientId: Int
  ): ContentCategory? {
    var _result: ContentCategory? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ContentCategory WHERE ctnCatContentCategorySchemaUid = ? AND name = ?) AS ContentCategory WHERE (( ? = 0 OR contentCategoryMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentCategory_trk  \nWHERE  clientId = ? \nAND epk = \nContentCategory.contentCategoryUid \nAND rx), 0) \nAND contentCategoryLastChangedBy != ?))")
      _stmtToClose = _stmt
      // Placeholders are numbered by position in the SQL text, so the inner filter's two come
      // first and clientId fills 3 to 5; any change to the SQL needs these indexes kept in step.
      _stmt.setLong(1, schemaId)
      _stmt.setString(2, name)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Only the first row is read; with several matches and no ORDER BY, which one is returned
      // depends on the database.
      if(_resultSet.next()) {
        val _tmpContentCategoryUid: Long
        _tmpContentCategoryUid = _resultSet.getLong("contentCategoryUid")
        val _tmpCtnCatContentCategorySchemaUid: Long
        _tmpCtnCatContentCategorySchemaUid = _resultSet.getLong("ctnCatContentCategorySchemaUid")
        val _tmpName: String?
        _tmpName = _resultSet.getString("name")
        val _tmpContentCategoryLocalChangeSeqNum: Long
        _tmpContentCategoryLocalChangeSeqNum = _resultSet.getLong("contentCategoryLocalChangeSeqNum")
        val _tmpContentCategoryMasterChangeSeqNum: Long
        _tmpContentCategoryMasterChangeSeqNum = _resultSet.getLong("contentCategoryMasterChangeSeqNum")
        val _tmpContentCategoryLastChangedBy: Int
        _tmpContentCategoryLastChangedBy = _resultSet.getInt("contentCategoryLastChangedBy")
        val _tmpContentCategoryLct: Long
        _tmpContentCategoryLct = _resultSet.getLong("contentCategoryLct")
        val _entity = ContentCategory()
        _entity.contentCategoryUid = _tmpContentCategoryUid
        _entity.ctnCatContentCategorySchemaUid = _tmpCtnCatContentCategorySchemaUid
        _entity.name = _tmpName
        _entity.contentCategoryLocalChangeSeqNum = _tmpContentCategoryLocalChangeSeqNum
        _entity.contentCategoryMasterChangeSeqNum = _tmpContentCategoryMasterChangeSeqNum
        _entity.contentCategoryLastChangedBy = _tmpContentCategoryLastChangedBy
        _entity.contentCategoryLct = _tmpContentCategoryLct
        _result = _entity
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
}
