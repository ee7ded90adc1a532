/*
 * Serves ContentCategory rows for a given client, keeping only those the client has not already
 * received. Both queries wrap the plain select in a subquery and filter it against
 * ContentCategory_trk by clientId, so the same rule applies whether listing every row or looking
 * one up by schema and name. Connections, statements and result sets are opened per call and
 * closed in finally, and a SQLException is printed and rethrown as RuntimeException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ContentCategory

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

public class ContentCategoryDao_KtorHelperLocal_JdbcKt(
  public val _db: DoorDatabase
) : ContentCategoryDao_KtorHelperLocal() {
  /**
   * clientId is bound to all three placeholders. Because AND binds tighter than OR, the filter
   * reads ?=0 OR (seq > max AND lastChangedBy != ?), so clientId 0 returns every row. Otherwise a
   * row passes only when its local change sequence number exceeds the highest csn in
   * ContentCategory_trk for this client and uid with rx true, or 0 when no such entry exists, and
   * it was last changed by someone other than this client. For example, clientId 5 with seq 12,
   * max csn 10 and last changed by 3 gives 12 > 10 and 3 != 5, so the row is returned; with max
   * csn 12 it is not.
   */
  public override fun publicContentCategories(clientId: Int): List<ContentCategory> {
    val _result = mutableListOf<ContentCategory>()
    var _stmt: PreparedStatement? = null
    var _stmtConnection: Connection? = null
    var _resultSet: ResultSet? = null
    try {
      _stmtConnection = _db.openConnection()
      val _stmtSql = "SELECT * FROM (SELECT ContentCategory.* FROM ContentCategory) AS " +
          "ContentCategory WHERE (( ? = 0 OR contentCategoryLocalChangeSeqNum > " +
          "COALESCE((SELECT \n" + "MAX(csn) FROM ContentCategory_trk  \n" + "WHERE  clientId = ? \n" +
          "AND epk = \n" + "ContentCategory.contentCategoryUid \n" + "AND rx), 0) \n" +
          "AND contentCategoryLastChangedBy != ?))"
      _stmt = _stmtConnection.prepareStatement(_stmtSql)
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _tmpresult_contentCategoryUid = _resultSet.getLong("contentCategoryUid")
        val _tmpresult_ctnCatContentCategorySchemaUid =
            _resultSet.getLong("ctnCatContentCategorySchemaUid")
        val _tmpresult_name = _resultSet.getString("name")
        val _tmpresult_contentCategoryLocalChangeSeqNum =
            _resultSet.getLong("contentCategoryLocalChangeSeqNum")
        val _tmpresult_contentCategoryMasterChangeSeqNum =
            _resultSet.getLong("contentCategoryMasterChangeSeqNum")
        val _tmpresult_contentCategoryLastChangedBy =
            _resultSet.getInt("contentCategoryLastChangedBy")
        val _entity = ContentCategory().apply {
          contentCategoryUid = _tmpresult_contentCategoryUid
          ctnCatContentCategorySchemaUid = _tmpresult_ctnCatContentCategorySchemaUid
          name = _tmpresult_name
          contentCategoryLocalChangeSeqNum = _tmpresult_contentCategoryLocalChangeSeqNum
          contentCategoryMasterChangeSeqNum = _tmpresult_contentCategoryMasterChangeSeqNum
          contentCategoryLastChangedBy = _tmpresult_contentCategoryLastChangedBy
        }
        _result += _entity
      }
    } 
    catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } 
    finally {
      _resultSet?.close()
      _stmt?.close()
      _stmtConnection?.close()
    }
    return _result
  }

  /**
   * The schema and name match runs inside the subquery first, and the same client filter as
   * publicContentCategories is applied after it, with positions 3 to 5 all taking clientId. Only
   * the first row that passes is mapped. Null comes back when nothing matches or the match is
   * filtered out, so a row that exists can still give null for a client that already holds it.
   */
  public override fun findCategoryBySchemaIdAndName(
    schemaId: Long,
    name: String,
    clientId: Int
  ): ContentCategory? {
    var _result: ContentCategory? = null
    var _stmt: PreparedStatement? = null
    var _stmtConnection: Connection? = null
    var _resultSet: ResultSet? = null
    try {
      _stmtConnection = _db.openConnection()
      val _stmtSql = "SELECT * FROM (SELECT * FROM ContentCategory WHERE " +
          "ctnCatContentCategorySchemaUid = ? AND name = ?) AS ContentCategory WHERE " +
          "(( ? = 0 OR contentCategoryLocalChangeSeqNum > COALESCE((SELECT \n" +
          "MAX(csn) FROM ContentCategory_trk  \n" + "WHERE  clientId = ? \n" + "AND epk = \n" +
          "ContentCategory.contentCategoryUid \n" + "AND rx), 0) \n" + "AND " +
          "contentCategoryLastChangedBy != ?))"
      _stmt = _stmtConnection.prepareStatement(_stmtSql)
      _stmt.setLong(1, schemaId)
      _stmt.setString(2, name)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _resultSet = _stmt.executeQuery()
      if(_resultSet.next()) {
        val _tmpresult_contentCategoryUid = _resultSet.getLong("contentCategoryUid")
        val _tmpresult_ctnCatContentCategorySchemaUid =
            _resultSet.getLong("ctnCatContentCategorySchemaUid")
        val _tmpresult_name = _resultSet.getString("name")
        val _tmpresult_contentCategoryLocalChangeSeqNum =
            _resultSet.getLong("contentCategoryLocalChangeSeqNum")
        val _tmpresult_contentCategoryMasterChangeSeqNum =
            _resultSet.getLong("contentCategoryMasterChangeSeqNum")
        val _tmpresult_contentCategoryLastChangedBy =
            _resultSet.getInt("contentCategoryLastChangedBy")
        val _entity_1 = ContentCategory().apply {
          contentCategoryUid = _tmpresult_contentCategoryUid
          ctnCatContentCategorySchemaUid = _tmpresult_ctnCatContentCategorySchemaUid
          this.name = _tmpresult_name
          contentCategoryLocalChangeSeqNum = _tmpresult_contentCategoryLocalChangeSeqNum
          contentCategoryMasterChangeSeqNum = _tmpresult_contentCategoryMasterChangeSeqNum
          contentCategoryLastChangedBy = _tmpresult_contentCategoryLastChangedBy
        }
        _result = _entity_1
      }
    } 
    catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } 
    finally {
      _resultSet?.close()
      _stmt?.close()
      _stmtConnection?.close()
    }
    return _result
  }
}
