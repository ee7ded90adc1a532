/*
 * Reads and writes ContentCategory rows over JDBC through a DoorDatabase, choosing SQLite or
 * PostgreSQL SQL for each statement. Inserts go through one shared insertion adapter whose SQL and
 * parameter binding follow the database type, while queries and updates prepare their own
 * statements. The two replicate methods fill ContentCategoryReplicate with rows for destination
 * nodes whenever a category's contentCategoryLct differs from the ccVersionId already recorded for
 * that destination. Both query methods copy each result column by name onto a new ContentCategory.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.executeUpdateAsyncKmp
import com.mineza.door.ext.prepareAndUseStatement
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.ContentCategory
import java.sql.PreparedStatement

/**
 * Holds no state of its own beyond the database handle and the insertion adapter built from it.
 */
class ContentCategoryDao_JdbcKt(
        val _db: DoorDatabase
) : ContentCategoryDao() {

  /**
   * Shared by insert, insertAsync and insertList, so any column change must be made in both
   * makeSql and bindPreparedStmtToEntity.
   */
  val _insertAdapterContentCategory_: EntityInsertionAdapter<ContentCategory> = object :
      EntityInsertionAdapter<ContentCategory>(_db) {
    // On PostgreSQL a null first parameter lets COALESCE take nextval from the uid sequence, and
    // returnsId appends RETURNING contentCategoryUid. The SQLite text ignores returnsId, and any
    // other db type throws IllegalArgumentException.
    public override fun makeSql(returnsId: Boolean): String {
      return when(dbType) {
        DoorDbType.SQLITE -> "INSERT INTO ContentCategory (contentCategoryUid, ctnCatContentCategorySchemaUid, name, contentCategoryLocalChangeSeqNum, contentCategoryMasterChangeSeqNum, contentCategoryLastChangedBy, contentCategoryLct) VALUES(?, ?, ?, ?, ?, ?, ?)"
        DoorDbType.POSTGRES -> "INSERT INTO ContentCategory (contentCategoryUid, ctnCatContentCategorySchemaUid, name, contentCategoryLocalChangeSeqNum, contentCategoryMasterChangeSeqNum, contentCategoryLastChangedBy, contentCategoryLct) VALUES(COALESCE(?,nextval('ContentCategory_contentCategoryUid_seq')), ?, ?, ?, ?, ?, ?)" +
                if(returnsId) " RETURNING contentCategoryUid" else ""
        else -> throw IllegalArgumentException("Unsupported db type")
      }
    }

    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContentCategory) {
      // A uid of 0 is bound as SQL null, so on PostgreSQL an entity with uid 0 gets the next
      // sequence value while one with uid 42 is stored as 42.
      if (entity.contentCategoryUid == 0L) {
         stmt.setObject(1, null)
      } else {
         stmt.setLong(1, entity.contentCategoryUid)
      }
      // Parameter indexes 2 to 7 follow the column order written in makeSql.
      stmt.setLong(2, entity.ctnCatContentCategorySchemaUid)
      stmt.setString(3, entity.name)
      stmt.setLong(4, entity.contentCategoryLocalChangeSeqNum)
      stmt.setLong(5, entity.contentCategoryMasterChangeSeqNum)
      stmt.setInt(6, entity.contentCategoryLastChangedBy)
      stmt.setLong(7, entity.contentCategoryLct)
    }
  }


  /**
   * Queues every category whose contentCategoryLct differs from the version recorded for
   * newNodeId, or from 0 when none is recorded. For example, a row with lct 500 and no replicate
   * entry gives 500 != 0 and is queued; an entry with ccVersionId 500 skips it, and a row with lct
   * 0 and no entry is not queued. SQLite uses REPLACE INTO and sees the psql block only as a
   * comment, while PostgreSQL uses ON CONFLICT to set ccPending = true on an existing pair.
   */
  public override suspend fun replicateOnNewNode(newNodeId: Long) {
    val _stmtConfig = PreparedStatementConfig("""
     REPLACE INTO ContentCategoryReplicate(ccPk, ccDestination)
      SELECT DISTINCT ContentCategory.contentCategoryUid AS ccPk,
             ? AS ccDestination
        FROM ContentCategory
       WHERE ContentCategory.contentCategoryLct != COALESCE(
             (SELECT ccVersionId
                FROM ContentCategoryReplicate
               WHERE ccPk = ContentCategory.contentCategoryUid
                 AND ccDestination = ?), 0) 
      /*psql ON CONFLICT(ccPk, ccDestination) DO UPDATE
             SET ccPending = true
      */       
    """,
            postgreSql = """INSERT INTO ContentCategoryReplicate(ccPk, ccDestination)
      SELECT DISTINCT ContentCategory.contentCategoryUid AS ccPk,
             ? AS ccDestination
        FROM ContentCategory
       WHERE ContentCategory.contentCategoryLct != COALESCE(
             (SELECT ccVersionId
                FROM ContentCategoryReplicate
               WHERE ccPk = ContentCategory.contentCategoryUid
                 AND ccDestination = ?), 0) 
       ON CONFLICT(ccPk, ccDestination) DO UPDATE
             SET ccPending = true
             
    
"""
    )
    // Both placeholders take newNodeId: the first is the inserted destination, the second the
    // destination looked up in the version subquery.
    _db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
      _stmt.setLong(1, newNodeId)
      _stmt.setLong(2, newNodeId)
      _stmt.executeUpdateAsyncKmp()
    }
  }

  /**
   * Joins ChangeLog entries with chTableId 1 to their ContentCategory rows and pairs each with
   * every UserSession whose usStatus is 1, except sessions on the node named by the first SyncNode
   * row's nodeClientId. For example, 2 changed categories and 3 such sessions give up to 6 pairs,
   * and DISTINCT collapses repeated ChangeLog entries for the same category. The INSERT maps
   * columns by position, so the ccUid alias still fills ccPk.
   */
  public override suspend fun replicateOnChange() {
    val _stmtConfig = PreparedStatementConfig("""
 REPLACE INTO ContentCategoryReplicate(ccPk, ccDestination)
  SELECT DISTINCT ContentCategory.contentCategoryUid AS ccUid,
         UserSession.usClientNodeId AS ccDestination
    FROM ChangeLog
         JOIN ContentCategory
             ON ChangeLog.chTableId = 1
                AND ChangeLog.chEntityPk = ContentCategory.contentCategoryUid
         JOIN UserSession 
              ON UserSession.usStatus = 1
   WHERE UserSession.usClientNodeId != (
         SELECT nodeClientId 
           FROM SyncNode
          LIMIT 1)
     AND ContentCategory.contentCategoryLct != COALESCE(
         (SELECT ccVersionId
            FROM ContentCategoryReplicate
           WHERE ccPk = ContentCategory.contentCategoryUid
             AND ccDestination = UserSession.usClientNodeId), 0)
 /*psql ON CONFLICT(ccPk, ccDestination) DO UPDATE
     SET ccPending = true
  */               
    """,
            postgreSql = """INSERT INTO ContentCategoryReplicate(ccPk, ccDestination)
  SELECT DISTINCT ContentCategory.contentCategoryUid AS ccUid,
         UserSession.usClientNodeId AS ccDestination
    FROM ChangeLog
         JOIN ContentCategory
             ON ChangeLog.chTableId = 1
                AND ChangeLog.chEntityPk = ContentCategory.contentCategoryUid
         JOIN UserSession 
              ON UserSession.usStatus = 1
   WHERE UserSession.usClientNodeId != (
         SELECT nodeClientId 
           FROM SyncNode
          LIMIT 1)
     AND ContentCategory.contentCategoryLct != COALESCE(
         (SELECT ccVersionId
            FROM ContentCategoryReplicate
           WHERE ccPk = ContentCategory.contentCategoryUid
             AND ccDestination = UserSession.usClientNodeId), 0)
  ON CONFLICT(ccPk, ccDestination) DO UPDATE
     SET ccPending = true
                 
    
"""
    )
    // Takes no parameters, so the statement runs as prepared.
    _db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
      _stmt.executeUpdateAsyncKmp()
    }
  }

  /**
   * Returns every row with no filter, in whatever order the database yields; an empty table gives
   * an empty list.
   */
  public override fun publicContentCategories(): List<ContentCategory> {
    val _result = mutableListOf<ContentCategory>()
    val _stmtConfig = PreparedStatementConfig(sql="SELECT ContentCategory.* FROM ContentCategory",
        postgreSql = "SELECT ContentCategory.* FROM ContentCategory\n")
    _db.prepareAndUseStatement(_stmtConfig) { _stmt ->
      _stmt.executeQuery().useResults { _resultSet ->
        while(_resultSet.next()) {
          val contentCategoryUid = _resultSet.getLong("contentCategoryUid")
          val ctnCatContentCategorySchemaUid = _resultSet.getLong("ctnCatContentCategorySchemaUid")
          // getString returns null for a SQL NULL name, and that null is copied onto the entity as
          // is.
          val tmpName = _resultSet.getString("name")
          val contentCategoryLocalChangeSeqNum = _resultSet.getLong("contentCategoryLocalChangeSeqNum")
          val contentCategoryMasterChangeSeqNum = _resultSet.getLong("contentCategoryMasterChangeSeqNum")
          val contentCategoryLastChangedBy = _resultSet.getInt("contentCategoryLastChangedBy")
          val contentCategoryLct = _resultSet.getLong("contentCategoryLct")
          val _entity = ContentCategory()
          _entity.contentCategoryUid = contentCategoryUid
          _entity.ctnCatContentCategorySchemaUid = ctnCatContentCategorySchemaUid
          _entity.name = tmpName
          _entity.contentCategoryLocalChangeSeqNum = contentCategoryLocalChangeSeqNum
          _entity.contentCategoryMasterChangeSeqNum = contentCategoryMasterChangeSeqNum
          _entity.contentCategoryLastChangedBy = contentCategoryLastChangedBy
          _entity.contentCategoryLct = contentCategoryLct
          _result.add(_entity)
        }
      }
    }
    return _result
  }

  /**
   * Returns only the first matching row, or null when none match; if several rows share the schema
   * and name, which one comes back depends on the database's row order.
   */
  public override fun findCategoryBySchemaIdAndName(schemaId: Long, name: String):
      ContentCategory? {
    var _result: ContentCategory? = null
    val _stmtConfig = PreparedStatementConfig("SELECT * FROM ContentCategory WHERE ctnCatContentCategorySchemaUid = ? AND name = ?",
        postgreSql = "SELECT * FROM ContentCategory WHERE ctnCatContentCategorySchemaUid = ? AND name = ?\n")
    _db.prepareAndUseStatement(_stmtConfig) { _stmt ->
      _stmt.setLong(1, schemaId)
      _stmt.setString(2, name)
      _stmt.executeQuery().useResults { _resultSet ->
        if(_resultSet.next()) {
          val contentCategoryUid = _resultSet.getLong("contentCategoryUid")
          val ctnCatContentCategorySchemaUid = _resultSet.getLong("ctnCatContentCategorySchemaUid")
          val tmpName = _resultSet.getString("name")
          val contentCategoryLocalChangeSeqNum = _resultSet.getLong("contentCategoryLocalChangeSeqNum")
          val contentCategoryMasterChangeSeqNum = _resultSet.getLong("contentCategoryMasterChangeSeqNum")
          val contentCategoryLastChangedBy = _resultSet.getInt("contentCategoryLastChangedBy")
          val contentCategoryLct = _resultSet.getLong("contentCategoryLct")
          val _entity = ContentCategory()
          _entity.contentCategoryUid = contentCategoryUid
          _entity.ctnCatContentCategorySchemaUid = ctnCatContentCategorySchemaUid
          _entity.name = tmpName
          _entity.contentCategoryLocalChangeSeqNum = contentCategoryLocalChangeSeqNum
          _entity.contentCategoryMasterChangeSeqNum = contentCategoryMasterChangeSeqNum
          _entity.contentCategoryLastChangedBy = contentCategoryLastChangedBy
          _entity.contentCategoryLct = contentCategoryLct
          _result = _entity
        }
      }
    }
    return _result
  }

  public override fun insert(entity: ContentCategory): Long {
    // Returns whatever id the shared adapter reports for this insert.
    val _retVal = _insertAdapterContentCategory_.insertAndReturnId(entity)
    return _retVal
  }

  public override suspend fun insertAsync(entity: ContentCategory): Long {
    // Suspending form of insert, using the same adapter and SQL.
    val _retVal = _insertAdapterContentCategory_.insertAndReturnIdAsync(entity)
    return _retVal
  }

  public override fun insertList(entityList: List<ContentCategory>) {
    // Hands the whole list to the adapter, which uses the same SQL and binding as single inserts.
    _insertAdapterContentCategory_.insertList(entityList)
  }

  /**
   * Reuses one prepared statement and runs a separate executeUpdate per entity, so an empty list
   * runs nothing.
   */
  public override fun updateList(entityList: List<ContentCategory>) {
    val _sql = "UPDATE ContentCategory SET ctnCatContentCategorySchemaUid = ?, name = ?, contentCategoryLocalChangeSeqNum = ?, contentCategoryMasterChangeSeqNum = ?, contentCategoryLastChangedBy = ?, contentCategoryLct = ? WHERE contentCategoryUid = ?"
    _db.prepareAndUseStatement(_sql) { _stmt ->
      for(_entity in entityList) {
        _stmt.setLong(1, _entity.ctnCatContentCategorySchemaUid)
        _stmt.setString(2, _entity.name)
        _stmt.setLong(3, _entity.contentCategoryLocalChangeSeqNum)
        _stmt.setLong(4, _entity.contentCategoryMasterChangeSeqNum)
        _stmt.setInt(5, _entity.contentCategoryLastChangedBy)
        _stmt.setLong(6, _entity.contentCategoryLct)
        // The uid is bound last because it is the WHERE key and is never changed by this update.
        _stmt.setLong(7, _entity.contentCategoryUid)
        // The affected-row count is ignored, so an entity whose uid matches no row changes nothing
        // and raises no error.
        _stmt.executeUpdate()
      }
    }
  }

  /**
   * Same SQL and bindings as updateList for a single entity; a uid with no matching row is
   * likewise ignored without error.
   */
  public override fun update(entity: ContentCategory): Unit {
    val _sql = "UPDATE ContentCategory SET ctnCatContentCategorySchemaUid = ?, name = ?, contentCategoryLocalChangeSeqNum = ?, contentCategoryMasterChangeSeqNum = ?, contentCategoryLastChangedBy = ?, contentCategoryLct = ? WHERE contentCategoryUid = ?"
    _db.prepareAndUseStatement(_sql) { _stmt ->
      _stmt.setLong(1, entity.ctnCatContentCategorySchemaUid)
      _stmt.setString(2, entity.name)
      _stmt.setLong(3, entity.contentCategoryLocalChangeSeqNum)
      _stmt.setLong(4, entity.contentCategoryMasterChangeSeqNum)
      _stmt.setInt(5, entity.contentCategoryLastChangedBy)
      _stmt.setLong(6, entity.contentCategoryLct)
      _stmt.setLong(7, entity.contentCategoryUid)
      _stmt.executeUpdate()
    }
  }
}
