/*
 * Implements ScheduledCheckDao over JDBC on a DoorDatabase, moving rows between the ScheduledCheck
 * and ClazzLog tables and entity objects. Inserts go through one shared EntityInsertionAdapter
 * whose SQL depends on the database type. Reads, updates and deletes each prepare their own
 * statement through prepareAndUseStatement. Query results are copied column by column into new
 * entity objects.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatement
import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.ClazzLog
import com.mineza.lib.db.entities.ScheduledCheck
import java.sql.PreparedStatement

class ScheduledCheckDao_JdbcKt(
  public val _db: DoorDatabase
) : ScheduledCheckDao() {
  /**
   * The insert adapter is built once per DAO and shared by insert, insertAsync and insertList, so
   * they all use the same SQL and binding rules.
   */
  public val _insertAdapterScheduledCheck_: EntityInsertionAdapter<ScheduledCheck> = object :
      EntityInsertionAdapter<ScheduledCheck>(_db) {
    // Builds the INSERT text for the adapter's database type. SQLite binds all ten values as
    // given. Postgres lets a null uid fall back to the table's sequence. Any other database type
    // throws IllegalArgumentException.
    override fun makeSql(returnsId: Boolean): String {
      val sb = StringBuilder()
      when(dbType) {
        DoorDbType.SQLITE -> {
          sb.append("INSERT INTO ScheduledCheck (scheduledCheckUid, checkTime, checkType, checkUuid, checkParameters, scClazzLogUid, scheduledCheckMasterCsn, scheduledCheckLocalCsn, scheduledCheckLastChangedBy, scheduledCheckLct) ")
          sb.append("VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")
        }
        DoorDbType.POSTGRES -> {
          sb.append("INSERT INTO ScheduledCheck (scheduledCheckUid, checkTime, checkType, checkUuid, checkParameters, scClazzLogUid, scheduledCheckMasterCsn, scheduledCheckLocalCsn, scheduledCheckLastChangedBy, scheduledCheckLct) ")
          // COALESCE picks the bound uid when one is set, or else the next sequence value. For
          // example, a uid of 0 is bound as null, so the sequence value is stored, while a uid of
          // 42 is stored as 42.
          sb.append("VALUES(COALESCE(?,nextval('ScheduledCheck_scheduledCheckUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?)")
          // RETURNING is added only when the caller asks for the new key, so the generated uid can
          // be read back.
          if(returnsId) {
            sb.append(" RETURNING scheduledCheckUid")
          }
        }
        else -> throw IllegalArgumentException("Unsupported db type")
      }
      return sb.toString()
    }

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ScheduledCheck) {
      // A uid of 0 counts as not yet assigned and is bound as SQL null, which makes the Postgres
      // COALESCE use the sequence.
      if(entity.scheduledCheckUid == 0L) {
        stmt.setObject(1, null)
      }else {
        stmt.setLong(1, entity.scheduledCheckUid)
      }

      // Parameters 2 to 10 follow the column order written in makeSql, so a change to one must be
      // made in the other as well.
      stmt.setLong(2, entity.checkTime)
      stmt.setInt(3, entity.checkType)
      stmt.setString(4, entity.checkUuid)
      stmt.setString(5, entity.checkParameters)
      stmt.setLong(6, entity.scClazzLogUid)
      stmt.setLong(7, entity.scheduledCheckMasterCsn)
      stmt.setLong(8, entity.scheduledCheckLocalCsn)
      stmt.setInt(9, entity.scheduledCheckLastChangedBy)
      stmt.setLong(10, entity.scheduledCheckLct)
    }
  }

  /**
   * Only scheduledCheckUid is used to match the row; the object's other fields are ignored. If no
   * row matches, nothing is deleted and no error is raised here.
   */
  public override fun deleteCheck(scheduledCheck: ScheduledCheck): Unit {
    var _numChanges = 0
    _db.prepareAndUseStatement("DELETE FROM ScheduledCheck WHERE scheduledCheckUid = ?") { _stmt ->
      _stmt.setLong(1, scheduledCheck.scheduledCheckUid)
      _numChanges += _stmt.executeUpdate()
    }
    return
  }

  public override fun findPendingLogsWithoutScheduledCheck(checkType: Int, fromDate: Long):
      List<ClazzLog> {
    val _result = mutableListOf<ClazzLog>()
    // Selects ClazzLog rows dated on or after fromDate that no ScheduledCheck of the given
    // checkType points at. For example, a log that has only a type 1 check is returned for
    // checkType 2 but not for checkType 1. The Postgres text differs only by a trailing newline.
    val _stmtConfig = PreparedStatementConfig("SELECT ClazzLog.* FROM ClazzLog  WHERE NOT EXISTS(" +
        "SELECT scClazzLogUid FROM ScheduledCheck WHERE  scClazzLogUid = ClazzLog.clazzLogUid AND " +
        "ScheduledCheck.checkType = ?)  AND ClazzLog.logDate >= ?",
        postgreSql = "SELECT ClazzLog.* FROM ClazzLog  WHERE NOT EXISTS(" +
        "SELECT scClazzLogUid FROM ScheduledCheck WHERE  scClazzLogUid = ClazzLog.clazzLogUid AND " +
        "ScheduledCheck.checkType = ?)  AND ClazzLog.logDate >= ?\n")
    _db.prepareAndUseStatement(_stmtConfig) { _stmt ->
      _stmt.setInt(1, checkType)
      _stmt.setLong(2, fromDate)
      val _resultSet = _stmt.executeQuery()
      _resultSet.useResults {
        // Each matching row becomes a new ClazzLog, and the list is empty when no row matches.
        while(_resultSet.next()) {
          val _entity = ClazzLog()
          _entity.clazzLogUid = _resultSet.getLong("clazzLogUid")
          _entity.clazzLogClazzUid = _resultSet.getLong("clazzLogClazzUid")
          _entity.logDate = _resultSet.getLong("logDate")
          _entity.timeRecorded = _resultSet.getLong("timeRecorded")
          _entity.clazzLogDone = _resultSet.getBoolean("clazzLogDone")
          _entity.cancellationNote = _resultSet.getString("cancellationNote")
          _entity.clazzLogCancelled = _resultSet.getBoolean("clazzLogCancelled")
          _entity.clazzLogNumPresent = _resultSet.getInt("clazzLogNumPresent")
          _entity.clazzLogNumAbsent = _resultSet.getInt("clazzLogNumAbsent")
          _entity.clazzLogNumPartial = _resultSet.getInt("clazzLogNumPartial")
          _entity.clazzLogScheduleUid = _resultSet.getLong("clazzLogScheduleUid")
          _entity.clazzLogStatusFlag = _resultSet.getInt("clazzLogStatusFlag")
          _entity.clazzLogMSQN = _resultSet.getLong("clazzLogMSQN")
          _entity.clazzLogLCSN = _resultSet.getLong("clazzLogLCSN")
          _entity.clazzLogLCB = _resultSet.getInt("clazzLogLCB")
          _entity.clazzLogLastChangedTime = _resultSet.getLong("clazzLogLastChangedTime")
          _result.add(_entity)
        }
      }
    }
    return _result
  }

  /**
   * Returns null when no row has this uid; only the first row of the result is read.
   */
  public override fun findByUid(uid: Long): ScheduledCheck? {
    var _result: ScheduledCheck? = null
    val _stmtConfig = PreparedStatementConfig("SELECT * FROM ScheduledCheck WHERE scheduledCheckUid = ?",
        postgreSql = "SELECT * FROM ScheduledCheck WHERE scheduledCheckUid = ?\n")
    _db.prepareAndUseStatement(_stmtConfig) { _stmt ->
      _stmt.setLong(1, uid)
      val _resultSet = _stmt.executeQuery()
      _resultSet.useResults {
        if(_resultSet.next()) {
          val _entity = ScheduledCheck()
          _entity.scheduledCheckUid = _resultSet.getLong("scheduledCheckUid")
          _entity.checkTime = _resultSet.getLong("checkTime")
          _entity.checkType = _resultSet.getInt("checkType")
          _entity.checkUuid = _resultSet.getString("checkUuid")
          _entity.checkParameters = _resultSet.getString("checkParameters")
          _entity.scClazzLogUid = _resultSet.getLong("scClazzLogUid")
          _entity.scheduledCheckMasterCsn = _resultSet.getLong("scheduledCheckMasterCsn")
          _entity.scheduledCheckLocalCsn = _resultSet.getLong("scheduledCheckLocalCsn")
          _entity.scheduledCheckLastChangedBy = _resultSet.getInt("scheduledCheckLastChangedBy")
          _entity.scheduledCheckLct = _resultSet.getLong("scheduledCheckLct")
          _result = _entity
        }
      }
    }
    return _result
  }

  public override fun insert(entity: ScheduledCheck): Long {
    // Returns whatever id the adapter reports for the inserted row.
    val _retVal = _insertAdapterScheduledCheck_.insertAndReturnId(entity)
    return _retVal
  }

  public override suspend fun insertAsync(entity: ScheduledCheck): Long =
      _insertAdapterScheduledCheck_.insertAndReturnIdAsync(entity)

  public override fun insertList(entityList: List<ScheduledCheck>): Unit {
    // Inserts every entity through the same adapter rules as insert, but returns no ids.
    _insertAdapterScheduledCheck_.insertList(entityList)
  }

  /**
   * Reuses one prepared statement for the whole list and sends all updates in a single batch.
   * Unlike the insert, the uid is bound last because it belongs to the WHERE clause.
   */
  public override fun updateList(entityList: List<ScheduledCheck>): Unit {
    val _sql = "UPDATE ScheduledCheck SET checkTime = ?, checkType = ?, checkUuid = ?, " +
        "checkParameters = ?, scClazzLogUid = ?, scheduledCheckMasterCsn = ?, " +
        "scheduledCheckLocalCsn = ?, scheduledCheckLastChangedBy = ?, scheduledCheckLct = ? " +
        "WHERE scheduledCheckUid = ?"
    _db.prepareAndUseStatement(_sql) { _stmt ->
      entityList.forEach { _entity ->
        _stmt.setLong(1, _entity.checkTime)
        _stmt.setInt(2, _entity.checkType)
        _stmt.setString(3, _entity.checkUuid)
        _stmt.setString(4, _entity.checkParameters)
        _stmt.setLong(5, _entity.scClazzLogUid)
        _stmt.setLong(6, _entity.scheduledCheckMasterCsn)
        _stmt.setLong(7, _entity.scheduledCheckLocalCsn)
        _stmt.setInt(8, _entity.scheduledCheckLastChangedBy)
        _stmt.setLong(9, _entity.scheduledCheckLct)
        _stmt.setLong(10, _entity.scheduledCheckUid)
        // Each addBatch records the ten values bound just above it, so every entity must be fully
        // bound before this call.
        _stmt.addBatch()
      }
      // Runs the batch once for the whole list; with an empty list no rows were added.
      _stmt.executeBatch()
    }
  }

  /**
   * Overwrites every column except the uid on the row with a matching uid. If no row has that uid,
   * nothing changes and no error is raised.
   */
  public override fun update(entity: ScheduledCheck): Unit {
    val _sql = "UPDATE ScheduledCheck SET checkTime = ?, checkType = ?, checkUuid = ?, " +
        "checkParameters = ?, scClazzLogUid = ?, scheduledCheckMasterCsn = ?, " +
        "scheduledCheckLocalCsn = ?, scheduledCheckLastChangedBy = ?, scheduledCheckLct = ? " +
        "WHERE scheduledCheckUid = ?"
    _db.prepareAndUseStatement(_sql) { _stmt ->
      _stmt.setLong(1, entity.checkTime)
      _stmt.setInt(2, entity.checkType)
      _stmt.setString(3, entity.checkUuid)
      _stmt.setString(4, entity.checkParameters)
      _stmt.setLong(5, entity.scClazzLogUid)
      _stmt.setLong(6, entity.scheduledCheckMasterCsn)
      _stmt.setLong(7, entity.scheduledCheckLocalCsn)
      _stmt.setInt(8, entity.scheduledCheckLastChangedBy)
      _stmt.setLong(9, entity.scheduledCheckLct)
      _stmt.setLong(10, entity.scheduledCheckUid)
      _stmt.executeUpdate()
    }
  }
}
