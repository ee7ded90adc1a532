/*
 * Reads and writes ContainerImportJob rows over JDBC for the abstract ContainerImportJobDao, using
 * connections opened from the shared DoorDatabase. Each query method opens a connection, runs one
 * prepared statement, maps each row's thirteen columns onto a new ContainerImportJob, closes the
 * result set, statement and connection in a finally block, and rethrows any SQLException as a
 * RuntimeException. Write methods finish by calling _db.handleTableChanged for ContainerImportJob,
 * and the DoorLiveDataJdbcImpl objects from findJobs and getImportJobLiveData rerun their query
 * lambdas when a table they list changes. Inserts go through an EntityInsertionAdapter whose SQL
 * differs when jdbcDbType is 2.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataJdbcImpl
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.ContainerImportJob
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException
import java.sql.Statement

/**
 * Every method is self-contained: no connection or statement is kept between calls, so the only
 * state held is the database handle and the insert adapter.
 */
class ContainerImportJobDao_JdbcKt(
    val _db: DoorDatabase
) : ContainerImportJobDao() {
  /**
   * Used only by insert, insertAsync and insertList. The adapter asks makeSql for the statement
   * text and calls bindPreparedStmtToEntity to fill its thirteen placeholders.
   */
  val _insertAdapterContainerImportJob_: EntityInsertionAdapter<ContainerImportJob> =
      object : EntityInsertionAdapter<ContainerImportJob>(_db.jdbcDbType) {
    // For db type 2 a null uid is filled from the table's sequence and the id can be returned directly
    override fun makeSql(returnsId: Boolean): String {
      // Column order here fixes the bind positions used below: cijUid is position 1 and
      // cijConversionParams is position 13, so adding or reordering a column means changing both
      // places. The RETURNING clause is added only when the type is 2 and the caller wants the id
      // back, so the same adapter can produce both plain and id-returning statements.
      val _sql = "INSERT INTO ContainerImportJob (cijUid,\n        cijContainerUid, cijFilePath, cijContainerBaseDir, cijContentEntryUid, cijMimeType,\n        cijSessionId, cijJobStatus, cijBytesSoFar, cijImportCompleted, cijContentLength,\n        cijContainerEntryFileUids, cijConversionParams)\n    VALUES (" +
          "${if(_db.jdbcDbType == 2){ "COALESCE(?,nextval('ContainerImportJob_cijUid_seq'))"}else{"?"}}, ?, ?, ?, ?, ?, ?, ?,\n        ?, ?, ?, ?, ?)\n\n     ${if(_db.jdbcDbType == 2 && returnsId){" RETURNING cijUid "}else{""}} "
      return _sql
    }

    override fun bindPreparedStmtToEntity(_stmt: PreparedStatement,
        entity: ContainerImportJob) {
      // A uid of 0 counts as "not assigned yet" and is bound as SQL null. With type 2 the COALESCE
      // then draws a value from the sequence; a non-zero uid is written as given.
      if(entity.cijUid== 0L){
          _stmt.setObject(1, null)
      }else{
          _stmt.setLong(1, entity.cijUid)
      }
      _stmt.setLong(2, entity.cijContainerUid)
      _stmt.setString(3, entity.cijFilePath)
      _stmt.setString(4, entity.cijContainerBaseDir)
      _stmt.setLong(5, entity.cijContentEntryUid)
      _stmt.setString(6, entity.cijMimeType)
      _stmt.setString(7, entity.cijSessionId)
      _stmt.setInt(8, entity.cijJobStatus)
      _stmt.setLong(9, entity.cijBytesSoFar)
      _stmt.setBoolean(10, entity.cijImportCompleted)
      _stmt.setLong(11, entity.cijContentLength)
      _stmt.setString(12, entity.cijContainerEntryFileUids)
      _stmt.setString(13, entity.cijConversionParams)
    }
  }

  /**
   * Returns null when no row matches. If several rows share the session id, only the first row the
   * database returns is mapped, because the code checks next() once instead of looping.
   */
  public override fun findBySessionId(sessionId: String): ContainerImportJob? {
    var _result: ContainerImportJob? = null
    // These nullable holders are set just after each resource opens, so the finally block closes
    // only what was actually created when an earlier step throws.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM ContainerImportJob WHERE cijSessionId = ?")
      _stmtToClose = _stmt
      _stmt.setString(1, sessionId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val tmp_cijUid = _resultSet.getLong("cijUid")
        val tmp_cijContainerUid = _resultSet.getLong("cijContainerUid")
        val tmp_cijFilePath = _resultSet.getString("cijFilePath")
        val tmp_cijContainerBaseDir = _resultSet.getString("cijContainerBaseDir")
        val tmp_cijContentEntryUid = _resultSet.getLong("cijContentEntryUid")
        val tmp_cijMimeType = _resultSet.getString("cijMimeType")
        val tmp_cijSessionId = _resultSet.getString("cijSessionId")
        val tmp_cijJobStatus = _resultSet.getInt("cijJobStatus")
        val tmp_cijBytesSoFar = _resultSet.getLong("cijBytesSoFar")
        val tmp_cijImportCompleted = _resultSet.getBoolean("cijImportCompleted")
        val tmp_cijContentLength = _resultSet.getLong("cijContentLength")
        val tmp_cijContainerEntryFileUids = _resultSet.getString("cijContainerEntryFileUids")
        val tmp_cijConversionParams = _resultSet.getString("cijConversionParams")
        val _entity = ContainerImportJob()
        _entity.cijUid = tmp_cijUid
        _entity.cijContainerUid = tmp_cijContainerUid
        _entity.cijFilePath = tmp_cijFilePath
        _entity.cijContainerBaseDir = tmp_cijContainerBaseDir
        _entity.cijContentEntryUid = tmp_cijContentEntryUid
        _entity.cijMimeType = tmp_cijMimeType
        _entity.cijSessionId = tmp_cijSessionId
        _entity.cijJobStatus = tmp_cijJobStatus
        _entity.cijBytesSoFar = tmp_cijBytesSoFar
        _entity.cijImportCompleted = tmp_cijImportCompleted
        _entity.cijContentLength = tmp_cijContentLength
        _entity.cijContainerEntryFileUids = tmp_cijContainerEntryFileUids
        _entity.cijConversionParams = tmp_cijConversionParams
        _result = _entity
      }
    } catch(_e: SQLException) {
      // The stack trace is printed and the error is then rethrown unchecked, so callers get a
      // RuntimeException whose cause is the original SQLException rather than a null result.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Resources close in reverse order of opening: result set, then statement, then connection.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * uploadId is matched against cijUid. Because cijUid is the key used by every update here, at
   * most one row is expected, and none gives null.
   */
  public override fun findByUid(uploadId: Long): ContainerImportJob? {
    var _result: ContainerImportJob? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM ContainerImportJob where cijUid = ?")
      _stmtToClose = _stmt
      _stmt.setLong(1, uploadId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val tmp_cijUid = _resultSet.getLong("cijUid")
        val tmp_cijContainerUid = _resultSet.getLong("cijContainerUid")
        val tmp_cijFilePath = _resultSet.getString("cijFilePath")
        val tmp_cijContainerBaseDir = _resultSet.getString("cijContainerBaseDir")
        val tmp_cijContentEntryUid = _resultSet.getLong("cijContentEntryUid")
        val tmp_cijMimeType = _resultSet.getString("cijMimeType")
        val tmp_cijSessionId = _resultSet.getString("cijSessionId")
        val tmp_cijJobStatus = _resultSet.getInt("cijJobStatus")
        val tmp_cijBytesSoFar = _resultSet.getLong("cijBytesSoFar")
        val tmp_cijImportCompleted = _resultSet.getBoolean("cijImportCompleted")
        val tmp_cijContentLength = _resultSet.getLong("cijContentLength")
        val tmp_cijContainerEntryFileUids = _resultSet.getString("cijContainerEntryFileUids")
        val tmp_cijConversionParams = _resultSet.getString("cijConversionParams")
        val _entity = ContainerImportJob()
        _entity.cijUid = tmp_cijUid
        _entity.cijContainerUid = tmp_cijContainerUid
        _entity.cijFilePath = tmp_cijFilePath
        _entity.cijContainerBaseDir = tmp_cijContainerBaseDir
        _entity.cijContentEntryUid = tmp_cijContentEntryUid
        _entity.cijMimeType = tmp_cijMimeType
        _entity.cijSessionId = tmp_cijSessionId
        _entity.cijJobStatus = tmp_cijJobStatus
        _entity.cijBytesSoFar = tmp_cijBytesSoFar
        _entity.cijImportCompleted = tmp_cijImportCompleted
        _entity.cijContentLength = tmp_cijContentLength
        _entity.cijContainerEntryFileUids = tmp_cijContainerEntryFileUids
        _entity.cijConversionParams = tmp_cijConversionParams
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

  /**
   * The live data lists both ContainerImportJob and ConnectivityStatus, so a change to either
   * table makes the lambda rerun and emit a new list.
   */
  public override fun findJobs(): DoorLiveData<List<ContainerImportJob>> {
    val _result = DoorLiveDataJdbcImpl(_db,
        listOf("ContainerImportJob", "ConnectivityStatus")) {
      val _liveResult = mutableListOf<ContainerImportJob>()
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: ResultSet? = null
      try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Keeps jobs with status 4 that are either not yet imported or, if imported, only while some
      // ConnectivityStatus row has state 3 or 4. Example: an imported job with connectivity state
      // 3 is returned. If the state is 1, the subquery finds no row and yields NULL, so false OR
      // NULL drops the row. Without an ORDER BY, which ten rows fill the LIMIT is up to the
      // database.
      val _stmt = _con.prepareStatement("SELECT * FROM ContainerImportJob WHERE cijJobStatus = 4\n           AND (NOT cijImportCompleted OR (SELECT connectivityState from ConnectivityStatus WHERE connectivityState IN\n            (3, 4)))\n             LIMIT 10")
      _stmtToClose = _stmt
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Unlike the single-row finders, this loops over every row returned, which is at most ten.
      while(_resultSet.next()) {
        val tmp_cijUid = _resultSet.getLong("cijUid")
        val tmp_cijContainerUid = _resultSet.getLong("cijContainerUid")
        val tmp_cijFilePath = _resultSet.getString("cijFilePath")
        val tmp_cijContainerBaseDir = _resultSet.getString("cijContainerBaseDir")
        val tmp_cijContentEntryUid = _resultSet.getLong("cijContentEntryUid")
        val tmp_cijMimeType = _resultSet.getString("cijMimeType")
        val tmp_cijSessionId = _resultSet.getString("cijSessionId")
        val tmp_cijJobStatus = _resultSet.getInt("cijJobStatus")
        val tmp_cijBytesSoFar = _resultSet.getLong("cijBytesSoFar")
        val tmp_cijImportCompleted = _resultSet.getBoolean("cijImportCompleted")
        val tmp_cijContentLength = _resultSet.getLong("cijContentLength")
        val tmp_cijContainerEntryFileUids = _resultSet.getString("cijContainerEntryFileUids")
        val tmp_cijConversionParams = _resultSet.getString("cijConversionParams")
        val _entity = ContainerImportJob()
        _entity.cijUid = tmp_cijUid
        _entity.cijContainerUid = tmp_cijContainerUid
        _entity.cijFilePath = tmp_cijFilePath
        _entity.cijContainerBaseDir = tmp_cijContainerBaseDir
        _entity.cijContentEntryUid = tmp_cijContentEntryUid
        _entity.cijMimeType = tmp_cijMimeType
        _entity.cijSessionId = tmp_cijSessionId
        _entity.cijJobStatus = tmp_cijJobStatus
        _entity.cijBytesSoFar = tmp_cijBytesSoFar
        _entity.cijImportCompleted = tmp_cijImportCompleted
        _entity.cijContentLength = tmp_cijContentLength
        _entity.cijContainerEntryFileUids = tmp_cijContainerEntryFileUids
        _entity.cijConversionParams = tmp_cijConversionParams
        _liveResult.add(_entity)
      }
      } catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      } finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      // The last expression of the lambda is the value emitted; toList hands out a new read-only
      // list rather than the mutable accumulator.
      _liveResult.toList()
    }
    return _result
  }

  /**
   * Moves a job to status 4 only when its current status is 0. A job in any other status, or an
   * unknown uid, matches no row, and then no change notice is sent.
   */
  public override suspend fun setStatusToQueueAsync(uploadJobId: Long): Unit {
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("UPDATE ContainerImportJob SET cijJobStatus = 4 WHERE cijUid = ? AND cijJobStatus = 0")
      _stmtToClose = _stmt
      _stmt.setLong(1, uploadJobId)
      val _numUpdates = _stmt.executeUpdate()
      // Notifying only when a row actually changed avoids rerunning live queries after a no-op
      // update.
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("ContainerImportJob"))
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  /**
   * Overwrites both the byte count and the total length in one statement, with no check that
   * progress stays within contentLength.
   */
  public override fun updateProgress(
    progress: Long,
    contentLength: Long,
    uploadJobId: Long,
  ): Unit {
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("UPDATE ContainerImportJob SET cijBytesSoFar = ?, cijContentLength = ? WHERE cijUid = ?")
      _stmtToClose = _stmt
      _stmt.setLong(1, progress)
      _stmt.setLong(2, contentLength)
      _stmt.setLong(3, uploadJobId)
      val _numUpdates = _stmt.executeUpdate()
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("ContainerImportJob"))
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return
  }

  /**
   * Unlike setStatusToQueueAsync, this sets any status value regardless of the current one.
   */
  public override fun updateStatus(status: Int, uploadJobId: Long): Unit {
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("UPDATE ContainerImportJob SET cijJobStatus = ? WHERE cijUid = ?")
      _stmtToClose = _stmt
      _stmt.setInt(1, status)
      _stmt.setLong(2, uploadJobId)
      val _numUpdates = _stmt.executeUpdate()
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("ContainerImportJob"))
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return
  }

  /**
   * Changing this flag can add a job to or remove it from findJobs results, because that query
   * filters on cijImportCompleted.
   */
  public override fun updateImportComplete(importCompleted: Boolean, importJobUid: Long): Unit {
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("UPDATE ContainerImportJob SET cijImportCompleted = ? WHERE cijUid = ?")
      _stmtToClose = _stmt
      _stmt.setBoolean(1, importCompleted)
      _stmt.setLong(2, importJobUid)
      val _numUpdates = _stmt.executeUpdate()
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("ContainerImportJob"))
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return
  }

  /**
   * Returns null both when the job does not exist and when it has no matching ContentEntry. The
   * LEFT JOIN still yields a row for the job in the second case, but the title column is null.
   */
  public override suspend fun getTitleOfEntry(importJobUid: Long): String? {
    var _result: String? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT ContentEntry.title FROM ContainerImportJob LEFT JOIN ContentEntry ON ContainerImportJob.cijContentEntryUid = ContentEntry.contentEntryUid WHERE ContainerImportJob.cijUid = ?")
      _stmtToClose = _stmt
      _stmt.setLong(1, importJobUid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        // The column is read by position because the query selects only the title.
        val _entity = _resultSet.getString(1)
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

  /**
   * The query text is captured with importJobUid fixed, so each call returns live data for one
   * job. The value becomes null if that row is later deleted, as the lambda starts from null on
   * each run.
   */
  public override fun getImportJobLiveData(importJobUid: Long): DoorLiveData<ContainerImportJob?> {
    val _result = DoorLiveDataJdbcImpl(_db, listOf("ContainerImportJob")) {
      var _liveResult:  ContainerImportJob? = null
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: ResultSet? = null
      try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * From  ContainerImportJob WHERE ContainerImportJob.cijUid = ?")
      _stmtToClose = _stmt
      _stmt.setLong(1, importJobUid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val tmp_cijUid = _resultSet.getLong("cijUid")
        val tmp_cijContainerUid = _resultSet.getLong("cijContainerUid")
        val tmp_cijFilePath = _resultSet.getString("cijFilePath")
        val tmp_cijContainerBaseDir = _resultSet.getString("cijContainerBaseDir")
        val tmp_cijContentEntryUid = _resultSet.getLong("cijContentEntryUid")
        val tmp_cijMimeType = _resultSet.getString("cijMimeType")
        val tmp_cijSessionId = _resultSet.getString("cijSessionId")
        val tmp_cijJobStatus = _resultSet.getInt("cijJobStatus")
        val tmp_cijBytesSoFar = _resultSet.getLong("cijBytesSoFar")
        val tmp_cijImportCompleted = _resultSet.getBoolean("cijImportCompleted")
        val tmp_cijContentLength = _resultSet.getLong("cijContentLength")
        val tmp_cijContainerEntryFileUids = _resultSet.getString("cijContainerEntryFileUids")
        val tmp_cijConversionParams = _resultSet.getString("cijConversionParams")
        val _entity = ContainerImportJob()
        _entity.cijUid = tmp_cijUid
        _entity.cijContainerUid = tmp_cijContainerUid
        _entity.cijFilePath = tmp_cijFilePath
        _entity.cijContainerBaseDir = tmp_cijContainerBaseDir
        _entity.cijContentEntryUid = tmp_cijContentEntryUid
        _entity.cijMimeType = tmp_cijMimeType
        _entity.cijSessionId = tmp_cijSessionId
        _entity.cijJobStatus = tmp_cijJobStatus
        _entity.cijBytesSoFar = tmp_cijBytesSoFar
        _entity.cijImportCompleted = tmp_cijImportCompleted
        _entity.cijContentLength = tmp_cijContentLength
        _entity.cijContainerEntryFileUids = tmp_cijContainerEntryFileUids
        _entity.cijConversionParams = tmp_cijConversionParams
        _liveResult = _entity
      }
      } catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      } finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      // This lambda result is what the live data emits each time it reruns.
      _liveResult
    }
    return _result
  }

  /**
   * Returns the id produced by the adapter, which for a uid of 0 comes from the database rather
   * than the entity. The change notice follows the insert without checking a row count.
   */
  public override fun insert(entity: ContainerImportJob): Long {
    val _retVal = _insertAdapterContainerImportJob_.insertAndReturnId(entity,
        _db.openConnection())
    _db.handleTableChanged(listOf("ContainerImportJob"))
    return _retVal
  }

  /**
   * Same steps as insert; the adapter call and notification run in the calling coroutine without
   * switching context here.
   */
  public override suspend fun insertAsync(entity: ContainerImportJob): Long {
    val _retVal = _insertAdapterContainerImportJob_.insertAndReturnId(entity,
        _db.openConnection())
    _db.handleTableChanged(listOf("ContainerImportJob"))
    return _retVal
  }

  /**
   * No ids are returned for the inserted rows, and the notice is sent once for the whole list.
   */
  public override fun insertList(entityList: List<ContainerImportJob>): Unit {
    _insertAdapterContainerImportJob_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("ContainerImportJob"))
  }

  /**
   * Applies each entity as a full-row update keyed by cijUid; an entity whose uid matches no row
   * is skipped silently. An empty list still commits and sends a change notice.
   */
  public override fun updateList(entityList: List<ContainerImportJob>): Unit {
    var _con: Connection? = null
    var _stmt: Statement? = null
    try {
    _con = _db.openConnection()!!
    _stmt = _con.prepareStatement("UPDATE ContainerImportJob SET cijContainerUid = ?, cijFilePath = ?, cijContainerBaseDir = ?, cijContentEntryUid = ?, cijMimeType = ?, cijSessionId = ?, cijJobStatus = ?, cijBytesSoFar = ?, cijImportCompleted = ?, cijContentLength = ?, cijContainerEntryFileUids = ?, cijConversionParams = ? WHERE cijUid = ?")!!
    // With auto-commit off, all the row updates become visible together at the single commit after
    // the loop, instead of one by one.
    _con.setAutoCommit(false)
    for(_entity in entityList) {
      _stmt.setLong(1, _entity.cijContainerUid)
      _stmt.setString(2, _entity.cijFilePath)
      _stmt.setString(3, _entity.cijContainerBaseDir)
      _stmt.setLong(4, _entity.cijContentEntryUid)
      _stmt.setString(5, _entity.cijMimeType)
      _stmt.setString(6, _entity.cijSessionId)
      _stmt.setInt(7, _entity.cijJobStatus)
      _stmt.setLong(8, _entity.cijBytesSoFar)
      _stmt.setBoolean(9, _entity.cijImportCompleted)
      _stmt.setLong(10, _entity.cijContentLength)
      _stmt.setString(11, _entity.cijContainerEntryFileUids)
      _stmt.setString(12, _entity.cijConversionParams)
      // cijUid fills the WHERE clause, so it selects the row but is never itself changed.
      _stmt.setLong(13, _entity.cijUid)
      _stmt.executeUpdate()
    }
    _con.commit()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    // Reached only when no SQLException was thrown, because the catch block always rethrows.
    _db.handleTableChanged(listOf("ContainerImportJob"))
  }

  /**
   * Writes all twelve non-key columns of the row keyed by cijUid, under the connection's default
   * auto-commit. Partial changes made elsewhere are overwritten with the entity's values.
   */
  public override fun update(entity: ContainerImportJob): Unit {
    var _con: Connection? = null
    var _stmt: Statement? = null
    try {
    _con = _db.openConnection()!!
    _stmt = _con.prepareStatement("UPDATE ContainerImportJob SET cijContainerUid = ?, cijFilePath = ?, cijContainerBaseDir = ?, cijContentEntryUid = ?, cijMimeType = ?, cijSessionId = ?, cijJobStatus = ?, cijBytesSoFar = ?, cijImportCompleted = ?, cijContentLength = ?, cijContainerEntryFileUids = ?, cijConversionParams = ? WHERE cijUid = ?")!!
    _stmt.setLong(1, entity.cijContainerUid)
    _stmt.setString(2, entity.cijFilePath)
    _stmt.setString(3, entity.cijContainerBaseDir)
    _stmt.setLong(4, entity.cijContentEntryUid)
    _stmt.setString(5, entity.cijMimeType)
    _stmt.setString(6, entity.cijSessionId)
    _stmt.setInt(7, entity.cijJobStatus)
    _stmt.setLong(8, entity.cijBytesSoFar)
    _stmt.setBoolean(9, entity.cijImportCompleted)
    _stmt.setLong(10, entity.cijContentLength)
    _stmt.setString(11, entity.cijContainerEntryFileUids)
    _stmt.setString(12, entity.cijConversionParams)
    _stmt.setLong(13, entity.cijUid)
    // The affected row count is ignored, so updating a uid that does not exist still sends a
    // change notice below.
    _stmt.executeUpdate()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("ContainerImportJob"))
  }
}
