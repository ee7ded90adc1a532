/*
 * Runs the schema queries filtered for one client. Each method wraps the base query as a subquery
 * and keeps only rows whose local change sequence number exceeds the highest csn recorded for that
 * client in ContentCategorySchema_trk with rx set, and that the client did not last change itself.
 * A clientId of 0 turns the filter off. Each method opens its own connection, binds the client id
 * once per placeholder and maps rows into new ContentCategorySchema objects. It closes everything
 * in finally and rethrows SQLException as RuntimeException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ContentCategorySchema

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

class ContentCategorySchemaDao_KtorHelperLocal_JdbcKt(
    public val _db: DoorDatabase
) : ContentCategorySchemaDao_KtorHelperLocal() {
  /**
   * Returns every row that passes the client filter, or an empty list.
   */
  public override fun publicContentCategorySchemas(clientId: Int): List<ContentCategorySchema> {
    var _result: MutableList<ContentCategorySchema> = mutableListOf()
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      // AND binds tighter than OR, so the filter reads as clientId = 0 OR (newer AND not changed
      // by this client). Take clientId 5, a tracked max csn of 10 and a row with local seq 12: the
      // row passes if lastChangedBy is 3 but not if it is 5. With no tracking rows, COALESCE
      // yields 0, so any positive seq passes.
      val _sql = """SELECT * FROM (SELECT ContentCategorySchema.* FROM ContentCategorySchema) AS ContentCategorySchema WHERE (( ? = 0 OR contentCategorySchemaLocalChangeSeqNum > COALESCE((SELECT 
                |MAX(csn) FROM ContentCategorySchema_trk  
                |WHERE  clientId = ? 
                |AND epk = 
                |ContentCategorySchema.contentCategorySchemaUid 
                |AND rx), 0) 
                |AND contentCategorySchemaLastChangedBy != ?))""".trimMargin()
      _stmt = _con.prepareStatement(_sql) as PreparedStatement
      // The same client id fills all three placeholders, in textual order: the zero test, the
      // tracking lookup and the lastChangedBy exclusion.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _entity = ContentCategorySchema()
        val _tmpContentCategorySchemaUid = _resultSet.getLong("contentCategorySchemaUid")
        _entity.contentCategorySchemaUid = _tmpContentCategorySchemaUid
        val _tmpSchemaName = _resultSet.getString("schemaName")
        _entity.schemaName = _tmpSchemaName
        val _tmpSchemaUrl = _resultSet.getString("schemaUrl")
        _entity.schemaUrl = _tmpSchemaUrl
        val _tmpContentCategorySchemaLocalChangeSeqNum =
            _resultSet.getLong("contentCategorySchemaLocalChangeSeqNum")
        _entity.contentCategorySchemaLocalChangeSeqNum = _tmpContentCategorySchemaLocalChangeSeqNum
        val _tmpContentCategorySchemaMasterChangeSeqNum =
            _resultSet.getLong("contentCategorySchemaMasterChangeSeqNum")
        _entity.contentCategorySchemaMasterChangeSeqNum = _tmpContentCategorySchemaMasterChangeSeqNum
        val _tmpContentCategorySchemaLastChangedBy =
            _resultSet.getInt("contentCategorySchemaLastChangedBy")
        _entity.contentCategorySchemaLastChangedBy = _tmpContentCategorySchemaLastChangedBy
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
    } finally {
        _resultSet?.close()
        _stmt?.close()
        _con?.close()
    }
    return _result
  }

  /**
   * The URL match is applied inside the subquery, then the same client filter. Only the first
   * surviving row is returned, or null if none survives.
   */
  public override fun findBySchemaUrl(schemaUrl: String, clientId: Int): ContentCategorySchema? {
    var _result: ContentCategorySchema? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      val _sql = """SELECT * FROM (SELECT * FROM ContentCategorySchema WHERE schemaUrl = ?) AS ContentCategorySchema WHERE (( ? = 0 OR contentCategorySchemaLocalChangeSeqNum > COALESCE((SELECT 
                |MAX(csn) FROM ContentCategorySchema_trk  
                |WHERE  clientId = ? 
                |AND epk = 
                |ContentCategorySchema.contentCategorySchemaUid 
                |AND rx), 0) 
                |AND contentCategorySchemaLastChangedBy != ?))""".trimMargin()
      _stmt = _con.prepareStatement(_sql) as PreparedStatement
      // The URL is parameter 1 because its placeholder sits in the inner query, ahead of the three
      // client-id placeholders.
      _stmt.setString(1, schemaUrl)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      // A row that matches the URL but fails the client filter is dropped, so null can mean either
      // no such URL or nothing new for this client.
      if(_resultSet.next()) {
        val _entity = ContentCategorySchema()
        val _tmpContentCategorySchemaUid = _resultSet.getLong("contentCategorySchemaUid")
        _entity.contentCategorySchemaUid = _tmpContentCategorySchemaUid
        val _tmpSchemaName = _resultSet.getString("schemaName")
        _entity.schemaName = _tmpSchemaName
        val _tmpSchemaUrl = _resultSet.getString("schemaUrl")
        _entity.schemaUrl = _tmpSchemaUrl
        val _tmpContentCategorySchemaLocalChangeSeqNum =
            _resultSet.getLong("contentCategorySchemaLocalChangeSeqNum")
        _entity.contentCategorySchemaLocalChangeSeqNum = _tmpContentCategorySchemaLocalChangeSeqNum
        val _tmpContentCategorySchemaMasterChangeSeqNum =
            _resultSet.getLong("contentCategorySchemaMasterChangeSeqNum")
        _entity.contentCategorySchemaMasterChangeSeqNum = _tmpContentCategorySchemaMasterChangeSeqNum
        val _tmpContentCategorySchemaLastChangedBy =
            _resultSet.getInt("contentCategorySchemaLastChangedBy")
        _entity.contentCategorySchemaLastChangedBy = _tmpContentCategorySchemaLastChangedBy
        _result = _entity
      }
    } catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
    } finally {
        _resultSet?.close()
        _stmt?.close()
        _con?.close()
    }
    return _result
  }
}
