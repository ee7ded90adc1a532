/*
 * Stores and reads ContentEntryImportJob rows over JDBC through the shared AppDatabase. Inserts go
 * through one InsertAdapter: its SQL depends on dbType(), and its binder writes the entity's
 * twenty fields in the same order as the column list. Each update binds its parameters in
 * placeholder order and changes only the named columns of the row matching cjiUid. Reads map
 * columns by name onto a new ContentEntryImportJob, or, for the observing query, onto
 * ContentEntryImportJobSummary objects emitted through queryFlow.
 */
package com.mineza.core.db.dao

import com.mineza.database.InsertAdapter
import com.mineza.database.SqlQuery
import com.mineza.database.core.AppDatabase
import com.mineza.database.flow.queryFlow
import com.mineza.database.util.prepareAndUseStatementAsync
import com.mineza.lib.db.composites.ContentEntryImportJobSummary
import com.mineza.lib.db.entities.ContentEntryImportJob
import java.sql.PreparedStatement
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "USELESS_CAST")
public class ContentEntryImportJobDao_JdbcImpl public constructor(
  _db: AppDatabase
) : ContentEntryImportJobDao() {
  /**
   * This is the database that every statement here is prepared against, including the insert
   * adapter's.
   */
  public val _db: AppDatabase

  init {
    this._db = _db
  }

  /**
   * Built once per DAO instance. The column list in makeSql and the positions bound in
   * bindPreparedStmtToEntity must stay aligned, twenty placeholders each, so a new column goes at
   * the same position in both.
   */
  private val insertAdapter_ContentEntryImportJob:
      InsertAdapter<ContentEntryImportJob> = object :
      InsertAdapter<ContentEntryImportJob>(_db) {
    override fun makeSql(returnsId: Boolean): String {
      val sql = when(dbType()) {
        1 ->
            "INSERT INTO ContentEntryImportJob (cjiUid, sourceUri, cjiOriginalFilename, cjiContentEntryUid, cjiParentContentEntryUid, cjiContentEntryVersion, cjiItemProgress, cjiItemTotal, cjiStatus, cjiRecursiveStatus, cjiPluginId, cjiParentCjiUid, cjiStartTime, cjiFinishTime, cjiContentDeletedOnCancellation, cjiCompressionLevel, cjiError, cjiErrorDismissed, cjiOwnerPersonUid, cjiParams) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
        // For dbType 2, COALESCE replaces a null cjiUid with the next value of
        // ContentEntryImportJob_cjiUid_seq, and RETURNING cjiUid is appended only when returnsId
        // is true; e.g. uid 0 is bound as null, so the sequence supplies the key. Any other dbType
        // throws IllegalArgumentException when the SQL is built.
        2 ->
            "INSERT INTO ContentEntryImportJob (cjiUid, sourceUri, cjiOriginalFilename, cjiContentEntryUid, cjiParentContentEntryUid, cjiContentEntryVersion, cjiItemProgress, cjiItemTotal, cjiStatus, cjiRecursiveStatus, cjiPluginId, cjiParentCjiUid, cjiStartTime, cjiFinishTime, cjiContentDeletedOnCancellation, cjiCompressionLevel, cjiError, cjiErrorDismissed, cjiOwnerPersonUid, cjiParams) VALUES(COALESCE(?,nextval('ContentEntryImportJob_cjiUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)${if(returnsId) { " RETURNING cjiUid" } else { "" }}"
        else -> throw IllegalArgumentException("Unsupported db type")
      }

      return sql
    }

    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement,
        entity: ContentEntryImportJob): Unit {
      // A uid of 0 counts as unset and is bound as SQL NULL rather than 0; any other value, e.g.
      // 42, is written as the key unchanged.
      if(entity.uid == 0L) {
         stmt.setObject(1, null)
      } else {
         stmt.setLong(1, entity.uid)
      }

      // Positions 2 to 20 follow the makeSql column order exactly; the string fields may be bound
      // as null, while the Long, Int and Boolean fields are always written as values.
      stmt.setString(2, entity.sourceUri)
      stmt.setString(3, entity.originalFilename)
      stmt.setLong(4, entity.contentEntryUid)
      stmt.setLong(5, entity.parentContentEntryUid)
      stmt.setLong(6, entity.contentEntryVersion)
      stmt.setLong(7, entity.itemProgress)
      stmt.setLong(8, entity.itemTotal)
      stmt.setInt(9, entity.status)
      stmt.setInt(10, entity.recursiveStatus)
      stmt.setInt(11, entity.pluginId)
      stmt.setLong(12, entity.parentCjiUid)
      stmt.setLong(13, entity.startTime)
      stmt.setLong(14, entity.finishTime)
      stmt.setBoolean(15, entity.contentDeletedOnCancellation)
      stmt.setInt(16, entity.compressionLevel)
      stmt.setString(17, entity.error)
      stmt.setBoolean(18, entity.errorDismissed)
      stmt.setLong(19, entity.ownerPersonUid)
      stmt.setString(20, entity.params)
    }
  }

  /**
   * The returned Long comes from executeAndReturnId; the job object itself is not given that id
   * here.
   */
  public override suspend fun insert(job: ContentEntryImportJob): Long =
      insertAdapter_ContentEntryImportJob.executeAndReturnId(job)

  /**
   * Sets only cjiStatus; if no row has this uid nothing changes and no error is raised, since the
   * count from executeUpdate is discarded.
   */
  public override suspend fun updateStatus(uid: Long, status: Int): Unit {
    prepareAndUseStatementAsync(_db, SqlQuery("""
        |
        |        UPDATE ContentEntryImportJob 
        |           SET cjiStatus = ?
        |         WHERE cjiUid= ?  
        |    """.trimMargin(), readOnly = false)) { _stmt ->
      _stmt.setInt(1, status)
      _stmt.setLong(2, uid)
      _stmt.executeUpdate()
    }
  }

  /**
   * Writes status and error in one UPDATE so both change together; cjiErrorDismissed is left as it
   * was.
   */
  public override suspend fun updateStatusAndError(
    uid: Long,
    status: Int,
    error: String,
  ): Unit {
    prepareAndUseStatementAsync(_db, SqlQuery("""
        |
        |        UPDATE ContentEntryImportJob 
        |           SET cjiStatus = ?,
        |               cjiError = ?
        |         WHERE cjiUid= ?  
        |    """.trimMargin(), readOnly = false)) { _stmt ->
      _stmt.setInt(1, status)
      _stmt.setString(2, error)
      _stmt.setLong(3, uid)
      _stmt.executeUpdate()
    }
  }

  /**
   * Changes only the dismissed flag; the stored error text stays.
   */
  public override suspend fun updateErrorDismissed(uid: Long, errorDismissed: Boolean): Unit {
    prepareAndUseStatementAsync(_db, SqlQuery("""
        |
        |        UPDATE ContentEntryImportJob
        |           SET cjiErrorDismissed = ?
        |         WHERE cjiUid = ?  
        |    """.trimMargin(), readOnly = false)) { _stmt ->
      _stmt.setBoolean(1, errorDismissed)
      _stmt.setLong(2, uid)
      _stmt.executeUpdate()
    }
  }

  /**
   * Progress and total are overwritten together, so each call must pass the current total as well,
   * e.g. (3, 10) then (4, 10).
   */
  public override suspend fun updateItemProgress(
    uid: Long,
    itemProgress: Long,
    itemTotal: Long,
  ): Unit {
    prepareAndUseStatementAsync(_db, SqlQuery("""
        |
        |        UPDATE ContentEntryImportJob
        |           SET cjiItemProgress = ?,
        |               cjiItemTotal = ?
        |         WHERE cjiUid = ?     
        |    """.trimMargin(), readOnly = false)) { _stmt ->
      _stmt.setLong(1, itemProgress)
      _stmt.setLong(2, itemTotal)
      _stmt.setLong(3, uid)
      _stmt.executeUpdate()
    }
  }

  /**
   * Maps only the first row returned and yields null when no row matches.
   */
  public override suspend fun findByUid(uid: Long): ContentEntryImportJob? {
    return prepareAndUseStatementAsync(_db, SqlQuery("""
        |
        |        SELECT ContentEntryImportJob.*
        |          FROM ContentEntryImportJob
        |         WHERE cjiUid = ? 
        |    """.trimMargin(), readOnly = true)) { _stmt ->
      _stmt.setLong(1, uid)
      _stmt.executeQuery().use { _result ->
        if(_result.next()) {
          val _entity = ContentEntryImportJob()
          // Columns are read by name, so the column order of SELECT * does not matter; by JDBC
          // rules a SQL NULL comes back as 0 or false for numeric and boolean fields and as null
          // for strings.
          _entity.uid = _result.getLong("cjiUid")
          _entity.sourceUri = _result.getString("sourceUri")
          _entity.originalFilename = _result.getString("cjiOriginalFilename")
          _entity.contentEntryUid = _result.getLong("cjiContentEntryUid")
          _entity.parentContentEntryUid = _result.getLong("cjiParentContentEntryUid")
          _entity.contentEntryVersion = _result.getLong("cjiContentEntryVersion")
          _entity.itemProgress = _result.getLong("cjiItemProgress")
          _entity.itemTotal = _result.getLong("cjiItemTotal")
          _entity.status = _result.getInt("cjiStatus")
          _entity.recursiveStatus = _result.getInt("cjiRecursiveStatus")
          _entity.pluginId = _result.getInt("cjiPluginId")
          _entity.parentCjiUid = _result.getLong("cjiParentCjiUid")
          _entity.startTime = _result.getLong("cjiStartTime")
          _entity.finishTime = _result.getLong("cjiFinishTime")
          _entity.contentDeletedOnCancellation = _result.getBoolean("cjiContentDeletedOnCancellation")
          _entity.compressionLevel = _result.getInt("cjiCompressionLevel")
          _entity.error = _result.getString("cjiError")
          _entity.errorDismissed = _result.getBoolean("cjiErrorDismissed")
          _entity.ownerPersonUid = _result.getLong("cjiOwnerPersonUid")
          _entity.params = _result.getString("cjiParams")
          _entity
        } else {
          null
        }
      }
    }
 }

  /**
   * queryFlow receives the table name ContentEntryImportJob and the query block below; each
   * emitted value is the list that block builds, which is empty when no row has this uid.
   */
  public override fun observeByUid(uid: Long): Flow<List<ContentEntryImportJobSummary?>> =
      queryFlow(_db, arrayOf("ContentEntryImportJob")) {
    prepareAndUseStatementAsync(_db, SqlQuery("""
        |
        |        SELECT ContentEntryImportJob.*
        |          FROM ContentEntryImportJob
        |         WHERE cjiUid = ? 
        |    """.trimMargin(), readOnly = true)) { _stmt ->
      _stmt.setLong(1, uid)
      _stmt.executeQuery().use { _result ->
        val _list = mutableListOf<ContentEntryImportJobSummary?>()
        while(_result.next()) {
          // Each row becomes a new ContentEntryImportJobSummary filled from the same columns as
          // findByUid, so the list holds no null elements even though its type allows them.
          val _entity = ContentEntryImportJobSummary()
          _entity.uid = _result.getLong("cjiUid")
          _entity.sourceUri = _result.getString("sourceUri")
          _entity.originalFilename = _result.getString("cjiOriginalFilename")
          _entity.contentEntryUid = _result.getLong("cjiContentEntryUid")
          _entity.parentContentEntryUid = _result.getLong("cjiParentContentEntryUid")
          _entity.contentEntryVersion = _result.getLong("cjiContentEntryVersion")
          _entity.itemProgress = _result.getLong("cjiItemProgress")
          _entity.itemTotal = _result.getLong("cjiItemTotal")
          _entity.status = _result.getInt("cjiStatus")
          _entity.recursiveStatus = _result.getInt("cjiRecursiveStatus")
          _entity.pluginId = _result.getInt("cjiPluginId")
          _entity.parentCjiUid = _result.getLong("cjiParentCjiUid")
          _entity.startTime = _result.getLong("cjiStartTime")
          _entity.finishTime = _result.getLong("cjiFinishTime")
          _entity.contentDeletedOnCancellation = _result.getBoolean("cjiContentDeletedOnCancellation")
          _entity.compressionLevel = _result.getInt("cjiCompressionLevel")
          _entity.error = _result.getString("cjiError")
          _entity.errorDismissed = _result.getBoolean("cjiErrorDismissed")
          _entity.ownerPersonUid = _result.getLong("cjiOwnerPersonUid")
          _entity.params = _result.getString("cjiParams")
          _list.add(_entity)
        }
        _list
      }
    }
  }
}
