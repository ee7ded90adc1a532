package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ClazzLog
import com.mineza.lib.db.entities.ClazzLogAttendanceRecord
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Holds the local and master queries that read unsent clazz logs and clazz log attendance
 * records over JDBC.
 */
@Suppress("REDUNDANT_PROJECTION", "REMOVAL", "UNCHECKED_CAST", "RedundantVisibilityModifier",
    "LocalVariableName", "CanBeVal", "PropertyName", "RemoveExplicitTypeArguments", "FunctionName",
    "RedundantExplicitType", "UNUSED_ANONYMOUS_PARAMETER", "DEPRECATION")
class UmAppDatabaseSyncDao_KtorHelperLocal_JdbcKt(
  private val _db: DoorDatabase,
) : UmAppDatabaseSyncDao_KtorHelperLocal() {
  /**
   * Returns clazz logs the requesting client may see and has not yet received. A client with no
   * tracker rows receives every permitted log whose LCSN is above 0.
   */
  override suspend fun _findMasterUnsentClazzLog(clientId: Int): List<ClazzLog> {
    val _result = mutableListOf<ClazzLog>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Permission check: an admin qualifies, or a role with bit 1 set in rolePermissions that is
      // scoped to the log's clazz (table id 6) or to that clazz's school (table id 164). Inside
      // the outer WHERE, AND binds tighter than OR, so a clientId of 0 returns every permitted row
      // with no change-tracking filter.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT ClazzLog.* FROM\n        ClazzLog\n        JOIN Clazz ON Clazz.clazzUid = ClazzLog.clazzLogClazzUid\n        JOIN Person ON Person.personUid IN  (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  \n         1 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n        WHERE DeviceSession.dsDeviceId = ?) AS ClazzLog WHERE (( ? = 0 OR clazzLogLCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzLog_trk  \nWHERE  clientId = ? \nAND epk = \nClazzLog.clazzLogUid \nAND rx), 0) \nAND clazzLogLCB != ?))")
      _stmtToClose = _stmt
      // The same clientId fills all four placeholders in order: the device session's dsDeviceId,
      // the "? = 0" bypass, the tracker lookup and the clazzLogLCB exclusion. Adding a placeholder
      // shifts every later index.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      // Rows last changed by the requesting client are dropped so its own edits are not sent back
      // to it.
      _stmt.setInt(4, clientId)
      val _resultSet  = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        // getLong, getInt and getBoolean return 0 or false for SQL NULL, so a NULL column cannot
        // be told apart from a real zero here.
        val tmp_clazzLogUid = _resultSet.getLong("clazzLogUid")
        val tmp_clazzLogClazzUid = _resultSet.getLong("clazzLogClazzUid")
        val tmp_logDate = _resultSet.getLong("logDate")
        val tmp_timeRecorded = _resultSet.getLong("timeRecorded")
        val tmp_clazzLogDone = _resultSet.getBoolean("clazzLogDone")
        // Only this column can come back as null.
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
        val _entity = ClazzLog().apply {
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
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      // The SQLException is wrapped as an unchecked RuntimeException, so callers never see a
      // checked exception from this method.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closing runs in reverse order of opening. The nullable holders stay null until each
      // resource exists, so a failure in openConnection or prepareStatement closes only what was
      // actually opened.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // No matching rows gives an empty list, never null.
    return _result
  }
  /**
   * Returns up to `limit` clazz logs that this node changed and has not yet sent to destClientId.
   */
  override suspend fun _findLocalUnsentClazzLog(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<ClazzLog> {
    val _result = mutableListOf<ClazzLog>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The inner query keeps only rows whose clazzLogLCB equals this node's SyncNode.nodeClientId
      // and whose LCSN is above the tracker csn for destClientId, or above 0 when no tracker row
      // exists. LIMIT runs before the outer clientId filter, so the result can hold fewer than
      // `limit` rows even when more rows are unsent.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM ClazzLog ) AS ClazzLog WHERE clazzLogLCB = (SELECT nodeClientId FROM SyncNode) AND (ClazzLog.clazzLogLCSN > COALESCE((SELECT csn FROM ClazzLog_trk WHERE epk = ClazzLog.clazzLogUid AND clientId = ?), 0)) LIMIT ?) AS ClazzLog WHERE (( ? = 0 OR clazzLogLCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzLog_trk  \nWHERE  clientId = ? \nAND epk = \nClazzLog.clazzLogUid \nAND rx), 0) \nAND clazzLogLCB != ?))")
      _stmtToClose = _stmt
      // Placeholder 1 is the destination tracker lookup and placeholder 2 is the LIMIT.
      // Placeholders 3 to 5 repeat clientId for the outer filter, in the same order as the master
      // query.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      val _resultSet  = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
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
        val _entity = ClazzLog().apply {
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
        _result.add(_entity)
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
   * Returns attendance records the requesting client may see and has not yet received. The
   * requesting device's session person must hold the permission over the person the record belongs
   * to.
   */
  override suspend fun _findMasterUnsentClazzLogAttendanceRecord(clientId: Int):
      List<ClazzLogAttendanceRecord> {
    val _result = mutableListOf<ClazzLogAttendanceRecord>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // A session person qualifies if they are an admin or are the record's own person, because
      // the "0 = 0" term is always true. They also qualify through a role with bit 2048 set that
      // is scoped to that person (table id 9), to a clazz or school the person is a member of, or
      // to the school of one of the person's clazzes (table id 164).
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT ClazzLogAttendanceRecord.* FROM\n            ClazzLogAttendanceRecord\n            JOIN ClazzMember ON ClazzMember.clazzMemberUid = ClazzLogAttendanceRecord.clazzLogAttendanceRecordClazzMemberUid \n            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         2048 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n            WHERE DeviceSession.dsDeviceId = ?) AS ClazzLogAttendanceRecord WHERE (( ? = 0 OR clazzLogAttendanceRecordLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzLogAttendanceRecord_trk  \nWHERE  clientId = ? \nAND epk = \nClazzLogAttendanceRecord.clazzLogAttendanceRecordUid \nAND rx), 0) \nAND clazzLogAttendanceRecordLastChangedBy != ?))")
      _stmtToClose = _stmt
      // The binding order matches the clazz log master query: device id, the 0 bypass, the tracker
      // clientId and the lastChangedBy exclusion.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet  = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val tmp_clazzLogAttendanceRecordUid = _resultSet.getLong("clazzLogAttendanceRecordUid")
        val tmp_clazzLogAttendanceRecordClazzLogUid =
            _resultSet.getLong("clazzLogAttendanceRecordClazzLogUid")
        val tmp_clazzLogAttendanceRecordClazzMemberUid =
            _resultSet.getLong("clazzLogAttendanceRecordClazzMemberUid")
        val tmp_attendanceStatus = _resultSet.getInt("attendanceStatus")
        val tmp_clazzLogAttendanceRecordMasterChangeSeqNum =
            _resultSet.getLong("clazzLogAttendanceRecordMasterChangeSeqNum")
        val tmp_clazzLogAttendanceRecordLocalChangeSeqNum =
            _resultSet.getLong("clazzLogAttendanceRecordLocalChangeSeqNum")
        val tmp_clazzLogAttendanceRecordLastChangedBy =
            _resultSet.getInt("clazzLogAttendanceRecordLastChangedBy")
        val _entity = ClazzLogAttendanceRecord().apply {
          this.clazzLogAttendanceRecordUid = tmp_clazzLogAttendanceRecordUid
          this.clazzLogAttendanceRecordClazzLogUid = tmp_clazzLogAttendanceRecordClazzLogUid
          this.clazzLogAttendanceRecordClazzMemberUid =
              tmp_clazzLogAttendanceRecordClazzMemberUid
          this.attendanceStatus = tmp_attendanceStatus
          this.clazzLogAttendanceRecordMasterChangeSeqNum =
              tmp_clazzLogAttendanceRecordMasterChangeSeqNum
          this.clazzLogAttendanceRecordLocalChangeSeqNum =
              tmp_clazzLogAttendanceRecordLocalChangeSeqNum
          this.clazzLogAttendanceRecordLastChangedBy =
              tmp_clazzLogAttendanceRecordLastChangedBy
        }
        _result.add(_entity)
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
   * Same batching rules as _findLocalUnsentClazzLog, applied to attendance records and keyed on
   * clazzLogAttendanceRecordLastChangedBy and clazzLogAttendanceRecordLocalChangeSeqNum.
   */
  override suspend fun _findLocalUnsentClazzLogAttendanceRecord(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<ClazzLogAttendanceRecord> {
    val _result = mutableListOf<ClazzLogAttendanceRecord>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // In the inner subquery the tracker is read without MAX. If more than one
      // ClazzLogAttendanceRecord_trk row matches a uid and clientId, the query depends on how the
      // database handles a multi-row scalar subquery.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM ClazzLogAttendanceRecord ) AS ClazzLogAttendanceRecord WHERE clazzLogAttendanceRecordLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ClazzLogAttendanceRecord.clazzLogAttendanceRecordLocalChangeSeqNum > COALESCE((SELECT csn FROM ClazzLogAttendanceRecord_trk WHERE epk = ClazzLogAttendanceRecord.clazzLogAttendanceRecordUid AND clientId = ?), 0)) LIMIT ?) AS ClazzLogAttendanceRecord WHERE (( ? = 0 OR clazzLogAttendanceRecordLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzLogAttendanceRecord_trk  \nWHERE  clientId = ? \nAND epk = \nClazzLogAttendanceRecord.clazzLogAttendanceRecordUid \nAND rx), 0) \nAND clazzLogAttendanceRecordLastChangedBy != ?))")
      _stmtToClose = _stmt
      // Parameter order is destClientId, limit, then clientId three times.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      val _resultSet  = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val tmp_clazzLogAttendanceRecordUid = _resultSet.getLong("clazzLogAttendanceRecordUid")
        val tmp_clazzLogAttendanceRecordClazzLogUid =
            _resultSet.getLong("clazzLogAttendanceRecordClazzLogUid")
        val tmp_clazzLogAttendanceRecordClazzMemberUid =
            _resultSet.getLong("clazzLogAttendanceRecordClazzMemberUid")
        val tmp_attendanceStatus = _resultSet.getInt("attendanceStatus")
        val tmp_clazzLogAttendanceRecordMasterChangeSeqNum =
            _resultSet.getLong("clazzLogAttendanceRecordMasterChangeSeqNum")
        val tmp_clazzLogAttendanceRecordLocalChangeSeqNum =
            _resultSet.getLong("clazzLogAttendanceRecordLocalChangeSeqNum")
        val tmp_clazzLogAttendanceRecordLastChangedBy =
            _resultSet.getInt("clazzLogAttendanceRecordLastChangedBy")
        val _entity = ClazzLogAttendanceRecord().apply {
          this.clazzLogAttendanceRecordUid = tmp_clazzLogAttendanceRecordUid
          this.clazzLogAttendanceRecordClazzLogUid = tmp_clazzLogAttendanceRecordClazzLogUid
          this.clazzLogAttendanceRecordClazzMemberUid =
              tmp_clazzLogAttendanceRecordClazzMemberUid
          this.attendanceStatus = tmp_attendanceStatus
          this.clazzLogAttendanceRecordMasterChangeSeqNum =
              tmp_clazzLogAttendanceRecordMasterChangeSeqNum
          this.clazzLogAttendanceRecordLocalChangeSeqNum =
              tmp_clazzLogAttendanceRecordLocalChangeSeqNum
          this.clazzLogAttendanceRecordLastChangedBy =
              tmp_clazzLogAttendanceRecordLastChangedBy
        }
        _result.add(_entity)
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
}
