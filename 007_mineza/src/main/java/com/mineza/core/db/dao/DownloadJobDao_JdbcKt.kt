/*
 * Implements the download-job data access over plain JDBC on a shared DoorDatabase. Every method
 * other than the two inserts opens its own connection, prepares one fixed SQL statement, binds
 * arguments by position, and closes result set, statement and connection in a finally block. Those
 * methods also print any SQLException and rethrow it wrapped in a RuntimeException. Read methods
 * map columns by name onto a new DownloadJob, or return a single scalar. Live queries are closures
 * handed to DoorLiveDataJdbcImpl together with the tables they depend on. Writes report changed
 * tables through handleTableChanged, which is what prompts those closures to run again.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataJdbcImpl
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.DownloadJob
import com.mineza.lib.db.entities.DownloadJobSizeInfo

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.SQLException

/**
 * The database passed in serves both as the connection source and as the change-notification hub.
 * No connection, statement or result set is kept between calls, so the methods don't depend on
 * being called in any particular order.
 */
class DownloadJobDao_JdbcKt(
    val _db: DoorDatabase
) : DownloadJobDao() {

  /**
   * One insert adapter is built per DAO instance and given the database type, so the SQL it
   * produces can differ by database. Both insert and insertAsync go through this same object.
   */
  val _insertAdapterDownloadJob_ : EntityInsertionAdapter<DownloadJob> = object
      : EntityInsertionAdapter<DownloadJob>(_db.jdbcDbType) {
    // Database type 2 fills the uid from a sequence and can return it
    override fun makeSql(returnsId: Boolean): String {
      // Builds an eleven-column insert. For type 2 the first placeholder becomes COALESCE(?,
      // nextval(...)), so a null uid is replaced by the next sequence value, and RETURNING djUid
      // is appended only when returnsId is true. For any other type it is a plain
      // eleven-placeholder insert with no RETURNING clause.
      return "INSERT INTO DownloadJob (djUid, djDsUid,\n"+
          "        timeCreated, timeRequested, timeCompleted, totalBytesToDownload,"+
          " bytesDownloadedSoFar,\n"+
          "        djStatus, meteredNetworkAllowed, djRootContentEntryUid,"+
          " djDestinationDir)\n"+
          "    VALUES (${if(_db.jdbcDbType == 2) "COALESCE(?,nextval('DownloadJob_djUid_seq'))" else "?"}, ?, ?, ?, ?, ?, ?, ?,"+
          " ?, ?, ?)\n"+
          "\n"+
          "     " + (if(_db.jdbcDbType == 2 && returnsId) " RETURNING djUid"+
          " " else "") + " "
    }

    // Binds the entity fields in the same order as the column list in makeSql. Reordering one side
    // without the other would write values into the wrong columns without any error, because
    // several adjacent columns are all longs.
    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: DownloadJob) {
      // A uid of 0 is bound as SQL NULL, which under type 2 lets COALESCE take the sequence value.
      // A nonzero uid such as 42 is inserted exactly as given.
      if(entity.djUid == 0) {
        stmt.setObject(1, null)
      }else {
        stmt.setInt(1, entity.djUid)
      }

      stmt.setInt(2, entity.djDsUid)

      // Positions 3 to 7 are the three timestamps followed by the two byte counters, all bound as
      // longs.
      stmt.setLong(3, entity.timeCreated)

      stmt.setLong(4, entity.timeRequested)

      stmt.setLong(5, entity.timeCompleted)

      stmt.setLong(6, entity.totalBytesToDownload)

      stmt.setLong(7, entity.bytesDownloadedSoFar)

      stmt.setInt(8, entity.djStatus)

      stmt.setBoolean(9, entity.meteredNetworkAllowed)

      stmt.setLong(10, entity.djRootContentEntryUid)

      stmt.setString(11, entity.djDestinationDir)

    }
  }



  /**
   * Returns a live value holding the most recently created job, or null when the table is empty.
   * The query runs inside the closure, so it executes each time the live data evaluates, including
   * after a DownloadJob change is reported, not just once at call time.
   */
  override fun lastJobLive(): DoorLiveData<DownloadJob?> {
    // The table list tells the live data which change notifications should make it run the closure
    // again.
    val _result = DoorLiveDataJdbcImpl<DownloadJob?>(_db, listOf("DownloadJob")) {
      var _liveResult: DownloadJob? = null
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: java.sql.ResultSet? = null
      // Each run opens a fresh connection. Each ...ToClose variable is set right after its
      // resource is created, so the finally block closes exactly what was opened even if a later
      // step throws.
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("SELECT * FROM DownloadJob ORDER BY timeCreated DESC LIMIT 1")
        _stmtToClose = _stmt
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        // Only the first row is read; with ORDER BY timeCreated DESC LIMIT 1 that is the newest
        // job. When two jobs share the same timeCreated, the database decides which one comes
        // back.
        if(_resultSet.next()) {
          // Columns are read by name, so the order of columns in SELECT * does not matter, but a
          // renamed column would fail here at run time with an SQLException.
          val tmp_djUid = _resultSet.getInt("djUid")

          val tmp_djDsUid = _resultSet.getInt("djDsUid")

          val tmp_timeCreated = _resultSet.getLong("timeCreated")

          val tmp_timeRequested = _resultSet.getLong("timeRequested")

          val tmp_timeCompleted = _resultSet.getLong("timeCompleted")

          val tmp_totalBytesToDownload = _resultSet.getLong("totalBytesToDownload")

          val tmp_bytesDownloadedSoFar = _resultSet.getLong("bytesDownloadedSoFar")

          val tmp_djStatus = _resultSet.getInt("djStatus")

          val tmp_meteredNetworkAllowed = _resultSet.getBoolean("meteredNetworkAllowed")

          val tmp_djRootContentEntryUid = _resultSet.getLong("djRootContentEntryUid")

          val tmp_djDestinationDir = _resultSet.getString("djDestinationDir")
          val _entity = DownloadJob()
          _entity.djUid = tmp_djUid
          _entity.djDsUid = tmp_djDsUid
          _entity.timeCreated = tmp_timeCreated
          _entity.timeRequested = tmp_timeRequested
          _entity.timeCompleted = tmp_timeCompleted
          _entity.totalBytesToDownload = tmp_totalBytesToDownload
          _entity.bytesDownloadedSoFar = tmp_bytesDownloadedSoFar
          _entity.djStatus = tmp_djStatus
          _entity.meteredNetworkAllowed = tmp_meteredNetworkAllowed
          _entity.djRootContentEntryUid = tmp_djRootContentEntryUid
          _entity.djDestinationDir = tmp_djDestinationDir
          _liveResult = _entity
        }
      }catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      }finally {
        // Closing runs in reverse order of creation, and each close is skipped through ?. when its
        // resource was never created, for example when openConnection itself threw.
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      // The closure's last expression is the value the live data receives: null when no row was
      // found.
      _liveResult
    }
    return _result
  }

  /**
   * Synchronous counterpart of lastJobLive, with the same query and mapping. It runs once on the
   * calling thread and returns null when no job exists.
   */
  override fun lastJob(): DownloadJob? {
    var _result: DownloadJob? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM DownloadJob ORDER BY timeCreated DESC LIMIT 1")
      _stmtToClose = _stmt
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val tmp_djUid = _resultSet.getInt("djUid")

        val tmp_djDsUid = _resultSet.getInt("djDsUid")

        val tmp_timeCreated = _resultSet.getLong("timeCreated")

        val tmp_timeRequested = _resultSet.getLong("timeRequested")

        val tmp_timeCompleted = _resultSet.getLong("timeCompleted")

        val tmp_totalBytesToDownload = _resultSet.getLong("totalBytesToDownload")

        val tmp_bytesDownloadedSoFar = _resultSet.getLong("bytesDownloadedSoFar")

        val tmp_djStatus = _resultSet.getInt("djStatus")

        val tmp_meteredNetworkAllowed = _resultSet.getBoolean("meteredNetworkAllowed")

        val tmp_djRootContentEntryUid = _resultSet.getLong("djRootContentEntryUid")

        val tmp_djDestinationDir = _resultSet.getString("djDestinationDir")
        val _entity = DownloadJob()
        _entity.djUid = tmp_djUid
        _entity.djDsUid = tmp_djDsUid
        _entity.timeCreated = tmp_timeCreated
        _entity.timeRequested = tmp_timeRequested
        _entity.timeCompleted = tmp_timeCompleted
        _entity.totalBytesToDownload = tmp_totalBytesToDownload
        _entity.bytesDownloadedSoFar = tmp_bytesDownloadedSoFar
        _entity.djStatus = tmp_djStatus
        _entity.meteredNetworkAllowed = tmp_meteredNetworkAllowed
        _entity.djRootContentEntryUid = tmp_djRootContentEntryUid
        _entity.djDestinationDir = tmp_djDestinationDir
        _result = _entity
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns a live list of jobs whose djStatus lies in the inclusive range 4 to 20, oldest first.
   * BETWEEN includes both ends, so statuses 4 and 20 count and 21 does not.
   */
  override fun activeDownloadJobs(): DoorLiveData<List<DownloadJob>> {
    val _result = DoorLiveDataJdbcImpl<List<DownloadJob>>(_db, listOf("DownloadJob")) {
      val _liveResult = mutableListOf<DownloadJob>()
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: java.sql.ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("SELECT * From DownloadJob WHERE djStatus BETWEEN 4 AND 20 ORDER BY timeCreated")
        _stmtToClose = _stmt
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        // Each matching row becomes its own DownloadJob. An empty result leaves the list empty
        // rather than null.
        while(_resultSet.next()) {
          val tmp_djUid = _resultSet.getInt("djUid")

          val tmp_djDsUid = _resultSet.getInt("djDsUid")

          val tmp_timeCreated = _resultSet.getLong("timeCreated")

          val tmp_timeRequested = _resultSet.getLong("timeRequested")

          val tmp_timeCompleted = _resultSet.getLong("timeCompleted")

          val tmp_totalBytesToDownload = _resultSet.getLong("totalBytesToDownload")

          val tmp_bytesDownloadedSoFar = _resultSet.getLong("bytesDownloadedSoFar")

          val tmp_djStatus = _resultSet.getInt("djStatus")

          val tmp_meteredNetworkAllowed = _resultSet.getBoolean("meteredNetworkAllowed")

          val tmp_djRootContentEntryUid = _resultSet.getLong("djRootContentEntryUid")

          val tmp_djDestinationDir = _resultSet.getString("djDestinationDir")
          val _entity = DownloadJob()
          _entity.djUid = tmp_djUid
          _entity.djDsUid = tmp_djDsUid
          _entity.timeCreated = tmp_timeCreated
          _entity.timeRequested = tmp_timeRequested
          _entity.timeCompleted = tmp_timeCompleted
          _entity.totalBytesToDownload = tmp_totalBytesToDownload
          _entity.bytesDownloadedSoFar = tmp_bytesDownloadedSoFar
          _entity.djStatus = tmp_djStatus
          _entity.meteredNetworkAllowed = tmp_meteredNetworkAllowed
          _entity.djRootContentEntryUid = tmp_djRootContentEntryUid
          _entity.djDestinationDir = tmp_djDestinationDir
          _liveResult.add(_entity)
        }
      }catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      }finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      // toList hands observers a separate list typed as read-only, instead of the mutable list
      // that was filled here.
      _liveResult.toList()
    }
    return _result
  }

  /**
   * Live flag that is true when at least one job has a status in the same 4 to 20 range used by
   * activeDownloadJobs. The query always yields a single aggregate row.
   */
  override fun anyActiveDownloadJob(): DoorLiveData<Boolean> {
    val _result = DoorLiveDataJdbcImpl<Boolean>(_db, listOf("DownloadJob")) {
      // Starts false, so the flag reads false if for any reason no row comes back.
      var _liveResult = false
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: java.sql.ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("SELECT count(*) > 0 From DownloadJob WHERE djStatus BETWEEN 4 AND 20 ORDER BY timeCreated")
        _stmtToClose = _stmt
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        if(_resultSet.next()) {
          // The comparison count(*) > 0 is read from column 1 as a boolean. A count of 3 gives
          // true; a count of 0 gives false.
          val _entity = _resultSet.getBoolean(1)
          _liveResult = _entity
        }
      }catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      }finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      _liveResult
    }
    return _result
  }

  /**
   * Inserts through the shared adapter on a freshly opened connection and returns the id reported
   * by insertAndReturnId. The DownloadJob table is flagged as changed once the insert returns, so
   * live queries run again.
   */
  override fun insert(job: DownloadJob): Long {
    // also keeps the adapter's returned id as the method result and runs the change notification
    // as a side step. If the insert throws, no notification is sent.
    return _insertAdapterDownloadJob_.insertAndReturnId(job, _db.openConnection()).also {
      _db.handleTableChanged(listOf("DownloadJob"))
    }
  }

  /**
   * Same body as insert. Being suspend adds no thread switch of its own here, so the JDBC calls
   * still block whichever thread runs the coroutine.
   */
  override suspend fun insertAsync(job: DownloadJob): Long {
    return _insertAdapterDownloadJob_.insertAndReturnId(job, _db.openConnection()).also {
      _db.handleTableChanged(listOf("DownloadJob"))
    }
  }

  /**
   * Removes every DownloadJob row. The notification is sent only when executeUpdate reports at
   * least one deleted row, so deleting from an already empty table triggers no live-query refresh.
   */
  override suspend fun deleteAllAsync() {
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("DELETE FROM DownloadJob")
      _stmtToClose = _stmt
      val _numUpdates = _stmt.executeUpdate()
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("DownloadJob"))
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  /**
   * Moves every job whose status lies between rangeFrom and rangeTo inclusive to djStatus, in a
   * single statement. For example, rangeFrom 4, rangeTo 20 and djStatus 30 rewrite all jobs at
   * 4..20 to 30. If rangeFrom is greater than rangeTo, BETWEEN matches nothing and no change is
   * reported.
   */
  override fun updateJobStatusByRange(
    rangeFrom: Int,
    rangeTo: Int,
    djStatus: Int
  ) {
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("UPDATE DownloadJob SET djStatus = ? WHERE djStatus BETWEEN"+
          " ? AND ?")
      _stmtToClose = _stmt
      // Parameters follow the placeholder order: the new status first, then the lower and upper
      // bounds.
      _stmt.setInt(1, djStatus)
      _stmt.setInt(2, rangeFrom)
      _stmt.setInt(3, rangeTo)
      val _numUpdates = _stmt.executeUpdate()
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("DownloadJob"))
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  /**
   * Overwrites every column except djUid for the row whose djUid equals job.djUid; the uid appears
   * only in the WHERE clause. A uid that matches no row updates nothing and raises no error.
   */
  override fun update(job: DownloadJob) {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      // The !! asserts non-null results from openConnection and prepareStatement. A null would
      // surface as a NullPointerException, which this catch does not wrap, although finally still
      // closes what was opened.
      _con = _db.openConnection()!!
      _stmt= _con.prepareStatement("UPDATE DownloadJob SET djDsUid = ?, timeCreated = ?,"+
          " timeRequested = ?, timeCompleted = ?, totalBytesToDownload = ?,"+
          " bytesDownloadedSoFar = ?, djStatus = ?, meteredNetworkAllowed = ?,"+
          " djRootContentEntryUid = ?, djDestinationDir = ? WHERE djUid = ?")!!
      _stmt.setInt(1, job.djDsUid)
      _stmt.setLong(2, job.timeCreated)
      _stmt.setLong(3, job.timeRequested)
      _stmt.setLong(4, job.timeCompleted)
      _stmt.setLong(5, job.totalBytesToDownload)
      _stmt.setLong(6, job.bytesDownloadedSoFar)
      _stmt.setInt(7, job.djStatus)
      _stmt.setBoolean(8, job.meteredNetworkAllowed)
      _stmt.setLong(9, job.djRootContentEntryUid)
      _stmt.setString(10, job.djDestinationDir)
      // The uid is bound last, at position 11, because the WHERE clause follows the ten SET
      // assignments.
      _stmt.setInt(11, job.djUid)
      _stmt.executeUpdate()
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      // There is no result set here, so only the statement and connection are closed.
      _stmt?.close()
      _con?.close()
    }
    // The change notification runs after the finally block whatever the row count, so observers
    // query again even when no row matched. It is not reached if the update threw.
    _db.handleTableChanged(listOf("DownloadJob"))
  }

  /**
   * Looks up one job by its uid and maps it the same way as lastJob. Returns null when the uid is
   * absent.
   */
  override fun findByUid(djUid: Int): DownloadJob? {
    var _result: DownloadJob? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * From DownloadJob WHERE djUid = ?")
      _stmtToClose = _stmt
      _stmt.setInt(1, djUid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val tmp_djUid = _resultSet.getInt("djUid")

        val tmp_djDsUid = _resultSet.getInt("djDsUid")

        val tmp_timeCreated = _resultSet.getLong("timeCreated")

        val tmp_timeRequested = _resultSet.getLong("timeRequested")

        val tmp_timeCompleted = _resultSet.getLong("timeCompleted")

        val tmp_totalBytesToDownload = _resultSet.getLong("totalBytesToDownload")

        val tmp_bytesDownloadedSoFar = _resultSet.getLong("bytesDownloadedSoFar")

        val tmp_djStatus = _resultSet.getInt("djStatus")

        val tmp_meteredNetworkAllowed = _resultSet.getBoolean("meteredNetworkAllowed")

        val tmp_djRootContentEntryUid = _resultSet.getLong("djRootContentEntryUid")

        val tmp_djDestinationDir = _resultSet.getString("djDestinationDir")
        val _entity = DownloadJob()
        _entity.djUid = tmp_djUid
        _entity.djDsUid = tmp_djDsUid
        _entity.timeCreated = tmp_timeCreated
        _entity.timeRequested = tmp_timeRequested
        _entity.timeCompleted = tmp_timeCompleted
        _entity.totalBytesToDownload = tmp_totalBytesToDownload
        _entity.bytesDownloadedSoFar = tmp_bytesDownloadedSoFar
        _entity.djStatus = tmp_djStatus
        _entity.meteredNetworkAllowed = tmp_meteredNetworkAllowed
        _entity.djRootContentEntryUid = tmp_djRootContentEntryUid
        _entity.djDestinationDir = tmp_djDestinationDir
        _result = _entity
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Live version of findByUid. The closure captures djUid and binds it on every run, so the same
   * live object keeps tracking that one job across table changes and turns null if the row is
   * deleted.
   */
  override fun getJobLive(djUid: Int): DoorLiveData<DownloadJob?> {
    val _result = DoorLiveDataJdbcImpl<DownloadJob?>(_db, listOf("DownloadJob")) {
      var _liveResult: DownloadJob? = null
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: java.sql.ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("SELECT * FROM DownloadJob WHERE djUid = ?")
        _stmtToClose = _stmt
        _stmt.setInt(1, djUid)
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        if(_resultSet.next()) {
          val tmp_djUid = _resultSet.getInt("djUid")

          val tmp_djDsUid = _resultSet.getInt("djDsUid")

          val tmp_timeCreated = _resultSet.getLong("timeCreated")

          val tmp_timeRequested = _resultSet.getLong("timeRequested")

          val tmp_timeCompleted = _resultSet.getLong("timeCompleted")

          val tmp_totalBytesToDownload = _resultSet.getLong("totalBytesToDownload")

          val tmp_bytesDownloadedSoFar = _resultSet.getLong("bytesDownloadedSoFar")

          val tmp_djStatus = _resultSet.getInt("djStatus")

          val tmp_meteredNetworkAllowed = _resultSet.getBoolean("meteredNetworkAllowed")

          val tmp_djRootContentEntryUid = _resultSet.getLong("djRootContentEntryUid")

          val tmp_djDestinationDir = _resultSet.getString("djDestinationDir")
          val _entity = DownloadJob()
          _entity.djUid = tmp_djUid
          _entity.djDsUid = tmp_djDsUid
          _entity.timeCreated = tmp_timeCreated
          _entity.timeRequested = tmp_timeRequested
          _entity.timeCompleted = tmp_timeCompleted
          _entity.totalBytesToDownload = tmp_totalBytesToDownload
          _entity.bytesDownloadedSoFar = tmp_bytesDownloadedSoFar
          _entity.djStatus = tmp_djStatus
          _entity.meteredNetworkAllowed = tmp_meteredNetworkAllowed
          _entity.djRootContentEntryUid = tmp_djRootContentEntryUid
          _entity.djDestinationDir = tmp_djDestinationDir
          _liveResult = _entity
        }
      }catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      }finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      _liveResult
    }
    return _result
  }

  /**
   * Live list of jobs with exactly the given status. There is no ORDER BY, so row order is
   * whatever the database returns and may differ between runs.
   */
  override fun getJobsLive(jobStatus: Int): DoorLiveData<List<DownloadJob>> {
    val _result = DoorLiveDataJdbcImpl<List<DownloadJob>>(_db, listOf("DownloadJob")) {
      val _liveResult = mutableListOf<DownloadJob>()
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: java.sql.ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("SELECT * FROM DownloadJob WHERE djStatus = ?")
        _stmtToClose = _stmt
        _stmt.setInt(1, jobStatus)
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        while(_resultSet.next()) {
          val tmp_djUid = _resultSet.getInt("djUid")

          val tmp_djDsUid = _resultSet.getInt("djDsUid")

          val tmp_timeCreated = _resultSet.getLong("timeCreated")

          val tmp_timeRequested = _resultSet.getLong("timeRequested")

          val tmp_timeCompleted = _resultSet.getLong("timeCompleted")

          val tmp_totalBytesToDownload = _resultSet.getLong("totalBytesToDownload")

          val tmp_bytesDownloadedSoFar = _resultSet.getLong("bytesDownloadedSoFar")

          val tmp_djStatus = _resultSet.getInt("djStatus")

          val tmp_meteredNetworkAllowed = _resultSet.getBoolean("meteredNetworkAllowed")

          val tmp_djRootContentEntryUid = _resultSet.getLong("djRootContentEntryUid")

          val tmp_djDestinationDir = _resultSet.getString("djDestinationDir")
          val _entity = DownloadJob()
          _entity.djUid = tmp_djUid
          _entity.djDsUid = tmp_djDsUid
          _entity.timeCreated = tmp_timeCreated
          _entity.timeRequested = tmp_timeRequested
          _entity.timeCompleted = tmp_timeCompleted
          _entity.totalBytesToDownload = tmp_totalBytesToDownload
          _entity.bytesDownloadedSoFar = tmp_bytesDownloadedSoFar
          _entity.djStatus = tmp_djStatus
          _entity.meteredNetworkAllowed = tmp_meteredNetworkAllowed
          _entity.djRootContentEntryUid = tmp_djRootContentEntryUid
          _entity.djDestinationDir = tmp_djDestinationDir
          _liveResult.add(_entity)
        }
      }catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      }finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      _liveResult.toList()
    }
    return _result
  }

  /**
   * Returns the djUid of the newest job in the given download set. The result is 0 when the set
   * has no jobs, because _result starts at 0 and is replaced only when a row exists.
   */
  override fun getLatestDownloadJobUidForDownloadSet(djDsUid: Long): Int {
    var _result: Int = 0
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT djUid FROM DownloadJob WHERE djDsUid = ? ORDER BY timeCreated DESC LIMIT 1")
      _stmtToClose = _stmt
      // The Long argument is bound with setLong even though djDsUid is read back as an Int in the
      // mapping methods above.
      _stmt.setLong(1, djDsUid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val _entity = _resultSet.getInt(1)
        _result = _entity
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Reads from DownloadJobItem rather than DownloadJob. It takes the job uid of the most recently
   * started item for the content entry with djiStatus below 28, and returns 0 when none qualifies;
   * an item at exactly 28 is excluded.
   */
  override fun getLatestDownloadJobUidForContentEntryUid(contentEntryUid: Long): Int {
    var _result: Int = 0
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT djiDjUid FROM DownloadJobItem \n"+
          "        WHERE djiContentEntryUid = ? AND djiStatus < 28 \n"+
          "        ORDER BY timeStarted DESC LIMIT 1")
      _stmtToClose = _stmt
      _stmt.setLong(1, contentEntryUid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val _entity = _resultSet.getInt(1)
        _result = _entity
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Changes one job's status only if its current status lies in statusFrom..statusTo inclusive, so
   * the check and the write happen in one statement. With statusFrom 4 and statusTo 20, a job at
   * 12 is updated, while a job at 22 is left alone and no change is reported.
   */
  override suspend fun updateAsync(
    djUid: Int,
    djStatus: Int,
    statusFrom: Int,
    statusTo: Int
  ) {
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("UPDATE DownloadJob SET djStatus = ? WHERE djUid = ? AND"+
          " djStatus BETWEEN ? AND ?")
      _stmtToClose = _stmt
      _stmt.setInt(1, djStatus)
      _stmt.setInt(2, djUid)
      _stmt.setInt(3, statusFrom)
      _stmt.setInt(4, statusTo)
      val _numUpdates = _stmt.executeUpdate()
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("DownloadJob"))
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  /**
   * Works on DownloadJobItem, not DownloadJob. It sets djiStatus on each item of job djUid whose
   * djiStatus lies in the inclusive range jobStatusFrom..jobStatusTo.
   */
  override suspend fun updateJobItems(
    djUid: Int,
    djiStatus: Int,
    jobStatusFrom: Int,
    jobStatusTo: Int
  ) {
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("UPDATE DownloadJobItem SET djiStatus = ? WHERE djiDjUid ="+
          " ? AND djiStatus BETWEEN ? AND ?")
      _stmtToClose = _stmt
      _stmt.setInt(1, djiStatus)
      _stmt.setInt(2, djUid)
      _stmt.setInt(3, jobStatusFrom)
      _stmt.setInt(4, jobStatusTo)
      val _numUpdates = _stmt.executeUpdate()
      if(_numUpdates > 0) {
        // Only DownloadJobItem is reported, so live queries registered solely on DownloadJob do
        // not run again because of this call.
        _db.handleTableChanged(listOf("DownloadJobItem"))
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  /**
   * Recomputes the job's bytesDownloadedSoFar as the sum of downloadedSoFar over its items; items
   * at 100, 250 and 0 bytes give 350. Returns the number of rows updated, which is 0 when no job
   * has that uid.
   */
  override suspend fun updateBytesDownloadedSoFarAsync(downloadJobId: Int): Int {
    var _result: Int = 0
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("UPDATE DownloadJob SET bytesDownloadedSoFar ="+
          " (SELECT SUM(downloadedSoFar) FROM DownloadJobItem WHERE djiDjUid = ?) WHERE djUid"+
          " = ?")
      _stmtToClose = _stmt
      // The same id is bound twice: once to pick the items in the subquery and once to pick the
      // job row being updated.
      _stmt.setInt(1, downloadJobId)
      _stmt.setInt(2, downloadJobId)
      val _numUpdates = _stmt.executeUpdate()
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("DownloadJob"))
      }
      _result = _numUpdates
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Follows the job's djRootContentEntryUid to ContentEntry and returns its title. The LEFT JOIN
   * keeps the job row when no content entry matches, so the title column is NULL and null is
   * returned; null also comes back when the job itself is missing.
   */
  override suspend fun getEntryTitleByJobUidAsync(downloadJobId: Int): String? {
    var _result: String? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT ContentEntry.title FROM DownloadJob LEFT JOIN"+
          " ContentEntry ON DownloadJob.djRootContentEntryUid ="+
          " ContentEntry.contentEntryUid WHERE DownloadJob.djUid = ?")
      _stmtToClose = _stmt
      _stmt.setInt(1, downloadJobId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val _entity = _resultSet.getString(1)
        _result = _entity
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Sets the status of one job by uid with no condition on its current status, and notifies only
   * when a row matched.
   */
  override fun updateStatus(
    downloadJobId: Int,
    djStatus: Int
  ) {
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("UPDATE DownloadJob SET djStatus = ? WHERE djUid = ?")
      _stmtToClose = _stmt
      _stmt.setInt(1, djStatus)
      _stmt.setInt(2, downloadJobId)
      val _numUpdates = _stmt.executeUpdate()
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("DownloadJob"))
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  /**
   * Returns the uid of the first job found for the root content entry as a Long, or 0 when none
   * exists. With no ORDER BY, if several jobs share that root entry, the one returned is whichever
   * row the database yields first.
   */
  override fun findDownloadJobUidByRootContentEntryUid(rootContentEntryUid: Long): Long {
    var _result: Long = 0
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT djUid FROM DownloadJob WHERE djRootContentEntryUid"+
          " = ?")
      _stmtToClose = _stmt
      _stmt.setLong(1, rootContentEntryUid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val _entity = _resultSet.getLong(1)
        _result = _entity
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Full-row counterpart of the previous lookup. It returns null instead of 0 when no job has that
   * root entry, and likewise takes only the first matching row.
   */
  override fun findDownloadJobByRootContentEntryUid(rootContentEntryUid: Long): DownloadJob? {
    var _result: DownloadJob? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM DownloadJob WHERE djRootContentEntryUid = ?")
      _stmtToClose = _stmt
      _stmt.setLong(1, rootContentEntryUid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val tmp_djUid = _resultSet.getInt("djUid")

        val tmp_djDsUid = _resultSet.getInt("djDsUid")

        val tmp_timeCreated = _resultSet.getLong("timeCreated")

        val tmp_timeRequested = _resultSet.getLong("timeRequested")

        val tmp_timeCompleted = _resultSet.getLong("timeCompleted")

        val tmp_totalBytesToDownload = _resultSet.getLong("totalBytesToDownload")

        val tmp_bytesDownloadedSoFar = _resultSet.getLong("bytesDownloadedSoFar")

        val tmp_djStatus = _resultSet.getInt("djStatus")

        val tmp_meteredNetworkAllowed = _resultSet.getBoolean("meteredNetworkAllowed")

        val tmp_djRootContentEntryUid = _resultSet.getLong("djRootContentEntryUid")

        val tmp_djDestinationDir = _resultSet.getString("djDestinationDir")
        val _entity = DownloadJob()
        _entity.djUid = tmp_djUid
        _entity.djDsUid = tmp_djDsUid
        _entity.timeCreated = tmp_timeCreated
        _entity.timeRequested = tmp_timeRequested
        _entity.timeCompleted = tmp_timeCompleted
        _entity.totalBytesToDownload = tmp_totalBytesToDownload
        _entity.bytesDownloadedSoFar = tmp_bytesDownloadedSoFar
        _entity.djStatus = tmp_djStatus
        _entity.meteredNetworkAllowed = tmp_meteredNetworkAllowed
        _entity.djRootContentEntryUid = tmp_djRootContentEntryUid
        _entity.djDestinationDir = tmp_djDestinationDir
        _result = _entity
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Replaces the destination directory of one job and returns the updated row count. A caller can
   * therefore tell 0, meaning no such job, from a successful update.
   */
  override suspend fun updateDestinationDirectoryAsync(djUid: Int, destinationDir: String): Int {
    var _result: Int = 0
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("UPDATE DownloadJob SET djDestinationDir = ? WHERE djUid"+
          " = ?")
      _stmtToClose = _stmt
      _stmt.setString(1, destinationDir)
      _stmt.setInt(2, djUid)
      val _numUpdates = _stmt.executeUpdate()
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("DownloadJob"))
      }
      _result = _numUpdates
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns null both when the job is missing and when its stored directory is NULL; the result
   * alone can't tell the two apart.
   */
  override fun getDestinationDir(djUid: Int): String? {
    var _result: String? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT djDestinationDir FROM DownloadJob WHERE djUid = ?")
      _stmtToClose = _stmt
      _stmt.setInt(1, djUid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val _entity = _resultSet.getString(1)
        _result = _entity
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Sets the metered-network flag for one job and returns the updated row count. The sync variant
   * below runs the same statement but returns nothing.
   */
  override suspend fun setMeteredConnectionAllowedByJobUidAsync(djUid: Int,
      meteredNetworkAllowed: Boolean): Int {
    var _result: Int = 0
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("UPDATE DownloadJob SET meteredNetworkAllowed = ? WHERE"+
          " djUid = ?")
      _stmtToClose = _stmt
      _stmt.setBoolean(1, meteredNetworkAllowed)
      _stmt.setInt(2, djUid)
      val _numUpdates = _stmt.executeUpdate()
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("DownloadJob"))
      }
      _result = _numUpdates
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Blocking form of the metered-flag update. It notifies on the same condition as the async
   * version but drops the row count.
   */
  override fun setMeteredConnectionAllowedByJobUidSync(djUid: Int,
      meteredNetworkAllowed: Boolean) {
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("UPDATE DownloadJob SET meteredNetworkAllowed = ? WHERE"+
          " djUid = ?")
      _stmtToClose = _stmt
      _stmt.setBoolean(1, meteredNetworkAllowed)
      _stmt.setInt(2, djUid)
      val _numUpdates = _stmt.executeUpdate()
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("DownloadJob"))
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  /**
   * Live flag for one job. It reads false both when the stored flag is false and when no job has
   * that uid, because _liveResult starts false and stays that way without a row.
   */
  override fun getLiveMeteredNetworkAllowed(djUid: Int): DoorLiveData<Boolean> {
    val _result = DoorLiveDataJdbcImpl<Boolean>(_db, listOf("DownloadJob")) {
      var _liveResult: Boolean = false
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: java.sql.ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("SELECT meteredNetworkAllowed FROM DownloadJob WHERE"+
            " djUid = ?")
        _stmtToClose = _stmt
        _stmt.setInt(1, djUid)
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        if(_resultSet.next()) {
          val _entity = _resultSet.getBoolean(1)
          _liveResult = _entity
        }
      }catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      }finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      _liveResult
    }
    return _result
  }

  /**
   * Unlike the live variant, a missing job yields true here. The scalar subquery gives NULL when
   * no row matches, and COALESCE turns that into 1, which getBoolean reads as true; an existing
   * job returns its stored flag.
   */
  override suspend fun getMeteredNetworkAllowed(djUid: Int): Boolean {
    var _result: Boolean = false
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT COALESCE((SELECT meteredNetworkAllowed FROM"+
          " DownloadJob WHERE djUid = ?), 1)")
      _stmtToClose = _stmt
      _stmt.setInt(1, djUid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val _entity = _resultSet.getBoolean(1)
        _result = _entity
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Builds a DownloadJobSizeInfo from one row of two scalar subqueries. numEntries counts every
   * item of the job, and totalSize is the downloadLength of the item whose content entry is the
   * job's root entry. The outer SELECT has no FROM clause, so it produces one row.
   */
  override suspend fun getDownloadSizeInfo(downloadJobId: Int): DownloadJobSizeInfo? {
    var _result: DownloadJobSizeInfo? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT (SELECT COUNT(*) FROM DownloadJobItem WHERE"+
          " djiDjUid = ?) AS numEntries, (SELECT downloadLength FROM DownloadJobItem WHERE"+
          " djiDjUid = ? AND  djiContentEntryUid = (SELECT djRootContentEntryUid FROM DownloadJob"+
          " WHERE djUid = ?)) AS totalSize")
      _stmtToClose = _stmt
      // The job id fills all three placeholders: the item count, the item filter, and the lookup
      // of the job's root entry.
      _stmt.setInt(1, downloadJobId)
      _stmt.setInt(2, downloadJobId)
      _stmt.setInt(3, downloadJobId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val tmp_numEntries = _resultSet.getInt("numEntries")

        // getLong returns 0 for SQL NULL, so a job without a root item reports totalSize 0. For
        // example, 5 items and no root item give numEntries 5 and totalSize 0.
        val tmp_totalSize = _resultSet.getLong("totalSize")
        val _entity = DownloadJobSizeInfo()
        _entity.numEntries = tmp_numEntries
        _entity.totalSize = tmp_totalSize
        _result = _entity
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Deletes every job whose root content entry matches, which may be more than one row, and
   * reports only the DownloadJob table as changed.
   */
  override fun deleteByContentEntryUid(rootContentEntryUid: Long) {
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("DELETE FROM DownloadJob WHERE djRootContentEntryUid = ?")
      _stmtToClose = _stmt
      _stmt.setLong(1, rootContentEntryUid)
      val _numUpdates = _stmt.executeUpdate()
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("DownloadJob"))
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  /**
   * Runs the same statement as updateStatus with the arguments in the other order: the status
   * comes first, then the job uid, which is matched against djUid.
   */
  override fun changeStatus(status: Int, djiDjUid: Int) {
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("UPDATE DownloadJob SET djStatus = ? WHERE djUid = ?")
      _stmtToClose = _stmt
      _stmt.setInt(1, status)
      _stmt.setInt(2, djiDjUid)
      val _numUpdates = _stmt.executeUpdate()
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("DownloadJob"))
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  /**
   * Writes the status and both byte counters of one job in a single statement, so the three values
   * change together. For example: status 12, 500 of 2000 bytes downloaded.
   */
  override fun updateStatusAndProgress(
    djUid: Int,
    status: Int,
    bytesDownloadedSoFar: Long,
    totalBytesToDownload: Long
  ) {
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("UPDATE DownloadJob SET djStatus = ?, \n"+
          "            bytesDownloadedSoFar = ?, \n"+
          "            totalBytesToDownload = ?\n"+
          "            WHERE djUid = ?")
      _stmtToClose = _stmt
      // Binding order matches the SET list, with the uid last for the WHERE clause.
      _stmt.setInt(1, status)
      _stmt.setLong(2, bytesDownloadedSoFar)
      _stmt.setLong(3, totalBytesToDownload)
      _stmt.setInt(4, djUid)
      val _numUpdates = _stmt.executeUpdate()
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("DownloadJob"))
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

}
