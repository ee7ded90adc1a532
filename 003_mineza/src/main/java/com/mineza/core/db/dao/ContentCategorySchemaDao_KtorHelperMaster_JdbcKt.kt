/*
 * Reads ContentCategorySchema rows over plain JDBC, filtered by whether a given client still needs
 * them. Each method opens its own connection from the DoorDatabase, binds the client id into a
 * shared change-tracking filter, and copies each row's six columns into a new entity. SQL errors
 * are printed and rethrown unchecked. Statement, result set and connection are closed in the
 * finally block on every path.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ContentCategorySchema
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Holds no state besides the database handle, so each call stands alone.
 */
public class ContentCategorySchemaDao_KtorHelperMaster_JdbcKt(
    public val _db: DoorDatabase
) : ContentCategorySchemaDao_KtorHelperMaster() {
  /**
   * Returns every schema row that passes the client filter, or an empty list if none do.
   */
  public override fun publicContentCategorySchemas(clientId: Int): List<ContentCategorySchema> {
    val _result = mutableListOf<ContentCategorySchema>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // Because AND binds tighter than OR, a client id of 0 passes every row. For any other id, a
      // row passes only if its master sequence number beats the highest csn in
      // ContentCategorySchema_trk for that client and entity where rx holds, and the row was not
      // last changed by that client. For example, client 5 with master seq 12 and a tracked max of
      // 10 gets the row if lastChangedBy is 3, but not if it is 5. With no tracker rows, COALESCE
      // yields 0.
      _stmt =
          _con.prepareStatement("SELECT * FROM (SELECT ContentCategorySchema.* FROM ContentCategorySchema) AS ContentCategorySchema WHERE (( ? = 0 OR contentCategorySchemaMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentCategorySchema_trk  \nWHERE  clientId = ? \nAND epk = \nContentCategorySchema.contentCategorySchemaUid \nAND rx), 0) \nAND contentCategorySchemaLastChangedBy != ?))")
      // The same id fills all three placeholders: the zero test, the tracker lookup and the
      // last-changed-by check.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _tmpcontentCategorySchemaUid = _resultSet.getLong("contentCategorySchemaUid")
        val _tmpschemaName = _resultSet.getString("schemaName")
        val _tmpschemaUrl = _resultSet.getString("schemaUrl")
        val _tmpcontentCategorySchemaLocalChangeSeqNum =
            _resultSet.getLong("contentCategorySchemaLocalChangeSeqNum")
        val _tmpcontentCategorySchemaMasterChangeSeqNum =
            _resultSet.getLong("contentCategorySchemaMasterChangeSeqNum")
        val _tmpcontentCategorySchemaLastChangedBy =
            _resultSet.getInt("contentCategorySchemaLastChangedBy")
        val _entity = ContentCategorySchema()
        _entity.contentCategorySchemaUid = _tmpcontentCategorySchemaUid
        _entity.schemaName = _tmpschemaName
        _entity.schemaUrl = _tmpschemaUrl
        _entity.contentCategorySchemaLocalChangeSeqNum = _tmpcontentCategorySchemaLocalChangeSeqNum
        _entity.contentCategorySchemaMasterChangeSeqNum = _tmpcontentCategorySchemaMasterChangeSeqNum
        _entity.contentCategorySchemaLastChangedBy = _tmpcontentCategorySchemaLastChangedBy
        _result += _entity
      }
    } catch(_e: SQLException) {
      // Turns the checked SQLException into a RuntimeException, so callers get no checked error.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Resources close in the reverse order of opening. The null-safe calls cover a failure
      // before that resource was created.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return (_result)
  }

  /**
   * Same client filter as above, but only rows whose schemaUrl matches are considered.
   */
  public override fun findBySchemaUrl(schemaUrl: String, clientId: Int): ContentCategorySchema? {
    var _result: ContentCategorySchema? = null
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt =
          _con.prepareStatement("SELECT * FROM (SELECT * FROM ContentCategorySchema WHERE schemaUrl = ?) AS ContentCategorySchema WHERE (( ? = 0 OR contentCategorySchemaMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentCategorySchema_trk  \nWHERE  clientId = ? \nAND epk = \nContentCategorySchema.contentCategorySchemaUid \nAND rx), 0) \nAND contentCategorySchemaLastChangedBy != ?))")
      // Here the URL takes placeholder 1, so the client id moves to placeholders 2 to 4.
      _stmt.setString(1, schemaUrl)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      // Only the first row is read. The query has no ORDER BY, so when several rows match, which
      // one is returned is not fixed. If none match, the result is null.
      if(_resultSet.next()) {
        val _tmpcontentCategorySchemaUid = _resultSet.getLong("contentCategorySchemaUid")
        val _tmpschemaName = _resultSet.getString("schemaName")
        val _tmpschemaUrl = _resultSet.getString("schemaUrl")
        val _tmpcontentCategorySchemaLocalChangeSeqNum =
            _resultSet.getLong("contentCategorySchemaLocalChangeSeqNum")
        val _tmpcontentCategorySchemaMasterChangeSeqNum =
            _resultSet.getLong("contentCategorySchemaMasterChangeSeqNum")
        val _tmpcontentCategorySchemaLastChangedBy =
            _resultSet.getInt("contentCategorySchemaLastChangedBy")
        val _entity = ContentCategorySchema()
        _entity.contentCategorySchemaUid = _tmpcontentCategorySchemaUid
        _entity.schemaName = _tmpschemaName
        _entity.schemaUrl = _tmpschemaUrl
        _entity.contentCategorySchemaLocalChangeSeqNum = _tmpcontentCategorySchemaLocalChangeSeqNum
        _entity.contentCategorySchemaMasterChangeSeqNum = _tmpcontentCategorySchemaMasterChangeSeqNum
        _entity.contentCategorySchemaLastChangedBy = _tmpcontentCategorySchemaLastChangedBy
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
    return (_result)
  }
}
