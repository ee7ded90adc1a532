/*
 * Implements the content category schema DAO over plain JDBC against a DoorDatabase. Each query or
 * update method opens its own connection, prepares fixed SQL, and maps each result row column by
 * column into a new ContentCategorySchema. It then closes the result set, statement and connection
 * in finally and wraps any SQLException in a RuntimeException. Inserts go through one shared
 * insertion adapter whose SQL depends on the database type. Every write method calls
 * handleTableChanged for the ContentCategorySchema table only after its statements return without
 * throwing.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.ContentCategorySchema

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException
import java.sql.Statement

class ContentCategorySchemaDao_JdbcKt(
    public val _db: DoorDatabase
) : ContentCategorySchemaDao() {
  /**
   * Shared by insert, insertAsync and insertList, and built with the database's type, which
   * makeSql also reads when choosing its SQL.
   */
  val _insertAdapterContentCategorySchema_: EntityInsertionAdapter<ContentCategorySchema>
      = object : EntityInsertionAdapter<ContentCategorySchema>(_db.jdbcDbType) {
    // On Postgres the uid placeholder is wrapped in COALESCE with the table's sequence, so a null
    // uid draws the next sequence value, and RETURNING is added only when returnsId is true. Other
    // database types get a plain placeholder and no RETURNING clause; trimMargin strips the
    // leading margin bars.
    public override fun makeSql(returnsId: Boolean): String = """
        |INSERT INTO ContentCategorySchema
        |        (contentCategorySchemaUid, schemaName, schemaUrl, contentCategorySchemaLocalChangeSeqNum,
        |        contentCategorySchemaMasterChangeSeqNum, contentCategorySchemaLastChangedBy)
        |    VALUES (${when(_db.jdbcDbType) {
                    DoorDbType.POSTGRES ->"COALESCE(?,nextval('ContentCategorySchema_contentCategorySchemaUid_seq'))"
                    else -> "?"
                    }},
        |        ?, ?, ?, ?, ?)
        |
        |     ${if(_db.jdbcDbType == DoorDbType.POSTGRES && returnsId) {
                     " RETURNING contentCategorySchemaUid "}
                        else ""} """.trimMargin()


    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement,
        entity: ContentCategorySchema): Unit {
      // A uid of 0 binds SQL null so that the Postgres COALESCE supplies a key; for example uid 0
      // binds null while uid 42 binds 42.
      if(entity.contentCategorySchemaUid == 0L) {
        stmt.setObject(1, null)
      }else {
        stmt.setLong(1, entity.contentCategorySchemaUid)
      }

      // Parameters 2 to 6 must stay in the same order as the column list in makeSql.
      stmt.setString(2, entity.schemaName)
      stmt.setString(3, entity.schemaUrl)
      stmt.setLong(4, entity.contentCategorySchemaLocalChangeSeqNum)
      stmt.setLong(5, entity.contentCategorySchemaMasterChangeSeqNum)
      stmt.setInt(6, entity.contentCategorySchemaLastChangedBy)
    }
  }

  /**
   * Returns every row in whatever order the database yields them; an empty table gives an empty
   * list, never null.
   */
  public override fun publicContentCategorySchemas(): List<ContentCategorySchema> {
    var _result: MutableList<ContentCategorySchema> = mutableListOf()
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      val _sql = """SELECT ContentCategorySchema.* FROM ContentCategorySchema"""
      _stmt = _con.prepareStatement(_sql) as PreparedStatement
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _entity = ContentCategorySchema()
        // Per JDBC, getLong and getInt return 0 for SQL NULL, so null numeric columns arrive as 0,
        // while getString returns null.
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
        // Prints the trace and rethrows unchecked, so callers never see SQLException; the finally
        // block still runs first.
        _e.printStackTrace()
        throw RuntimeException(_e)
    } finally {
        // Closed in reverse order of opening; the ?. calls skip any resource never created because
        // an earlier step threw.
        _resultSet?.close()
        _stmt?.close()
        _con?.close()
    }
    return _result
  }

  /**
   * The URL is bound as a parameter and only the first matching row is read. Further matches are
   * ignored, and no match returns null.
   */
  public override fun findBySchemaUrl(schemaUrl: String): ContentCategorySchema? {
    var _result: ContentCategorySchema? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      val _sql = """SELECT * FROM ContentCategorySchema WHERE schemaUrl = ?"""
      _stmt = _con.prepareStatement(_sql) as PreparedStatement
      _stmt.setString(1, schemaUrl)
      _resultSet = _stmt.executeQuery()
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

  public override fun insert(entity: ContentCategorySchema): Long {
    var _retVal: Long = 0L
    _retVal = _insertAdapterContentCategorySchema_.insertAndReturnId(entity, _db.openConnection())
    // Reached only if the adapter call returned, so a failed insert sends no change notification.
    _db.handleTableChanged(listOf("ContentCategorySchema"))
    return _retVal
  }

  /**
   * Same body as insert; nothing inside suspends, so the whole insert runs on the calling
   * coroutine's thread.
   */
  public override suspend fun insertAsync(entity: ContentCategorySchema): Long {
    var _retVal: Long = 0L
    _retVal = _insertAdapterContentCategorySchema_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("ContentCategorySchema"))
    return _retVal
  }

  /**
   * The whole list goes to the adapter in one call, followed by a single change notification,
   * which is sent even for an empty list.
   */
  public override fun insertList(entityList: List<ContentCategorySchema>): Unit {
    _insertAdapterContentCategorySchema_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("ContentCategorySchema"))
  }

  /**
   * One prepared statement is reused for every entity, and all six parameters are rebound per row.
   * The uid comes last because it fills the WHERE placeholder.
   */
  public override fun updateList(entityList: List<ContentCategorySchema>): Unit {
    var _stmt: Statement? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      val _sql = """UPDATE ContentCategorySchema SET schemaName = ?, schemaUrl = ?, contentCategorySchemaLocalChangeSeqNum = ?, contentCategorySchemaMasterChangeSeqNum = ?, contentCategorySchemaLastChangedBy = ? WHERE contentCategorySchemaUid = ?"""
      _stmt = _con.prepareStatement(_sql)
      // With auto-commit off, the per-row updates are committed together by the commit after the
      // loop.
      _con.autoCommit = false
      entityList.forEach {
        (_stmt as PreparedStatement).setString(1, it.schemaName)
        (_stmt as PreparedStatement).setString(2, it.schemaUrl)
        (_stmt as PreparedStatement).setLong(3, it.contentCategorySchemaLocalChangeSeqNum)
        (_stmt as PreparedStatement).setLong(4, it.contentCategorySchemaMasterChangeSeqNum)
        (_stmt as PreparedStatement).setInt(5, it.contentCategorySchemaLastChangedBy)
        (_stmt as PreparedStatement).setLong(6, it.contentCategorySchemaUid)
        (_stmt as PreparedStatement).executeUpdate()
      }
      _con.commit()
    } catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
    } finally {
        _stmt?.close()
        _con?.close()
    }
    // Fired once for the whole batch, including when the list is empty.
    _db.handleTableChanged(listOf("ContentCategorySchema"))
  }

  /**
   * Updates the row whose uid matches. The affected-row count from executeUpdate is not checked,
   * so an unknown uid leaves the table unchanged and raises nothing.
   */
  public override fun update(entity: ContentCategorySchema): Unit {
    var _stmt: Statement? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      val _sql = """UPDATE ContentCategorySchema SET schemaName = ?, schemaUrl = ?, contentCategorySchemaLocalChangeSeqNum = ?, contentCategorySchemaMasterChangeSeqNum = ?, contentCategorySchemaLastChangedBy = ? WHERE contentCategorySchemaUid = ?"""
      _stmt = _con.prepareStatement(_sql)
      (_stmt as PreparedStatement).setString(1, entity.schemaName)
      (_stmt as PreparedStatement).setString(2, entity.schemaUrl)
      (_stmt as PreparedStatement).setLong(3, entity.contentCategorySchemaLocalChangeSeqNum)
      (_stmt as PreparedStatement).setLong(4, entity.contentCategorySchemaMasterChangeSeqNum)
      (_stmt as PreparedStatement).setInt(5, entity.contentCategorySchemaLastChangedBy)
      (_stmt as PreparedStatement).setLong(6, entity.contentCategorySchemaUid)
      (_stmt as PreparedStatement).executeUpdate()
    } catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
    } finally {
        _stmt?.close()
        _con?.close()
    }
    _db.handleTableChanged(listOf("ContentCategorySchema"))
  }
}
