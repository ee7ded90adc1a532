/*
 * Serves ContentCategory reads for one client id, returning only rows that client still needs.
 * Each query wraps its base SELECT in a filter. The filter keeps a row when the client id is 0.
 * Otherwise it keeps the row when its local change sequence number is above the highest csn in
 * ContentCategory_trk for that client and row with rx set, and its last changer is not that
 * client. The rows found are mapped into new ContentCategory objects.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ContentCategory

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

public class ContentCategoryDao_KtorHelperLocal_JdbcKt(
  val _db: DoorDatabase
) : ContentCategoryDao_KtorHelperLocal() {
  /**
   * The same clientId fills all three placeholders. AND binds tighter than OR, so clientId 0
   * returns every row. For example, with clientId 5: a row with local seq 12, tracker maximum 10
   * and lastChangedBy 3 is returned. The same row is skipped if lastChangedBy is 5 or the tracker
   * maximum is 12.
   */
  override fun publicContentCategories(clientId: Int): List<ContentCategory> {
    var _result: MutableList<ContentCategory>
     _result = mutableListOf()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // COALESCE turns a missing tracker maximum into 0, so for a client with no tracked rows any
      // row whose seq number is above 0 passes, unless that client made the last change.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT ContentCategory.* FROM ContentCategory) AS ContentCategory WHERE (( ? = 0 OR contentCategoryLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentCategory_trk  \nWHERE  clientId = ? \nAND epk = \nContentCategory.contentCategoryUid \nAND rx), 0) \nAND contentCategoryLastChangedBy != ?))")
      
      // The bindings follow placeholder order: the zero test, then the tracker clientId, then the
      // lastChangedBy comparison.
      _stmt.setInt(1, clientId)
      
      _stmt.setInt(2, clientId)
      
      _stmt.setInt(3, clientId)
      
      _resultSet = _stmt.executeQuery()

      while(_resultSet.next()){
        var _tmpentity: ContentCategory? = null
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
        _tmpentity = ContentCategory()
        _tmpentity.contentCategoryUid = _tmpContentCategoryUid
        _tmpentity.ctnCatContentCategorySchemaUid = _tmpCtnCatContentCategorySchemaUid
        _tmpentity.name = _tmpName
        _tmpentity.contentCategoryLocalChangeSeqNum = _tmpContentCategoryLocalChangeSeqNum
        _tmpentity.contentCategoryMasterChangeSeqNum = _tmpContentCategoryMasterChangeSeqNum
        _tmpentity.contentCategoryLastChangedBy = _tmpContentCategoryLastChangedBy
        _tmpentity.contentCategoryLct = _tmpContentCategoryLct
        _result.add(_tmpentity)
      }
    }
    catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * The inner SELECT first narrows the rows to the schema uid and name. The outer filter then
   * applies the same client change-tracking test as publicContentCategories.
   */
  override fun findCategoryBySchemaIdAndName(
    schemaId: Long,
    name: String,
    clientId: Int
  ): ContentCategory? {
    var _result: ContentCategory? = null
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ContentCategory WHERE ctnCatContentCategorySchemaUid = ? AND name = ?) AS ContentCategory WHERE (( ? = 0 OR contentCategoryLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentCategory_trk  \nWHERE  clientId = ? \nAND epk = \nContentCategory.contentCategoryUid \nAND rx), 0) \nAND contentCategoryLastChangedBy != ?))")
      
      // Placeholders 1 and 2 belong to the inner query and 3 to 5 to the outer filter, so the
      // inner values must be bound first.
      _stmt.setLong(1, schemaId)
      
      _stmt.setString(2, name)
      
      _stmt.setInt(3, clientId)
      
      _stmt.setInt(4, clientId)
      
      _stmt.setInt(5, clientId)
      
      _resultSet = _stmt.executeQuery()

      while(_resultSet.next()){
        var _tmpentity: ContentCategory? = null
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
        _tmpentity = ContentCategory()
        _tmpentity.contentCategoryUid = _tmpContentCategoryUid
        _tmpentity.ctnCatContentCategorySchemaUid = _tmpCtnCatContentCategorySchemaUid
        _tmpentity.name = _tmpName
        _tmpentity.contentCategoryLocalChangeSeqNum = _tmpContentCategoryLocalChangeSeqNum
        _tmpentity.contentCategoryMasterChangeSeqNum = _tmpContentCategoryMasterChangeSeqNum
        _tmpentity.contentCategoryLastChangedBy = _tmpContentCategoryLastChangedBy
        _tmpentity.contentCategoryLct = _tmpContentCategoryLct
        // Only the first row that passes both filters is kept. The result is null when none pass,
        // which includes a category that exists but that this client does not need.
        _result = _tmpentity
        break
      }
    }
    catch(_e: SQLException) {
      // The error is rethrown unchecked, as in the other DAO methods, and the finally block still
      // closes any resources that were opened.
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }
}
