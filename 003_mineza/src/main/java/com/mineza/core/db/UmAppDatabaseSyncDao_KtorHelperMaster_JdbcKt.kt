package com.mineza.core.db

import com.mineza.lib.db.entities.LeavingReason
import com.mineza.lib.db.entities.ClazzContentJoin
import com.mineza.lib.db.entities.PersonParentJoin
import com.mineza.lib.db.entities.ClazzAssignmentContentJoin
import com.mineza.lib.db.entities.UserSession
import com.mineza.lib.db.entities.InventoryTransaction
import com.mineza.lib.db.entities.SaleItemReminder
import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ClazzLog
import com.mineza.lib.db.entities.ClazzLogAttendanceRecord
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException
import com.mineza.lib.db.entities.DateRange
import com.mineza.lib.db.entities.HolidayCalendar
import com.mineza.lib.db.entities.Schedule
import com.mineza.lib.db.entities.AuditLog
import com.mineza.lib.db.entities.Holiday
import com.mineza.lib.db.entities.ScheduledCheck
import com.mineza.lib.db.entities.CustomField
import com.mineza.lib.db.entities.CustomFieldValue
import com.mineza.lib.db.entities.Clazz
import com.mineza.lib.db.entities.ClazzMember
import com.mineza.lib.db.entities.ContentEntry
import com.mineza.lib.db.entities.PersonCustomFieldValue
import com.mineza.lib.db.entities.ContentCategory
import com.mineza.lib.db.entities.ContentCategorySchema
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin
import com.mineza.lib.db.entities.Language
import com.mineza.lib.db.entities.LanguageVariant
import com.mineza.lib.db.entities.Role
import com.mineza.lib.db.entities.EntityRole
import com.mineza.lib.db.entities.PersonGroup
import com.mineza.lib.db.entities.PersonGroupMember
import com.mineza.lib.db.entities.Container
import com.mineza.lib.db.entities.PersonPicture
import com.mineza.lib.db.entities.StatementEntity
import com.mineza.lib.db.entities.VerbEntity
import com.mineza.lib.db.entities.XObjectEntity
import com.mineza.lib.db.entities.AgentEntity
import com.mineza.lib.db.entities.ContextXObjectStatementJoin
import com.mineza.lib.db.entities.StateContentEntity
import com.mineza.lib.db.entities.StateEntity
import com.mineza.lib.db.entities.XLangMapEntry
import com.mineza.lib.db.entities.School
import com.mineza.lib.db.entities.SchoolMember
import com.mineza.lib.db.entities.ClazzWorkContentJoin
import com.mineza.lib.db.entities.ClazzWorkQuestion
import com.mineza.lib.db.entities.Comments
import com.mineza.lib.db.entities.ClazzWorkQuestionOption
import com.mineza.lib.db.entities.ClazzWorkQuestionResponse
import com.mineza.lib.db.entities.ClazzWorkSubmission
import com.mineza.lib.db.entities.ContentEntryProgress
import com.mineza.lib.db.entities.Report
import com.mineza.lib.db.entities.LearnerGroup
import com.mineza.lib.db.entities.LearnerGroupMember
import com.mineza.lib.db.entities.GroupLearningSession
import com.mineza.lib.db.entities.SiteTerms
import com.mineza.lib.db.entities.ClazzWork
import com.mineza.lib.db.entities.ClazzEnrolment
import com.mineza.lib.db.entities.ScopedGrant
import com.mineza.lib.db.entities.ErrorReport
import com.mineza.lib.db.entities.ClazzAssignment
import com.mineza.lib.db.entities.PersonAuth2
import com.mineza.lib.db.entities.Product
import com.mineza.lib.db.entities.ProductCategoryJoin
import com.mineza.lib.db.entities.InventoryItem
import com.mineza.lib.db.entities.Category
import com.mineza.lib.db.entities.Sale
import com.mineza.lib.db.entities.SaleDelivery
import com.mineza.lib.db.entities.SaleItem
import com.mineza.lib.db.entities.SalePayment
import com.mineza.lib.db.entities.Location
import com.mineza.lib.db.entities.ProductPicture

/**
 * JDBC implementation of [UmAppDatabaseSyncDao_KtorHelperMaster] (its parts merged): the rows of each
 * syncable table that the primary has for a client and the client has not acknowledged.
 */
class UmAppDatabaseSyncDao_KtorHelperMaster_JdbcKt(val _db: DoorDatabase) : UmAppDatabaseSyncDao_KtorHelperMaster() {

    // The generated queries hand each failure to rethrow (and the block form, doorWrapThrowable),
    // which no part of the class holds: it throws a RuntimeException as it is and wraps any other.
    private fun rethrow(thrown: Throwable): RuntimeException = thrown as? RuntimeException ?: RuntimeException(thrown)

    @JvmName("rethrowAs")
    private fun <T : Throwable> rethrow(thrown: Throwable): RuntimeException = rethrow(thrown)

    private inline fun <R> doorWrapThrowable(block: () -> R): R = try {
        block()
    } catch (e: Throwable) {
        throw rethrow(e)
    }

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



    /**
     * Its suspend lookups run JDBC queries that read unsent master and local schedules,
     * date ranges and holiday calendars, and map each row onto its entity.
     */
  /**
   * The JDBC calls inside block the calling thread; nothing in this function switches dispatcher.
   */
  public override suspend fun _findMasterUnsentSchedule(clientId: Int): List<Schedule> {
    val _result = mutableListOf<Schedule>()
    // The holders start null so finally closes only what was actually opened when openConnection
    // or prepareStatement throws.
    var _conToClose = null as Connection?
    var _stmtToClose = null as PreparedStatement?
    var _resultSetToClose = null as ResultSet?
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Placeholder 1 is the device id matched against DeviceSession.dsDeviceId; 2 to 4 feed the
      // unsent filter. All four take clientId, so a client only gets schedules for classes where
      // the person on its session is admin, or holds an EntityRole on the class uid (table id 6)
      // or its school uid (table id 164) whose role has permission bit 1.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT Schedule.* FROM\n        Schedule\n        JOIN Clazz ON Clazz.clazzUid = Schedule.scheduleClazzUid\n        JOIN Person ON Person.personUid IN  (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  \n         1 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n        WHERE DeviceSession.dsDeviceId = ?) AS Schedule WHERE (( ? = 0 OR scheduleMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Schedule_trk  \nWHERE  clientId = ? \nAND epk = \nSchedule.scheduleUid \nAND rx), 0) \nAND scheduleLastChangedBy != ?))")
      _stmtToClose = _stmt
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        // Under JDBC, getLong and getInt give 0 for SQL NULL and getBoolean gives false, so a null
        // column cannot be told apart from a zero value here.
        val tmp_scheduleUid = _resultSet.getLong("scheduleUid")
        // The spelling sceduleStartTime matches both the column and the entity property and has to
        // stay as it is.
        val tmp_sceduleStartTime = _resultSet.getLong("sceduleStartTime")
        val tmp_scheduleEndTime = _resultSet.getLong("scheduleEndTime")
        val tmp_scheduleDay = _resultSet.getInt("scheduleDay")
        val tmp_scheduleMonth = _resultSet.getInt("scheduleMonth")
        val tmp_scheduleFrequency = _resultSet.getInt("scheduleFrequency")
        val tmp_umCalendarUid = _resultSet.getLong("umCalendarUid")
        val tmp_scheduleClazzUid = _resultSet.getLong("scheduleClazzUid")
        val tmp_scheduleMasterChangeSeqNum = _resultSet.getLong("scheduleMasterChangeSeqNum")
        val tmp_scheduleLocalChangeSeqNum = _resultSet.getLong("scheduleLocalChangeSeqNum")
        val tmp_scheduleLastChangedBy = _resultSet.getInt("scheduleLastChangedBy")
        val tmp_scheduleActive = _resultSet.getBoolean("scheduleActive")
        val _entity = Schedule()
        _entity.scheduleUid = tmp_scheduleUid
        _entity.sceduleStartTime = tmp_sceduleStartTime
        _entity.scheduleEndTime = tmp_scheduleEndTime
        _entity.scheduleDay = tmp_scheduleDay
        _entity.scheduleMonth = tmp_scheduleMonth
        _entity.scheduleFrequency = tmp_scheduleFrequency
        _entity.umCalendarUid = tmp_umCalendarUid
        _entity.scheduleClazzUid = tmp_scheduleClazzUid
        _entity.scheduleMasterChangeSeqNum = tmp_scheduleMasterChangeSeqNum
        _entity.scheduleLocalChangeSeqNum = tmp_scheduleLocalChangeSeqNum
        _entity.scheduleLastChangedBy = tmp_scheduleLastChangedBy
        _entity.scheduleActive = tmp_scheduleActive
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      // Only SQLException is wrapped into an unchecked RuntimeException after the trace is
      // printed; other exceptions pass through as they are.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closing runs in reverse order of opening: result set, then statement, then connection.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // An empty list is returned when no row matches; null is never returned.
    return _result
  }

  public override suspend fun _findLocalUnsentSchedule(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<Schedule> {
    val _result = mutableListOf<Schedule>()
    var _conToClose = null as Connection?
    var _stmtToClose = null as PreparedStatement?
    var _resultSetToClose = null as ResultSet?
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The inner LIMIT applies before the outer unsent filter, so fewer than limit rows can come
      // back while more are pending. Only rows last changed by this node's SyncNode.nodeClientId,
      // with a local sequence above the csn tracked for destClientId, reach that filter.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM Schedule ) AS Schedule WHERE scheduleLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Schedule.scheduleLocalChangeSeqNum > COALESCE((SELECT csn FROM Schedule_trk WHERE epk = Schedule.scheduleUid AND clientId = ?), 0)) LIMIT ?) AS Schedule WHERE (( ? = 0 OR scheduleMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Schedule_trk  \nWHERE  clientId = ? \nAND epk = \nSchedule.scheduleUid \nAND rx), 0) \nAND scheduleLastChangedBy != ?))")
      _stmtToClose = _stmt
      // Order follows the placeholders: destClientId for the tracker lookup, then limit, then
      // clientId three times for the outer filter.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val tmp_scheduleUid = _resultSet.getLong("scheduleUid")
        val tmp_sceduleStartTime = _resultSet.getLong("sceduleStartTime")
        val tmp_scheduleEndTime = _resultSet.getLong("scheduleEndTime")
        val tmp_scheduleDay = _resultSet.getInt("scheduleDay")
        val tmp_scheduleMonth = _resultSet.getInt("scheduleMonth")
        val tmp_scheduleFrequency = _resultSet.getInt("scheduleFrequency")
        val tmp_umCalendarUid = _resultSet.getLong("umCalendarUid")
        val tmp_scheduleClazzUid = _resultSet.getLong("scheduleClazzUid")
        val tmp_scheduleMasterChangeSeqNum = _resultSet.getLong("scheduleMasterChangeSeqNum")
        val tmp_scheduleLocalChangeSeqNum = _resultSet.getLong("scheduleLocalChangeSeqNum")
        val tmp_scheduleLastChangedBy = _resultSet.getInt("scheduleLastChangedBy")
        val tmp_scheduleActive = _resultSet.getBoolean("scheduleActive")
        val _entity = Schedule()
        _entity.scheduleUid = tmp_scheduleUid
        _entity.sceduleStartTime = tmp_sceduleStartTime
        _entity.scheduleEndTime = tmp_scheduleEndTime
        _entity.scheduleDay = tmp_scheduleDay
        _entity.scheduleMonth = tmp_scheduleMonth
        _entity.scheduleFrequency = tmp_scheduleFrequency
        _entity.umCalendarUid = tmp_umCalendarUid
        _entity.scheduleClazzUid = tmp_scheduleClazzUid
        _entity.scheduleMasterChangeSeqNum = tmp_scheduleMasterChangeSeqNum
        _entity.scheduleLocalChangeSeqNum = tmp_scheduleLocalChangeSeqNum
        _entity.scheduleLastChangedBy = tmp_scheduleLastChangedBy
        _entity.scheduleActive = tmp_scheduleActive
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

  public override suspend fun _findMasterUnsentDateRange(clientId: Int): List<DateRange> {
    val _result = mutableListOf<DateRange>()
    var _conToClose = null as Connection?
    var _stmtToClose = null as PreparedStatement?
    var _resultSetToClose = null as ResultSet?
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Unlike schedules, date ranges get no permission join, so every DateRange row is tested
      // against the unsent filter. The column name dateRangLastChangedBy must stay spelled as the
      // table has it.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM DateRange) AS DateRange WHERE (( ? = 0 OR dateRangeMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM DateRange_trk  \nWHERE  clientId = ? \nAND epk = \nDateRange.dateRangeUid \nAND rx), 0) \nAND dateRangLastChangedBy != ?))")
      _stmtToClose = _stmt
      // All three placeholders take clientId. A value of 0 sends every row, and any other value
      // sends rows whose master sequence is above this client's highest rx csn and that this
      // client did not last change.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val tmp_dateRangeUid = _resultSet.getLong("dateRangeUid")
        val tmp_dateRangeLocalChangeSeqNum = _resultSet.getLong("dateRangeLocalChangeSeqNum")
        val tmp_dateRangeMasterChangeSeqNum = _resultSet.getLong("dateRangeMasterChangeSeqNum")
        val tmp_dateRangLastChangedBy = _resultSet.getInt("dateRangLastChangedBy")
        val tmp_dateRangeFromDate = _resultSet.getLong("dateRangeFromDate")
        val tmp_dateRangeToDate = _resultSet.getLong("dateRangeToDate")
        val tmp_dateRangeUMCalendarUid = _resultSet.getLong("dateRangeUMCalendarUid")
        // getString may return null for these text columns; the null is stored on the entity as it
        // is.
        val tmp_dateRangeName = _resultSet.getString("dateRangeName")
        val tmp_dateRangeDesc = _resultSet.getString("dateRangeDesc")
        val tmp_dateRangeActive = _resultSet.getBoolean("dateRangeActive")
        val _entity = DateRange()
        _entity.dateRangeUid = tmp_dateRangeUid
        _entity.dateRangeLocalChangeSeqNum = tmp_dateRangeLocalChangeSeqNum
        _entity.dateRangeMasterChangeSeqNum = tmp_dateRangeMasterChangeSeqNum
        _entity.dateRangLastChangedBy = tmp_dateRangLastChangedBy
        _entity.dateRangeFromDate = tmp_dateRangeFromDate
        _entity.dateRangeToDate = tmp_dateRangeToDate
        _entity.dateRangeUMCalendarUid = tmp_dateRangeUMCalendarUid
        _entity.dateRangeName = tmp_dateRangeName
        _entity.dateRangeDesc = tmp_dateRangeDesc
        _entity.dateRangeActive = tmp_dateRangeActive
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

  public override suspend fun _findLocalUnsentDateRange(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<DateRange> {
    val _result = mutableListOf<DateRange>()
    var _conToClose = null as Connection?
    var _stmtToClose = null as PreparedStatement?
    var _resultSetToClose = null as ResultSet?
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Same shape as the local schedule query: LIMIT cuts the local candidates before the outer
      // filter, so a full page is not guaranteed.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM DateRange ) AS DateRange WHERE dateRangLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (DateRange.dateRangeLocalChangeSeqNum > COALESCE((SELECT csn FROM DateRange_trk WHERE epk = DateRange.dateRangeUid AND clientId = ?), 0)) LIMIT ?) AS DateRange WHERE (( ? = 0 OR dateRangeMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM DateRange_trk  \nWHERE  clientId = ? \nAND epk = \nDateRange.dateRangeUid \nAND rx), 0) \nAND dateRangLastChangedBy != ?))")
      _stmtToClose = _stmt
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val tmp_dateRangeUid = _resultSet.getLong("dateRangeUid")
        val tmp_dateRangeLocalChangeSeqNum = _resultSet.getLong("dateRangeLocalChangeSeqNum")
        val tmp_dateRangeMasterChangeSeqNum = _resultSet.getLong("dateRangeMasterChangeSeqNum")
        val tmp_dateRangLastChangedBy = _resultSet.getInt("dateRangLastChangedBy")
        val tmp_dateRangeFromDate = _resultSet.getLong("dateRangeFromDate")
        val tmp_dateRangeToDate = _resultSet.getLong("dateRangeToDate")
        val tmp_dateRangeUMCalendarUid = _resultSet.getLong("dateRangeUMCalendarUid")
        val tmp_dateRangeName = _resultSet.getString("dateRangeName")
        val tmp_dateRangeDesc = _resultSet.getString("dateRangeDesc")
        val tmp_dateRangeActive = _resultSet.getBoolean("dateRangeActive")
        val _entity = DateRange()
        _entity.dateRangeUid = tmp_dateRangeUid
        _entity.dateRangeLocalChangeSeqNum = tmp_dateRangeLocalChangeSeqNum
        _entity.dateRangeMasterChangeSeqNum = tmp_dateRangeMasterChangeSeqNum
        _entity.dateRangLastChangedBy = tmp_dateRangLastChangedBy
        _entity.dateRangeFromDate = tmp_dateRangeFromDate
        _entity.dateRangeToDate = tmp_dateRangeToDate
        _entity.dateRangeUMCalendarUid = tmp_dateRangeUMCalendarUid
        _entity.dateRangeName = tmp_dateRangeName
        _entity.dateRangeDesc = tmp_dateRangeDesc
        _entity.dateRangeActive = tmp_dateRangeActive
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

  public override suspend fun _findMasterUnsentHolidayCalendar(clientId: Int): List<HolidayCalendar>
      {
    val _result = mutableListOf<HolidayCalendar>()
    var _conToClose = null as Connection?
    var _stmtToClose = null as PreparedStatement?
    var _resultSetToClose = null as ResultSet?
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Holiday calendars also skip any permission join. Only the master sequence and the
      // last-changed-by check decide which rows are returned.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM HolidayCalendar) AS HolidayCalendar WHERE (( ? = 0 OR umCalendarMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM HolidayCalendar_trk  \nWHERE  clientId = ? \nAND epk = \nHolidayCalendar.umCalendarUid \nAND rx), 0) \nAND umCalendarLastChangedBy != ?))")
      _stmtToClose = _stmt
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val tmp_umCalendarUid = _resultSet.getLong("umCalendarUid")
        val tmp_umCalendarName = _resultSet.getString("umCalendarName")
        val tmp_umCalendarCategory = _resultSet.getInt("umCalendarCategory")
        val tmp_umCalendarActive = _resultSet.getBoolean("umCalendarActive")
        val tmp_umCalendarMasterChangeSeqNum = _resultSet.getLong("umCalendarMasterChangeSeqNum")
        val tmp_umCalendarLocalChangeSeqNum = _resultSet.getLong("umCalendarLocalChangeSeqNum")
        val tmp_umCalendarLastChangedBy = _resultSet.getInt("umCalendarLastChangedBy")
        val _entity = HolidayCalendar()
        _entity.umCalendarUid = tmp_umCalendarUid
        _entity.umCalendarName = tmp_umCalendarName
        _entity.umCalendarCategory = tmp_umCalendarCategory
        _entity.umCalendarActive = tmp_umCalendarActive
        _entity.umCalendarMasterChangeSeqNum = tmp_umCalendarMasterChangeSeqNum
        _entity.umCalendarLocalChangeSeqNum = tmp_umCalendarLocalChangeSeqNum
        _entity.umCalendarLastChangedBy = tmp_umCalendarLastChangedBy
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



    public override suspend fun _findLocalUnsentHolidayCalendar(
        destClientId: Int,
        limit: Int,
        clientId: Int
    ): List<HolidayCalendar> {
        // Inner query picks rows last changed by this node whose local change number is above the
        // one tracked for destClientId. With no tracker row, COALESCE compares against 0, so any
        // positive number is picked; with a tracked 10, a row at 12 is picked. LIMIT applies
        // before the outer filter, so fewer than limit rows can come back even when more qualify.
        // If SyncNode has no row, the subquery yields NULL and the equality drops every row.
        val _sql =
                "SELECT * FROM (SELECT * FROM (SELECT * FROM HolidayCalendar ) AS HolidayCalendar WHERE umCalendarLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (HolidayCalendar.umCalendarLocalChangeSeqNum > COALESCE((SELECT csn FROM HolidayCalendar_trk WHERE epk = HolidayCalendar.umCalendarUid AND clientId = ?), 0)) LIMIT ?) AS HolidayCalendar WHERE (( ? = 0 OR umCalendarMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM HolidayCalendar_trk  \nWHERE  clientId = ? \nAND epk = \nHolidayCalendar.umCalendarUid \nAND rx), 0) \nAND umCalendarLastChangedBy != ?))"
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _result: ResultSet? = null
        try {
            _con = (_db as DoorDatabase).openConnection()
            _stmt = _con.prepareStatement(_sql)
                    .apply {
                        // Placeholders are positional: destClientId, then limit, then clientId
                        // three times. Any edit to the SQL must keep these calls in the same
                        // order.
                        this.setInt(1,destClientId)
                        this.setInt(2,limit)
                        this.setInt(3,clientId)
                        this.setInt(4,clientId)
                        this.setInt(5,clientId)
                    }
            _result = _stmt.executeQuery()

            // No matching rows gives an empty list, never null.
            val _retVal = mutableListOf<HolidayCalendar>()
            while(_result.next()) {
                val _entity = HolidayCalendar().apply  {
                    // JDBC getLong and getInt return 0, and getBoolean returns false, for SQL
                    // NULL, while getString returns null. A NULL numeric column therefore reads
                    // the same as zero.
                    this.umCalendarUid = _result.getLong("umCalendarUid")
                    this.umCalendarName = _result.getString("umCalendarName")
                    this.umCalendarCategory = _result.getInt("umCalendarCategory")
                    this.umCalendarActive = _result.getBoolean("umCalendarActive")
                    this.umCalendarMasterChangeSeqNum = _result.getLong("umCalendarMasterChangeSeqNum")
                    this.umCalendarLocalChangeSeqNum = _result.getLong("umCalendarLocalChangeSeqNum")
                    this.umCalendarLastChangedBy = _result.getInt("umCalendarLastChangedBy")
                }
                _retVal.add(_entity)
            }
            return _retVal
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            // Resources close in reverse order of opening. A null means that step was never
            // reached, so it is skipped.
            _result?.close()
            _stmt?.close()
            _con?.close()
        }
    }

    public override suspend fun _findMasterUnsentHoliday(clientId: Int): List<Holiday> {
        // With clientId 0 every Holiday row is returned. Otherwise a row is returned only if
        // holMasterCsn exceeds the highest rx-tracked csn for that client, taken as 0 when
        // untracked, and that client did not last modify it.
        val _sql =
                "SELECT * FROM (SELECT * FROM Holiday) AS Holiday WHERE (( ? = 0 OR holMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Holiday_trk  \nWHERE  clientId = ? \nAND epk = \nHoliday.holUid \nAND rx), 0) \nAND holLastModBy != ?))"
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _result: ResultSet? = null
        try {
            _con = (_db as DoorDatabase).openConnection()
            _stmt = _con.prepareStatement(_sql)
                    .apply {
                        this.setInt(1,clientId)
                        this.setInt(2,clientId)
                        this.setInt(3,clientId)
                    }
            _result = _stmt.executeQuery()

            val _retVal = mutableListOf<Holiday>()
            while(_result.next()) {
                val _entity = Holiday().apply  {
                    this.holUid = _result.getLong("holUid")
                    this.holMasterCsn = _result.getLong("holMasterCsn")
                    this.holLocalCsn = _result.getLong("holLocalCsn")
                    this.holLastModBy = _result.getInt("holLastModBy")
                    this.holActive = _result.getBoolean("holActive")
                    this.holHolidayCalendarUid = _result.getLong("holHolidayCalendarUid")
                    this.holStartTime = _result.getLong("holStartTime")
                    this.holEndTime = _result.getLong("holEndTime")
                    this.holName = _result.getString("holName")
                }
                _retVal.add(_entity)
            }
            return _retVal
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            _result?.close()
            _stmt?.close()
            _con?.close()
        }
    }

    public override suspend fun _findLocalUnsentHoliday(
        destClientId: Int,
        limit: Int,
        clientId: Int
    ): List<Holiday> {
        // Same shape as the calendar query: rows owned by this node that are ahead of
        // destClientId's tracker are limited first, then filtered against clientId.
        val _sql =
                "SELECT * FROM (SELECT * FROM (SELECT * FROM Holiday ) AS Holiday WHERE holLastModBy = (SELECT nodeClientId FROM SyncNode) AND (Holiday.holLocalCsn > COALESCE((SELECT csn FROM Holiday_trk WHERE epk = Holiday.holUid AND clientId = ?), 0)) LIMIT ?) AS Holiday WHERE (( ? = 0 OR holMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Holiday_trk  \nWHERE  clientId = ? \nAND epk = \nHoliday.holUid \nAND rx), 0) \nAND holLastModBy != ?))"
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _result: ResultSet? = null
        try {
            _con = (_db as DoorDatabase).openConnection()
            _stmt = _con.prepareStatement(_sql)
                    .apply {
                        this.setInt(1,destClientId)
                        this.setInt(2,limit)
                        this.setInt(3,clientId)
                        this.setInt(4,clientId)
                        this.setInt(5,clientId)
                    }
            _result = _stmt.executeQuery()

            val _retVal = mutableListOf<Holiday>()
            while(_result.next()) {
                val _entity = Holiday().apply  {
                    this.holUid = _result.getLong("holUid")
                    this.holMasterCsn = _result.getLong("holMasterCsn")
                    this.holLocalCsn = _result.getLong("holLocalCsn")
                    this.holLastModBy = _result.getInt("holLastModBy")
                    this.holActive = _result.getBoolean("holActive")
                    this.holHolidayCalendarUid = _result.getLong("holHolidayCalendarUid")
                    this.holStartTime = _result.getLong("holStartTime")
                    this.holEndTime = _result.getLong("holEndTime")
                    this.holName = _result.getString("holName")
                }
                _retVal.add(_entity)
            }
            return _retVal
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            _result?.close()
            _stmt?.close()
            _con?.close()
        }
    }

    public override suspend fun _findMasterUnsentScheduledCheck(clientId: Int): List<ScheduledCheck> {
        // Same rule as the Holiday master query: clientId 0 returns every row.
        val _sql =
                "SELECT * FROM (SELECT * FROM ScheduledCheck) AS ScheduledCheck WHERE (( ? = 0 OR scheduledCheckMasterCsn > COALESCE((SELECT \nMAX(csn) FROM ScheduledCheck_trk  \nWHERE  clientId = ? \nAND epk = \nScheduledCheck.scheduledCheckUid \nAND rx), 0) \nAND scheduledCheckLastChangedBy != ?))"
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _result: ResultSet? = null
        try {
            _con = (_db as DoorDatabase).openConnection()
            _stmt = _con.prepareStatement(_sql)
                    .apply {
                        this.setInt(1,clientId)
                        this.setInt(2,clientId)
                        this.setInt(3,clientId)
                    }
            _result = _stmt.executeQuery()

            val _retVal = mutableListOf<ScheduledCheck>()
            while(_result.next()) {
                val _entity = ScheduledCheck().apply  {
                    this.scheduledCheckUid = _result.getLong("scheduledCheckUid")
                    this.checkTime = _result.getLong("checkTime")
                    this.checkType = _result.getInt("checkType")
                    this.checkUuid = _result.getString("checkUuid")
                    this.checkParameters = _result.getString("checkParameters")
                    this.scClazzLogUid = _result.getLong("scClazzLogUid")
                    this.scheduledCheckMasterCsn = _result.getLong("scheduledCheckMasterCsn")
                    this.scheduledCheckLocalCsn = _result.getLong("scheduledCheckLocalCsn")
                    this.scheduledCheckLastChangedBy = _result.getInt("scheduledCheckLastChangedBy")
                }
                _retVal.add(_entity)
            }
            return _retVal
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            _result?.close()
            _stmt?.close()
            _con?.close()
        }
    }

    public override suspend fun _findLocalUnsentScheduledCheck(
        destClientId: Int,
        limit: Int,
        clientId: Int
    ): List<ScheduledCheck> {
        // Same two-stage shape, so the limit again caps rows before the clientId filter runs.
        val _sql =
                "SELECT * FROM (SELECT * FROM (SELECT * FROM ScheduledCheck ) AS ScheduledCheck WHERE scheduledCheckLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ScheduledCheck.scheduledCheckLocalCsn > COALESCE((SELECT csn FROM ScheduledCheck_trk WHERE epk = ScheduledCheck.scheduledCheckUid AND clientId = ?), 0)) LIMIT ?) AS ScheduledCheck WHERE (( ? = 0 OR scheduledCheckMasterCsn > COALESCE((SELECT \nMAX(csn) FROM ScheduledCheck_trk  \nWHERE  clientId = ? \nAND epk = \nScheduledCheck.scheduledCheckUid \nAND rx), 0) \nAND scheduledCheckLastChangedBy != ?))"
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _result: ResultSet? = null
        try {
            _con = (_db as DoorDatabase).openConnection()
            _stmt = _con.prepareStatement(_sql)
                    .apply {
                        this.setInt(1,destClientId)
                        this.setInt(2,limit)
                        this.setInt(3,clientId)
                        this.setInt(4,clientId)
                        this.setInt(5,clientId)
                    }
            _result = _stmt.executeQuery()

            val _retVal = mutableListOf<ScheduledCheck>()
            while(_result.next()) {
                val _entity = ScheduledCheck().apply  {
                    this.scheduledCheckUid = _result.getLong("scheduledCheckUid")
                    this.checkTime = _result.getLong("checkTime")
                    this.checkType = _result.getInt("checkType")
                    this.checkUuid = _result.getString("checkUuid")
                    this.checkParameters = _result.getString("checkParameters")
                    this.scClazzLogUid = _result.getLong("scClazzLogUid")
                    this.scheduledCheckMasterCsn = _result.getLong("scheduledCheckMasterCsn")
                    this.scheduledCheckLocalCsn = _result.getLong("scheduledCheckLocalCsn")
                    this.scheduledCheckLastChangedBy = _result.getInt("scheduledCheckLastChangedBy")
                }
                _retVal.add(_entity)
            }
            return _retVal
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            _result?.close()
            _stmt?.close()
            _con?.close()
        }
    }

    public override suspend fun _findMasterUnsentAuditLog(clientId: Int): List<AuditLog> {
        // Same rule: clientId 0 returns every AuditLog row, otherwise only rows newer than what
        // that client has received and not last changed by it.
        val _sql =
                "SELECT * FROM (SELECT * FROM AuditLog) AS AuditLog WHERE (( ? = 0 OR auditLogMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM AuditLog_trk  \nWHERE  clientId = ? \nAND epk = \nAuditLog.auditLogUid \nAND rx), 0) \nAND auditLogLastChangedBy != ?))"
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _result: ResultSet? = null
        try {
            _con = (_db as DoorDatabase).openConnection()
            _stmt = _con.prepareStatement(_sql)
                    .apply {
                        this.setInt(1,clientId)
                        this.setInt(2,clientId)
                        this.setInt(3,clientId)
                    }
            _result = _stmt.executeQuery()

            val _retVal = mutableListOf<AuditLog>()
            while(_result.next()) {
                val _entity = AuditLog().apply  {
                    this.auditLogUid = _result.getLong("auditLogUid")
                    this.auditLogMasterChangeSeqNum = _result.getLong("auditLogMasterChangeSeqNum")
                    this.auditLogLocalChangeSeqNum = _result.getLong("auditLogLocalChangeSeqNum")
                    this.auditLogLastChangedBy = _result.getInt("auditLogLastChangedBy")
                    this.auditLogActorPersonUid = _result.getLong("auditLogActorPersonUid")
                    this.auditLogTableUid = _result.getInt("auditLogTableUid")
                    this.auditLogEntityUid = _result.getLong("auditLogEntityUid")
                    this.auditLogDate = _result.getLong("auditLogDate")
                    this.notes = _result.getString("notes")
                }
                _retVal.add(_entity)
            }
            return _retVal
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            _result?.close()
            _stmt?.close()
            _con?.close()
        }
    }


    // JDBC queries that read unsent audit log, custom field and custom field value rows
    // for the sync master, with the row mapping and resource cleanup for each one.
    /**
     * Returns rows this node changed itself that destClientId is not yet tracked as having. At
     * most limit rows are taken before the outer filter runs, and an empty list means nothing is
     * pending.
     */
    public override suspend fun _findLocalUnsentAuditLog(
        destClientId: Int,
        limit: Int,
        clientId: Int,
    ): List<AuditLog> = try {
        val _result = mutableListOf<AuditLog>()
        // Each handle is recorded only after it opens, so the finally block closes exactly what
        // was opened, whichever step fails.
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            // Stored before prepareStatement runs, so a failure there still leaves the connection
            // to be closed.
            _conToClose = _con
            // LIMIT is applied inside the subquery, before the outer clientId filter, so fewer
            // than limit rows can come back while more are still pending. If SyncNode has no row,
            // its subquery yields NULL, the equality matches nothing and the result is empty.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM AuditLog ) AS AuditLog WHERE auditLogLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (AuditLog.auditLogLocalChangeSeqNum > COALESCE((SELECT csn FROM AuditLog_trk WHERE epk = AuditLog.auditLogUid AND clientId = ?), 0)) LIMIT ?) AS AuditLog WHERE (( ? = 0 OR auditLogMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM AuditLog_trk  \nWHERE  clientId = ? \nAND epk = \nAuditLog.auditLogUid \nAND rx), 0) \nAND auditLogLastChangedBy != ?))")
            _stmtToClose = _stmt
            // Indices follow placeholder order in the SQL: 1 is the AuditLog_trk lookup, 2 the
            // LIMIT, 3 to 5 the outer filter. Reordering the SQL means renumbering these.
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                // For SQL NULL, JDBC getLong and getInt give 0 and getString gives null, so a NULL
                // column reaches the entity as 0 or null.
                val tmp_auditLogUid = _resultSet.getLong("auditLogUid")
                val tmp_auditLogMasterChangeSeqNum = _resultSet.getLong("auditLogMasterChangeSeqNum")
                val tmp_auditLogLocalChangeSeqNum = _resultSet.getLong("auditLogLocalChangeSeqNum")
                val tmp_auditLogLastChangedBy = _resultSet.getInt("auditLogLastChangedBy")
                val tmp_auditLogActorPersonUid = _resultSet.getLong("auditLogActorPersonUid")
                val tmp_auditLogTableUid = _resultSet.getInt("auditLogTableUid")
                val tmp_auditLogEntityUid = _resultSet.getLong("auditLogEntityUid")
                val tmp_auditLogDate = _resultSet.getLong("auditLogDate")
                val tmp_notes = _resultSet.getString("notes")
                val _entity = AuditLog().apply {
                    this.auditLogUid = tmp_auditLogUid
                    this.auditLogMasterChangeSeqNum = tmp_auditLogMasterChangeSeqNum
                    this.auditLogLocalChangeSeqNum = tmp_auditLogLocalChangeSeqNum
                    this.auditLogLastChangedBy = tmp_auditLogLastChangedBy
                    this.auditLogActorPersonUid = tmp_auditLogActorPersonUid
                    this.auditLogTableUid = tmp_auditLogTableUid
                    this.auditLogEntityUid = tmp_auditLogEntityUid
                    this.auditLogDate = tmp_auditLogDate
                    this.notes = tmp_notes
                }
                _result.add(_entity)
            }
        }catch(_e: SQLException) {
            // SQLException is printed and wrapped unchecked; the outer catch then hands it, like
            // any other failure, to rethrow.
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally{
            // Closed in reverse order of opening: result set, statement, then connection.
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        // There is no ORDER BY, so row order is whatever the database returns.
        _result
    }catch(e: Throwable) {
        throw rethrow(e)
    }

    /**
     * Master side: there is no LIMIT and no check on who last changed the row, so every
     * CustomField row is judged by the filter alone. With clientId 0, the whole table is returned.
     */
    public override suspend fun _findMasterUnsentCustomField(clientId: Int): List<CustomField> = try {
        val _result = mutableListOf<CustomField>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // AND binds tighter than OR, so with clientId 0 every row passes. Otherwise a row
            // passes only if customFieldMCSN exceeds the highest CustomField_trk csn with rx set
            // for clientId, and clientId did not make the last change. COALESCE turns "no tracking
            // row" into 0, so a row with customFieldMCSN 4 and no tracking row passes.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM CustomField) AS CustomField WHERE (( ? = 0 OR customFieldMCSN > COALESCE((SELECT \nMAX(csn) FROM CustomField_trk  \nWHERE  clientId = ? \nAND epk = \nCustomField.customFieldUid \nAND rx), 0) \nAND customFieldLCB != ?))")
            _stmtToClose = _stmt
            // All three placeholders take clientId.
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val tmp_customFieldUid = _resultSet.getLong("customFieldUid")
                val tmp_customFieldName = _resultSet.getString("customFieldName")
                val tmp_customFieldNameAlt = _resultSet.getString("customFieldNameAlt")
                val tmp_customFieldLabelMessageID = _resultSet.getInt("customFieldLabelMessageID")
                val tmp_customFieldIcon = _resultSet.getString("customFieldIcon")
                val tmp_customFieldIconId = _resultSet.getInt("customFieldIconId")
                val tmp_actionOnClick = _resultSet.getString("actionOnClick")
                val tmp_customFieldType = _resultSet.getInt("customFieldType")
                val tmp_customFieldEntityType = _resultSet.getInt("customFieldEntityType")
                // getBoolean gives false for SQL NULL.
                val tmp_customFieldActive = _resultSet.getBoolean("customFieldActive")
                val tmp_customFieldDefaultValue = _resultSet.getString("customFieldDefaultValue")
                val tmp_customFieldMCSN = _resultSet.getLong("customFieldMCSN")
                val tmp_customFieldLCSN = _resultSet.getLong("customFieldLCSN")
                val tmp_customFieldLCB = _resultSet.getInt("customFieldLCB")
                val tmp_customFieldInputType = _resultSet.getInt("customFieldInputType")
                val _entity = CustomField().apply {
                    this.customFieldUid = tmp_customFieldUid
                    this.customFieldName = tmp_customFieldName
                    this.customFieldNameAlt = tmp_customFieldNameAlt
                    this.customFieldLabelMessageID = tmp_customFieldLabelMessageID
                    this.customFieldIcon = tmp_customFieldIcon
                    this.customFieldIconId = tmp_customFieldIconId
                    this.actionOnClick = tmp_actionOnClick
                    this.customFieldType = tmp_customFieldType
                    this.customFieldEntityType = tmp_customFieldEntityType
                    this.customFieldActive = tmp_customFieldActive
                    this.customFieldDefaultValue = tmp_customFieldDefaultValue
                    this.customFieldMCSN = tmp_customFieldMCSN
                    this.customFieldLCSN = tmp_customFieldLCSN
                    this.customFieldLCB = tmp_customFieldLCB
                    this.customFieldInputType = tmp_customFieldInputType
                }
                _result.add(_entity)
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally{
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        _result
    }catch(e: Throwable) {
        throw rethrow(e)
    }

    /**
     * Same pattern as _findLocalUnsentAuditLog, keyed on customFieldLCB and customFieldLCSN
     * against CustomField_trk.
     */
    public override suspend fun _findLocalUnsentCustomField(
        destClientId: Int,
        limit: Int,
        clientId: Int,
    ): List<CustomField> = try {
        val _result = mutableListOf<CustomField>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // A row with customFieldLCSN 7 passes while destClientId's tracked csn is missing or
            // below 7, and drops out once csn 7 is recorded. LIMIT applies before the clientId
            // filter here too, so a batch can be short while rows remain.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM CustomField ) AS CustomField WHERE customFieldLCB = (SELECT nodeClientId FROM SyncNode) AND (CustomField.customFieldLCSN > COALESCE((SELECT csn FROM CustomField_trk WHERE epk = CustomField.customFieldUid AND clientId = ?), 0)) LIMIT ?) AS CustomField WHERE (( ? = 0 OR customFieldMCSN > COALESCE((SELECT \nMAX(csn) FROM CustomField_trk  \nWHERE  clientId = ? \nAND epk = \nCustomField.customFieldUid \nAND rx), 0) \nAND customFieldLCB != ?))")
            _stmtToClose = _stmt
            // Parameter 1 is destClientId for the tracking lookup; 3 to 5 are clientId for the
            // outer filter. These must stay aligned with placeholder order.
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val tmp_customFieldUid = _resultSet.getLong("customFieldUid")
                val tmp_customFieldName = _resultSet.getString("customFieldName")
                val tmp_customFieldNameAlt = _resultSet.getString("customFieldNameAlt")
                val tmp_customFieldLabelMessageID = _resultSet.getInt("customFieldLabelMessageID")
                val tmp_customFieldIcon = _resultSet.getString("customFieldIcon")
                val tmp_customFieldIconId = _resultSet.getInt("customFieldIconId")
                val tmp_actionOnClick = _resultSet.getString("actionOnClick")
                val tmp_customFieldType = _resultSet.getInt("customFieldType")
                val tmp_customFieldEntityType = _resultSet.getInt("customFieldEntityType")
                val tmp_customFieldActive = _resultSet.getBoolean("customFieldActive")
                val tmp_customFieldDefaultValue = _resultSet.getString("customFieldDefaultValue")
                val tmp_customFieldMCSN = _resultSet.getLong("customFieldMCSN")
                val tmp_customFieldLCSN = _resultSet.getLong("customFieldLCSN")
                val tmp_customFieldLCB = _resultSet.getInt("customFieldLCB")
                val tmp_customFieldInputType = _resultSet.getInt("customFieldInputType")
                val _entity = CustomField().apply {
                    this.customFieldUid = tmp_customFieldUid
                    this.customFieldName = tmp_customFieldName
                    this.customFieldNameAlt = tmp_customFieldNameAlt
                    this.customFieldLabelMessageID = tmp_customFieldLabelMessageID
                    this.customFieldIcon = tmp_customFieldIcon
                    this.customFieldIconId = tmp_customFieldIconId
                    this.actionOnClick = tmp_actionOnClick
                    this.customFieldType = tmp_customFieldType
                    this.customFieldEntityType = tmp_customFieldEntityType
                    this.customFieldActive = tmp_customFieldActive
                    this.customFieldDefaultValue = tmp_customFieldDefaultValue
                    this.customFieldMCSN = tmp_customFieldMCSN
                    this.customFieldLCSN = tmp_customFieldLCSN
                    this.customFieldLCB = tmp_customFieldLCB
                    this.customFieldInputType = tmp_customFieldInputType
                }
                _result.add(_entity)
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally{
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        _result
    }catch(e: Throwable) {
        throw rethrow(e)
    }

    /**
     * Like _findMasterUnsentCustomField, this query is unbounded, so the result grows with the
     * CustomFieldValue table.
     */
    public override suspend fun _findMasterUnsentCustomFieldValue(clientId: Int): List<CustomFieldValue> = try {
        val _result = mutableListOf<CustomFieldValue>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // Precedence is the same as in the CustomField query: clientId 0 returns every row.
            // Otherwise customFieldValueMCSN must beat the highest rx-flagged csn for clientId,
            // and customFieldValueLCB must differ from clientId.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM CustomFieldValue) AS CustomFieldValue WHERE (( ? = 0 OR customFieldValueMCSN > COALESCE((SELECT \nMAX(csn) FROM CustomFieldValue_trk  \nWHERE  clientId = ? \nAND epk = \nCustomFieldValue.customFieldValueUid \nAND rx), 0) \nAND customFieldValueLCB != ?))")
            _stmtToClose = _stmt
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val tmp_customFieldValueUid = _resultSet.getLong("customFieldValueUid")
                val tmp_customFieldValueFieldUid = _resultSet.getLong("customFieldValueFieldUid")
                val tmp_customFieldValueEntityUid = _resultSet.getLong("customFieldValueEntityUid")
                val tmp_customFieldValueValue = _resultSet.getString("customFieldValueValue")
                val tmp_customFieldValueCustomFieldValueOptionUid = _resultSet.getLong("customFieldValueCustomFieldValueOptionUid")
                val tmp_customFieldValueMCSN = _resultSet.getLong("customFieldValueMCSN")
                val tmp_customFieldValueLCSN = _resultSet.getLong("customFieldValueLCSN")
                val tmp_customFieldValueLCB = _resultSet.getInt("customFieldValueLCB")
                val _entity = CustomFieldValue().apply {
                    this.customFieldValueUid = tmp_customFieldValueUid
                    this.customFieldValueFieldUid = tmp_customFieldValueFieldUid
                    this.customFieldValueEntityUid = tmp_customFieldValueEntityUid
                    this.customFieldValueValue = tmp_customFieldValueValue
                    this.customFieldValueCustomFieldValueOptionUid = tmp_customFieldValueCustomFieldValueOptionUid
                    this.customFieldValueMCSN = tmp_customFieldValueMCSN
                    this.customFieldValueLCSN = tmp_customFieldValueLCSN
                    this.customFieldValueLCB = tmp_customFieldValueLCB
                }
                _result.add(_entity)
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally{
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        _result
    }catch(e: Throwable) {
        throw rethrow(e)
    }

    /**
     * Same as the other local queries, on CustomFieldValue and CustomFieldValue_trk, keyed on
     * customFieldValueLCB and customFieldValueLCSN.
     */
    public override suspend fun _findLocalUnsentCustomFieldValue(
        destClientId: Int,
        limit: Int,
        clientId: Int,
    ): List<CustomFieldValue> = try {
        val _result = mutableListOf<CustomFieldValue>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // LIMIT is taken before the outer filter, so a short batch does not mean nothing is
            // left to send.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM CustomFieldValue ) AS CustomFieldValue WHERE customFieldValueLCB = (SELECT nodeClientId FROM SyncNode) AND (CustomFieldValue.customFieldValueLCSN > COALESCE((SELECT csn FROM CustomFieldValue_trk WHERE epk = CustomFieldValue.customFieldValueUid AND clientId = ?), 0)) LIMIT ?) AS CustomFieldValue WHERE (( ? = 0 OR customFieldValueMCSN > COALESCE((SELECT \nMAX(csn) FROM CustomFieldValue_trk  \nWHERE  clientId = ? \nAND epk = \nCustomFieldValue.customFieldValueUid \nAND rx), 0) \nAND customFieldValueLCB != ?))")
            _stmtToClose = _stmt
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val tmp_customFieldValueUid = _resultSet.getLong("customFieldValueUid")
                val tmp_customFieldValueFieldUid = _resultSet.getLong("customFieldValueFieldUid")
                val tmp_customFieldValueEntityUid = _resultSet.getLong("customFieldValueEntityUid")
                val tmp_customFieldValueValue = _resultSet.getString("customFieldValueValue")
                val tmp_customFieldValueCustomFieldValueOptionUid = _resultSet.getLong("customFieldValueCustomFieldValueOptionUid")
                val tmp_customFieldValueMCSN = _resultSet.getLong("customFieldValueMCSN")
                val tmp_customFieldValueLCSN = _resultSet.getLong("customFieldValueLCSN")
                val tmp_customFieldValueLCB = _resultSet.getInt("customFieldValueLCB")
                val _entity = CustomFieldValue().apply {
                    this.customFieldValueUid = tmp_customFieldValueUid
                    this.customFieldValueFieldUid = tmp_customFieldValueFieldUid
                    this.customFieldValueEntityUid = tmp_customFieldValueEntityUid
                    this.customFieldValueValue = tmp_customFieldValueValue
                    this.customFieldValueCustomFieldValueOptionUid = tmp_customFieldValueCustomFieldValueOptionUid
                    this.customFieldValueMCSN = tmp_customFieldValueMCSN
                    this.customFieldValueLCSN = tmp_customFieldValueLCSN
                    this.customFieldValueLCB = tmp_customFieldValueLCB
                }
                _result.add(_entity)
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally{
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        _result
    }catch(e: Throwable) {
        throw rethrow(e)
    }



    /**
     * JDBC queries that load the custom field value options and persons which still have to be
     * sent to a sync client, either from the master or from the local node.
     */
	/**
	 * Returns the CustomFieldValueOption rows still to be sent to clientId. Each call opens and
	 * closes its own connection.
	 */
	override suspend fun  _findMasterUnsentCustomFieldValueOption(clientId: Int): List<com.mineza.lib.db.entities.CustomFieldValueOption> {
		val _result = mutableListOf<com.mineza.lib.db.entities.CustomFieldValueOption>()
		var  _stmt : java.sql.PreparedStatement? = null
		var  _resultSet : java.sql.ResultSet? = null
		var  _con : java.sql.Connection? = null
		try {
			_con = _db.openConnection()
			
			// Without brackets AND binds before OR, so a clientId of 0 returns every row.
			// Otherwise a row qualifies when two things hold. Its master change number must be
			// above the highest rx tracker csn for that client, or above 0 when no such tracker
			// row exists. It must also not have been last changed by that same client.
			_stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM CustomFieldValueOption) AS CustomFieldValueOption WHERE (( ? = 0 OR customFieldValueOptionMCSN > COALESCE((SELECT \nMAX(csn) FROM CustomFieldValueOption_trk  \nWHERE  clientId = ? \nAND epk = \nCustomFieldValueOption.customFieldValueOptionUid \nAND rx), 0) \nAND customFieldValueOptionLCB != ?))")
			// Placeholders bind by position, and all three take clientId in the order they appear
			// in the SQL above.
			_stmt.setInt(1, clientId)
			_stmt.setInt(2, clientId)
			_stmt.setInt(3, clientId)
			_resultSet = _stmt.executeQuery()
			while(_resultSet.next()) {
				// For SQL NULL columns, getLong and getInt give 0, getBoolean gives false and
				// getString gives null.
				val _entity = com.mineza.lib.db.entities.CustomFieldValueOption().apply {
					customFieldValueOptionUid = _resultSet.getLong("customFieldValueOptionUid")
					customFieldValueOptionName = _resultSet.getString("customFieldValueOptionName")
					customFieldValueOptionFieldUid = _resultSet.getLong("customFieldValueOptionFieldUid")
					customFieldValueOptionIcon = _resultSet.getString("customFieldValueOptionIcon")
					customFieldValueOptionMessageId = _resultSet.getInt("customFieldValueOptionMessageId")
					customFieldValueOptionActive = _resultSet.getBoolean("customFieldValueOptionActive")
					customFieldValueOptionMCSN = _resultSet.getLong("customFieldValueOptionMCSN")
					customFieldValueOptionLCSN = _resultSet.getLong("customFieldValueOptionLCSN")
					customFieldValueOptionLCB = _resultSet.getInt("customFieldValueOptionLCB")
					
				}
				_result.add(_entity)
			}
			
		}catch(_e: java.sql.SQLException) {
			// Only SQLException is wrapped, after its trace is printed; any other exception thrown
			// here passes through unchanged.
			_e.printStackTrace()
			throw RuntimeException(_e)
		}finally {
			// Resources close in reverse order of opening. The null-safe calls cover a failure
			// before a later resource was assigned.
			_resultSet?.close()
			_stmt?.close()
			_con?.close()
		}
		return _result
	}

	/**
	 * Returns at most limit options changed on this node that destClientId has not yet received,
	 * filtered again for clientId.
	 */
	override suspend fun  _findLocalUnsentCustomFieldValueOption(destClientId: Int,limit: Int,clientId: Int): List<com.mineza.lib.db.entities.CustomFieldValueOption> {
		val _result = mutableListOf<com.mineza.lib.db.entities.CustomFieldValueOption>()
		var  _stmt : java.sql.PreparedStatement? = null
		var  _resultSet : java.sql.ResultSet? = null
		var  _con : java.sql.Connection? = null
		try {
			_con = _db.openConnection()
			
			// The inner query picks rows last changed by this node whose local change number is
			// above the tracker csn for destClientId, and LIMIT applies there. The outer filter
			// then drops rows as in the master query, so fewer than limit rows can come back even
			// when more are pending.
			_stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM CustomFieldValueOption ) AS CustomFieldValueOption WHERE customFieldValueOptionLCB = (SELECT nodeClientId FROM SyncNode) AND (CustomFieldValueOption.customFieldValueOptionLCSN > COALESCE((SELECT csn FROM CustomFieldValueOption_trk WHERE epk = CustomFieldValueOption.customFieldValueOptionUid AND clientId = ?), 0)) LIMIT ?) AS CustomFieldValueOption WHERE (( ? = 0 OR customFieldValueOptionMCSN > COALESCE((SELECT \nMAX(csn) FROM CustomFieldValueOption_trk  \nWHERE  clientId = ? \nAND epk = \nCustomFieldValueOption.customFieldValueOptionUid \nAND rx), 0) \nAND customFieldValueOptionLCB != ?))")
			// Binding order must follow the SQL: destClientId, then limit, then clientId three
			// times for the outer filter.
			_stmt.setInt(1, destClientId)
			_stmt.setInt(2, limit)
			_stmt.setInt(3, clientId)
			_stmt.setInt(4, clientId)
			_stmt.setInt(5, clientId)
			_resultSet = _stmt.executeQuery()
			while(_resultSet.next()) {
				val _entity = com.mineza.lib.db.entities.CustomFieldValueOption().apply {
					customFieldValueOptionUid = _resultSet.getLong("customFieldValueOptionUid")
					customFieldValueOptionName = _resultSet.getString("customFieldValueOptionName")
					customFieldValueOptionFieldUid = _resultSet.getLong("customFieldValueOptionFieldUid")
					customFieldValueOptionIcon = _resultSet.getString("customFieldValueOptionIcon")
					customFieldValueOptionMessageId = _resultSet.getInt("customFieldValueOptionMessageId")
					customFieldValueOptionActive = _resultSet.getBoolean("customFieldValueOptionActive")
					customFieldValueOptionMCSN = _resultSet.getLong("customFieldValueOptionMCSN")
					customFieldValueOptionLCSN = _resultSet.getLong("customFieldValueOptionLCSN")
					customFieldValueOptionLCB = _resultSet.getInt("customFieldValueOptionLCB")
					
				}
				_result.add(_entity)
			}
			
		}catch(_e: java.sql.SQLException) {
			_e.printStackTrace()
			throw RuntimeException(_e)
		}finally {
			_resultSet?.close()
			_stmt?.close()
			_con?.close()
		}
		return _result
	}

	/**
	 * Returns persons visible to the device session whose device id equals clientId and which that
	 * client has not yet acknowledged.
	 */
	override suspend fun  _findMasterUnsentPerson(clientId: Int): List<com.mineza.lib.db.entities.Person> {
		val _result = mutableListOf<com.mineza.lib.db.entities.Person>()
		var  _stmt : java.sql.PreparedStatement? = null
		var  _resultSet : java.sql.ResultSet? = null
		var  _con : java.sql.Connection? = null
		try {
			_con = _db.openConnection()
			
			// If the session's own Person row has admin set, every Person matches. Otherwise a
			// person matches if they are the session's person or fall under an EntityRole of a
			// group that person belongs to. Nothing here is DISTINCT, so a person reachable
			// through several groups or roles can appear more than once.
			_stmt = _con.prepareStatement("SELECT * FROM (SELECT Person.*\n        FROM\n         DeviceSession\n         JOIN PersonGroupMember ON DeviceSession.dsPersonUid = PersonGroupMember.groupMemberPersonUid\n         LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n         LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid AND (Role.rolePermissions & 64) > 0\n         LEFT JOIN Person ON CAST((SELECT admin FROM Person Person_Admin WHERE Person_Admin.personUid = DeviceSession.dsPersonUid) AS INTEGER) = 1\n             OR (Person.personUid = DeviceSession.dsPersonUid)\n             OR (Role.roleUid IS NOT NULL AND ((EntityRole.erTableId= 9 AND EntityRole.erEntityUid = Person.personUid)\n             OR (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid))\n             OR (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.personUid)) OR\n             (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n             SELECT DISTINCT Clazz.clazzSchoolUid \n             FROM Clazz\n             JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n             ))))\n         WHERE\n         DeviceSession.dsDeviceId = ?) AS Person WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != ?))")
			// clientId fills the first placeholder, DeviceSession.dsDeviceId, as well as the three
			// placeholders of the outer filter.
			_stmt.setInt(1, clientId)
			_stmt.setInt(2, clientId)
			_stmt.setInt(3, clientId)
			_stmt.setInt(4, clientId)
			_resultSet = _stmt.executeQuery()
			while(_resultSet.next()) {
				val _entity = com.mineza.lib.db.entities.Person().apply {
					personUid = _resultSet.getLong("personUid")
					username = _resultSet.getString("username")
					firstNames = _resultSet.getString("firstNames")
					lastName = _resultSet.getString("lastName")
					emailAddr = _resultSet.getString("emailAddr")
					phoneNum = _resultSet.getString("phoneNum")
					gender = _resultSet.getInt("gender")
					active = _resultSet.getBoolean("active")
					admin = _resultSet.getBoolean("admin")
					personNotes = _resultSet.getString("personNotes")
					fatherName = _resultSet.getString("fatherName")
					fatherNumber = _resultSet.getString("fatherNumber")
					motherName = _resultSet.getString("motherName")
					motherNum = _resultSet.getString("motherNum")
					dateOfBirth = _resultSet.getLong("dateOfBirth")
					personAddress = _resultSet.getString("personAddress")
					personOrgId = _resultSet.getString("personOrgId")
					personGroupUid = _resultSet.getLong("personGroupUid")
					personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
					personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
					personLastChangedBy = _resultSet.getInt("personLastChangedBy")
					
				}
				_result.add(_entity)
			}
			
		}catch(_e: java.sql.SQLException) {
			_e.printStackTrace()
			throw RuntimeException(_e)
		}finally {
			_resultSet?.close()
			_stmt?.close()
			_con?.close()
		}
		return _result
	}

	/**
	 * Returns at most limit persons changed on this node that destClientId has not yet received,
	 * filtered again for clientId.
	 */
	override suspend fun  _findLocalUnsentPerson(destClientId: Int,limit: Int,clientId: Int): List<com.mineza.lib.db.entities.Person> {
		val _result = mutableListOf<com.mineza.lib.db.entities.Person>()
		var  _stmt : java.sql.PreparedStatement? = null
		var  _resultSet : java.sql.ResultSet? = null
		var  _con : java.sql.Connection? = null
		try {
			_con = _db.openConnection()
			
			_stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM Person ) AS Person WHERE personLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Person.personLocalChangeSeqNum > COALESCE((SELECT csn FROM Person_trk WHERE epk = Person.personUid AND clientId = ?), 0)) LIMIT ?) AS Person WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != ?))")
			_stmt.setInt(1, destClientId)
			_stmt.setInt(2, limit)
			_stmt.setInt(3, clientId)
			_stmt.setInt(4, clientId)
			_stmt.setInt(5, clientId)
			_resultSet = _stmt.executeQuery()
			while(_resultSet.next()) {
				val _entity = com.mineza.lib.db.entities.Person().apply {
					personUid = _resultSet.getLong("personUid")
					username = _resultSet.getString("username")
					firstNames = _resultSet.getString("firstNames")
					lastName = _resultSet.getString("lastName")
					emailAddr = _resultSet.getString("emailAddr")
					phoneNum = _resultSet.getString("phoneNum")
					gender = _resultSet.getInt("gender")
					active = _resultSet.getBoolean("active")
					admin = _resultSet.getBoolean("admin")
					personNotes = _resultSet.getString("personNotes")
					fatherName = _resultSet.getString("fatherName")
					fatherNumber = _resultSet.getString("fatherNumber")
					motherName = _resultSet.getString("motherName")
					motherNum = _resultSet.getString("motherNum")
					dateOfBirth = _resultSet.getLong("dateOfBirth")
					personAddress = _resultSet.getString("personAddress")
					personOrgId = _resultSet.getString("personOrgId")
					personGroupUid = _resultSet.getLong("personGroupUid")
					personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
					personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
					personLastChangedBy = _resultSet.getInt("personLastChangedBy")
					
				}
				_result.add(_entity)
			}
			
		}catch(_e: java.sql.SQLException) {
			_e.printStackTrace()
			throw RuntimeException(_e)
		}finally {
			_resultSet?.close()
			_stmt?.close()
			_con?.close()
		}
		return _result
	}


    // JDBC queries that find clazzes and clazz members not yet sent to a client,
    // mapping each result row onto its entity.
    /**
     * Returns clazzes the device may read, through role permission bit 1, that the client has not
     * yet received. clientId is used both as the device id and as the sync client id. The list is
     * empty when nothing qualifies.
     */
    override suspend fun _findMasterUnsentClazz(clientId: Int): List<Clazz> {
        val _result = mutableListOf<Clazz>()
        // These are nullable vars so the finally block can close whatever was opened before a
        // failure.
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            _conToClose = _db.openConnection()
            // A clazz passes the permission join if the person is admin, or holds a role with
            // permission bit 1 set that is attached to this clazz (erTableId 6, matched on
            // clazzUid) or to its school (erTableId 164, matched on clazzSchoolUid). In the outer
            // filter AND binds tighter than OR, so it reads "? = 0 OR (seq check AND not last
            // changed by client)", and a clientId of 0 skips both checks. For example,
            // clazzMasterChangeSeqNum 12 against a highest received csn of 10 is sent. With no rx
            // tracker row, COALESCE gives 0, so any seq num above 0 is sent.
            val _stmt = _conToClose.prepareStatement(
                """SELECT * FROM (SELECT Clazz.* FROM
        Clazz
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
        WHERE DeviceSession.dsDeviceId = ?) AS Clazz WHERE (( ? = 0 OR clazzMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM Clazz_trk  
WHERE  clientId = ? 
AND epk = 
Clazz.clazzUid 
AND rx), 0) 
AND clazzLastChangedBy != ?))""")
            // The statement is recorded before binding and executing so that a failure in either
            // still closes it.
            _stmtToClose = _stmt
            // Placeholders are numbered in SQL order: device id, the zero test, the tracker
            // clientId, then the last-changed-by check. All four take clientId here.
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            // JDBC getters return 0 or false for SQL NULL in numeric and boolean columns, so only
            // the string fields can end up null.
            while(_resultSet.next()) {
                // Columns: clazzUid, clazzName, clazzDesc, attendanceAverage, clazzHolidayUMCalendarUid,
                //   clazzScheuleUMCalendarUid, isClazzActive, clazzLocationUid, clazzStartTime, clazzEndTime,
                //   clazzFeatures, clazzSchoolUid, clazzMasterChangeSeqNum, clazzLocalChangeSeqNum,
                //   clazzLastChangedBy, clazzTimeZone, clazzStudentsPersonGroupUid, clazzTeachersPersonGroupUid,
                //   clazzPendingStudentsPersonGroupUid, clazzCode, 
                //END COLUMNS IN SELECT
                val tmp_clazzUid = _resultSet.getLong("clazzUid")
                val tmp_clazzName = _resultSet.getString("clazzName")
                val tmp_clazzDesc = _resultSet.getString("clazzDesc")
                val tmp_attendanceAverage = _resultSet.getFloat("attendanceAverage")
                val tmp_clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
                val tmp_clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
                val tmp_isClazzActive = _resultSet.getBoolean("isClazzActive")
                val tmp_clazzLocationUid = _resultSet.getLong("clazzLocationUid")
                val tmp_clazzStartTime = _resultSet.getLong("clazzStartTime")
                val tmp_clazzEndTime = _resultSet.getLong("clazzEndTime")
                val tmp_clazzFeatures = _resultSet.getLong("clazzFeatures")
                val tmp_clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
                val tmp_clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
                val tmp_clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
                val tmp_clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
                val tmp_clazzTimeZone = _resultSet.getString("clazzTimeZone")
                val tmp_clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
                val tmp_clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
                val tmp_clazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
                val tmp_clazzCode = _resultSet.getString("clazzCode")
        
                val _entity = Clazz()
                _entity.clazzUid = tmp_clazzUid
                _entity.clazzName = tmp_clazzName
                _entity.clazzDesc = tmp_clazzDesc
                _entity.attendanceAverage = tmp_attendanceAverage
                _entity.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
                _entity.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
                // The isClazzActive column maps onto the clazzActive property.
                _entity.clazzActive = tmp_isClazzActive
                _entity.clazzLocationUid = tmp_clazzLocationUid
                _entity.clazzStartTime = tmp_clazzStartTime
                _entity.clazzEndTime = tmp_clazzEndTime
                _entity.clazzFeatures = tmp_clazzFeatures
                _entity.clazzSchoolUid = tmp_clazzSchoolUid
                _entity.clazzMasterChangeSeqNum = tmp_clazzMasterChangeSeqNum
                _entity.clazzLocalChangeSeqNum = tmp_clazzLocalChangeSeqNum
                _entity.clazzLastChangedBy = tmp_clazzLastChangedBy
                _entity.clazzTimeZone = tmp_clazzTimeZone
                _entity.clazzStudentsPersonGroupUid = tmp_clazzStudentsPersonGroupUid
                _entity.clazzTeachersPersonGroupUid = tmp_clazzTeachersPersonGroupUid
                _entity.clazzPendingStudentsPersonGroupUid = tmp_clazzPendingStudentsPersonGroupUid
                _entity.clazzCode = tmp_clazzCode
                _result.add(_entity)
            }
        }catch(_e: SQLException) {
            // Only SQLException is caught. Its trace is printed, then it is rethrown as an
            // unchecked RuntimeException with the original as the cause. Other exceptions
            // propagate unchanged.
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            // Resources are closed in reverse order of opening: result set, statement, connection.
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * Takes up to limit clazzes last changed by this node (nodeClientId from SyncNode) whose local
     * change seq num is above the csn tracked for destClientId. It then drops any that fail the
     * same clientId filter used by _findMasterUnsentClazz.
     */
    override suspend fun _findLocalUnsentClazz(
        destClientId: Int,
        limit: Int,
        clientId: Int,
    ): List<Clazz> {
        val _result = mutableListOf<Clazz>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            _conToClose = _db.openConnection()
            // LIMIT applies in the inner query, before the outer filter, so fewer than limit rows
            // can come back even when more would qualify. With no tracker row for destClientId,
            // COALESCE gives 0, so any local seq num above 0 counts as unsent.
            val _stmt = _conToClose.prepareStatement(
                """SELECT * FROM (SELECT * FROM (SELECT * FROM Clazz ) AS Clazz WHERE clazzLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Clazz.clazzLocalChangeSeqNum > COALESCE((SELECT csn FROM Clazz_trk WHERE epk = Clazz.clazzUid AND clientId = ?), 0)) LIMIT ?) AS Clazz WHERE (( ? = 0 OR clazzMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM Clazz_trk  
WHERE  clientId = ? 
AND epk = 
Clazz.clazzUid 
AND rx), 0) 
AND clazzLastChangedBy != ?))""")
            _stmtToClose = _stmt
            // destClientId and limit feed the inner query, and clientId fills the three outer
            // placeholders.
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                // Columns: clazzUid, clazzName, clazzDesc, attendanceAverage, clazzHolidayUMCalendarUid,
                //   clazzScheuleUMCalendarUid, isClazzActive, clazzLocationUid, clazzStartTime, clazzEndTime,
                //   clazzFeatures, clazzSchoolUid, clazzMasterChangeSeqNum, clazzLocalChangeSeqNum,
                //   clazzLastChangedBy, clazzTimeZone, clazzStudentsPersonGroupUid, clazzTeachersPersonGroupUid,
                //   clazzPendingStudentsPersonGroupUid, clazzCode, 
                //END COLUMNS IN SELECT
                val tmp_clazzUid = _resultSet.getLong("clazzUid")
                val tmp_clazzName = _resultSet.getString("clazzName")
                val tmp_clazzDesc = _resultSet.getString("clazzDesc")
                val tmp_attendanceAverage = _resultSet.getFloat("attendanceAverage")
                val tmp_clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
                val tmp_clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
                val tmp_isClazzActive = _resultSet.getBoolean("isClazzActive")
                val tmp_clazzLocationUid = _resultSet.getLong("clazzLocationUid")
                val tmp_clazzStartTime = _resultSet.getLong("clazzStartTime")
                val tmp_clazzEndTime = _resultSet.getLong("clazzEndTime")
                val tmp_clazzFeatures = _resultSet.getLong("clazzFeatures")
                val tmp_clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
                val tmp_clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
                val tmp_clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
                val tmp_clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
                val tmp_clazzTimeZone = _resultSet.getString("clazzTimeZone")
                val tmp_clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
                val tmp_clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
                val tmp_clazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
                val tmp_clazzCode = _resultSet.getString("clazzCode")
        
                val _entity = Clazz()
                _entity.clazzUid = tmp_clazzUid
                _entity.clazzName = tmp_clazzName
                _entity.clazzDesc = tmp_clazzDesc
                _entity.attendanceAverage = tmp_attendanceAverage
                _entity.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
                _entity.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
                _entity.clazzActive = tmp_isClazzActive
                _entity.clazzLocationUid = tmp_clazzLocationUid
                _entity.clazzStartTime = tmp_clazzStartTime
                _entity.clazzEndTime = tmp_clazzEndTime
                _entity.clazzFeatures = tmp_clazzFeatures
                _entity.clazzSchoolUid = tmp_clazzSchoolUid
                _entity.clazzMasterChangeSeqNum = tmp_clazzMasterChangeSeqNum
                _entity.clazzLocalChangeSeqNum = tmp_clazzLocalChangeSeqNum
                _entity.clazzLastChangedBy = tmp_clazzLastChangedBy
                _entity.clazzTimeZone = tmp_clazzTimeZone
                _entity.clazzStudentsPersonGroupUid = tmp_clazzStudentsPersonGroupUid
                _entity.clazzTeachersPersonGroupUid = tmp_clazzTeachersPersonGroupUid
                _entity.clazzPendingStudentsPersonGroupUid = tmp_clazzPendingStudentsPersonGroupUid
                _entity.clazzCode = tmp_clazzCode
                _result.add(_entity)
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
     * Returns clazz members that the person on the device session may see through role permission
     * bit 64, filtered by the same unsent check keyed on clientId.
     */
    override suspend fun _findMasterUnsentClazzMember(clientId: Int): List<ClazzMember> {
        val _result = mutableListOf<ClazzMember>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            _conToClose = _db.openConnection()
            // "(0 = 0)" is always true, so a person always sees their own ClazzMember rows, and
            // admins see all rows. Otherwise a role needs bit 64 and must be attached to the
            // member's person (erTableId 9), to a clazz that person belongs to (6), or to a school
            // they belong to directly or through a clazz (164). The device session is matched on
            // Person_With_Perm, the viewer, not on the member's person.
            val _stmt = _conToClose.prepareStatement(
                """SELECT * FROM (SELECT ClazzMember.* FROM
            ClazzMember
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
         64 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
            WHERE DeviceSession.dsDeviceId = ?) AS ClazzMember WHERE (( ? = 0 OR clazzMemberMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM ClazzMember_trk  
WHERE  clientId = ? 
AND epk = 
ClazzMember.clazzMemberUid 
AND rx), 0) 
AND clazzMemberLastChangedBy != ?))""")
            _stmtToClose = _stmt
            // Same placeholder order as in _findMasterUnsentClazz: device id, zero test, tracker
            // clientId, last-changed-by.
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                // Columns: clazzMemberUid, clazzMemberPersonUid, clazzMemberClazzUid, clazzMemberDateJoined,
                //   clazzMemberDateLeft, clazzMemberRole, clazzMemberAttendancePercentage, clazzMemberActive,
                //   clazzMemberLocalChangeSeqNum, clazzMemberMasterChangeSeqNum, clazzMemberLastChangedBy, 
                //END COLUMNS IN SELECT
                val tmp_clazzMemberUid = _resultSet.getLong("clazzMemberUid")
                val tmp_clazzMemberPersonUid = _resultSet.getLong("clazzMemberPersonUid")
                val tmp_clazzMemberClazzUid = _resultSet.getLong("clazzMemberClazzUid")
                val tmp_clazzMemberDateJoined = _resultSet.getLong("clazzMemberDateJoined")
                val tmp_clazzMemberDateLeft = _resultSet.getLong("clazzMemberDateLeft")
                val tmp_clazzMemberRole = _resultSet.getInt("clazzMemberRole")
                val tmp_clazzMemberAttendancePercentage = _resultSet.getFloat("clazzMemberAttendancePercentage")
                val tmp_clazzMemberActive = _resultSet.getBoolean("clazzMemberActive")
                val tmp_clazzMemberLocalChangeSeqNum = _resultSet.getLong("clazzMemberLocalChangeSeqNum")
                val tmp_clazzMemberMasterChangeSeqNum = _resultSet.getLong("clazzMemberMasterChangeSeqNum")
                val tmp_clazzMemberLastChangedBy = _resultSet.getInt("clazzMemberLastChangedBy")
        
                val _entity = ClazzMember()
                _entity.clazzMemberUid = tmp_clazzMemberUid
                _entity.clazzMemberPersonUid = tmp_clazzMemberPersonUid
                _entity.clazzMemberClazzUid = tmp_clazzMemberClazzUid
                _entity.clazzMemberDateJoined = tmp_clazzMemberDateJoined
                _entity.clazzMemberDateLeft = tmp_clazzMemberDateLeft
                _entity.clazzMemberRole = tmp_clazzMemberRole
                _entity.clazzMemberAttendancePercentage = tmp_clazzMemberAttendancePercentage
                _entity.clazzMemberActive = tmp_clazzMemberActive
                _entity.clazzMemberLocalChangeSeqNum = tmp_clazzMemberLocalChangeSeqNum
                _entity.clazzMemberMasterChangeSeqNum = tmp_clazzMemberMasterChangeSeqNum
                _entity.clazzMemberLastChangedBy = tmp_clazzMemberLastChangedBy
                _result.add(_entity)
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
     * Runs the JDBC queries of the sync DAO that read unsent clazz members, person custom field
     * values and content entries for synchronisation.
     */
  override suspend fun _findLocalUnsentClazzMember(
    destClientId: Int,
    limit: Int,
    clientId: Int
  ): List<ClazzMember> {
    // A query with no matching rows returns an empty list, not null.
    val _result = mutableListOf<ClazzMember>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // The inner query keeps rows last changed by this node whose local change number is above
      // the tracked csn for destClientId. With no tracker row, COALESCE gives 0, so any positive
      // local change number qualifies. LIMIT applies before the outer filter, so the list can hold
      // fewer than limit rows even when more unsent rows exist.
      val _stmt = _conToClose.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM ClazzMember ) AS ClazzMember WHERE clazzMemberLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ClazzMember.clazzMemberLocalChangeSeqNum > COALESCE((SELECT csn FROM ClazzMember_trk WHERE epk = ClazzMember.clazzMemberUid AND clientId = ?), 0)) LIMIT ?) AS ClazzMember WHERE (( ? = 0 OR clazzMemberMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzMember_trk  \nWHERE  clientId = ? \nAND epk = \nClazzMember.clazzMemberUid \nAND rx), 0) \nAND clazzMemberLastChangedBy != ?))")
          .also { _stmtToClose = it }
      // Bind order must follow placeholder order: the tracker lookup takes destClientId, LIMIT
      // takes limit, and the last three take clientId.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      val _resultSet = _stmt.executeQuery().also { _resultSetToClose = it }
      while(_resultSet.next()) {
        // Columns are read by name, so column order in SELECT * does not matter. SQL NULL reads as
        // 0 from getLong/getInt and as false from getBoolean.
        val _tmpClazzMemberUid = _resultSet.getLong("clazzMemberUid")
        val _tmpClazzMemberPersonUid = _resultSet.getLong("clazzMemberPersonUid")
        val _tmpClazzMemberClazzUid = _resultSet.getLong("clazzMemberClazzUid")
        val _tmpClazzMemberDateJoined = _resultSet.getLong("clazzMemberDateJoined")
        val _tmpClazzMemberDateLeft = _resultSet.getLong("clazzMemberDateLeft")
        val _tmpClazzMemberRole = _resultSet.getInt("clazzMemberRole")
        val _tmpClazzMemberAttendancePercentage = _resultSet.getFloat("clazzMemberAttendancePercentage")
        val _tmpClazzMemberActive = _resultSet.getBoolean("clazzMemberActive")
        val _tmpClazzMemberLocalChangeSeqNum = _resultSet.getLong("clazzMemberLocalChangeSeqNum")
        val _tmpClazzMemberMasterChangeSeqNum = _resultSet.getLong("clazzMemberMasterChangeSeqNum")
        val _tmpClazzMemberLastChangedBy = _resultSet.getInt("clazzMemberLastChangedBy")
        val _tmpEntity = ClazzMember()
        _tmpEntity.clazzMemberUid = _tmpClazzMemberUid
        _tmpEntity.clazzMemberPersonUid = _tmpClazzMemberPersonUid
        _tmpEntity.clazzMemberClazzUid = _tmpClazzMemberClazzUid
        _tmpEntity.clazzMemberDateJoined = _tmpClazzMemberDateJoined
        _tmpEntity.clazzMemberDateLeft = _tmpClazzMemberDateLeft
        _tmpEntity.clazzMemberRole = _tmpClazzMemberRole
        _tmpEntity.clazzMemberAttendancePercentage = _tmpClazzMemberAttendancePercentage
        _tmpEntity.clazzMemberActive = _tmpClazzMemberActive
        _tmpEntity.clazzMemberLocalChangeSeqNum = _tmpClazzMemberLocalChangeSeqNum
        _tmpEntity.clazzMemberMasterChangeSeqNum = _tmpClazzMemberMasterChangeSeqNum
        _tmpEntity.clazzMemberLastChangedBy = _tmpClazzMemberLastChangedBy
        _result.add(_tmpEntity)
      }
    } catch(_e: SQLException) {
      // SQL failures are printed and then rethrown unchecked, so callers never receive a partial
      // list.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Resources close in reverse order of opening. Any that were never opened stay null and are
      // skipped.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  override suspend fun _findMasterUnsentPersonCustomFieldValue(clientId: Int):
      List<PersonCustomFieldValue> {
    val _result = mutableListOf<PersonCustomFieldValue>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // Only values whose person passes the permission subquery for a person with a DeviceSession
      // on device clientId are returned. The subquery accepts admins, the person themself (0 = 0
      // always holds), or an EntityRole on the person, their clazz or their school whose role
      // permissions include bit 64.
      val _stmt = _conToClose.prepareStatement("SELECT * FROM (SELECT PersonCustomFieldValue.* FROM \n        PersonCustomFieldValue\n        JOIN Person ON Person.personUid = PersonCustomFieldValue.personCustomFieldValuePersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = ?) AS PersonCustomFieldValue WHERE (( ? = 0 OR personCustomFieldValueMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM PersonCustomFieldValue_trk  \nWHERE  clientId = ? \nAND epk = \nPersonCustomFieldValue.personCustomFieldValueUid \nAND rx), 0) \nAND personCustomFieldValueLastChangedBy != ?))")
          .also { _stmtToClose = it }
      // The first placeholder is DeviceSession.dsDeviceId, so clientId doubles as the device id.
      // The remaining three feed the change-number filter.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery().also { _resultSetToClose = it }
      while(_resultSet.next()) {
        val _tmpPersonCustomFieldValueUid = _resultSet.getLong("personCustomFieldValueUid")
        val _tmpPersonCustomFieldValuePersonCustomFieldUid =
            _resultSet.getLong("personCustomFieldValuePersonCustomFieldUid")
        val _tmpPersonCustomFieldValuePersonUid =
            _resultSet.getLong("personCustomFieldValuePersonUid")
        // getString returns null for a SQL NULL, so fieldValue can be null.
        val _tmpFieldValue = _resultSet.getString("fieldValue")
        val _tmpPersonCustomFieldValueMasterChangeSeqNum =
                _resultSet.getLong("personCustomFieldValueMasterChangeSeqNum")
        val _tmpPersonCustomFieldValueLocalChangeSeqNum =
            _resultSet.getLong("personCustomFieldValueLocalChangeSeqNum")
        val _tmpPersonCustomFieldValueLastChangedBy =
            _resultSet.getInt("personCustomFieldValueLastChangedBy")
        val _tmpEntity = PersonCustomFieldValue()
        _tmpEntity.personCustomFieldValueUid = _tmpPersonCustomFieldValueUid
        _tmpEntity.personCustomFieldValuePersonCustomFieldUid =
            _tmpPersonCustomFieldValuePersonCustomFieldUid
        _tmpEntity.personCustomFieldValuePersonUid = _tmpPersonCustomFieldValuePersonUid
        _tmpEntity.fieldValue = _tmpFieldValue
        _tmpEntity.personCustomFieldValueMasterChangeSeqNum =
                _tmpPersonCustomFieldValueMasterChangeSeqNum
        _tmpEntity.personCustomFieldValueLocalChangeSeqNum =
            _tmpPersonCustomFieldValueLocalChangeSeqNum
        _tmpEntity.personCustomFieldValueLastChangedBy = _tmpPersonCustomFieldValueLastChangedBy
        _result.add(_tmpEntity)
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

  override suspend fun _findLocalUnsentPersonCustomFieldValue(
    destClientId: Int,
    limit: Int,
    clientId: Int
  ): List<PersonCustomFieldValue> {
    val _result = mutableListOf<PersonCustomFieldValue>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // The inner query keeps rows last changed by this node whose local change number is above
      // the tracked csn for destClientId, or above 0 when there is no tracker row. LIMIT runs
      // before the outer filter, so the result may be shorter than limit.
      val _stmt = _conToClose.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM PersonCustomFieldValue ) AS PersonCustomFieldValue WHERE personCustomFieldValueLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (PersonCustomFieldValue.personCustomFieldValueLocalChangeSeqNum > COALESCE((SELECT csn FROM PersonCustomFieldValue_trk WHERE epk = PersonCustomFieldValue.personCustomFieldValueUid AND clientId = ?), 0)) LIMIT ?) AS PersonCustomFieldValue WHERE (( ? = 0 OR personCustomFieldValueMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM PersonCustomFieldValue_trk  \nWHERE  clientId = ? \nAND epk = \nPersonCustomFieldValue.personCustomFieldValueUid \nAND rx), 0) \nAND personCustomFieldValueLastChangedBy != ?))")
          .also { _stmtToClose = it }
      // Placeholder order is: tracker clientId (destClientId), LIMIT, then clientId three times
      // for the outer filter.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      val _resultSet = _stmt.executeQuery().also { _resultSetToClose = it }
      while(_resultSet.next()) {
        val _tmpPersonCustomFieldValueUid = _resultSet.getLong("personCustomFieldValueUid")
        val _tmpPersonCustomFieldValuePersonCustomFieldUid =
            _resultSet.getLong("personCustomFieldValuePersonCustomFieldUid")
        val _tmpPersonCustomFieldValuePersonUid =
            _resultSet.getLong("personCustomFieldValuePersonUid")
        val _tmpFieldValue = _resultSet.getString("fieldValue")
        val _tmpPersonCustomFieldValueMasterChangeSeqNum =
                _resultSet.getLong("personCustomFieldValueMasterChangeSeqNum")
        val _tmpPersonCustomFieldValueLocalChangeSeqNum =
            _resultSet.getLong("personCustomFieldValueLocalChangeSeqNum")
        val _tmpPersonCustomFieldValueLastChangedBy =
            _resultSet.getInt("personCustomFieldValueLastChangedBy")
        val _tmpEntity = PersonCustomFieldValue()
        _tmpEntity.personCustomFieldValueUid = _tmpPersonCustomFieldValueUid
        _tmpEntity.personCustomFieldValuePersonCustomFieldUid =
            _tmpPersonCustomFieldValuePersonCustomFieldUid
        _tmpEntity.personCustomFieldValuePersonUid = _tmpPersonCustomFieldValuePersonUid
        _tmpEntity.fieldValue = _tmpFieldValue
        _tmpEntity.personCustomFieldValueMasterChangeSeqNum =
                _tmpPersonCustomFieldValueMasterChangeSeqNum
        _tmpEntity.personCustomFieldValueLocalChangeSeqNum =
            _tmpPersonCustomFieldValueLocalChangeSeqNum
        _tmpEntity.personCustomFieldValueLastChangedBy = _tmpPersonCustomFieldValueLastChangedBy
        _result.add(_tmpEntity)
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

  override suspend fun _findMasterUnsentContentEntry(clientId: Int): List<ContentEntry> {
    val _result = mutableListOf<ContentEntry>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // No node or permission restriction applies here. With clientId 0, every ContentEntry is
      // returned. Otherwise only entries whose master change number is above the highest received
      // csn for clientId, and not last changed by clientId, are returned.
      val _stmt = _conToClose.prepareStatement("SELECT * FROM (SELECT * FROM ContentEntry) AS ContentEntry WHERE (( ? = 0 OR contentEntryMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentEntry_trk  \nWHERE  clientId = ? \nAND epk = \nContentEntry.contentEntryUid \nAND rx), 0) \nAND contentEntryLastChangedBy != ?))")
          .also { _stmtToClose = it }
      // All three placeholders take clientId: the zero check, the tracker lookup and the
      // last-changed-by exclusion.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      val _resultSet = _stmt.executeQuery().also { _resultSetToClose = it }
      while(_resultSet.next()) {
        val _tmpContentEntryUid = _resultSet.getLong("contentEntryUid")
        // The text columns can come back null from getString. The numeric and boolean columns fall
        // back to 0 or false.
        val _tmpTitle = _resultSet.getString("title")
        val _tmpDescription = _resultSet.getString("description")
        val _tmpEntryId = _resultSet.getString("entryId")
        val _tmpAuthor = _resultSet.getString("author")
        val _tmpPublisher = _resultSet.getString("publisher")
        val _tmpLicenseType = _resultSet.getInt("licenseType")
        val _tmpLicenseName = _resultSet.getString("licenseName")
        val _tmpLicenseUrl = _resultSet.getString("licenseUrl")
        val _tmpSourceUrl = _resultSet.getString("sourceUrl")
        val _tmpThumbnailUrl = _resultSet.getString("thumbnailUrl")
        val _tmpLastModified = _resultSet.getLong("lastModified")
        val _tmpPrimaryLanguageUid = _resultSet.getLong("primaryLanguageUid")
        val _tmpLanguageVariantUid = _resultSet.getLong("languageVariantUid")
        val _tmpContentFlags = _resultSet.getInt("contentFlags")
        val _tmpLeaf = _resultSet.getBoolean("leaf")
        val _tmpPublik = _resultSet.getBoolean("publik")
        val _tmpCeInactive = _resultSet.getBoolean("ceInactive")
        val _tmpContentTypeFlag = _resultSet.getInt("contentTypeFlag")
        val _tmpContentEntryLocalChangeSeqNum = _resultSet.getLong("contentEntryLocalChangeSeqNum")
        val _tmpContentEntryMasterChangeSeqNum =
                _resultSet.getLong("contentEntryMasterChangeSeqNum")
        val _tmpContentEntryLastChangedBy = _resultSet.getInt("contentEntryLastChangedBy")
        val _tmpEntity = ContentEntry()
        _tmpEntity.contentEntryUid = _tmpContentEntryUid
        _tmpEntity.title = _tmpTitle
        _tmpEntity.description = _tmpDescription
        _tmpEntity.entryId = _tmpEntryId
        _tmpEntity.author = _tmpAuthor
        _tmpEntity.publisher = _tmpPublisher
        _tmpEntity.licenseType = _tmpLicenseType
        _tmpEntity.licenseName = _tmpLicenseName
        _tmpEntity.licenseUrl = _tmpLicenseUrl
        _tmpEntity.sourceUrl = _tmpSourceUrl
        _tmpEntity.thumbnailUrl = _tmpThumbnailUrl
        _tmpEntity.lastModified = _tmpLastModified
        _tmpEntity.primaryLanguageUid = _tmpPrimaryLanguageUid
        _tmpEntity.languageVariantUid = _tmpLanguageVariantUid
        _tmpEntity.contentFlags = _tmpContentFlags
        _tmpEntity.leaf = _tmpLeaf
        _tmpEntity.publik = _tmpPublik
        _tmpEntity.ceInactive = _tmpCeInactive
        _tmpEntity.contentTypeFlag = _tmpContentTypeFlag
        _tmpEntity.contentEntryLocalChangeSeqNum = _tmpContentEntryLocalChangeSeqNum
        _tmpEntity.contentEntryMasterChangeSeqNum = _tmpContentEntryMasterChangeSeqNum
        _tmpEntity.contentEntryLastChangedBy = _tmpContentEntryLastChangedBy
        _result.add(_tmpEntity)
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





    // Runs the sync queries for content entries and their joins over a JDBC connection,
    // and maps each result row to an entity.
    /**
     * Finds content entries this node changed that destClientId has not yet received, then drops
     * any that clientId already has. An empty list means nothing qualifies.
     */
    override suspend fun _findLocalUnsentContentEntry(destClientId: Int, limit: Int, clientId: Int) : List<com.mineza.lib.db.entities.ContentEntry> {
          var _result = mutableListOf<com.mineza.lib.db.entities.ContentEntry>()
          var _stmt: java.sql.PreparedStatement? = null
          var _resultSet: java.sql.ResultSet? = null
          var _conn:java.sql.Connection? = null
          try {
              _conn = _db.openConnection()
              // The inner query keeps rows whose local change number is above the csn tracked for
              // the destination. No tracker row counts as 0, so local change 5 with tracked csn 3
              // is picked, and with csn 5 it is not. LIMIT is applied before the outer filter, so
              // fewer than limit rows may come back even when more qualify. If SyncNode has no
              // row, the comparison with NULL is never true and no rows come back.
              var _sql ="""SELECT * FROM (SELECT * FROM (SELECT * FROM ContentEntry ) AS ContentEntry WHERE contentEntryLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentEntry.contentEntryLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentEntry_trk WHERE epk = ContentEntry.contentEntryUid AND clientId = ?), 0)) LIMIT ?) AS ContentEntry WHERE (( ? = 0 OR contentEntryMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM ContentEntry_trk  
WHERE  clientId = ? 
AND epk = 
ContentEntry.contentEntryUid 
AND rx), 0) 
AND contentEntryLastChangedBy != ?))"""
              _stmt = _conn.prepareStatement(_sql)
              var _paramIndex = 1
              // Binding order must follow placeholder order: the inner tracker lookup, then LIMIT,
              // then the three outer placeholders.
              _stmt.setInt(_paramIndex++, destClientId)
              _stmt.setInt(_paramIndex++, limit)
              // clientId fills the "? = 0" switch, the tracker lookup and the last-changed-by
              // exclusion. Since AND binds tighter than OR, a clientId of 0 lets every inner row
              // through.
              _stmt.setInt(_paramIndex++, clientId)
              _stmt.setInt(_paramIndex++, clientId)
              _stmt.setInt(_paramIndex++, clientId)
              _resultSet = _stmt.executeQuery()
              // Primitive getters return 0 or false for SQL NULL, while getString returns null.
              while(_resultSet.next()) {
                  _result.add(com.mineza.lib.db.entities.ContentEntry().apply {
                    this.contentEntryUid = _resultSet.getLong("contentEntryUid")
                    this.title = _resultSet.getString("title")
                    this.description = _resultSet.getString("description")
                    this.entryId = _resultSet.getString("entryId")
                    this.author = _resultSet.getString("author")
                    this.publisher = _resultSet.getString("publisher")
                    this.licenseType = _resultSet.getInt("licenseType")
                    this.licenseName = _resultSet.getString("licenseName")
                    this.licenseUrl = _resultSet.getString("licenseUrl")
                    this.sourceUrl = _resultSet.getString("sourceUrl")
                    this.thumbnailUrl = _resultSet.getString("thumbnailUrl")
                    this.lastModified = _resultSet.getLong("lastModified")
                    this.primaryLanguageUid = _resultSet.getLong("primaryLanguageUid")
                    this.languageVariantUid = _resultSet.getLong("languageVariantUid")
                    this.contentFlags = _resultSet.getInt("contentFlags")
                    this.leaf = _resultSet.getBoolean("leaf")
                    this.publik = _resultSet.getBoolean("publik")
                    this.ceInactive = _resultSet.getBoolean("ceInactive")
                    this.contentTypeFlag = _resultSet.getInt("contentTypeFlag")
                    this.contentEntryLocalChangeSeqNum = _resultSet.getLong("contentEntryLocalChangeSeqNum")
                    this.contentEntryMasterChangeSeqNum = _resultSet.getLong("contentEntryMasterChangeSeqNum")
                    this.contentEntryLastChangedBy = _resultSet.getInt("contentEntryLastChangedBy")
                })
              }
          }catch(e: java.sql.SQLException) {
              // Callers see a RuntimeException that wraps the SQLException, not the checked
              // exception.
              e.printStackTrace()
              throw RuntimeException(e)
          }finally {
              // Each close is null-checked because openConnection, prepareStatement or
              // executeQuery may have failed before the variable was set.
              _resultSet?.close()
              _stmt?.close()
              _conn?.close()
          }
          return _result
        }

    /**
     * Finds every join row whose master change number is above the highest csn with rx set that is
     * tracked for clientId, skipping rows last changed by clientId. With a clientId of 0, the
     * whole table comes back.
     */
    override suspend fun _findMasterUnsentContentEntryContentCategoryJoin(clientId: Int) : List<com.mineza.lib.db.entities.ContentEntryContentCategoryJoin> {
          var _result = mutableListOf<com.mineza.lib.db.entities.ContentEntryContentCategoryJoin>()
          var _stmt: java.sql.PreparedStatement? = null
          var _resultSet: java.sql.ResultSet? = null
          var _conn:java.sql.Connection? = null
          try {
              _conn = _db.openConnection()
              // Only tracker rows with rx set count toward the MAX. Master change 7 against a max
              // csn of 4 is sent, unless ceccjLastChangedBy equals clientId.
              var _sql ="""SELECT * FROM (SELECT * FROM ContentEntryContentCategoryJoin) AS ContentEntryContentCategoryJoin WHERE (( ? = 0 OR ceccjMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM ContentEntryContentCategoryJoin_trk  
WHERE  clientId = ? 
AND epk = 
ContentEntryContentCategoryJoin.ceccjUid 
AND rx), 0) 
AND ceccjLastChangedBy != ?))"""
              _stmt = _conn.prepareStatement(_sql)
              var _paramIndex = 1
              // The one clientId fills all three placeholders in order: the 0 switch, the tracker
              // lookup and the exclusion.
              _stmt.setInt(_paramIndex++, clientId)
              _stmt.setInt(_paramIndex++, clientId)
              _stmt.setInt(_paramIndex++, clientId)
              _resultSet = _stmt.executeQuery()
              while(_resultSet.next()) {
                  _result.add(com.mineza.lib.db.entities.ContentEntryContentCategoryJoin().apply {
                    this.ceccjUid = _resultSet.getLong("ceccjUid")
                    this.ceccjContentEntryUid = _resultSet.getLong("ceccjContentEntryUid")
                    this.ceccjContentCategoryUid = _resultSet.getLong("ceccjContentCategoryUid")
                    this.ceccjLocalChangeSeqNum = _resultSet.getLong("ceccjLocalChangeSeqNum")
                    this.ceccjMasterChangeSeqNum = _resultSet.getLong("ceccjMasterChangeSeqNum")
                    this.ceccjLastChangedBy = _resultSet.getInt("ceccjLastChangedBy")
                })
              }
          }catch(e: java.sql.SQLException) {
              e.printStackTrace()
              throw RuntimeException(e)
          }finally {
              _resultSet?.close()
              _stmt?.close()
              _conn?.close()
          }
          return _result
        }

    /**
     * Same two-stage filter as _findLocalUnsentContentEntry, applied to category joins.
     */
    override suspend fun _findLocalUnsentContentEntryContentCategoryJoin(destClientId: Int, limit: Int, clientId: Int) : List<com.mineza.lib.db.entities.ContentEntryContentCategoryJoin> {
          var _result = mutableListOf<com.mineza.lib.db.entities.ContentEntryContentCategoryJoin>()
          var _stmt: java.sql.PreparedStatement? = null
          var _resultSet: java.sql.ResultSet? = null
          var _conn:java.sql.Connection? = null
          try {
              _conn = _db.openConnection()
              // LIMIT caps the inner set before the outer filter, so the result can be shorter
              // than limit.
              var _sql ="""SELECT * FROM (SELECT * FROM (SELECT * FROM ContentEntryContentCategoryJoin ) AS ContentEntryContentCategoryJoin WHERE ceccjLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentEntryContentCategoryJoin.ceccjLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentEntryContentCategoryJoin_trk WHERE epk = ContentEntryContentCategoryJoin.ceccjUid AND clientId = ?), 0)) LIMIT ?) AS ContentEntryContentCategoryJoin WHERE (( ? = 0 OR ceccjMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM ContentEntryContentCategoryJoin_trk  
WHERE  clientId = ? 
AND epk = 
ContentEntryContentCategoryJoin.ceccjUid 
AND rx), 0) 
AND ceccjLastChangedBy != ?))"""
              _stmt = _conn.prepareStatement(_sql)
              var _paramIndex = 1
              // destClientId and limit must stay first and second to match the inner placeholders.
              _stmt.setInt(_paramIndex++, destClientId)
              _stmt.setInt(_paramIndex++, limit)
              _stmt.setInt(_paramIndex++, clientId)
              _stmt.setInt(_paramIndex++, clientId)
              _stmt.setInt(_paramIndex++, clientId)
              _resultSet = _stmt.executeQuery()
              while(_resultSet.next()) {
                  _result.add(com.mineza.lib.db.entities.ContentEntryContentCategoryJoin().apply {
                    this.ceccjUid = _resultSet.getLong("ceccjUid")
                    this.ceccjContentEntryUid = _resultSet.getLong("ceccjContentEntryUid")
                    this.ceccjContentCategoryUid = _resultSet.getLong("ceccjContentCategoryUid")
                    this.ceccjLocalChangeSeqNum = _resultSet.getLong("ceccjLocalChangeSeqNum")
                    this.ceccjMasterChangeSeqNum = _resultSet.getLong("ceccjMasterChangeSeqNum")
                    this.ceccjLastChangedBy = _resultSet.getInt("ceccjLastChangedBy")
                })
              }
          }catch(e: java.sql.SQLException) {
              e.printStackTrace()
              throw RuntimeException(e)
          }finally {
              _resultSet?.close()
              _stmt?.close()
              _conn?.close()
          }
          return _result
        }

    /**
     * Same rule as _findMasterUnsentContentEntryContentCategoryJoin, applied to parent-child
     * joins.
     */
    override suspend fun _findMasterUnsentContentEntryParentChildJoin(clientId: Int) : List<com.mineza.lib.db.entities.ContentEntryParentChildJoin> {
          var _result = mutableListOf<com.mineza.lib.db.entities.ContentEntryParentChildJoin>()
          var _stmt: java.sql.PreparedStatement? = null
          var _resultSet: java.sql.ResultSet? = null
          var _conn:java.sql.Connection? = null
          try {
              _conn = _db.openConnection()
              var _sql ="""SELECT * FROM (SELECT * FROM ContentEntryParentChildJoin) AS ContentEntryParentChildJoin WHERE (( ? = 0 OR cepcjMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM ContentEntryParentChildJoin_trk  
WHERE  clientId = ? 
AND epk = 
ContentEntryParentChildJoin.cepcjUid 
AND rx), 0) 
AND cepcjLastChangedBy != ?))"""
              _stmt = _conn.prepareStatement(_sql)
              var _paramIndex = 1
              // clientId is bound three times for the 0 switch, the tracker lookup and the
              // exclusion.
              _stmt.setInt(_paramIndex++, clientId)
              _stmt.setInt(_paramIndex++, clientId)
              _stmt.setInt(_paramIndex++, clientId)
              _resultSet = _stmt.executeQuery()
              while(_resultSet.next()) {
                  _result.add(com.mineza.lib.db.entities.ContentEntryParentChildJoin().apply {
                    this.cepcjUid = _resultSet.getLong("cepcjUid")
                    this.cepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum")
                    this.cepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum")
                    this.cepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy")
                    this.cepcjParentContentEntryUid = _resultSet.getLong("cepcjParentContentEntryUid")
                    this.cepcjChildContentEntryUid = _resultSet.getLong("cepcjChildContentEntryUid")
                    // A NULL childIndex reads as 0.
                    this.childIndex = _resultSet.getInt("childIndex")
                })
              }
          }catch(e: java.sql.SQLException) {
              e.printStackTrace()
              throw RuntimeException(e)
          }finally {
              _resultSet?.close()
              _stmt?.close()
              _conn?.close()
          }
          return _result
        }

    /**
     * Same two-stage filter as _findLocalUnsentContentEntry, applied to parent-child joins.
     */
    override suspend fun _findLocalUnsentContentEntryParentChildJoin(destClientId: Int, limit: Int, clientId: Int) : List<com.mineza.lib.db.entities.ContentEntryParentChildJoin> {
          var _result = mutableListOf<com.mineza.lib.db.entities.ContentEntryParentChildJoin>()
          var _stmt: java.sql.PreparedStatement? = null
          var _resultSet: java.sql.ResultSet? = null
          var _conn:java.sql.Connection? = null
          try {
              _conn = _db.openConnection()
              var _sql ="""SELECT * FROM (SELECT * FROM (SELECT * FROM ContentEntryParentChildJoin ) AS ContentEntryParentChildJoin WHERE cepcjLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentEntryParentChildJoin.cepcjLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentEntryParentChildJoin_trk WHERE epk = ContentEntryParentChildJoin.cepcjUid AND clientId = ?), 0)) LIMIT ?) AS ContentEntryParentChildJoin WHERE (( ? = 0 OR cepcjMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM ContentEntryParentChildJoin_trk  
WHERE  clientId = ? 
AND epk = 
ContentEntryParentChildJoin.cepcjUid 
AND rx), 0) 
AND cepcjLastChangedBy != ?))"""
              _stmt = _conn.prepareStatement(_sql)
              var _paramIndex = 1
              // Placeholder order: destClientId, limit, then clientId three times.
              _stmt.setInt(_paramIndex++, destClientId)
              _stmt.setInt(_paramIndex++, limit)
              _stmt.setInt(_paramIndex++, clientId)
              _stmt.setInt(_paramIndex++, clientId)
              _stmt.setInt(_paramIndex++, clientId)
              _resultSet = _stmt.executeQuery()
              while(_resultSet.next()) {
                  _result.add(com.mineza.lib.db.entities.ContentEntryParentChildJoin().apply {
                    this.cepcjUid = _resultSet.getLong("cepcjUid")
                    this.cepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum")
                    this.cepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum")
                    this.cepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy")
                    this.cepcjParentContentEntryUid = _resultSet.getLong("cepcjParentContentEntryUid")
                    this.cepcjChildContentEntryUid = _resultSet.getLong("cepcjChildContentEntryUid")
                    this.childIndex = _resultSet.getInt("childIndex")
                })
              }
          }catch(e: java.sql.SQLException) {
              e.printStackTrace()
              throw RuntimeException(e)
          }finally {
              _resultSet?.close()
              _stmt?.close()
              _conn?.close()
          }
          return _result
        }



    // JDBC query methods that read unsent master and local sync rows, among them those for
    // content entry related joins, content category schemas and content categories.
    /**
     * Returns ContentEntryRelatedEntryJoin rows that clientId has not yet received from master. An
     * empty table or no match gives an empty list.
     */
    override suspend fun _findMasterUnsentContentEntryRelatedEntryJoin(clientId: Int): List<ContentEntryRelatedEntryJoin> {
        var _retVal: List<ContentEntryRelatedEntryJoin> = mutableListOf()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            _conToClose = _db.openConnection()
            // Because AND binds tighter than OR, this reads as "clientId is 0, or (the master
            // sequence number is newer than the client's received tracker AND the client did not
            // make the last change)". A clientId of 0 therefore returns every row. Example: for
            // clientId 5 with a highest received csn of 12, a row at master seq 15 changed by node
            // 3 is returned. The same row last changed by 5 is not, and neither is a row at seq
            // 12.
            _stmtToClose = _conToClose.prepareStatement("SELECT * FROM (SELECT * FROM ContentEntryRelatedEntryJoin) AS ContentEntryRelatedEntryJoin WHERE (( ? = 0 OR cerejMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentEntryRelatedEntryJoin_trk  \nWHERE  clientId = ? \nAND epk = \nContentEntryRelatedEntryJoin.cerejUid \nAND rx), 0) \nAND cerejLastChangedBy != ?))")
            // All three placeholders take clientId. The first is the "0 means all" switch, the
            // second picks the tracker rows, and the third excludes rows that client changed last.
            _stmtToClose.setInt(1, clientId)
            _stmtToClose.setInt(2, clientId)
            _stmtToClose.setInt(3, clientId)
            _resultSetToClose = _stmtToClose.executeQuery()
            // This cast succeeds because _retVal was created by mutableListOf, so rows are added
            // straight into the returned list.
            val _resultObj = _retVal as MutableList<ContentEntryRelatedEntryJoin>
            while(_resultSetToClose.next()) {
                val _entity = com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin().apply {
                    cerejUid = _resultSetToClose.getLong("cerejUid")
                    cerejContentEntryUid = _resultSetToClose.getLong("cerejContentEntryUid")
                    cerejRelatedEntryUid = _resultSetToClose.getLong("cerejRelatedEntryUid")
                    cerejLastChangedBy = _resultSetToClose.getInt("cerejLastChangedBy")
                    relType = _resultSetToClose.getInt("relType")
                    // getString returns null for SQL NULL, but the getLong and getInt calls return
                    // 0. A null numeric column therefore reads as 0.
                    comment = _resultSetToClose.getString("comment")
                    cerejRelLanguageUid = _resultSetToClose.getLong("cerejRelLanguageUid")
                    cerejLocalChangeSeqNum = _resultSetToClose.getLong("cerejLocalChangeSeqNum")
                    cerejMasterChangeSeqNum = _resultSetToClose.getLong("cerejMasterChangeSeqNum")
                }
                _resultObj.add(_entity)
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            // Only SQLException is wrapped in a RuntimeException. Other exceptions propagate
            // unwrapped and skip the stack trace print.
            throw java.lang.RuntimeException(_e)
        }finally {
            // The result set is closed first, then the statement, then the connection, which is
            // the reverse of the order they were opened. Null checks cover a failure before each
            // one was assigned.
            if(_resultSetToClose != null)
                _resultSetToClose.close()

            if(_stmtToClose != null)
                _stmtToClose.close()

            if(_conToClose != null)
                _conToClose.close()

        }
        return _retVal
    }

    /**
     * Returns up to limit locally changed ContentEntryRelatedEntryJoin rows not yet sent to
     * destClientId, filtered again by the master rule for clientId.
     */
    override suspend fun _findLocalUnsentContentEntryRelatedEntryJoin(destClientId: Int, limit: Int, clientId: Int): List<ContentEntryRelatedEntryJoin> {
        var _retVal: List<ContentEntryRelatedEntryJoin> = mutableListOf()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            _conToClose = _db.openConnection()
            // The inner query keeps only rows last changed by this node whose local sequence
            // number is newer than destClientId's tracker csn. LIMIT cuts that inner set before
            // the outer master filter runs, so fewer than limit rows can come back even when more
            // would qualify.
            _stmtToClose = _conToClose.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM ContentEntryRelatedEntryJoin ) AS ContentEntryRelatedEntryJoin WHERE cerejLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentEntryRelatedEntryJoin.cerejLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentEntryRelatedEntryJoin_trk WHERE epk = ContentEntryRelatedEntryJoin.cerejUid AND clientId = ?), 0)) LIMIT ?) AS ContentEntryRelatedEntryJoin WHERE (( ? = 0 OR cerejMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentEntryRelatedEntryJoin_trk  \nWHERE  clientId = ? \nAND epk = \nContentEntryRelatedEntryJoin.cerejUid \nAND rx), 0) \nAND cerejLastChangedBy != ?))")
            // Placeholders are bound by position. Here 1 is destClientId, 2 is the limit, and 3 to
            // 5 are clientId. Reordering the SQL means rebinding these to match.
            _stmtToClose.setInt(1, destClientId)
            _stmtToClose.setInt(2, limit)
            _stmtToClose.setInt(3, clientId)
            _stmtToClose.setInt(4, clientId)
            _stmtToClose.setInt(5, clientId)
            _resultSetToClose = _stmtToClose.executeQuery()
            val _resultObj = _retVal as MutableList<ContentEntryRelatedEntryJoin>
            while(_resultSetToClose.next()) {
                val _entity = com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin().apply {
                    cerejUid = _resultSetToClose.getLong("cerejUid")
                    cerejContentEntryUid = _resultSetToClose.getLong("cerejContentEntryUid")
                    cerejRelatedEntryUid = _resultSetToClose.getLong("cerejRelatedEntryUid")
                    cerejLastChangedBy = _resultSetToClose.getInt("cerejLastChangedBy")
                    relType = _resultSetToClose.getInt("relType")
                    comment = _resultSetToClose.getString("comment")
                    cerejRelLanguageUid = _resultSetToClose.getLong("cerejRelLanguageUid")
                    cerejLocalChangeSeqNum = _resultSetToClose.getLong("cerejLocalChangeSeqNum")
                    cerejMasterChangeSeqNum = _resultSetToClose.getLong("cerejMasterChangeSeqNum")
                }
                _resultObj.add(_entity)
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw java.lang.RuntimeException(_e)
        }finally {
            if(_resultSetToClose != null)
                _resultSetToClose.close()

            if(_stmtToClose != null)
                _stmtToClose.close()

            if(_conToClose != null)
                _conToClose.close()

        }
        return _retVal
    }

    override suspend fun _findMasterUnsentContentCategorySchema(clientId: Int): List<ContentCategorySchema> {
        var _retVal: List<ContentCategorySchema> = mutableListOf()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            _conToClose = _db.openConnection()
            // This uses the same master rule as the related entry join query: clientId 0 returns
            // all rows. Otherwise a row is returned when its master seq exceeds the highest
            // received tracker csn (0 when there is none) and clientId did not change it last.
            _stmtToClose = _conToClose.prepareStatement("SELECT * FROM (SELECT * FROM ContentCategorySchema) AS ContentCategorySchema WHERE (( ? = 0 OR contentCategorySchemaMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentCategorySchema_trk  \nWHERE  clientId = ? \nAND epk = \nContentCategorySchema.contentCategorySchemaUid \nAND rx), 0) \nAND contentCategorySchemaLastChangedBy != ?))")
            // The first clientId is the "0 means all" switch, and the next two select tracker rows
            // and exclude the client's own changes.
            _stmtToClose.setInt(1, clientId)
            _stmtToClose.setInt(2, clientId)
            _stmtToClose.setInt(3, clientId)
            _resultSetToClose = _stmtToClose.executeQuery()
            val _resultObj = _retVal as MutableList<ContentCategorySchema>
            while(_resultSetToClose.next()) {
                val _entity = com.mineza.lib.db.entities.ContentCategorySchema().apply {
                    contentCategorySchemaUid = _resultSetToClose.getLong("contentCategorySchemaUid")
                    // schemaName and schemaUrl come back null when the column is SQL NULL. The
                    // numeric fields read 0 in that case.
                    schemaName = _resultSetToClose.getString("schemaName")
                    schemaUrl = _resultSetToClose.getString("schemaUrl")
                    contentCategorySchemaLocalChangeSeqNum = _resultSetToClose.getLong("contentCategorySchemaLocalChangeSeqNum")
                    contentCategorySchemaMasterChangeSeqNum = _resultSetToClose.getLong("contentCategorySchemaMasterChangeSeqNum")
                    contentCategorySchemaLastChangedBy = _resultSetToClose.getInt("contentCategorySchemaLastChangedBy")
                }
                _resultObj.add(_entity)
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw java.lang.RuntimeException(_e)
        }finally {
            if(_resultSetToClose != null)
                _resultSetToClose.close()

            if(_stmtToClose != null)
                _stmtToClose.close()

            if(_conToClose != null)
                _conToClose.close()

        }
        return _retVal
    }

    override suspend fun _findLocalUnsentContentCategorySchema(destClientId: Int, limit: Int, clientId: Int): List<ContentCategorySchema> {
        var _retVal: List<ContentCategorySchema> = mutableListOf()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            _conToClose = _db.openConnection()
            // Rows last changed by this node with a local seq above destClientId's tracker csn are
            // capped by LIMIT before the outer master filter, so the result can hold fewer than
            // limit rows.
            _stmtToClose = _conToClose.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM ContentCategorySchema ) AS ContentCategorySchema WHERE contentCategorySchemaLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentCategorySchema.contentCategorySchemaLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentCategorySchema_trk WHERE epk = ContentCategorySchema.contentCategorySchemaUid AND clientId = ?), 0)) LIMIT ?) AS ContentCategorySchema WHERE (( ? = 0 OR contentCategorySchemaMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentCategorySchema_trk  \nWHERE  clientId = ? \nAND epk = \nContentCategorySchema.contentCategorySchemaUid \nAND rx), 0) \nAND contentCategorySchemaLastChangedBy != ?))")
            // The binding order must match the placeholders: destClientId, then the limit, then
            // clientId three times.
            _stmtToClose.setInt(1, destClientId)
            _stmtToClose.setInt(2, limit)
            _stmtToClose.setInt(3, clientId)
            _stmtToClose.setInt(4, clientId)
            _stmtToClose.setInt(5, clientId)
            _resultSetToClose = _stmtToClose.executeQuery()
            val _resultObj = _retVal as MutableList<ContentCategorySchema>
            while(_resultSetToClose.next()) {
                val _entity = com.mineza.lib.db.entities.ContentCategorySchema().apply {
                    contentCategorySchemaUid = _resultSetToClose.getLong("contentCategorySchemaUid")
                    schemaName = _resultSetToClose.getString("schemaName")
                    schemaUrl = _resultSetToClose.getString("schemaUrl")
                    contentCategorySchemaLocalChangeSeqNum = _resultSetToClose.getLong("contentCategorySchemaLocalChangeSeqNum")
                    contentCategorySchemaMasterChangeSeqNum = _resultSetToClose.getLong("contentCategorySchemaMasterChangeSeqNum")
                    contentCategorySchemaLastChangedBy = _resultSetToClose.getInt("contentCategorySchemaLastChangedBy")
                }
                _resultObj.add(_entity)
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw java.lang.RuntimeException(_e)
        }finally {
            if(_resultSetToClose != null)
                _resultSetToClose.close()

            if(_stmtToClose != null)
                _stmtToClose.close()

            if(_conToClose != null)
                _conToClose.close()

        }
        return _retVal
    }

    override suspend fun _findMasterUnsentContentCategory(clientId: Int): List<ContentCategory> {
        var _retVal: List<ContentCategory> = mutableListOf()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            _conToClose = _db.openConnection()
            // If clientId is 0, every row is returned. Otherwise a row is returned when its master
            // seq is above the client's highest received csn, or above 0 when it has no tracker
            // row, and clientId was not the last to change it.
            _stmtToClose = _conToClose.prepareStatement("SELECT * FROM (SELECT * FROM ContentCategory) AS ContentCategory WHERE (( ? = 0 OR contentCategoryMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentCategory_trk  \nWHERE  clientId = ? \nAND epk = \nContentCategory.contentCategoryUid \nAND rx), 0) \nAND contentCategoryLastChangedBy != ?))")
            // The first clientId is the "0 means all" switch, and the next two select tracker rows
            // and exclude the client's own changes.
            _stmtToClose.setInt(1, clientId)
            _stmtToClose.setInt(2, clientId)
            _stmtToClose.setInt(3, clientId)
            _resultSetToClose = _stmtToClose.executeQuery()
            val _resultObj = _retVal as MutableList<ContentCategory>
            while(_resultSetToClose.next()) {
                val _entity = com.mineza.lib.db.entities.ContentCategory().apply {
                    contentCategoryUid = _resultSetToClose.getLong("contentCategoryUid")
                    ctnCatContentCategorySchemaUid = _resultSetToClose.getLong("ctnCatContentCategorySchemaUid")
                    name = _resultSetToClose.getString("name")
                    contentCategoryLocalChangeSeqNum = _resultSetToClose.getLong("contentCategoryLocalChangeSeqNum")
                    contentCategoryMasterChangeSeqNum = _resultSetToClose.getLong("contentCategoryMasterChangeSeqNum")
                    contentCategoryLastChangedBy = _resultSetToClose.getInt("contentCategoryLastChangedBy")
                }
                _resultObj.add(_entity)
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw java.lang.RuntimeException(_e)
        }finally {
            if(_resultSetToClose != null)
                _resultSetToClose.close()

            if(_stmtToClose != null)
                _stmtToClose.close()

            if(_conToClose != null)
                _conToClose.close()

        }
        return _retVal
    }

    override suspend fun _findLocalUnsentContentCategory(destClientId: Int, limit: Int, clientId: Int): List<ContentCategory> {
        var _retVal: List<ContentCategory> = mutableListOf()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            _conToClose = _db.openConnection()
            // LIMIT is taken on the inner set of locally changed rows newer than destClientId's
            // tracker csn. The outer filter can drop rows afterwards, so limit is an upper bound
            // only.
            _stmtToClose = _conToClose.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM ContentCategory ) AS ContentCategory WHERE contentCategoryLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentCategory.contentCategoryLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentCategory_trk WHERE epk = ContentCategory.contentCategoryUid AND clientId = ?), 0)) LIMIT ?) AS ContentCategory WHERE (( ? = 0 OR contentCategoryMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentCategory_trk  \nWHERE  clientId = ? \nAND epk = \nContentCategory.contentCategoryUid \nAND rx), 0) \nAND contentCategoryLastChangedBy != ?))")
            // The binding order must match the placeholders: destClientId, then the limit, then
            // clientId three times.
            _stmtToClose.setInt(1, destClientId)
            _stmtToClose.setInt(2, limit)
            _stmtToClose.setInt(3, clientId)
            _stmtToClose.setInt(4, clientId)
            _stmtToClose.setInt(5, clientId)
            _resultSetToClose = _stmtToClose.executeQuery()
            val _resultObj = _retVal as MutableList<ContentCategory>
            while(_resultSetToClose.next()) {
                val _entity = com.mineza.lib.db.entities.ContentCategory().apply {
                    contentCategoryUid = _resultSetToClose.getLong("contentCategoryUid")
                    ctnCatContentCategorySchemaUid = _resultSetToClose.getLong("ctnCatContentCategorySchemaUid")
                    name = _resultSetToClose.getString("name")
                    contentCategoryLocalChangeSeqNum = _resultSetToClose.getLong("contentCategoryLocalChangeSeqNum")
                    contentCategoryMasterChangeSeqNum = _resultSetToClose.getLong("contentCategoryMasterChangeSeqNum")
                    contentCategoryLastChangedBy = _resultSetToClose.getInt("contentCategoryLastChangedBy")
                }
                _resultObj.add(_entity)
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw java.lang.RuntimeException(_e)
        }finally {
            if(_resultSetToClose != null)
                _resultSetToClose.close()

            if(_stmtToClose != null)
                _stmtToClose.close()

            if(_conToClose != null)
                _conToClose.close()

        }
        return _retVal
    }


    /**
     * Reads Language, LanguageVariant and Role rows for sync over JDBC. Each call opens its own
     * connection from _db and closes it before returning.
     */
  /**
   * Returns Language rows whose master seq num is ahead of the largest rx-flagged csn tracked for
   * clientId and that clientId did not change last. The result is empty, never null, when nothing
   * matches.
   */
  public override suspend fun _findMasterUnsentLanguage(clientId: Int): List<Language> {
    val _result = mutableListOf<Language>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // With clientId 0 the first test is true, so every Language row is returned. Otherwise AND
      // binds before OR, so a row needs both a master seq num above the largest rx-flagged csn in
      // Language_trk for this client and a last change by a different client. Example: clientId 5,
      // tracked max csn 7, langMasterChangeSeqNum 9 and langLastChangedBy 3 gives a row. With
      // langLastChangedBy 5 there is no row. With no rx tracker row and seq num 0 there is no row,
      // since COALESCE gives 0 and 0 is not above 0.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Language) AS Language WHERE (( ? = 0 OR langMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Language_trk  \nWHERE  clientId = ? \nAND epk = \nLanguage.langUid \nAND rx), 0) \nAND langLastChangedBy != ?))")
      _stmtToClose = _stmt
      var _argIndex = 1
      // All three placeholders take clientId. Adding a placeholder shifts the index of every one
      // after it.
      _stmt.setInt(_argIndex++, clientId)
      _stmt.setInt(_argIndex++, clientId)
      _stmt.setInt(_argIndex++, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmpLangUid = _resultSet.getLong("langUid")
        val _tmpName = _resultSet.getString("name")
        val _tmpIso_639_1_standard = _resultSet.getString("iso_639_1_standard")
        val _tmpIso_639_2_standard = _resultSet.getString("iso_639_2_standard")
        val _tmpIso_639_3_standard = _resultSet.getString("iso_639_3_standard")
        val _tmpLanguage_Type = _resultSet.getString("Language_Type")
        val _tmpLangLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
        val _tmpLangMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
        // JDBC getLong and getInt return 0 for SQL NULL, so a null numeric column becomes 0 here,
        // while getString keeps null.
        val _tmpLangLastChangedBy = _resultSet.getInt("langLastChangedBy")
        _result.add(
          Language().apply {
            langUid = _tmpLangUid
            name = _tmpName
            iso_639_1_standard = _tmpIso_639_1_standard
            iso_639_2_standard = _tmpIso_639_2_standard
            iso_639_3_standard = _tmpIso_639_3_standard
            Language_Type = _tmpLanguage_Type
            langLocalChangeSeqNum = _tmpLangLocalChangeSeqNum
            langMasterChangeSeqNum = _tmpLangMasterChangeSeqNum
            langLastChangedBy = _tmpLangLastChangedBy
          })
      }
    } catch(_e: SQLException) {
      // Callers see a SQLException only wrapped in a RuntimeException. Other exceptions pass
      // through unwrapped.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closed in reverse order of opening. The null-safe calls skip anything never opened because
      // an earlier step threw.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Applies the local-change test against destClientId first, then the same clientId filter as
   * _findMasterUnsentLanguage.
   */
  public override suspend fun _findLocalUnsentLanguage(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<Language> {
    val _result = mutableListOf<Language>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // LIMIT applies in the inner query, before the outer clientId filter, so fewer than limit
      // rows can come back while more unsent rows exist. Example: limit 100 picks 100 rows, the
      // outer test drops 40, and 60 are returned. The inner test keeps only rows last changed by
      // the SyncNode nodeClientId whose local seq num is above the csn tracked for destClientId,
      // or above 0 when untracked. An empty SyncNode table compares against NULL and matches
      // nothing.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM Language ) AS Language WHERE langLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Language.langLocalChangeSeqNum > COALESCE((SELECT csn FROM Language_trk WHERE epk = Language.langUid AND clientId = ?), 0)) LIMIT ?) AS Language WHERE (( ? = 0 OR langMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Language_trk  \nWHERE  clientId = ? \nAND epk = \nLanguage.langUid \nAND rx), 0) \nAND langLastChangedBy != ?))")
      _stmtToClose = _stmt
      var _argIndex = 1
      // Bind order must follow the placeholders: destClientId for the inner tracker lookup, then
      // limit, then clientId for the three outer ones.
      _stmt.setInt(_argIndex++, destClientId)
      _stmt.setInt(_argIndex++, limit)
      _stmt.setInt(_argIndex++, clientId)
      _stmt.setInt(_argIndex++, clientId)
      _stmt.setInt(_argIndex++, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmpLangUid = _resultSet.getLong("langUid")
        val _tmpName = _resultSet.getString("name")
        val _tmpIso_639_1_standard = _resultSet.getString("iso_639_1_standard")
        val _tmpIso_639_2_standard = _resultSet.getString("iso_639_2_standard")
        val _tmpIso_639_3_standard = _resultSet.getString("iso_639_3_standard")
        val _tmpLanguage_Type = _resultSet.getString("Language_Type")
        val _tmpLangLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
        val _tmpLangMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
        val _tmpLangLastChangedBy = _resultSet.getInt("langLastChangedBy")
        _result.add(
          Language().apply {
            langUid = _tmpLangUid
            name = _tmpName
            iso_639_1_standard = _tmpIso_639_1_standard
            iso_639_2_standard = _tmpIso_639_2_standard
            iso_639_3_standard = _tmpIso_639_3_standard
            Language_Type = _tmpLanguage_Type
            langLocalChangeSeqNum = _tmpLangLocalChangeSeqNum
            langMasterChangeSeqNum = _tmpLangMasterChangeSeqNum
            langLastChangedBy = _tmpLangLastChangedBy
          })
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

  public override suspend fun _findMasterUnsentLanguageVariant(clientId: Int):
      List<LanguageVariant> {
    val _result = mutableListOf<LanguageVariant>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Same filter as the Language query, on langVariantMasterChangeSeqNum and
      // LanguageVariant_trk. With clientId 0 every row is returned.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM LanguageVariant) AS LanguageVariant WHERE (( ? = 0 OR langVariantMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM LanguageVariant_trk  \nWHERE  clientId = ? \nAND epk = \nLanguageVariant.langVariantUid \nAND rx), 0) \nAND langVariantLastChangedBy != ?))")
      _stmtToClose = _stmt
      var _argIndex = 1
      _stmt.setInt(_argIndex++, clientId)
      _stmt.setInt(_argIndex++, clientId)
      _stmt.setInt(_argIndex++, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmpLangVariantUid = _resultSet.getLong("langVariantUid")
        val _tmpLangUid = _resultSet.getLong("langUid")
        val _tmpCountryCode = _resultSet.getString("countryCode")
        val _tmpName = _resultSet.getString("name")
        val _tmpLangVariantLocalChangeSeqNum = _resultSet.getLong("langVariantLocalChangeSeqNum")
        val _tmpLangVariantMasterChangeSeqNum = _resultSet.getLong("langVariantMasterChangeSeqNum")
        val _tmpLangVariantLastChangedBy = _resultSet.getInt("langVariantLastChangedBy")
        _result.add(
          LanguageVariant().apply {
            langVariantUid = _tmpLangVariantUid
            langUid = _tmpLangUid
            countryCode = _tmpCountryCode
            name = _tmpName
            langVariantLocalChangeSeqNum = _tmpLangVariantLocalChangeSeqNum
            langVariantMasterChangeSeqNum = _tmpLangVariantMasterChangeSeqNum
            langVariantLastChangedBy = _tmpLangVariantLastChangedBy
          })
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

  public override suspend fun _findLocalUnsentLanguageVariant(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<LanguageVariant> {
    val _result = mutableListOf<LanguageVariant>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Same two-stage query as _findLocalUnsentLanguage. LIMIT cuts before the outer clientId
      // filter, so the result can be shorter than limit.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM LanguageVariant ) AS LanguageVariant WHERE langVariantLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (LanguageVariant.langVariantLocalChangeSeqNum > COALESCE((SELECT csn FROM LanguageVariant_trk WHERE epk = LanguageVariant.langVariantUid AND clientId = ?), 0)) LIMIT ?) AS LanguageVariant WHERE (( ? = 0 OR langVariantMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM LanguageVariant_trk  \nWHERE  clientId = ? \nAND epk = \nLanguageVariant.langVariantUid \nAND rx), 0) \nAND langVariantLastChangedBy != ?))")
      _stmtToClose = _stmt
      var _argIndex = 1
      // Placeholder order: destClientId, limit, then clientId three times.
      _stmt.setInt(_argIndex++, destClientId)
      _stmt.setInt(_argIndex++, limit)
      _stmt.setInt(_argIndex++, clientId)
      _stmt.setInt(_argIndex++, clientId)
      _stmt.setInt(_argIndex++, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmpLangVariantUid = _resultSet.getLong("langVariantUid")
        val _tmpLangUid = _resultSet.getLong("langUid")
        val _tmpCountryCode = _resultSet.getString("countryCode")
        val _tmpName = _resultSet.getString("name")
        val _tmpLangVariantLocalChangeSeqNum = _resultSet.getLong("langVariantLocalChangeSeqNum")
        val _tmpLangVariantMasterChangeSeqNum = _resultSet.getLong("langVariantMasterChangeSeqNum")
        val _tmpLangVariantLastChangedBy = _resultSet.getInt("langVariantLastChangedBy")
        _result.add(
          LanguageVariant().apply {
            langVariantUid = _tmpLangVariantUid
            langUid = _tmpLangUid
            countryCode = _tmpCountryCode
            name = _tmpName
            langVariantLocalChangeSeqNum = _tmpLangVariantLocalChangeSeqNum
            langVariantMasterChangeSeqNum = _tmpLangVariantMasterChangeSeqNum
            langVariantLastChangedBy = _tmpLangVariantLastChangedBy
          })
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

  public override suspend fun _findMasterUnsentRole(clientId: Int): List<Role> {
    val _result = mutableListOf<Role>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Same filter as the Language query, on roleMasterCsn and Role_trk. With clientId 0 every
      // row is returned.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Role) AS Role WHERE (( ? = 0 OR roleMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Role_trk  \nWHERE  clientId = ? \nAND epk = \nRole.roleUid \nAND rx), 0) \nAND roleLastChangedBy != ?))")
      _stmtToClose = _stmt
      var _argIndex = 1
      _stmt.setInt(_argIndex++, clientId)
      _stmt.setInt(_argIndex++, clientId)
      _stmt.setInt(_argIndex++, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmpRoleUid = _resultSet.getLong("roleUid")
        val _tmpRoleName = _resultSet.getString("roleName")
        // getBoolean returns false for a NULL roleActive.
        val _tmpRoleActive = _resultSet.getBoolean("roleActive")
        val _tmpRoleMasterCsn = _resultSet.getLong("roleMasterCsn")
        val _tmpRoleLocalCsn = _resultSet.getLong("roleLocalCsn")
        val _tmpRoleLastChangedBy = _resultSet.getInt("roleLastChangedBy")
        val _tmpRolePermissions = _resultSet.getLong("rolePermissions")
        _result.add(
          Role().apply {
            roleUid = _tmpRoleUid
            roleName = _tmpRoleName
            roleActive = _tmpRoleActive
            roleMasterCsn = _tmpRoleMasterCsn
            roleLocalCsn = _tmpRoleLocalCsn
            roleLastChangedBy = _tmpRoleLastChangedBy
            rolePermissions = _tmpRolePermissions
          })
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

  public override suspend fun _findLocalUnsentRole(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<Role> {
    val _result = mutableListOf<Role>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Same two-stage query as _findLocalUnsentLanguage, using roleLocalCsn for the inner test.
      // LIMIT cuts before the outer clientId filter.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM Role ) AS Role WHERE roleLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Role.roleLocalCsn > COALESCE((SELECT csn FROM Role_trk WHERE epk = Role.roleUid AND clientId = ?), 0)) LIMIT ?) AS Role WHERE (( ? = 0 OR roleMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Role_trk  \nWHERE  clientId = ? \nAND epk = \nRole.roleUid \nAND rx), 0) \nAND roleLastChangedBy != ?))")
      _stmtToClose = _stmt
      var _argIndex = 1
      // Placeholder order: destClientId, limit, then clientId three times.
      _stmt.setInt(_argIndex++, destClientId)
      _stmt.setInt(_argIndex++, limit)
      _stmt.setInt(_argIndex++, clientId)
      _stmt.setInt(_argIndex++, clientId)
      _stmt.setInt(_argIndex++, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmpRoleUid = _resultSet.getLong("roleUid")
        val _tmpRoleName = _resultSet.getString("roleName")
        val _tmpRoleActive = _resultSet.getBoolean("roleActive")
        val _tmpRoleMasterCsn = _resultSet.getLong("roleMasterCsn")
        val _tmpRoleLocalCsn = _resultSet.getLong("roleLocalCsn")
        val _tmpRoleLastChangedBy = _resultSet.getInt("roleLastChangedBy")
        val _tmpRolePermissions = _resultSet.getLong("rolePermissions")
        _result.add(
          Role().apply {
            roleUid = _tmpRoleUid
            roleName = _tmpRoleName
            roleActive = _tmpRoleActive
            roleMasterCsn = _tmpRoleMasterCsn
            roleLocalCsn = _tmpRoleLocalCsn
            roleLastChangedBy = _tmpRoleLastChangedBy
            rolePermissions = _tmpRolePermissions
          })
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
     * JDBC version of the sync helper. Each query opens its own connection from _db and closes it
     * before returning, so no connection outlives a call.
     */
    /**
     * Returns EntityRole rows visible to the device whose id equals clientId that this client has
     * not yet received. clientId fills every placeholder, so it is the device id, the tracker
     * client id and the last-changed-by filter at once.
     */
    override suspend fun _findMasterUnsentEntityRole(clientId: Int): List<EntityRole> =
            doorWrapThrowable() {
        val _result = mutableListOf<EntityRole>()
        var _stmt_toclose: PreparedStatement? = null
        var _resultSet_toclose: ResultSet? = null
        var _con_toclose: Connection? = null
        try {
            // The handle is saved as soon as it exists, so the finally block can close it even if
            // prepareStatement throws.
            val _con = _db.openConnection().also{_con_toclose = it}
            // A row is visible if some person with a session on the device is an admin, is the
            // person the row belongs to (the (0 = 0) term is always true), or holds a role with
            // permission bit 64 on one of the listed scopes. In the outer WHERE, AND binds tighter
            // than OR. With clientId 0, every visible row is returned. Otherwise a row is returned
            // only if its erMasterCsn is above the highest received (rx) tracker csn for that
            // client and it was not last changed by that client. COALESCE makes a row that was
            // never received compare against 0: erMasterCsn 5 with no tracker row gives 5 > 0, so
            // the row is sent.
            val _stmt = _con.prepareStatement("""SELECT * FROM (SELECT EntityRole.* FROM
        EntityRole
        JOIN PersonGroupMember ON PersonGroupMember.groupMemberGroupUid = EntityRole.erGroupUid
        JOIN Person ON Person.personUid = PersonGroupMember.groupMemberPersonUid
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
         64 ) > 0) )
        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
        WHERE DeviceSession.dsDeviceId = ?) AS EntityRole WHERE (( ? = 0 OR erMasterCsn > COALESCE((SELECT 
MAX(csn) FROM EntityRole_trk  
WHERE  clientId = ? 
AND epk = 
EntityRole.erUid 
AND rx), 0) 
AND erLastChangedBy != ?))""")
_stmt_toclose = _stmt 
// Placeholders bind by position in the order they appear in the SQL: device id, the zero check,
// the tracker clientId, then last-changed-by. If the SQL is reordered, these bindings must follow.
_stmt.setInt(1, clientId)
_stmt.setInt(2, clientId)
_stmt.setInt(3, clientId)
_stmt.setInt(4, clientId) 
            val _resultSet = _stmt.executeQuery()
            _resultSet_toclose = _resultSet 
            // With no matching rows the loop never runs and an empty list is returned.
            while(_resultSet.next()){
                // JDBC getLong and getBoolean return 0 and false for SQL NULL, so a null column
                // reads as zero and does not raise an error.
                val _tmpErUid = _resultSet.getLong("erUid")
                val _tmpErMasterCsn = _resultSet.getLong("erMasterCsn")
                val _tmpErLocalCsn = _resultSet.getLong("erLocalCsn")
                val _tmpErLastChangedBy = _resultSet.getInt("erLastChangedBy")
                val _tmpErTableId = _resultSet.getInt("erTableId")
                val _tmpErEntityUid = _resultSet.getLong("erEntityUid")
                val _tmpErGroupUid = _resultSet.getLong("erGroupUid")
                val _tmpErRoleUid = _resultSet.getLong("erRoleUid")
                val _tmpErActive = _resultSet.getBoolean("erActive")
                val _entity  = EntityRole()
                _entity.erUid = _tmpErUid
                _entity.erMasterCsn = _tmpErMasterCsn
                _entity.erLocalCsn = _tmpErLocalCsn
                _entity.erLastChangedBy = _tmpErLastChangedBy
                _entity.erTableId = _tmpErTableId
                _entity.erEntityUid = _tmpErEntityUid
                _entity.erGroupUid = _tmpErGroupUid
                _entity.erRoleUid = _tmpErRoleUid
                _entity.erActive = _tmpErActive
                 
                _result.add(_entity)
            }
        }catch(_e: java.sql.SQLException) {
            // The SQLException is printed and rethrown unchecked. The finally block still closes
            // whatever was opened.
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            // Resources close in reverse order of opening. Each one is null if its step was never
            // reached, so the safe calls skip it.
            _resultSet_toclose?.close()
            _stmt_toclose?.close()
            _con_toclose?.close()
        }
        return@doorWrapThrowable _result
    } 

    /**
     * Returns rows last changed on this node (SyncNode.nodeClientId) that destClientId has not yet
     * got, capped at limit. The result then goes through the same clientId filter as the master
     * queries.
     */
    override suspend fun _findLocalUnsentEntityRole(destClientId: Int, limit: Int, clientId: Int): List<EntityRole> =
            doorWrapThrowable() {
        val _result = mutableListOf<EntityRole>()
        var _stmt_toclose: PreparedStatement? = null
        var _resultSet_toclose: ResultSet? = null
        var _con_toclose: Connection? = null
        try {
            val _con = _db.openConnection().also{_con_toclose = it}
            // The inner tracker lookup takes one csn for destClientId with no rx check. The outer
            // filter instead uses MAX(csn) with rx for clientId. LIMIT applies in the inner query,
            // before the outer filter, so fewer than limit rows can come back while more are
            // pending. For example, limit 100 with 30 of the picked rows filtered out returns 70.
            val _stmt = _con.prepareStatement("""SELECT * FROM (SELECT * FROM (SELECT * FROM EntityRole ) AS EntityRole WHERE erLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (EntityRole.erLocalCsn > COALESCE((SELECT csn FROM EntityRole_trk WHERE epk = EntityRole.erUid AND clientId = ?), 0)) LIMIT ?) AS EntityRole WHERE (( ? = 0 OR erMasterCsn > COALESCE((SELECT 
MAX(csn) FROM EntityRole_trk  
WHERE  clientId = ? 
AND epk = 
EntityRole.erUid 
AND rx), 0) 
AND erLastChangedBy != ?))""")
_stmt_toclose = _stmt 
// Bind order: destClientId, limit, then clientId for the zero check, the tracker lookup and
// last-changed-by.
_stmt.setInt(1, destClientId)
_stmt.setInt(2, limit)
_stmt.setInt(3, clientId)
_stmt.setInt(4, clientId)
_stmt.setInt(5, clientId) 
            val _resultSet = _stmt.executeQuery()
            _resultSet_toclose = _resultSet 
            while(_resultSet.next()){
                val _tmpErUid = _resultSet.getLong("erUid")
                val _tmpErMasterCsn = _resultSet.getLong("erMasterCsn")
                val _tmpErLocalCsn = _resultSet.getLong("erLocalCsn")
                val _tmpErLastChangedBy = _resultSet.getInt("erLastChangedBy")
                val _tmpErTableId = _resultSet.getInt("erTableId")
                val _tmpErEntityUid = _resultSet.getLong("erEntityUid")
                val _tmpErGroupUid = _resultSet.getLong("erGroupUid")
                val _tmpErRoleUid = _resultSet.getLong("erRoleUid")
                val _tmpErActive = _resultSet.getBoolean("erActive")
                val _entity  = EntityRole()
                _entity.erUid = _tmpErUid
                _entity.erMasterCsn = _tmpErMasterCsn
                _entity.erLocalCsn = _tmpErLocalCsn
                _entity.erLastChangedBy = _tmpErLastChangedBy
                _entity.erTableId = _tmpErTableId
                _entity.erEntityUid = _tmpErEntityUid
                _entity.erGroupUid = _tmpErGroupUid
                _entity.erRoleUid = _tmpErRoleUid
                _entity.erActive = _tmpErActive
                 
                _result.add(_entity)
            }
        }catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSet_toclose?.close()
            _stmt_toclose?.close()
            _con_toclose?.close()
        }
        return@doorWrapThrowable _result
    } 

    /**
     * Same visibility rules and clientId filter as the EntityRole query, applied to PersonGroup
     * rows reached through their members.
     */
    override suspend fun _findMasterUnsentPersonGroup(clientId: Int): List<PersonGroup> =
            doorWrapThrowable() {
        val _result = mutableListOf<PersonGroup>()
        var _stmt_toclose: PreparedStatement? = null
        var _resultSet_toclose: ResultSet? = null
        var _con_toclose: Connection? = null
        try {
            val _con = _db.openConnection().also{_con_toclose = it}
            val _stmt = _con.prepareStatement("""SELECT * FROM (SELECT PersonGroup.* FROM 
        PersonGroup
        JOIN PersonGroupMember ON PersonGroupMember.groupMemberGroupUid = PersonGroup.groupUid
        JOIN Person ON Person.personUid = PersonGroupMember.groupMemberPersonUid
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
         64 ) > 0) )
        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
        WHERE DeviceSession.dsDeviceId = ?) AS PersonGroup WHERE (( ? = 0 OR groupMasterCsn > COALESCE((SELECT 
MAX(csn) FROM PersonGroup_trk  
WHERE  clientId = ? 
AND epk = 
PersonGroup.groupUid 
AND rx), 0) 
AND groupLastChangedBy != ?))""")
_stmt_toclose = _stmt 
// All four placeholders take clientId, in the same positions as in the EntityRole query.
_stmt.setInt(1, clientId)
_stmt.setInt(2, clientId)
_stmt.setInt(3, clientId)
_stmt.setInt(4, clientId) 
            val _resultSet = _stmt.executeQuery()
            _resultSet_toclose = _resultSet 
            while(_resultSet.next()){
                val _tmpGroupUid = _resultSet.getLong("groupUid")
                val _tmpGroupMasterCsn = _resultSet.getLong("groupMasterCsn")
                val _tmpGroupLocalCsn = _resultSet.getLong("groupLocalCsn")
                val _tmpGroupLastChangedBy = _resultSet.getInt("groupLastChangedBy")
                // groupName is the only column read with getString, so it can be null where the
                // column is NULL.
                val _tmpGroupName = _resultSet.getString("groupName")
                val _tmpGroupActive = _resultSet.getBoolean("groupActive")
                val _tmpPersonGroupFlag = _resultSet.getInt("personGroupFlag")
                val _entity  = PersonGroup()
                _entity.groupUid = _tmpGroupUid
                _entity.groupMasterCsn = _tmpGroupMasterCsn
                _entity.groupLocalCsn = _tmpGroupLocalCsn
                _entity.groupLastChangedBy = _tmpGroupLastChangedBy
                _entity.groupName = _tmpGroupName
                _entity.groupActive = _tmpGroupActive
                _entity.personGroupFlag = _tmpPersonGroupFlag
                 
                _result.add(_entity)
            }
        }catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSet_toclose?.close()
            _stmt_toclose?.close()
            _con_toclose?.close()
        }
        return@doorWrapThrowable _result
    } 

    /**
     * Same selection as the local EntityRole query, over PersonGroup and PersonGroup_trk.
     */
    override suspend fun _findLocalUnsentPersonGroup(destClientId: Int, limit: Int, clientId: Int): List<PersonGroup> =
            doorWrapThrowable() {
        val _result = mutableListOf<PersonGroup>()
        var _stmt_toclose: PreparedStatement? = null
        var _resultSet_toclose: ResultSet? = null
        var _con_toclose: Connection? = null
        try {
            val _con = _db.openConnection().also{_con_toclose = it}
            // LIMIT again applies before the outer clientId filter, so the list can be shorter
            // than limit while unsent rows remain.
            val _stmt = _con.prepareStatement("""SELECT * FROM (SELECT * FROM (SELECT * FROM PersonGroup ) AS PersonGroup WHERE groupLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (PersonGroup.groupLocalCsn > COALESCE((SELECT csn FROM PersonGroup_trk WHERE epk = PersonGroup.groupUid AND clientId = ?), 0)) LIMIT ?) AS PersonGroup WHERE (( ? = 0 OR groupMasterCsn > COALESCE((SELECT 
MAX(csn) FROM PersonGroup_trk  
WHERE  clientId = ? 
AND epk = 
PersonGroup.groupUid 
AND rx), 0) 
AND groupLastChangedBy != ?))""")
_stmt_toclose = _stmt 
// Bind order: destClientId, limit, then clientId three times.
_stmt.setInt(1, destClientId)
_stmt.setInt(2, limit)
_stmt.setInt(3, clientId)
_stmt.setInt(4, clientId)
_stmt.setInt(5, clientId) 
            val _resultSet = _stmt.executeQuery()
            _resultSet_toclose = _resultSet 
            while(_resultSet.next()){
                val _tmpGroupUid = _resultSet.getLong("groupUid")
                val _tmpGroupMasterCsn = _resultSet.getLong("groupMasterCsn")
                val _tmpGroupLocalCsn = _resultSet.getLong("groupLocalCsn")
                val _tmpGroupLastChangedBy = _resultSet.getInt("groupLastChangedBy")
                val _tmpGroupName = _resultSet.getString("groupName")
                val _tmpGroupActive = _resultSet.getBoolean("groupActive")
                val _tmpPersonGroupFlag = _resultSet.getInt("personGroupFlag")
                val _entity  = PersonGroup()
                _entity.groupUid = _tmpGroupUid
                _entity.groupMasterCsn = _tmpGroupMasterCsn
                _entity.groupLocalCsn = _tmpGroupLocalCsn
                _entity.groupLastChangedBy = _tmpGroupLastChangedBy
                _entity.groupName = _tmpGroupName
                _entity.groupActive = _tmpGroupActive
                _entity.personGroupFlag = _tmpPersonGroupFlag
                 
                _result.add(_entity)
            }
        }catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSet_toclose?.close()
            _stmt_toclose?.close()
            _con_toclose?.close()
        }
        return@doorWrapThrowable _result
    } 

    /**
     * Visibility is checked against the member's own person row, not through the group's other
     * members.
     */
    override suspend fun _findMasterUnsentPersonGroupMember(clientId: Int): List<PersonGroupMember> =
            doorWrapThrowable() {
        val _result = mutableListOf<PersonGroupMember>()
        var _stmt_toclose: PreparedStatement? = null
        var _resultSet_toclose: ResultSet? = null
        var _con_toclose: Connection? = null
        try {
            val _con = _db.openConnection().also{_con_toclose = it}
            // Without the join from a group to its members, Person here is the person named by
            // groupMemberPersonUid.
            val _stmt = _con.prepareStatement("""SELECT * FROM (SELECT PersonGroupMember.* FROM 
        PersonGroupMember
        JOIN Person ON Person.personUid = PersonGroupMember.groupMemberPersonUid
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
         64 ) > 0) )
        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
        WHERE DeviceSession.dsDeviceId = ?) AS PersonGroupMember WHERE (( ? = 0 OR groupMemberMasterCsn > COALESCE((SELECT 
MAX(csn) FROM PersonGroupMember_trk  
WHERE  clientId = ? 
AND epk = 
PersonGroupMember.groupMemberUid 
AND rx), 0) 
AND groupMemberLastChangedBy != ?))""")
_stmt_toclose = _stmt 
// All four placeholders take clientId: device id, zero check, tracker clientId, last-changed-by.
_stmt.setInt(1, clientId)
_stmt.setInt(2, clientId)
_stmt.setInt(3, clientId)
_stmt.setInt(4, clientId) 
            val _resultSet = _stmt.executeQuery()
            _resultSet_toclose = _resultSet 
            while(_resultSet.next()){
                val _tmpGroupMemberUid = _resultSet.getLong("groupMemberUid")
                val _tmpGroupMemberActive = _resultSet.getBoolean("groupMemberActive")
                val _tmpGroupMemberPersonUid = _resultSet.getLong("groupMemberPersonUid")
                val _tmpGroupMemberGroupUid = _resultSet.getLong("groupMemberGroupUid")
                val _tmpGroupMemberMasterCsn = _resultSet.getLong("groupMemberMasterCsn")
                val _tmpGroupMemberLocalCsn = _resultSet.getLong("groupMemberLocalCsn")
                val _tmpGroupMemberLastChangedBy = _resultSet.getInt("groupMemberLastChangedBy")
                val _entity  = PersonGroupMember()
                _entity.groupMemberUid = _tmpGroupMemberUid
                _entity.groupMemberActive = _tmpGroupMemberActive
                _entity.groupMemberPersonUid = _tmpGroupMemberPersonUid
                _entity.groupMemberGroupUid = _tmpGroupMemberGroupUid
                _entity.groupMemberMasterCsn = _tmpGroupMemberMasterCsn
                _entity.groupMemberLocalCsn = _tmpGroupMemberLocalCsn
                _entity.groupMemberLastChangedBy = _tmpGroupMemberLastChangedBy
                 
                _result.add(_entity)
            }
        }catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSet_toclose?.close()
            _stmt_toclose?.close()
            _con_toclose?.close()
        }
        return@doorWrapThrowable _result
    } 


    // JDBC query methods that read unsent sync rows (person group members, person pictures
    // and containers) from the database.
  /**
   * Returns up to limit rows that this node (SyncNode.nodeClientId) last changed and whose local
   * csn is newer than the tracker for destClientId. The outer clause then drops any rows it
   * rejects for clientId.
   */
  public override suspend fun _findLocalUnsentPersonGroupMember(
    destClientId: Int,
    limit: Int,
    clientId: Int
  ): List<PersonGroupMember> {
     var _result = mutableListOf<PersonGroupMember>()
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // The inner WHERE compares the local csn with the tracker csn for destClientId. A missing
      // tracker row counts as 0. With tracker csn 5, local csn 7 qualifies and local csn 5 does
      // not. LIMIT applies to the inner select before the outer filter runs, so fewer than limit
      // rows can come back even when more would match. In the outer filter AND binds tighter than
      // OR, so clientId 0 passes every inner row. Otherwise the master csn must exceed the highest
      // rx tracker csn for clientId, and the row must not have been last changed by clientId.
      _stmtToClose = _conToClose.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM PersonGroupMember ) AS PersonGroupMember WHERE groupMemberLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (PersonGroupMember.groupMemberLocalCsn > COALESCE((SELECT csn FROM PersonGroupMember_trk WHERE epk = PersonGroupMember.groupMemberUid AND clientId = ?), 0)) LIMIT ?) AS PersonGroupMember WHERE (( ? = 0 OR groupMemberMasterCsn > COALESCE((SELECT \nMAX(csn) FROM PersonGroupMember_trk  \nWHERE  clientId = ? \nAND epk = \nPersonGroupMember.groupMemberUid \nAND rx), 0) \nAND groupMemberLastChangedBy != ?))")
      // Indexes follow the order of the ? marks: destClientId, limit, then clientId three times.
      // Reordering the SQL means renumbering these.
      _stmtToClose.setInt(1, destClientId)
      _stmtToClose.setInt(2, limit)
      _stmtToClose.setInt(3, clientId)
      _stmtToClose.setInt(4, clientId)
      _stmtToClose.setInt(5, clientId)
      _resultSetToClose = _stmtToClose.executeQuery()
      while(_resultSetToClose.next()) {
        // Columns are read by name, so the column order from SELECT * does not matter. A SQL NULL
        // reads as 0 or false here.
        val tmp_groupMemberUid = _resultSetToClose.getLong("groupMemberUid")
        val tmp_groupMemberActive = _resultSetToClose.getBoolean("groupMemberActive")
        val tmp_groupMemberPersonUid = _resultSetToClose.getLong("groupMemberPersonUid")
        val tmp_groupMemberGroupUid = _resultSetToClose.getLong("groupMemberGroupUid")
        val tmp_groupMemberMasterCsn = _resultSetToClose.getLong("groupMemberMasterCsn")
        val tmp_groupMemberLocalCsn = _resultSetToClose.getLong("groupMemberLocalCsn")
        val tmp_groupMemberLastChangedBy = _resultSetToClose.getInt("groupMemberLastChangedBy")
        val _entity = PersonGroupMember()
        _entity.groupMemberUid = tmp_groupMemberUid
        _entity.groupMemberActive = tmp_groupMemberActive
        _entity.groupMemberPersonUid = tmp_groupMemberPersonUid
        _entity.groupMemberGroupUid = tmp_groupMemberGroupUid
        _entity.groupMemberMasterCsn = tmp_groupMemberMasterCsn
        _entity.groupMemberLocalCsn = tmp_groupMemberLocalCsn
        _entity.groupMemberLastChangedBy = tmp_groupMemberLastChangedBy
        _result.add(_entity)
      }

      // An empty list means nothing matched. The result is never null.
      return _result
    } catch(_e: java.sql.SQLException) {
      // Only SQLException is wrapped. Other exceptions pass through unchanged, and finally still
      // closes whatever was opened.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Resources close in reverse order of opening. A null means that step never ran, for example
      // when openConnection threw.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  /**
   * Selects pictures whose person is viewable by some person holding a DeviceSession with
   * dsDeviceId equal to clientId. The same outer csn filter as the other queries is then applied.
   * There is no LIMIT, so the result size is unbounded.
   */
  public override suspend fun _findMasterUnsentPersonPicture(clientId: Int): List<PersonPicture> {
     var _result = mutableListOf<PersonPicture>()
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // The permission subquery accepts an admin, or the picture's own person, since 0 = 0 always
      // holds. It also accepts a group member whose EntityRole matches the person directly or
      // through ClazzMember, SchoolMember or Clazz rows, where the Role permission bit is set.
      _stmtToClose = _conToClose.prepareStatement("SELECT * FROM (SELECT PersonPicture.* FROM \n        PersonPicture\n        JOIN Person ON Person.personUid = PersonPicture.personPicturePersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         1048576 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = ?) AS PersonPicture WHERE (( ? = 0 OR personPictureMasterCsn > COALESCE((SELECT \nMAX(csn) FROM PersonPicture_trk  \nWHERE  clientId = ? \nAND epk = \nPersonPicture.personPictureUid \nAND rx), 0) \nAND personPictureLastChangedBy != ?))")
      // clientId fills all four marks: the device id in the join, then the three marks in the
      // outer filter.
      _stmtToClose.setInt(1, clientId)
      _stmtToClose.setInt(2, clientId)
      _stmtToClose.setInt(3, clientId)
      _stmtToClose.setInt(4, clientId)
      _resultSetToClose = _stmtToClose.executeQuery()
      while(_resultSetToClose.next()) {
        val tmp_personPictureUid = _resultSetToClose.getLong("personPictureUid")
        val tmp_personPicturePersonUid = _resultSetToClose.getLong("personPicturePersonUid")
        val tmp_personPictureMasterCsn = _resultSetToClose.getLong("personPictureMasterCsn")
        val tmp_personPictureLocalCsn = _resultSetToClose.getLong("personPictureLocalCsn")
        val tmp_personPictureLastChangedBy = _resultSetToClose.getInt("personPictureLastChangedBy")
        val tmp_fileSize = _resultSetToClose.getInt("fileSize")
        val tmp_picTimestamp = _resultSetToClose.getLong("picTimestamp")
        // getString gives null for a NULL mimeType, while the numeric columns read 0.
        val tmp_mimeType = _resultSetToClose.getString("mimeType")
        val tmp_personPictureActive = _resultSetToClose.getBoolean("personPictureActive")
        val _entity = PersonPicture()
        _entity.personPictureUid = tmp_personPictureUid
        _entity.personPicturePersonUid = tmp_personPicturePersonUid
        _entity.personPictureMasterCsn = tmp_personPictureMasterCsn
        _entity.personPictureLocalCsn = tmp_personPictureLocalCsn
        _entity.personPictureLastChangedBy = tmp_personPictureLastChangedBy
        _entity.fileSize = tmp_fileSize
        _entity.picTimestamp = tmp_picTimestamp
        _entity.mimeType = tmp_mimeType
        _entity.personPictureActive = tmp_personPictureActive
        _result.add(_entity)
      }

      return _result
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  /**
   * Uses the same two-stage selection as _findLocalUnsentPersonGroupMember, applied to
   * PersonPicture and keyed by personPictureUid and personPictureLocalCsn.
   */
  public override suspend fun _findLocalUnsentPersonPicture(
    destClientId: Int,
    limit: Int,
    clientId: Int
  ): List<PersonPicture> {
     var _result = mutableListOf<PersonPicture>()
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      _stmtToClose = _conToClose.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM PersonPicture ) AS PersonPicture WHERE personPictureLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (PersonPicture.personPictureLocalCsn > COALESCE((SELECT csn FROM PersonPicture_trk WHERE epk = PersonPicture.personPictureUid AND clientId = ?), 0)) LIMIT ?) AS PersonPicture WHERE (( ? = 0 OR personPictureMasterCsn > COALESCE((SELECT \nMAX(csn) FROM PersonPicture_trk  \nWHERE  clientId = ? \nAND epk = \nPersonPicture.personPictureUid \nAND rx), 0) \nAND personPictureLastChangedBy != ?))")
      _stmtToClose.setInt(1, destClientId)
      _stmtToClose.setInt(2, limit)
      _stmtToClose.setInt(3, clientId)
      _stmtToClose.setInt(4, clientId)
      _stmtToClose.setInt(5, clientId)
      _resultSetToClose = _stmtToClose.executeQuery()
      while(_resultSetToClose.next()) {
        val tmp_personPictureUid = _resultSetToClose.getLong("personPictureUid")
        val tmp_personPicturePersonUid = _resultSetToClose.getLong("personPicturePersonUid")
        val tmp_personPictureMasterCsn = _resultSetToClose.getLong("personPictureMasterCsn")
        val tmp_personPictureLocalCsn = _resultSetToClose.getLong("personPictureLocalCsn")
        val tmp_personPictureLastChangedBy = _resultSetToClose.getInt("personPictureLastChangedBy")
        val tmp_fileSize = _resultSetToClose.getInt("fileSize")
        val tmp_picTimestamp = _resultSetToClose.getLong("picTimestamp")
        val tmp_mimeType = _resultSetToClose.getString("mimeType")
        val tmp_personPictureActive = _resultSetToClose.getBoolean("personPictureActive")
        val _entity = PersonPicture()
        _entity.personPictureUid = tmp_personPictureUid
        _entity.personPicturePersonUid = tmp_personPicturePersonUid
        _entity.personPictureMasterCsn = tmp_personPictureMasterCsn
        _entity.personPictureLocalCsn = tmp_personPictureLocalCsn
        _entity.personPictureLastChangedBy = tmp_personPictureLastChangedBy
        _entity.fileSize = tmp_fileSize
        _entity.picTimestamp = tmp_picTimestamp
        _entity.mimeType = tmp_mimeType
        _entity.personPictureActive = tmp_personPictureActive
        _result.add(_entity)
      }

      return _result
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  /**
   * There is no local-change step, no tracker-csn inner step and no LIMIT. With clientId 0, every
   * Container row is returned.
   */
  public override suspend fun _findMasterUnsentContainer(clientId: Int): List<Container> {
     var _result = mutableListOf<Container>()
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // clientId fills the zero check, the rx tracker lookup and the cntLastModBy exclusion, in
      // that order.
      _stmtToClose = _conToClose.prepareStatement("SELECT * FROM (SELECT * FROM Container) AS Container WHERE (( ? = 0 OR cntMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Container_trk  \nWHERE  clientId = ? \nAND epk = \nContainer.containerUid \nAND rx), 0) \nAND cntLastModBy != ?))")
      _stmtToClose.setInt(1, clientId)
      _stmtToClose.setInt(2, clientId)
      _stmtToClose.setInt(3, clientId)
      _resultSetToClose = _stmtToClose.executeQuery()
      while(_resultSetToClose.next()) {
        val tmp_containerUid = _resultSetToClose.getLong("containerUid")
        val tmp_cntLocalCsn = _resultSetToClose.getLong("cntLocalCsn")
        val tmp_cntMasterCsn = _resultSetToClose.getLong("cntMasterCsn")
        val tmp_cntLastModBy = _resultSetToClose.getInt("cntLastModBy")
        val tmp_fileSize = _resultSetToClose.getLong("fileSize")
        val tmp_containerContentEntryUid = _resultSetToClose.getLong("containerContentEntryUid")
        val tmp_cntLastModified = _resultSetToClose.getLong("cntLastModified")
        val tmp_mimeType = _resultSetToClose.getString("mimeType")
        val tmp_remarks = _resultSetToClose.getString("remarks")
        val tmp_mobileOptimized = _resultSetToClose.getBoolean("mobileOptimized")
        val tmp_cntNumEntries = _resultSetToClose.getInt("cntNumEntries")
        val _entity = Container()
        _entity.containerUid = tmp_containerUid
        _entity.cntLocalCsn = tmp_cntLocalCsn
        _entity.cntMasterCsn = tmp_cntMasterCsn
        _entity.cntLastModBy = tmp_cntLastModBy
        _entity.fileSize = tmp_fileSize
        _entity.containerContentEntryUid = tmp_containerContentEntryUid
        _entity.cntLastModified = tmp_cntLastModified
        _entity.mimeType = tmp_mimeType
        _entity.remarks = tmp_remarks
        _entity.mobileOptimized = tmp_mobileOptimized
        _entity.cntNumEntries = tmp_cntNumEntries
        _result.add(_entity)
      }

      return _result
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  /**
   * Uses the same two-stage selection as the person group member query, over Container with
   * cntLocalCsn and cntLastModBy.
   */
  public override suspend fun _findLocalUnsentContainer(
    destClientId: Int,
    limit: Int,
    clientId: Int
  ): List<Container> {
     var _result = mutableListOf<Container>()
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // As with the other local queries, LIMIT caps the inner rows before the outer filter, so the
      // count can fall below limit.
      _stmtToClose = _conToClose.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM Container ) AS Container WHERE cntLastModBy = (SELECT nodeClientId FROM SyncNode) AND (Container.cntLocalCsn > COALESCE((SELECT csn FROM Container_trk WHERE epk = Container.containerUid AND clientId = ?), 0)) LIMIT ?) AS Container WHERE (( ? = 0 OR cntMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Container_trk  \nWHERE  clientId = ? \nAND epk = \nContainer.containerUid \nAND rx), 0) \nAND cntLastModBy != ?))")
      _stmtToClose.setInt(1, destClientId)
      _stmtToClose.setInt(2, limit)
      _stmtToClose.setInt(3, clientId)
      _stmtToClose.setInt(4, clientId)
      _stmtToClose.setInt(5, clientId)
      _resultSetToClose = _stmtToClose.executeQuery()
      while(_resultSetToClose.next()) {
        val tmp_containerUid = _resultSetToClose.getLong("containerUid")
        val tmp_cntLocalCsn = _resultSetToClose.getLong("cntLocalCsn")
        val tmp_cntMasterCsn = _resultSetToClose.getLong("cntMasterCsn")
        val tmp_cntLastModBy = _resultSetToClose.getInt("cntLastModBy")
        val tmp_fileSize = _resultSetToClose.getLong("fileSize")
        val tmp_containerContentEntryUid = _resultSetToClose.getLong("containerContentEntryUid")
        val tmp_cntLastModified = _resultSetToClose.getLong("cntLastModified")
        val tmp_mimeType = _resultSetToClose.getString("mimeType")
        val tmp_remarks = _resultSetToClose.getString("remarks")
        val tmp_mobileOptimized = _resultSetToClose.getBoolean("mobileOptimized")
        val tmp_cntNumEntries = _resultSetToClose.getInt("cntNumEntries")
        val _entity = Container()
        _entity.containerUid = tmp_containerUid
        _entity.cntLocalCsn = tmp_cntLocalCsn
        _entity.cntMasterCsn = tmp_cntMasterCsn
        _entity.cntLastModBy = tmp_cntLastModBy
        _entity.fileSize = tmp_fileSize
        _entity.containerContentEntryUid = tmp_containerContentEntryUid
        _entity.cntLastModified = tmp_cntLastModified
        _entity.mimeType = tmp_mimeType
        _entity.remarks = tmp_remarks
        _entity.mobileOptimized = tmp_mobileOptimized
        _entity.cntNumEntries = tmp_cntNumEntries
        _result.add(_entity)
      }

      return _result
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }



    // Provides JDBC-backed queries for unsent sync entities.
    /**
     * Returns every VerbEntity row the client identified by clientId has not yet received, or
     * every row when clientId is 0. An empty table gives an empty list, not an error.
     */
    override suspend fun _findMasterUnsentVerbEntity(clientId: Int): List<VerbEntity> {
        val _result = mutableListOf<VerbEntity>()

        // These are nullable so the finally block closes only what was actually opened. A failure
        // in openConnection leaves all three null.
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {

            val _con = _db.openConnection()
            _conToClose = _con
            // For a clientId other than 0, a row passes only when its master sequence number is
            // above the highest csn that client has received (rx) for that uid, and the client was
            // not the last to change it. For example, with clientId 5, a row at seq 12 whose
            // tracker max is 10 and that was last changed by 3 is returned. It is skipped if the
            // tracker max is 12 or if it was last changed by 5. With no tracker row, COALESCE
            // makes the threshold 0.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM VerbEntity) AS VerbEntity WHERE (( ? = 0 OR verbMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM VerbEntity_trk  \nWHERE  clientId = ? \nAND epk = \nVerbEntity.verbUid \nAND rx), 0) \nAND verbLastChangedBy != ?))")
            _stmtToClose = _stmt
            // All three placeholders take the same clientId. The first one is the "? = 0" switch
            // that returns everything.
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                // getLong and getInt return 0 for SQL NULL, and getString returns null. A NULL
                // numeric column therefore reaches the entity as 0.
                val tmp_verbUid = _resultSet.getLong("verbUid")
                val tmp_urlId = _resultSet.getString("urlId")
                val tmp_verbMasterChangeSeqNum = _resultSet.getLong("verbMasterChangeSeqNum")
                val tmp_verbLocalChangeSeqNum = _resultSet.getLong("verbLocalChangeSeqNum")
                val tmp_verbLastChangedBy = _resultSet.getInt("verbLastChangedBy")
                val _entity = VerbEntity()
                _entity.verbUid = tmp_verbUid
                _entity.urlId = tmp_urlId
                _entity.verbMasterChangeSeqNum = tmp_verbMasterChangeSeqNum
                _entity.verbLocalChangeSeqNum = tmp_verbLocalChangeSeqNum
                _entity.verbLastChangedBy = tmp_verbLastChangedBy
                _result.add(_entity)
            }
        }catch(_e: SQLException) {
            // Only SQLException is wrapped, so callers see a RuntimeException. Any other exception
            // passes through unchanged after the finally block runs.
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            // Resources close in the reverse order they were opened: result set, statement, then
            // connection.
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }

        return _result
    }

    /**
     * Selects up to limit rows last changed by this node that destClientId has not yet
     * acknowledged. The same master-side filter as _findMasterUnsentVerbEntity is then applied to
     * those rows using clientId.
     */
    override suspend fun _findLocalUnsentVerbEntity(
        destClientId: Int,
        limit: Int,
        clientId: Int
    ): List<VerbEntity> {
        val _result = mutableListOf<VerbEntity>()

        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {

            val _con = _db.openConnection()
            _conToClose = _con
            // LIMIT applies inside the inner query, before the outer filter. A call with limit 100
            // can therefore return fewer than 100 rows while more are still pending. If SyncNode
            // has no row, the nodeClientId comparison is NULL and nothing is returned.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM VerbEntity ) AS VerbEntity WHERE verbLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (VerbEntity.verbLocalChangeSeqNum > COALESCE((SELECT csn FROM VerbEntity_trk WHERE epk = VerbEntity.verbUid AND clientId = ?), 0)) LIMIT ?) AS VerbEntity WHERE (( ? = 0 OR verbMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM VerbEntity_trk  \nWHERE  clientId = ? \nAND epk = \nVerbEntity.verbUid \nAND rx), 0) \nAND verbLastChangedBy != ?))")
            _stmtToClose = _stmt
            // The binding order follows the placeholders: destClientId for the tracker csn, then
            // limit, then clientId three times for the outer filter. Reordering the SQL requires
            // renumbering these calls.
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val tmp_verbUid = _resultSet.getLong("verbUid")
                val tmp_urlId = _resultSet.getString("urlId")
                val tmp_verbMasterChangeSeqNum = _resultSet.getLong("verbMasterChangeSeqNum")
                val tmp_verbLocalChangeSeqNum = _resultSet.getLong("verbLocalChangeSeqNum")
                val tmp_verbLastChangedBy = _resultSet.getInt("verbLastChangedBy")
                val _entity = VerbEntity()
                _entity.verbUid = tmp_verbUid
                _entity.urlId = tmp_urlId
                _entity.verbMasterChangeSeqNum = tmp_verbMasterChangeSeqNum
                _entity.verbLocalChangeSeqNum = tmp_verbLocalChangeSeqNum
                _entity.verbLastChangedBy = tmp_verbLastChangedBy
                _result.add(_entity)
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
     * Returns XObjectEntity rows unsent to clientId, using the same rule as the verb query. A
     * clientId of 0 returns every row.
     */
    override suspend fun _findMasterUnsentXObjectEntity(clientId: Int): List<XObjectEntity> {
        val _result = mutableListOf<XObjectEntity>()

        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {

            val _con = _db.openConnection()
            _conToClose = _con
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM XObjectEntity) AS XObjectEntity WHERE (( ? = 0 OR xObjectMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM XObjectEntity_trk  \nWHERE  clientId = ? \nAND epk = \nXObjectEntity.xObjectUid \nAND rx), 0) \nAND xObjectLastChangedBy != ?))")
            _stmtToClose = _stmt
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val tmp_xObjectUid = _resultSet.getLong("xObjectUid")
                val tmp_objectType = _resultSet.getString("objectType")
                val tmp_objectId = _resultSet.getString("objectId")
                val tmp_definitionType = _resultSet.getString("definitionType")
                val tmp_interactionType = _resultSet.getString("interactionType")
                val tmp_correctResponsePattern = _resultSet.getString("correctResponsePattern")
                val tmp_objectContentEntryUid = _resultSet.getLong("objectContentEntryUid")
                val tmp_xObjectMasterChangeSeqNum = _resultSet.getLong("xObjectMasterChangeSeqNum")
                // The column and property are both spelled xObjectocalChangeSeqNum. Renaming only
                // one side breaks this lookup by column name.
                val tmp_xObjectocalChangeSeqNum = _resultSet.getLong("xObjectocalChangeSeqNum")
                val tmp_xObjectLastChangedBy = _resultSet.getInt("xObjectLastChangedBy")
                val _entity = XObjectEntity()
                _entity.xObjectUid = tmp_xObjectUid
                _entity.objectType = tmp_objectType
                _entity.objectId = tmp_objectId
                _entity.definitionType = tmp_definitionType
                _entity.interactionType = tmp_interactionType
                _entity.correctResponsePattern = tmp_correctResponsePattern
                _entity.objectContentEntryUid = tmp_objectContentEntryUid
                _entity.xObjectMasterChangeSeqNum = tmp_xObjectMasterChangeSeqNum
                _entity.xObjectocalChangeSeqNum = tmp_xObjectocalChangeSeqNum
                _entity.xObjectLastChangedBy = tmp_xObjectLastChangedBy
                _result.add(_entity)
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
     * This is the XObjectEntity counterpart of _findLocalUnsentVerbEntity. It has the same
     * parameter roles and the same LIMIT-before-filter behaviour.
     */
    override suspend fun _findLocalUnsentXObjectEntity(
        destClientId: Int,
        limit: Int,
        clientId: Int
    ): List<XObjectEntity> {
        val _result = mutableListOf<XObjectEntity>()

        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {

            val _con = _db.openConnection()
            _conToClose = _con
            // The inner filter compares xObjectocalChangeSeqNum against the csn recorded for
            // destClientId. Only rows changed by this node since that csn qualify.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM XObjectEntity ) AS XObjectEntity WHERE xObjectLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (XObjectEntity.xObjectocalChangeSeqNum > COALESCE((SELECT csn FROM XObjectEntity_trk WHERE epk = XObjectEntity.xObjectUid AND clientId = ?), 0)) LIMIT ?) AS XObjectEntity WHERE (( ? = 0 OR xObjectMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM XObjectEntity_trk  \nWHERE  clientId = ? \nAND epk = \nXObjectEntity.xObjectUid \nAND rx), 0) \nAND xObjectLastChangedBy != ?))")
            _stmtToClose = _stmt
            // The placeholder order is destClientId, limit, then clientId three times, matching
            // the SQL text left to right.
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val tmp_xObjectUid = _resultSet.getLong("xObjectUid")
                val tmp_objectType = _resultSet.getString("objectType")
                val tmp_objectId = _resultSet.getString("objectId")
                val tmp_definitionType = _resultSet.getString("definitionType")
                val tmp_interactionType = _resultSet.getString("interactionType")
                val tmp_correctResponsePattern = _resultSet.getString("correctResponsePattern")
                val tmp_objectContentEntryUid = _resultSet.getLong("objectContentEntryUid")
                val tmp_xObjectMasterChangeSeqNum = _resultSet.getLong("xObjectMasterChangeSeqNum")
                val tmp_xObjectocalChangeSeqNum = _resultSet.getLong("xObjectocalChangeSeqNum")
                val tmp_xObjectLastChangedBy = _resultSet.getInt("xObjectLastChangedBy")
                val _entity = XObjectEntity()
                _entity.xObjectUid = tmp_xObjectUid
                _entity.objectType = tmp_objectType
                _entity.objectId = tmp_objectId
                _entity.definitionType = tmp_definitionType
                _entity.interactionType = tmp_interactionType
                _entity.correctResponsePattern = tmp_correctResponsePattern
                _entity.objectContentEntryUid = tmp_objectContentEntryUid
                _entity.xObjectMasterChangeSeqNum = tmp_xObjectMasterChangeSeqNum
                _entity.xObjectocalChangeSeqNum = tmp_xObjectocalChangeSeqNum
                _entity.xObjectLastChangedBy = tmp_xObjectLastChangedBy
                _result.add(_entity)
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
     * Returns StatementEntity rows visible through a DeviceSession whose device id equals
     * clientId, then applies the usual unsent filter for that clientId. A statement reached
     * through several permitted persons or sessions can appear more than once, because the joins
     * do not deduplicate.
     */
    override suspend fun _findMasterUnsentStatementEntity(clientId: Int): List<StatementEntity> {
        val _result = mutableListOf<StatementEntity>()

        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {

            val _con = _db.openConnection()
            _conToClose = _con
            // A row passes the permission joins when Person_With_Perm is an admin, is the
            // statement's own person, or holds a role on that person, one of their classes or one
            // of their schools that has the tested permission bit set. Each matching DeviceSession
            // for clientId adds a row.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT StatementEntity.* FROM\n        StatementEntity\n        JOIN AgentEntity ON StatementEntity.agentUid = AgentEntity.agentUid\n        JOIN Person ON Person.personUid = AgentEntity.agentPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         549755813888 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = ?) AS StatementEntity WHERE (( ? = 0 OR statementMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM StatementEntity_trk  \nWHERE  clientId = ? \nAND epk = \nStatementEntity.statementUid \nAND rx), 0) \nAND statementLastChangedBy != ?))")
            _stmtToClose = _stmt
            // The first placeholder is DeviceSession.dsDeviceId and the other three belong to the
            // outer unsent filter. All four receive clientId.
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val tmp_statementUid = _resultSet.getLong("statementUid")
                val tmp_statementId = _resultSet.getString("statementId")
                val tmp_statementPersonUid = _resultSet.getLong("statementPersonUid")
                val tmp_statementVerbUid = _resultSet.getLong("statementVerbUid")
                val tmp_xObjectUid = _resultSet.getLong("xObjectUid")
                val tmp_subStatementActorUid = _resultSet.getLong("subStatementActorUid")
                val tmp_substatementVerbUid = _resultSet.getLong("substatementVerbUid")
                val tmp_subStatementObjectUid = _resultSet.getLong("subStatementObjectUid")
                val tmp_agentUid = _resultSet.getLong("agentUid")
                val tmp_instructorUid = _resultSet.getLong("instructorUid")
                val tmp_authorityUid = _resultSet.getLong("authorityUid")
                val tmp_teamUid = _resultSet.getLong("teamUid")
                // getBoolean returns false and getByte returns 0 for SQL NULL, so an unset result
                // cannot be told apart from false or 0 here.
                val tmp_resultCompletion = _resultSet.getBoolean("resultCompletion")
                val tmp_resultSuccess = _resultSet.getByte("resultSuccess")
                // getFloat returns 0.0 for a NULL scaled score.
                val tmp_resultScoreScaled = _resultSet.getFloat("resultScoreScaled")
                val tmp_resultScoreRaw = _resultSet.getLong("resultScoreRaw")
                val tmp_resultScoreMin = _resultSet.getLong("resultScoreMin")
                val tmp_resultScoreMax = _resultSet.getLong("resultScoreMax")
                val tmp_resultDuration = _resultSet.getLong("resultDuration")
                val tmp_resultResponse = _resultSet.getString("resultResponse")
                val tmp_timestamp = _resultSet.getLong("timestamp")
                val tmp_stored = _resultSet.getLong("stored")
                val tmp_contextRegistration = _resultSet.getString("contextRegistration")
                val tmp_contextPlatform = _resultSet.getString("contextPlatform")
                val tmp_contextStatementId = _resultSet.getString("contextStatementId")
                val tmp_fullStatement = _resultSet.getString("fullStatement")
                val tmp_statementMasterChangeSeqNum = _resultSet.getLong("statementMasterChangeSeqNum")
                val tmp_statementLocalChangeSeqNum = _resultSet.getLong("statementLocalChangeSeqNum")
                val tmp_statementLastChangedBy = _resultSet.getInt("statementLastChangedBy")
                val tmp_extensionProgress = _resultSet.getInt("extensionProgress")
                val tmp_statementContentEntryUid = _resultSet.getLong("statementContentEntryUid")
                val tmp_statementLearnerGroupUid = _resultSet.getLong("statementLearnerGroupUid")
                val _entity = StatementEntity()
                _entity.statementUid = tmp_statementUid
                _entity.statementId = tmp_statementId
                _entity.statementPersonUid = tmp_statementPersonUid
                _entity.statementVerbUid = tmp_statementVerbUid
                _entity.xObjectUid = tmp_xObjectUid
                _entity.subStatementActorUid = tmp_subStatementActorUid
                _entity.substatementVerbUid = tmp_substatementVerbUid
                _entity.subStatementObjectUid = tmp_subStatementObjectUid
                _entity.agentUid = tmp_agentUid
                _entity.instructorUid = tmp_instructorUid
                _entity.authorityUid = tmp_authorityUid
                _entity.teamUid = tmp_teamUid
                _entity.resultCompletion = tmp_resultCompletion
                _entity.resultSuccess = tmp_resultSuccess
                _entity.resultScoreScaled = tmp_resultScoreScaled
                _entity.resultScoreRaw = tmp_resultScoreRaw
                _entity.resultScoreMin = tmp_resultScoreMin
                _entity.resultScoreMax = tmp_resultScoreMax
                _entity.resultDuration = tmp_resultDuration
                _entity.resultResponse = tmp_resultResponse
                _entity.timestamp = tmp_timestamp
                _entity.stored = tmp_stored
                _entity.contextRegistration = tmp_contextRegistration
                _entity.contextPlatform = tmp_contextPlatform
                _entity.contextStatementId = tmp_contextStatementId
                _entity.fullStatement = tmp_fullStatement
                _entity.statementMasterChangeSeqNum = tmp_statementMasterChangeSeqNum
                _entity.statementLocalChangeSeqNum = tmp_statementLocalChangeSeqNum
                _entity.statementLastChangedBy = tmp_statementLastChangedBy
                _entity.extensionProgress = tmp_extensionProgress
                _entity.statementContentEntryUid = tmp_statementContentEntryUid
                _entity.statementLearnerGroupUid = tmp_statementLearnerGroupUid
                _result.add(_entity)
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            // This uses the same close order as the other queries: result set, statement, then
            // connection.
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }

        return _result
    }


    // JDBC query overrides that read unsent statement, context statement join and agent rows
    // from the database.
    /**
     * Returns up to limit locally changed statements not yet tracked for destClientId. An empty
     * result gives an empty list, never null.
     */
    override suspend fun _findLocalUnsentStatementEntity(
        destClientId: Int,
        limit: Int,
        clientId: Int,
    ): List<StatementEntity> {
        var _stmt: PreparedStatement? = null
        var _con: Connection? = null
        var _result_: ResultSet? = null
        val _retVal = mutableListOf<StatementEntity>()
        try {
            _con = _db.openConnection()
            // The inner query picks rows this node last changed whose local sequence number is
            // above the destination's tracked csn. A missing tracker row counts as 0. LIMIT
            // applies before the outer filter, so the method can return fewer than limit rows even
            // when more are unsent.
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM StatementEntity ) AS StatementEntity WHERE statementLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (StatementEntity.statementLocalChangeSeqNum > COALESCE((SELECT csn FROM StatementEntity_trk WHERE epk = StatementEntity.statementUid AND clientId = ?), 0)) LIMIT ?) AS StatementEntity WHERE (( ? = 0 OR statementMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM StatementEntity_trk  \nWHERE  clientId = ? \nAND epk = \nStatementEntity.statementUid \nAND rx), 0) \nAND statementLastChangedBy != ?))")
            // Bind indexes follow placeholder order: destClientId, then limit, then clientId three
            // times. Reordering the SQL means renumbering these.
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            _result_ = _stmt.executeQuery()
            // Each row is copied column by column by name. A SQL NULL in a numeric or boolean
            // column becomes 0 or false through JDBC, not null.
            while(_result_.next()) {
                val _entity = StatementEntity()
                _entity.statementUid = _result_.getLong("statementUid")
                _entity.statementId = _result_.getString("statementId")
                _entity.statementPersonUid = _result_.getLong("statementPersonUid")
                _entity.statementVerbUid = _result_.getLong("statementVerbUid")
                _entity.xObjectUid = _result_.getLong("xObjectUid")
                _entity.subStatementActorUid = _result_.getLong("subStatementActorUid")
                _entity.substatementVerbUid = _result_.getLong("substatementVerbUid")
                _entity.subStatementObjectUid = _result_.getLong("subStatementObjectUid")
                _entity.agentUid = _result_.getLong("agentUid")
                _entity.instructorUid = _result_.getLong("instructorUid")
                _entity.authorityUid = _result_.getLong("authorityUid")
                _entity.teamUid = _result_.getLong("teamUid")
                _entity.resultCompletion = _result_.getBoolean("resultCompletion")
                _entity.resultSuccess = _result_.getByte("resultSuccess")
                _entity.resultScoreScaled = _result_.getFloat("resultScoreScaled")
                _entity.resultScoreRaw = _result_.getLong("resultScoreRaw")
                _entity.resultScoreMin = _result_.getLong("resultScoreMin")
                _entity.resultScoreMax = _result_.getLong("resultScoreMax")
                _entity.resultDuration = _result_.getLong("resultDuration")
                _entity.resultResponse = _result_.getString("resultResponse")
                _entity.timestamp = _result_.getLong("timestamp")
                _entity.stored = _result_.getLong("stored")
                _entity.contextRegistration = _result_.getString("contextRegistration")
                _entity.contextPlatform = _result_.getString("contextPlatform")
                _entity.contextStatementId = _result_.getString("contextStatementId")
                _entity.fullStatement = _result_.getString("fullStatement")
                _entity.statementMasterChangeSeqNum = _result_.getLong("statementMasterChangeSeqNum")
                _entity.statementLocalChangeSeqNum = _result_.getLong("statementLocalChangeSeqNum")
                _entity.statementLastChangedBy = _result_.getInt("statementLastChangedBy")
                _entity.extensionProgress = _result_.getInt("extensionProgress")
                _entity.statementContentEntryUid = _result_.getLong("statementContentEntryUid")
                _entity.statementLearnerGroupUid = _result_.getLong("statementLearnerGroupUid")
                _retVal.add(_entity)
            }
        } catch(_e: SQLException) {
            // SQLException is logged and rethrown unchecked, so callers never get a partial list.
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            // Closing runs in reverse order of opening. Null checks cover failures before a
            // resource was created, for example when openConnection throws.
            _result_?.close()
            _stmt?.close()
            _con?.close()
        }
        return _retVal
    }

    /**
     * Master-side read with no batch size. Rows are chosen only by the per-client received filter.
     */
    override suspend fun _findMasterUnsentContextXObjectStatementJoin(clientId: Int):
            List<ContextXObjectStatementJoin> {
        var _stmt: PreparedStatement? = null
        var _con: Connection? = null
        var _result_: ResultSet? = null
        val _retVal = mutableListOf<ContextXObjectStatementJoin>()
        try {
            _con = _db.openConnection()
            // Without the local-change stage every row in the table is a candidate. There is no
            // LIMIT, so the whole unsent set is loaded into memory.
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ContextXObjectStatementJoin) AS ContextXObjectStatementJoin WHERE (( ? = 0 OR verbMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContextXObjectStatementJoin_trk  \nWHERE  clientId = ? \nAND epk = \nContextXObjectStatementJoin.contextXObjectStatementJoinUid \nAND rx), 0) \nAND verbLastChangedBy != ?))")
            // All three placeholders take clientId. Passing 0 returns every row.
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _result_ = _stmt.executeQuery()
            while(_result_.next()) {
                val _entity = ContextXObjectStatementJoin()
                _entity.contextXObjectStatementJoinUid =
                        _result_.getLong("contextXObjectStatementJoinUid")
                _entity.contextActivityFlag = _result_.getInt("contextActivityFlag")
                _entity.contextStatementUid = _result_.getLong("contextStatementUid")
                _entity.contextXObjectUid = _result_.getLong("contextXObjectUid")
                _entity.verbMasterChangeSeqNum = _result_.getLong("verbMasterChangeSeqNum")
                _entity.verbLocalChangeSeqNum = _result_.getLong("verbLocalChangeSeqNum")
                _entity.verbLastChangedBy = _result_.getInt("verbLastChangedBy")
                _retVal.add(_entity)
            }
        } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _result_?.close()
            _stmt?.close()
            _con?.close()
        }
        return _retVal
    }

    /**
     * Local-side counterpart of the master query. destClientId drives the local-change stage and
     * clientId drives the received filter.
     */
    override suspend fun _findLocalUnsentContextXObjectStatementJoin(
        destClientId: Int,
        limit: Int,
        clientId: Int,
    ): List<ContextXObjectStatementJoin> {
        var _stmt: PreparedStatement? = null
        var _con: Connection? = null
        var _result_: ResultSet? = null
        val _retVal = mutableListOf<ContextXObjectStatementJoin>()
        try {
            _con = _db.openConnection()
            // Same two-stage shape as the statement query: local-change selection and LIMIT first,
            // then the per-client received filter on the limited rows.
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM ContextXObjectStatementJoin ) AS ContextXObjectStatementJoin WHERE verbLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContextXObjectStatementJoin.verbLocalChangeSeqNum > COALESCE((SELECT csn FROM ContextXObjectStatementJoin_trk WHERE epk = ContextXObjectStatementJoin.contextXObjectStatementJoinUid AND clientId = ?), 0)) LIMIT ?) AS ContextXObjectStatementJoin WHERE (( ? = 0 OR verbMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContextXObjectStatementJoin_trk  \nWHERE  clientId = ? \nAND epk = \nContextXObjectStatementJoin.contextXObjectStatementJoinUid \nAND rx), 0) \nAND verbLastChangedBy != ?))")
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            _result_ = _stmt.executeQuery()
            while(_result_.next()) {
                val _entity = ContextXObjectStatementJoin()
                _entity.contextXObjectStatementJoinUid =
                        _result_.getLong("contextXObjectStatementJoinUid")
                _entity.contextActivityFlag = _result_.getInt("contextActivityFlag")
                _entity.contextStatementUid = _result_.getLong("contextStatementUid")
                _entity.contextXObjectUid = _result_.getLong("contextXObjectUid")
                _entity.verbMasterChangeSeqNum = _result_.getLong("verbMasterChangeSeqNum")
                _entity.verbLocalChangeSeqNum = _result_.getLong("verbLocalChangeSeqNum")
                _entity.verbLastChangedBy = _result_.getInt("verbLastChangedBy")
                _retVal.add(_entity)
            }
        } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _result_?.close()
            _stmt?.close()
            _con?.close()
        }
        return _retVal
    }

    /**
     * A connection is opened for this call alone and closed in finally, so nothing is held between
     * calls.
     */
    override suspend fun _findMasterUnsentAgentEntity(clientId: Int): List<AgentEntity> {
        var _stmt: PreparedStatement? = null
        var _con: Connection? = null
        var _result_: ResultSet? = null
        val _retVal = mutableListOf<AgentEntity>()
        try {
            _con = _db.openConnection()
            // A row is returned only when the agent's person is visible to some person holding a
            // session on the requesting device. Visibility comes from the admin flag, being that
            // same person, or a role with the permission bit on a matching entity. The
            // change-sequence filter then runs on that visible set.
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT AgentEntity.* FROM \n        AgentEntity\n        JOIN Person ON Person.personUid = AgentEntity.agentPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = ?) AS AgentEntity WHERE (( ? = 0 OR statementMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM AgentEntity_trk  \nWHERE  clientId = ? \nAND epk = \nAgentEntity.agentUid \nAND rx), 0) \nAND statementLastChangedBy != ?))")
            // The first placeholder is DeviceSession.dsDeviceId, so clientId is used as the device
            // id as well as the tracker client id. All four bindings take the same value.
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _result_ = _stmt.executeQuery()
            while(_result_.next()) {
                val _entity = AgentEntity()
                _entity.agentUid = _result_.getLong("agentUid")
                _entity.agentMbox = _result_.getString("agentMbox")
                _entity.agentMbox_sha1sum = _result_.getString("agentMbox_sha1sum")
                _entity.agentOpenid = _result_.getString("agentOpenid")
                _entity.agentAccountName = _result_.getString("agentAccountName")
                _entity.agentHomePage = _result_.getString("agentHomePage")
                _entity.agentPersonUid = _result_.getLong("agentPersonUid")
                _entity.statementMasterChangeSeqNum = _result_.getLong("statementMasterChangeSeqNum")
                _entity.statementLocalChangeSeqNum = _result_.getLong("statementLocalChangeSeqNum")
                _entity.statementLastChangedBy = _result_.getInt("statementLastChangedBy")
                _retVal.add(_entity)
            }
        } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _result_?.close()
            _stmt?.close()
            _con?.close()
        }
        return _retVal
    }


  
    /**
     * JDBC queries that read unsent agent, state, state content
     * and language map rows for the master sync helper.
     */
  /**
   * Picks rows this node changed that destClientId has not yet seen, caps them at limit, then
   * applies the per-client master filter for clientId. The result may hold fewer than limit rows
   * even when more qualify, because LIMIT applies before the outer filter.
   */
  override suspend fun _findLocalUnsentAgentEntity(destClientId: Int, limit: Int,
      clientId: Int): List<AgentEntity> {
    // Inner filter: statementLastChangedBy must equal this node's id from SyncNode, and the local
    // change number must exceed the csn tracked for destClientId. With no tracker row, COALESCE
    // gives 0, so any positive local csn qualifies. Outer filter: AND binds tighter than OR, so it
    // reads "? = 0 OR (master csn > highest received csn AND last changer is not the client)".
    // With a clientId of 0, every inner row passes.
    val _sql =
        """SELECT * FROM (SELECT * FROM (SELECT * FROM AgentEntity ) AS AgentEntity WHERE statementLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (AgentEntity.statementLocalChangeSeqNum > COALESCE((SELECT csn FROM AgentEntity_trk WHERE epk = AgentEntity.agentUid AND clientId = ?), 0)) LIMIT ?) AS AgentEntity WHERE (( ? = 0 OR statementMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM AgentEntity_trk  
WHERE  clientId = ? 
AND epk = 
AgentEntity.agentUid 
AND rx), 0) 
AND statementLastChangedBy != ?))"""
    val _result = mutableListOf<AgentEntity>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
        _con = _db.openConnection()
        _stmt = _con.prepareStatement(_sql)
        // Placeholders are positional and follow their order in the SQL text: destClientId for the
        // tracker subquery, limit, then clientId three times for the outer filter. Reordering the
        // SQL means rebinding these.
        _stmt.setInt(1, destClientId)
        _stmt.setInt(2, limit)
        _stmt.setInt(3, clientId)
        _stmt.setInt(4, clientId)
        _stmt.setInt(5, clientId)
        // Worked example: clientId 5 has received rows with csn 3 and 7 for an agent, so MAX is 7.
        // A master csn of 8 is returned unless statementLastChangedBy is 5. A master csn of 7 is
        // not returned.
        _resultSet = _stmt.executeQuery()
        while(_resultSet.next()) {
            // getLong and getInt return 0 for SQL NULL and getString returns null, so a NULL uid
            // or sequence number arrives as 0.
            val tmp_agentUid = _resultSet.getLong("agentUid")
            val tmp_agentMbox = _resultSet.getString("agentMbox")
            val tmp_agentMbox_sha1sum = _resultSet.getString("agentMbox_sha1sum")
            val tmp_agentOpenid = _resultSet.getString("agentOpenid")
            val tmp_agentAccountName = _resultSet.getString("agentAccountName")
            val tmp_agentHomePage = _resultSet.getString("agentHomePage")
            val tmp_agentPersonUid = _resultSet.getLong("agentPersonUid")
            val tmp_statementMasterChangeSeqNum = _resultSet.getLong("statementMasterChangeSeqNum")
            val tmp_statementLocalChangeSeqNum = _resultSet.getLong("statementLocalChangeSeqNum")
            val tmp_statementLastChangedBy = _resultSet.getInt("statementLastChangedBy")
            val _entity = AgentEntity()
            _entity.agentUid = tmp_agentUid
            _entity.agentMbox = tmp_agentMbox
            _entity.agentMbox_sha1sum = tmp_agentMbox_sha1sum
            _entity.agentOpenid = tmp_agentOpenid
            _entity.agentAccountName = tmp_agentAccountName
            _entity.agentHomePage = tmp_agentHomePage
            _entity.agentPersonUid = tmp_agentPersonUid
            _entity.statementMasterChangeSeqNum = tmp_statementMasterChangeSeqNum
            _entity.statementLocalChangeSeqNum = tmp_statementLocalChangeSeqNum
            _entity.statementLastChangedBy = tmp_statementLastChangedBy
            // The whole result set is copied into the list before the finally block closes it, so
            // the returned list does not depend on the connection.
            _result += _entity
        }
    } catch(_e: SQLException) {
        // Callers see only unchecked RuntimeException, with the SQLException as its cause. The
        // stack trace is also printed before rethrowing.
        _e.printStackTrace()
        throw RuntimeException(_e)
    } finally {
        // Closed in reverse order of opening. The safe calls skip anything left null when an
        // earlier step threw.
        _resultSet?.close()
        _stmt?.close()
        _con?.close()
    }
    return _result
  }
  

  /**
   * Returns states whose agent's person has a DeviceSession on device clientId, filtered by what
   * that client has already received. A state appears once for each matching DeviceSession row.
   */
  override suspend fun _findMasterUnsentStateEntity(clientId: Int): List<StateEntity> {
    val _sql =
        """SELECT * FROM (SELECT StateEntity.* FROM
        StateEntity
        JOIN AgentEntity ON StateEntity.agentUid = AgentEntity.agentUid
        JOIN DeviceSession ON AgentEntity.agentPersonUid = DeviceSession.dsPersonUid
        WHERE DeviceSession.dsDeviceId = ?) AS StateEntity WHERE (( ? = 0 OR stateMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM StateEntity_trk  
WHERE  clientId = ? 
AND epk = 
StateEntity.stateUid 
AND rx), 0) 
AND stateLastChangedBy != ?))"""
    val _result = mutableListOf<StateEntity>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
        _con = _db.openConnection()
        _stmt = _con.prepareStatement(_sql)
        // clientId fills all four placeholders. The first is the device id in the join, and the
        // rest feed the outer "? = 0 OR ..." filter.
        _stmt.setInt(1, clientId)
        _stmt.setInt(2, clientId)
        _stmt.setInt(3, clientId)
        _stmt.setInt(4, clientId)
        _resultSet = _stmt.executeQuery()
        while(_resultSet.next()) {
            val tmp_stateUid = _resultSet.getLong("stateUid")
            val tmp_stateId = _resultSet.getString("stateId")
            val tmp_agentUid = _resultSet.getLong("agentUid")
            val tmp_activityId = _resultSet.getString("activityId")
            val tmp_registration = _resultSet.getString("registration")
            // The column is named isIsactive but is stored in the entity's isactive field. A NULL
            // column reads as false.
            val tmp_isIsactive = _resultSet.getBoolean("isIsactive")
            val tmp_timestamp = _resultSet.getLong("timestamp")
            val tmp_stateMasterChangeSeqNum = _resultSet.getLong("stateMasterChangeSeqNum")
            val tmp_stateLocalChangeSeqNum = _resultSet.getLong("stateLocalChangeSeqNum")
            val tmp_stateLastChangedBy = _resultSet.getInt("stateLastChangedBy")
            val _entity = StateEntity()
            _entity.stateUid = tmp_stateUid
            _entity.stateId = tmp_stateId
            _entity.agentUid = tmp_agentUid
            _entity.activityId = tmp_activityId
            _entity.registration = tmp_registration
            _entity.isactive = tmp_isIsactive
            _entity.timestamp = tmp_timestamp
            _entity.stateMasterChangeSeqNum = tmp_stateMasterChangeSeqNum
            _entity.stateLocalChangeSeqNum = tmp_stateLocalChangeSeqNum
            _entity.stateLastChangedBy = tmp_stateLastChangedBy
            _result += _entity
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
  

  /**
   * Same shape as the agent query, applied to StateEntity rows last changed by this node. LIMIT
   * again applies before the outer filter.
   */
  override suspend fun _findLocalUnsentStateEntity(destClientId: Int, limit: Int,
      clientId: Int): List<StateEntity> {
    val _sql =
        """SELECT * FROM (SELECT * FROM (SELECT * FROM StateEntity ) AS StateEntity WHERE stateLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (StateEntity.stateLocalChangeSeqNum > COALESCE((SELECT csn FROM StateEntity_trk WHERE epk = StateEntity.stateUid AND clientId = ?), 0)) LIMIT ?) AS StateEntity WHERE (( ? = 0 OR stateMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM StateEntity_trk  
WHERE  clientId = ? 
AND epk = 
StateEntity.stateUid 
AND rx), 0) 
AND stateLastChangedBy != ?))"""
    val _result = mutableListOf<StateEntity>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
        _con = _db.openConnection()
        _stmt = _con.prepareStatement(_sql)
        // Same positional order as the agent query: destClientId, limit, then clientId three
        // times.
        _stmt.setInt(1, destClientId)
        _stmt.setInt(2, limit)
        _stmt.setInt(3, clientId)
        _stmt.setInt(4, clientId)
        _stmt.setInt(5, clientId)
        _resultSet = _stmt.executeQuery()
        while(_resultSet.next()) {
            val tmp_stateUid = _resultSet.getLong("stateUid")
            val tmp_stateId = _resultSet.getString("stateId")
            val tmp_agentUid = _resultSet.getLong("agentUid")
            val tmp_activityId = _resultSet.getString("activityId")
            val tmp_registration = _resultSet.getString("registration")
            val tmp_isIsactive = _resultSet.getBoolean("isIsactive")
            val tmp_timestamp = _resultSet.getLong("timestamp")
            val tmp_stateMasterChangeSeqNum = _resultSet.getLong("stateMasterChangeSeqNum")
            val tmp_stateLocalChangeSeqNum = _resultSet.getLong("stateLocalChangeSeqNum")
            val tmp_stateLastChangedBy = _resultSet.getInt("stateLastChangedBy")
            val _entity = StateEntity()
            _entity.stateUid = tmp_stateUid
            _entity.stateId = tmp_stateId
            _entity.agentUid = tmp_agentUid
            _entity.activityId = tmp_activityId
            _entity.registration = tmp_registration
            _entity.isactive = tmp_isIsactive
            _entity.timestamp = tmp_timestamp
            _entity.stateMasterChangeSeqNum = tmp_stateMasterChangeSeqNum
            _entity.stateLocalChangeSeqNum = tmp_stateLocalChangeSeqNum
            _entity.stateLastChangedBy = tmp_stateLastChangedBy
            _result += _entity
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
  

  /**
   * Scans every StateContentEntity with no join or limit. Only the per-client received filter
   * narrows the result, and a clientId of 0 returns the whole table.
   */
  override suspend fun _findMasterUnsentStateContentEntity(clientId: Int):
      List<StateContentEntity> {
    val _sql =
        """SELECT * FROM (SELECT * FROM StateContentEntity) AS StateContentEntity WHERE (( ? = 0 OR stateContentMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM StateContentEntity_trk  
WHERE  clientId = ? 
AND epk = 
StateContentEntity.stateContentUid 
AND rx), 0) 
AND stateContentLastChangedBy != ?))"""
    val _result = mutableListOf<StateContentEntity>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
        _con = _db.openConnection()
        _stmt = _con.prepareStatement(_sql)
        // Three placeholders, all clientId: the "= 0" switch, the tracker lookup, and the
        // last-changed-by exclusion.
        _stmt.setInt(1, clientId)
        _stmt.setInt(2, clientId)
        _stmt.setInt(3, clientId)
        _resultSet = _stmt.executeQuery()
        while(_resultSet.next()) {
            val tmp_stateContentUid = _resultSet.getLong("stateContentUid")
            val tmp_stateContentStateUid = _resultSet.getLong("stateContentStateUid")
            val tmp_stateContentKey = _resultSet.getString("stateContentKey")
            val tmp_stateContentValue = _resultSet.getString("stateContentValue")
            val tmp_isIsactive = _resultSet.getBoolean("isIsactive")
            val tmp_stateContentMasterChangeSeqNum =
                _resultSet.getLong("stateContentMasterChangeSeqNum")
            val tmp_stateContentLocalChangeSeqNum =
                _resultSet.getLong("stateContentLocalChangeSeqNum")
            val tmp_stateContentLastChangedBy = _resultSet.getInt("stateContentLastChangedBy")
            val _entity = StateContentEntity()
            _entity.stateContentUid = tmp_stateContentUid
            _entity.stateContentStateUid = tmp_stateContentStateUid
            _entity.stateContentKey = tmp_stateContentKey
            _entity.stateContentValue = tmp_stateContentValue
            _entity.isactive = tmp_isIsactive
            _entity.stateContentMasterChangeSeqNum = tmp_stateContentMasterChangeSeqNum
            _entity.stateContentLocalChangeSeqNum = tmp_stateContentLocalChangeSeqNum
            _entity.stateContentLastChangedBy = tmp_stateContentLastChangedBy
            _result += _entity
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
  

  /**
   * Local counterpart for state content: rows last changed by this node with a local csn above
   * destClientId's tracked csn, capped by limit, then filtered for clientId.
   */
  override suspend fun _findLocalUnsentStateContentEntity(destClientId: Int, limit: Int,
      clientId: Int): List<StateContentEntity> {
    val _sql =
        """SELECT * FROM (SELECT * FROM (SELECT * FROM StateContentEntity ) AS StateContentEntity WHERE stateContentLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (StateContentEntity.stateContentLocalChangeSeqNum > COALESCE((SELECT csn FROM StateContentEntity_trk WHERE epk = StateContentEntity.stateContentUid AND clientId = ?), 0)) LIMIT ?) AS StateContentEntity WHERE (( ? = 0 OR stateContentMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM StateContentEntity_trk  
WHERE  clientId = ? 
AND epk = 
StateContentEntity.stateContentUid 
AND rx), 0) 
AND stateContentLastChangedBy != ?))"""
    val _result = mutableListOf<StateContentEntity>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
        _con = _db.openConnection()
        _stmt = _con.prepareStatement(_sql)
        // Positional order: destClientId, limit, then clientId three times.
        _stmt.setInt(1, destClientId)
        _stmt.setInt(2, limit)
        _stmt.setInt(3, clientId)
        _stmt.setInt(4, clientId)
        _stmt.setInt(5, clientId)
        _resultSet = _stmt.executeQuery()
        while(_resultSet.next()) {
            val tmp_stateContentUid = _resultSet.getLong("stateContentUid")
            val tmp_stateContentStateUid = _resultSet.getLong("stateContentStateUid")
            val tmp_stateContentKey = _resultSet.getString("stateContentKey")
            val tmp_stateContentValue = _resultSet.getString("stateContentValue")
            val tmp_isIsactive = _resultSet.getBoolean("isIsactive")
            val tmp_stateContentMasterChangeSeqNum =
                _resultSet.getLong("stateContentMasterChangeSeqNum")
            val tmp_stateContentLocalChangeSeqNum =
                _resultSet.getLong("stateContentLocalChangeSeqNum")
            val tmp_stateContentLastChangedBy = _resultSet.getInt("stateContentLastChangedBy")
            val _entity = StateContentEntity()
            _entity.stateContentUid = tmp_stateContentUid
            _entity.stateContentStateUid = tmp_stateContentStateUid
            _entity.stateContentKey = tmp_stateContentKey
            _entity.stateContentValue = tmp_stateContentValue
            _entity.isactive = tmp_isIsactive
            _entity.stateContentMasterChangeSeqNum = tmp_stateContentMasterChangeSeqNum
            _entity.stateContentLocalChangeSeqNum = tmp_stateContentLocalChangeSeqNum
            _entity.stateContentLastChangedBy = tmp_stateContentLastChangedBy
            _result += _entity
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
  

  /**
   * Same filter as the master state content query, over XLangMapEntry. Its columns use the short
   * names statementLangMapMasterCsn and statementLangMapLcb.
   */
  override suspend fun _findMasterUnsentXLangMapEntry(clientId: Int): List<XLangMapEntry> {
    val _sql =
        """SELECT * FROM (SELECT * FROM XLangMapEntry) AS XLangMapEntry WHERE (( ? = 0 OR statementLangMapMasterCsn > COALESCE((SELECT 
MAX(csn) FROM XLangMapEntry_trk  
WHERE  clientId = ? 
AND epk = 
XLangMapEntry.statementLangMapUid 
AND rx), 0) 
AND statementLangMapLcb != ?))"""
    val _result = mutableListOf<XLangMapEntry>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
        _con = _db.openConnection()
        _stmt = _con.prepareStatement(_sql)
        // All three placeholders take clientId, in the order they appear in the SQL.
        _stmt.setInt(1, clientId)
        _stmt.setInt(2, clientId)
        _stmt.setInt(3, clientId)
        _resultSet = _stmt.executeQuery()
        while(_resultSet.next()) {
            val tmp_statementLangMapUid = _resultSet.getLong("statementLangMapUid")
            val tmp_verbLangMapUid = _resultSet.getLong("verbLangMapUid")
            val tmp_objectLangMapUid = _resultSet.getLong("objectLangMapUid")
            val tmp_languageLangMapUid = _resultSet.getLong("languageLangMapUid")
            val tmp_languageVariantLangMapUid = _resultSet.getLong("languageVariantLangMapUid")
            val tmp_valueLangMap = _resultSet.getString("valueLangMap")
            // These sequence numbers are read with getInt, while the other entities' change
            // numbers are read with getLong.
            val tmp_statementLangMapMasterCsn = _resultSet.getInt("statementLangMapMasterCsn")
            val tmp_statementLangMapLocalCsn = _resultSet.getInt("statementLangMapLocalCsn")
            val tmp_statementLangMapLcb = _resultSet.getInt("statementLangMapLcb")
            val _entity = XLangMapEntry()
            _entity.statementLangMapUid = tmp_statementLangMapUid
            _entity.verbLangMapUid = tmp_verbLangMapUid
            _entity.objectLangMapUid = tmp_objectLangMapUid
            _entity.languageLangMapUid = tmp_languageLangMapUid
            _entity.languageVariantLangMapUid = tmp_languageVariantLangMapUid
            _entity.valueLangMap = tmp_valueLangMap
            _entity.statementLangMapMasterCsn = tmp_statementLangMapMasterCsn
            _entity.statementLangMapLocalCsn = tmp_statementLangMapLocalCsn
            _entity.statementLangMapLcb = tmp_statementLangMapLcb
            _result += _entity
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
  


    /**
     * JDBC implementation of the sync helper queries. Each method opens its own connection, reads
     * every row into a list and closes the connection before returning, so no database resource
     * outlives a call.
     */
  /**
   * Returns up to `limit` entries changed on this node that `destClientId` has not yet
   * acknowledged. The outer filter then drops rows that `clientId` already holds or last changed
   * itself.
   */
  public override suspend fun _findLocalUnsentXLangMapEntry(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<XLangMapEntry> = try {
    val _result = mutableListOf<XLangMapEntry>()
    // These start as null so that a failure partway through closes only what was already opened.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Bind order: 1 = destClientId, 2 = limit, 3 to 5 = clientId.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM " + 
          "(SELECT * FROM XLangMapEntry ) AS XLangMapEntry WHERE statementLangMapLcb = (SELECT nodeClientId FROM SyncNode) AND " + 
          "(XLangMapEntry.statementLangMapLocalCsn > COALESCE((SELECT csn FROM XLangMapEntry_trk WHERE epk = XLangMapEntry.statementLangMapUid AND " + 
          "clientId = ?), 0)) LIMIT ?) AS XLangMapEntry WHERE " + 
          "(( ? = 0 OR statementLangMapMasterCsn > COALESCE((SELECT \n" + 
          "MAX(csn) FROM XLangMapEntry_trk  \n" + 
          "WHERE  clientId = ? \n" + 
          "AND epk = \n" + 
          "XLangMapEntry.statementLangMapUid \n" + 
          "AND rx), 0) \n" + 
          "AND statementLangMapLcb != ?))")
      _stmtToClose = _stmt
      // The inner query keeps only rows last changed by this node's own nodeClientId. If SyncNode
      // has no row, that comparison is NULL and nothing is returned. A row with no tracker entry
      // for destClientId counts as csn 0, so any positive local csn makes it unsent.
      _stmt.setInt(1, destClientId)
      // LIMIT is applied before the outer clientId filter. The list can therefore hold fewer than
      // `limit` rows even when more qualifying rows exist.
      _stmt.setInt(2, limit)
      // With clientId 0 the `? = 0` short-circuits, and every row from the inner query is
      // returned. Otherwise a row passes only if its master csn is above the highest received (rx)
      // tracker csn for clientId, with a missing csn counted as 0. Its last changer must also
      // differ from clientId.
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Columns are read by name, so the column order of `SELECT *` does not matter. JDBC getInt,
      // getLong and getDouble give 0 for SQL NULL, getBoolean gives false, and getString gives
      // null.
      while(_resultSet.next()) {
        val _tmp_statementLangMapUid = _resultSet.getLong("statementLangMapUid")
        val _tmp_verbLangMapUid = _resultSet.getLong("verbLangMapUid")
        val _tmp_objectLangMapUid = _resultSet.getLong("objectLangMapUid")
        val _tmp_languageLangMapUid = _resultSet.getLong("languageLangMapUid")
        val _tmp_languageVariantLangMapUid = _resultSet.getLong("languageVariantLangMapUid")
        val _tmp_valueLangMap = _resultSet.getString("valueLangMap")
        val _tmp_statementLangMapMasterCsn = _resultSet.getInt("statementLangMapMasterCsn")
        val _tmp_statementLangMapLocalCsn = _resultSet.getInt("statementLangMapLocalCsn")
        val _tmp_statementLangMapLcb = _resultSet.getInt("statementLangMapLcb")
        val _entity = XLangMapEntry()
        _entity.statementLangMapUid = _tmp_statementLangMapUid
        _entity.verbLangMapUid = _tmp_verbLangMapUid
        _entity.objectLangMapUid = _tmp_objectLangMapUid
        _entity.languageLangMapUid = _tmp_languageLangMapUid
        _entity.languageVariantLangMapUid = _tmp_languageVariantLangMapUid
        _entity.valueLangMap = _tmp_valueLangMap
        _entity.statementLangMapMasterCsn = _tmp_statementLangMapMasterCsn
        _entity.statementLangMapLocalCsn = _tmp_statementLangMapLocalCsn
        _entity.statementLangMapLcb = _tmp_statementLangMapLcb
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      // A SQLException is wrapped in a RuntimeException after the stack trace is printed. The
      // finally block still runs first, so the resources are closed before the exception
      // propagates.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closed in the reverse order of opening: result set, statement, connection.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    _result
  } catch (thrown: Throwable) {
    throw rethrow<RuntimeException>(thrown)
  }

  /**
   * Returns the schools visible to a person who has a DeviceSession on device `clientId` and has
   * not yet been received by that client. No LIMIT is applied, so every match is returned in one
   * call.
   */
  public override suspend fun _findMasterUnsentSchool(clientId: Int): List<School> = try {
    val _result = mutableListOf<School>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // A person qualifies for a school if the admin flag, cast to an integer, equals 1. A person
      // also qualifies through a role on EntityRole table id 164 for that school whose permissions
      // include bit 536870912 (1 shl 29). The LEFT JOINs let an admin with no group or role still
      // match. For anyone else, a NULL rolePermissions makes the bit test fail.
      val _stmt = _con.prepareStatement("SELECT * FROM " + 
          "(SELECT School.* FROM\n" + 
          "        School\n" + 
          "        JOIN Person ON Person.personUid IN \n" + 
          "            (\n" + 
          "            SELECT DISTINCT Person.PersonUid FROM Person\n" + 
          "            LEFT JOIN PersonGroupMember ON Person.personUid = PersonGroupMember.groupMemberPersonUid\n" + 
          "            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n" + 
          "            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n" + 
          "            WHERE \n" + 
          "            CAST(Person.admin AS INTEGER) = 1\n" + 
          "            OR \n" + 
          "            (EntityRole.ertableId = 164 AND \n" + 
          "            EntityRole.erEntityUid = School.schoolUid AND\n" + 
          "            (Role.rolePermissions &  \n" + 
          "         536870912 ) > 0))\n" + 
          "        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n" + 
          "        WHERE DeviceSession.dsDeviceId = ?) AS School WHERE " + 
          "(( ? = 0 OR schoolMasterChangeSeqNum > COALESCE((SELECT \n" + 
          "MAX(csn) FROM School_trk  \n" + 
          "WHERE  clientId = ? \n" + 
          "AND epk = \n" + 
          "School.schoolUid \n" + 
          "AND rx), 0) \n" + 
          "AND schoolLastChangedBy != ?))")
      _stmtToClose = _stmt
      // All four parameters are clientId. It serves both as the device id matched against
      // dsDeviceId and as the client id in the tracker filter.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      // No DISTINCT is applied over the outer joins. A school therefore appears once for each
      // qualifying person and session pair on the device, and the list can contain duplicates.
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmp_schoolUid = _resultSet.getLong("schoolUid")
        val _tmp_schoolName = _resultSet.getString("schoolName")
        val _tmp_schoolDesc = _resultSet.getString("schoolDesc")
        val _tmp_schoolAddress = _resultSet.getString("schoolAddress")
        val _tmp_schoolActive = _resultSet.getBoolean("schoolActive")
        val _tmp_schoolPhoneNumber = _resultSet.getString("schoolPhoneNumber")
        val _tmp_schoolGender = _resultSet.getInt("schoolGender")
        val _tmp_schoolHolidayCalendarUid = _resultSet.getLong("schoolHolidayCalendarUid")
        val _tmp_schoolFeatures = _resultSet.getLong("schoolFeatures")
        val _tmp_schoolLocationLong = _resultSet.getDouble("schoolLocationLong")
        val _tmp_schoolLocationLatt = _resultSet.getDouble("schoolLocationLatt")
        val _tmp_schoolEmailAddress = _resultSet.getString("schoolEmailAddress")
        val _tmp_schoolTeachersPersonGroupUid = _resultSet.getLong("schoolTeachersPersonGroupUid")
        val _tmp_schoolStudentsPersonGroupUid = _resultSet.getLong("schoolStudentsPersonGroupUid")
        val _tmp_schoolPendingStudentsPersonGroupUid =
            _resultSet.getLong("schoolPendingStudentsPersonGroupUid")
        val _tmp_schoolCode = _resultSet.getString("schoolCode")
        val _tmp_schoolMasterChangeSeqNum = _resultSet.getLong("schoolMasterChangeSeqNum")
        val _tmp_schoolLocalChangeSeqNum = _resultSet.getLong("schoolLocalChangeSeqNum")
        val _tmp_schoolLastChangedBy = _resultSet.getInt("schoolLastChangedBy")
        val _tmp_schoolTimeZone = _resultSet.getString("schoolTimeZone")
        val _entity = School()
        _entity.schoolUid = _tmp_schoolUid
        _entity.schoolName = _tmp_schoolName
        _entity.schoolDesc = _tmp_schoolDesc
        _entity.schoolAddress = _tmp_schoolAddress
        _entity.schoolActive = _tmp_schoolActive
        _entity.schoolPhoneNumber = _tmp_schoolPhoneNumber
        _entity.schoolGender = _tmp_schoolGender
        _entity.schoolHolidayCalendarUid = _tmp_schoolHolidayCalendarUid
        _entity.schoolFeatures = _tmp_schoolFeatures
        _entity.schoolLocationLong = _tmp_schoolLocationLong
        _entity.schoolLocationLatt = _tmp_schoolLocationLatt
        _entity.schoolEmailAddress = _tmp_schoolEmailAddress
        _entity.schoolTeachersPersonGroupUid = _tmp_schoolTeachersPersonGroupUid
        _entity.schoolStudentsPersonGroupUid = _tmp_schoolStudentsPersonGroupUid
        _entity.schoolPendingStudentsPersonGroupUid = _tmp_schoolPendingStudentsPersonGroupUid
        _entity.schoolCode = _tmp_schoolCode
        _entity.schoolMasterChangeSeqNum = _tmp_schoolMasterChangeSeqNum
        _entity.schoolLocalChangeSeqNum = _tmp_schoolLocalChangeSeqNum
        _entity.schoolLastChangedBy = _tmp_schoolLastChangedBy
        _entity.schoolTimeZone = _tmp_schoolTimeZone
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
    _result
  } catch (thrown: Throwable) {
    throw rethrow<RuntimeException>(thrown)
  }

  /**
   * Same shape as _findLocalUnsentXLangMapEntry, applied to School with the
   * schoolLocalChangeSeqNum and schoolLastChangedBy columns.
   */
  public override suspend fun _findLocalUnsentSchool(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<School> = try {
    val _result = mutableListOf<School>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM " + 
          "(SELECT * FROM School ) AS School WHERE schoolLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND " + 
          "(School.schoolLocalChangeSeqNum > COALESCE((SELECT csn FROM School_trk WHERE epk = School.schoolUid AND " + 
          "clientId = ?), 0)) LIMIT ?) AS School WHERE " + 
          "(( ? = 0 OR schoolMasterChangeSeqNum > COALESCE((SELECT \n" + 
          "MAX(csn) FROM School_trk  \n" + 
          "WHERE  clientId = ? \n" + 
          "AND epk = \n" + 
          "School.schoolUid \n" + 
          "AND rx), 0) \n" + 
          "AND schoolLastChangedBy != ?))")
      _stmtToClose = _stmt
      // Bind order: 1 = destClientId for the inner tracker lookup, 2 = limit, 3 to 5 = clientId
      // for the outer filter.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmp_schoolUid = _resultSet.getLong("schoolUid")
        val _tmp_schoolName = _resultSet.getString("schoolName")
        val _tmp_schoolDesc = _resultSet.getString("schoolDesc")
        val _tmp_schoolAddress = _resultSet.getString("schoolAddress")
        val _tmp_schoolActive = _resultSet.getBoolean("schoolActive")
        val _tmp_schoolPhoneNumber = _resultSet.getString("schoolPhoneNumber")
        val _tmp_schoolGender = _resultSet.getInt("schoolGender")
        val _tmp_schoolHolidayCalendarUid = _resultSet.getLong("schoolHolidayCalendarUid")
        val _tmp_schoolFeatures = _resultSet.getLong("schoolFeatures")
        val _tmp_schoolLocationLong = _resultSet.getDouble("schoolLocationLong")
        val _tmp_schoolLocationLatt = _resultSet.getDouble("schoolLocationLatt")
        val _tmp_schoolEmailAddress = _resultSet.getString("schoolEmailAddress")
        val _tmp_schoolTeachersPersonGroupUid = _resultSet.getLong("schoolTeachersPersonGroupUid")
        val _tmp_schoolStudentsPersonGroupUid = _resultSet.getLong("schoolStudentsPersonGroupUid")
        val _tmp_schoolPendingStudentsPersonGroupUid =
            _resultSet.getLong("schoolPendingStudentsPersonGroupUid")
        val _tmp_schoolCode = _resultSet.getString("schoolCode")
        val _tmp_schoolMasterChangeSeqNum = _resultSet.getLong("schoolMasterChangeSeqNum")
        val _tmp_schoolLocalChangeSeqNum = _resultSet.getLong("schoolLocalChangeSeqNum")
        val _tmp_schoolLastChangedBy = _resultSet.getInt("schoolLastChangedBy")
        val _tmp_schoolTimeZone = _resultSet.getString("schoolTimeZone")
        val _entity = School()
        _entity.schoolUid = _tmp_schoolUid
        _entity.schoolName = _tmp_schoolName
        _entity.schoolDesc = _tmp_schoolDesc
        _entity.schoolAddress = _tmp_schoolAddress
        _entity.schoolActive = _tmp_schoolActive
        _entity.schoolPhoneNumber = _tmp_schoolPhoneNumber
        _entity.schoolGender = _tmp_schoolGender
        _entity.schoolHolidayCalendarUid = _tmp_schoolHolidayCalendarUid
        _entity.schoolFeatures = _tmp_schoolFeatures
        _entity.schoolLocationLong = _tmp_schoolLocationLong
        _entity.schoolLocationLatt = _tmp_schoolLocationLatt
        _entity.schoolEmailAddress = _tmp_schoolEmailAddress
        _entity.schoolTeachersPersonGroupUid = _tmp_schoolTeachersPersonGroupUid
        _entity.schoolStudentsPersonGroupUid = _tmp_schoolStudentsPersonGroupUid
        _entity.schoolPendingStudentsPersonGroupUid = _tmp_schoolPendingStudentsPersonGroupUid
        _entity.schoolCode = _tmp_schoolCode
        _entity.schoolMasterChangeSeqNum = _tmp_schoolMasterChangeSeqNum
        _entity.schoolLocalChangeSeqNum = _tmp_schoolLocalChangeSeqNum
        _entity.schoolLastChangedBy = _tmp_schoolLastChangedBy
        _entity.schoolTimeZone = _tmp_schoolTimeZone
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
    _result
  } catch (thrown: Throwable) {
    throw rethrow<RuntimeException>(thrown)
  }

  /**
   * Returns SchoolMember rows visible to a person with a DeviceSession on device `clientId`,
   * filtered by the received tracker rows for that client as in the other queries.
   */
  public override suspend fun _findMasterUnsentSchoolMember(clientId: Int): List<SchoolMember> = try {
    val _result = mutableListOf<SchoolMember>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The constant `0 = 0` is always true, so any person qualifies for their own membership
      // rows. Other people need the admin flag, or a role with permission bit 64 in one of these
      // places: on the member on table id 9, on a clazz the member belongs to on table id 6, or on
      // a school on table id 164. That school can be one the member belongs to, or one whose clazz
      // the member attends.
      val _stmt = _con.prepareStatement("SELECT * FROM " + 
          "(SELECT SchoolMember.* FROM\n" + 
          "            SchoolMember\n" + 
          "            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n" + 
          "            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n" + 
          "                ( \n" + 
          "            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n" + 
          "            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n" + 
          "            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n" + 
          "            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n" + 
          "            WHERE\n" + 
          "            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n" + 
          "             0 \n" + 
          "            = 0) AND (Person_Perm.personUid = Person.personUid))\n" + 
          "            OR\n" + 
          "            (\n" + 
          "            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n" + 
          "            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n" + 
          "            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n" + 
          "            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n" + 
          "                SELECT DISTINCT Clazz.clazzSchoolUid \n" + 
          "                FROM Clazz\n" + 
          "                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n" + 
          "            ))\n" + 
          "            ) \n" + 
          "            AND (Role.rolePermissions & \n" + 
          "         64 ) > 0) )\n" + 
          "            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n" + 
          "            WHERE DeviceSession.dsDeviceId = ?) AS SchoolMember WHERE " + 
          "(( ? = 0 OR schoolMemberMasterChangeSeqNum > COALESCE((SELECT \n" + 
          "MAX(csn) FROM SchoolMember_trk  \n" + 
          "WHERE  clientId = ? \n" + 
          "AND epk = \n" + 
          "SchoolMember.schoolMemberUid \n" + 
          "AND rx), 0) \n" + 
          "AND schoolMemberLastChangedBy != ?))")
      _stmtToClose = _stmt
      // All four parameters are clientId, used as device id, as the zero check and as the tracker
      // client id. The same duplicate rows as in _findMasterUnsentSchool can occur when several
      // qualifying people or sessions match.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmp_schoolMemberUid = _resultSet.getLong("schoolMemberUid")
        val _tmp_schoolMemberPersonUid = _resultSet.getLong("schoolMemberPersonUid")
        val _tmp_schoolMemberSchoolUid = _resultSet.getLong("schoolMemberSchoolUid")
        val _tmp_schoolMemberJoinDate = _resultSet.getLong("schoolMemberJoinDate")
        val _tmp_schoolMemberLeftDate = _resultSet.getLong("schoolMemberLeftDate")
        val _tmp_schoolMemberRole = _resultSet.getInt("schoolMemberRole")
        val _tmp_schoolMemberActive = _resultSet.getBoolean("schoolMemberActive")
        val _tmp_schoolMemberLocalChangeSeqNum = _resultSet.getLong("schoolMemberLocalChangeSeqNum")
        val _tmp_schoolMemberMasterChangeSeqNum =
            _resultSet.getLong("schoolMemberMasterChangeSeqNum")
        val _tmp_schoolMemberLastChangedBy = _resultSet.getInt("schoolMemberLastChangedBy")
        val _entity = SchoolMember()
        _entity.schoolMemberUid = _tmp_schoolMemberUid
        _entity.schoolMemberPersonUid = _tmp_schoolMemberPersonUid
        _entity.schoolMemberSchoolUid = _tmp_schoolMemberSchoolUid
        _entity.schoolMemberJoinDate = _tmp_schoolMemberJoinDate
        _entity.schoolMemberLeftDate = _tmp_schoolMemberLeftDate
        _entity.schoolMemberRole = _tmp_schoolMemberRole
        _entity.schoolMemberActive = _tmp_schoolMemberActive
        _entity.schoolMemberLocalChangeSeqNum = _tmp_schoolMemberLocalChangeSeqNum
        _entity.schoolMemberMasterChangeSeqNum = _tmp_schoolMemberMasterChangeSeqNum
        _entity.schoolMemberLastChangedBy = _tmp_schoolMemberLastChangedBy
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
    _result
  } catch (thrown: Throwable) {
    throw rethrow<RuntimeException>(thrown)
  }



    /**
     * Runs the JDBC queries that collect unsent sync rows for the master and local sync paths
     * and maps each result row onto its entity.
     */
  /**
   * Returns up to limit ClazzWorkContentJoin rows changed on this node that are not yet tracked as
   * sent to destClientId, after the clientId filter. An empty list means nothing is pending.
   */
  public override suspend fun _findLocalUnsentClazzWorkContentJoin(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<ClazzWorkContentJoin> {
    val _result = mutableListOf<ClazzWorkContentJoin>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _retVal: List<ClazzWorkContentJoin>? = null
    try {
      _con = _db.openConnection()
      // The inner query keeps rows last changed by this node (SyncNode.nodeClientId) whose local
      // CSN is above the tracker csn already recorded for destClientId. LIMIT applies before the
      // outer filter, so fewer than limit rows can come back even when more are pending.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM ClazzWorkContentJoin ) AS ClazzWorkContentJoin WHERE clazzWorkContentJoinLCB = (SELECT nodeClientId FROM SyncNode) AND (ClazzWorkContentJoin.clazzWorkContentJoinLCSN > COALESCE((SELECT csn FROM ClazzWorkContentJoin_trk WHERE epk = ClazzWorkContentJoin.clazzWorkContentJoinUid AND clientId = ?), 0)) LIMIT ?) AS ClazzWorkContentJoin WHERE (( ? = 0 OR clazzWorkContentJoinMCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkContentJoin_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkContentJoin.clazzWorkContentJoinUid \nAND rx), 0) \nAND clazzWorkContentJoinLCB != ?))")!!
      // Placeholders bind by position. 1 is destClientId, 2 is limit, and 3 to 5 all take clientId
      // for the outer filter. Reordering the SQL means rebinding these.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        // Columns are read by name from SELECT *, so each name must match a column of the table
        // exactly.
        var _tmpResultUid = _resultSet.getLong("clazzWorkContentJoinUid")
        var _tmpResultContentUid = _resultSet.getLong("clazzWorkContentJoinContentUid")
        var _tmpResultClazzWorkUid = _resultSet.getLong("clazzWorkContentJoinClazzWorkUid")
        // JDBC getBoolean, getLong and getInt give false or 0 for SQL NULL, so a NULL column
        // becomes that default on the entity.
        var _tmpResultInactive = _resultSet.getBoolean("clazzWorkContentJoinInactive")
        var _tmpResultDateAdded = _resultSet.getLong("clazzWorkContentJoinDateAdded")
        var _tmpResultMasterCsn = _resultSet.getLong("clazzWorkContentJoinMCSN")
        var _tmpResultLocalCsn = _resultSet.getLong("clazzWorkContentJoinLCSN")
        var _tmpResultLastChangedBy = _resultSet.getInt("clazzWorkContentJoinLCB")
        var _entity = ClazzWorkContentJoin()
        _entity.clazzWorkContentJoinUid = _tmpResultUid
        _entity.clazzWorkContentJoinContentUid = _tmpResultContentUid
        _entity.clazzWorkContentJoinClazzWorkUid = _tmpResultClazzWorkUid
        _entity.clazzWorkContentJoinInactive = _tmpResultInactive
        _entity.clazzWorkContentJoinDateAdded = _tmpResultDateAdded
        _entity.clazzWorkContentJoinMCSN = _tmpResultMasterCsn
        _entity.clazzWorkContentJoinLCSN = _tmpResultLocalCsn
        _entity.clazzWorkContentJoinLCB = _tmpResultLastChangedBy
        _result.add(_entity)
      }
      // This is assigned only after every row is mapped, so a failure mid-loop returns nothing
      // partial.
      _retVal = _result
    } catch(_e: SQLException) {
      _e.printStackTrace()
      // SQLException is printed and rethrown unchecked, so callers see a RuntimeException wrapping
      // the original.
      throw RuntimeException(_e)
    } finally {
      // Each resource is closed in reverse order of opening. The safe calls cover a failure before
      // that resource was created.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    // This is reached only when the try body finished and set _retVal, because the catch always
    // throws. The assertion therefore holds here.
    return _retVal!!
  }

  /**
   * Returns every comment on a ClazzWork that the person in the device session for clientId may
   * see, filtered to those changed since clientId last received them.
   */
  public override suspend fun _findMasterUnsentComments(clientId: Int): List<Comments> {
    val _result = mutableListOf<Comments>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _retVal: List<Comments>? = null
    try {
      _con = _db.openConnection()
      // A comment is returned only if it has entity type 201 and points at a ClazzWork. The person
      // on the device session must be admin, or hold a role whose permissions have bit 8388608 set
      // on the clazz (table id 6) or on its school (table id 164).
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT Comments.* FROM\n        Comments\n        JOIN ClazzWork ON Comments.commentsEntityType = 201 AND Comments.commentsEntityUid = ClazzWork.clazzWorkUid\n        JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid \n        JOIN Person ON Person.personUid IN (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  \n          8388608 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n        WHERE DeviceSession.dsDeviceId = ?) AS Comments WHERE (( ? = 0 OR commentsMCSN > COALESCE((SELECT \nMAX(csn) FROM Comments_trk  \nWHERE  clientId = ? \nAND epk = \nComments.commentsUid \nAND rx), 0) \nAND commentsLCB != ?))")!!
      // Placeholder 1 matches DeviceSession.dsDeviceId, so clientId is used as the device id.
      // Placeholders 2 to 4 are the outer filter.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        var _tmpResultCommentsUid = _resultSet.getLong("commentsUid")
        // getString returns null for SQL NULL, and that null is assigned to the entity as is.
        var _tmpResultCommentsText = _resultSet.getString("commentsText")
        var _tmpResultCommentsEntityType = _resultSet.getInt("commentsEntityType")
        var _tmpResultCommentsEntityUid = _resultSet.getLong("commentsEntityUid")
        var _tmpResultCommentsPublic = _resultSet.getBoolean("commentsPublic")
        var _tmpResultCommentsStatus = _resultSet.getInt("commentsStatus")
        var _tmpResultCommentsPersonUid = _resultSet.getLong("commentsPersonUid")
        var _tmpResultCommentsToPersonUid = _resultSet.getLong("commentsToPersonUid")
        var _tmpResultCommentsFlagged = _resultSet.getBoolean("commentsFlagged")
        var _tmpResultCommentsInActive = _resultSet.getBoolean("commentsInActive")
        var _tmpResultCommentsDateTimeAdded = _resultSet.getLong("commentsDateTimeAdded")
        var _tmpResultCommentsDateTimeUpdated = _resultSet.getLong("commentsDateTimeUpdated")
        var _tmpResultMasterCsn = _resultSet.getLong("commentsMCSN")
        var _tmpResultLocalCsn = _resultSet.getLong("commentsLCSN")
        var _tmpResultLastChangedBy = _resultSet.getInt("commentsLCB")
        var _entity = Comments()
        _entity.commentsUid = _tmpResultCommentsUid
        _entity.commentsText = _tmpResultCommentsText
        _entity.commentsEntityType = _tmpResultCommentsEntityType
        _entity.commentsEntityUid = _tmpResultCommentsEntityUid
        _entity.commentsPublic = _tmpResultCommentsPublic
        _entity.commentsStatus = _tmpResultCommentsStatus
        _entity.commentsPersonUid = _tmpResultCommentsPersonUid
        _entity.commentsToPersonUid = _tmpResultCommentsToPersonUid
        _entity.commentsFlagged = _tmpResultCommentsFlagged
        _entity.commentsInActive = _tmpResultCommentsInActive
        _entity.commentsDateTimeAdded = _tmpResultCommentsDateTimeAdded
        _entity.commentsDateTimeUpdated = _tmpResultCommentsDateTimeUpdated
        _entity.commentsMCSN = _tmpResultMasterCsn
        _entity.commentsLCSN = _tmpResultLocalCsn
        _entity.commentsLCB = _tmpResultLastChangedBy
        _result.add(_entity)
      }
      _retVal = _result
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _retVal!!
  }

  /**
   * Same as _findLocalUnsentClazzWorkContentJoin but for Comments, with the same binding order and
   * LIMIT-before-filter behavior.
   */
  public override suspend fun _findLocalUnsentComments(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<Comments> {
    val _result = mutableListOf<Comments>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _retVal: List<Comments>? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM Comments ) AS Comments WHERE commentsLCB = (SELECT nodeClientId FROM SyncNode) AND (Comments.commentsLCSN > COALESCE((SELECT csn FROM Comments_trk WHERE epk = Comments.commentsUid AND clientId = ?), 0)) LIMIT ?) AS Comments WHERE (( ? = 0 OR commentsMCSN > COALESCE((SELECT \nMAX(csn) FROM Comments_trk  \nWHERE  clientId = ? \nAND epk = \nComments.commentsUid \nAND rx), 0) \nAND commentsLCB != ?))")!!
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        var _tmpResultCommentsUid = _resultSet.getLong("commentsUid")
        var _tmpResultCommentsText = _resultSet.getString("commentsText")
        var _tmpResultCommentsEntityType = _resultSet.getInt("commentsEntityType")
        var _tmpResultCommentsEntityUid = _resultSet.getLong("commentsEntityUid")
        var _tmpResultCommentsPublic = _resultSet.getBoolean("commentsPublic")
        var _tmpResultCommentsStatus = _resultSet.getInt("commentsStatus")
        var _tmpResultCommentsPersonUid = _resultSet.getLong("commentsPersonUid")
        var _tmpResultCommentsToPersonUid = _resultSet.getLong("commentsToPersonUid")
        var _tmpResultCommentsFlagged = _resultSet.getBoolean("commentsFlagged")
        var _tmpResultCommentsInActive = _resultSet.getBoolean("commentsInActive")
        var _tmpResultCommentsDateTimeAdded = _resultSet.getLong("commentsDateTimeAdded")
        var _tmpResultCommentsDateTimeUpdated = _resultSet.getLong("commentsDateTimeUpdated")
        var _tmpResultMasterCsn = _resultSet.getLong("commentsMCSN")
        var _tmpResultLocalCsn = _resultSet.getLong("commentsLCSN")
        var _tmpResultLastChangedBy = _resultSet.getInt("commentsLCB")
        var _entity = Comments()
        _entity.commentsUid = _tmpResultCommentsUid
        _entity.commentsText = _tmpResultCommentsText
        _entity.commentsEntityType = _tmpResultCommentsEntityType
        _entity.commentsEntityUid = _tmpResultCommentsEntityUid
        _entity.commentsPublic = _tmpResultCommentsPublic
        _entity.commentsStatus = _tmpResultCommentsStatus
        _entity.commentsPersonUid = _tmpResultCommentsPersonUid
        _entity.commentsToPersonUid = _tmpResultCommentsToPersonUid
        _entity.commentsFlagged = _tmpResultCommentsFlagged
        _entity.commentsInActive = _tmpResultCommentsInActive
        _entity.commentsDateTimeAdded = _tmpResultCommentsDateTimeAdded
        _entity.commentsDateTimeUpdated = _tmpResultCommentsDateTimeUpdated
        _entity.commentsMCSN = _tmpResultMasterCsn
        _entity.commentsLCSN = _tmpResultLocalCsn
        _entity.commentsLCB = _tmpResultLastChangedBy
        _result.add(_entity)
      }
      _retVal = _result
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _retVal!!
  }

  /**
   * Returns every ClazzWorkQuestion that the person in the device session for clientId may see,
   * filtered to those changed since clientId last received them.
   */
  public override suspend fun _findMasterUnsentClazzWorkQuestion(clientId: Int):
      List<ClazzWorkQuestion> {
    val _result = mutableListOf<ClazzWorkQuestion>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _retVal: List<ClazzWorkQuestion>? = null
    try {
      _con = _db.openConnection()
      // This uses the same permission rule as _findMasterUnsentComments, reached through the
      // question's ClazzWork. There is no entity type check because the join is direct.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT ClazzWorkQuestion.* FROM\n            ClazzWorkQuestion\n            JOIN ClazzWork ON ClazzWork.clazzWorkUid = ClazzWorkQuestion.clazzWorkQuestionClazzWorkUid\n            JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid\n            JOIN Person ON Person.personUid IN  (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  \n         8388608 ) > 0))\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n            WHERE DeviceSession.dsDeviceId = ?) AS ClazzWorkQuestion WHERE (( ? = 0 OR clazzWorkQuestionMCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkQuestion_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkQuestion.clazzWorkQuestionUid \nAND rx), 0) \nAND clazzWorkQuestionLCB != ?))")!!
      // Placeholder 1 is the device id, and 2 to 4 are the outer filter. All of them take
      // clientId.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        var _tmpResultClazzWorkQuestionUid = _resultSet.getLong("clazzWorkQuestionUid")
        var _tmpResultClazzWorkQuestionText = _resultSet.getString("clazzWorkQuestionText")
        var _tmpResultClazzWorkQuestionClazzWorkUid =
            _resultSet.getLong("clazzWorkQuestionClazzWorkUid")
        var _tmpResultClazzWorkQuestionIndex = _resultSet.getInt("clazzWorkQuestionIndex")
        var _tmpResultClazzWorkQuestionType = _resultSet.getInt("clazzWorkQuestionType")
        var _tmpResultClazzWorkQuestionActive = _resultSet.getBoolean("clazzWorkQuestionActive")
        var _tmpResultMasterCsn = _resultSet.getLong("clazzWorkQuestionMCSN")
        var _tmpResultLocalCsn = _resultSet.getLong("clazzWorkQuestionLCSN")
        var _tmpResultLastChangedBy = _resultSet.getInt("clazzWorkQuestionLCB")
        var _entity = ClazzWorkQuestion()
        _entity.clazzWorkQuestionUid = _tmpResultClazzWorkQuestionUid
        _entity.clazzWorkQuestionText = _tmpResultClazzWorkQuestionText
        _entity.clazzWorkQuestionClazzWorkUid = _tmpResultClazzWorkQuestionClazzWorkUid
        _entity.clazzWorkQuestionIndex = _tmpResultClazzWorkQuestionIndex
        _entity.clazzWorkQuestionType = _tmpResultClazzWorkQuestionType
        _entity.clazzWorkQuestionActive = _tmpResultClazzWorkQuestionActive
        _entity.clazzWorkQuestionMCSN = _tmpResultMasterCsn
        _entity.clazzWorkQuestionLCSN = _tmpResultLocalCsn
        _entity.clazzWorkQuestionLCB = _tmpResultLastChangedBy
        _result.add(_entity)
      }
      _retVal = _result
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _retVal!!
  }


    // JDBC queries that select unsent clazz work questions and their options for the sync process.
    /**
     * Returns the options that the device identified by clientId is allowed to see and has not yet
     * received. Each call opens and closes its own connection.
     */
    public override suspend fun _findMasterUnsentClazzWorkQuestionOption(clientId: Int):
            List<ClazzWorkQuestionOption> {
        try {
            var _result: MutableList<ClazzWorkQuestionOption> = mutableListOf()
            // These are declared outside the inner try and set right after each object opens, so
            // the finally block closes only what was actually opened if a later step throws.
            var _conToClose: Connection? = null
            var _stmtToClose: PreparedStatement? = null
            var _resultSetToClose: ResultSet? = null
            try {
                var _con: Connection = _db.openConnection()
                _conToClose = _con
                // The inner query keeps an option only when some person with a DeviceSession for
                // device id clientId passes the permission subquery. That subquery passes when
                // Person.admin is 1, or when the person holds a role on the option's class (table
                // id 6) or on that class's school (table id 164) whose rolePermissions share a bit
                // with 8388608.
                var _stmt: PreparedStatement =
                        _con.prepareStatement("SELECT * FROM (SELECT ClazzWorkQuestionOption.* FROM\n        "+
                        "ClazzWorkQuestionOption\n        "+
                        "JOIN ClazzWorkQuestion ON ClazzWorkQuestion.clazzWorkQuestionUid = clazzWorkQuestionOptionQuestionUid\n        "+
                        "JOIN ClazzWork ON ClazzWork.clazzWorkUid = ClazzWorkQuestion.clazzWorkQuestionClazzWorkUid\n        "+
                        "JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid\n        "+
                        "JOIN Person ON Person.personUid IN  (\n            "+
                        "SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            "+
                        "LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            "+
                        "LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            "+
                        "LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            "+
                        "WHERE \n            "+
                        "CAST(Person.admin AS INTEGER) = 1\n            "+
                        "OR \n            (\n            "+
                        "((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            "+
                        "(EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            "+
                        ")\n            "+
                        "AND\n            "+
                        "(Role.rolePermissions &  \n         8388608 ) > 0))\n        "+
                        "JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n        "+
                        "WHERE DeviceSession.dsDeviceId = ?) AS ClazzWorkQuestionOption WHERE "+
                        "(("+
                        " ? = 0 OR clazzWorkQuestionOptionMasterChangeSeqNum > COALESCE((SELECT \n"+
                        "MAX(csn) FROM ClazzWorkQuestionOption_trk  \n"+
                        "WHERE  clientId = ? \nAND epk = \n"+
                        "ClazzWorkQuestionOption.clazzWorkQuestionOptionUid \nAND rx), 0) \n"+
                        "AND clazzWorkQuestionOptionLastChangedBy != ?))") 
                _stmtToClose = _stmt
                // The four placeholders are, in order, the DeviceSession device id, the "? = 0"
                // test, the tracker clientId and the last-changed-by check, and all four take
                // clientId.
                _stmt.setInt(1, clientId) 
                _stmt.setInt(2, clientId) 
                _stmt.setInt(3, clientId) 
                _stmt.setInt(4, clientId) 
                var _resultSet: ResultSet = _stmt.executeQuery()
                _resultSetToClose = _resultSet
                while(_resultSet.next()){
                    var _entity: ClazzWorkQuestionOption
                    var tmp_clazzWorkQuestionOptionUid: Long
                    var tmp_clazzWorkQuestionOptionText: String?
                    var tmp_clazzWorkQuestionOptionQuestionUid: Long
                    var tmp_clazzWorkQuestionOptionMasterChangeSeqNum: Long
                    var tmp_clazzWorkQuestionOptionLocalChangeSeqNum: Long
                    var tmp_clazzWorkQuestionOptionLastChangedBy: Int
                    var tmp_clazzWorkQuestionOptionActive: Boolean
                    // JDBC getLong, getInt and getBoolean return 0 or false for SQL NULL, so null
                    // numeric or flag columns arrive as 0 or false. Only the text column can come
                    // back null.
                    tmp_clazzWorkQuestionOptionUid =
                            _resultSet.getLong("clazzWorkQuestionOptionUid")
                    tmp_clazzWorkQuestionOptionText =
                            _resultSet.getString("clazzWorkQuestionOptionText")
                    tmp_clazzWorkQuestionOptionQuestionUid =
                            _resultSet.getLong("clazzWorkQuestionOptionQuestionUid")
                    tmp_clazzWorkQuestionOptionMasterChangeSeqNum =
                            _resultSet.getLong("clazzWorkQuestionOptionMasterChangeSeqNum")
                    tmp_clazzWorkQuestionOptionLocalChangeSeqNum =
                            _resultSet.getLong("clazzWorkQuestionOptionLocalChangeSeqNum")
                    tmp_clazzWorkQuestionOptionLastChangedBy =
                            _resultSet.getInt("clazzWorkQuestionOptionLastChangedBy")
                    tmp_clazzWorkQuestionOptionActive =
                            _resultSet.getBoolean("clazzWorkQuestionOptionActive")
                    _entity = ClazzWorkQuestionOption()
                    _entity.clazzWorkQuestionOptionUid = tmp_clazzWorkQuestionOptionUid
                    _entity.clazzWorkQuestionOptionText = tmp_clazzWorkQuestionOptionText
                    _entity.clazzWorkQuestionOptionQuestionUid =
                            tmp_clazzWorkQuestionOptionQuestionUid
                    _entity.clazzWorkQuestionOptionMasterChangeSeqNum =
                            tmp_clazzWorkQuestionOptionMasterChangeSeqNum
                    _entity.clazzWorkQuestionOptionLocalChangeSeqNum =
                            tmp_clazzWorkQuestionOptionLocalChangeSeqNum
                    _entity.clazzWorkQuestionOptionLastChangedBy =
                            tmp_clazzWorkQuestionOptionLastChangedBy
                    _entity.clazzWorkQuestionOptionActive = tmp_clazzWorkQuestionOptionActive
                    _result.add(_entity)
                }
            } catch(_e: SQLException) {
                // The SQLException is printed and wrapped in an unchecked RuntimeException. The
                // finally block still closes the resources before it propagates.
                _e.printStackTrace()
                throw RuntimeException(_e)
            } finally {
                // Closing runs result set, then statement, then connection, the reverse of
                // opening. It also runs when the loop or the query throws.
                if(_resultSetToClose != null) {
                    _resultSetToClose.close()
                }
                if(_stmtToClose != null) {
                    _stmtToClose.close()
                }
                if(_conToClose != null) {
                    _conToClose.close()
                }
            }
            // When no row matches, the result is an empty list rather than null.
            return _result
        } catch(t_kt_: Throwable) {
            // Every Throwable, including the wrapped SQLException, is passed through rethrow
            // before leaving the method.
            throw rethrow(t_kt_)
        }
    }

    /**
     * Returns options changed on this node that have not yet been sent to destClientId. At most
     * limit rows are considered before the clientId filter is applied.
     */
    public override suspend fun _findLocalUnsentClazzWorkQuestionOption(destClientId: Int, limit: Int,
            clientId: Int): List<ClazzWorkQuestionOption> {
        try {
            var _result: MutableList<ClazzWorkQuestionOption> = mutableListOf()
            var _conToClose: Connection? = null
            var _stmtToClose: PreparedStatement? = null
            var _resultSetToClose: ResultSet? = null
            try {
                var _con: Connection = _db.openConnection()
                _conToClose = _con
                // Rows are chosen in two stages. The inner query takes up to limit rows last
                // changed by this node (SyncNode.nodeClientId) whose local change seq num is above
                // the tracker csn stored for destClientId. A missing tracker row counts as 0, so a
                // row with local csn 12 and no tracker entry qualifies, as does 12 against a
                // stored 9.
                var _stmt: PreparedStatement =
                        _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM ClazzWorkQue"+
                        "stionOption ) AS ClazzWorkQuestionOption WHERE clazzWorkQuestionOptionLastCha"+
                        "ngedBy = (SELECT nodeClientId FROM SyncNode) AND (ClazzWorkQuestionOption.cla"+
                        "zzWorkQuestionOptionLocalChangeSeqNum > COALESCE((SELECT csn FROM ClazzWorkQu"+
                        "estionOption_trk WHERE epk = ClazzWorkQuestionOption.clazzWorkQuestionOptionU"+
                        "id AND clientId = ?), 0)) LIMIT ?) AS ClazzWorkQuestionOption WHERE (( ? = 0 "+
                        "OR clazzWorkQuestionOptionMasterChangeSeqNum > COALESCE((SELECT \n"+
                        "MAX(csn) FROM ClazzWorkQuestionOption_trk  \n"+
                        "WHERE  clientId = ? \nAND epk = \n"+
                        "ClazzWorkQuestionOption.clazzWorkQuestionOptionUid \n"+
                        "AND rx), 0) \n"+
                        "AND clazzWorkQuestionOptionLastChangedBy != ?))") 
                _stmtToClose = _stmt
                // Bind order follows the placeholders: destClientId for the inner tracker, then
                // limit, then clientId three times, for the "? = 0" test, the rx tracker lookup
                // and the last-changed-by check.
                _stmt.setInt(1, destClientId) 
                _stmt.setInt(2, limit) 
                _stmt.setInt(3, clientId) 
                _stmt.setInt(4, clientId) 
                _stmt.setInt(5, clientId) 
                var _resultSet: ResultSet = _stmt.executeQuery()
                _resultSetToClose = _resultSet
                while(_resultSet.next()){
                    var _entity: ClazzWorkQuestionOption
                    var tmp_clazzWorkQuestionOptionUid: Long
                    var tmp_clazzWorkQuestionOptionText: String?
                    var tmp_clazzWorkQuestionOptionQuestionUid: Long
                    var tmp_clazzWorkQuestionOptionMasterChangeSeqNum: Long
                    var tmp_clazzWorkQuestionOptionLocalChangeSeqNum: Long
                    var tmp_clazzWorkQuestionOptionLastChangedBy: Int
                    var tmp_clazzWorkQuestionOptionActive: Boolean
                    tmp_clazzWorkQuestionOptionUid =
                            _resultSet.getLong("clazzWorkQuestionOptionUid")
                    tmp_clazzWorkQuestionOptionText =
                            _resultSet.getString("clazzWorkQuestionOptionText")
                    tmp_clazzWorkQuestionOptionQuestionUid =
                            _resultSet.getLong("clazzWorkQuestionOptionQuestionUid")
                    tmp_clazzWorkQuestionOptionMasterChangeSeqNum =
                            _resultSet.getLong("clazzWorkQuestionOptionMasterChangeSeqNum")
                    tmp_clazzWorkQuestionOptionLocalChangeSeqNum =
                            _resultSet.getLong("clazzWorkQuestionOptionLocalChangeSeqNum")
                    tmp_clazzWorkQuestionOptionLastChangedBy =
                            _resultSet.getInt("clazzWorkQuestionOptionLastChangedBy")
                    tmp_clazzWorkQuestionOptionActive =
                            _resultSet.getBoolean("clazzWorkQuestionOptionActive")
                    _entity = ClazzWorkQuestionOption()
                    _entity.clazzWorkQuestionOptionUid = tmp_clazzWorkQuestionOptionUid
                    _entity.clazzWorkQuestionOptionText = tmp_clazzWorkQuestionOptionText
                    _entity.clazzWorkQuestionOptionQuestionUid =
                            tmp_clazzWorkQuestionOptionQuestionUid
                    _entity.clazzWorkQuestionOptionMasterChangeSeqNum =
                            tmp_clazzWorkQuestionOptionMasterChangeSeqNum
                    _entity.clazzWorkQuestionOptionLocalChangeSeqNum =
                            tmp_clazzWorkQuestionOptionLocalChangeSeqNum
                    _entity.clazzWorkQuestionOptionLastChangedBy =
                            tmp_clazzWorkQuestionOptionLastChangedBy
                    _entity.clazzWorkQuestionOptionActive = tmp_clazzWorkQuestionOptionActive
                    _result.add(_entity)
                }
            } catch(_e: SQLException) {
                _e.printStackTrace()
                throw RuntimeException(_e)
            } finally {
                if(_resultSetToClose != null) {
                    _resultSetToClose.close()
                }
                if(_stmtToClose != null) {
                    _stmtToClose.close()
                }
                if(_conToClose != null) {
                    _conToClose.close()
                }
            }
            return _result
        } catch(t_kt_: Throwable) {
            throw rethrow(t_kt_)
        }
    }

    /**
     * Returns questions changed on this node that have not yet been sent to destClientId. Resource
     * handling and error handling match the option queries.
     */
    public override suspend fun _findLocalUnsentClazzWorkQuestion(destClientId: Int, limit: Int,
            clientId: Int): List<ClazzWorkQuestion> {
        try {
            var _result: MutableList<ClazzWorkQuestion> = mutableListOf()
            var _conToClose: Connection? = null
            var _stmtToClose: PreparedStatement? = null
            var _resultSetToClose: ResultSet? = null
            try {
                var _con: Connection = _db.openConnection()
                _conToClose = _con
                // Same two-stage selection as the option query, using the LCB, LCSN and MCSN
                // columns. LIMIT is applied before the clientId filter, so the result can be
                // shorter than limit.
                var _stmt: PreparedStatement =
                        _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM ClazzWorkQue"+
                        "stion ) AS ClazzWorkQuestion WHERE clazzWorkQuestionLCB = (SELECT nodeClientI"+
                        "d FROM SyncNode) AND (ClazzWorkQuestion.clazzWorkQuestionLCSN > COALESCE((SEL"+
                        "ECT csn FROM ClazzWorkQuestion_trk WHERE epk = ClazzWorkQuestion.clazzWorkQue"+
                        "stionUid AND clientId = ?), 0)) LIMIT ?) AS ClazzWorkQuestion WHERE (( ? = 0 "+
                        "OR clazzWorkQuestionMCSN > COALESCE((SELECT \n"+
                        "MAX(csn) FROM ClazzWorkQuestion_trk  \n"+
                        "WHERE  clientId = ? \nAND epk = \n"+
                        "ClazzWorkQuestion.clazzWorkQuestionUid \nAND rx), 0) \n"+
                        "AND clazzWorkQuestionLCB != ?))") 
                _stmtToClose = _stmt
                // Bind order is destClientId, limit, then clientId for the three outer
                // placeholders.
                _stmt.setInt(1, destClientId) 
                _stmt.setInt(2, limit) 
                _stmt.setInt(3, clientId) 
                _stmt.setInt(4, clientId) 
                _stmt.setInt(5, clientId) 
                var _resultSet: ResultSet = _stmt.executeQuery()
                _resultSetToClose = _resultSet
                while(_resultSet.next()){
                    var _entity: ClazzWorkQuestion
                    var tmp_clazzWorkQuestionUid: Long
                    var tmp_clazzWorkQuestionText: String?
                    var tmp_clazzWorkQuestionClazzWorkUid: Long
                    var tmp_clazzWorkQuestionIndex: Int
                    var tmp_clazzWorkQuestionType: Int
                    var tmp_clazzWorkQuestionActive: Boolean
                    var tmp_clazzWorkQuestionMCSN: Long
                    var tmp_clazzWorkQuestionLCSN: Long
                    var tmp_clazzWorkQuestionLCB: Int
                    tmp_clazzWorkQuestionUid = _resultSet.getLong("clazzWorkQuestionUid")
                    tmp_clazzWorkQuestionText = _resultSet.getString("clazzWorkQuestionText")
                    tmp_clazzWorkQuestionClazzWorkUid =
                            _resultSet.getLong("clazzWorkQuestionClazzWorkUid")
                    tmp_clazzWorkQuestionIndex = _resultSet.getInt("clazzWorkQuestionIndex")
                    tmp_clazzWorkQuestionType = _resultSet.getInt("clazzWorkQuestionType")
                    tmp_clazzWorkQuestionActive = _resultSet.getBoolean("clazzWorkQuestionActive")
                    tmp_clazzWorkQuestionMCSN = _resultSet.getLong("clazzWorkQuestionMCSN")
                    tmp_clazzWorkQuestionLCSN = _resultSet.getLong("clazzWorkQuestionLCSN")
                    tmp_clazzWorkQuestionLCB = _resultSet.getInt("clazzWorkQuestionLCB")
                    _entity = ClazzWorkQuestion()
                    _entity.clazzWorkQuestionUid = tmp_clazzWorkQuestionUid
                    _entity.clazzWorkQuestionText = tmp_clazzWorkQuestionText
                    _entity.clazzWorkQuestionClazzWorkUid = tmp_clazzWorkQuestionClazzWorkUid
                    _entity.clazzWorkQuestionIndex = tmp_clazzWorkQuestionIndex
                    _entity.clazzWorkQuestionType = tmp_clazzWorkQuestionType
                    _entity.clazzWorkQuestionActive = tmp_clazzWorkQuestionActive
                    _entity.clazzWorkQuestionMCSN = tmp_clazzWorkQuestionMCSN
                    _entity.clazzWorkQuestionLCSN = tmp_clazzWorkQuestionLCSN
                    _entity.clazzWorkQuestionLCB = tmp_clazzWorkQuestionLCB
                    _result.add(_entity)
                }
            } catch(_e: SQLException) {
                _e.printStackTrace()
                throw RuntimeException(_e)
            } finally {
                if(_resultSetToClose != null) {
                    _resultSetToClose.close()
                }
                if(_stmtToClose != null) {
                    _stmtToClose.close()
                }
                if(_conToClose != null) {
                    _conToClose.close()
                }
            }
            return _result
        } catch(t_kt_: Throwable) {
            throw rethrow(t_kt_)
        }
    }

    /**
     * JDBC implementation of the sync lookups for ClazzWorkSubmission and ClazzWorkQuestionResponse.
     * Each call opens its own connection, reads every matching row into a new list, and closes the
     * connection before returning.
     */
  override suspend fun _findMasterUnsentClazzWorkSubmission(clientId: Int): List<ClazzWorkSubmission> {
    // The permission subquery admits a row when the device's session person is an admin, is the
    // row's own person, or holds a role whose permissions include bit 33554432. That role must be
    // granted on the person row, on a class the person is a member of, or on a school the person
    // or one of their classes belongs to.
    val _sql =
        "SELECT * FROM (SELECT ClazzWorkSubmission.* FROM\n        ClazzWorkSubmission\n        JOIN Person ON Person.personUid = ClazzWorkSubmission.clazzWorkSubmissionPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         33554432 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = ?) AS ClazzWorkSubmission WHERE (( ? = 0 OR clazzWorkSubmissionMCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkSubmission_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkSubmission.clazzWorkSubmissionUid \nAND rx), 0) \nAND clazzWorkSubmissionLCB != ?))"
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      // All four placeholders take clientId: the device id of the session, the "? = 0" switch, the
      // tracker client, and the last-changed-by check. Keep this order if the SQL changes.
      _stmt.setInt(1,clientId)
      // AND binds tighter than OR, so a clientId of 0 skips both the change-sequence check and the
      // last-changed-by check. Every row the device may see is then returned.
      _stmt.setInt(2,clientId)
      // A row is sent only when its master change sequence is above the highest csn that this
      // client has acknowledged (rx) in the tracker. With no acknowledged entry this falls back to
      // 0, so any MCSN above 0 qualifies. For example, MCSN 7 against an acknowledged csn of 5 is
      // sent, and against 7 it is not.
      _stmt.setInt(3,clientId)
      // Rows last changed by this client are left out, so its own edits are not sent back to it.
      _stmt.setInt(4,clientId)
      _resultSet = _stmt.executeQuery()
      val _result = mutableListOf<ClazzWorkSubmission>()
      // No matching rows gives an empty list, never null.
      while(_resultSet.next()) {
        // Columns are read by name, so renaming a column in the entity table must be matched here
        // and in the SELECT.
        val _tmpClazzWorkSubmissionUid = _resultSet.getLong("clazzWorkSubmissionUid")
        val _tmpClazzWorkSubmissionClazzWorkUid = _resultSet.getLong("clazzWorkSubmissionClazzWorkUid")
        val _tmpClazzWorkSubmissionClazzMemberUid = _resultSet.getLong("clazzWorkSubmissionClazzMemberUid")
        val _tmpClazzWorkSubmissionMarkerClazzMemberUid = _resultSet.getLong("clazzWorkSubmissionMarkerClazzMemberUid")
        val _tmpClazzWorkSubmissionMarkerPersonUid = _resultSet.getLong("clazzWorkSubmissionMarkerPersonUid")
        val _tmpClazzWorkSubmissionPersonUid = _resultSet.getLong("clazzWorkSubmissionPersonUid")
        // getBoolean, getLong and getInt read SQL NULL as false or 0. getString returns null, so
        // only the text fields can be null on the entity.
        val _tmpClazzWorkSubmissionInactive = _resultSet.getBoolean("clazzWorkSubmissionInactive")
        val _tmpClazzWorkSubmissionDateTimeStarted = _resultSet.getLong("clazzWorkSubmissionDateTimeStarted")
        val _tmpClazzWorkSubmissionDateTimeUpdated = _resultSet.getLong("clazzWorkSubmissionDateTimeUpdated")
        val _tmpClazzWorkSubmissionDateTimeFinished = _resultSet.getLong("clazzWorkSubmissionDateTimeFinished")
        val _tmpClazzWorkSubmissionDateTimeMarked = _resultSet.getLong("clazzWorkSubmissionDateTimeMarked")
        val _tmpClazzWorkSubmissionText = _resultSet.getString("clazzWorkSubmissionText")
        val _tmpClazzWorkSubmissionScore = _resultSet.getInt("clazzWorkSubmissionScore")
        val _tmpClazzWorkSubmissionMCSN = _resultSet.getLong("clazzWorkSubmissionMCSN")
        val _tmpClazzWorkSubmissionLCSN = _resultSet.getLong("clazzWorkSubmissionLCSN")
        val _tmpClazzWorkSubmissionLCB = _resultSet.getInt("clazzWorkSubmissionLCB")
        val _entity = ClazzWorkSubmission()
        _entity.clazzWorkSubmissionUid = _tmpClazzWorkSubmissionUid
        _entity.clazzWorkSubmissionClazzWorkUid = _tmpClazzWorkSubmissionClazzWorkUid
        _entity.clazzWorkSubmissionClazzMemberUid = _tmpClazzWorkSubmissionClazzMemberUid
        _entity.clazzWorkSubmissionMarkerClazzMemberUid = _tmpClazzWorkSubmissionMarkerClazzMemberUid
        _entity.clazzWorkSubmissionMarkerPersonUid = _tmpClazzWorkSubmissionMarkerPersonUid
        _entity.clazzWorkSubmissionPersonUid = _tmpClazzWorkSubmissionPersonUid
        _entity.clazzWorkSubmissionInactive = _tmpClazzWorkSubmissionInactive
        _entity.clazzWorkSubmissionDateTimeStarted = _tmpClazzWorkSubmissionDateTimeStarted
        _entity.clazzWorkSubmissionDateTimeUpdated = _tmpClazzWorkSubmissionDateTimeUpdated
        _entity.clazzWorkSubmissionDateTimeFinished = _tmpClazzWorkSubmissionDateTimeFinished
        _entity.clazzWorkSubmissionDateTimeMarked = _tmpClazzWorkSubmissionDateTimeMarked
        _entity.clazzWorkSubmissionText = _tmpClazzWorkSubmissionText
        _entity.clazzWorkSubmissionScore = _tmpClazzWorkSubmissionScore
        _entity.clazzWorkSubmissionMCSN = _tmpClazzWorkSubmissionMCSN
        _entity.clazzWorkSubmissionLCSN = _tmpClazzWorkSubmissionLCSN
        _entity.clazzWorkSubmissionLCB = _tmpClazzWorkSubmissionLCB
        _result.add(_entity)
      }
      // Returning inside try still runs the finally block, so resources are closed before the
      // caller gets the list.
      return _result
    } catch(_e: SQLException) {
      // The SQLException is wrapped unchecked, so callers see a RuntimeException whose cause is
      // the original error.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closed in reverse order of opening. Each close is null-guarded because the connection,
      // prepare or execute step may have failed before the later variables were assigned.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
  }

  override suspend fun _findLocalUnsentClazzWorkSubmission(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<ClazzWorkSubmission> {
    // Only rows last changed by this node (its nodeClientId in SyncNode) whose local change
    // sequence is above the csn tracked for destClientId are picked. LIMIT applies to that inner
    // pick before the outer filter runs, so fewer than limit rows can come back even when more are
    // pending.
    val _sql = "SELECT * FROM (SELECT * FROM (SELECT * FROM ClazzWorkSubmission ) AS ClazzWorkSubmission WHERE clazzWorkSubmissionLCB = (SELECT nodeClientId FROM SyncNode) AND (ClazzWorkSubmission.clazzWorkSubmissionLCSN > COALESCE((SELECT csn FROM ClazzWorkSubmission_trk WHERE epk = ClazzWorkSubmission.clazzWorkSubmissionUid AND clientId = ?), 0)) LIMIT ?) AS ClazzWorkSubmission WHERE (( ? = 0 OR clazzWorkSubmissionMCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkSubmission_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkSubmission.clazzWorkSubmissionUid \nAND rx), 0) \nAND clazzWorkSubmissionLCB != ?))"
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      // Placeholder order is destClientId, then limit, then clientId three times for the outer
      // filter, which behaves as in the master query. A clientId of 0 disables that filter.
      _stmt.setInt(1,destClientId)
      _stmt.setInt(2,limit)
      _stmt.setInt(3,clientId)
      _stmt.setInt(4,clientId)
      _stmt.setInt(5,clientId)
      _resultSet = _stmt.executeQuery()
      val _result = mutableListOf<ClazzWorkSubmission>()
      while(_resultSet.next()) {
        val _tmpClazzWorkSubmissionUid = _resultSet.getLong("clazzWorkSubmissionUid")
        val _tmpClazzWorkSubmissionClazzWorkUid = _resultSet.getLong("clazzWorkSubmissionClazzWorkUid")
        val _tmpClazzWorkSubmissionClazzMemberUid = _resultSet.getLong("clazzWorkSubmissionClazzMemberUid")
        val _tmpClazzWorkSubmissionMarkerClazzMemberUid = _resultSet.getLong("clazzWorkSubmissionMarkerClazzMemberUid")
        val _tmpClazzWorkSubmissionMarkerPersonUid = _resultSet.getLong("clazzWorkSubmissionMarkerPersonUid")
        val _tmpClazzWorkSubmissionPersonUid = _resultSet.getLong("clazzWorkSubmissionPersonUid")
        val _tmpClazzWorkSubmissionInactive = _resultSet.getBoolean("clazzWorkSubmissionInactive")
        val _tmpClazzWorkSubmissionDateTimeStarted = _resultSet.getLong("clazzWorkSubmissionDateTimeStarted")
        val _tmpClazzWorkSubmissionDateTimeUpdated = _resultSet.getLong("clazzWorkSubmissionDateTimeUpdated")
        val _tmpClazzWorkSubmissionDateTimeFinished = _resultSet.getLong("clazzWorkSubmissionDateTimeFinished")
        val _tmpClazzWorkSubmissionDateTimeMarked = _resultSet.getLong("clazzWorkSubmissionDateTimeMarked")
        val _tmpClazzWorkSubmissionText = _resultSet.getString("clazzWorkSubmissionText")
        val _tmpClazzWorkSubmissionScore = _resultSet.getInt("clazzWorkSubmissionScore")
        val _tmpClazzWorkSubmissionMCSN = _resultSet.getLong("clazzWorkSubmissionMCSN")
        val _tmpClazzWorkSubmissionLCSN = _resultSet.getLong("clazzWorkSubmissionLCSN")
        val _tmpClazzWorkSubmissionLCB = _resultSet.getInt("clazzWorkSubmissionLCB")
        val _entity = ClazzWorkSubmission()
        _entity.clazzWorkSubmissionUid = _tmpClazzWorkSubmissionUid
        _entity.clazzWorkSubmissionClazzWorkUid = _tmpClazzWorkSubmissionClazzWorkUid
        _entity.clazzWorkSubmissionClazzMemberUid = _tmpClazzWorkSubmissionClazzMemberUid
        _entity.clazzWorkSubmissionMarkerClazzMemberUid = _tmpClazzWorkSubmissionMarkerClazzMemberUid
        _entity.clazzWorkSubmissionMarkerPersonUid = _tmpClazzWorkSubmissionMarkerPersonUid
        _entity.clazzWorkSubmissionPersonUid = _tmpClazzWorkSubmissionPersonUid
        _entity.clazzWorkSubmissionInactive = _tmpClazzWorkSubmissionInactive
        _entity.clazzWorkSubmissionDateTimeStarted = _tmpClazzWorkSubmissionDateTimeStarted
        _entity.clazzWorkSubmissionDateTimeUpdated = _tmpClazzWorkSubmissionDateTimeUpdated
        _entity.clazzWorkSubmissionDateTimeFinished = _tmpClazzWorkSubmissionDateTimeFinished
        _entity.clazzWorkSubmissionDateTimeMarked = _tmpClazzWorkSubmissionDateTimeMarked
        _entity.clazzWorkSubmissionText = _tmpClazzWorkSubmissionText
        _entity.clazzWorkSubmissionScore = _tmpClazzWorkSubmissionScore
        _entity.clazzWorkSubmissionMCSN = _tmpClazzWorkSubmissionMCSN
        _entity.clazzWorkSubmissionLCSN = _tmpClazzWorkSubmissionLCSN
        _entity.clazzWorkSubmissionLCB = _tmpClazzWorkSubmissionLCB
        _result.add(_entity)
      }
      return _result
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
  }

  /**
   * Same permission and device-session rules as the submission query, applied through
   * clazzWorkQuestionResponsePersonUid. The change-sequence filter uses the
   * ClazzWorkQuestionResponse tracker table.
   */
  override suspend fun _findMasterUnsentClazzWorkQuestionResponse(clientId: Int):
      List<ClazzWorkQuestionResponse> {
    val _sql =
        "SELECT * FROM (SELECT ClazzWorkQuestionResponse.* FROM\n        ClazzWorkQuestionResponse\n        JOIN Person ON Person.personUid = ClazzWorkQuestionResponse.clazzWorkQuestionResponsePersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         33554432 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = ?) AS ClazzWorkQuestionResponse WHERE (( ? = 0 OR clazzWorkQuestionResponseMCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkQuestionResponse_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkQuestionResponse.clazzWorkQuestionResponseUid \nAND rx), 0) \nAND clazzWorkQuestionResponseLCB != ?))"
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      // As in the submission query, all four placeholders take clientId, and 0 turns off the
      // change-sequence filter.
      _stmt.setInt(1,clientId)
      _stmt.setInt(2,clientId)
      _stmt.setInt(3,clientId)
      _stmt.setInt(4,clientId)
      _resultSet = _stmt.executeQuery()
      val _result = mutableListOf<ClazzWorkQuestionResponse>()
      while(_resultSet.next()) {
        val _tmpClazzWorkQuestionResponseUid = _resultSet.getLong("clazzWorkQuestionResponseUid")
        val _tmpClazzWorkQuestionResponseClazzWorkUid =
            _resultSet.getLong("clazzWorkQuestionResponseClazzWorkUid")
        val _tmpClazzWorkQuestionResponseQuestionUid =
            _resultSet.getLong("clazzWorkQuestionResponseQuestionUid")
        val _tmpClazzWorkQuestionResponseText = _resultSet.getString("clazzWorkQuestionResponseText")
        val _tmpClazzWorkQuestionResponseOptionSelected =
            _resultSet.getLong("clazzWorkQuestionResponseOptionSelected")
        val _tmpClazzWorkQuestionResponsePersonUid =
            _resultSet.getLong("clazzWorkQuestionResponsePersonUid")
        val _tmpClazzWorkQuestionResponseClazzMemberUid =
            _resultSet.getLong("clazzWorkQuestionResponseClazzMemberUid")
        val _tmpClazzWorkQuestionResponseInactive =
            _resultSet.getBoolean("clazzWorkQuestionResponseInactive")
        val _tmpClazzWorkQuestionResponseDateResponded =
            _resultSet.getLong("clazzWorkQuestionResponseDateResponded")
        // MCSN, LCSN and LCB are copied through unchanged, so the receiver can compare them
        // against its own tracker entries.
        val _tmpClazzWorkQuestionResponseMCSN = _resultSet.getLong("clazzWorkQuestionResponseMCSN")
        val _tmpClazzWorkQuestionResponseLCSN = _resultSet.getLong("clazzWorkQuestionResponseLCSN")
        val _tmpClazzWorkQuestionResponseLCB = _resultSet.getInt("clazzWorkQuestionResponseLCB")
        val _entity = ClazzWorkQuestionResponse()
        _entity.clazzWorkQuestionResponseUid = _tmpClazzWorkQuestionResponseUid
        _entity.clazzWorkQuestionResponseClazzWorkUid = _tmpClazzWorkQuestionResponseClazzWorkUid
        _entity.clazzWorkQuestionResponseQuestionUid = _tmpClazzWorkQuestionResponseQuestionUid
        _entity.clazzWorkQuestionResponseText = _tmpClazzWorkQuestionResponseText
        _entity.clazzWorkQuestionResponseOptionSelected =
            _tmpClazzWorkQuestionResponseOptionSelected
        _entity.clazzWorkQuestionResponsePersonUid = _tmpClazzWorkQuestionResponsePersonUid
        _entity.clazzWorkQuestionResponseClazzMemberUid = _tmpClazzWorkQuestionResponseClazzMemberUid
        _entity.clazzWorkQuestionResponseInactive = _tmpClazzWorkQuestionResponseInactive
        _entity.clazzWorkQuestionResponseDateResponded = _tmpClazzWorkQuestionResponseDateResponded
        _entity.clazzWorkQuestionResponseMCSN = _tmpClazzWorkQuestionResponseMCSN
        _entity.clazzWorkQuestionResponseLCSN = _tmpClazzWorkQuestionResponseLCSN
        _entity.clazzWorkQuestionResponseLCB = _tmpClazzWorkQuestionResponseLCB
        _result.add(_entity)
      }
      return _result
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
  }


    // JDBC-based queries that read rows not yet sent to the other side of a sync.
    /**
     * Returns rows this node changed itself that destClientId has not yet tracked. At most limit
     * rows are picked before the per-client filter runs.
     */
    override suspend fun _findLocalUnsentClazzWorkQuestionResponse(
        destClientId: Int,
        limit: Int,
        clientId: Int,
    ):
            List<ClazzWorkQuestionResponse> {
        // These indexes must follow the order of the ? placeholders in the SQL text. Adding or
        // moving a placeholder means renumbering them all.
        val _stmt_paramIndex_destClientId = 1
        val _stmt_paramIndex_limit = 2
        val _stmt_paramIndex_clientId = 3
        val _stmt_paramIndex_clientId_0 = 4
        val _stmt_paramIndex_clientId_1 = 5
        val _result = mutableListOf<ClazzWorkQuestionResponse>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // The inner query keeps rows whose LCB equals this node's SyncNode.nodeClientId and
            // whose LCSN is above the csn tracked for destClientId. A missing tracker row counts
            // as 0. For example, a tracked csn of 5 keeps a row with LCSN 7 and drops one with
            // LCSN 5. LIMIT is applied to that inner set, with no ORDER BY, so which rows fill it
            // is not fixed. The outer filter can then remove some of them, so getting fewer than
            // limit rows does not show that nothing qualifying is left.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM " +
                    "ClazzWorkQuestionResponse ) AS ClazzWorkQuestionResponse WHERE " +
                    "clazzWorkQuestionResponseLCB = (SELECT nodeClientId FROM SyncNode) AND " +
                    "(ClazzWorkQuestionResponse.clazzWorkQuestionResponseLCSN > " +
                    "COALESCE((SELECT csn FROM ClazzWorkQuestionResponse_trk WHERE " +
                    "epk = ClazzWorkQuestionResponse.clazzWorkQuestionResponseUid AND " +
                    "clientId = ?), 0)) LIMIT ?) AS ClazzWorkQuestionResponse WHERE (( ? = 0 OR " +
                    "clazzWorkQuestionResponseMCSN > COALESCE((SELECT \n" +
                    "MAX(csn) FROM ClazzWorkQuestionResponse_trk  \n" +
                    "WHERE  clientId = ? \n" +
                    "AND epk = \n" +
                    "ClazzWorkQuestionResponse.clazzWorkQuestionResponseUid \n" +
                    "AND rx), 0) \n" +
                    "AND clazzWorkQuestionResponseLCB != ?))")
            _stmtToClose = _stmt
            // destClientId is used only in the inner tracker lookup. clientId fills the three
            // outer placeholders.
            _stmt.setInt(_stmt_paramIndex_destClientId, destClientId)
            _stmt.setInt(_stmt_paramIndex_limit, limit)
            _stmt.setInt(_stmt_paramIndex_clientId, clientId)
            // With clientId 0 the outer filter passes every inner row. Otherwise a row passes only
            // if its MCSN is above the highest csn that clientId has marked rx, and it was not
            // last changed by that client. For example, with a highest rx csn of 10, MCSN 12
            // passes and MCSN 10 does not. A nonzero clientId equal to this node's own id yields
            // no rows, because the inner filter requires LCB to be that id.
            _stmt.setInt(_stmt_paramIndex_clientId_0, clientId)
            _stmt.setInt(_stmt_paramIndex_clientId_1, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                // getLong, getInt and getBoolean return 0 or false when the column is SQL NULL, so
                // a null column becomes 0 or false on the entity.
                val _result_clazzWorkQuestionResponseUid =
                        _resultSet.getLong("clazzWorkQuestionResponseUid")
                val _result_clazzWorkQuestionResponseClazzWorkUid =
                        _resultSet.getLong("clazzWorkQuestionResponseClazzWorkUid")
                val _result_clazzWorkQuestionResponseQuestionUid =
                        _resultSet.getLong("clazzWorkQuestionResponseQuestionUid")
                // getString returns null for SQL NULL, so the text can be null.
                val _result_clazzWorkQuestionResponseText =
                        _resultSet.getString("clazzWorkQuestionResponseText")
                val _result_clazzWorkQuestionResponseOptionSelected =
                        _resultSet.getLong("clazzWorkQuestionResponseOptionSelected")
                val _result_clazzWorkQuestionResponsePersonUid =
                        _resultSet.getLong("clazzWorkQuestionResponsePersonUid")
                val _result_clazzWorkQuestionResponseClazzMemberUid =
                        _resultSet.getLong("clazzWorkQuestionResponseClazzMemberUid")
                val _result_clazzWorkQuestionResponseInactive =
                        _resultSet.getBoolean("clazzWorkQuestionResponseInactive")
                val _result_clazzWorkQuestionResponseDateResponded =
                        _resultSet.getLong("clazzWorkQuestionResponseDateResponded")
                val _result_clazzWorkQuestionResponseMCSN =
                        _resultSet.getLong("clazzWorkQuestionResponseMCSN")
                val _result_clazzWorkQuestionResponseLCSN =
                        _resultSet.getLong("clazzWorkQuestionResponseLCSN")
                val _result_clazzWorkQuestionResponseLCB =
                        _resultSet.getInt("clazzWorkQuestionResponseLCB")
                val _entity = ClazzWorkQuestionResponse()
                _entity.clazzWorkQuestionResponseUid = _result_clazzWorkQuestionResponseUid
                _entity.clazzWorkQuestionResponseClazzWorkUid =
                        _result_clazzWorkQuestionResponseClazzWorkUid
                _entity.clazzWorkQuestionResponseQuestionUid =
                        _result_clazzWorkQuestionResponseQuestionUid
                _entity.clazzWorkQuestionResponseText = _result_clazzWorkQuestionResponseText
                _entity.clazzWorkQuestionResponseOptionSelected =
                        _result_clazzWorkQuestionResponseOptionSelected
                _entity.clazzWorkQuestionResponsePersonUid =
                        _result_clazzWorkQuestionResponsePersonUid
                _entity.clazzWorkQuestionResponseClazzMemberUid =
                        _result_clazzWorkQuestionResponseClazzMemberUid
                _entity.clazzWorkQuestionResponseInactive =
                        _result_clazzWorkQuestionResponseInactive
                _entity.clazzWorkQuestionResponseDateResponded =
                        _result_clazzWorkQuestionResponseDateResponded
                _entity.clazzWorkQuestionResponseMCSN = _result_clazzWorkQuestionResponseMCSN
                _entity.clazzWorkQuestionResponseLCSN = _result_clazzWorkQuestionResponseLCSN
                _entity.clazzWorkQuestionResponseLCB = _result_clazzWorkQuestionResponseLCB
                _result += _entity
            }
        } catch(_e: SQLException) {
            // Only SQLException is logged and rethrown, wrapped in an unchecked exception. Other
            // exceptions pass through unchanged. The finally block runs in both cases.
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            // These close in reverse order of opening. Each holder is still null if its open step
            // was never reached, so only what was actually opened is closed.
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        // Returns an empty list, not null, when no row matches.
        return _result
    }

    /**
     * Returns ContentEntryProgress rows for people whom someone with a DeviceSession on device
     * clientId may see. These are then filtered per client in the same way as the local queries.
     * This query has no LIMIT.
     */
    override suspend fun _findMasterUnsentContentEntryProgress(clientId: Int):
            List<ContentEntryProgress> {
        val _stmt_paramIndex_clientId = 1
        val _stmt_paramIndex_clientId_0 = 2
        val _stmt_paramIndex_clientId_1 = 3
        val _stmt_paramIndex_clientId_2 = 4
        val _result = mutableListOf<ContentEntryProgress>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // A person with a session qualifies as a viewer in any of these cases: they are admin,
            // they are the row's own person, or they hold a role whose permissions have the tested
            // bit set. The role's EntityRole erEntityUid must match one of the following: the
            // row's person, a class uid from that person's ClazzMember rows, a school uid from
            // their SchoolMember rows, or the school of a class they are in. The literal 0 = 0 is
            // always true, so the self condition rests only on the personUid match. The joins are
            // not de-duplicated, so one progress row can appear once for each matching viewer and
            // session.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT ContentEntryProgress.* " +
                    "FROM\n" +
                    "        ContentEntryProgress\n" +
                    "        JOIN Person ON Person.personUid = " +
                    "ContentEntryProgress.contentEntryProgressPersonUid\n" +
                    "        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n" +
                    "            ( \n" +
                    "            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n" +
                    "            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = " +
                    "PersonGroupMember.groupMemberPersonUid\n" +
                    "            LEFT JOIN EntityRole ON EntityRole.erGroupUid = " +
                    "PersonGroupMember.groupMemberGroupUid\n" +
                    "            LEFT JOIN Role ON EntityRole.erRoleUid = " +
                    "Role.roleUid\n" +
                    "            WHERE\n" +
                    "            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n" +
                    "             0 \n" +
                    "            = 0) AND (Person_Perm.personUid = Person.personUid))\n" +
                    "            OR\n" +
                    "            (\n" +
                    "            ((EntityRole.erTableId = 9 AND " +
                    "EntityRole.erEntityUid = Person.personUid) OR \n" +
                    "            (EntityRole.erTableId = 6 AND " +
                    "EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM " +
                    "ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n" +
                    "            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT " +
                    "DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid " +
                    "= Person.PersonUid)) OR\n" +
                    "            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n" +
                    "                SELECT DISTINCT Clazz.clazzSchoolUid \n" +
                    "                FROM Clazz\n" +
                    "                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = " +
                    "Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n" +
                    "            ))\n" +
                    "            ) \n" +
                    "            AND (Role.rolePermissions & \n" +
                    "         33554432 ) > 0) )\n" +
                    "        JOIN DeviceSession ON DeviceSession.dsPersonUid = " +
                    "Person_With_Perm.personUid\n" +
                    "        WHERE DeviceSession.dsDeviceId = ?) AS ContentEntryProgress WHERE (( ? " +
                    "= 0 OR contentEntryProgressMasterChangeSeqNum > COALESCE((SELECT \n" +
                    "MAX(csn) FROM ContentEntryProgress_trk  \n" +
                    "WHERE  clientId = ? \n" +
                    "AND epk = \n" +
                    "ContentEntryProgress.contentEntryProgressUid \n" +
                    "AND rx), 0) \n" +
                    "AND contentEntryProgressLastChangedBy != ?))")
            _stmtToClose = _stmt
            // All four placeholders take clientId. The first is matched against
            // DeviceSession.dsDeviceId. The others drive the filter: a value of 0 disables it, and
            // otherwise it uses the MAX rx csn and the last-changed-by check.
            _stmt.setInt(_stmt_paramIndex_clientId, clientId)
            _stmt.setInt(_stmt_paramIndex_clientId_0, clientId)
            _stmt.setInt(_stmt_paramIndex_clientId_1, clientId)
            _stmt.setInt(_stmt_paramIndex_clientId_2, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _result_contentEntryProgressUid =
                        _resultSet.getLong("contentEntryProgressUid")
                val _result_contentEntryProgressActive =
                        _resultSet.getBoolean("contentEntryProgressActive")
                val _result_contentEntryProgressContentEntryUid =
                        _resultSet.getLong("contentEntryProgressContentEntryUid")
                val _result_contentEntryProgressPersonUid =
                        _resultSet.getLong("contentEntryProgressPersonUid")
                val _result_contentEntryProgressProgress =
                        _resultSet.getInt("contentEntryProgressProgress")
                val _result_contentEntryProgressStatusFlag =
                        _resultSet.getInt("contentEntryProgressStatusFlag")
                val _result_contentEntryProgressLocalChangeSeqNum =
                        _resultSet.getLong("contentEntryProgressLocalChangeSeqNum")
                val _result_contentEntryProgressMasterChangeSeqNum =
                        _resultSet.getLong("contentEntryProgressMasterChangeSeqNum")
                val _result_contentEntryProgressLastChangedBy =
                        _resultSet.getInt("contentEntryProgressLastChangedBy")
                val _entity = ContentEntryProgress()
                _entity.contentEntryProgressUid = _result_contentEntryProgressUid
                _entity.contentEntryProgressActive = _result_contentEntryProgressActive
                _entity.contentEntryProgressContentEntryUid =
                        _result_contentEntryProgressContentEntryUid
                _entity.contentEntryProgressPersonUid = _result_contentEntryProgressPersonUid
                _entity.contentEntryProgressProgress = _result_contentEntryProgressProgress
                _entity.contentEntryProgressStatusFlag = _result_contentEntryProgressStatusFlag
                _entity.contentEntryProgressLocalChangeSeqNum =
                        _result_contentEntryProgressLocalChangeSeqNum
                _entity.contentEntryProgressMasterChangeSeqNum =
                        _result_contentEntryProgressMasterChangeSeqNum
                _entity.contentEntryProgressLastChangedBy =
                        _result_contentEntryProgressLastChangedBy
                _result += _entity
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
     * Same shape as the ClazzWorkQuestionResponse query. Rows must be last changed by this node,
     * and their local change seq num must be above the csn tracked for destClientId.
     */
    override suspend fun _findLocalUnsentContentEntryProgress(
        destClientId: Int,
        limit: Int,
        clientId: Int,
    ):
            List<ContentEntryProgress> {
        val _stmt_paramIndex_destClientId = 1
        val _stmt_paramIndex_limit = 2
        val _stmt_paramIndex_clientId = 3
        val _stmt_paramIndex_clientId_0 = 4
        val _stmt_paramIndex_clientId_1 = 5
        val _result = mutableListOf<ContentEntryProgress>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // LIMIT is applied here before the outer per-client filter and without ORDER BY. As a
            // result the batch can come back short even when more qualifying rows exist.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM " +
                    "ContentEntryProgress ) AS ContentEntryProgress WHERE " +
                    "contentEntryProgressLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND " +
                    "(ContentEntryProgress.contentEntryProgressLocalChangeSeqNum > " +
                    "COALESCE((SELECT csn FROM ContentEntryProgress_trk WHERE " +
                    "epk = ContentEntryProgress.contentEntryProgressUid AND clientId = ?), 0)) " +
                    "LIMIT ?) AS ContentEntryProgress WHERE (( ? = 0 OR " +
                    "contentEntryProgressMasterChangeSeqNum > COALESCE((SELECT \n" +
                    "MAX(csn) FROM ContentEntryProgress_trk  \n" +
                    "WHERE  clientId = ? \n" +
                    "AND epk = \n" +
                    "ContentEntryProgress.contentEntryProgressUid \n" +
                    "AND rx), 0) \n" +
                    "AND contentEntryProgressLastChangedBy != ?))")
            _stmtToClose = _stmt
            // destClientId goes only into the tracker lookup. The three clientId bindings fill the
            // outer filter.
            _stmt.setInt(_stmt_paramIndex_destClientId, destClientId)
            _stmt.setInt(_stmt_paramIndex_limit, limit)
            _stmt.setInt(_stmt_paramIndex_clientId, clientId)
            _stmt.setInt(_stmt_paramIndex_clientId_0, clientId)
            _stmt.setInt(_stmt_paramIndex_clientId_1, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _result_contentEntryProgressUid =
                        _resultSet.getLong("contentEntryProgressUid")
                val _result_contentEntryProgressActive =
                        _resultSet.getBoolean("contentEntryProgressActive")
                val _result_contentEntryProgressContentEntryUid =
                        _resultSet.getLong("contentEntryProgressContentEntryUid")
                val _result_contentEntryProgressPersonUid =
                        _resultSet.getLong("contentEntryProgressPersonUid")
                val _result_contentEntryProgressProgress =
                        _resultSet.getInt("contentEntryProgressProgress")
                val _result_contentEntryProgressStatusFlag =
                        _resultSet.getInt("contentEntryProgressStatusFlag")
                val _result_contentEntryProgressLocalChangeSeqNum =
                        _resultSet.getLong("contentEntryProgressLocalChangeSeqNum")
                val _result_contentEntryProgressMasterChangeSeqNum =
                        _resultSet.getLong("contentEntryProgressMasterChangeSeqNum")
                val _result_contentEntryProgressLastChangedBy =
                        _resultSet.getInt("contentEntryProgressLastChangedBy")
                val _entity = ContentEntryProgress()
                _entity.contentEntryProgressUid = _result_contentEntryProgressUid
                _entity.contentEntryProgressActive = _result_contentEntryProgressActive
                _entity.contentEntryProgressContentEntryUid =
                        _result_contentEntryProgressContentEntryUid
                _entity.contentEntryProgressPersonUid = _result_contentEntryProgressPersonUid
                _entity.contentEntryProgressProgress = _result_contentEntryProgressProgress
                _entity.contentEntryProgressStatusFlag = _result_contentEntryProgressStatusFlag
                _entity.contentEntryProgressLocalChangeSeqNum =
                        _result_contentEntryProgressLocalChangeSeqNum
                _entity.contentEntryProgressMasterChangeSeqNum =
                        _result_contentEntryProgressMasterChangeSeqNum
                _entity.contentEntryProgressLastChangedBy =
                        _result_contentEntryProgressLastChangedBy
                _result += _entity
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
     * Returns Reports owned by anyone with a DeviceSession on device clientId, minus those the
     * client already has or last changed itself. There is no LIMIT.
     */
    override suspend fun _findMasterUnsentReport(clientId: Int): List<Report> {
        val _stmt_paramIndex_clientId = 1
        val _stmt_paramIndex_clientId_0 = 2
        val _stmt_paramIndex_clientId_1 = 3
        val _stmt_paramIndex_clientId_2 = 4
        val _result = mutableListOf<Report>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // An owner with several sessions on the same device returns each of their reports once
            // per session, because the join is not de-duplicated.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT Report.* FROM\n" +
                    "        Report\n" +
                    "        JOIN DeviceSession ON Report.reportOwnerUid = " +
                    "DeviceSession.dsPersonUid\n" +
                    "        WHERE DeviceSession.dsDeviceId = ?) AS Report WHERE (( ? = 0 OR " +
                    "reportMasterChangeSeqNum > COALESCE((SELECT \n" +
                    "MAX(csn) FROM Report_trk  \n" +
                    "WHERE  clientId = ? \n" +
                    "AND epk = \n" +
                    "Report.reportUid \n" +
                    "AND rx), 0) \n" +
                    "AND reportLastChangedBy != ?))")
            _stmtToClose = _stmt
            // The same clientId serves as the device id and as the client in the outer filter.
            // With 0 the outer filter keeps every joined row.
            _stmt.setInt(_stmt_paramIndex_clientId, clientId)
            _stmt.setInt(_stmt_paramIndex_clientId_0, clientId)
            _stmt.setInt(_stmt_paramIndex_clientId_1, clientId)
            _stmt.setInt(_stmt_paramIndex_clientId_2, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _result_reportUid = _resultSet.getLong("reportUid")
                val _result_reportOwnerUid = _resultSet.getLong("reportOwnerUid")
                val _result_chartType = _resultSet.getInt("chartType")
                val _result_xAxis = _resultSet.getInt("xAxis")
                val _result_yAxis = _resultSet.getInt("yAxis")
                val _result_subGroup = _resultSet.getInt("subGroup")
                val _result_fromDate = _resultSet.getLong("fromDate")
                val _result_toDate = _resultSet.getLong("toDate")
                // reportTitle is null when the column is SQL NULL. The numeric and boolean columns
                // read as 0 or false instead.
                val _result_reportTitle = _resultSet.getString("reportTitle")
                val _result_reportInactive = _resultSet.getBoolean("reportInactive")
                val _result_reportMasterChangeSeqNum =
                        _resultSet.getLong("reportMasterChangeSeqNum")
                val _result_reportLocalChangeSeqNum = _resultSet.getLong("reportLocalChangeSeqNum")
                val _result_reportLastChangedBy = _resultSet.getInt("reportLastChangedBy")
                val _entity = Report()
                _entity.reportUid = _result_reportUid
                _entity.reportOwnerUid = _result_reportOwnerUid
                _entity.chartType = _result_chartType
                _entity.xAxis = _result_xAxis
                _entity.yAxis = _result_yAxis
                _entity.subGroup = _result_subGroup
                _entity.fromDate = _result_fromDate
                _entity.toDate = _result_toDate
                _entity.reportTitle = _result_reportTitle
                _entity.reportInactive = _result_reportInactive
                _entity.reportMasterChangeSeqNum = _result_reportMasterChangeSeqNum
                _entity.reportLocalChangeSeqNum = _result_reportLocalChangeSeqNum
                _entity.reportLastChangedBy = _result_reportLastChangedBy
                _result += _entity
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
     * Finds groups whose master change sequence number is newer than anything the tracker records
     * as received from clientId, limited to groups visible to a person with a session on that
     * device.
     */
    public override suspend fun _findMasterUnsentLearnerGroup(clientId: Int):
            List<LearnerGroup> {
        val _retVal = mutableListOf<LearnerGroup>()
        var _con: java.sql.Connection? = null
        var _stmt: java.sql.PreparedStatement? = null
        var _resultSet: java.sql.ResultSet? = null
        try {
            _con = _db.openConnection()
            // The outer filter is parsed as "? = 0 OR (MCSN > tracked AND LCB != ?)" because AND
            // binds tighter than OR, so clientId 0 skips both the change check and the
            // last-changed-by check. Naming the derived table LearnerGroup makes the outer WHERE
            // refer to the derived rows. There is no DISTINCT, so a group can appear once for each
            // member and session row it joins.
            _stmt =
                _con.prepareStatement("SELECT * FROM (SELECT LearnerGroup.* FROM \n        LearnerGroup\n        JOIN LearnerGroupMember ON LearnerGroupMember.learnerGroupMemberLgUid = LearnerGroup.learnerGroupUid\n        JOIN Person ON Person.personUid = LearnerGroupMember.learnerGroupMemberPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = ?) AS LearnerGroup WHERE (( ? = 0 OR learnerGroupMCSN > COALESCE((SELECT \nMAX(csn) FROM LearnerGroup_trk  \nWHERE  clientId = ? \nAND epk = \nLearnerGroup.learnerGroupUid \nAND rx), 0) \nAND learnerGroupLCB != ?))")
            // Placeholders are positional, and all four here take clientId: the device id, the
            // zero test, the tracker client id and the last-changed-by filter. Reordering the SQL
            // means reordering these calls.
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _resultSet = _stmt.executeQuery()
            while(_resultSet.next()) {
                // A NULL numeric column reads as 0, a NULL boolean as false, and a NULL string as
                // null, following JDBC getter rules.
                val _tmp_learnerGroupUid = _resultSet.getLong("learnerGroupUid")
                val _tmp_learnerGroupName = _resultSet.getString("learnerGroupName")
                val _tmp_learnerGroupDescription = _resultSet.getString("learnerGroupDescription")
                val _tmp_learnerGroupActive = _resultSet.getBoolean("learnerGroupActive")
                val _tmp_learnerGroupMCSN = _resultSet.getLong("learnerGroupMCSN")
                val _tmp_learnerGroupCSN = _resultSet.getLong("learnerGroupCSN")
                val _tmp_learnerGroupLCB = _resultSet.getInt("learnerGroupLCB")
                val _ent = LearnerGroup()
                _ent.learnerGroupUid = _tmp_learnerGroupUid
                _ent.learnerGroupName = _tmp_learnerGroupName
                _ent.learnerGroupDescription = _tmp_learnerGroupDescription
                _ent.learnerGroupActive = _tmp_learnerGroupActive
                _ent.learnerGroupMCSN = _tmp_learnerGroupMCSN
                _ent.learnerGroupCSN = _tmp_learnerGroupCSN
                _ent.learnerGroupLCB = _tmp_learnerGroupLCB
                _retVal.add(_ent)
            }
        } catch(e: java.sql.SQLException) {
            // SQLException is wrapped in an unchecked RuntimeException for the caller; other
            // exceptions propagate unchanged.
            e.printStackTrace()
            throw RuntimeException(e)
        } finally {
            // Closing runs in reverse order of opening, and each close is null-guarded because
            // openConnection or prepareStatement may have failed before later resources existed.
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        // Returns an empty list when no rows match, never null.
        return _retVal
    }

    /**
     * Finds up to limit rows changed on this node that destClientId has not yet received, then
     * applies the same change filter as the master lookup, keyed by clientId.
     */
    public override suspend fun _findLocalUnsentLearnerGroup(
        destClientId: Int,
        limit: Int,
        clientId: Int,
    ): List<LearnerGroup> {
        val _retVal = mutableListOf<LearnerGroup>()
        var _con: java.sql.Connection? = null
        var _stmt: java.sql.PreparedStatement? = null
        var _resultSet: java.sql.ResultSet? = null
        try {
            _con = _db.openConnection()
            // The inner query keeps rows last changed by this node whose local CSN exceeds the csn
            // tracked for destClientId. A missing tracker row counts as 0, so a row with CSN 5 and
            // no tracker row qualifies. LIMIT is applied before the outer filter, so fewer than
            // limit rows can come back even when more exist.
            _stmt =
                _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM LearnerGroup ) AS LearnerGroup WHERE learnerGroupLCB = (SELECT nodeClientId FROM SyncNode) AND (LearnerGroup.learnerGroupCSN > COALESCE((SELECT csn FROM LearnerGroup_trk WHERE epk = LearnerGroup.learnerGroupUid AND clientId = ?), 0)) LIMIT ?) AS LearnerGroup WHERE (( ? = 0 OR learnerGroupMCSN > COALESCE((SELECT \nMAX(csn) FROM LearnerGroup_trk  \nWHERE  clientId = ? \nAND epk = \nLearnerGroup.learnerGroupUid \nAND rx), 0) \nAND learnerGroupLCB != ?))")
            // Parameter 1 is the tracker client for the inner csn check, parameter 2 the LIMIT,
            // and parameters 3 to 5 the outer filter, in the order they appear in the SQL.
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            _resultSet = _stmt.executeQuery()
            while(_resultSet.next()) {
                val _tmp_learnerGroupUid = _resultSet.getLong("learnerGroupUid")
                val _tmp_learnerGroupName = _resultSet.getString("learnerGroupName")
                val _tmp_learnerGroupDescription = _resultSet.getString("learnerGroupDescription")
                val _tmp_learnerGroupActive = _resultSet.getBoolean("learnerGroupActive")
                val _tmp_learnerGroupMCSN = _resultSet.getLong("learnerGroupMCSN")
                val _tmp_learnerGroupCSN = _resultSet.getLong("learnerGroupCSN")
                val _tmp_learnerGroupLCB = _resultSet.getInt("learnerGroupLCB")
                val _ent = LearnerGroup()
                _ent.learnerGroupUid = _tmp_learnerGroupUid
                _ent.learnerGroupName = _tmp_learnerGroupName
                _ent.learnerGroupDescription = _tmp_learnerGroupDescription
                _ent.learnerGroupActive = _tmp_learnerGroupActive
                _ent.learnerGroupMCSN = _tmp_learnerGroupMCSN
                _ent.learnerGroupCSN = _tmp_learnerGroupCSN
                _ent.learnerGroupLCB = _tmp_learnerGroupLCB
                _retVal.add(_ent)
            }
        } catch(e: java.sql.SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        } finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        return _retVal
    }

    /**
     * Member counterpart of _findMasterUnsentLearnerGroup, with the same permission rules and
     * change filter applied to LearnerGroupMember rows.
     */
    public override suspend fun _findMasterUnsentLearnerGroupMember(clientId: Int):
            List<LearnerGroupMember> {
        val _retVal = mutableListOf<LearnerGroupMember>()
        var _con: java.sql.Connection? = null
        var _stmt: java.sql.PreparedStatement? = null
        var _resultSet: java.sql.ResultSet? = null
        try {
            _con = _db.openConnection()
            // A person always qualifies for their own membership rows, because 0 = 0 is always
            // true. Other people qualify as admins or through a role whose rolePermissions has bit
            // 64 set on one of the listed entity tables.
            _stmt =
                _con.prepareStatement("SELECT * FROM (SELECT LearnerGroupMember.* FROM \n        LearnerGroupMember\n        JOIN Person ON Person.personUid = LearnerGroupMember.learnerGroupMemberPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = ?) AS LearnerGroupMember WHERE (( ? = 0 OR learnerGroupMemberMCSN > COALESCE((SELECT \nMAX(csn) FROM LearnerGroupMember_trk  \nWHERE  clientId = ? \nAND epk = \nLearnerGroupMember.learnerGroupMemberUid \nAND rx), 0) \nAND learnerGroupMemberLCB != ?))")
            // All four placeholders take clientId, in SQL order, as in the group lookup.
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _resultSet = _stmt.executeQuery()
            while(_resultSet.next()) {
                val _tmp_learnerGroupMemberUid = _resultSet.getLong("learnerGroupMemberUid")
                val _tmp_learnerGroupMemberPersonUid =
                        _resultSet.getLong("learnerGroupMemberPersonUid")
                val _tmp_learnerGroupMemberLgUid = _resultSet.getLong("learnerGroupMemberLgUid")
                val _tmp_learnerGroupMemberRole = _resultSet.getInt("learnerGroupMemberRole")
                val _tmp_learnerGroupMemberActive = _resultSet.getBoolean("learnerGroupMemberActive")
                val _tmp_learnerGroupMemberMCSN = _resultSet.getLong("learnerGroupMemberMCSN")
                val _tmp_learnerGroupMemberCSN = _resultSet.getLong("learnerGroupMemberCSN")
                val _tmp_learnerGroupMemberLCB = _resultSet.getInt("learnerGroupMemberLCB")
                val _ent = LearnerGroupMember()
                _ent.learnerGroupMemberUid = _tmp_learnerGroupMemberUid
                _ent.learnerGroupMemberPersonUid = _tmp_learnerGroupMemberPersonUid
                _ent.learnerGroupMemberLgUid = _tmp_learnerGroupMemberLgUid
                _ent.learnerGroupMemberRole = _tmp_learnerGroupMemberRole
                _ent.learnerGroupMemberActive = _tmp_learnerGroupMemberActive
                _ent.learnerGroupMemberMCSN = _tmp_learnerGroupMemberMCSN
                _ent.learnerGroupMemberCSN = _tmp_learnerGroupMemberCSN
                _ent.learnerGroupMemberLCB = _tmp_learnerGroupMemberLCB
                _retVal.add(_ent)
            }
        } catch(e: java.sql.SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        } finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        return _retVal
    }

    /**
     * Member counterpart of _findLocalUnsentLearnerGroup: at most limit rows are taken before the
     * outer filter runs.
     */
    public override suspend fun _findLocalUnsentLearnerGroupMember(
        destClientId: Int,
        limit: Int,
        clientId: Int,
    ): List<LearnerGroupMember> {
        val _retVal = mutableListOf<LearnerGroupMember>()
        var _con: java.sql.Connection? = null
        var _stmt: java.sql.PreparedStatement? = null
        var _resultSet: java.sql.ResultSet? = null
        try {
            _con = _db.openConnection()
            _stmt =
                _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM LearnerGroupMember ) AS LearnerGroupMember WHERE learnerGroupMemberLCB = (SELECT nodeClientId FROM SyncNode) AND (LearnerGroupMember.learnerGroupMemberCSN > COALESCE((SELECT csn FROM LearnerGroupMember_trk WHERE epk = LearnerGroupMember.learnerGroupMemberUid AND clientId = ?), 0)) LIMIT ?) AS LearnerGroupMember WHERE (( ? = 0 OR learnerGroupMemberMCSN > COALESCE((SELECT \nMAX(csn) FROM LearnerGroupMember_trk  \nWHERE  clientId = ? \nAND epk = \nLearnerGroupMember.learnerGroupMemberUid \nAND rx), 0) \nAND learnerGroupMemberLCB != ?))")
            // destClientId feeds only the inner tracker check; clientId feeds the three outer
            // placeholders.
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            _resultSet = _stmt.executeQuery()
            while(_resultSet.next()) {
                val _tmp_learnerGroupMemberUid = _resultSet.getLong("learnerGroupMemberUid")
                val _tmp_learnerGroupMemberPersonUid =
                        _resultSet.getLong("learnerGroupMemberPersonUid")
                val _tmp_learnerGroupMemberLgUid = _resultSet.getLong("learnerGroupMemberLgUid")
                val _tmp_learnerGroupMemberRole = _resultSet.getInt("learnerGroupMemberRole")
                val _tmp_learnerGroupMemberActive = _resultSet.getBoolean("learnerGroupMemberActive")
                val _tmp_learnerGroupMemberMCSN = _resultSet.getLong("learnerGroupMemberMCSN")
                val _tmp_learnerGroupMemberCSN = _resultSet.getLong("learnerGroupMemberCSN")
                val _tmp_learnerGroupMemberLCB = _resultSet.getInt("learnerGroupMemberLCB")
                val _ent = LearnerGroupMember()
                _ent.learnerGroupMemberUid = _tmp_learnerGroupMemberUid
                _ent.learnerGroupMemberPersonUid = _tmp_learnerGroupMemberPersonUid
                _ent.learnerGroupMemberLgUid = _tmp_learnerGroupMemberLgUid
                _ent.learnerGroupMemberRole = _tmp_learnerGroupMemberRole
                _ent.learnerGroupMemberActive = _tmp_learnerGroupMemberActive
                _ent.learnerGroupMemberMCSN = _tmp_learnerGroupMemberMCSN
                _ent.learnerGroupMemberCSN = _tmp_learnerGroupMemberCSN
                _ent.learnerGroupMemberLCB = _tmp_learnerGroupMemberLCB
                _retVal.add(_ent)
            }
        } catch(e: java.sql.SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        } finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        return _retVal
    }



    /**
     * Each query opens its own connection and closes it before returning, so no connection, statement
     * or result set outlives a call.
     */
    /**
     * Returns sessions of learner groups whose members a person signed in on device clientId may
     * see. Only rows the tracker does not show as already received by that client are returned.
     */
    override suspend fun _findMasterUnsentGroupLearningSession(clientId: Int): List<GroupLearningSession> {
        val _result = mutableListOf<GroupLearningSession>()
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        var _con: Connection? = null
        try {
            _con = _db.openConnection()
            
            // The outer condition parses as "? = 0 OR (MCSN > tracked AND LCB != ?)" because AND
            // binds tighter than OR. A clientId of 0 therefore returns every permitted row.
            // Inside, the "0 = 0" term is always true, so each member always counts as permitted
            // on their own Person row.
            val _sql = """SELECT * FROM (SELECT GroupLearningSession.* FROM 
        GroupLearningSession
        JOIN LearnerGroup ON LearnerGroup.learnerGroupUid = GroupLearningSession.groupLearningSessionLearnerGroupUid
        JOIN LearnerGroupMember ON LearnerGroupMember.learnerGroupMemberLgUid = LearnerGroup.learnerGroupUid
        JOIN Person ON Person.personUid = LearnerGroupMember.learnerGroupMemberPersonUid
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
         64 ) > 0) )
        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
        WHERE DeviceSession.dsDeviceId = ?) AS GroupLearningSession WHERE (( ? = 0 OR groupLearningSessionMCSN > COALESCE((SELECT 
MAX(csn) FROM GroupLearningSession_trk  
WHERE  clientId = ? 
AND epk = 
GroupLearningSession.groupLearningSessionUid 
AND rx), 0) 
AND groupLearningSessionLCB != ?))"""
            
            _stmt = _con.prepareStatement(_sql)
            // The same clientId fills all four slots: the device id in the DeviceSession filter,
            // the zero switch, the tracker clientId, and the last-changed-by exclusion. Reordering
            // the SQL means renumbering these.
            _stmt!!.setInt(1, clientId)
            _stmt!!.setInt(2, clientId)
            _stmt!!.setInt(3, clientId)
            _stmt!!.setInt(4, clientId)
            _resultSet = _stmt!!.executeQuery()
            // Columns are read by name, so the column order from SELECT * does not matter. A SQL
            // NULL in a numeric column reads as 0, and a NULL boolean reads as false.
            while(_resultSet.next()) {
                val tgroupLearningSessionUid = _resultSet.getLong("groupLearningSessionUid")
                val tgroupLearningSessionContentUid = _resultSet.getLong("groupLearningSessionContentUid")
                val tgroupLearningSessionLearnerGroupUid = _resultSet.getLong("groupLearningSessionLearnerGroupUid")
                val tgroupLearningSessionInactive = _resultSet.getBoolean("groupLearningSessionInactive")
                val tgroupLearningSessionMCSN = _resultSet.getLong("groupLearningSessionMCSN")
                val tgroupLearningSessionCSN = _resultSet.getLong("groupLearningSessionCSN")
                val tgroupLearningSessionLCB = _resultSet.getInt("groupLearningSessionLCB")
                val _retVal = GroupLearningSession().apply {
                    this.groupLearningSessionUid = tgroupLearningSessionUid
                    this.groupLearningSessionContentUid = tgroupLearningSessionContentUid
                    this.groupLearningSessionLearnerGroupUid = tgroupLearningSessionLearnerGroupUid
                    this.groupLearningSessionInactive = tgroupLearningSessionInactive
                    this.groupLearningSessionMCSN = tgroupLearningSessionMCSN
                    this.groupLearningSessionCSN = tgroupLearningSessionCSN
                    this.groupLearningSessionLCB = tgroupLearningSessionLCB
                }
                _result.add(_retVal)
            }
            
        }catch(_e: SQLException) {
            // The SQLException is printed and rethrown unchecked, so callers see a
            // RuntimeException rather than an empty list.
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            // Resources are closed in reverse order of opening. Each is null-checked because a
            // failure in openConnection or prepareStatement leaves the later ones unassigned.
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        
        return _result
        
    }

    /**
     * Returns rows last changed by this node (the nodeClientId in SyncNode) whose local CSN is
     * ahead of what the tracker holds for destClientId.
     */
    override suspend fun _findLocalUnsentGroupLearningSession(destClientId: Int, limit: Int, clientId: Int): List<GroupLearningSession> {
        val _result = mutableListOf<GroupLearningSession>()
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        var _con: Connection? = null
        try {
            _con = _db.openConnection()
            
            // LIMIT is applied in the inner query before the outer tracking filter. With limit
            // 100, the inner query may pick 100 rows and the outer filter may drop some, so fewer
            // than limit can come back even when more rows qualify.
            val _sql = """SELECT * FROM (SELECT * FROM (SELECT * FROM GroupLearningSession ) AS GroupLearningSession WHERE groupLearningSessionLCB = (SELECT nodeClientId FROM SyncNode) AND (GroupLearningSession.groupLearningSessionCSN > COALESCE((SELECT csn FROM GroupLearningSession_trk WHERE epk = GroupLearningSession.groupLearningSessionUid AND clientId = ?), 0)) LIMIT ?) AS GroupLearningSession WHERE (( ? = 0 OR groupLearningSessionMCSN > COALESCE((SELECT 
MAX(csn) FROM GroupLearningSession_trk  
WHERE  clientId = ? 
AND epk = 
GroupLearningSession.groupLearningSessionUid 
AND rx), 0) 
AND groupLearningSessionLCB != ?))"""
            
            _stmt = _con.prepareStatement(_sql)
            // Slot 1 is destClientId for the local-CSN tracker lookup and slot 2 is the row limit.
            // Slots 3 to 5 are clientId for the same outer filter used by the master query.
            _stmt!!.setInt(1, destClientId)
            _stmt!!.setInt(2, limit)
            _stmt!!.setInt(3, clientId)
            _stmt!!.setInt(4, clientId)
            _stmt!!.setInt(5, clientId)
            _resultSet = _stmt!!.executeQuery()
            while(_resultSet.next()) {
                val tgroupLearningSessionUid = _resultSet.getLong("groupLearningSessionUid")
                val tgroupLearningSessionContentUid = _resultSet.getLong("groupLearningSessionContentUid")
                val tgroupLearningSessionLearnerGroupUid = _resultSet.getLong("groupLearningSessionLearnerGroupUid")
                val tgroupLearningSessionInactive = _resultSet.getBoolean("groupLearningSessionInactive")
                val tgroupLearningSessionMCSN = _resultSet.getLong("groupLearningSessionMCSN")
                val tgroupLearningSessionCSN = _resultSet.getLong("groupLearningSessionCSN")
                val tgroupLearningSessionLCB = _resultSet.getInt("groupLearningSessionLCB")
                val _retVal = GroupLearningSession().apply {
                    this.groupLearningSessionUid = tgroupLearningSessionUid
                    this.groupLearningSessionContentUid = tgroupLearningSessionContentUid
                    this.groupLearningSessionLearnerGroupUid = tgroupLearningSessionLearnerGroupUid
                    this.groupLearningSessionInactive = tgroupLearningSessionInactive
                    this.groupLearningSessionMCSN = tgroupLearningSessionMCSN
                    this.groupLearningSessionCSN = tgroupLearningSessionCSN
                    this.groupLearningSessionLCB = tgroupLearningSessionLCB
                }
                _result.add(_retVal)
            }
            
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        
        return _result
        
    }

    /**
     * Unlike the group session query, there is no permission or device join here, so every
     * SiteTerms row is subject only to the tracking filter.
     */
    override suspend fun _findMasterUnsentSiteTerms(clientId: Int): List<SiteTerms> {
        val _result = mutableListOf<SiteTerms>()
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        var _con: Connection? = null
        try {
            _con = _db.openConnection()
            
            // Only tracker rows with rx set count. Example: sTermsPrimaryCsn 5, no such rows for
            // this client, so MAX is NULL and COALESCE gives 0; 5 > 0 and the row is sent unless
            // sTermsLastChangedBy equals clientId.
            val _sql = """SELECT * FROM (SELECT * FROM SiteTerms) AS SiteTerms WHERE (( ? = 0 OR sTermsPrimaryCsn > COALESCE((SELECT 
MAX(csn) FROM SiteTerms_trk  
WHERE  clientId = ? 
AND epk = 
SiteTerms.sTermsUid 
AND rx), 0) 
AND sTermsLastChangedBy != ?))"""
            
            _stmt = _con.prepareStatement(_sql)
            _stmt!!.setInt(1, clientId)
            _stmt!!.setInt(2, clientId)
            _stmt!!.setInt(3, clientId)
            _resultSet = _stmt!!.executeQuery()
            while(_resultSet.next()) {
                val tsTermsUid = _resultSet.getLong("sTermsUid")
                // getString returns null for a NULL column, so termsHtml and sTermsLang can be
                // null on the returned objects.
                val ttermsHtml = _resultSet.getString("termsHtml")
                val tsTermsLang = _resultSet.getString("sTermsLang")
                val tsTermsLangUid = _resultSet.getLong("sTermsLangUid")
                val tsTermsActive = _resultSet.getBoolean("sTermsActive")
                val tsTermsLastChangedBy = _resultSet.getInt("sTermsLastChangedBy")
                val tsTermsPrimaryCsn = _resultSet.getLong("sTermsPrimaryCsn")
                val tsTermsLocalCsn = _resultSet.getLong("sTermsLocalCsn")
                val _retVal = SiteTerms().apply {
                    this.sTermsUid = tsTermsUid
                    this.termsHtml = ttermsHtml
                    this.sTermsLang = tsTermsLang
                    this.sTermsLangUid = tsTermsLangUid
                    this.sTermsActive = tsTermsActive
                    this.sTermsLastChangedBy = tsTermsLastChangedBy
                    this.sTermsPrimaryCsn = tsTermsPrimaryCsn
                    this.sTermsLocalCsn = tsTermsLocalCsn
                }
                _result.add(_retVal)
            }
            
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        
        return _result
        
    }

    /**
     * Same selection as the local group session query, applied to SiteTerms using sTermsLocalCsn
     * and sTermsLastChangedBy.
     */
    override suspend fun _findLocalUnsentSiteTerms(destClientId: Int, limit: Int, clientId: Int): List<SiteTerms> {
        val _result = mutableListOf<SiteTerms>()
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        var _con: Connection? = null
        try {
            _con = _db.openConnection()
            
            // The inner tracker lookup takes a single csn for destClientId with no MAX and no rx
            // check, whereas the outer filter uses the MAX of rx rows for clientId.
            val _sql = """SELECT * FROM (SELECT * FROM (SELECT * FROM SiteTerms ) AS SiteTerms WHERE sTermsLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (SiteTerms.sTermsLocalCsn > COALESCE((SELECT csn FROM SiteTerms_trk WHERE epk = SiteTerms.sTermsUid AND clientId = ?), 0)) LIMIT ?) AS SiteTerms WHERE (( ? = 0 OR sTermsPrimaryCsn > COALESCE((SELECT 
MAX(csn) FROM SiteTerms_trk  
WHERE  clientId = ? 
AND epk = 
SiteTerms.sTermsUid 
AND rx), 0) 
AND sTermsLastChangedBy != ?))"""
            
            _stmt = _con.prepareStatement(_sql)
            _stmt!!.setInt(1, destClientId)
            _stmt!!.setInt(2, limit)
            _stmt!!.setInt(3, clientId)
            _stmt!!.setInt(4, clientId)
            _stmt!!.setInt(5, clientId)
            _resultSet = _stmt!!.executeQuery()
            while(_resultSet.next()) {
                val tsTermsUid = _resultSet.getLong("sTermsUid")
                val ttermsHtml = _resultSet.getString("termsHtml")
                val tsTermsLang = _resultSet.getString("sTermsLang")
                val tsTermsLangUid = _resultSet.getLong("sTermsLangUid")
                val tsTermsActive = _resultSet.getBoolean("sTermsActive")
                val tsTermsLastChangedBy = _resultSet.getInt("sTermsLastChangedBy")
                val tsTermsPrimaryCsn = _resultSet.getLong("sTermsPrimaryCsn")
                val tsTermsLocalCsn = _resultSet.getLong("sTermsLocalCsn")
                val _retVal = SiteTerms().apply {
                    this.sTermsUid = tsTermsUid
                    this.termsHtml = ttermsHtml
                    this.sTermsLang = tsTermsLang
                    this.sTermsLangUid = tsTermsLangUid
                    this.sTermsActive = tsTermsActive
                    this.sTermsLastChangedBy = tsTermsLastChangedBy
                    this.sTermsPrimaryCsn = tsTermsPrimaryCsn
                    this.sTermsLocalCsn = tsTermsLocalCsn
                }
                _result.add(_retVal)
            }
            
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        
        return _result
        
    }

    


    /**
     * JDBC-backed queries for sync. Each call opens its own connection and always closes it before
     * returning, so no connection or statement is kept between calls.
     */
    /**
     * Returns SchoolMember rows changed on this node that destClientId has not yet acknowledged,
     * capped by limit, then narrowed by the clientId filter.
     */
    override suspend fun _findLocalUnsentSchoolMember(destClientId: Int, limit: Int, clientId: Int): List<SchoolMember> {
        val _result = mutableListOf<SchoolMember>()
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            _con = _db.openConnection()
            // The inner query keeps rows last changed by this node (SyncNode.nodeClientId) whose
            // local change number is above the csn tracked for destClientId. The csn falls back to
            // 0 when there is no tracking row, so with no row, a seq num of 5 is picked and 0 is
            // not. LIMIT is applied before the outer filter, so fewer than limit rows can come
            // back even when more are pending.
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM SchoolMember ) AS SchoolMember WHERE schoolMemberLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (SchoolMember.schoolMemberLocalChangeSeqNum > COALESCE((SELECT csn FROM SchoolMember_trk WHERE epk = SchoolMember.schoolMemberUid AND clientId = ?), 0)) LIMIT ?) AS SchoolMember WHERE (( ? = 0 OR schoolMemberMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM SchoolMember_trk  \nWHERE  clientId = ? \nAND epk = \nSchoolMember.schoolMemberUid \nAND rx), 0) \nAND schoolMemberLastChangedBy != ?))")
            // Indexes follow placeholder order: destClientId, then limit, then clientId three
            // times. Reordering the SQL means renumbering these.
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            _resultSet = _stmt.executeQuery()
            while(_resultSet.next()) {
                // JDBC getLong, getInt and getBoolean return 0 or false for SQL NULL, so a NULL
                // column is indistinguishable from a stored zero.
                val _tmp_schoolMemberUid = _resultSet.getLong("schoolMemberUid")
                val _tmp_schoolMemberPersonUid = _resultSet.getLong("schoolMemberPersonUid")
                val _tmp_schoolMemberSchoolUid = _resultSet.getLong("schoolMemberSchoolUid")
                val _tmp_schoolMemberJoinDate = _resultSet.getLong("schoolMemberJoinDate")
                val _tmp_schoolMemberLeftDate = _resultSet.getLong("schoolMemberLeftDate")
                val _tmp_schoolMemberRole = _resultSet.getInt("schoolMemberRole")
                val _tmp_schoolMemberActive = _resultSet.getBoolean("schoolMemberActive")
                val _tmp_schoolMemberLocalChangeSeqNum = _resultSet.getLong("schoolMemberLocalChangeSeqNum")
                val _tmp_schoolMemberMasterChangeSeqNum = _resultSet.getLong("schoolMemberMasterChangeSeqNum")
                val _tmp_schoolMemberLastChangedBy = _resultSet.getInt("schoolMemberLastChangedBy")
                val _entity = SchoolMember()
                _entity.schoolMemberUid = _tmp_schoolMemberUid
                _entity.schoolMemberPersonUid = _tmp_schoolMemberPersonUid
                _entity.schoolMemberSchoolUid = _tmp_schoolMemberSchoolUid
                _entity.schoolMemberJoinDate = _tmp_schoolMemberJoinDate
                _entity.schoolMemberLeftDate = _tmp_schoolMemberLeftDate
                _entity.schoolMemberRole = _tmp_schoolMemberRole
                _entity.schoolMemberActive = _tmp_schoolMemberActive
                _entity.schoolMemberLocalChangeSeqNum = _tmp_schoolMemberLocalChangeSeqNum
                _entity.schoolMemberMasterChangeSeqNum = _tmp_schoolMemberMasterChangeSeqNum
                _entity.schoolMemberLastChangedBy = _tmp_schoolMemberLastChangedBy
                _result.add(_entity)
            }
        }catch(_e: SQLException) {
            // Only SQLException is wrapped as an unchecked RuntimeException after its trace is
            // printed. Other exceptions propagate unchanged, and the finally block still runs for
            // both.
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            // Closed in reverse order of opening. The safe calls are needed because a failure in
            // openConnection, prepareStatement or executeQuery leaves the later ones null.
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        return _result
    }

    /**
     * Returns ClazzWork rows the device clientId may see and has not yet received. There is no
     * LIMIT, so the whole matching set is loaded into memory.
     */
    override suspend fun _findMasterUnsentClazzWork(clientId: Int): List<ClazzWork> {
        val _result = mutableListOf<ClazzWork>()
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            _con = _db.openConnection()
            // clientId is matched against DeviceSession.dsDeviceId, so only ClazzWork visible to a
            // person with a session on that device is returned. A person qualifies if admin, or
            // through a group role on the clazz (ertableId 6) or its school (ertableId 164) whose
            // rolePermissions share a bit with 8388608.
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT ClazzWork.* FROM\n        ClazzWork\n        JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid\n        JOIN Person ON Person.personUid IN  (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  \n         8388608 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n        WHERE DeviceSession.dsDeviceId = ?) AS ClazzWork WHERE (( ? = 0 OR clazzWorkMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzWork_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWork.clazzWorkUid \nAND rx), 0) \nAND clazzWorkLastChangedBy != ?))")
            // All four placeholders take clientId: device id, the zero check, the tracking client
            // and the last-changed-by exclusion.
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _resultSet = _stmt.executeQuery()
            while(_resultSet.next()) {
                val _tmp_clazzWorkUid = _resultSet.getLong("clazzWorkUid")
                val _tmp_clazzWorkCreatorPersonUid = _resultSet.getLong("clazzWorkCreatorPersonUid")
                val _tmp_clazzWorkClazzUid = _resultSet.getLong("clazzWorkClazzUid")
                // getString is the only getter here that yields null for SQL NULL, so
                // clazzWorkTitle may be null.
                val _tmp_clazzWorkTitle = _resultSet.getString("clazzWorkTitle")
                val _tmp_clazzWorkCreatedDate = _resultSet.getLong("clazzWorkCreatedDate")
                val _tmp_clazzWorkStartDateTime = _resultSet.getLong("clazzWorkStartDateTime")
                val _tmp_clazzWorkStartTime = _resultSet.getLong("clazzWorkStartTime")
                val _tmp_clazzWorkDueTime = _resultSet.getLong("clazzWorkDueTime")
                val _tmp_clazzWorkDueDateTime = _resultSet.getLong("clazzWorkDueDateTime")
                val _tmp_clazzWorkSubmissionType = _resultSet.getInt("clazzWorkSubmissionType")
                val _tmp_clazzWorkCommentsEnabled = _resultSet.getBoolean("clazzWorkCommentsEnabled")
                val _tmp_clazzWorkMaximumScore = _resultSet.getInt("clazzWorkMaximumScore")
                val _tmp_clazzWorkInstructions = _resultSet.getString("clazzWorkInstructions")
                val _tmp_clazzWorkActive = _resultSet.getBoolean("clazzWorkActive")
                val _tmp_clazzWorkLocalChangeSeqNum = _resultSet.getLong("clazzWorkLocalChangeSeqNum")
                val _tmp_clazzWorkMasterChangeSeqNum = _resultSet.getLong("clazzWorkMasterChangeSeqNum")
                val _tmp_clazzWorkLastChangedBy = _resultSet.getInt("clazzWorkLastChangedBy")
                val _entity = ClazzWork()
                _entity.clazzWorkUid = _tmp_clazzWorkUid
                _entity.clazzWorkCreatorPersonUid = _tmp_clazzWorkCreatorPersonUid
                _entity.clazzWorkClazzUid = _tmp_clazzWorkClazzUid
                _entity.clazzWorkTitle = _tmp_clazzWorkTitle
                _entity.clazzWorkCreatedDate = _tmp_clazzWorkCreatedDate
                _entity.clazzWorkStartDateTime = _tmp_clazzWorkStartDateTime
                _entity.clazzWorkStartTime = _tmp_clazzWorkStartTime
                _entity.clazzWorkDueTime = _tmp_clazzWorkDueTime
                _entity.clazzWorkDueDateTime = _tmp_clazzWorkDueDateTime
                _entity.clazzWorkSubmissionType = _tmp_clazzWorkSubmissionType
                _entity.clazzWorkCommentsEnabled = _tmp_clazzWorkCommentsEnabled
                _entity.clazzWorkMaximumScore = _tmp_clazzWorkMaximumScore
                _entity.clazzWorkInstructions = _tmp_clazzWorkInstructions
                _entity.clazzWorkActive = _tmp_clazzWorkActive
                _entity.clazzWorkLocalChangeSeqNum = _tmp_clazzWorkLocalChangeSeqNum
                _entity.clazzWorkMasterChangeSeqNum = _tmp_clazzWorkMasterChangeSeqNum
                _entity.clazzWorkLastChangedBy = _tmp_clazzWorkLastChangedBy
                _result.add(_entity)
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        return _result
    }

    /**
     * Same selection as the SchoolMember query, applied to ClazzWork and ClazzWork_trk.
     * Placeholder order is identical.
     */
    override suspend fun _findLocalUnsentClazzWork(destClientId: Int, limit: Int, clientId: Int): List<ClazzWork> {
        val _result = mutableListOf<ClazzWork>()
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM ClazzWork ) AS ClazzWork WHERE clazzWorkLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ClazzWork.clazzWorkLocalChangeSeqNum > COALESCE((SELECT csn FROM ClazzWork_trk WHERE epk = ClazzWork.clazzWorkUid AND clientId = ?), 0)) LIMIT ?) AS ClazzWork WHERE (( ? = 0 OR clazzWorkMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzWork_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWork.clazzWorkUid \nAND rx), 0) \nAND clazzWorkLastChangedBy != ?))")
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            _resultSet = _stmt.executeQuery()
            while(_resultSet.next()) {
                val _tmp_clazzWorkUid = _resultSet.getLong("clazzWorkUid")
                val _tmp_clazzWorkCreatorPersonUid = _resultSet.getLong("clazzWorkCreatorPersonUid")
                val _tmp_clazzWorkClazzUid = _resultSet.getLong("clazzWorkClazzUid")
                val _tmp_clazzWorkTitle = _resultSet.getString("clazzWorkTitle")
                val _tmp_clazzWorkCreatedDate = _resultSet.getLong("clazzWorkCreatedDate")
                val _tmp_clazzWorkStartDateTime = _resultSet.getLong("clazzWorkStartDateTime")
                val _tmp_clazzWorkStartTime = _resultSet.getLong("clazzWorkStartTime")
                val _tmp_clazzWorkDueTime = _resultSet.getLong("clazzWorkDueTime")
                val _tmp_clazzWorkDueDateTime = _resultSet.getLong("clazzWorkDueDateTime")
                val _tmp_clazzWorkSubmissionType = _resultSet.getInt("clazzWorkSubmissionType")
                val _tmp_clazzWorkCommentsEnabled = _resultSet.getBoolean("clazzWorkCommentsEnabled")
                val _tmp_clazzWorkMaximumScore = _resultSet.getInt("clazzWorkMaximumScore")
                val _tmp_clazzWorkInstructions = _resultSet.getString("clazzWorkInstructions")
                val _tmp_clazzWorkActive = _resultSet.getBoolean("clazzWorkActive")
                val _tmp_clazzWorkLocalChangeSeqNum = _resultSet.getLong("clazzWorkLocalChangeSeqNum")
                val _tmp_clazzWorkMasterChangeSeqNum = _resultSet.getLong("clazzWorkMasterChangeSeqNum")
                val _tmp_clazzWorkLastChangedBy = _resultSet.getInt("clazzWorkLastChangedBy")
                val _entity = ClazzWork()
                _entity.clazzWorkUid = _tmp_clazzWorkUid
                _entity.clazzWorkCreatorPersonUid = _tmp_clazzWorkCreatorPersonUid
                _entity.clazzWorkClazzUid = _tmp_clazzWorkClazzUid
                _entity.clazzWorkTitle = _tmp_clazzWorkTitle
                _entity.clazzWorkCreatedDate = _tmp_clazzWorkCreatedDate
                _entity.clazzWorkStartDateTime = _tmp_clazzWorkStartDateTime
                _entity.clazzWorkStartTime = _tmp_clazzWorkStartTime
                _entity.clazzWorkDueTime = _tmp_clazzWorkDueTime
                _entity.clazzWorkDueDateTime = _tmp_clazzWorkDueDateTime
                _entity.clazzWorkSubmissionType = _tmp_clazzWorkSubmissionType
                _entity.clazzWorkCommentsEnabled = _tmp_clazzWorkCommentsEnabled
                _entity.clazzWorkMaximumScore = _tmp_clazzWorkMaximumScore
                _entity.clazzWorkInstructions = _tmp_clazzWorkInstructions
                _entity.clazzWorkActive = _tmp_clazzWorkActive
                _entity.clazzWorkLocalChangeSeqNum = _tmp_clazzWorkLocalChangeSeqNum
                _entity.clazzWorkMasterChangeSeqNum = _tmp_clazzWorkMasterChangeSeqNum
                _entity.clazzWorkLastChangedBy = _tmp_clazzWorkLastChangedBy
                _result.add(_entity)
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        return _result
    }

    /**
     * Same permission and device rules as the ClazzWork query, reached through ClazzWork to its
     * Clazz. Change tracking here uses the MCSN and LCB columns against ClazzWorkContentJoin_trk.
     */
    override suspend fun _findMasterUnsentClazzWorkContentJoin(clientId: Int): List<ClazzWorkContentJoin> {
        val _result = mutableListOf<ClazzWorkContentJoin>()
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT ClazzWorkContentJoin.* FROM\n        ClazzWorkContentJoin\n        JOIN ClazzWork ON ClazzWork.clazzWorkUid = ClazzWorkContentJoin.clazzWorkContentJoinClazzWorkUid\n        JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid\n        JOIN Person ON Person.personUid IN  (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  \n         8388608 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n        WHERE DeviceSession.dsDeviceId = ?) AS ClazzWorkContentJoin WHERE (( ? = 0 OR clazzWorkContentJoinMCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkContentJoin_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkContentJoin.clazzWorkContentJoinUid \nAND rx), 0) \nAND clazzWorkContentJoinLCB != ?))")
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _resultSet = _stmt.executeQuery()
            while(_resultSet.next()) {
                val _tmp_clazzWorkContentJoinUid = _resultSet.getLong("clazzWorkContentJoinUid")
                val _tmp_clazzWorkContentJoinContentUid = _resultSet.getLong("clazzWorkContentJoinContentUid")
                val _tmp_clazzWorkContentJoinClazzWorkUid = _resultSet.getLong("clazzWorkContentJoinClazzWorkUid")
                val _tmp_clazzWorkContentJoinInactive = _resultSet.getBoolean("clazzWorkContentJoinInactive")
                val _tmp_clazzWorkContentJoinDateAdded = _resultSet.getLong("clazzWorkContentJoinDateAdded")
                val _tmp_clazzWorkContentJoinMCSN = _resultSet.getLong("clazzWorkContentJoinMCSN")
                val _tmp_clazzWorkContentJoinLCSN = _resultSet.getLong("clazzWorkContentJoinLCSN")
                val _tmp_clazzWorkContentJoinLCB = _resultSet.getInt("clazzWorkContentJoinLCB")
                val _entity = ClazzWorkContentJoin()
                _entity.clazzWorkContentJoinUid = _tmp_clazzWorkContentJoinUid
                _entity.clazzWorkContentJoinContentUid = _tmp_clazzWorkContentJoinContentUid
                _entity.clazzWorkContentJoinClazzWorkUid = _tmp_clazzWorkContentJoinClazzWorkUid
                _entity.clazzWorkContentJoinInactive = _tmp_clazzWorkContentJoinInactive
                _entity.clazzWorkContentJoinDateAdded = _tmp_clazzWorkContentJoinDateAdded
                _entity.clazzWorkContentJoinMCSN = _tmp_clazzWorkContentJoinMCSN
                _entity.clazzWorkContentJoinLCSN = _tmp_clazzWorkContentJoinLCSN
                _entity.clazzWorkContentJoinLCB = _tmp_clazzWorkContentJoinLCB
                _result.add(_entity)
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        return _result
    }



    /**
     * Each query method opens its own connection from _db and closes it before returning. The methods
     * share no connection state.
     */
override suspend fun _findLocalUnsentReport(destClientId: Int, limit: Int, clientId: Int)
            : List<com.mineza.lib.db.entities.Report>{
        var _resultList = mutableListOf<com.mineza.lib.db.entities.Report>()
        var _con: java.sql.Connection? = null
        var _stmt: java.sql.PreparedStatement? = null
        var _resultSet: java.sql.ResultSet? = null
        try {
            _con = this._db.openConnection()
            // The inner query keeps Reports last changed by this node whose
            // reportLocalChangeSeqNum is above the csn tracked for destClientId. A missing tracker
            // row counts as 0. For example, local seq 7 with tracked csn 5 is kept, and local seq
            // 7 with no tracker row is kept too. If SyncNode has no row, the comparison is against
            // NULL and nothing is kept.
            _stmt =
                _con!!.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM Report ) AS Report WHERE reportLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Report.reportLocalChangeSeqNum > COALESCE((SELECT csn FROM Report_trk WHERE epk = Report.reportUid AND clientId = ?), 0)) LIMIT ?) AS Report WHERE (( ? = 0 OR reportMasterChangeSeqNum > COALESCE((SELECT \n" +
                        "MAX(csn) FROM Report_trk  \n" +
                        "WHERE  clientId = ? \n" +
                        "AND epk = \n" +
                        "Report.reportUid \n" +
                        "AND rx), 0) \n" +
                        "AND reportLastChangedBy != ?))")
            // The five placeholders are positional. The first (destClientId) feeds the inner
            // tracker lookup, the second is the LIMIT, and the last three all take clientId for
            // the outer filter. Reordering these calls silently changes which value each clause
            // sees.
            _stmt.setInt(1, destClientId)
            // LIMIT applies inside the inner query, before the outer filter runs. The result can
            // therefore be shorter than limit even when more rows would qualify.
            _stmt.setInt(2, limit)
            // AND binds tighter than OR, so when clientId is 0 the whole outer condition is true.
            // Both the csn comparison and the last-changed-by check are then skipped.
            _stmt.setInt(3, clientId)
            // Only tracker rows where rx is true count toward MAX(csn). With no such row the
            // threshold is 0, so any positive reportMasterChangeSeqNum passes.
            _stmt.setInt(4, clientId)
            // Rows whose reportLastChangedBy equals clientId are dropped, so a change is not
            // offered back to the client it came from (unless clientId is 0).
            _stmt.setInt(5, clientId)
            _resultSet = _stmt.executeQuery()
            while (_resultSet.next()) {
                val _tmpDestObj = com.mineza.lib.db.entities.Report()
                // getLong, getInt and getBoolean read SQL NULL as 0 or false, so a NULL column
                // cannot be told apart from a stored zero here.
                val _tmpReportUid = _resultSet.getLong("reportUid")
                _tmpDestObj.reportUid = _tmpReportUid
                val _tmpReportOwnerUid = _resultSet.getLong("reportOwnerUid")
                _tmpDestObj.reportOwnerUid = _tmpReportOwnerUid
                val _tmpChartType = _resultSet.getInt("chartType")
                _tmpDestObj.chartType = _tmpChartType
                val _tmpXAxis = _resultSet.getInt("xAxis")
                _tmpDestObj.xAxis = _tmpXAxis
                val _tmpYAxis = _resultSet.getInt("yAxis")
                _tmpDestObj.yAxis = _tmpYAxis
                val _tmpSubGroup = _resultSet.getInt("subGroup")
                _tmpDestObj.subGroup = _tmpSubGroup
                val _tmpFromDate = _resultSet.getLong("fromDate")
                _tmpDestObj.fromDate = _tmpFromDate
                val _tmpToDate = _resultSet.getLong("toDate")
                _tmpDestObj.toDate = _tmpToDate
                // getString may return null, which is assigned to reportTitle as is.
                val _tmpReportTitle = _resultSet.getString("reportTitle")
                _tmpDestObj.reportTitle = _tmpReportTitle
                val _tmpReportInactive = _resultSet.getBoolean("reportInactive")
                _tmpDestObj.reportInactive = _tmpReportInactive
                val _tmpReportMasterChangeSeqNum = _resultSet.getLong("reportMasterChangeSeqNum")
                _tmpDestObj.reportMasterChangeSeqNum = _tmpReportMasterChangeSeqNum
                val _tmpReportLocalChangeSeqNum = _resultSet.getLong("reportLocalChangeSeqNum")
                _tmpDestObj.reportLocalChangeSeqNum = _tmpReportLocalChangeSeqNum
                val _tmpReportLastChangedBy = _resultSet.getInt("reportLastChangedBy")
                _tmpDestObj.reportLastChangedBy = _tmpReportLastChangedBy
                _resultList.add(_tmpDestObj)
            }
        } catch (_e: java.sql.SQLException){
            _e.printStackTrace()
            // Callers get the SQLException wrapped in a RuntimeException after the stack trace is
            // printed. They never see a checked SQLException.
            throw RuntimeException(_e)
        } finally {
            // Closing runs in reverse order of opening. The null-safe calls cover failures before
            // the statement or result set was created.
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }

        return _resultList
    }

override suspend fun _findMasterUnsentReportFilter(clientId: Int)
            : List<com.mineza.lib.db.entities.ReportFilter>{
        var _resultList = mutableListOf<com.mineza.lib.db.entities.ReportFilter>()
        var _con: java.sql.Connection? = null
        var _stmt: java.sql.PreparedStatement? = null
        var _resultSet: java.sql.ResultSet? = null
        try {
            _con = this._db.openConnection()
            // Only filters of Reports owned by a person with a DeviceSession on this device are
            // considered. Each matching DeviceSession row yields its own copy of the filter row.
            _stmt =
                _con!!.prepareStatement("SELECT * FROM (SELECT ReportFilter.* FROM\n" +
                        "        ReportFilter\n" +
                        "        JOIN Report ON ReportFilter.reportFilterReportUid = Report.reportUid\n" +
                        "        JOIN DeviceSession ON Report.reportOwnerUid = DeviceSession.dsPersonUid\n" +
                        "        WHERE DeviceSession.dsDeviceId = ?) AS ReportFilter WHERE (( ? = 0 OR reportFilterMasterChangeSeqNum > COALESCE((SELECT \n" +
                        "MAX(csn) FROM ReportFilter_trk  \n" +
                        "WHERE  clientId = ? \n" +
                        "AND epk = \n" +
                        "ReportFilter.reportFilterUid \n" +
                        "AND rx), 0) \n" +
                        "AND reportFilterLastChangedBy != ?))")
            // clientId fills all four placeholders: the device id in the join and the three uses
            // in the outer filter. Here clientId 0 matches the device id 0 and also disables the
            // outer filter.
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _resultSet = _stmt.executeQuery()
            while (_resultSet.next()) {
                val _tmpDestObj = com.mineza.lib.db.entities.ReportFilter()
                val _tmpReportFilterUid = _resultSet.getLong("reportFilterUid")
                _tmpDestObj.reportFilterUid = _tmpReportFilterUid
                val _tmpReportFilterReportUid = _resultSet.getLong("reportFilterReportUid")
                _tmpDestObj.reportFilterReportUid = _tmpReportFilterReportUid
                val _tmpEntityUid = _resultSet.getLong("entityUid")
                _tmpDestObj.entityUid = _tmpEntityUid
                val _tmpEntityType = _resultSet.getInt("entityType")
                _tmpDestObj.entityType = _tmpEntityType
                val _tmpFilterInactive = _resultSet.getBoolean("filterInactive")
                _tmpDestObj.filterInactive = _tmpFilterInactive
                val _tmpReportFilterMasterChangeSeqNum = _resultSet.getLong("reportFilterMasterChangeSeqNum")
                _tmpDestObj.reportFilterMasterChangeSeqNum = _tmpReportFilterMasterChangeSeqNum
                val _tmpReportFilterLocalChangeSeqNum = _resultSet.getLong("reportFilterLocalChangeSeqNum")
                _tmpDestObj.reportFilterLocalChangeSeqNum = _tmpReportFilterLocalChangeSeqNum
                val _tmpReportFilterLastChangedBy = _resultSet.getInt("reportFilterLastChangedBy")
                _tmpDestObj.reportFilterLastChangedBy = _tmpReportFilterLastChangedBy
                _resultList.add(_tmpDestObj)
            }
        } catch (_e: java.sql.SQLException){
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }

        return _resultList
    }

override suspend fun _findLocalUnsentReportFilter(destClientId: Int, limit: Int, clientId: Int)
            : List<com.mineza.lib.db.entities.ReportFilter>{
        var _resultList = mutableListOf<com.mineza.lib.db.entities.ReportFilter>()
        var _con: java.sql.Connection? = null
        var _stmt: java.sql.PreparedStatement? = null
        var _resultSet: java.sql.ResultSet? = null
        try {
            _con = this._db.openConnection()
            // Same shape as the Report query. The inner query selects ReportFilters last changed
            // by this node whose local seq num is above the csn tracked for destClientId, then
            // caps them at limit.
            _stmt =
                _con!!.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM ReportFilter ) AS ReportFilter WHERE reportFilterLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ReportFilter.reportFilterLocalChangeSeqNum > COALESCE((SELECT csn FROM ReportFilter_trk WHERE epk = ReportFilter.reportFilterUid AND clientId = ?), 0)) LIMIT ?) AS ReportFilter WHERE (( ? = 0 OR reportFilterMasterChangeSeqNum > COALESCE((SELECT \n" +
                        "MAX(csn) FROM ReportFilter_trk  \n" +
                        "WHERE  clientId = ? \n" +
                        "AND epk = \n" +
                        "ReportFilter.reportFilterUid \n" +
                        "AND rx), 0) \n" +
                        "AND reportFilterLastChangedBy != ?))")
            // Binding order is destClientId, then limit, then clientId three times, matching the
            // placeholder order in the SQL.
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            _resultSet = _stmt.executeQuery()
            while (_resultSet.next()) {
                val _tmpDestObj = com.mineza.lib.db.entities.ReportFilter()
                val _tmpReportFilterUid = _resultSet.getLong("reportFilterUid")
                _tmpDestObj.reportFilterUid = _tmpReportFilterUid
                val _tmpReportFilterReportUid = _resultSet.getLong("reportFilterReportUid")
                _tmpDestObj.reportFilterReportUid = _tmpReportFilterReportUid
                val _tmpEntityUid = _resultSet.getLong("entityUid")
                _tmpDestObj.entityUid = _tmpEntityUid
                val _tmpEntityType = _resultSet.getInt("entityType")
                _tmpDestObj.entityType = _tmpEntityType
                val _tmpFilterInactive = _resultSet.getBoolean("filterInactive")
                _tmpDestObj.filterInactive = _tmpFilterInactive
                val _tmpReportFilterMasterChangeSeqNum = _resultSet.getLong("reportFilterMasterChangeSeqNum")
                _tmpDestObj.reportFilterMasterChangeSeqNum = _tmpReportFilterMasterChangeSeqNum
                val _tmpReportFilterLocalChangeSeqNum = _resultSet.getLong("reportFilterLocalChangeSeqNum")
                _tmpDestObj.reportFilterLocalChangeSeqNum = _tmpReportFilterLocalChangeSeqNum
                val _tmpReportFilterLastChangedBy = _resultSet.getInt("reportFilterLastChangedBy")
                _tmpDestObj.reportFilterLastChangedBy = _tmpReportFilterLastChangedBy
                _resultList.add(_tmpDestObj)
            }
        } catch (_e: java.sql.SQLException){
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }

        return _resultList
    }

override suspend fun _findMasterUnsentSite(clientId: Int)
            : List<com.mineza.lib.db.entities.Site>{
        var _resultList = mutableListOf<com.mineza.lib.db.entities.Site>()
        var _con: java.sql.Connection? = null
        var _stmt: java.sql.PreparedStatement? = null
        var _resultSet: java.sql.ResultSet? = null
        try {
            _con = this._db.openConnection()
            // There is no LIMIT here, so every Site passing the filter is returned. With clientId
            // 0 that is every Site row.
            _stmt =
                _con!!.prepareStatement("SELECT * FROM (SELECT * FROM Site) AS Site WHERE (( ? = 0 OR sitePcsn > COALESCE((SELECT \n" +
                        "MAX(csn) FROM Site_trk  \n" +
                        "WHERE  clientId = ? \n" +
                        "AND epk = \n" +
                        "Site.siteUid \n" +
                        "AND rx), 0) \n" +
                        "AND siteLcb != ?))")
            // All three placeholders take clientId: the zero check, the tracker client, and the
            // siteLcb exclusion.
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _resultSet = _stmt.executeQuery()
            while (_resultSet.next()) {
                val _tmpDestObj = com.mineza.lib.db.entities.Site()
                val _tmpSiteUid = _resultSet.getLong("siteUid")
                _tmpDestObj.siteUid = _tmpSiteUid
                val _tmpSitePcsn = _resultSet.getLong("sitePcsn")
                _tmpDestObj.sitePcsn = _tmpSitePcsn
                val _tmpSiteLcsn = _resultSet.getLong("siteLcsn")
                _tmpDestObj.siteLcsn = _tmpSiteLcsn
                val _tmpSiteLcb = _resultSet.getInt("siteLcb")
                _tmpDestObj.siteLcb = _tmpSiteLcb
                val _tmpSiteName = _resultSet.getString("siteName")
                _tmpDestObj.siteName = _tmpSiteName
                val _tmpGuestLogin = _resultSet.getBoolean("guestLogin")
                _tmpDestObj.guestLogin = _tmpGuestLogin
                val _tmpRegistrationAllowed = _resultSet.getBoolean("registrationAllowed")
                _tmpDestObj.registrationAllowed = _tmpRegistrationAllowed
                _resultList.add(_tmpDestObj)
            }
        } catch (_e: java.sql.SQLException){
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }

        return _resultList
    }

override suspend fun _findLocalUnsentSite(destClientId: Int, limit: Int, clientId: Int)
            : List<com.mineza.lib.db.entities.Site>{
        var _resultList = mutableListOf<com.mineza.lib.db.entities.Site>()
        var _con: java.sql.Connection? = null
        var _stmt: java.sql.PreparedStatement? = null
        var _resultSet: java.sql.ResultSet? = null
        try {
            _con = this._db.openConnection()
            // The inner query keeps Sites whose siteLcb equals this node's nodeClientId and whose
            // siteLcsn is above the csn tracked for destClientId. LIMIT is applied before the
            // sitePcsn filter.
            _stmt =
                _con!!.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM Site ) AS Site WHERE siteLcb = (SELECT nodeClientId FROM SyncNode) AND (Site.siteLcsn > COALESCE((SELECT csn FROM Site_trk WHERE epk = Site.siteUid AND clientId = ?), 0)) LIMIT ?) AS Site WHERE (( ? = 0 OR sitePcsn > COALESCE((SELECT \n" +
                        "MAX(csn) FROM Site_trk  \n" +
                        "WHERE  clientId = ? \n" +
                        "AND epk = \n" +
                        "Site.siteUid \n" +
                        "AND rx), 0) \n" +
                        "AND siteLcb != ?))")
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            _resultSet = _stmt.executeQuery()
            while (_resultSet.next()) {
                val _tmpDestObj = com.mineza.lib.db.entities.Site()
                val _tmpSiteUid = _resultSet.getLong("siteUid")
                _tmpDestObj.siteUid = _tmpSiteUid
                val _tmpSitePcsn = _resultSet.getLong("sitePcsn")
                _tmpDestObj.sitePcsn = _tmpSitePcsn
                val _tmpSiteLcsn = _resultSet.getLong("siteLcsn")
                _tmpDestObj.siteLcsn = _tmpSiteLcsn
                val _tmpSiteLcb = _resultSet.getInt("siteLcb")
                _tmpDestObj.siteLcb = _tmpSiteLcb
                val _tmpSiteName = _resultSet.getString("siteName")
                _tmpDestObj.siteName = _tmpSiteName
                val _tmpGuestLogin = _resultSet.getBoolean("guestLogin")
                _tmpDestObj.guestLogin = _tmpGuestLogin
                val _tmpRegistrationAllowed = _resultSet.getBoolean("registrationAllowed")
                _tmpDestObj.registrationAllowed = _tmpRegistrationAllowed
                _resultList.add(_tmpDestObj)
            }
        } catch (_e: java.sql.SQLException){
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }

        return _resultList
    }


    // The sale module's tables and ScopedGrant, ClazzEnrolment, ClazzAssignment, ErrorReport and
    // PersonAuth2: every row the client of clientId has not acknowledged and did not change last
    // (ProductCategoryJoin has no last-changed-by column).
    override suspend fun _findMasterUnsentClazzEnrolment(clientId: Int): List<ClazzEnrolment> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM ClazzEnrolment) AS ClazzEnrolment WHERE (( ? = 0 OR clazzEnrolmentMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzEnrolment_trk  \nWHERE  clientId = ? \nAND epk = \nClazzEnrolment.clazzEnrolmentUid \nAND rx), 0) \nAND clazzEnrolmentLastChangedBy != ?))",
            listOf(clientId, clientId, clientId)) { it.readClazzEnrolment() }

    override suspend fun _findLocalUnsentClazzEnrolment(destClientId: Int, limit: Int, clientId: Int): List<ClazzEnrolment> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM (SELECT * FROM ClazzEnrolment ) AS ClazzEnrolment WHERE clazzEnrolmentLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ClazzEnrolment.clazzEnrolmentLocalChangeSeqNum > COALESCE((SELECT csn FROM ClazzEnrolment_trk WHERE epk = ClazzEnrolment.clazzEnrolmentUid AND clientId = ?), 0)) LIMIT ?) AS ClazzEnrolment WHERE (( ? = 0 OR clazzEnrolmentMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzEnrolment_trk  \nWHERE  clientId = ? \nAND epk = \nClazzEnrolment.clazzEnrolmentUid \nAND rx), 0) \nAND clazzEnrolmentLastChangedBy != ?))",
            listOf(destClientId, limit, clientId, clientId, clientId)) { it.readClazzEnrolment() }

    override suspend fun _findMasterUnsentScopedGrant(clientId: Int): List<ScopedGrant> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM ScopedGrant) AS ScopedGrant WHERE (( ? = 0 OR sgPcsn > COALESCE((SELECT \nMAX(csn) FROM ScopedGrant_trk  \nWHERE  clientId = ? \nAND epk = \nScopedGrant.sgUid \nAND rx), 0) \nAND sgLcb != ?))",
            listOf(clientId, clientId, clientId)) { it.readScopedGrant() }

    override suspend fun _findLocalUnsentScopedGrant(destClientId: Int, limit: Int, clientId: Int): List<ScopedGrant> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM (SELECT * FROM ScopedGrant ) AS ScopedGrant WHERE sgLcb = (SELECT nodeClientId FROM SyncNode) AND (ScopedGrant.sgLcsn > COALESCE((SELECT csn FROM ScopedGrant_trk WHERE epk = ScopedGrant.sgUid AND clientId = ?), 0)) LIMIT ?) AS ScopedGrant WHERE (( ? = 0 OR sgPcsn > COALESCE((SELECT \nMAX(csn) FROM ScopedGrant_trk  \nWHERE  clientId = ? \nAND epk = \nScopedGrant.sgUid \nAND rx), 0) \nAND sgLcb != ?))",
            listOf(destClientId, limit, clientId, clientId, clientId)) { it.readScopedGrant() }

    override suspend fun _findMasterUnsentErrorReport(clientId: Int): List<ErrorReport> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM ErrorReport) AS ErrorReport WHERE (( ? = 0 OR errPcsn > COALESCE((SELECT \nMAX(csn) FROM ErrorReport_trk  \nWHERE  clientId = ? \nAND epk = \nErrorReport.errUid \nAND rx), 0) \nAND errLcb != ?))",
            listOf(clientId, clientId, clientId)) { it.readErrorReport() }

    override suspend fun _findLocalUnsentErrorReport(destClientId: Int, limit: Int, clientId: Int): List<ErrorReport> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM (SELECT * FROM ErrorReport ) AS ErrorReport WHERE errLcb = (SELECT nodeClientId FROM SyncNode) AND (ErrorReport.errLcsn > COALESCE((SELECT csn FROM ErrorReport_trk WHERE epk = ErrorReport.errUid AND clientId = ?), 0)) LIMIT ?) AS ErrorReport WHERE (( ? = 0 OR errPcsn > COALESCE((SELECT \nMAX(csn) FROM ErrorReport_trk  \nWHERE  clientId = ? \nAND epk = \nErrorReport.errUid \nAND rx), 0) \nAND errLcb != ?))",
            listOf(destClientId, limit, clientId, clientId, clientId)) { it.readErrorReport() }

    override suspend fun _findMasterUnsentClazzAssignment(clientId: Int): List<ClazzAssignment> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM ClazzAssignment) AS ClazzAssignment WHERE (( ? = 0 OR caMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzAssignment_trk  \nWHERE  clientId = ? \nAND epk = \nClazzAssignment.caUid \nAND rx), 0) \nAND caLastChangedBy != ?))",
            listOf(clientId, clientId, clientId)) { it.readClazzAssignment() }

    override suspend fun _findLocalUnsentClazzAssignment(destClientId: Int, limit: Int, clientId: Int): List<ClazzAssignment> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM (SELECT * FROM ClazzAssignment ) AS ClazzAssignment WHERE caLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ClazzAssignment.caLocalChangeSeqNum > COALESCE((SELECT csn FROM ClazzAssignment_trk WHERE epk = ClazzAssignment.caUid AND clientId = ?), 0)) LIMIT ?) AS ClazzAssignment WHERE (( ? = 0 OR caMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzAssignment_trk  \nWHERE  clientId = ? \nAND epk = \nClazzAssignment.caUid \nAND rx), 0) \nAND caLastChangedBy != ?))",
            listOf(destClientId, limit, clientId, clientId, clientId)) { it.readClazzAssignment() }

    override suspend fun _findMasterUnsentPersonAuth2(clientId: Int): List<PersonAuth2> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM PersonAuth2) AS PersonAuth2 WHERE (( ? = 0 OR pauthPcsn > COALESCE((SELECT \nMAX(csn) FROM PersonAuth2_trk  \nWHERE  clientId = ? \nAND epk = \nPersonAuth2.pauthUid \nAND rx), 0) \nAND pauthLcb != ?))",
            listOf(clientId, clientId, clientId)) { it.readPersonAuth2() }

    override suspend fun _findLocalUnsentPersonAuth2(destClientId: Int, limit: Int, clientId: Int): List<PersonAuth2> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM (SELECT * FROM PersonAuth2 ) AS PersonAuth2 WHERE pauthLcb = (SELECT nodeClientId FROM SyncNode) AND (PersonAuth2.pauthLcsn > COALESCE((SELECT csn FROM PersonAuth2_trk WHERE epk = PersonAuth2.pauthUid AND clientId = ?), 0)) LIMIT ?) AS PersonAuth2 WHERE (( ? = 0 OR pauthPcsn > COALESCE((SELECT \nMAX(csn) FROM PersonAuth2_trk  \nWHERE  clientId = ? \nAND epk = \nPersonAuth2.pauthUid \nAND rx), 0) \nAND pauthLcb != ?))",
            listOf(destClientId, limit, clientId, clientId, clientId)) { it.readPersonAuth2() }

    override suspend fun _findMasterUnsentProduct(clientId: Int): List<Product> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM Product) AS Product WHERE (( ? = 0 OR productMCSN > COALESCE((SELECT \nMAX(csn) FROM Product_trk  \nWHERE  clientId = ? \nAND epk = \nProduct.productUid \nAND rx), 0) \nAND productLCB != ?))",
            listOf(clientId, clientId, clientId)) { it.readProduct() }

    override suspend fun _findLocalUnsentProduct(destClientId: Int, limit: Int, clientId: Int): List<Product> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM (SELECT * FROM Product ) AS Product WHERE productLCB = (SELECT nodeClientId FROM SyncNode) AND (Product.productLCSN > COALESCE((SELECT csn FROM Product_trk WHERE epk = Product.productUid AND clientId = ?), 0)) LIMIT ?) AS Product WHERE (( ? = 0 OR productMCSN > COALESCE((SELECT \nMAX(csn) FROM Product_trk  \nWHERE  clientId = ? \nAND epk = \nProduct.productUid \nAND rx), 0) \nAND productLCB != ?))",
            listOf(destClientId, limit, clientId, clientId, clientId)) { it.readProduct() }

    override suspend fun _findMasterUnsentProductCategoryJoin(clientId: Int): List<ProductCategoryJoin> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM ProductCategoryJoin) AS ProductCategoryJoin WHERE (( ? = 0 OR productCategoryJoinMCSN > COALESCE((SELECT \nMAX(csn) FROM ProductCategoryJoin_trk  \nWHERE  clientId = ? \nAND epk = \nProductCategoryJoin.productCategoryJoinUid \nAND rx), 0)))",
            listOf(clientId, clientId)) { it.readProductCategoryJoin() }

    override suspend fun _findLocalUnsentProductCategoryJoin(destClientId: Int, limit: Int, clientId: Int): List<ProductCategoryJoin> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM (SELECT * FROM ProductCategoryJoin ) AS ProductCategoryJoin WHERE (ProductCategoryJoin.productCategoryJoinLCSN > COALESCE((SELECT csn FROM ProductCategoryJoin_trk WHERE epk = ProductCategoryJoin.productCategoryJoinUid AND clientId = ?), 0)) LIMIT ?) AS ProductCategoryJoin WHERE (( ? = 0 OR productCategoryJoinMCSN > COALESCE((SELECT \nMAX(csn) FROM ProductCategoryJoin_trk  \nWHERE  clientId = ? \nAND epk = \nProductCategoryJoin.productCategoryJoinUid \nAND rx), 0)))",
            listOf(destClientId, limit, clientId, clientId)) { it.readProductCategoryJoin() }

    override suspend fun _findMasterUnsentInventoryItem(clientId: Int): List<InventoryItem> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM InventoryItem) AS InventoryItem WHERE (( ? = 0 OR inventoryItemMCSN > COALESCE((SELECT \nMAX(csn) FROM InventoryItem_trk  \nWHERE  clientId = ? \nAND epk = \nInventoryItem.inventoryItemUid \nAND rx), 0) \nAND inventoryItemLCB != ?))",
            listOf(clientId, clientId, clientId)) { it.readInventoryItem() }

    override suspend fun _findLocalUnsentInventoryItem(destClientId: Int, limit: Int, clientId: Int): List<InventoryItem> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM (SELECT * FROM InventoryItem ) AS InventoryItem WHERE inventoryItemLCB = (SELECT nodeClientId FROM SyncNode) AND (InventoryItem.inventoryItemLCSN > COALESCE((SELECT csn FROM InventoryItem_trk WHERE epk = InventoryItem.inventoryItemUid AND clientId = ?), 0)) LIMIT ?) AS InventoryItem WHERE (( ? = 0 OR inventoryItemMCSN > COALESCE((SELECT \nMAX(csn) FROM InventoryItem_trk  \nWHERE  clientId = ? \nAND epk = \nInventoryItem.inventoryItemUid \nAND rx), 0) \nAND inventoryItemLCB != ?))",
            listOf(destClientId, limit, clientId, clientId, clientId)) { it.readInventoryItem() }

    override suspend fun _findMasterUnsentCategory(clientId: Int): List<Category> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM Category) AS Category WHERE (( ? = 0 OR categoryMCSN > COALESCE((SELECT \nMAX(csn) FROM Category_trk  \nWHERE  clientId = ? \nAND epk = \nCategory.categoryUid \nAND rx), 0) \nAND categoryLCB != ?))",
            listOf(clientId, clientId, clientId)) { it.readCategory() }

    override suspend fun _findLocalUnsentCategory(destClientId: Int, limit: Int, clientId: Int): List<Category> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM (SELECT * FROM Category ) AS Category WHERE categoryLCB = (SELECT nodeClientId FROM SyncNode) AND (Category.categoryLCSN > COALESCE((SELECT csn FROM Category_trk WHERE epk = Category.categoryUid AND clientId = ?), 0)) LIMIT ?) AS Category WHERE (( ? = 0 OR categoryMCSN > COALESCE((SELECT \nMAX(csn) FROM Category_trk  \nWHERE  clientId = ? \nAND epk = \nCategory.categoryUid \nAND rx), 0) \nAND categoryLCB != ?))",
            listOf(destClientId, limit, clientId, clientId, clientId)) { it.readCategory() }

    override suspend fun _findMasterUnsentSale(clientId: Int): List<Sale> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM Sale) AS Sale WHERE (( ? = 0 OR saleMCSN > COALESCE((SELECT \nMAX(csn) FROM Sale_trk  \nWHERE  clientId = ? \nAND epk = \nSale.saleUid \nAND rx), 0) \nAND saleLCB != ?))",
            listOf(clientId, clientId, clientId)) { it.readSale() }

    override suspend fun _findLocalUnsentSale(destClientId: Int, limit: Int, clientId: Int): List<Sale> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM (SELECT * FROM Sale ) AS Sale WHERE saleLCB = (SELECT nodeClientId FROM SyncNode) AND (Sale.saleLCSN > COALESCE((SELECT csn FROM Sale_trk WHERE epk = Sale.saleUid AND clientId = ?), 0)) LIMIT ?) AS Sale WHERE (( ? = 0 OR saleMCSN > COALESCE((SELECT \nMAX(csn) FROM Sale_trk  \nWHERE  clientId = ? \nAND epk = \nSale.saleUid \nAND rx), 0) \nAND saleLCB != ?))",
            listOf(destClientId, limit, clientId, clientId, clientId)) { it.readSale() }

    override suspend fun _findMasterUnsentSaleDelivery(clientId: Int): List<SaleDelivery> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM SaleDelivery) AS SaleDelivery WHERE (( ? = 0 OR saleDeliveryMCSN > COALESCE((SELECT \nMAX(csn) FROM SaleDelivery_trk  \nWHERE  clientId = ? \nAND epk = \nSaleDelivery.saleDeliveryUid \nAND rx), 0) \nAND saleDeliveryLCB != ?))",
            listOf(clientId, clientId, clientId)) { it.readSaleDelivery() }

    override suspend fun _findLocalUnsentSaleDelivery(destClientId: Int, limit: Int, clientId: Int): List<SaleDelivery> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM (SELECT * FROM SaleDelivery ) AS SaleDelivery WHERE saleDeliveryLCB = (SELECT nodeClientId FROM SyncNode) AND (SaleDelivery.saleDeliveryLCSN > COALESCE((SELECT csn FROM SaleDelivery_trk WHERE epk = SaleDelivery.saleDeliveryUid AND clientId = ?), 0)) LIMIT ?) AS SaleDelivery WHERE (( ? = 0 OR saleDeliveryMCSN > COALESCE((SELECT \nMAX(csn) FROM SaleDelivery_trk  \nWHERE  clientId = ? \nAND epk = \nSaleDelivery.saleDeliveryUid \nAND rx), 0) \nAND saleDeliveryLCB != ?))",
            listOf(destClientId, limit, clientId, clientId, clientId)) { it.readSaleDelivery() }

    override suspend fun _findMasterUnsentSaleItem(clientId: Int): List<SaleItem> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM SaleItem) AS SaleItem WHERE (( ? = 0 OR saleItemMCSN > COALESCE((SELECT \nMAX(csn) FROM SaleItem_trk  \nWHERE  clientId = ? \nAND epk = \nSaleItem.saleItemUid \nAND rx), 0) \nAND saleItemLCB != ?))",
            listOf(clientId, clientId, clientId)) { it.readSaleItem() }

    override suspend fun _findLocalUnsentSaleItem(destClientId: Int, limit: Int, clientId: Int): List<SaleItem> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM (SELECT * FROM SaleItem ) AS SaleItem WHERE saleItemLCB = (SELECT nodeClientId FROM SyncNode) AND (SaleItem.saleItemLCSN > COALESCE((SELECT csn FROM SaleItem_trk WHERE epk = SaleItem.saleItemUid AND clientId = ?), 0)) LIMIT ?) AS SaleItem WHERE (( ? = 0 OR saleItemMCSN > COALESCE((SELECT \nMAX(csn) FROM SaleItem_trk  \nWHERE  clientId = ? \nAND epk = \nSaleItem.saleItemUid \nAND rx), 0) \nAND saleItemLCB != ?))",
            listOf(destClientId, limit, clientId, clientId, clientId)) { it.readSaleItem() }

    override suspend fun _findMasterUnsentSalePayment(clientId: Int): List<SalePayment> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM SalePayment) AS SalePayment WHERE (( ? = 0 OR salePaymentMCSN > COALESCE((SELECT \nMAX(csn) FROM SalePayment_trk  \nWHERE  clientId = ? \nAND epk = \nSalePayment.salePaymentUid \nAND rx), 0) \nAND salePaymentLCB != ?))",
            listOf(clientId, clientId, clientId)) { it.readSalePayment() }

    override suspend fun _findLocalUnsentSalePayment(destClientId: Int, limit: Int, clientId: Int): List<SalePayment> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM (SELECT * FROM SalePayment ) AS SalePayment WHERE salePaymentLCB = (SELECT nodeClientId FROM SyncNode) AND (SalePayment.salePaymentLCSN > COALESCE((SELECT csn FROM SalePayment_trk WHERE epk = SalePayment.salePaymentUid AND clientId = ?), 0)) LIMIT ?) AS SalePayment WHERE (( ? = 0 OR salePaymentMCSN > COALESCE((SELECT \nMAX(csn) FROM SalePayment_trk  \nWHERE  clientId = ? \nAND epk = \nSalePayment.salePaymentUid \nAND rx), 0) \nAND salePaymentLCB != ?))",
            listOf(destClientId, limit, clientId, clientId, clientId)) { it.readSalePayment() }

    override suspend fun _findMasterUnsentLocation(clientId: Int): List<Location> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM Location) AS Location WHERE (( ? = 0 OR locationMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Location_trk  \nWHERE  clientId = ? \nAND epk = \nLocation.locationUid \nAND rx), 0) \nAND locationLastChangedBy != ?))",
            listOf(clientId, clientId, clientId)) { it.readLocation() }

    override suspend fun _findLocalUnsentLocation(destClientId: Int, limit: Int, clientId: Int): List<Location> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM (SELECT * FROM Location ) AS Location WHERE locationLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Location.locationLocalChangeSeqNum > COALESCE((SELECT csn FROM Location_trk WHERE epk = Location.locationUid AND clientId = ?), 0)) LIMIT ?) AS Location WHERE (( ? = 0 OR locationMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Location_trk  \nWHERE  clientId = ? \nAND epk = \nLocation.locationUid \nAND rx), 0) \nAND locationLastChangedBy != ?))",
            listOf(destClientId, limit, clientId, clientId, clientId)) { it.readLocation() }

    override suspend fun _findMasterUnsentProductPicture(clientId: Int): List<ProductPicture> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM ProductPicture) AS ProductPicture WHERE (( ? = 0 OR productPictureMasterCsn > COALESCE((SELECT \nMAX(csn) FROM ProductPicture_trk  \nWHERE  clientId = ? \nAND epk = \nProductPicture.productPictureUid \nAND rx), 0) \nAND productPictureLastChangedBy != ?))",
            listOf(clientId, clientId, clientId)) { it.readProductPicture() }

    override suspend fun _findLocalUnsentProductPicture(destClientId: Int, limit: Int, clientId: Int): List<ProductPicture> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM (SELECT * FROM ProductPicture ) AS ProductPicture WHERE productPictureLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ProductPicture.productPictureLocalCsn > COALESCE((SELECT csn FROM ProductPicture_trk WHERE epk = ProductPicture.productPictureUid AND clientId = ?), 0)) LIMIT ?) AS ProductPicture WHERE (( ? = 0 OR productPictureMasterCsn > COALESCE((SELECT \nMAX(csn) FROM ProductPicture_trk  \nWHERE  clientId = ? \nAND epk = \nProductPicture.productPictureUid \nAND rx), 0) \nAND productPictureLastChangedBy != ?))",
            listOf(destClientId, limit, clientId, clientId, clientId)) { it.readProductPicture() }

    // LeavingReason, ClazzContentJoin, PersonParentJoin, ClazzAssignmentContentJoin, UserSession,
    // InventoryTransaction and SaleItemReminder (007): in the same form, at most maxResults rows
    // where the helper's lookup takes it.
    override suspend fun _findMasterUnsentLeavingReason(maxResults: Int, clientId: Int): List<LeavingReason> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM LeavingReason) AS LeavingReason WHERE (( ? = 0 OR leavingReasonMCSN > COALESCE((SELECT \nMAX(csn) FROM LeavingReason_trk  \nWHERE  clientId = ? \nAND epk = \nLeavingReason.leavingReasonUid \nAND rx), 0) \nAND leavingReasonLCB != ?)) LIMIT ?",
            listOf(clientId, clientId, clientId, maxResults)) { it.readLeavingReason() }

    override suspend fun _findLocalUnsentLeavingReason(destClientId: Int, limit: Int, clientId: Int): List<LeavingReason> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM (SELECT * FROM LeavingReason ) AS LeavingReason WHERE leavingReasonLCB = (SELECT nodeClientId FROM SyncNode) AND (LeavingReason.leavingReasonCSN > COALESCE((SELECT csn FROM LeavingReason_trk WHERE epk = LeavingReason.leavingReasonUid AND clientId = ?), 0)) LIMIT ?) AS LeavingReason WHERE (( ? = 0 OR leavingReasonMCSN > COALESCE((SELECT \nMAX(csn) FROM LeavingReason_trk  \nWHERE  clientId = ? \nAND epk = \nLeavingReason.leavingReasonUid \nAND rx), 0) \nAND leavingReasonLCB != ?))",
            listOf(destClientId, limit, clientId, clientId, clientId)) { it.readLeavingReason() }

    override suspend fun _findMasterUnsentClazzContentJoin(clientId: Int): List<ClazzContentJoin> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM ClazzContentJoin) AS ClazzContentJoin WHERE (( ? = 0 OR ccjMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzContentJoin_trk  \nWHERE  clientId = ? \nAND epk = \nClazzContentJoin.ccjUid \nAND rx), 0) \nAND ccjLastChangedBy != ?))",
            listOf(clientId, clientId, clientId)) { it.readClazzContentJoin() }

    override suspend fun _findLocalUnsentClazzContentJoin(destClientId: Int, limit: Int, clientId: Int): List<ClazzContentJoin> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM (SELECT * FROM ClazzContentJoin ) AS ClazzContentJoin WHERE ccjLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ClazzContentJoin.ccjLocalChangeSeqNum > COALESCE((SELECT csn FROM ClazzContentJoin_trk WHERE epk = ClazzContentJoin.ccjUid AND clientId = ?), 0)) LIMIT ?) AS ClazzContentJoin WHERE (( ? = 0 OR ccjMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzContentJoin_trk  \nWHERE  clientId = ? \nAND epk = \nClazzContentJoin.ccjUid \nAND rx), 0) \nAND ccjLastChangedBy != ?))",
            listOf(destClientId, limit, clientId, clientId, clientId)) { it.readClazzContentJoin() }

    override suspend fun _findMasterUnsentPersonParentJoin(maxResults: Int, clientId: Int): List<PersonParentJoin> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM PersonParentJoin) AS PersonParentJoin WHERE (( ? = 0 OR ppjPcsn > COALESCE((SELECT \nMAX(csn) FROM PersonParentJoin_trk  \nWHERE  clientId = ? \nAND epk = \nPersonParentJoin.ppjUid \nAND rx), 0) \nAND ppjLcb != ?)) LIMIT ?",
            listOf(clientId, clientId, clientId, maxResults)) { it.readPersonParentJoin() }

    override suspend fun _findLocalUnsentPersonParentJoin(destClientId: Int, limit: Int, clientId: Int): List<PersonParentJoin> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM (SELECT * FROM PersonParentJoin ) AS PersonParentJoin WHERE ppjLcb = (SELECT nodeClientId FROM SyncNode) AND (PersonParentJoin.ppjLcsn > COALESCE((SELECT csn FROM PersonParentJoin_trk WHERE epk = PersonParentJoin.ppjUid AND clientId = ?), 0)) LIMIT ?) AS PersonParentJoin WHERE (( ? = 0 OR ppjPcsn > COALESCE((SELECT \nMAX(csn) FROM PersonParentJoin_trk  \nWHERE  clientId = ? \nAND epk = \nPersonParentJoin.ppjUid \nAND rx), 0) \nAND ppjLcb != ?))",
            listOf(destClientId, limit, clientId, clientId, clientId)) { it.readPersonParentJoin() }

    override suspend fun _findMasterUnsentClazzAssignmentContentJoin(clientId: Int): List<ClazzAssignmentContentJoin> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM ClazzAssignmentContentJoin) AS ClazzAssignmentContentJoin WHERE (( ? = 0 OR cacjMCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzAssignmentContentJoin_trk  \nWHERE  clientId = ? \nAND epk = \nClazzAssignmentContentJoin.cacjUid \nAND rx), 0) \nAND cacjLCB != ?))",
            listOf(clientId, clientId, clientId)) { it.readClazzAssignmentContentJoin() }

    override suspend fun _findLocalUnsentClazzAssignmentContentJoin(destClientId: Int, limit: Int, clientId: Int): List<ClazzAssignmentContentJoin> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM (SELECT * FROM ClazzAssignmentContentJoin ) AS ClazzAssignmentContentJoin WHERE cacjLCB = (SELECT nodeClientId FROM SyncNode) AND (ClazzAssignmentContentJoin.cacjLCSN > COALESCE((SELECT csn FROM ClazzAssignmentContentJoin_trk WHERE epk = ClazzAssignmentContentJoin.cacjUid AND clientId = ?), 0)) LIMIT ?) AS ClazzAssignmentContentJoin WHERE (( ? = 0 OR cacjMCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzAssignmentContentJoin_trk  \nWHERE  clientId = ? \nAND epk = \nClazzAssignmentContentJoin.cacjUid \nAND rx), 0) \nAND cacjLCB != ?))",
            listOf(destClientId, limit, clientId, clientId, clientId)) { it.readClazzAssignmentContentJoin() }

    override suspend fun _findMasterUnsentUserSession(clientId: Int): List<UserSession> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM UserSession) AS UserSession WHERE (( ? = 0 OR usPcsn > COALESCE((SELECT \nMAX(csn) FROM UserSession_trk  \nWHERE  clientId = ? \nAND epk = \nUserSession.usUid \nAND rx), 0) \nAND usLcb != ?))",
            listOf(clientId, clientId, clientId)) { it.readUserSession() }

    override suspend fun _findLocalUnsentUserSession(destClientId: Int, limit: Int, clientId: Int): List<UserSession> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM (SELECT * FROM UserSession ) AS UserSession WHERE usLcb = (SELECT nodeClientId FROM SyncNode) AND (UserSession.usLcsn > COALESCE((SELECT csn FROM UserSession_trk WHERE epk = UserSession.usUid AND clientId = ?), 0)) LIMIT ?) AS UserSession WHERE (( ? = 0 OR usPcsn > COALESCE((SELECT \nMAX(csn) FROM UserSession_trk  \nWHERE  clientId = ? \nAND epk = \nUserSession.usUid \nAND rx), 0) \nAND usLcb != ?))",
            listOf(destClientId, limit, clientId, clientId, clientId)) { it.readUserSession() }

    override suspend fun _findMasterUnsentInventoryTransaction(maxResults: Int, clientId: Int): List<InventoryTransaction> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM InventoryTransaction) AS InventoryTransaction WHERE (( ? = 0 OR inventoryTransactionMCSN > COALESCE((SELECT \nMAX(csn) FROM InventoryTransaction_trk  \nWHERE  clientId = ? \nAND epk = \nInventoryTransaction.inventoryTransactionUid \nAND rx), 0) \nAND inventoryTransactionLCB != ?)) LIMIT ?",
            listOf(clientId, clientId, clientId, maxResults)) { it.readInventoryTransaction() }

    override suspend fun _findLocalUnsentInventoryTransaction(destClientId: Int, limit: Int, clientId: Int): List<InventoryTransaction> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM (SELECT * FROM InventoryTransaction ) AS InventoryTransaction WHERE inventoryTransactionLCB = (SELECT nodeClientId FROM SyncNode) AND (InventoryTransaction.inventoryTransactionLCSN > COALESCE((SELECT csn FROM InventoryTransaction_trk WHERE epk = InventoryTransaction.inventoryTransactionUid AND clientId = ?), 0)) LIMIT ?) AS InventoryTransaction WHERE (( ? = 0 OR inventoryTransactionMCSN > COALESCE((SELECT \nMAX(csn) FROM InventoryTransaction_trk  \nWHERE  clientId = ? \nAND epk = \nInventoryTransaction.inventoryTransactionUid \nAND rx), 0) \nAND inventoryTransactionLCB != ?))",
            listOf(destClientId, limit, clientId, clientId, clientId)) { it.readInventoryTransaction() }

    override suspend fun _findMasterUnsentSaleItemReminder(maxResults: Int, clientId: Int): List<SaleItemReminder> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM SaleItemReminder) AS SaleItemReminder WHERE (( ? = 0 OR saleItemReminderMCSN > COALESCE((SELECT \nMAX(csn) FROM SaleItemReminder_trk  \nWHERE  clientId = ? \nAND epk = \nSaleItemReminder.saleItemReminderUid \nAND rx), 0) \nAND saleItemReminderLCB != ?)) LIMIT ?",
            listOf(clientId, clientId, clientId, maxResults)) { it.readSaleItemReminder() }

    override suspend fun _findLocalUnsentSaleItemReminder(destClientId: Int, limit: Int, clientId: Int): List<SaleItemReminder> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM (SELECT * FROM SaleItemReminder ) AS SaleItemReminder WHERE saleItemReminderLCB = (SELECT nodeClientId FROM SyncNode) AND (SaleItemReminder.saleItemReminderLCSN > COALESCE((SELECT csn FROM SaleItemReminder_trk WHERE epk = SaleItemReminder.saleItemReminderUid AND clientId = ?), 0)) LIMIT ?) AS SaleItemReminder WHERE (( ? = 0 OR saleItemReminderMCSN > COALESCE((SELECT \nMAX(csn) FROM SaleItemReminder_trk  \nWHERE  clientId = ? \nAND epk = \nSaleItemReminder.saleItemReminderUid \nAND rx), 0) \nAND saleItemReminderLCB != ?))",
            listOf(destClientId, limit, clientId, clientId, clientId)) { it.readSaleItemReminder() }
}
