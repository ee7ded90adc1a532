/*
 * Stores and reads ContentJob rows over JDBC through the DoorDatabase, and every statement carries
 * one SQL text for SQLite and one for PostgreSQL. Inserts go through one shared insertion adapter,
 * which binds seven entity fields to seven placeholders in column order. Lookups bind a uid, copy
 * the first matching row into a new ContentJob, and return null when nothing matches. Two
 * live-data queries are wrapped in DoorLiveDataImpl with the ContentJob table name. The updates
 * change a job's destination URI or its metered flag, and one query decides whether a job may run
 * under the stored connectivity state.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataImpl
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.executeQueryAsyncKmp
import com.mineza.door.ext.executeUpdateAsyncKmp
import com.mineza.door.ext.prepareAndUseStatement
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.ContentJob
import java.sql.PreparedStatement

@Suppress("LocalVariableName")
class ContentJobDao_JdbcKt(
    public val _db: DoorDatabase
) : ContentJobDao() {
  /**
   * Insertion adapter used by insertAsync; it builds the INSERT for the database type and binds
   * each ContentJob to it.
   */
  public val _insertAdapterContentJob_: EntityInsertionAdapter<ContentJob> =
      object : EntityInsertionAdapter<ContentJob>(_db) {
    // Only SQLITE and POSTGRES are handled; any other type throws before a statement is prepared.
    override fun makeSql(returnsId: Boolean): String = when(dbType) {
      com.mineza.door.DoorDbType.SQLITE ->
          "INSERT INTO ContentJob (cjUid, toUri, cjProgress, cjTotal, cjNotificationTitle, cjIsMeteredAllowed, params) VALUES(?, ?, ?, ?, ?, ?, ?)"
      // On PostgreSQL a NULL uid falls back to the next value of ContentJob_cjUid_seq, and
      // RETURNING cjUid is appended only when the caller asks for the new id.
      com.mineza.door.DoorDbType.POSTGRES -> "INSERT INTO ContentJob (cjUid, toUri, cjProgress, cjTotal, cjNotificationTitle, cjIsMeteredAllowed, params)"+
          " VALUES(COALESCE(?,nextval('ContentJob_cjUid_seq')), ?, ?, ?, ?, ?, ?)"+
          if(returnsId) {
            " RETURNING cjUid"
          } else {
            ""
          }
      else -> throw IllegalArgumentException("Unsupported db type")
    }

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContentJob):
        Unit {
      // A cjUid of 0 is bound as SQL NULL, so the PostgreSQL COALESCE draws a sequence value; for
      // example, cjUid 0 becomes nextval while cjUid 42 is stored as 42.
      if(entity.cjUid == 0L) {
        stmt.setObject(1, null)
      } else {
        stmt.setLong(1, entity.cjUid)
      }
      // Parameters 2 to 7 must follow the column order in makeSql; reordering either one alone
      // stores values in the wrong columns.
      stmt.setString(2, entity.toUri)
      stmt.setLong(3, entity.cjProgress)
      stmt.setLong(4, entity.cjTotal)
      stmt.setString(5, entity.cjNotificationTitle)
      stmt.setBoolean(6, entity.cjIsMeteredAllowed)
      stmt.setString(7, entity.params)
    }
  }

  /**
   * Returns the id the adapter reports for the inserted row.
   */
  public override suspend fun insertAsync(contentJob: ContentJob): Long {
    return _insertAdapterContentJob_.insertAndReturnIdAsync(contentJob)
  }

  public override fun findByUid(cjUid: Long): ContentJob? {
    // A Ref holder lets the statement lambda set the result; it starts as null and stays null when
    // no row matches.
    val _result = kotlin.jvm.internal.Ref.ObjectRef<ContentJob>()
    _result.element = null
    val _stmtConfig = PreparedStatementConfig(sql = """
        SELECT ContentJob.*
          FROM ContentJob
         WHERE cjUid = ? 
    """, postgreSql = """
        SELECT ContentJob.*
          FROM ContentJob
         WHERE cjUid = ? 
    
""")
    _db.prepareAndUseStatement(_stmtConfig) { _stmt ->
      var _paramIndex = 1
      _stmt.setLong(_paramIndex++, cjUid)
      _stmt.executeQuery().useResults {_resultSet ->
        if(_resultSet.next()) {
          val _tmpCjUid = _resultSet.getLong("cjUid")
          val _tmpToUri = _resultSet.getString("toUri")
          val _tmpCjProgress = _resultSet.getLong("cjProgress")
          val _tmpCjTotal = _resultSet.getLong("cjTotal")
          val _tmpCjNotificationTitle = _resultSet.getString("cjNotificationTitle")
          val _tmpCjIsMeteredAllowed = _resultSet.getBoolean("cjIsMeteredAllowed")
          val _tmpParams = _resultSet.getString("params")
          val _entity = ContentJob()
          _entity.cjUid = _tmpCjUid
          _entity.toUri = _tmpToUri
          _entity.cjProgress = _tmpCjProgress
          _entity.cjTotal = _tmpCjTotal
          _entity.cjNotificationTitle = _tmpCjNotificationTitle
          _entity.cjIsMeteredAllowed = _tmpCjIsMeteredAllowed
          _entity.params = _tmpParams
          _result.element = _entity
        }
      }
    }
    return _result.element
  }

  /**
   * Same query and mapping as findByUid, but it prepares and runs the statement with the
   * suspending helpers.
   */
  public override suspend fun findByUidAsync(cjUid: Long): ContentJob? {
    val _result = kotlin.jvm.internal.Ref.ObjectRef<ContentJob>()
    _result.element = null
    val _stmtConfig = PreparedStatementConfig(sql = """
        SELECT ContentJob.*
          FROM ContentJob
         WHERE cjUid = ? 
    """, postgreSql = """
        SELECT ContentJob.*
          FROM ContentJob
         WHERE cjUid = ? 
    
""")
    _db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
      var _paramIndex = 1
      _stmt.setLong(_paramIndex++, cjUid)
      _stmt.executeQueryAsyncKmp().useResults {_resultSet ->
        if(_resultSet.next()) {
          val _tmpCjUid = _resultSet.getLong("cjUid")
          val _tmpToUri = _resultSet.getString("toUri")
          val _tmpCjProgress = _resultSet.getLong("cjProgress")
          val _tmpCjTotal = _resultSet.getLong("cjTotal")
          val _tmpCjNotificationTitle = _resultSet.getString("cjNotificationTitle")
          val _tmpCjIsMeteredAllowed = _resultSet.getBoolean("cjIsMeteredAllowed")
          val _tmpParams = _resultSet.getString("params")
          val _entity = ContentJob()
          _entity.cjUid = _tmpCjUid
          _entity.toUri = _tmpToUri
          _entity.cjProgress = _tmpCjProgress
          _entity.cjTotal = _tmpCjTotal
          _entity.cjNotificationTitle = _tmpCjNotificationTitle
          _entity.cjIsMeteredAllowed = _tmpCjIsMeteredAllowed
          _entity.params = _tmpParams
          _result.element = _entity
        }
      }
    }
    return _result.element
  }

  /**
   * The query lambda is handed to DoorLiveDataImpl together with the ContentJob table name, and it
   * yields null when the uid has no row.
   */
  public override fun findLiveDataByUid(cjUid: Long): DoorLiveData<ContentJob?> = DoorLiveDataImpl(_db, listOf("ContentJob")) { 
    val _result = kotlin.jvm.internal.Ref.ObjectRef<ContentJob>()
    _result.element = null
    val _stmtConfig = PreparedStatementConfig(sql = """
        SELECT ContentJob.*
          FROM ContentJob
         WHERE cjUid = ?
    """, postgreSql = """
        SELECT ContentJob.*
          FROM ContentJob
         WHERE cjUid = ?
    
""")
    _db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
      var _paramIndex = 1
      _stmt.setLong(_paramIndex++, cjUid)
      _stmt.executeQueryAsyncKmp().useResults {_resultSet ->
        if(_resultSet.next()) {
          val _tmpCjUid = _resultSet.getLong("cjUid")
          val _tmpToUri = _resultSet.getString("toUri")
          val _tmpCjProgress = _resultSet.getLong("cjProgress")
          val _tmpCjTotal = _resultSet.getLong("cjTotal")
          val _tmpCjNotificationTitle = _resultSet.getString("cjNotificationTitle")
          val _tmpCjIsMeteredAllowed = _resultSet.getBoolean("cjIsMeteredAllowed")
          val _tmpParams = _resultSet.getString("params")
          val _entity = ContentJob()
          _entity.cjUid = _tmpCjUid
          _entity.toUri = _tmpToUri
          _entity.cjProgress = _tmpCjProgress
          _entity.cjTotal = _tmpCjTotal
          _entity.cjNotificationTitle = _tmpCjNotificationTitle
          _entity.cjIsMeteredAllowed = _tmpCjIsMeteredAllowed
          _entity.params = _tmpParams
          _result.element = _entity
        }
      }
    }
    _result.element
  }

  /**
   * The update count is discarded, so an unknown cjUid changes nothing and raises no error.
   */
  public override suspend fun updateDestinationDir(cjUid: Long, toUri: String): Unit {
    val _stmtConfig = PreparedStatementConfig(sql = """
        UPDATE ContentJob
           SET toUri = ?
         WHERE cjUid = ?
    """, postgreSql = """
        UPDATE ContentJob
           SET toUri = ?
         WHERE cjUid = ?
    
""")
    _db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
      var _paramIndex = 1
      // toUri is bound first because SET comes before WHERE in the SQL.
      _stmt.setString(_paramIndex++, toUri)
      _stmt.setLong(_paramIndex++, cjUid)
      _stmt.executeUpdateAsyncKmp()
    }
  }

  public override fun findMeteredAllowedLiveData(contentJobId: Long): DoorLiveData<Boolean?> =
      DoorLiveDataImpl(_db, listOf("ContentJob")) { 
    // BooleanRef starts as false, which is also what the COALESCE default gives for a missing job.
    var _liveResult = kotlin.jvm.internal.Ref.BooleanRef()
    // The fallback is 0 on SQLite and FALSE on PostgreSQL; for example, a contentJobId with no row
    // yields false on both.
    val _stmtConfig = PreparedStatementConfig(sql = """
        SELECT COALESCE((SELECT ContentJob.cjIsMeteredAllowed
          FROM ContentJob
         WHERE cjUid = ?
         LIMIT 1), 0)
    """, postgreSql = """
        SELECT COALESCE((SELECT ContentJob.cjIsMeteredAllowed
          FROM ContentJob
         WHERE cjUid = ?
         LIMIT 1), FALSE)
    """)
    _db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
      var _paramIndex = 1
      _stmt.setLong(_paramIndex++, contentJobId)
      _stmt.executeQueryAsyncKmp().useResults {_mpvResultSet ->
        while(_mpvResultSet.next()) {
          _liveResult.element = _mpvResultSet.getBoolean(1)
        }
      }
    }
    _liveResult.element
  }

  /**
   * Sets the metered flag on every job that has a ContentJobItem whose entry or parent entry is
   * contentEntryUid.
   */
  public override suspend fun updateMeteredAllowedForEntry(contentEntryUid: Long,
      meteredAllowed: Boolean): Unit {
    val _stmtConfig = PreparedStatementConfig(sql = """
        UPDATE ContentJob 
           SET cjIsMeteredAllowed = ?
         WHERE cjUid IN (SELECT cjiJobUid 
                           FROM ContentJobItem
                          WHERE cjiContentEntryUid = ?
                             OR cjiParentContentEntryUid = ?)
    """, postgreSql = """
        UPDATE ContentJob 
           SET cjIsMeteredAllowed = ?
         WHERE cjUid IN (SELECT cjiJobUid 
                           FROM ContentJobItem
                          WHERE cjiContentEntryUid = ?
                             OR cjiParentContentEntryUid = ?)
    
""")
    _db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
      var _paramIndex = 1
      _stmt.setBoolean(_paramIndex++, meteredAllowed)
      // The same uid is bound twice, once for the item's own entry and once for its parent entry.
      _stmt.setLong(_paramIndex++, contentEntryUid)
      _stmt.setLong(_paramIndex++, contentEntryUid)
      _stmt.executeUpdateAsyncKmp()
    }
  }

  /**
   * Returns true only when the job exists and either its metered flag is set while the
   * connectivity state equals 3, or the state equals 4.
   */
  public override suspend fun isConnectivityAcceptableForJob(jobId: Long): Boolean {
    val _result = kotlin.jvm.internal.Ref.BooleanRef()
    // The CTE reads the first ConnectivityStatus row, or 0 when the table is empty. For example,
    // state 4 gives 1 for any existing job; state 3 with cjIsMeteredAllowed false gives 0; an
    // unknown jobId gives 0.
    val _stmtConfig = PreparedStatementConfig(sql = """
          WITH ConnectivityStateCte(state) AS 
             (SELECT COALESCE(
                     (SELECT connectivityState 
                        FROM ConnectivityStatus 
                       LIMIT 1), 0))
   
           SELECT COALESCE((
                  SELECT 1 
                    FROM ContentJob 
                   WHERE cjUid = ?
                    AND ((cjIsMeteredAllowed 
                         AND (SELECT state FROM ConnectivityStateCte) = 3)
			             OR (SELECT state FROM ConnectivityStateCte) = 4)
                  ) ,0)
    """, postgreSql = """
          WITH ConnectivityStateCte(state) AS 
             (SELECT COALESCE(
                     (SELECT connectivityState 
                        FROM ConnectivityStatus 
                       LIMIT 1), 0))
   
           SELECT COALESCE((
                  SELECT 1 
                    FROM ContentJob 
                   WHERE cjUid = ?
                    AND ((cjIsMeteredAllowed 
                         AND (SELECT state FROM ConnectivityStateCte) = 3)
			             OR (SELECT state FROM ConnectivityStateCte) = 4)
                  ) ,0)
    
""")
    _db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
      var _paramIndex = 1
      _stmt.setLong(_paramIndex++, jobId)
      _stmt.executeQueryAsyncKmp().useResults {_resultSet ->
        _result.element = if(_resultSet.next()) {
          // Any non-zero value counts as acceptable, and the default 0 maps to false.
          _resultSet.getInt(1) != 0
        } else {
          throw Exception("findWhetherConnectivityAcceptableForJob returned nothing?")
        }
      }
    }
    return _result.element
  }
}
