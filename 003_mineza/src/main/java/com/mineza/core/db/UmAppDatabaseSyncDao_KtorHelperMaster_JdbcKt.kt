package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ClazzLog
import com.mineza.lib.db.entities.ClazzLogAttendanceRecord
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC implementation of the master node's sync helper DAO. Each query loads the entities that
 * still have to be sent to a given client.
 */
public class UmAppDatabaseSyncDao_KtorHelperMaster_JdbcKt(
  private val _db: DoorDatabase
) : UmAppDatabaseSyncDao_KtorHelperMaster() {
  /**
   * Loads ClazzLog rows the master still has to send to clientId, which also serves as the
   * DeviceSession device id. A class's logs qualify when a person with a session on that device
   * has bit 1 of rolePermissions through a role whose entity uid matches the clazzUid or
   * clazzSchoolUid.
   */
  public override suspend fun _findMasterUnsentClazzLog(clientId: Int): List<ClazzLog> {
    // Stays empty when no row qualifies, so callers get an empty list rather than null.
    var _result = mutableListOf<ClazzLog>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // Joining Person through IN (...) and then DeviceSession gives one row per permitted person
      // with a session on the device, so one ClazzLog can appear more than once. A log is kept
      // when its MSQN is above the highest received (rx) csn for this client, with COALESCE giving
      // 0 when none exists. Rows whose clazzLogLCB equals this client are left out.
      _stmt = _con.prepareStatement("""SELECT * FROM (SELECT ClazzLog.* FROM
        ClazzLog
        JOIN Clazz ON Clazz.clazzUid = ClazzLog.clazzLogClazzUid
        JOIN Person ON Person.personUid IN  (
            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE 
            CAST(Person.admin AS INTEGER) = 1
            OR 
            (
            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR
            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)
            )
            AND
            (Role.rolePermissions &  
         1 ) > 0))
        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid
        WHERE DeviceSession.dsDeviceId = ?) AS ClazzLog WHERE (( ? = 0 OR clazzLogMSQN > COALESCE((SELECT 
MAX(csn) FROM ClazzLog_trk  
WHERE  clientId = ? 
AND epk = 
ClazzLog.clazzLogUid 
AND rx), 0) 
AND clazzLogLCB != ?))""")
      // All four parameters take clientId: the device id, the zero switch, the tracking client and
      // the last-changed-by exclusion.
      _stmt.setInt(1, clientId)
      // The second parameter feeds "? = 0". A clientId of 0 makes the OR true, so every permitted
      // row is returned whatever its tracking state. AND binds tighter than OR, so the sequence
      // and last-changed-by tests apply only when clientId is non-zero.
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        // SQL NULL in a numeric column reads as 0 and a boolean reads as false here. Only
        // cancellationNote can end up null.
        val _tmpClazzLogUid = _resultSet.getLong("clazzLogUid")
        val _tmpClazzLogClazzUid = _resultSet.getLong("clazzLogClazzUid")
        val _tmpLogDate = _resultSet.getLong("logDate")
        val _tmpTimeRecorded = _resultSet.getLong("timeRecorded")
        val _tmpClazzLogDone = _resultSet.getBoolean("clazzLogDone")
        val _tmpCancellationNote = _resultSet.getString("cancellationNote")
        val _tmpClazzLogCancelled = _resultSet.getBoolean("clazzLogCancelled")
        val _tmpClazzLogNumPresent = _resultSet.getInt("clazzLogNumPresent")
        val _tmpClazzLogNumAbsent = _resultSet.getInt("clazzLogNumAbsent")
        val _tmpClazzLogNumPartial = _resultSet.getInt("clazzLogNumPartial")
        val _tmpClazzLogScheduleUid = _resultSet.getLong("clazzLogScheduleUid")
        val _tmpClazzLogStatusFlag = _resultSet.getInt("clazzLogStatusFlag")
        val _tmpClazzLogMSQN = _resultSet.getLong("clazzLogMSQN")
        val _tmpClazzLogLCSN = _resultSet.getLong("clazzLogLCSN")
        val _tmpClazzLogLCB = _resultSet.getInt("clazzLogLCB")
        val _entity = ClazzLog().apply {
          clazzLogUid = _tmpClazzLogUid
          clazzLogClazzUid = _tmpClazzLogClazzUid
          logDate = _tmpLogDate
          timeRecorded = _tmpTimeRecorded
          clazzLogDone = _tmpClazzLogDone
          cancellationNote = _tmpCancellationNote
          clazzLogCancelled = _tmpClazzLogCancelled
          clazzLogNumPresent = _tmpClazzLogNumPresent
          clazzLogNumAbsent = _tmpClazzLogNumAbsent
          clazzLogNumPartial = _tmpClazzLogNumPartial
          clazzLogScheduleUid = _tmpClazzLogScheduleUid
          clazzLogStatusFlag = _tmpClazzLogStatusFlag
          clazzLogMSQN = _tmpClazzLogMSQN
          clazzLogLCSN = _tmpClazzLogLCSN
          clazzLogLCB = _tmpClazzLogLCB
        }
        _result.add(_entity)
      }
    } catch(e: SQLException) {
      // Any SQLException is printed and rethrown unchecked with the original as its cause. No
      // partial list is returned.
      e.printStackTrace()
      throw RuntimeException(e)
    } finally {
      // Resources are closed in reverse order of opening. The ?. calls skip any that were never
      // opened because an earlier step threw.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Loads up to limit ClazzLog rows changed on this node and not yet tracked for destClientId,
   * then applies the same clientId filter as the master query.
   */
  public override suspend fun _findLocalUnsentClazzLog(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<ClazzLog> {
    var _result = mutableListOf<ClazzLog>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // The inner query keeps rows last changed by the nodeClientId in SyncNode whose local
      // sequence number is above the csn tracked for destClientId, or above 0 when there is no
      // tracking row. With no SyncNode row the subquery is NULL, and the equality then matches
      // nothing.
      _stmt = _con.prepareStatement("""SELECT * FROM (SELECT * FROM (SELECT * FROM ClazzLog ) AS ClazzLog WHERE clazzLogLCB = (SELECT nodeClientId FROM SyncNode) AND (ClazzLog.clazzLogLCSN > COALESCE((SELECT csn FROM ClazzLog_trk WHERE epk = ClazzLog.clazzLogUid AND clientId = ?), 0)) LIMIT ?) AS ClazzLog WHERE (( ? = 0 OR clazzLogMSQN > COALESCE((SELECT 
MAX(csn) FROM ClazzLog_trk  
WHERE  clientId = ? 
AND epk = 
ClazzLog.clazzLogUid 
AND rx), 0) 
AND clazzLogLCB != ?))""")
      // destClientId only picks the tracking row for the local sequence test. The outer filter
      // uses clientId.
      _stmt.setInt(1, destClientId)
      // LIMIT runs in the inner query before the outer sequence filter. Fewer than limit rows can
      // therefore come back even when more qualifying rows exist.
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _tmpClazzLogUid = _resultSet.getLong("clazzLogUid")
        val _tmpClazzLogClazzUid = _resultSet.getLong("clazzLogClazzUid")
        val _tmpLogDate = _resultSet.getLong("logDate")
        val _tmpTimeRecorded = _resultSet.getLong("timeRecorded")
        val _tmpClazzLogDone = _resultSet.getBoolean("clazzLogDone")
        val _tmpCancellationNote = _resultSet.getString("cancellationNote")
        val _tmpClazzLogCancelled = _resultSet.getBoolean("clazzLogCancelled")
        val _tmpClazzLogNumPresent = _resultSet.getInt("clazzLogNumPresent")
        val _tmpClazzLogNumAbsent = _resultSet.getInt("clazzLogNumAbsent")
        val _tmpClazzLogNumPartial = _resultSet.getInt("clazzLogNumPartial")
        val _tmpClazzLogScheduleUid = _resultSet.getLong("clazzLogScheduleUid")
        val _tmpClazzLogStatusFlag = _resultSet.getInt("clazzLogStatusFlag")
        val _tmpClazzLogMSQN = _resultSet.getLong("clazzLogMSQN")
        val _tmpClazzLogLCSN = _resultSet.getLong("clazzLogLCSN")
        val _tmpClazzLogLCB = _resultSet.getInt("clazzLogLCB")
        val _entity = ClazzLog().apply {
          clazzLogUid = _tmpClazzLogUid
          clazzLogClazzUid = _tmpClazzLogClazzUid
          logDate = _tmpLogDate
          timeRecorded = _tmpTimeRecorded
          clazzLogDone = _tmpClazzLogDone
          cancellationNote = _tmpCancellationNote
          clazzLogCancelled = _tmpClazzLogCancelled
          clazzLogNumPresent = _tmpClazzLogNumPresent
          clazzLogNumAbsent = _tmpClazzLogNumAbsent
          clazzLogNumPartial = _tmpClazzLogNumPartial
          clazzLogScheduleUid = _tmpClazzLogScheduleUid
          clazzLogStatusFlag = _tmpClazzLogStatusFlag
          clazzLogMSQN = _tmpClazzLogMSQN
          clazzLogLCSN = _tmpClazzLogLCSN
          clazzLogLCB = _tmpClazzLogLCB
        }
        _result.add(_entity)
      }
    } catch(e: SQLException) {
      e.printStackTrace()
      throw RuntimeException(e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  public override suspend
      /**
       * Loads attendance records the master still has to send to clientId, limited to records a
       * person with a session on device clientId may see.
       */
      fun _findMasterUnsentClazzLogAttendanceRecord(clientId: Int): List<ClazzLogAttendanceRecord> {
    var _result = mutableListOf<ClazzLogAttendanceRecord>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // A person qualifies if they are admin, or are the member person of the record (the literal
      // "0 = 0" is always true), or hold a role with bit 2048 of rolePermissions on one of the
      // listed entity kinds. The same join fan-out as the ClazzLog query can repeat a record.
      _stmt = _con.prepareStatement("""SELECT * FROM (SELECT ClazzLogAttendanceRecord.* FROM
            ClazzLogAttendanceRecord
            JOIN ClazzMember ON ClazzMember.clazzMemberUid = ClazzLogAttendanceRecord.clazzLogAttendanceRecordClazzMemberUid 
            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid
            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         2048 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
            WHERE DeviceSession.dsDeviceId = ?) AS ClazzLogAttendanceRecord WHERE (( ? = 0 OR clazzLogAttendanceRecordMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM ClazzLogAttendanceRecord_trk  
WHERE  clientId = ? 
AND epk = 
ClazzLogAttendanceRecord.clazzLogAttendanceRecordUid 
AND rx), 0) 
AND clazzLogAttendanceRecordLastChangedBy != ?))""")
      // The binding order matches the ClazzLog master query: device id, zero switch, tracking
      // client, last-changed-by.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _tmpClazzLogAttendanceRecordUid = _resultSet.getLong("clazzLogAttendanceRecordUid")
        val _tmpClazzLogAttendanceRecordClazzLogUid =
            _resultSet.getLong("clazzLogAttendanceRecordClazzLogUid")
        val _tmpClazzLogAttendanceRecordClazzMemberUid =
            _resultSet.getLong("clazzLogAttendanceRecordClazzMemberUid")
        val _tmpAttendanceStatus = _resultSet.getInt("attendanceStatus")
        val _tmpClazzLogAttendanceRecordMasterChangeSeqNum =
            _resultSet.getLong("clazzLogAttendanceRecordMasterChangeSeqNum")
        val _tmpClazzLogAttendanceRecordLocalChangeSeqNum =
            _resultSet.getLong("clazzLogAttendanceRecordLocalChangeSeqNum")
        val _tmpClazzLogAttendanceRecordLastChangedBy =
            _resultSet.getInt("clazzLogAttendanceRecordLastChangedBy")
        val _entity = ClazzLogAttendanceRecord().apply {
          clazzLogAttendanceRecordUid = _tmpClazzLogAttendanceRecordUid
          clazzLogAttendanceRecordClazzLogUid = _tmpClazzLogAttendanceRecordClazzLogUid
          clazzLogAttendanceRecordClazzMemberUid = _tmpClazzLogAttendanceRecordClazzMemberUid
          attendanceStatus = _tmpAttendanceStatus
          clazzLogAttendanceRecordMasterChangeSeqNum = _tmpClazzLogAttendanceRecordMasterChangeSeqNum
          clazzLogAttendanceRecordLocalChangeSeqNum = _tmpClazzLogAttendanceRecordLocalChangeSeqNum
          clazzLogAttendanceRecordLastChangedBy = _tmpClazzLogAttendanceRecordLastChangedBy
        }
        _result.add(_entity)
      }
    } catch(e: SQLException) {
      e.printStackTrace()
      throw RuntimeException(e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  public override suspend
      /**
       * Attendance counterpart of the local ClazzLog query, with the same LIMIT-before-filter
       * behaviour.
       */
      fun _findLocalUnsentClazzLogAttendanceRecord(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<ClazzLogAttendanceRecord> {
    var _result = mutableListOf<ClazzLogAttendanceRecord>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("""SELECT * FROM (SELECT * FROM (SELECT * FROM ClazzLogAttendanceRecord ) AS ClazzLogAttendanceRecord WHERE clazzLogAttendanceRecordLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ClazzLogAttendanceRecord.clazzLogAttendanceRecordLocalChangeSeqNum > COALESCE((SELECT csn FROM ClazzLogAttendanceRecord_trk WHERE epk = ClazzLogAttendanceRecord.clazzLogAttendanceRecordUid AND clientId = ?), 0)) LIMIT ?) AS ClazzLogAttendanceRecord WHERE (( ? = 0 OR clazzLogAttendanceRecordMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM ClazzLogAttendanceRecord_trk  
WHERE  clientId = ? 
AND epk = 
ClazzLogAttendanceRecord.clazzLogAttendanceRecordUid 
AND rx), 0) 
AND clazzLogAttendanceRecordLastChangedBy != ?))""")
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _tmpClazzLogAttendanceRecordUid = _resultSet.getLong("clazzLogAttendanceRecordUid")
        val _tmpClazzLogAttendanceRecordClazzLogUid =
            _resultSet.getLong("clazzLogAttendanceRecordClazzLogUid")
        val _tmpClazzLogAttendanceRecordClazzMemberUid =
            _resultSet.getLong("clazzLogAttendanceRecordClazzMemberUid")
        val _tmpAttendanceStatus = _resultSet.getInt("attendanceStatus")
        val _tmpClazzLogAttendanceRecordMasterChangeSeqNum =
            _resultSet.getLong("clazzLogAttendanceRecordMasterChangeSeqNum")
        val _tmpClazzLogAttendanceRecordLocalChangeSeqNum =
            _resultSet.getLong("clazzLogAttendanceRecordLocalChangeSeqNum")
        val _tmpClazzLogAttendanceRecordLastChangedBy =
            _resultSet.getInt("clazzLogAttendanceRecordLastChangedBy")
        val _entity = ClazzLogAttendanceRecord().apply {
          clazzLogAttendanceRecordUid = _tmpClazzLogAttendanceRecordUid
          clazzLogAttendanceRecordClazzLogUid = _tmpClazzLogAttendanceRecordClazzLogUid
          clazzLogAttendanceRecordClazzMemberUid = _tmpClazzLogAttendanceRecordClazzMemberUid
          attendanceStatus = _tmpAttendanceStatus
          clazzLogAttendanceRecordMasterChangeSeqNum = _tmpClazzLogAttendanceRecordMasterChangeSeqNum
          clazzLogAttendanceRecordLocalChangeSeqNum = _tmpClazzLogAttendanceRecordLocalChangeSeqNum
          clazzLogAttendanceRecordLastChangedBy = _tmpClazzLogAttendanceRecordLastChangedBy
        }
        _result.add(_entity)
      }
    } catch(e: SQLException) {
      e.printStackTrace()
      throw RuntimeException(e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }
}
