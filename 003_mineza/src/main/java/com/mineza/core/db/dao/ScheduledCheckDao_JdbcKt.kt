/*
 * Implements ScheduledCheckDao over plain JDBC, using connections opened by DoorDatabase. Reads
 * and updates each prepare their own statement per call and map result columns by name onto new
 * entity objects. They close the result set, statement and connection in finally, and print any
 * SQLException before rethrowing it wrapped in RuntimeException. Inserts go through an
 * EntityInsertionAdapter whose SQL depends on _db.jdbcDbType. Each completed write reports the
 * ScheduledCheck table to handleTableChanged, except deleteCheck, which reports only when a row
 * was removed.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.ClazzLog
import com.mineza.lib.db.entities.ScheduledCheck

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

class ScheduledCheckDao_JdbcKt(
    public val _db: DoorDatabase
) : ScheduledCheckDao() {
  /**
   * Builds the nine-column insert and binds entities to it. It is shared by insert, insertAsync
   * and insertList, which each hand it a freshly opened connection.
   */
  val _insertAdapterScheduledCheck_: EntityInsertionAdapter<ScheduledCheck> = object :
      EntityInsertionAdapter<ScheduledCheck>(_db.jdbcDbType) {
    // For Postgres with returnsId true, the SQL ends in RETURNING scheduledCheckUid so the
    // generated key comes back as a result. Other database types, and returnsId false, get a plain
    // INSERT with nine placeholders.
    public override fun makeSql(returnsId: Boolean): String {
      val sb = StringBuilder()
      sb.append("INSERT INTO ScheduledCheck (scheduledCheckUid,\n")
      sb.append("        checkTime, checkType, checkUuid, checkParameters, scClazzLogUid, scheduledCheckMasterCsn,\n")
      sb.append("        scheduledCheckLocalCsn, scheduledCheckLastChangedBy)\n")
      sb.append("    VALUES (")
      // db type 2 is Postgres, which takes the uid from its sequence when none is given
      val _utilSqlPreparedSt: String = when(_db.jdbcDbType) {
        2 -> "COALESCE(?,nextval('ScheduledCheck_scheduledCheckUid_seq'))"
        else -> "?"
      }
      sb.append(_utilSqlPreparedSt)
      // The other eight placeholders follow the column list from checkTime to
      // scheduledCheckLastChangedBy, matching indexes 2 to 9 in bindPreparedStmtToEntity.
      sb.append(", ?, ?, ?, ?, ?,\n")
      sb.append("        ?, ?, ?)\n")
      sb.append("\n")
      sb.append("     ")
      val _utilPostgrDefaultClause: String = if(_db.jdbcDbType == 2 && returnsId) " RETURNING scheduledCheckUid " else ""
      sb.append(_utilPostgrDefaultClause)
      sb.append(" ")
      return sb.toString()
    }

    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ScheduledCheck) {
      // A uid of 0 is bound as SQL NULL, so on Postgres the COALESCE takes the sequence value. For
      // example, uid 0 gets nextval, while uid 42 is inserted as 42.
      if(entity.scheduledCheckUid == 0L) {
        stmt.setObject(1, null)
      }else {
        stmt.setLong(1, entity.scheduledCheckUid)
      }
      stmt.setLong(2, entity.checkTime)
      stmt.setInt(3, entity.checkType)
      stmt.setString(4, entity.checkUuid)
      stmt.setString(5, entity.checkParameters)
      stmt.setLong(6, entity.scClazzLogUid)
      stmt.setLong(7, entity.scheduledCheckMasterCsn)
      stmt.setLong(8, entity.scheduledCheckLocalCsn)
      stmt.setInt(9, entity.scheduledCheckLastChangedBy)
    }
  }


  
  /**
   * Deletes by uid only and ignores the other fields of the passed entity. Listeners hear of the
   * change only if executeUpdate reports at least one row, so deleting an unknown uid stays
   * silent.
   */
  public override fun deleteCheck(scheduledCheck: ScheduledCheck) {
    val _sql = "DELETE FROM ScheduledCheck WHERE scheduledCheckUid = ?"
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _numChangesTotal = 0
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      _stmt.setLong(1, scheduledCheck.scheduledCheckUid)
      _numChangesTotal += _stmt.executeUpdate()
      if(_numChangesTotal > 0) _db.handleTableChanged(listOf("ScheduledCheck"))
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _stmt?.close()
      _con?.close()
    }
    
  }

  /**
   * Returns ClazzLog rows dated at or after fromDate that have no ScheduledCheck of the given
   * checkType linked through scClazzLogUid. For example, with checkType 2, a log that holds only a
   * type-1 check is returned, while one that holds a type-2 check is not. An empty list comes back
   * when nothing matches.
   */
  public override fun findPendingLogsWithoutScheduledCheck(checkType: Int, fromDate: Long):
      List<ClazzLog> {
    val _sql = "SELECT ClazzLog.* FROM ClazzLog  WHERE NOT EXISTS(SELECT scClazzLogUid FROM ScheduledCheck WHERE  scClazzLogUid = ClazzLog.clazzLogUid AND ScheduledCheck.checkType = ?)  AND ClazzLog.logDate >= ?"
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    var _conToClose: Connection? = null
    try {
      _conToClose = _db.openConnection()
      val _con = _conToClose!!
      _stmtToClose = _con.prepareStatement(_sql)
      val _stmt = _stmtToClose!!
      _stmt.setInt(1, checkType)
      _stmt.setLong(2, fromDate)
      _resultSetToClose = _stmt.executeQuery()
      val _result = mutableListOf<ClazzLog>()
      val _resultSet = _resultSetToClose!!
      // Each row becomes a fresh ClazzLog with every column copied by name. A NULL
      // cancellationNote stays null, while NULL numeric or boolean columns read as 0 or false
      // through the JDBC getters.
      while(_resultSet.next()) {
        var _tmpResultItem: com.mineza.lib.db.entities.ClazzLog
        val tmp_clazzLogUid = _resultSet.getLong("clazzLogUid")
        val tmp_clazzLogClazzUid = _resultSet.getLong("clazzLogClazzUid")
        val tmp_logDate = _resultSet.getLong("logDate")
        val tmp_timeRecorded = _resultSet.getLong("timeRecorded")
        val tmp_clazzLogDone = _resultSet.getBoolean("clazzLogDone")
        val tmp_cancellationNote = _resultSet.getString("cancellationNote")
        val tmp_clazzLogCancelled = _resultSet.getBoolean("clazzLogCancelled")
        val tmp_clazzLogNumPresent = _resultSet.getInt("clazzLogNumPresent")
        val tmp_clazzLogNumAbsent = _resultSet.getInt("clazzLogNumAbsent")
        val tmp_clazzLogNumPartial = _resultSet.getInt("clazzLogNumPartial")
        val tmp_clazzLogScheduleUid = _resultSet.getLong("clazzLogScheduleUid")
        val tmp_clazzLogStatusFlag = _resultSet.getInt("clazzLogStatusFlag")
        val tmp_clazzLogMSQN = _resultSet.getLong("clazzLogMSQN")
        val tmp_clazzLogLCSN = _resultSet.getLong("clazzLogLCSN")
        val tmp_clazzLogLCB = _resultSet.getInt("clazzLogLCB")
        _tmpResultItem = ClazzLog().apply {
          this.clazzLogUid = tmp_clazzLogUid
          this.clazzLogClazzUid = tmp_clazzLogClazzUid
          this.logDate = tmp_logDate
          this.timeRecorded = tmp_timeRecorded
          this.clazzLogDone = tmp_clazzLogDone
          this.cancellationNote = tmp_cancellationNote
          this.clazzLogCancelled = tmp_clazzLogCancelled
          this.clazzLogNumPresent = tmp_clazzLogNumPresent
          this.clazzLogNumAbsent = tmp_clazzLogNumAbsent
          this.clazzLogNumPartial = tmp_clazzLogNumPartial
          this.clazzLogScheduleUid = tmp_clazzLogScheduleUid
          this.clazzLogStatusFlag = tmp_clazzLogStatusFlag
          this.clazzLogMSQN = tmp_clazzLogMSQN
          this.clazzLogLCSN = tmp_clazzLogLCSN
          this.clazzLogLCB = tmp_clazzLogLCB
        }
        _result.add(_tmpResultItem)
      }
      return _result
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      // Resources close in reverse order of opening. The list was already built before return, so
      // closing does not affect it.
      if(_resultSetToClose != null) _resultSetToClose.close()
      if(_stmtToClose != null) _stmtToClose.close()
      if(_conToClose != null) _conToClose.close()
    }
    
  }

  /**
   * Returns the check with the given primary key, or null when no row matches. Only the first row
   * is read, since the uid is the key.
   */
  public override fun findByUid(uid: Long): ScheduledCheck? {
    val _sql = "SELECT * FROM ScheduledCheck WHERE scheduledCheckUid = ?"
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    var _conToClose: Connection? = null
    try {
      _conToClose = _db.openConnection()
      val _con = _conToClose!!
      _stmtToClose = _con.prepareStatement(_sql)
      val _stmt = _stmtToClose!!
      _stmt.setLong(1, uid)
      _resultSetToClose = _stmt.executeQuery()
      var _result: ScheduledCheck? = null
      val _resultSet = _resultSetToClose!!
      if(_resultSet.next()) {
        var _tmpResult: com.mineza.lib.db.entities.ScheduledCheck
        val tmp_scheduledCheckUid = _resultSet.getLong("scheduledCheckUid")
        val tmp_checkTime = _resultSet.getLong("checkTime")
        val tmp_checkType = _resultSet.getInt("checkType")
        val tmp_checkUuid = _resultSet.getString("checkUuid")
        val tmp_checkParameters = _resultSet.getString("checkParameters")
        val tmp_scClazzLogUid = _resultSet.getLong("scClazzLogUid")
        val tmp_scheduledCheckMasterCsn = _resultSet.getLong("scheduledCheckMasterCsn")
        val tmp_scheduledCheckLocalCsn = _resultSet.getLong("scheduledCheckLocalCsn")
        val tmp_scheduledCheckLastChangedBy = _resultSet.getInt("scheduledCheckLastChangedBy")
        _tmpResult = ScheduledCheck().apply {
          this.scheduledCheckUid = tmp_scheduledCheckUid
          this.checkTime = tmp_checkTime
          this.checkType = tmp_checkType
          this.checkUuid = tmp_checkUuid
          this.checkParameters = tmp_checkParameters
          this.scClazzLogUid = tmp_scClazzLogUid
          this.scheduledCheckMasterCsn = tmp_scheduledCheckMasterCsn
          this.scheduledCheckLocalCsn = tmp_scheduledCheckLocalCsn
          this.scheduledCheckLastChangedBy = tmp_scheduledCheckLastChangedBy
        }
        _result = _tmpResult
      }
      return _result
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      if(_resultSetToClose != null) _resultSetToClose.close()
      if(_stmtToClose != null) _stmtToClose.close()
      if(_conToClose != null) _conToClose.close()
    }
    
  }

  /**
   * The adapter gets the opened connection and produces the id. The table change is announced only
   * after the adapter returns, so an exception from the adapter skips the notification.
   */
  public override fun insert(entity: ScheduledCheck): Long {
    val _retVal = _insertAdapterScheduledCheck_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("ScheduledCheck"))
    return _retVal
    
  }

  /**
   * Same steps as insert. Nothing here suspends, so the JDBC work runs on the calling coroutine's
   * thread.
   */
  public override suspend fun insertAsync(entity: ScheduledCheck): Long {
    val _retVal = _insertAdapterScheduledCheck_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("ScheduledCheck"))
    return _retVal
    
  }

  /**
   * Inserts all entities through the adapter on one connection, then sends a single table-change
   * notice for the whole list.
   */
  public override fun insertList(entityList: List<ScheduledCheck>) {
    _insertAdapterScheduledCheck_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("ScheduledCheck"))
    
  }

  /**
   * Updates every entity in one transaction: autoCommit is turned off before the loop and commit
   * runs once after it. An empty list still commits and still notifies.
   */
  public override fun updateList(entityList: List<ScheduledCheck>) {
    val _sql =
        "UPDATE ScheduledCheck SET checkTime = ?, checkType = ?, checkUuid = ?, checkParameters = ?, scClazzLogUid = ?, scheduledCheckMasterCsn = ?, scheduledCheckLocalCsn = ?, scheduledCheckLastChangedBy = ? WHERE scheduledCheckUid = ?"
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()!!
      _stmt = _con.prepareStatement(_sql)!!
      _con.autoCommit = false
      for(_entity in entityList) {
        _stmt.setLong(1, _entity.checkTime)
        _stmt.setInt(2, _entity.checkType)
        _stmt.setString(3, _entity.checkUuid)
        _stmt.setString(4, _entity.checkParameters)
        _stmt.setLong(5, _entity.scClazzLogUid)
        _stmt.setLong(6, _entity.scheduledCheckMasterCsn)
        _stmt.setLong(7, _entity.scheduledCheckLocalCsn)
        _stmt.setInt(8, _entity.scheduledCheckLastChangedBy)
        // The uid is bound last, as parameter 9, because it fills the WHERE clause. An entity
        // whose uid matches no row updates nothing and raises no error.
        _stmt.setLong(9, _entity.scheduledCheckUid)
        _stmt.executeUpdate()
      }
      _con.commit()
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _stmt?.close()
      _con?.close()
    }
    // Reached only when the try block completed, since a failure rethrows before this line.
    _db.handleTableChanged(listOf("ScheduledCheck"))
    
  }

  /**
   * Runs the same statement as updateList but leaves autoCommit unchanged. Listeners are notified
   * even if no row had the given uid.
   */
  public override fun update(entity: ScheduledCheck) {
    val _sql =
        "UPDATE ScheduledCheck SET checkTime = ?, checkType = ?, checkUuid = ?, checkParameters = ?, scClazzLogUid = ?, scheduledCheckMasterCsn = ?, scheduledCheckLocalCsn = ?, scheduledCheckLastChangedBy = ? WHERE scheduledCheckUid = ?"
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()!!
      _stmt = _con.prepareStatement(_sql)!!
      _stmt.setLong(1, entity.checkTime)
      _stmt.setInt(2, entity.checkType)
      _stmt.setString(3, entity.checkUuid)
      _stmt.setString(4, entity.checkParameters)
      _stmt.setLong(5, entity.scClazzLogUid)
      _stmt.setLong(6, entity.scheduledCheckMasterCsn)
      _stmt.setLong(7, entity.scheduledCheckLocalCsn)
      _stmt.setInt(8, entity.scheduledCheckLastChangedBy)
      _stmt.setLong(9, entity.scheduledCheckUid)
      _stmt.executeUpdate()
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("ScheduledCheck"))
    
  }
}
