package com.mineza.core.db

import com.mineza.lib.db.entities.LeavingReason
import com.mineza.lib.db.entities.ClazzContentJoin
import com.mineza.lib.db.entities.PersonParentJoin
import com.mineza.lib.db.entities.ClazzAssignmentContentJoin
import com.mineza.lib.db.entities.UserSession
import com.mineza.lib.db.entities.InventoryTransaction
import com.mineza.lib.db.entities.SaleItemReminder
import com.mineza.lib.db.entities.ClazzEnrolment
import com.mineza.lib.db.entities.ScopedGrant
import com.mineza.lib.db.entities.ErrorReport
import com.mineza.lib.db.entities.ClazzAssignment
import com.mineza.lib.db.entities.PersonAuth2
import com.mineza.lib.db.entities.Product
import com.mineza.lib.db.entities.ProductCategoryJoin
import com.mineza.lib.db.entities.Category
import com.mineza.lib.db.entities.ProductPicture
import com.mineza.lib.db.entities.Sale
import com.mineza.lib.db.entities.SaleItem
import com.mineza.lib.db.entities.SaleDelivery
import com.mineza.lib.db.entities.SalePayment
import com.mineza.lib.db.entities.Location
import com.mineza.lib.db.entities.InventoryItem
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
import com.mineza.lib.db.entities.CustomField
import com.mineza.lib.db.entities.CustomFieldValue
import com.mineza.lib.db.entities.CustomFieldValueOption
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.ClazzMember
import com.mineza.lib.db.entities.ContentEntry
import com.mineza.lib.db.entities.PersonCustomFieldValue
import com.mineza.lib.db.entities.ContentEntryContentCategoryJoin
import com.mineza.lib.db.entities.ContentEntryParentChildJoin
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
import com.mineza.lib.db.entities.ContextXObjectStatementJoin
import com.mineza.lib.db.entities.AgentEntity
import com.mineza.lib.db.entities.StateContentEntity
import com.mineza.lib.db.entities.StateEntity
import com.mineza.lib.db.entities.XLangMapEntry
import com.mineza.lib.db.entities.School
import com.mineza.lib.db.entities.SchoolMember
import com.mineza.lib.db.entities.ClazzWork
import com.mineza.lib.db.entities.ClazzWorkContentJoin
import com.mineza.lib.db.entities.ClazzWorkQuestion
import com.mineza.lib.db.entities.Comments
import com.mineza.lib.db.entities.ClazzWorkQuestionOption
import com.mineza.lib.db.entities.ClazzWorkQuestionResponse
import com.mineza.lib.db.entities.ClazzWorkSubmission
import com.mineza.lib.db.entities.ContentEntryProgress
import com.mineza.lib.db.entities.Report
import com.mineza.lib.db.entities.ReportFilter
import com.mineza.lib.db.entities.Site
import com.mineza.lib.db.entities.LearnerGroup
import com.mineza.lib.db.entities.LearnerGroupMember
import com.mineza.lib.db.entities.GroupLearningSession
import com.mineza.lib.db.entities.SiteTerms

/**
 * Holds the local and master queries that read the unsent rows of each syncable table over JDBC
 * (its parts merged), from clazz logs and clazz log attendance records to site terms.
 */
@Suppress("REDUNDANT_PROJECTION", "REMOVAL", "UNCHECKED_CAST", "RedundantVisibilityModifier",
    "LocalVariableName", "CanBeVal", "PropertyName", "RemoveExplicitTypeArguments", "FunctionName",
    "RedundantExplicitType", "UNUSED_ANONYMOUS_PARAMETER", "DEPRECATION")
class UmAppDatabaseSyncDao_KtorHelperLocal_JdbcKt(
  private val _db: DoorDatabase,
) : UmAppDatabaseSyncDao_KtorHelperLocal() {
  // The generated queries hand each failure to rethrow, which no part of the class holds: it
  // throws a RuntimeException as it is and wraps any other.
  private fun rethrow(thrown: Throwable): RuntimeException = thrown as? RuntimeException ?: RuntimeException(thrown)

  @JvmName("rethrowAs")
  private fun <T : Throwable> rethrow(thrown: Throwable): RuntimeException = rethrow(thrown)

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

    /**
     * Returns the Schedule rows the device with this clientId may see and has not yet received. An
     * empty list means nothing is pending.
     */
    override suspend fun _findMasterUnsentSchedule(clientId: Int): List<Schedule> {
        var _result: MutableList<Schedule>
        _result = mutableListOf()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // Inside (? = 0 OR a AND b), AND binds tighter than OR, so a clientId of 0 passes
            // every permitted row. A non-zero clientId passes a row only when its local seq num is
            // above the highest acknowledged csn and the row was last changed by another client.
            // For example, seq 5 against an acknowledged max of 3 is returned, and seq 5 against 5
            // is not. COALESCE turns "never acknowledged" into 0, so any positive seq num counts.
            // Only tracker rows with rx set count as acknowledged. A Person is joined if the admin
            // flag is set, or if an EntityRole on the schedule's Clazz or its clazzSchoolUid
            // grants a role whose permissions have bit 1 set.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT Schedule.* FROM\n        Schedule\n        JOIN Clazz ON Clazz.clazzUid = Schedule.scheduleClazzUid\n        JOIN Person ON Person.personUid IN  (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  \n         1 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n        WHERE DeviceSession.dsDeviceId = ?) AS Schedule WHERE (( ? = 0 OR scheduleLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Schedule_trk  \nWHERE  clientId = ? \nAND epk = \nSchedule.scheduleUid \nAND rx), 0) \nAND scheduleLastChangedBy != ?))")
            _stmtToClose = _stmt
            var _stmtParamIndex = 1
            // The four placeholders, in order, are the dsDeviceId, the zero test, the tracker
            // clientId and the last-changed-by exclusion. All four take clientId. If a placeholder
            // is added or moved in the SQL, these binds must be reordered to match.
            _stmt.setInt(_stmtParamIndex++, clientId)
            _stmt.setInt(_stmtParamIndex++, clientId)
            _stmt.setInt(_stmtParamIndex++, clientId)
            _stmt.setInt(_stmtParamIndex++, clientId)
            val _resultSet = _stmt.executeQuery() 
            _resultSetToClose = _resultSet
            // JDBC getLong and getInt read SQL NULL as 0 and getBoolean reads it as false. A null
            // column therefore comes back as a default value, not as null.
            while(_resultSet.next()) {
                val _entity = Schedule()
                val tmp_scheduleUid = _resultSet.getLong("scheduleUid")
                _entity.scheduleUid = tmp_scheduleUid
                val tmp_sceduleStartTime = _resultSet.getLong("sceduleStartTime")
                _entity.sceduleStartTime = tmp_sceduleStartTime
                val tmp_scheduleEndTime = _resultSet.getLong("scheduleEndTime")
                _entity.scheduleEndTime = tmp_scheduleEndTime
                val tmp_scheduleDay = _resultSet.getInt("scheduleDay")
                _entity.scheduleDay = tmp_scheduleDay
                val tmp_scheduleMonth = _resultSet.getInt("scheduleMonth")
                _entity.scheduleMonth = tmp_scheduleMonth
                val tmp_scheduleFrequency = _resultSet.getInt("scheduleFrequency")
                _entity.scheduleFrequency = tmp_scheduleFrequency
                val tmp_umCalendarUid = _resultSet.getLong("umCalendarUid")
                _entity.umCalendarUid = tmp_umCalendarUid
                val tmp_scheduleClazzUid = _resultSet.getLong("scheduleClazzUid")
                _entity.scheduleClazzUid = tmp_scheduleClazzUid
                val tmp_scheduleMasterChangeSeqNum = _resultSet.getLong("scheduleMasterChangeSeqNum")
                _entity.scheduleMasterChangeSeqNum = tmp_scheduleMasterChangeSeqNum
                val tmp_scheduleLocalChangeSeqNum = _resultSet.getLong("scheduleLocalChangeSeqNum")
                _entity.scheduleLocalChangeSeqNum = tmp_scheduleLocalChangeSeqNum
                val tmp_scheduleLastChangedBy = _resultSet.getInt("scheduleLastChangedBy")
                _entity.scheduleLastChangedBy = tmp_scheduleLastChangedBy
                val tmp_scheduleActive = _resultSet.getBoolean("scheduleActive")
                _entity.scheduleActive = tmp_scheduleActive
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
     * Returns Schedule rows changed on this node that destClientId has not yet acknowledged. At
     * most limit rows are returned.
     */
    override suspend fun _findLocalUnsentSchedule(destClientId: Int, limit: Int, clientId: Int):
            List<Schedule> {
        var _result: MutableList<Schedule>
        _result = mutableListOf()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // The inner query keeps rows whose last changer is this node's nodeClientId and whose
            // local seq num is above the csn recorded for destClientId. That lookup uses neither
            // MAX nor rx. LIMIT applies before the outer clientId filter, so fewer than limit rows
            // can come back even when more are pending. For example, with limit 10, if 3 of the
            // first 10 fail the outer test, 7 are returned.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM Schedule ) AS Schedule WHERE scheduleLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Schedule.scheduleLocalChangeSeqNum > COALESCE((SELECT csn FROM Schedule_trk WHERE epk = Schedule.scheduleUid AND clientId = ?), 0)) LIMIT ?) AS Schedule WHERE (( ? = 0 OR scheduleLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Schedule_trk  \nWHERE  clientId = ? \nAND epk = \nSchedule.scheduleUid \nAND rx), 0) \nAND scheduleLastChangedBy != ?))")
            _stmtToClose = _stmt
            var _stmtParamIndex = 1
            // Binding order follows the SQL: destClientId, limit, then clientId for each of the
            // three outer placeholders.
            _stmt.setInt(_stmtParamIndex++, destClientId)
            _stmt.setInt(_stmtParamIndex++, limit)
            _stmt.setInt(_stmtParamIndex++, clientId)
            _stmt.setInt(_stmtParamIndex++, clientId)
            _stmt.setInt(_stmtParamIndex++, clientId)
            val _resultSet = _stmt.executeQuery() 
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _entity = Schedule()
                val tmp_scheduleUid = _resultSet.getLong("scheduleUid")
                _entity.scheduleUid = tmp_scheduleUid
                val tmp_sceduleStartTime = _resultSet.getLong("sceduleStartTime")
                _entity.sceduleStartTime = tmp_sceduleStartTime
                val tmp_scheduleEndTime = _resultSet.getLong("scheduleEndTime")
                _entity.scheduleEndTime = tmp_scheduleEndTime
                val tmp_scheduleDay = _resultSet.getInt("scheduleDay")
                _entity.scheduleDay = tmp_scheduleDay
                val tmp_scheduleMonth = _resultSet.getInt("scheduleMonth")
                _entity.scheduleMonth = tmp_scheduleMonth
                val tmp_scheduleFrequency = _resultSet.getInt("scheduleFrequency")
                _entity.scheduleFrequency = tmp_scheduleFrequency
                val tmp_umCalendarUid = _resultSet.getLong("umCalendarUid")
                _entity.umCalendarUid = tmp_umCalendarUid
                val tmp_scheduleClazzUid = _resultSet.getLong("scheduleClazzUid")
                _entity.scheduleClazzUid = tmp_scheduleClazzUid
                val tmp_scheduleMasterChangeSeqNum = _resultSet.getLong("scheduleMasterChangeSeqNum")
                _entity.scheduleMasterChangeSeqNum = tmp_scheduleMasterChangeSeqNum
                val tmp_scheduleLocalChangeSeqNum = _resultSet.getLong("scheduleLocalChangeSeqNum")
                _entity.scheduleLocalChangeSeqNum = tmp_scheduleLocalChangeSeqNum
                val tmp_scheduleLastChangedBy = _resultSet.getInt("scheduleLastChangedBy")
                _entity.scheduleLastChangedBy = tmp_scheduleLastChangedBy
                val tmp_scheduleActive = _resultSet.getBoolean("scheduleActive")
                _entity.scheduleActive = tmp_scheduleActive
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
     * Returns DateRange rows not yet acknowledged by clientId, with no permission join. A clientId
     * of 0 returns every row.
     */
    override suspend fun _findMasterUnsentDateRange(clientId: Int): List<DateRange> {
        var _result: MutableList<DateRange>
        _result = mutableListOf()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // Same outer filter as the Schedule queries. A row is returned when its local seq num
            // beats the highest acknowledged (rx) csn for this client, defaulting to 0, and its
            // last changer is not this client.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM DateRange) AS DateRange WHERE (( ? = 0 OR dateRangeLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM DateRange_trk  \nWHERE  clientId = ? \nAND epk = \nDateRange.dateRangeUid \nAND rx), 0) \nAND dateRangLastChangedBy != ?))")
            _stmtToClose = _stmt
            var _stmtParamIndex = 1
            // All three placeholders take clientId, in order: zero test, tracker clientId,
            // last-changed-by exclusion.
            _stmt.setInt(_stmtParamIndex++, clientId)
            _stmt.setInt(_stmtParamIndex++, clientId)
            _stmt.setInt(_stmtParamIndex++, clientId)
            val _resultSet = _stmt.executeQuery() 
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _entity = DateRange()
                val tmp_dateRangeUid = _resultSet.getLong("dateRangeUid")
                _entity.dateRangeUid = tmp_dateRangeUid
                val tmp_dateRangeLocalChangeSeqNum = _resultSet.getLong("dateRangeLocalChangeSeqNum")
                _entity.dateRangeLocalChangeSeqNum = tmp_dateRangeLocalChangeSeqNum
                val tmp_dateRangeMasterChangeSeqNum = _resultSet.getLong("dateRangeMasterChangeSeqNum")
                _entity.dateRangeMasterChangeSeqNum = tmp_dateRangeMasterChangeSeqNum
                val tmp_dateRangLastChangedBy = _resultSet.getInt("dateRangLastChangedBy")
                _entity.dateRangLastChangedBy = tmp_dateRangLastChangedBy
                val tmp_dateRangeFromDate = _resultSet.getLong("dateRangeFromDate")
                _entity.dateRangeFromDate = tmp_dateRangeFromDate
                val tmp_dateRangeToDate = _resultSet.getLong("dateRangeToDate")
                _entity.dateRangeToDate = tmp_dateRangeToDate
                val tmp_dateRangeUMCalendarUid = _resultSet.getLong("dateRangeUMCalendarUid")
                _entity.dateRangeUMCalendarUid = tmp_dateRangeUMCalendarUid
                // getString returns null for SQL NULL, unlike the numeric getters, so
                // dateRangeName and dateRangeDesc may be null.
                val tmp_dateRangeName = _resultSet.getString("dateRangeName")
                _entity.dateRangeName = tmp_dateRangeName
                val tmp_dateRangeDesc = _resultSet.getString("dateRangeDesc")
                _entity.dateRangeDesc = tmp_dateRangeDesc
                val tmp_dateRangeActive = _resultSet.getBoolean("dateRangeActive")
                _entity.dateRangeActive = tmp_dateRangeActive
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
     * DateRange counterpart of _findLocalUnsentSchedule. Only rows last changed by this node are
     * considered, capped at limit before the outer filter.
     */
    override suspend fun _findLocalUnsentDateRange(destClientId: Int, limit: Int, clientId: Int):
            List<DateRange> {
        var _result: MutableList<DateRange>
        _result = mutableListOf()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM DateRange ) AS DateRange WHERE dateRangLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (DateRange.dateRangeLocalChangeSeqNum > COALESCE((SELECT csn FROM DateRange_trk WHERE epk = DateRange.dateRangeUid AND clientId = ?), 0)) LIMIT ?) AS DateRange WHERE (( ? = 0 OR dateRangeLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM DateRange_trk  \nWHERE  clientId = ? \nAND epk = \nDateRange.dateRangeUid \nAND rx), 0) \nAND dateRangLastChangedBy != ?))")
            _stmtToClose = _stmt
            var _stmtParamIndex = 1
            // The order must match the SQL: destClientId, limit, then clientId three times.
            _stmt.setInt(_stmtParamIndex++, destClientId)
            _stmt.setInt(_stmtParamIndex++, limit)
            _stmt.setInt(_stmtParamIndex++, clientId)
            _stmt.setInt(_stmtParamIndex++, clientId)
            _stmt.setInt(_stmtParamIndex++, clientId)
            val _resultSet = _stmt.executeQuery() 
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _entity = DateRange()
                val tmp_dateRangeUid = _resultSet.getLong("dateRangeUid")
                _entity.dateRangeUid = tmp_dateRangeUid
                val tmp_dateRangeLocalChangeSeqNum = _resultSet.getLong("dateRangeLocalChangeSeqNum")
                _entity.dateRangeLocalChangeSeqNum = tmp_dateRangeLocalChangeSeqNum
                val tmp_dateRangeMasterChangeSeqNum = _resultSet.getLong("dateRangeMasterChangeSeqNum")
                _entity.dateRangeMasterChangeSeqNum = tmp_dateRangeMasterChangeSeqNum
                val tmp_dateRangLastChangedBy = _resultSet.getInt("dateRangLastChangedBy")
                _entity.dateRangLastChangedBy = tmp_dateRangLastChangedBy
                val tmp_dateRangeFromDate = _resultSet.getLong("dateRangeFromDate")
                _entity.dateRangeFromDate = tmp_dateRangeFromDate
                val tmp_dateRangeToDate = _resultSet.getLong("dateRangeToDate")
                _entity.dateRangeToDate = tmp_dateRangeToDate
                val tmp_dateRangeUMCalendarUid = _resultSet.getLong("dateRangeUMCalendarUid")
                _entity.dateRangeUMCalendarUid = tmp_dateRangeUMCalendarUid
                val tmp_dateRangeName = _resultSet.getString("dateRangeName")
                _entity.dateRangeName = tmp_dateRangeName
                val tmp_dateRangeDesc = _resultSet.getString("dateRangeDesc")
                _entity.dateRangeDesc = tmp_dateRangeDesc
                val tmp_dateRangeActive = _resultSet.getBoolean("dateRangeActive")
                _entity.dateRangeActive = tmp_dateRangeActive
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
     * Returns HolidayCalendar rows not yet acknowledged by clientId. The filter is the same as for
     * DateRange, keyed on umCalendarUid.
     */
    override suspend fun _findMasterUnsentHolidayCalendar(clientId: Int): List<HolidayCalendar> {
        var _result: MutableList<HolidayCalendar>
        _result = mutableListOf()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM HolidayCalendar) AS HolidayCalendar WHERE (( ? = 0 OR umCalendarLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM HolidayCalendar_trk  \nWHERE  clientId = ? \nAND epk = \nHolidayCalendar.umCalendarUid \nAND rx), 0) \nAND umCalendarLastChangedBy != ?))")
            _stmtToClose = _stmt
            var _stmtParamIndex = 1
            // All three placeholders take clientId: zero test, tracker clientId, last-changed-by
            // exclusion.
            _stmt.setInt(_stmtParamIndex++, clientId)
            _stmt.setInt(_stmtParamIndex++, clientId)
            _stmt.setInt(_stmtParamIndex++, clientId)
            val _resultSet = _stmt.executeQuery() 
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _entity = HolidayCalendar()
                val tmp_umCalendarUid = _resultSet.getLong("umCalendarUid")
                _entity.umCalendarUid = tmp_umCalendarUid
                // umCalendarName is read with getString and may be null when the column is NULL.
                val tmp_umCalendarName = _resultSet.getString("umCalendarName")
                _entity.umCalendarName = tmp_umCalendarName
                val tmp_umCalendarCategory = _resultSet.getInt("umCalendarCategory")
                _entity.umCalendarCategory = tmp_umCalendarCategory
                val tmp_umCalendarActive = _resultSet.getBoolean("umCalendarActive")
                _entity.umCalendarActive = tmp_umCalendarActive
                val tmp_umCalendarMasterChangeSeqNum = _resultSet.getLong("umCalendarMasterChangeSeqNum")
                _entity.umCalendarMasterChangeSeqNum = tmp_umCalendarMasterChangeSeqNum
                val tmp_umCalendarLocalChangeSeqNum = _resultSet.getLong("umCalendarLocalChangeSeqNum")
                _entity.umCalendarLocalChangeSeqNum = tmp_umCalendarLocalChangeSeqNum
                val tmp_umCalendarLastChangedBy = _resultSet.getInt("umCalendarLastChangedBy")
                _entity.umCalendarLastChangedBy = tmp_umCalendarLastChangedBy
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
	 * Returns HolidayCalendar rows this node changed that destClientId has not yet acknowledged,
	 * in batches of at most limit rows. The result can be shorter than limit even when more rows
	 * are pending, because the outer filter runs after LIMIT.
	 */
	override suspend fun _findLocalUnsentHolidayCalendar(destClientId: Int, limit: Int, clientId: Int): List<com.mineza.lib.db.entities.HolidayCalendar> {
		var _retVal: List<com.mineza.lib.db.entities.HolidayCalendar> = listOf()
		// Inner query: keep rows whose last changer is this node's SyncNode.nodeClientId and whose
		// local seq num is above the tracker csn for destClientId. COALESCE turns "no tracker row"
		// into 0, so any row with a seq num above 0 passes. Example: tracker csn 3 with a local
		// seq num of 4 is sent, while 3 is not. Outer query: when clientId is 0 the whole filter
		// is skipped. Otherwise a row must be above the highest csn that clientId marked rx, and
		// must not have been last changed by clientId itself.
		val _stmt = "SELECT * FROM (SELECT * FROM (SELECT * FROM HolidayCalendar ) AS HolidayCalendar" +
				" WHERE umCalendarLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (HolidayCalendar.umCalendarLocalChangeSeqNum > COALESCE(" +
				"(SELECT csn FROM HolidayCalendar_trk WHERE epk = HolidayCalendar.umCalendarUid AND clientId = ?), 0)) LIMIT ?) AS HolidayCalendar" +
				" WHERE (( ? = 0 OR umCalendarLocalChangeSeqNum > COALESCE((SELECT " +
				"\nMAX(csn) FROM HolidayCalendar_trk  " +
				"\nWHERE  clientId = ? " +
				"\nAND epk = " +
				"\nHolidayCalendar.umCalendarUid " +
				"\nAND rx), 0) " +
				"\nAND umCalendarLastChangedBy != ?))"
		var _conToClose: java.sql.Connection? = null
		var _stmtToClose: java.sql.PreparedStatement? = null
		var _resultSetToClose: java.sql.ResultSet? = null
		try{
			_conToClose = _db.openConnection()
			_stmtToClose = _conToClose.prepareStatement(_stmt)
			// Bind order must follow placeholder order in the SQL: destClientId, limit, then
			// clientId three times. Reordering the SQL without reordering these calls silently
			// binds the wrong values, since all are ints.
			_stmtToClose.setInt(1, destClientId)
			_stmtToClose.setInt(2, limit)
			_stmtToClose.setInt(3, clientId)
			_stmtToClose.setInt(4, clientId)
			_stmtToClose.setInt(5, clientId)
			_resultSetToClose = _stmtToClose.executeQuery()
			val _result = mutableListOf<com.mineza.lib.db.entities.HolidayCalendar>()
			while(_resultSetToClose.next()) {
				_result.add(com.mineza.lib.db.entities.HolidayCalendar().apply {
					// SQL NULL reads back as 0 from getLong and getInt and as false from
					// getBoolean, so a null column cannot be told apart from a stored zero here.
					// getString returns null.
					this.umCalendarUid = _resultSetToClose.getLong("umCalendarUid")
					this.umCalendarName = _resultSetToClose.getString("umCalendarName")
					this.umCalendarCategory = _resultSetToClose.getInt("umCalendarCategory")
					this.umCalendarActive = _resultSetToClose.getBoolean("umCalendarActive")
					this.umCalendarMasterChangeSeqNum = _resultSetToClose.getLong("umCalendarMasterChangeSeqNum")
					this.umCalendarLocalChangeSeqNum = _resultSetToClose.getLong("umCalendarLocalChangeSeqNum")
					this.umCalendarLastChangedBy = _resultSetToClose.getInt("umCalendarLastChangedBy")
				})
			}
			// _retVal is only replaced once every row has been read, so a partial list is never
			// returned.
			_retVal = _result
		}catch(_sqlException: java.sql.SQLException) {
			// Callers see a RuntimeException wrapping the SQLException, not the checked
			// SQLException itself.
			_sqlException.printStackTrace()
			throw RuntimeException(_sqlException)
		}finally{
			// Each resource is null-checked because openConnection, prepareStatement or
			// executeQuery may throw before later ones are assigned. They are closed in reverse
			// order of opening: result set, then statement, then connection.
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
		return _retVal
	}

	/**
	 * Master-side variant with no LIMIT and no SyncNode filter: every Holiday passing the clientId
	 * filter is returned in one list, so result size is bounded only by the table.
	 */
	override suspend fun _findMasterUnsentHoliday(clientId: Int): List<com.mineza.lib.db.entities.Holiday> {
		var _retVal: List<com.mineza.lib.db.entities.Holiday> = listOf()
		// Same outer filter as the local queries: passing clientId 0 returns every Holiday row.
		val _stmt = "SELECT * FROM (SELECT * FROM Holiday) AS Holiday" +
				" WHERE (( ? = 0 OR holLocalCsn > COALESCE((SELECT " +
				"\nMAX(csn) FROM Holiday_trk  " +
				"\nWHERE  clientId = ? " +
				"\nAND epk = " +
				"\nHoliday.holUid " +
				"\nAND rx), 0) " +
				"\nAND holLastModBy != ?))"
		var _conToClose: java.sql.Connection? = null
		var _stmtToClose: java.sql.PreparedStatement? = null
		var _resultSetToClose: java.sql.ResultSet? = null
		try{
			_conToClose = _db.openConnection()
			_stmtToClose = _conToClose.prepareStatement(_stmt)
			// All three placeholders take clientId: the 0 check, the tracker lookup and the
			// last-modified-by exclusion.
			_stmtToClose.setInt(1, clientId)
			_stmtToClose.setInt(2, clientId)
			_stmtToClose.setInt(3, clientId)
			_resultSetToClose = _stmtToClose.executeQuery()
			val _result = mutableListOf<com.mineza.lib.db.entities.Holiday>()
			while(_resultSetToClose.next()) {
				_result.add(com.mineza.lib.db.entities.Holiday().apply {
					this.holUid = _resultSetToClose.getLong("holUid")
					this.holMasterCsn = _resultSetToClose.getLong("holMasterCsn")
					this.holLocalCsn = _resultSetToClose.getLong("holLocalCsn")
					this.holLastModBy = _resultSetToClose.getInt("holLastModBy")
					this.holActive = _resultSetToClose.getBoolean("holActive")
					this.holHolidayCalendarUid = _resultSetToClose.getLong("holHolidayCalendarUid")
					this.holStartTime = _resultSetToClose.getLong("holStartTime")
					this.holEndTime = _resultSetToClose.getLong("holEndTime")
					this.holName = _resultSetToClose.getString("holName")
				})
			}
			_retVal = _result
		}catch(_sqlException: java.sql.SQLException) {
			_sqlException.printStackTrace()
			throw RuntimeException(_sqlException)
		}finally{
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
		return _retVal
	}

	/**
	 * Holiday counterpart of _findLocalUnsentHolidayCalendar, keyed on holUid, holLocalCsn and
	 * holLastModBy, with the same placeholder order.
	 */
	override suspend fun _findLocalUnsentHoliday(destClientId: Int, limit: Int, clientId: Int): List<com.mineza.lib.db.entities.Holiday> {
		var _retVal: List<com.mineza.lib.db.entities.Holiday> = listOf()
		val _stmt = "SELECT * FROM (SELECT * FROM (SELECT * FROM Holiday ) AS Holiday" +
				" WHERE holLastModBy = (SELECT nodeClientId FROM SyncNode) AND (Holiday.holLocalCsn > COALESCE(" +
				"(SELECT csn FROM Holiday_trk WHERE epk = Holiday.holUid AND clientId = ?), 0)) LIMIT ?) AS Holiday" +
				" WHERE (( ? = 0 OR holLocalCsn > COALESCE((SELECT " +
				"\nMAX(csn) FROM Holiday_trk  " +
				"\nWHERE  clientId = ? " +
				"\nAND epk = " +
				"\nHoliday.holUid " +
				"\nAND rx), 0) " +
				"\nAND holLastModBy != ?))"
		var _conToClose: java.sql.Connection? = null
		var _stmtToClose: java.sql.PreparedStatement? = null
		var _resultSetToClose: java.sql.ResultSet? = null
		try{
			_conToClose = _db.openConnection()
			_stmtToClose = _conToClose.prepareStatement(_stmt)
			_stmtToClose.setInt(1, destClientId)
			_stmtToClose.setInt(2, limit)
			_stmtToClose.setInt(3, clientId)
			_stmtToClose.setInt(4, clientId)
			_stmtToClose.setInt(5, clientId)
			_resultSetToClose = _stmtToClose.executeQuery()
			val _result = mutableListOf<com.mineza.lib.db.entities.Holiday>()
			while(_resultSetToClose.next()) {
				_result.add(com.mineza.lib.db.entities.Holiday().apply {
					this.holUid = _resultSetToClose.getLong("holUid")
					this.holMasterCsn = _resultSetToClose.getLong("holMasterCsn")
					this.holLocalCsn = _resultSetToClose.getLong("holLocalCsn")
					this.holLastModBy = _resultSetToClose.getInt("holLastModBy")
					this.holActive = _resultSetToClose.getBoolean("holActive")
					this.holHolidayCalendarUid = _resultSetToClose.getLong("holHolidayCalendarUid")
					this.holStartTime = _resultSetToClose.getLong("holStartTime")
					this.holEndTime = _resultSetToClose.getLong("holEndTime")
					this.holName = _resultSetToClose.getString("holName")
				})
			}
			_retVal = _result
		}catch(_sqlException: java.sql.SQLException) {
			_sqlException.printStackTrace()
			throw RuntimeException(_sqlException)
		}finally{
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
		return _retVal
	}

	/**
	 * Returns every ScheduledCheck that clientId has not marked rx at its current
	 * scheduledCheckLocalCsn, excluding rows clientId last changed. A clientId of 0 returns all
	 * rows.
	 */
	override suspend fun _findMasterUnsentScheduledCheck(clientId: Int): List<com.mineza.lib.db.entities.ScheduledCheck> {
		var _retVal: List<com.mineza.lib.db.entities.ScheduledCheck> = listOf()
		val _stmt = "SELECT * FROM (SELECT * FROM ScheduledCheck) AS ScheduledCheck" +
				" WHERE (( ? = 0 OR scheduledCheckLocalCsn > COALESCE((SELECT " +
				"\nMAX(csn) FROM ScheduledCheck_trk  " +
				"\nWHERE  clientId = ? " +
				"\nAND epk = " +
				"\nScheduledCheck.scheduledCheckUid " +
				"\nAND rx), 0) " +
				"\nAND scheduledCheckLastChangedBy != ?))"
		var _conToClose: java.sql.Connection? = null
		var _stmtToClose: java.sql.PreparedStatement? = null
		var _resultSetToClose: java.sql.ResultSet? = null
		try{
			_conToClose = _db.openConnection()
			_stmtToClose = _conToClose.prepareStatement(_stmt)
			_stmtToClose.setInt(1, clientId)
			_stmtToClose.setInt(2, clientId)
			_stmtToClose.setInt(3, clientId)
			_resultSetToClose = _stmtToClose.executeQuery()
			val _result = mutableListOf<com.mineza.lib.db.entities.ScheduledCheck>()
			while(_resultSetToClose.next()) {
				_result.add(com.mineza.lib.db.entities.ScheduledCheck().apply {
					this.scheduledCheckUid = _resultSetToClose.getLong("scheduledCheckUid")
					this.checkTime = _resultSetToClose.getLong("checkTime")
					this.checkType = _resultSetToClose.getInt("checkType")
					this.checkUuid = _resultSetToClose.getString("checkUuid")
					this.checkParameters = _resultSetToClose.getString("checkParameters")
					this.scClazzLogUid = _resultSetToClose.getLong("scClazzLogUid")
					this.scheduledCheckMasterCsn = _resultSetToClose.getLong("scheduledCheckMasterCsn")
					this.scheduledCheckLocalCsn = _resultSetToClose.getLong("scheduledCheckLocalCsn")
					this.scheduledCheckLastChangedBy = _resultSetToClose.getInt("scheduledCheckLastChangedBy")
				})
			}
			_retVal = _result
		}catch(_sqlException: java.sql.SQLException) {
			_sqlException.printStackTrace()
			throw RuntimeException(_sqlException)
		}finally{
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
		return _retVal
	}

	/**
	 * ScheduledCheck counterpart of the local unsent queries. LIMIT applies before the clientId
	 * filter, so a full batch is not guaranteed.
	 */
	override suspend fun _findLocalUnsentScheduledCheck(destClientId: Int, limit: Int, clientId: Int): List<com.mineza.lib.db.entities.ScheduledCheck> {
		var _retVal: List<com.mineza.lib.db.entities.ScheduledCheck> = listOf()
		val _stmt = "SELECT * FROM (SELECT * FROM (SELECT * FROM ScheduledCheck ) AS ScheduledCheck" +
				" WHERE scheduledCheckLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ScheduledCheck.scheduledCheckLocalCsn > COALESCE(" +
				"(SELECT csn FROM ScheduledCheck_trk WHERE epk = ScheduledCheck.scheduledCheckUid AND clientId = ?), 0)) LIMIT ?) AS ScheduledCheck" +
				" WHERE (( ? = 0 OR scheduledCheckLocalCsn > COALESCE((SELECT " +
				"\nMAX(csn) FROM ScheduledCheck_trk  " +
				"\nWHERE  clientId = ? " +
				"\nAND epk = " +
				"\nScheduledCheck.scheduledCheckUid " +
				"\nAND rx), 0) " +
				"\nAND scheduledCheckLastChangedBy != ?))"
		var _conToClose: java.sql.Connection? = null
		var _stmtToClose: java.sql.PreparedStatement? = null
		var _resultSetToClose: java.sql.ResultSet? = null
		try{
			_conToClose = _db.openConnection()
			_stmtToClose = _conToClose.prepareStatement(_stmt)
			_stmtToClose.setInt(1, destClientId)
			_stmtToClose.setInt(2, limit)
			_stmtToClose.setInt(3, clientId)
			_stmtToClose.setInt(4, clientId)
			_stmtToClose.setInt(5, clientId)
			_resultSetToClose = _stmtToClose.executeQuery()
			val _result = mutableListOf<com.mineza.lib.db.entities.ScheduledCheck>()
			while(_resultSetToClose.next()) {
				_result.add(com.mineza.lib.db.entities.ScheduledCheck().apply {
					this.scheduledCheckUid = _resultSetToClose.getLong("scheduledCheckUid")
					this.checkTime = _resultSetToClose.getLong("checkTime")
					this.checkType = _resultSetToClose.getInt("checkType")
					this.checkUuid = _resultSetToClose.getString("checkUuid")
					this.checkParameters = _resultSetToClose.getString("checkParameters")
					this.scClazzLogUid = _resultSetToClose.getLong("scClazzLogUid")
					this.scheduledCheckMasterCsn = _resultSetToClose.getLong("scheduledCheckMasterCsn")
					this.scheduledCheckLocalCsn = _resultSetToClose.getLong("scheduledCheckLocalCsn")
					this.scheduledCheckLastChangedBy = _resultSetToClose.getInt("scheduledCheckLastChangedBy")
				})
			}
			_retVal = _result
		}catch(_sqlException: java.sql.SQLException) {
			_sqlException.printStackTrace()
			throw RuntimeException(_sqlException)
		}finally{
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
		return _retVal
	}

	/**
	 * Master-side AuditLog query. It uses auditLogLocalChangeSeqNum against AuditLog_trk and
	 * excludes rows whose auditLogLastChangedBy equals clientId, unless clientId is 0.
	 */
	override suspend fun _findMasterUnsentAuditLog(clientId: Int): List<com.mineza.lib.db.entities.AuditLog> {
		var _retVal: List<com.mineza.lib.db.entities.AuditLog> = listOf()
		val _stmt = "SELECT * FROM (SELECT * FROM AuditLog) AS AuditLog" +
				" WHERE (( ? = 0 OR auditLogLocalChangeSeqNum > COALESCE((SELECT " +
				"\nMAX(csn) FROM AuditLog_trk  " +
				"\nWHERE  clientId = ? " +
				"\nAND epk = " +
				"\nAuditLog.auditLogUid " +
				"\nAND rx), 0) " +
				"\nAND auditLogLastChangedBy != ?))"
		var _conToClose: java.sql.Connection? = null
		var _stmtToClose: java.sql.PreparedStatement? = null
		var _resultSetToClose: java.sql.ResultSet? = null
		try{
			_conToClose = _db.openConnection()
			_stmtToClose = _conToClose.prepareStatement(_stmt)
			_stmtToClose.setInt(1, clientId)
			_stmtToClose.setInt(2, clientId)
			_stmtToClose.setInt(3, clientId)
			_resultSetToClose = _stmtToClose.executeQuery()
			val _result = mutableListOf<com.mineza.lib.db.entities.AuditLog>()
			while(_resultSetToClose.next()) {
				_result.add(com.mineza.lib.db.entities.AuditLog().apply {
					this.auditLogUid = _resultSetToClose.getLong("auditLogUid")
					this.auditLogMasterChangeSeqNum = _resultSetToClose.getLong("auditLogMasterChangeSeqNum")
					this.auditLogLocalChangeSeqNum = _resultSetToClose.getLong("auditLogLocalChangeSeqNum")
					this.auditLogLastChangedBy = _resultSetToClose.getInt("auditLogLastChangedBy")
					this.auditLogActorPersonUid = _resultSetToClose.getLong("auditLogActorPersonUid")
					this.auditLogTableUid = _resultSetToClose.getInt("auditLogTableUid")
					this.auditLogEntityUid = _resultSetToClose.getLong("auditLogEntityUid")
					this.auditLogDate = _resultSetToClose.getLong("auditLogDate")
					this.notes = _resultSetToClose.getString("notes")
				})
			}
			_retVal = _result
		}catch(_sqlException: java.sql.SQLException) {
			_sqlException.printStackTrace()
			throw RuntimeException(_sqlException)
		}finally{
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
		return _retVal
	}

  public override suspend fun _findLocalUnsentAuditLog(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<AuditLog> {
    // The list is returned empty, not null, when no row matches.
    val _result = mutableListOf<AuditLog>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The inner query keeps only rows last changed by this node whose local change number is
      // above the csn tracked for destClientId, or above 0 when there is no tracker row. LIMIT is
      // applied there, before the outer filter, so the result can hold fewer than limit rows even
      // when more are pending.
      val _sql = "SELECT * FROM (SELECT * FROM (SELECT * FROM AuditLog ) AS AuditLog WHERE auditLogLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (AuditLog.auditLogLocalChangeSeqNum > COALESCE((SELECT csn FROM AuditLog_trk WHERE epk = AuditLog.auditLogUid AND clientId = ?), 0)) LIMIT ?) AS AuditLog WHERE (( ? = 0 OR auditLogLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM AuditLog_trk  \nWHERE  clientId = ? \nAND epk = \nAuditLog.auditLogUid \nAND rx), 0) \nAND auditLogLastChangedBy != ?))"
      val _prepStmt = _con.prepareStatement(_sql)
      _stmtToClose = _prepStmt
      // Binding order must follow the placeholder order in the SQL text: destClientId, then limit,
      // then clientId three times for the outer filter.
      _prepStmt.setInt(1,destClientId)
      _prepStmt.setInt(2,limit)
      // When clientId is 0, the outer filter passes every candidate. Otherwise AND binds tighter
      // than OR, so both the csn check and the last-changed-by check must hold.
      _prepStmt.setInt(3,clientId)
      _prepStmt.setInt(4,clientId)
      _prepStmt.setInt(5,clientId)
      val _resultSet = _prepStmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _retVal = AuditLog().apply {
          // For SQL NULL, JDBC getLong and getInt give 0 and getString gives null.
          this.auditLogUid = _resultSet.getLong("auditLogUid")
          this.auditLogMasterChangeSeqNum = _resultSet.getLong("auditLogMasterChangeSeqNum")
          this.auditLogLocalChangeSeqNum = _resultSet.getLong("auditLogLocalChangeSeqNum")
          this.auditLogLastChangedBy = _resultSet.getInt("auditLogLastChangedBy")
          this.auditLogActorPersonUid = _resultSet.getLong("auditLogActorPersonUid")
          this.auditLogTableUid = _resultSet.getInt("auditLogTableUid")
          this.auditLogEntityUid = _resultSet.getLong("auditLogEntityUid")
          this.auditLogDate = _resultSet.getLong("auditLogDate")
          this.notes = _resultSet.getString("notes")
        }
        _result.add(_retVal)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      // Only SQLException is wrapped, so callers see it as the cause of a RuntimeException. Other
      // exceptions pass through unchanged.
      throw RuntimeException(_e)
    } finally {
      // These are closed in the reverse order of opening. Each is still null if an earlier step
      // threw, hence the safe calls.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Rows last changed by clientId are left out, so a change is not echoed back to the client it
   * came from.
   */
  public override suspend fun _findMasterUnsentCustomField(clientId: Int): List<CustomField> {
    val _result = mutableListOf<CustomField>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // There is no LIMIT here, so every matching row is returned. Example: for clientId 5,
      // customFieldLCSN 12, highest rx csn from client 5 for this field 10, and customFieldLCB 3,
      // the row is returned. With customFieldLCB 5 it is skipped, because that client made the
      // last change. With no tracker rows the bound is 0.
      val _sql = "SELECT * FROM (SELECT * FROM CustomField) AS CustomField WHERE (( ? = 0 OR customFieldLCSN > COALESCE((SELECT \nMAX(csn) FROM CustomField_trk  \nWHERE  clientId = ? \nAND epk = \nCustomField.customFieldUid \nAND rx), 0) \nAND customFieldLCB != ?))"
      val _prepStmt = _con.prepareStatement(_sql)
      _stmtToClose = _prepStmt
      _prepStmt.setInt(1,clientId)
      _prepStmt.setInt(2,clientId)
      _prepStmt.setInt(3,clientId)
      val _resultSet = _prepStmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _retVal = CustomField().apply {
          // For SQL NULL, getBoolean gives false and the numeric getters give 0, so a NULL column
          // cannot be told apart from a stored zero.
          this.customFieldUid = _resultSet.getLong("customFieldUid")
          this.customFieldName = _resultSet.getString("customFieldName")
          this.customFieldNameAlt = _resultSet.getString("customFieldNameAlt")
          this.customFieldLabelMessageID = _resultSet.getInt("customFieldLabelMessageID")
          this.customFieldIcon = _resultSet.getString("customFieldIcon")
          this.customFieldIconId = _resultSet.getInt("customFieldIconId")
          this.actionOnClick = _resultSet.getString("actionOnClick")
          this.customFieldType = _resultSet.getInt("customFieldType")
          this.customFieldEntityType = _resultSet.getInt("customFieldEntityType")
          this.customFieldActive = _resultSet.getBoolean("customFieldActive")
          this.customFieldDefaultValue = _resultSet.getString("customFieldDefaultValue")
          this.customFieldMCSN = _resultSet.getLong("customFieldMCSN")
          this.customFieldLCSN = _resultSet.getLong("customFieldLCSN")
          this.customFieldLCB = _resultSet.getInt("customFieldLCB")
          this.customFieldInputType = _resultSet.getInt("customFieldInputType")
        }
        _result.add(_retVal)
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

  public override suspend fun _findLocalUnsentCustomField(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<CustomField> {
    val _result = mutableListOf<CustomField>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // This uses the same two-stage filter as the audit log query. The LIMIT cuts the candidates
      // before the clientId filter runs.
      val _sql = "SELECT * FROM (SELECT * FROM (SELECT * FROM CustomField ) AS CustomField WHERE customFieldLCB = (SELECT nodeClientId FROM SyncNode) AND (CustomField.customFieldLCSN > COALESCE((SELECT csn FROM CustomField_trk WHERE epk = CustomField.customFieldUid AND clientId = ?), 0)) LIMIT ?) AS CustomField WHERE (( ? = 0 OR customFieldLCSN > COALESCE((SELECT \nMAX(csn) FROM CustomField_trk  \nWHERE  clientId = ? \nAND epk = \nCustomField.customFieldUid \nAND rx), 0) \nAND customFieldLCB != ?))"
      val _prepStmt = _con.prepareStatement(_sql)
      _stmtToClose = _prepStmt
      _prepStmt.setInt(1,destClientId)
      _prepStmt.setInt(2,limit)
      _prepStmt.setInt(3,clientId)
      _prepStmt.setInt(4,clientId)
      _prepStmt.setInt(5,clientId)
      val _resultSet = _prepStmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _retVal = CustomField().apply {
          this.customFieldUid = _resultSet.getLong("customFieldUid")
          this.customFieldName = _resultSet.getString("customFieldName")
          this.customFieldNameAlt = _resultSet.getString("customFieldNameAlt")
          this.customFieldLabelMessageID = _resultSet.getInt("customFieldLabelMessageID")
          this.customFieldIcon = _resultSet.getString("customFieldIcon")
          this.customFieldIconId = _resultSet.getInt("customFieldIconId")
          this.actionOnClick = _resultSet.getString("actionOnClick")
          this.customFieldType = _resultSet.getInt("customFieldType")
          this.customFieldEntityType = _resultSet.getInt("customFieldEntityType")
          this.customFieldActive = _resultSet.getBoolean("customFieldActive")
          this.customFieldDefaultValue = _resultSet.getString("customFieldDefaultValue")
          this.customFieldMCSN = _resultSet.getLong("customFieldMCSN")
          this.customFieldLCSN = _resultSet.getLong("customFieldLCSN")
          this.customFieldLCB = _resultSet.getInt("customFieldLCB")
          this.customFieldInputType = _resultSet.getInt("customFieldInputType")
        }
        _result.add(_retVal)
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

  public override suspend fun _findMasterUnsentCustomFieldValue(clientId: Int):
      List<CustomFieldValue> {
    val _result = mutableListOf<CustomFieldValue>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // This follows the same rule as the master custom field query, with no LIMIT. A clientId of
      // 0 returns the whole table.
      val _sql = "SELECT * FROM (SELECT * FROM CustomFieldValue) AS CustomFieldValue WHERE (( ? = 0 OR customFieldValueLCSN > COALESCE((SELECT \nMAX(csn) FROM CustomFieldValue_trk  \nWHERE  clientId = ? \nAND epk = \nCustomFieldValue.customFieldValueUid \nAND rx), 0) \nAND customFieldValueLCB != ?))"
      val _prepStmt = _con.prepareStatement(_sql)
      _stmtToClose = _prepStmt
      _prepStmt.setInt(1,clientId)
      _prepStmt.setInt(2,clientId)
      _prepStmt.setInt(3,clientId)
      val _resultSet = _prepStmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _retVal = CustomFieldValue().apply {
          // For a NULL option uid or sequence column, getLong gives 0 rather than null.
          this.customFieldValueUid = _resultSet.getLong("customFieldValueUid")
          this.customFieldValueFieldUid = _resultSet.getLong("customFieldValueFieldUid")
          this.customFieldValueEntityUid = _resultSet.getLong("customFieldValueEntityUid")
          this.customFieldValueValue = _resultSet.getString("customFieldValueValue")
          this.customFieldValueCustomFieldValueOptionUid = _resultSet.getLong("customFieldValueCustomFieldValueOptionUid")
          this.customFieldValueMCSN = _resultSet.getLong("customFieldValueMCSN")
          this.customFieldValueLCSN = _resultSet.getLong("customFieldValueLCSN")
          this.customFieldValueLCB = _resultSet.getInt("customFieldValueLCB")
        }
        _result.add(_retVal)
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

  public override suspend fun _findLocalUnsentCustomFieldValue(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<CustomFieldValue> {
    val _result = mutableListOf<CustomFieldValue>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // This uses the same two-stage filter as the audit log query. The LIMIT cuts the candidates
      // before the clientId filter runs.
      val _sql = "SELECT * FROM (SELECT * FROM (SELECT * FROM CustomFieldValue ) AS CustomFieldValue WHERE customFieldValueLCB = (SELECT nodeClientId FROM SyncNode) AND (CustomFieldValue.customFieldValueLCSN > COALESCE((SELECT csn FROM CustomFieldValue_trk WHERE epk = CustomFieldValue.customFieldValueUid AND clientId = ?), 0)) LIMIT ?) AS CustomFieldValue WHERE (( ? = 0 OR customFieldValueLCSN > COALESCE((SELECT \nMAX(csn) FROM CustomFieldValue_trk  \nWHERE  clientId = ? \nAND epk = \nCustomFieldValue.customFieldValueUid \nAND rx), 0) \nAND customFieldValueLCB != ?))"
      val _prepStmt = _con.prepareStatement(_sql)
      _stmtToClose = _prepStmt
      _prepStmt.setInt(1,destClientId)
      _prepStmt.setInt(2,limit)
      _prepStmt.setInt(3,clientId)
      _prepStmt.setInt(4,clientId)
      _prepStmt.setInt(5,clientId)
      val _resultSet = _prepStmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _retVal = CustomFieldValue().apply {
          this.customFieldValueUid = _resultSet.getLong("customFieldValueUid")
          this.customFieldValueFieldUid = _resultSet.getLong("customFieldValueFieldUid")
          this.customFieldValueEntityUid = _resultSet.getLong("customFieldValueEntityUid")
          this.customFieldValueValue = _resultSet.getString("customFieldValueValue")
          this.customFieldValueCustomFieldValueOptionUid = _resultSet.getLong("customFieldValueCustomFieldValueOptionUid")
          this.customFieldValueMCSN = _resultSet.getLong("customFieldValueMCSN")
          this.customFieldValueLCSN = _resultSet.getLong("customFieldValueLCSN")
          this.customFieldValueLCB = _resultSet.getInt("customFieldValueLCB")
        }
        _result.add(_retVal)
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

	public override suspend fun _findMasterUnsentCustomFieldValueOption(clientId: Int):
			List<CustomFieldValueOption> {
		// This is the result even when no row matches, so the method returns an empty list and
		// never null.
		val _result = mutableListOf<CustomFieldValueOption>()
		// These are kept nullable outside the try so finally closes only what was actually opened.
		// If openConnection or prepareStatement throws, the later handles stay null and are
		// skipped.
		var _stmt: PreparedStatement? = null
		var _conToClose: Connection? = null
		var _stmtToClose: PreparedStatement? = null
		var _resultSetToClose: ResultSet? = null
		try {
			// Each call opens its own connection and closes it in finally. Nothing is held on the
			// instance between calls.
			val _con = _db.openConnection()
			_conToClose = _con
			// Placeholders bind by position: the first ? is the zero check, the second is the
			// tracker client, the third excludes rows that client changed itself. With clientId 0
			// the OR short-circuits and every row is returned.
			_stmt = _con.prepareStatement(
					"SELECT * FROM (SELECT * FROM CustomFieldValueOption) AS CustomFieldValueOption WHERE (( ? = 0 OR customFieldValueOptionLCSN > COALESCE((SELECT \n" +
					"MAX(csn) FROM CustomFieldValueOption_trk  \n" +
					"WHERE  clientId = ? \n" +
					"AND epk = \n" +
					"CustomFieldValueOption.customFieldValueOptionUid \n" +
					"AND rx), 0) \n" +
					"AND customFieldValueOptionLCB != ?))")
			_stmtToClose = _stmt
			// The same clientId fills all three placeholders. For example, if client 3 has
			// received tracker rows with csn 5 and 7, a row with LCSN 8 and LCB 2 is returned, a
			// row with LCSN 7 is not, and a row with LCB 3 is not.
			_stmt.setInt(1, clientId)
			_stmt.setInt(2, clientId)
			_stmt.setInt(3, clientId)
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet
			while(_resultSet.next()) {
				// Per JDBC, getLong, getInt and getBoolean return 0 or false for SQL NULL, while
				// getString returns null. A NULL numeric column is therefore indistinguishable
				// from 0.
				val tmp_customFieldValueOptionUid = _resultSet.getLong("customFieldValueOptionUid")
				val tmp_customFieldValueOptionName = _resultSet.getString("customFieldValueOptionName")
				val tmp_customFieldValueOptionFieldUid = _resultSet.getLong("customFieldValueOptionFieldUid")
				val tmp_customFieldValueOptionIcon = _resultSet.getString("customFieldValueOptionIcon")
				val tmp_customFieldValueOptionMessageId = _resultSet.getInt("customFieldValueOptionMessageId")
				val tmp_customFieldValueOptionActive = _resultSet.getBoolean("customFieldValueOptionActive")
				val tmp_customFieldValueOptionMCSN = _resultSet.getLong("customFieldValueOptionMCSN")
				val tmp_customFieldValueOptionLCSN = _resultSet.getLong("customFieldValueOptionLCSN")
				val tmp_customFieldValueOptionLCB = _resultSet.getInt("customFieldValueOptionLCB")
				val _entity = CustomFieldValueOption()
				_entity.customFieldValueOptionUid = tmp_customFieldValueOptionUid
				_entity.customFieldValueOptionName = tmp_customFieldValueOptionName
				_entity.customFieldValueOptionFieldUid = tmp_customFieldValueOptionFieldUid
				_entity.customFieldValueOptionIcon = tmp_customFieldValueOptionIcon
				_entity.customFieldValueOptionMessageId = tmp_customFieldValueOptionMessageId
				_entity.customFieldValueOptionActive = tmp_customFieldValueOptionActive
				_entity.customFieldValueOptionMCSN = tmp_customFieldValueOptionMCSN
				_entity.customFieldValueOptionLCSN = tmp_customFieldValueOptionLCSN
				_entity.customFieldValueOptionLCB = tmp_customFieldValueOptionLCB
				_result.add(_entity)
			}
		} catch(_e: SQLException) {
			// Only SQLException is wrapped in an unchecked exception after it is printed. Other
			// exceptions propagate unchanged, and the finally block still runs for both.
			_e.printStackTrace()
			throw java.lang.RuntimeException(_e)
		} finally {
			// Resources are closed in the reverse order of opening: result set, then statement,
			// then connection. If one close throws, the later closes are skipped.
			_resultSetToClose?.close()
			_stmtToClose?.close()
			_conToClose?.close()
		}
		return _result
	}

	public override suspend fun _findLocalUnsentCustomFieldValueOption(
		destClientId: Int,
		limit: Int,
		clientId: Int,
	): List<CustomFieldValueOption> {
		val _result = mutableListOf<CustomFieldValueOption>()
		var _stmt: PreparedStatement? = null
		var _conToClose: Connection? = null
		var _stmtToClose: PreparedStatement? = null
		var _resultSetToClose: ResultSet? = null
		try {
			val _con = _db.openConnection()
			_conToClose = _con
			// The inner query keeps only rows last changed by this node (SyncNode.nodeClientId)
			// whose LCSN is above the csn tracked for destClientId, or above 0 if there is none.
			// LIMIT applies before the outer filter on clientId, so fewer than limit rows can come
			// back even when more qualify.
			_stmt = _con.prepareStatement(
					"SELECT * FROM (SELECT * FROM (SELECT * FROM CustomFieldValueOption ) AS CustomFieldValueOption WHERE customFieldValueOptionLCB = (SELECT nodeClientId FROM SyncNode) AND (CustomFieldValueOption.customFieldValueOptionLCSN > COALESCE((SELECT csn FROM CustomFieldValueOption_trk WHERE epk = CustomFieldValueOption.customFieldValueOptionUid AND clientId = ?), 0)) LIMIT ?) AS CustomFieldValueOption WHERE (( ? = 0 OR customFieldValueOptionLCSN > COALESCE((SELECT \n" +
					"MAX(csn) FROM CustomFieldValueOption_trk  \n" +
					"WHERE  clientId = ? \n" +
					"AND epk = \n" +
					"CustomFieldValueOption.customFieldValueOptionUid \n" +
					"AND rx), 0) \n" +
					"AND customFieldValueOptionLCB != ?))")
			_stmtToClose = _stmt
			// Binding order follows the text: destClientId for the inner tracker lookup, limit,
			// then clientId three times for the outer filter. Swapping destClientId and clientId
			// changes which rows count as already sent.
			_stmt.setInt(1, destClientId)
			_stmt.setInt(2, limit)
			_stmt.setInt(3, clientId)
			_stmt.setInt(4, clientId)
			_stmt.setInt(5, clientId)
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet
			while(_resultSet.next()) {
				val tmp_customFieldValueOptionUid = _resultSet.getLong("customFieldValueOptionUid")
				val tmp_customFieldValueOptionName = _resultSet.getString("customFieldValueOptionName")
				val tmp_customFieldValueOptionFieldUid = _resultSet.getLong("customFieldValueOptionFieldUid")
				val tmp_customFieldValueOptionIcon = _resultSet.getString("customFieldValueOptionIcon")
				val tmp_customFieldValueOptionMessageId = _resultSet.getInt("customFieldValueOptionMessageId")
				val tmp_customFieldValueOptionActive = _resultSet.getBoolean("customFieldValueOptionActive")
				val tmp_customFieldValueOptionMCSN = _resultSet.getLong("customFieldValueOptionMCSN")
				val tmp_customFieldValueOptionLCSN = _resultSet.getLong("customFieldValueOptionLCSN")
				val tmp_customFieldValueOptionLCB = _resultSet.getInt("customFieldValueOptionLCB")
				val _entity = CustomFieldValueOption()
				_entity.customFieldValueOptionUid = tmp_customFieldValueOptionUid
				_entity.customFieldValueOptionName = tmp_customFieldValueOptionName
				_entity.customFieldValueOptionFieldUid = tmp_customFieldValueOptionFieldUid
				_entity.customFieldValueOptionIcon = tmp_customFieldValueOptionIcon
				_entity.customFieldValueOptionMessageId = tmp_customFieldValueOptionMessageId
				_entity.customFieldValueOptionActive = tmp_customFieldValueOptionActive
				_entity.customFieldValueOptionMCSN = tmp_customFieldValueOptionMCSN
				_entity.customFieldValueOptionLCSN = tmp_customFieldValueOptionLCSN
				_entity.customFieldValueOptionLCB = tmp_customFieldValueOptionLCB
				_result.add(_entity)
			}
		} catch(_e: SQLException) {
			_e.printStackTrace()
			throw java.lang.RuntimeException(_e)
		} finally {
			_resultSetToClose?.close()
			_stmtToClose?.close()
			_conToClose?.close()
		}
		return _result
	}

	public override suspend fun _findMasterUnsentPerson(clientId: Int): List<Person> {
		val _result = mutableListOf<Person>()
		var _stmt: PreparedStatement? = null
		var _conToClose: Connection? = null
		var _stmtToClose: PreparedStatement? = null
		var _resultSetToClose: ResultSet? = null
		try {
			val _con = _db.openConnection()
			_conToClose = _con
			// The rows visible to a device come from the person behind DeviceSession.dsPersonUid.
			// An admin person matches every Person row. Otherwise a row matches for the person
			// themself or through an EntityRole on that person, on a class they belong to, or on a
			// school they belong to directly or through a class. No DISTINCT is applied, so a
			// person reached through several memberships or roles appears once per match.
			_stmt = _con.prepareStatement(
					"SELECT * FROM (SELECT Person.*\n" +
					"        FROM\n" +
					"         DeviceSession\n" +
					"         JOIN PersonGroupMember ON DeviceSession.dsPersonUid = PersonGroupMember.groupMemberPersonUid\n" +
					"         LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n" +
					"         LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid AND (Role.rolePermissions & 64) > 0\n" +
					"         LEFT JOIN Person ON CAST((SELECT admin FROM Person Person_Admin WHERE Person_Admin.personUid = DeviceSession.dsPersonUid) AS INTEGER) = 1\n" +
					"             OR (Person.personUid = DeviceSession.dsPersonUid)\n" +
					"             OR (Role.roleUid IS NOT NULL AND ((EntityRole.erTableId= 9 AND EntityRole.erEntityUid = Person.personUid)\n" +
					"             OR (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid))\n" +
					"             OR (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.personUid)) OR\n" +
					"             (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n" +
					"             SELECT DISTINCT Clazz.clazzSchoolUid \n" +
					"             FROM Clazz\n" +
					"             JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n" +
					"             ))))\n" +
					"         WHERE\n" +
					"         DeviceSession.dsDeviceId = ?) AS Person WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \n" +
					"MAX(csn) FROM Person_trk  \n" +
					"WHERE  clientId = ? \n" +
					"AND epk = \n" +
					"Person.personUid \n" +
					"AND rx), 0) \n" +
					"AND personLastChangedBy != ?))")
			_stmtToClose = _stmt
			// clientId is used twice over: as DeviceSession.dsDeviceId for the visibility query,
			// and as the tracker client for the unsent filter.
			_stmt.setInt(1, clientId)
			_stmt.setInt(2, clientId)
			_stmt.setInt(3, clientId)
			_stmt.setInt(4, clientId)
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet
			while(_resultSet.next()) {
				val tmp_personUid = _resultSet.getLong("personUid")
				val tmp_username = _resultSet.getString("username")
				val tmp_firstNames = _resultSet.getString("firstNames")
				val tmp_lastName = _resultSet.getString("lastName")
				val tmp_emailAddr = _resultSet.getString("emailAddr")
				val tmp_phoneNum = _resultSet.getString("phoneNum")
				val tmp_gender = _resultSet.getInt("gender")
				val tmp_active = _resultSet.getBoolean("active")
				val tmp_admin = _resultSet.getBoolean("admin")
				val tmp_personNotes = _resultSet.getString("personNotes")
				val tmp_fatherName = _resultSet.getString("fatherName")
				val tmp_fatherNumber = _resultSet.getString("fatherNumber")
				val tmp_motherName = _resultSet.getString("motherName")
				val tmp_motherNum = _resultSet.getString("motherNum")
				val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
				val tmp_personAddress = _resultSet.getString("personAddress")
				val tmp_personOrgId = _resultSet.getString("personOrgId")
				val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
				val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
				val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
				val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
				val _entity = Person()
				_entity.personUid = tmp_personUid
				_entity.username = tmp_username
				_entity.firstNames = tmp_firstNames
				_entity.lastName = tmp_lastName
				_entity.emailAddr = tmp_emailAddr
				_entity.phoneNum = tmp_phoneNum
				_entity.gender = tmp_gender
				_entity.active = tmp_active
				_entity.admin = tmp_admin
				_entity.personNotes = tmp_personNotes
				_entity.fatherName = tmp_fatherName
				_entity.fatherNumber = tmp_fatherNumber
				_entity.motherName = tmp_motherName
				_entity.motherNum = tmp_motherNum
				_entity.dateOfBirth = tmp_dateOfBirth
				_entity.personAddress = tmp_personAddress
				_entity.personOrgId = tmp_personOrgId
				_entity.personGroupUid = tmp_personGroupUid
				_entity.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
				_entity.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
				_entity.personLastChangedBy = tmp_personLastChangedBy
				_result.add(_entity)
			}
		} catch(_e: SQLException) {
			_e.printStackTrace()
			throw java.lang.RuntimeException(_e)
		} finally {
			_resultSetToClose?.close()
			_stmtToClose?.close()
			_conToClose?.close()
		}
		return _result
	}

	public override suspend fun _findLocalUnsentPerson(
		destClientId: Int,
		limit: Int,
		clientId: Int,
	): List<Person> {
		val _result = mutableListOf<Person>()
		var _stmt: PreparedStatement? = null
		var _conToClose: Connection? = null
		var _stmtToClose: PreparedStatement? = null
		var _resultSetToClose: ResultSet? = null
		try {
			val _con = _db.openConnection()
			_conToClose = _con
			_stmt = _con.prepareStatement(
					"SELECT * FROM (SELECT * FROM (SELECT * FROM Person ) AS Person WHERE personLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Person.personLocalChangeSeqNum > COALESCE((SELECT csn FROM Person_trk WHERE epk = Person.personUid AND clientId = ?), 0)) LIMIT ?) AS Person WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \n" +
					"MAX(csn) FROM Person_trk  \n" +
					"WHERE  clientId = ? \n" +
					"AND epk = \n" +
					"Person.personUid \n" +
					"AND rx), 0) \n" +
					"AND personLastChangedBy != ?))")
			_stmtToClose = _stmt
			_stmt.setInt(1, destClientId)
			_stmt.setInt(2, limit)
			_stmt.setInt(3, clientId)
			_stmt.setInt(4, clientId)
			_stmt.setInt(5, clientId)
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet
			while(_resultSet.next()) {
				val tmp_personUid = _resultSet.getLong("personUid")
				val tmp_username = _resultSet.getString("username")
				val tmp_firstNames = _resultSet.getString("firstNames")
				val tmp_lastName = _resultSet.getString("lastName")
				val tmp_emailAddr = _resultSet.getString("emailAddr")
				val tmp_phoneNum = _resultSet.getString("phoneNum")
				val tmp_gender = _resultSet.getInt("gender")
				val tmp_active = _resultSet.getBoolean("active")
				val tmp_admin = _resultSet.getBoolean("admin")
				val tmp_personNotes = _resultSet.getString("personNotes")
				val tmp_fatherName = _resultSet.getString("fatherName")
				val tmp_fatherNumber = _resultSet.getString("fatherNumber")
				val tmp_motherName = _resultSet.getString("motherName")
				val tmp_motherNum = _resultSet.getString("motherNum")
				val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
				val tmp_personAddress = _resultSet.getString("personAddress")
				val tmp_personOrgId = _resultSet.getString("personOrgId")
				val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
				val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
				val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
				val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
				val _entity = Person()
				_entity.personUid = tmp_personUid
				_entity.username = tmp_username
				_entity.firstNames = tmp_firstNames
				_entity.lastName = tmp_lastName
				_entity.emailAddr = tmp_emailAddr
				_entity.phoneNum = tmp_phoneNum
				_entity.gender = tmp_gender
				_entity.active = tmp_active
				_entity.admin = tmp_admin
				_entity.personNotes = tmp_personNotes
				_entity.fatherName = tmp_fatherName
				_entity.fatherNumber = tmp_fatherNumber
				_entity.motherName = tmp_motherName
				_entity.motherNum = tmp_motherNum
				_entity.dateOfBirth = tmp_dateOfBirth
				_entity.personAddress = tmp_personAddress
				_entity.personOrgId = tmp_personOrgId
				_entity.personGroupUid = tmp_personGroupUid
				_entity.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
				_entity.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
				_entity.personLastChangedBy = tmp_personLastChangedBy
				_result.add(_entity)
			}
		} catch(_e: SQLException) {
			_e.printStackTrace()
			throw java.lang.RuntimeException(_e)
		} finally {
			_resultSetToClose?.close()
			_stmtToClose?.close()
			_conToClose?.close()
		}
		return _result
	}

    override suspend fun _findMasterUnsentClazz(clientId: Int): List<com.mineza.lib.db.entities.Clazz> {
        val _retVal = mutableListOf<com.mineza.lib.db.entities.Clazz>()
        // These stay null until each resource is opened, so finally closes only what was actually
        // created.
        var _conToClose = null as Connection?
        var _stmtToClose = null as PreparedStatement?
        var _resultSetToClose = null as ResultSet?
        try {
            //Run the query and collect the result
            val _con = _db.openConnection()
            // This is recorded before prepareStatement, so the connection is still closed if
            // preparing throws.
            _conToClose = _con
            // Rows pass the outer filter when the bound clientId is 0, or when
            // clazzLocalChangeSeqNum exceeds the highest csn this client has marked rx for the row
            // and the row was not last changed by this client. AND binds tighter than OR, so a
            // clientId of 0 skips both checks. For example, a seq num of 12 against a best rx csn
            // of 10 is returned, and 10 against 10 is not. With no tracker rows COALESCE gives 0,
            // so any positive seq num is returned.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT Clazz.* FROM\n        Clazz\n        JOIN Person ON Person.personUid IN  (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  \n         1 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n        WHERE DeviceSession.dsDeviceId = ?) AS Clazz WHERE (( ? = 0 OR clazzLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Clazz_trk  \nWHERE  clientId = ? \nAND epk = \nClazz.clazzUid \nAND rx), 0) \nAND clazzLastChangedBy != ?))")
            _stmtToClose = _stmt
            // Placeholder 1 is DeviceSession.dsDeviceId, and clientId is bound to it. Placeholders
            // 2 to 4 feed the outer sent-filter.
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _obj = com.mineza.lib.db.entities.Clazz()
                // For SQL NULL, JDBC getLong, getInt and getFloat return 0 and getBoolean returns
                // false, so NULL columns read the same as zero. getString returns null.
                _obj.clazzUid = _resultSet.getLong("clazzUid")
                _obj.clazzName = _resultSet.getString("clazzName")
                _obj.clazzDesc = _resultSet.getString("clazzDesc")
                _obj.attendanceAverage = _resultSet.getFloat("attendanceAverage")
                _obj.clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
                _obj.clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
                _obj.isClazzActive = _resultSet.getBoolean("isClazzActive")
                _obj.clazzLocationUid = _resultSet.getLong("clazzLocationUid")
                _obj.clazzStartTime = _resultSet.getLong("clazzStartTime")
                _obj.clazzEndTime = _resultSet.getLong("clazzEndTime")
                _obj.clazzFeatures = _resultSet.getLong("clazzFeatures")
                _obj.clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
                _obj.clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
                _obj.clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
                _obj.clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
                _obj.clazzTimeZone = _resultSet.getString("clazzTimeZone")
                _obj.clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
                _obj.clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
                _obj.clazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
                _obj.clazzCode = _resultSet.getString("clazzCode")
                _retVal.add(_obj)
            }
        }catch(_e: SQLException) {
            // Failures are rethrown unchecked rather than returning a partial or empty list.
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            // Resources close in reverse order of opening: result set, then statement, then
            // connection.
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        // This list is empty when no rows match.
        return _retVal
    }

    override suspend fun _findLocalUnsentClazz(destClientId: Int, limit: Int,
            clientId: Int): List<com.mineza.lib.db.entities.Clazz> {
        val _retVal = mutableListOf<com.mineza.lib.db.entities.Clazz>()
        var _conToClose = null as Connection?
        var _stmtToClose = null as PreparedStatement?
        var _resultSetToClose = null as ResultSet?
        try {
            //Run the query and collect the result
            val _con = _db.openConnection()
            _conToClose = _con
            // The inner query only takes rows last changed by this node's SyncNode.nodeClientId
            // whose seq num is above the csn tracked for destClientId. LIMIT applies there, before
            // the outer filter, so fewer than limit rows can come back even when more are pending.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM Clazz ) AS Clazz WHERE clazzLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Clazz.clazzLocalChangeSeqNum > COALESCE((SELECT csn FROM Clazz_trk WHERE epk = Clazz.clazzUid AND clientId = ?), 0)) LIMIT ?) AS Clazz WHERE (( ? = 0 OR clazzLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Clazz_trk  \nWHERE  clientId = ? \nAND epk = \nClazz.clazzUid \nAND rx), 0) \nAND clazzLastChangedBy != ?))")
            _stmtToClose = _stmt
            // The binding order must match the SQL: destClientId for the tracker lookup, then
            // limit, then clientId three times for the outer filter.
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _obj = com.mineza.lib.db.entities.Clazz()
                _obj.clazzUid = _resultSet.getLong("clazzUid")
                _obj.clazzName = _resultSet.getString("clazzName")
                _obj.clazzDesc = _resultSet.getString("clazzDesc")
                _obj.attendanceAverage = _resultSet.getFloat("attendanceAverage")
                _obj.clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
                _obj.clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
                _obj.isClazzActive = _resultSet.getBoolean("isClazzActive")
                _obj.clazzLocationUid = _resultSet.getLong("clazzLocationUid")
                _obj.clazzStartTime = _resultSet.getLong("clazzStartTime")
                _obj.clazzEndTime = _resultSet.getLong("clazzEndTime")
                _obj.clazzFeatures = _resultSet.getLong("clazzFeatures")
                _obj.clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
                _obj.clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
                _obj.clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
                _obj.clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
                _obj.clazzTimeZone = _resultSet.getString("clazzTimeZone")
                _obj.clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
                _obj.clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
                _obj.clazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
                _obj.clazzCode = _resultSet.getString("clazzCode")
                _retVal.add(_obj)
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _retVal
    }

    override suspend fun _findMasterUnsentClazzMember(clientId: Int):
            List<com.mineza.lib.db.entities.ClazzMember> {
        val _retVal = mutableListOf<com.mineza.lib.db.entities.ClazzMember>()
        var _conToClose = null as Connection?
        var _stmtToClose = null as PreparedStatement?
        var _resultSetToClose = null as ResultSet?
        try {
            //Run the query and collect the result
            val _con = _db.openConnection()
            _conToClose = _con
            // A member row is visible to a device's person when that person is admin, is the
            // member (the 0 = 0 test always holds), or holds a role with bit 64 set. That role
            // must be on the member's person uid, a clazz they belong to, a school they belong to,
            // or the school of one of their clazzes.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT ClazzMember.* FROM\n            ClazzMember\n            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n            WHERE DeviceSession.dsDeviceId = ?) AS ClazzMember WHERE (( ? = 0 OR clazzMemberLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzMember_trk  \nWHERE  clientId = ? \nAND epk = \nClazzMember.clazzMemberUid \nAND rx), 0) \nAND clazzMemberLastChangedBy != ?))")
            _stmtToClose = _stmt
            // Placeholder 1 is the device id and placeholders 2 to 4 are the outer filter, bound
            // the same way as the Clazz query.
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _obj = com.mineza.lib.db.entities.ClazzMember()
                _obj.clazzMemberUid = _resultSet.getLong("clazzMemberUid")
                _obj.clazzMemberPersonUid = _resultSet.getLong("clazzMemberPersonUid")
                _obj.clazzMemberClazzUid = _resultSet.getLong("clazzMemberClazzUid")
                _obj.clazzMemberDateJoined = _resultSet.getLong("clazzMemberDateJoined")
                _obj.clazzMemberDateLeft = _resultSet.getLong("clazzMemberDateLeft")
                _obj.clazzMemberRole = _resultSet.getInt("clazzMemberRole")
                _obj.clazzMemberAttendancePercentage = 
                        _resultSet.getFloat("clazzMemberAttendancePercentage")
                _obj.clazzMemberActive = _resultSet.getBoolean("clazzMemberActive")
                _obj.clazzMemberLocalChangeSeqNum = 
                        _resultSet.getLong("clazzMemberLocalChangeSeqNum")
                _obj.clazzMemberMasterChangeSeqNum = 
                        _resultSet.getLong("clazzMemberMasterChangeSeqNum")
                _obj.clazzMemberLastChangedBy = _resultSet.getInt("clazzMemberLastChangedBy")
                _retVal.add(_obj)
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _retVal
    }

    /**
     * Returns ClazzMember rows last changed by this node whose local change number is above the
     * one tracked for destClientId, then filters them again against clientId. AND binds tighter
     * than OR, so a clientId of 0 lets every inner row through.
     */
    override suspend fun _findLocalUnsentClazzMember(destClientId: Int, limit: Int, clientId: Int): List<ClazzMember> {
        val _result = mutableListOf<ClazzMember>()
        try {
            val _con = _db.openConnection()
            // LIMIT sits in the inner query, before the outer clientId filter. Fewer than limit
            // rows can come back even when more qualifying rows exist, because some of the limited
            // rows may then be dropped.
            try {
                //language=ROOM_SQL
                val _stmt = _con.prepareStatement("""SELECT * FROM (SELECT * FROM (SELECT * FROM ClazzMember ) AS ClazzMember WHERE clazzMemberLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ClazzMember.clazzMemberLocalChangeSeqNum > COALESCE((SELECT csn FROM ClazzMember_trk WHERE epk = ClazzMember.clazzMemberUid AND clientId = ?), 0)) LIMIT ?) AS ClazzMember WHERE (( ? = 0 OR clazzMemberLocalChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM ClazzMember_trk  
WHERE  clientId = ? 
AND epk = 
ClazzMember.clazzMemberUid 
AND rx), 0) 
AND clazzMemberLastChangedBy != ?))""")
                try {
                    // Bind order must follow the placeholders in the SQL text: destClientId goes
                    // to the inner tracker lookup, limit to LIMIT, and clientId to the three outer
                    // placeholders. Swapping any two still compiles but selects the wrong rows.
                    _stmt.setInt(1, destClientId)
                    _stmt.setInt(2, limit)
                    _stmt.setInt(3, clientId)
                    _stmt.setInt(4, clientId)
                    _stmt.setInt(5, clientId)
                    val _resultSet = _stmt.executeQuery()
                    try {
                        while(_resultSet.next()) {
                            // Under JDBC, getLong, getInt, getFloat and getBoolean turn SQL NULL
                            // into 0 or false, so a NULL column cannot be told apart from a real
                            // zero here. getString keeps NULL as null.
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
                    } finally {
                        // The result set, then the statement, then the connection are each closed
                        // in their own finally block, in reverse order of opening. This holds even
                        // when mapping a row throws.
                        _resultSet.close()
                    }
                } finally {
                    _stmt.close()
                }
            }  finally {
                _con.close()
            }
        } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }
        return _result
    }

    /**
     * Returns PersonCustomFieldValue rows whose person can be seen by someone holding a device
     * session on the device given as clientId. That is an admin, the person themselves, or a
     * holder of a role grant with bit 64 set in rolePermissions and scoped through the erTableId
     * branches shown.
     */
    override suspend fun _findMasterUnsentPersonCustomFieldValue(clientId: Int): List<PersonCustomFieldValue> {
        val _result = mutableListOf<PersonCustomFieldValue>()
        try {
            val _con = _db.openConnection()
            try {
                //language=ROOM_SQL
                val _stmt = _con.prepareStatement("""SELECT * FROM (SELECT PersonCustomFieldValue.* FROM 
        PersonCustomFieldValue
        JOIN Person ON Person.personUid = PersonCustomFieldValue.personCustomFieldValuePersonUid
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
        WHERE DeviceSession.dsDeviceId = ?) AS PersonCustomFieldValue WHERE (( ? = 0 OR personCustomFieldValueLocalChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM PersonCustomFieldValue_trk  
WHERE  clientId = ? 
AND epk = 
PersonCustomFieldValue.personCustomFieldValueUid 
AND rx), 0) 
AND personCustomFieldValueLastChangedBy != ?))""")
                try {
                    // The same clientId is bound four times. The first binding is compared with
                    // DeviceSession.dsDeviceId, and the rest drive the outer tracker filter. Keep
                    // all four if the SQL changes.
                    _stmt.setInt(1, clientId)
                    _stmt.setInt(2, clientId)
                    _stmt.setInt(3, clientId)
                    _stmt.setInt(4, clientId)
                    val _resultSet = _stmt.executeQuery()
                    try {
                        while(_resultSet.next()) {
                            val tmp_personCustomFieldValueUid = _resultSet.getLong("personCustomFieldValueUid")
                            val tmp_personCustomFieldValuePersonCustomFieldUid = _resultSet.getLong("personCustomFieldValuePersonCustomFieldUid")
                            val tmp_personCustomFieldValuePersonUid = _resultSet.getLong("personCustomFieldValuePersonUid")
                            val tmp_fieldValue = _resultSet.getString("fieldValue")
                            val tmp_personCustomFieldValueMasterChangeSeqNum = _resultSet.getLong("personCustomFieldValueMasterChangeSeqNum")
                            val tmp_personCustomFieldValueLocalChangeSeqNum = _resultSet.getLong("personCustomFieldValueLocalChangeSeqNum")
                            val tmp_personCustomFieldValueLastChangedBy = _resultSet.getInt("personCustomFieldValueLastChangedBy")
                            val _entity = PersonCustomFieldValue()
                            _entity.personCustomFieldValueUid = tmp_personCustomFieldValueUid
                            _entity.personCustomFieldValuePersonCustomFieldUid = tmp_personCustomFieldValuePersonCustomFieldUid
                            _entity.personCustomFieldValuePersonUid = tmp_personCustomFieldValuePersonUid
                            _entity.fieldValue = tmp_fieldValue
                            _entity.personCustomFieldValueMasterChangeSeqNum = tmp_personCustomFieldValueMasterChangeSeqNum
                            _entity.personCustomFieldValueLocalChangeSeqNum = tmp_personCustomFieldValueLocalChangeSeqNum
                            _entity.personCustomFieldValueLastChangedBy = tmp_personCustomFieldValueLastChangedBy
                            _result.add(_entity)
                        }
                    } finally {
                        _resultSet.close()
                    }
                } finally {
                    _stmt.close()
                }
            }  finally {
                _con.close()
            }
        } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }
        return _result
    }

    /**
     * Uses the same selection as _findLocalUnsentClazzMember, applied to PersonCustomFieldValue.
     * The parameters bind in the same order: destClientId, limit, then clientId three times.
     */
    override suspend fun _findLocalUnsentPersonCustomFieldValue(destClientId: Int, limit: Int, clientId: Int): List<PersonCustomFieldValue> {
        val _result = mutableListOf<PersonCustomFieldValue>()
        try {
            val _con = _db.openConnection()
            try {
                //language=ROOM_SQL
                val _stmt = _con.prepareStatement("""SELECT * FROM (SELECT * FROM (SELECT * FROM PersonCustomFieldValue ) AS PersonCustomFieldValue WHERE personCustomFieldValueLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (PersonCustomFieldValue.personCustomFieldValueLocalChangeSeqNum > COALESCE((SELECT csn FROM PersonCustomFieldValue_trk WHERE epk = PersonCustomFieldValue.personCustomFieldValueUid AND clientId = ?), 0)) LIMIT ?) AS PersonCustomFieldValue WHERE (( ? = 0 OR personCustomFieldValueLocalChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM PersonCustomFieldValue_trk  
WHERE  clientId = ? 
AND epk = 
PersonCustomFieldValue.personCustomFieldValueUid 
AND rx), 0) 
AND personCustomFieldValueLastChangedBy != ?))""")
                try {
                    _stmt.setInt(1, destClientId)
                    _stmt.setInt(2, limit)
                    _stmt.setInt(3, clientId)
                    _stmt.setInt(4, clientId)
                    _stmt.setInt(5, clientId)
                    val _resultSet = _stmt.executeQuery()
                    try {
                        while(_resultSet.next()) {
                            val tmp_personCustomFieldValueUid = _resultSet.getLong("personCustomFieldValueUid")
                            val tmp_personCustomFieldValuePersonCustomFieldUid = _resultSet.getLong("personCustomFieldValuePersonCustomFieldUid")
                            val tmp_personCustomFieldValuePersonUid = _resultSet.getLong("personCustomFieldValuePersonUid")
                            val tmp_fieldValue = _resultSet.getString("fieldValue")
                            val tmp_personCustomFieldValueMasterChangeSeqNum = _resultSet.getLong("personCustomFieldValueMasterChangeSeqNum")
                            val tmp_personCustomFieldValueLocalChangeSeqNum = _resultSet.getLong("personCustomFieldValueLocalChangeSeqNum")
                            val tmp_personCustomFieldValueLastChangedBy = _resultSet.getInt("personCustomFieldValueLastChangedBy")
                            val _entity = PersonCustomFieldValue()
                            _entity.personCustomFieldValueUid = tmp_personCustomFieldValueUid
                            _entity.personCustomFieldValuePersonCustomFieldUid = tmp_personCustomFieldValuePersonCustomFieldUid
                            _entity.personCustomFieldValuePersonUid = tmp_personCustomFieldValuePersonUid
                            _entity.fieldValue = tmp_fieldValue
                            _entity.personCustomFieldValueMasterChangeSeqNum = tmp_personCustomFieldValueMasterChangeSeqNum
                            _entity.personCustomFieldValueLocalChangeSeqNum = tmp_personCustomFieldValueLocalChangeSeqNum
                            _entity.personCustomFieldValueLastChangedBy = tmp_personCustomFieldValueLastChangedBy
                            _result.add(_entity)
                        }
                    } finally {
                        _resultSet.close()
                    }
                } finally {
                    _stmt.close()
                }
            }  finally {
                _con.close()
            }
        } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }
        return _result
    }

    /**
     * Returns ContentEntry rows not yet acknowledged (rx) by clientId and not last changed by
     * clientId, so a client's own changes are not sent back to it.
     */
    override suspend fun _findMasterUnsentContentEntry(clientId: Int): List<ContentEntry> {
        val _result = mutableListOf<ContentEntry>()
        try {
            val _con = _db.openConnection()
            try {
                //language=ROOM_SQL
                val _stmt = _con.prepareStatement("""SELECT * FROM (SELECT * FROM ContentEntry) AS ContentEntry WHERE (( ? = 0 OR contentEntryLocalChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM ContentEntry_trk  
WHERE  clientId = ? 
AND epk = 
ContentEntry.contentEntryUid 
AND rx), 0) 
AND contentEntryLastChangedBy != ?))""")
                try {
                    _stmt.setInt(1, clientId)
                    _stmt.setInt(2, clientId)
                    _stmt.setInt(3, clientId)
                    val _resultSet = _stmt.executeQuery()
                    try {
                        while(_resultSet.next()) {
                            val tmp_contentEntryUid = _resultSet.getLong("contentEntryUid")
                            val tmp_title = _resultSet.getString("title")
                            val tmp_description = _resultSet.getString("description")
                            val tmp_entryId = _resultSet.getString("entryId")
                            val tmp_author = _resultSet.getString("author")
                            val tmp_publisher = _resultSet.getString("publisher")
                            val tmp_licenseType = _resultSet.getInt("licenseType")
                            val tmp_licenseName = _resultSet.getString("licenseName")
                            val tmp_licenseUrl = _resultSet.getString("licenseUrl")
                            val tmp_sourceUrl = _resultSet.getString("sourceUrl")
                            val tmp_thumbnailUrl = _resultSet.getString("thumbnailUrl")
                            val tmp_lastModified = _resultSet.getLong("lastModified")
                            val tmp_primaryLanguageUid = _resultSet.getLong("primaryLanguageUid")
                            val tmp_languageVariantUid = _resultSet.getLong("languageVariantUid")
                            val tmp_contentFlags = _resultSet.getInt("contentFlags")
                            val tmp_leaf = _resultSet.getBoolean("leaf")
                            val tmp_publik = _resultSet.getBoolean("publik")
                            val tmp_ceInactive = _resultSet.getBoolean("ceInactive")
                            val tmp_contentTypeFlag = _resultSet.getInt("contentTypeFlag")
                            val tmp_contentEntryLocalChangeSeqNum = _resultSet.getLong("contentEntryLocalChangeSeqNum")
                            val tmp_contentEntryMasterChangeSeqNum = _resultSet.getLong("contentEntryMasterChangeSeqNum")
                            val tmp_contentEntryLastChangedBy = _resultSet.getInt("contentEntryLastChangedBy")
                            val _entity = ContentEntry()
                            _entity.contentEntryUid = tmp_contentEntryUid
                            _entity.title = tmp_title
                            _entity.description = tmp_description
                            _entity.entryId = tmp_entryId
                            _entity.author = tmp_author
                            _entity.publisher = tmp_publisher
                            _entity.licenseType = tmp_licenseType
                            _entity.licenseName = tmp_licenseName
                            _entity.licenseUrl = tmp_licenseUrl
                            _entity.sourceUrl = tmp_sourceUrl
                            _entity.thumbnailUrl = tmp_thumbnailUrl
                            _entity.lastModified = tmp_lastModified
                            _entity.primaryLanguageUid = tmp_primaryLanguageUid
                            _entity.languageVariantUid = tmp_languageVariantUid
                            _entity.contentFlags = tmp_contentFlags
                            _entity.leaf = tmp_leaf
                            _entity.publik = tmp_publik
                            _entity.ceInactive = tmp_ceInactive
                            _entity.contentTypeFlag = tmp_contentTypeFlag
                            _entity.contentEntryLocalChangeSeqNum = tmp_contentEntryLocalChangeSeqNum
                            _entity.contentEntryMasterChangeSeqNum = tmp_contentEntryMasterChangeSeqNum
                            _entity.contentEntryLastChangedBy = tmp_contentEntryLastChangedBy
                            _result.add(_entity)
                        }
                    } finally {
                        _resultSet.close()
                    }
                } finally {
                    _stmt.close()
                }
            }  finally {
                _con.close()
            }
        } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }
        return _result
    }

  /**
   * Returns ContentEntry rows changed by this node that destClientId has not yet been sent. The
   * row limit is applied before the clientId filter.
   */
  @Suppress("DEPRECATION")
  public override suspend fun _findLocalUnsentContentEntry(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<ContentEntry> {
    var stmtToClose: PreparedStatement? = null
    var conToClose: Connection? = null
    var resultSetToClose: ResultSet? = null
    try {
      val _result = mutableListOf<ContentEntry>()
      try {
        val _con = _db.openConnection()
        conToClose = _con
        // The inner query keeps rows last changed by the SyncNode's nodeClientId whose local
        // change number is above the csn tracked for destClientId. A missing tracker row counts as
        // 0, and LIMIT is applied here. The outer filter runs after the limit, so fewer than limit
        // rows can come back even when more qualify. For example, a row at change number 7 with a
        // tracked csn of 5 passes the inner query. If the highest csn among tracker rows for
        // clientId with rx set is also 7, the outer filter drops it, since 7 > 7 is false.
        val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM ContentEntry ) AS ContentEntry WHERE contentEntryLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentEntry.contentEntryLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentEntry_trk WHERE epk = ContentEntry.contentEntryUid AND clientId = ?), 0)) LIMIT ?) AS ContentEntry WHERE (( ? = 0 OR contentEntryLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentEntry_trk  \nWHERE  clientId = ? \nAND epk = \nContentEntry.contentEntryUid \nAND rx), 0) \nAND contentEntryLastChangedBy != ?))")
        stmtToClose = _stmt
        // Placeholder order matters. 1 is the inner tracker client, 2 is the LIMIT, and 3 to 5 all
        // take clientId for the outer filter.
        _stmt.setInt(1, destClientId)
        _stmt.setInt(2, limit)
        // When clientId is 0, the "? = 0" test lets through every row the inner query returned.
        _stmt.setInt(3, clientId)
        _stmt.setInt(4, clientId)
        _stmt.setInt(5, clientId)
        val _resultSet = _stmt.executeQuery()
        resultSetToClose = _resultSet
        while(_resultSet.next()) {
          // For SQL NULL, getInt and getLong give 0 and getBoolean gives false, so a missing value
          // looks the same as a stored zero. getString keeps NULL as null.
          _result += ContentEntry().apply {
              contentEntryUid = _resultSet.getLong("contentEntryUid")
              title = _resultSet.getString("title")
              description = _resultSet.getString("description")
              entryId = _resultSet.getString("entryId")
              author = _resultSet.getString("author")
              publisher = _resultSet.getString("publisher")
              licenseType = _resultSet.getInt("licenseType")
              licenseName = _resultSet.getString("licenseName")
              licenseUrl = _resultSet.getString("licenseUrl")
              sourceUrl = _resultSet.getString("sourceUrl")
              thumbnailUrl = _resultSet.getString("thumbnailUrl")
              lastModified = _resultSet.getLong("lastModified")
              primaryLanguageUid = _resultSet.getLong("primaryLanguageUid")
              languageVariantUid = _resultSet.getLong("languageVariantUid")
              contentFlags = _resultSet.getInt("contentFlags")
              leaf = _resultSet.getBoolean("leaf")
              publik = _resultSet.getBoolean("publik")
              ceInactive = _resultSet.getBoolean("ceInactive")
              contentTypeFlag = _resultSet.getInt("contentTypeFlag")
              contentEntryLocalChangeSeqNum = _resultSet.getLong("contentEntryLocalChangeSeqNum")
              contentEntryMasterChangeSeqNum = _resultSet.getLong("contentEntryMasterChangeSeqNum")
              contentEntryLastChangedBy = _resultSet.getInt("contentEntryLastChangedBy")
          }
        }
      }catch(_e: SQLException) {
          // The SQLException is printed first, then wrapped so callers get an unchecked exception.
          _e.printStackTrace()
          throw RuntimeException(_e)
      } finally {
        // These close in reverse order of opening. Each reference is set only after its open
        // succeeded, so a failure partway through closes just what was opened.
        if(resultSetToClose != null)resultSetToClose .close()
        if(stmtToClose != null)stmtToClose .close()
        if(conToClose != null)conToClose .close()
      }
      return _result
    }catch(_e: Throwable) {
      // Every failure leaves through rethrow, including the wrapped SQLException.
      throw rethrow<Throwable>(_e)
    }
  }

  /**
   * Unlike the local queries, this has no SyncNode test and no LIMIT. It returns join rows whose
   * change number is above the highest rx csn tracked for clientId and that clientId did not
   * change last. When clientId is 0, it returns every row.
   */
  @Suppress("DEPRECATION")
  public override suspend fun _findMasterUnsentContentEntryContentCategoryJoin(clientId: Int):
      List<ContentEntryContentCategoryJoin> {
    var stmtToClose: PreparedStatement? = null
    var conToClose: Connection? = null
    var resultSetToClose: ResultSet? = null
    try {
      val _result = mutableListOf<ContentEntryContentCategoryJoin>()
      try {
        val _con = _db.openConnection()
        conToClose = _con
        val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ContentEntryContentCategoryJoin) AS ContentEntryContentCategoryJoin WHERE (( ? = 0 OR ceccjLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentEntryContentCategoryJoin_trk  \nWHERE  clientId = ? \nAND epk = \nContentEntryContentCategoryJoin.ceccjUid \nAND rx), 0) \nAND ceccjLastChangedBy != ?))")
        stmtToClose = _stmt
        // All three placeholders take clientId: the zero test, the tracker lookup and the
        // last-changed-by exclusion.
        _stmt.setInt(1, clientId)
        _stmt.setInt(2, clientId)
        _stmt.setInt(3, clientId)
        val _resultSet = _stmt.executeQuery()
        resultSetToClose = _resultSet
        while(_resultSet.next()) {
          _result += ContentEntryContentCategoryJoin().apply {
              ceccjUid = _resultSet.getLong("ceccjUid")
              ceccjContentEntryUid = _resultSet.getLong("ceccjContentEntryUid")
              ceccjContentCategoryUid = _resultSet.getLong("ceccjContentCategoryUid")
              ceccjLocalChangeSeqNum = _resultSet.getLong("ceccjLocalChangeSeqNum")
              ceccjMasterChangeSeqNum = _resultSet.getLong("ceccjMasterChangeSeqNum")
              ceccjLastChangedBy = _resultSet.getInt("ceccjLastChangedBy")
          }
        }
      }catch(_e: SQLException) {
          _e.printStackTrace()
          throw RuntimeException(_e)
      } finally {
        if(resultSetToClose != null)resultSetToClose .close()
        if(stmtToClose != null)stmtToClose .close()
        if(conToClose != null)conToClose .close()
      }
      return _result
    }catch(_e: Throwable) {
      throw rethrow<Throwable>(_e)
    }
  }

  /**
   * Same shape as the local ContentEntry query, over ContentEntryContentCategoryJoin and its
   * tracker table. The limit is likewise applied before the clientId filter.
   */
  @Suppress("DEPRECATION")
  public override suspend fun _findLocalUnsentContentEntryContentCategoryJoin(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<ContentEntryContentCategoryJoin> {
    var stmtToClose: PreparedStatement? = null
    var conToClose: Connection? = null
    var resultSetToClose: ResultSet? = null
    try {
      val _result = mutableListOf<ContentEntryContentCategoryJoin>()
      try {
        val _con = _db.openConnection()
        conToClose = _con
        val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM ContentEntryContentCategoryJoin ) AS ContentEntryContentCategoryJoin WHERE ceccjLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentEntryContentCategoryJoin.ceccjLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentEntryContentCategoryJoin_trk WHERE epk = ContentEntryContentCategoryJoin.ceccjUid AND clientId = ?), 0)) LIMIT ?) AS ContentEntryContentCategoryJoin WHERE (( ? = 0 OR ceccjLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentEntryContentCategoryJoin_trk  \nWHERE  clientId = ? \nAND epk = \nContentEntryContentCategoryJoin.ceccjUid \nAND rx), 0) \nAND ceccjLastChangedBy != ?))")
        stmtToClose = _stmt
        // The placeholder order follows the ContentEntry query: destClientId, then limit, then
        // clientId three times.
        _stmt.setInt(1, destClientId)
        _stmt.setInt(2, limit)
        _stmt.setInt(3, clientId)
        _stmt.setInt(4, clientId)
        _stmt.setInt(5, clientId)
        val _resultSet = _stmt.executeQuery()
        resultSetToClose = _resultSet
        while(_resultSet.next()) {
          _result += ContentEntryContentCategoryJoin().apply {
              ceccjUid = _resultSet.getLong("ceccjUid")
              ceccjContentEntryUid = _resultSet.getLong("ceccjContentEntryUid")
              ceccjContentCategoryUid = _resultSet.getLong("ceccjContentCategoryUid")
              ceccjLocalChangeSeqNum = _resultSet.getLong("ceccjLocalChangeSeqNum")
              ceccjMasterChangeSeqNum = _resultSet.getLong("ceccjMasterChangeSeqNum")
              ceccjLastChangedBy = _resultSet.getInt("ceccjLastChangedBy")
          }
        }
      }catch(_e: SQLException) {
          _e.printStackTrace()
          throw RuntimeException(_e)
      } finally {
        if(resultSetToClose != null)resultSetToClose .close()
        if(stmtToClose != null)stmtToClose .close()
        if(conToClose != null)conToClose .close()
      }
      return _result
    }catch(_e: Throwable) {
      throw rethrow<Throwable>(_e)
    }
  }

  /**
   * Same as the category join master query, over ContentEntryParentChildJoin. There is no limit,
   * and clientId 0 returns every row.
   */
  @Suppress("DEPRECATION")
  public override suspend fun _findMasterUnsentContentEntryParentChildJoin(clientId: Int):
      List<ContentEntryParentChildJoin> {
    var stmtToClose: PreparedStatement? = null
    var conToClose: Connection? = null
    var resultSetToClose: ResultSet? = null
    try {
      val _result = mutableListOf<ContentEntryParentChildJoin>()
      try {
        val _con = _db.openConnection()
        conToClose = _con
        val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ContentEntryParentChildJoin) AS ContentEntryParentChildJoin WHERE (( ? = 0 OR cepcjLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentEntryParentChildJoin_trk  \nWHERE  clientId = ? \nAND epk = \nContentEntryParentChildJoin.cepcjUid \nAND rx), 0) \nAND cepcjLastChangedBy != ?))")
        stmtToClose = _stmt
        // All three placeholders take clientId, as in the category join master query.
        _stmt.setInt(1, clientId)
        _stmt.setInt(2, clientId)
        _stmt.setInt(3, clientId)
        val _resultSet = _stmt.executeQuery()
        resultSetToClose = _resultSet
        while(_resultSet.next()) {
          _result += ContentEntryParentChildJoin().apply {
              cepcjUid = _resultSet.getLong("cepcjUid")
              cepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum")
              cepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum")
              cepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy")
              cepcjParentContentEntryUid = _resultSet.getLong("cepcjParentContentEntryUid")
              cepcjChildContentEntryUid = _resultSet.getLong("cepcjChildContentEntryUid")
              childIndex = _resultSet.getInt("childIndex")
          }
        }
      }catch(_e: SQLException) {
          _e.printStackTrace()
          throw RuntimeException(_e)
      } finally {
        if(resultSetToClose != null)resultSetToClose .close()
        if(stmtToClose != null)stmtToClose .close()
        if(conToClose != null)conToClose .close()
      }
      return _result
    }catch(_e: Throwable) {
      throw rethrow<Throwable>(_e)
    }
  }

  /**
   * Same shape as the local ContentEntry query, over ContentEntryParentChildJoin and its tracker
   * table.
   */
  @Suppress("DEPRECATION")
  public override suspend fun _findLocalUnsentContentEntryParentChildJoin(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<ContentEntryParentChildJoin> {
    var stmtToClose: PreparedStatement? = null
    var conToClose: Connection? = null
    var resultSetToClose: ResultSet? = null
    try {
      val _result = mutableListOf<ContentEntryParentChildJoin>()
      try {
        val _con = _db.openConnection()
        conToClose = _con
        val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM ContentEntryParentChildJoin ) AS ContentEntryParentChildJoin WHERE cepcjLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentEntryParentChildJoin.cepcjLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentEntryParentChildJoin_trk WHERE epk = ContentEntryParentChildJoin.cepcjUid AND clientId = ?), 0)) LIMIT ?) AS ContentEntryParentChildJoin WHERE (( ? = 0 OR cepcjLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentEntryParentChildJoin_trk  \nWHERE  clientId = ? \nAND epk = \nContentEntryParentChildJoin.cepcjUid \nAND rx), 0) \nAND cepcjLastChangedBy != ?))")
        stmtToClose = _stmt
        // The placeholder order is destClientId, then limit, then clientId three times. Swapping
        // the first two would make LIMIT use destClientId.
        _stmt.setInt(1, destClientId)
        _stmt.setInt(2, limit)
        _stmt.setInt(3, clientId)
        _stmt.setInt(4, clientId)
        _stmt.setInt(5, clientId)
        val _resultSet = _stmt.executeQuery()
        resultSetToClose = _resultSet
        while(_resultSet.next()) {
          _result += ContentEntryParentChildJoin().apply {
              cepcjUid = _resultSet.getLong("cepcjUid")
              cepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum")
              cepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum")
              cepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy")
              cepcjParentContentEntryUid = _resultSet.getLong("cepcjParentContentEntryUid")
              cepcjChildContentEntryUid = _resultSet.getLong("cepcjChildContentEntryUid")
              childIndex = _resultSet.getInt("childIndex")
          }
        }
      }catch(_e: SQLException) {
          _e.printStackTrace()
          throw RuntimeException(_e)
      } finally {
        if(resultSetToClose != null)resultSetToClose .close()
        if(stmtToClose != null)stmtToClose .close()
        if(conToClose != null)conToClose .close()
      }
      return _result
    }catch(_e: Throwable) {
      throw rethrow<Throwable>(_e)
    }
  }

  /**
   * Returns rows of this table that the given client has not yet acknowledged and did not itself
   * last change. The result list is empty when nothing qualifies.
   */
  public override suspend fun _findMasterUnsentContentEntryRelatedEntryJoin(clientId: Int):
      List<ContentEntryRelatedEntryJoin> {
    val _retVal_ = mutableListOf<ContentEntryRelatedEntryJoin>()
    var _con_: Connection? = null
    var _stmt_: PreparedStatement? = null
    var _result_: ResultSet? = null
    try {
      _con_ = _db.openConnection()
      // Because AND binds tighter than OR, this reads as "? = 0" OR (newer than the last
      // acknowledged csn AND not last changed by this client). A clientId of 0 therefore returns
      // every row in the table.
      val _sql_ =
          "SELECT * FROM (SELECT * FROM ContentEntryRelatedEntryJoin) AS ContentEntryRelatedEntryJoin WHERE ((" +
          " ? = 0 OR cerejLocalChangeSeqNum > COALESCE((SELECT \n" +
          "MAX(csn) FROM ContentEntryRelatedEntryJoin_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "ContentEntryRelatedEntryJoin.cerejUid \n" +
          "AND rx), 0) \n" +
          "AND cerejLastChangedBy != ?))"
      _stmt_ = _con_.prepareStatement(_sql_)
      // Placeholder order must match the SQL. 1 is the "? = 0" test, 2 selects this client's
      // tracking rows, and 3 excludes rows this client last changed itself.
      _stmt_.setInt(1, clientId)
      _stmt_.setInt(2, clientId)
      _stmt_.setInt(3, clientId)
      _result_ = _stmt_.executeQuery()
      while(_result_.next()) {
        val _entity_ = ContentEntryRelatedEntryJoin().apply {
          this.cerejUid = _result_.getLong("cerejUid")
          this.cerejContentEntryUid = _result_.getLong("cerejContentEntryUid")
          this.cerejRelatedEntryUid = _result_.getLong("cerejRelatedEntryUid")
          // JDBC getInt and getLong return 0 for SQL NULL, so a NULL column yields 0 here, not an
          // error. getString returns null.
          this.cerejLastChangedBy = _result_.getInt("cerejLastChangedBy")
          this.relType = _result_.getInt("relType")
          this.comment = _result_.getString("comment")
          this.cerejRelLanguageUid = _result_.getLong("cerejRelLanguageUid")
          this.cerejLocalChangeSeqNum = _result_.getLong("cerejLocalChangeSeqNum")
          this.cerejMasterChangeSeqNum = _result_.getLong("cerejMasterChangeSeqNum")
        }
        _retVal_ += _entity_
      }
    } catch(_exception_: SQLException) {
      _exception_.printStackTrace()
      // Only SQLException is printed and wrapped as an unchecked exception. Any other exception
      // propagates as thrown, and the finally block still closes resources.
      throw RuntimeException(_exception_)
    } finally {
      // Closed in reverse order of opening. Each may still be null if an earlier step threw, for
      // example if openConnection failed.
      _result_?.close()
      _stmt_?.close()
      _con_?.close()
    }
    return _retVal_
  }

  /**
   * Returns up to limit rows that this node changed and has not yet sent to destClientId. The
   * outer filter then applies the same unacknowledged check for clientId as the master query.
   */
  public override suspend fun _findLocalUnsentContentEntryRelatedEntryJoin(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<ContentEntryRelatedEntryJoin> {
    val _retVal_ = mutableListOf<ContentEntryRelatedEntryJoin>()
    var _con_: Connection? = null
    var _stmt_: PreparedStatement? = null
    var _result_: ResultSet? = null
    try {
      _con_ = _db.openConnection()
      val _sql_ =
          "SELECT * FROM (SELECT * FROM (SELECT * FROM ContentEntryRelatedEntryJoin ) AS ContentEntryRelatedEntryJoin WHERE cerejLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentEntryRelatedEntryJoin.cerejLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentEntryRelatedEntryJoin_trk WHERE epk = ContentEntryRelatedEntryJoin.cerejUid AND clientId = ?), 0)) LIMIT ?) AS ContentEntryRelatedEntryJoin WHERE ((" +
          " ? = 0 OR cerejLocalChangeSeqNum > COALESCE((SELECT \n" +
          "MAX(csn) FROM ContentEntryRelatedEntryJoin_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "ContentEntryRelatedEntryJoin.cerejUid \n" +
          "AND rx), 0) \n" +
          "AND cerejLastChangedBy != ?))"
      _stmt_ = _con_.prepareStatement(_sql_)
      // Placeholder order must match the SQL. 1 is destClientId for the inner tracking lookup, 2
      // is the LIMIT, and 3 to 5 are clientId for the outer filter, in that order.
      _stmt_.setInt(1, destClientId)
      _stmt_.setInt(2, limit)
      _stmt_.setInt(3, clientId)
      _stmt_.setInt(4, clientId)
      _stmt_.setInt(5, clientId)
      _result_ = _stmt_.executeQuery()
      while(_result_.next()) {
        val _entity_ = ContentEntryRelatedEntryJoin().apply {
          this.cerejUid = _result_.getLong("cerejUid")
          this.cerejContentEntryUid = _result_.getLong("cerejContentEntryUid")
          this.cerejRelatedEntryUid = _result_.getLong("cerejRelatedEntryUid")
          this.cerejLastChangedBy = _result_.getInt("cerejLastChangedBy")
          this.relType = _result_.getInt("relType")
          this.comment = _result_.getString("comment")
          this.cerejRelLanguageUid = _result_.getLong("cerejRelLanguageUid")
          this.cerejLocalChangeSeqNum = _result_.getLong("cerejLocalChangeSeqNum")
          this.cerejMasterChangeSeqNum = _result_.getLong("cerejMasterChangeSeqNum")
        }
        _retVal_ += _entity_
      }
    } catch(_exception_: SQLException) {
      _exception_.printStackTrace()
      throw RuntimeException(_exception_)
    } finally {
      _result_?.close()
      _stmt_?.close()
      _con_?.close()
    }
    return _retVal_
  }

  /**
   * Same unacknowledged-row filter as the related-entry join query, keyed on
   * contentCategorySchemaUid and ContentCategorySchema_trk.
   */
  public override suspend fun _findMasterUnsentContentCategorySchema(clientId: Int):
      List<ContentCategorySchema> {
    val _retVal_ = mutableListOf<ContentCategorySchema>()
    var _con_: Connection? = null
    var _stmt_: PreparedStatement? = null
    var _result_: ResultSet? = null
    try {
      _con_ = _db.openConnection()
      val _sql_ =
          "SELECT * FROM (SELECT * FROM ContentCategorySchema) AS ContentCategorySchema WHERE ((" +
          " ? = 0 OR contentCategorySchemaLocalChangeSeqNum > COALESCE((SELECT \n" +
          "MAX(csn) FROM ContentCategorySchema_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "ContentCategorySchema.contentCategorySchemaUid \n" +
          "AND rx), 0) \n" +
          "AND contentCategorySchemaLastChangedBy != ?))"
      _stmt_ = _con_.prepareStatement(_sql_)
      _stmt_.setInt(1, clientId)
      _stmt_.setInt(2, clientId)
      _stmt_.setInt(3, clientId)
      _result_ = _stmt_.executeQuery()
      while(_result_.next()) {
        val _entity_ = ContentCategorySchema().apply {
          this.contentCategorySchemaUid = _result_.getLong("contentCategorySchemaUid")
          this.schemaName = _result_.getString("schemaName")
          this.schemaUrl = _result_.getString("schemaUrl")
          this.contentCategorySchemaLocalChangeSeqNum =
                  _result_.getLong("contentCategorySchemaLocalChangeSeqNum")
          this.contentCategorySchemaMasterChangeSeqNum =
                  _result_.getLong("contentCategorySchemaMasterChangeSeqNum")
          this.contentCategorySchemaLastChangedBy = _result_.getInt("contentCategorySchemaLastChangedBy")
        }
        _retVal_ += _entity_
      }
    } catch(_exception_: SQLException) {
      _exception_.printStackTrace()
      throw RuntimeException(_exception_)
    } finally {
      _result_?.close()
      _stmt_?.close()
      _con_?.close()
    }
    return _retVal_
  }

  /**
   * Same two-stage query as the related-entry join version. The inner stage applies the
   * destClientId lookup and LIMIT first, then the outer stage filters by clientId.
   */
  public override suspend fun _findLocalUnsentContentCategorySchema(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<ContentCategorySchema> {
    val _retVal_ = mutableListOf<ContentCategorySchema>()
    var _con_: Connection? = null
    var _stmt_: PreparedStatement? = null
    var _result_: ResultSet? = null
    try {
      _con_ = _db.openConnection()
      val _sql_ =
          "SELECT * FROM (SELECT * FROM (SELECT * FROM ContentCategorySchema ) AS ContentCategorySchema WHERE contentCategorySchemaLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentCategorySchema.contentCategorySchemaLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentCategorySchema_trk WHERE epk = ContentCategorySchema.contentCategorySchemaUid AND clientId = ?), 0)) LIMIT ?) AS ContentCategorySchema WHERE ((" +
          " ? = 0 OR contentCategorySchemaLocalChangeSeqNum > COALESCE((SELECT \n" +
          "MAX(csn) FROM ContentCategorySchema_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "ContentCategorySchema.contentCategorySchemaUid \n" +
          "AND rx), 0) \n" +
          "AND contentCategorySchemaLastChangedBy != ?))"
      _stmt_ = _con_.prepareStatement(_sql_)
      // Placeholder order: 1 is destClientId, 2 is the LIMIT, and 3 to 5 are clientId.
      _stmt_.setInt(1, destClientId)
      _stmt_.setInt(2, limit)
      _stmt_.setInt(3, clientId)
      _stmt_.setInt(4, clientId)
      _stmt_.setInt(5, clientId)
      _result_ = _stmt_.executeQuery()
      while(_result_.next()) {
        val _entity_ = ContentCategorySchema().apply {
          this.contentCategorySchemaUid = _result_.getLong("contentCategorySchemaUid")
          this.schemaName = _result_.getString("schemaName")
          this.schemaUrl = _result_.getString("schemaUrl")
          this.contentCategorySchemaLocalChangeSeqNum =
                  _result_.getLong("contentCategorySchemaLocalChangeSeqNum")
          this.contentCategorySchemaMasterChangeSeqNum =
                  _result_.getLong("contentCategorySchemaMasterChangeSeqNum")
          this.contentCategorySchemaLastChangedBy = _result_.getInt("contentCategorySchemaLastChangedBy")
        }
        _retVal_ += _entity_
      }
    } catch(_exception_: SQLException) {
      _exception_.printStackTrace()
      throw RuntimeException(_exception_)
    } finally {
      _result_?.close()
      _stmt_?.close()
      _con_?.close()
    }
    return _retVal_
  }

  /**
   * Same unacknowledged-row filter, keyed on contentCategoryUid and ContentCategory_trk. A
   * clientId of 0 returns every row.
   */
  public override suspend fun _findMasterUnsentContentCategory(clientId: Int): List<ContentCategory> {
    val _retVal_ = mutableListOf<ContentCategory>()
    var _con_: Connection? = null
    var _stmt_: PreparedStatement? = null
    var _result_: ResultSet? = null
    try {
      _con_ = _db.openConnection()
      val _sql_ =
          "SELECT * FROM (SELECT * FROM ContentCategory) AS ContentCategory WHERE ((" +
          " ? = 0 OR contentCategoryLocalChangeSeqNum > COALESCE((SELECT \n" +
          "MAX(csn) FROM ContentCategory_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "ContentCategory.contentCategoryUid \n" +
          "AND rx), 0) \n" +
          "AND contentCategoryLastChangedBy != ?))"
      _stmt_ = _con_.prepareStatement(_sql_)
      _stmt_.setInt(1, clientId)
      _stmt_.setInt(2, clientId)
      _stmt_.setInt(3, clientId)
      _result_ = _stmt_.executeQuery()
      while(_result_.next()) {
        val _entity_ = ContentCategory().apply {
          this.contentCategoryUid = _result_.getLong("contentCategoryUid")
          this.ctnCatContentCategorySchemaUid = _result_.getLong("ctnCatContentCategorySchemaUid")
          this.name = _result_.getString("name")
          this.contentCategoryLocalChangeSeqNum =
                  _result_.getLong("contentCategoryLocalChangeSeqNum")
          this.contentCategoryMasterChangeSeqNum =
                  _result_.getLong("contentCategoryMasterChangeSeqNum")
          this.contentCategoryLastChangedBy = _result_.getInt("contentCategoryLastChangedBy")
        }
        _retVal_ += _entity_
      }
    } catch(_exception_: SQLException) {
      _exception_.printStackTrace()
      throw RuntimeException(_exception_)
    } finally {
      _result_?.close()
      _stmt_?.close()
      _con_?.close()
    }
    return _retVal_
  }

  /**
   * Same two-stage query. LIMIT is applied in the inner stage before the clientId filter, so fewer
   * than limit rows may come back.
   */
  public override suspend fun _findLocalUnsentContentCategory(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<ContentCategory> {
    val _retVal_ = mutableListOf<ContentCategory>()
    var _con_: Connection? = null
    var _stmt_: PreparedStatement? = null
    var _result_: ResultSet? = null
    try {
      _con_ = _db.openConnection()
      val _sql_ =
          "SELECT * FROM (SELECT * FROM (SELECT * FROM ContentCategory ) AS ContentCategory WHERE contentCategoryLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentCategory.contentCategoryLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentCategory_trk WHERE epk = ContentCategory.contentCategoryUid AND clientId = ?), 0)) LIMIT ?) AS ContentCategory WHERE ((" +
          " ? = 0 OR contentCategoryLocalChangeSeqNum > COALESCE((SELECT \n" +
          "MAX(csn) FROM ContentCategory_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "ContentCategory.contentCategoryUid \n" +
          "AND rx), 0) \n" +
          "AND contentCategoryLastChangedBy != ?))"
      _stmt_ = _con_.prepareStatement(_sql_)
      // Placeholder order: 1 is destClientId, 2 is the LIMIT, and 3 to 5 are clientId.
      _stmt_.setInt(1, destClientId)
      _stmt_.setInt(2, limit)
      _stmt_.setInt(3, clientId)
      _stmt_.setInt(4, clientId)
      _stmt_.setInt(5, clientId)
      _result_ = _stmt_.executeQuery()
      while(_result_.next()) {
        val _entity_ = ContentCategory().apply {
          this.contentCategoryUid = _result_.getLong("contentCategoryUid")
          this.ctnCatContentCategorySchemaUid = _result_.getLong("ctnCatContentCategorySchemaUid")
          this.name = _result_.getString("name")
          this.contentCategoryLocalChangeSeqNum =
                  _result_.getLong("contentCategoryLocalChangeSeqNum")
          this.contentCategoryMasterChangeSeqNum =
                  _result_.getLong("contentCategoryMasterChangeSeqNum")
          this.contentCategoryLastChangedBy = _result_.getInt("contentCategoryLastChangedBy")
        }
        _retVal_ += _entity_
      }
    } catch(_exception_: SQLException) {
      _exception_.printStackTrace()
      throw RuntimeException(_exception_)
    } finally {
      _result_?.close()
      _stmt_?.close()
      _con_?.close()
    }
    return _retVal_
  }

  public override suspend fun _findMasterUnsentLanguage(clientId: Int): List<Language> {
    val _retVal = mutableListOf<Language>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // A clientId of 0 makes the first test true, so every row is returned. Otherwise a row is
      // kept only if its local sequence number is above the highest csn among the tracker rows for
      // that client with rx set, and that client was not its last changer. For example, with
      // clientId 5, a tracked max csn of 10 and langLocalChangeSeqNum 12, the row is kept if
      // langLastChangedBy is 3 and dropped if it is 5. With no matching tracker rows, COALESCE
      // gives 0, so any positive sequence number passes.
      _stmt = _con.prepareStatement(
          "SELECT * FROM (SELECT * FROM Language) AS Language WHERE (( ? = 0 OR langLocalChangeSeqNum > COALESCE((SELECT"
              + " \nMAX(csn) FROM Language_trk  \nWHERE  clientId = ? \nAND epk = \n"
              + "Language.langUid \nAND rx), 0) \nAND langLastChangedBy != ?))")
      // All three placeholders take the same clientId: the zero test, the tracker lookup and the
      // last-changer exclusion.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        // Columns are read by name, so the column order from SELECT * does not matter, but each
        // name must match the table column.
        val _tmp_langUid = _resultSet.getLong("langUid")
        val _tmp_name = _resultSet.getString("name")
        val _tmp_iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
        val _tmp_iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
        val _tmp_iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
        val _tmp_language_Type = _resultSet.getString("Language_Type")
        // JDBC getLong and getInt return 0 for SQL NULL, while getString returns null, so a null
        // numeric column reads as 0.
        val _tmp_langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
        val _tmp_langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
        val _tmp_langLastChangedBy = _resultSet.getInt("langLastChangedBy")
        val _entity = Language().apply {
          langUid = _tmp_langUid
          name = _tmp_name
          iso_639_1_standard = _tmp_iso_639_1_standard
          iso_639_2_standard = _tmp_iso_639_2_standard
          iso_639_3_standard = _tmp_iso_639_3_standard
          Language_Type = _tmp_language_Type
          langLocalChangeSeqNum = _tmp_langLocalChangeSeqNum
          langMasterChangeSeqNum = _tmp_langMasterChangeSeqNum
          langLastChangedBy = _tmp_langLastChangedBy
        }
        _retVal.add(_entity)
      }
    }
    catch(_sqlException: SQLException) {
      // The checked SQLException is rethrown unchecked, so callers get a RuntimeException with the
      // original as its cause.
      _sqlException.printStackTrace()
      throw RuntimeException(_sqlException)
    }
    finally {
      // Resources are closed in reverse order of opening. Each is null-checked because an
      // exception can occur before it is assigned.
      if(_resultSet != null) {
        _resultSet.close()
      }

      if(_stmt != null) {
        _stmt.close()
      }

      if(_con != null) {
        _con.close()
      }

    }
    return _retVal
  }

  /**
   * Returns up to limit Language rows last changed on this node that pass the destClientId tracker
   * check. These rows are then filtered by the same rule as _findMasterUnsentLanguage for
   * clientId.
   */
  public override suspend fun _findLocalUnsentLanguage(
    destClientId: Int,
    limit: Int,
    clientId: Int
  ): List<Language> {
    val _retVal = mutableListOf<Language>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // The inner query keeps only rows last changed by this node (nodeClientId from SyncNode)
      // whose local sequence number is above the csn tracked for destClientId, and applies LIMIT
      // there. The outer filter then runs on that capped set, so fewer than limit rows can come
      // back even when more would pass both filters.
      _stmt = _con.prepareStatement(
          "SELECT * FROM (SELECT * FROM (SELECT * FROM Language ) AS Language WHERE langLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Language.langLocalChangeSeqNum > COALESCE((SELECT csn FROM Language_trk WHERE epk = Language.langUid AND clientId = ?), 0)) LIMIT ?) AS Language WHERE (( ? = 0 OR langLocalChangeSeqNum > COALESCE((SELECT"
              + " \nMAX(csn) FROM Language_trk  \nWHERE  clientId = ? \nAND epk = \n"
              + "Language.langUid \nAND rx), 0) \nAND langLastChangedBy != ?))")
      // Placeholders are bound by position: 1 is destClientId, 2 is limit, and 3 to 5 are clientId
      // for the outer filter. Reordering the SQL text means rebinding these.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _tmp_langUid = _resultSet.getLong("langUid")
        val _tmp_name = _resultSet.getString("name")
        val _tmp_iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
        val _tmp_iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
        val _tmp_iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
        val _tmp_language_Type = _resultSet.getString("Language_Type")
        val _tmp_langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
        val _tmp_langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
        val _tmp_langLastChangedBy = _resultSet.getInt("langLastChangedBy")
        val _entity = Language().apply {
          langUid = _tmp_langUid
          name = _tmp_name
          iso_639_1_standard = _tmp_iso_639_1_standard
          iso_639_2_standard = _tmp_iso_639_2_standard
          iso_639_3_standard = _tmp_iso_639_3_standard
          Language_Type = _tmp_language_Type
          langLocalChangeSeqNum = _tmp_langLocalChangeSeqNum
          langMasterChangeSeqNum = _tmp_langMasterChangeSeqNum
          langLastChangedBy = _tmp_langLastChangedBy
        }
        _retVal.add(_entity)
      }
    }
    catch(_sqlException: SQLException) {
      _sqlException.printStackTrace()
      throw RuntimeException(_sqlException)
    }
    finally {
      if(_resultSet != null) {
        _resultSet.close()
      }

      if(_stmt != null) {
        _stmt.close()
      }

      if(_con != null) {
        _con.close()
      }

    }
    return _retVal
  }

  /**
   * Uses the same selection rule as _findMasterUnsentLanguage, applied to LanguageVariant and
   * LanguageVariant_trk.
   */
  public override suspend fun _findMasterUnsentLanguageVariant(clientId: Int):
      List<LanguageVariant> {
    val _retVal = mutableListOf<LanguageVariant>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(
          "SELECT * FROM (SELECT * FROM LanguageVariant) AS LanguageVariant WHERE (( ? = 0 OR "
              + "langVariantLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM L"
              + "anguageVariant_trk  \nWHERE  clientId = ? \nAND epk = \nLanguageVar"
              + "iant.langVariantUid \nAND rx), 0) \nAND langVariantLastChangedBy != ?"
              + "))")
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _tmp_langVariantUid = _resultSet.getLong("langVariantUid")
        val _tmp_langUid = _resultSet.getLong("langUid")
        val _tmp_countryCode = _resultSet.getString("countryCode")
        val _tmp_name = _resultSet.getString("name")
        val _tmp_langVariantLocalChangeSeqNum = _resultSet.getLong("langVariantLocalChangeSeqNum")
        val _tmp_langVariantMasterChangeSeqNum = _resultSet.getLong("langVariantMasterChangeSeqNum")
        val _tmp_langVariantLastChangedBy = _resultSet.getInt("langVariantLastChangedBy")
        val _entity = LanguageVariant().apply {
          langVariantUid = _tmp_langVariantUid
          langUid = _tmp_langUid
          countryCode = _tmp_countryCode
          name = _tmp_name
          langVariantLocalChangeSeqNum = _tmp_langVariantLocalChangeSeqNum
          langVariantMasterChangeSeqNum = _tmp_langVariantMasterChangeSeqNum
          langVariantLastChangedBy = _tmp_langVariantLastChangedBy
        }
        _retVal.add(_entity)
      }
    }
    catch(_sqlException: SQLException) {
      _sqlException.printStackTrace()
      throw RuntimeException(_sqlException)
    }
    finally {
      if(_resultSet != null) {
        _resultSet.close()
      }

      if(_stmt != null) {
        _stmt.close()
      }

      if(_con != null) {
        _con.close()
      }

    }
    return _retVal
  }

  /**
   * Uses the same two-stage selection as _findLocalUnsentLanguage, applied to LanguageVariant.
   */
  public override suspend fun _findLocalUnsentLanguageVariant(
    destClientId: Int,
    limit: Int,
    clientId: Int
  ): List<LanguageVariant> {
    val _retVal = mutableListOf<LanguageVariant>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(
          "SELECT * FROM (SELECT * FROM (SELECT * FROM LanguageVariant ) AS LanguageVariant WHE"
              + "RE langVariantLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (LanguageV"
              + "ariant.langVariantLocalChangeSeqNum > COALESCE((SELECT csn FROM LanguageVariant_tr"
              + "k WHERE epk = LanguageVariant.langVariantUid AND clientId = ?), 0)) LIMIT ?) AS L"
              + "anguageVariant WHERE (( ? = 0 OR langVariantLocalChangeSeqNum > COALES"
              + "CE((SELECT \nMAX(csn) FROM LanguageVariant_trk  \nWHERE  clientId = ? "
              + "\nAND epk = \nLanguageVariant.langVariantUid \nAND rx), 0) \nAND langVariantLastCh"
              + "angedBy != ?))")
      // Bound by position: destClientId, then limit, then clientId three times.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _tmp_langVariantUid = _resultSet.getLong("langVariantUid")
        val _tmp_langUid = _resultSet.getLong("langUid")
        val _tmp_countryCode = _resultSet.getString("countryCode")
        val _tmp_name = _resultSet.getString("name")
        val _tmp_langVariantLocalChangeSeqNum = _resultSet.getLong("langVariantLocalChangeSeqNum")
        val _tmp_langVariantMasterChangeSeqNum = _resultSet.getLong("langVariantMasterChangeSeqNum")
        val _tmp_langVariantLastChangedBy = _resultSet.getInt("langVariantLastChangedBy")
        val _entity = LanguageVariant().apply {
          langVariantUid = _tmp_langVariantUid
          langUid = _tmp_langUid
          countryCode = _tmp_countryCode
          name = _tmp_name
          langVariantLocalChangeSeqNum = _tmp_langVariantLocalChangeSeqNum
          langVariantMasterChangeSeqNum = _tmp_langVariantMasterChangeSeqNum
          langVariantLastChangedBy = _tmp_langVariantLastChangedBy
        }
        _retVal.add(_entity)
      }
    }
    catch(_sqlException: SQLException) {
      _sqlException.printStackTrace()
      throw RuntimeException(_sqlException)
    }
    finally {
      if(_resultSet != null) {
        _resultSet.close()
      }

      if(_stmt != null) {
        _stmt.close()
      }

      if(_con != null) {
        _con.close()
      }

    }
    return _retVal
  }

  public override suspend fun _findMasterUnsentRole(clientId: Int): List<Role> {
    val _retVal = mutableListOf<Role>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // Role's sequence column is roleLocalCsn rather than a ...LocalChangeSeqNum name. The filter
      // is otherwise the same as for Language.
      _stmt = _con.prepareStatement(
          "SELECT * FROM (SELECT * FROM Role) AS Role WHERE (( ? = 0 OR roleLocalC"
              + "sn > COALESCE((SELECT \nMAX(csn) FROM Role_trk  \nWHERE  clientId = "
              + "? \nAND epk = \nRole.roleUid \nAND rx), 0) \nAND roleLas"
              + "tChangedBy != ?))")
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _tmp_roleUid = _resultSet.getLong("roleUid")
        val _tmp_roleName = _resultSet.getString("roleName")
        // getBoolean returns false for SQL NULL.
        val _tmp_roleActive = _resultSet.getBoolean("roleActive")
        val _tmp_roleMasterCsn = _resultSet.getLong("roleMasterCsn")
        val _tmp_roleLocalCsn = _resultSet.getLong("roleLocalCsn")
        val _tmp_roleLastChangedBy = _resultSet.getInt("roleLastChangedBy")
        val _tmp_rolePermissions = _resultSet.getLong("rolePermissions")
        val _entity = Role().apply {
          roleUid = _tmp_roleUid
          roleName = _tmp_roleName
          roleActive = _tmp_roleActive
          roleMasterCsn = _tmp_roleMasterCsn
          roleLocalCsn = _tmp_roleLocalCsn
          roleLastChangedBy = _tmp_roleLastChangedBy
          rolePermissions = _tmp_rolePermissions
        }
        _retVal.add(_entity)
      }
    }
    catch(_sqlException: SQLException) {
      _sqlException.printStackTrace()
      throw RuntimeException(_sqlException)
    }
    finally {
      if(_resultSet != null) {
        _resultSet.close()
      }

      if(_stmt != null) {
        _stmt.close()
      }

      if(_con != null) {
        _con.close()
      }

    }
    return _retVal
  }

  public override suspend fun _findLocalUnsentRole(
    destClientId: Int,
    limit: Int,
    clientId: Int
  ): List<Role> {
    val _retVal = mutableListOf<Role>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // If SyncNode has no row, the subquery yields NULL and the equality is never true, so no
      // rows are returned.
      _stmt = _con.prepareStatement(
          "SELECT * FROM (SELECT * FROM (SELECT * FROM Role ) AS Role WHERE roleLastChangedBy"
              + " = (SELECT nodeClientId FROM SyncNode) AND (Role.roleLocalCsn > COALESCE((SELECT"
              + " csn FROM Role_trk WHERE epk = Role.roleUid AND clientId = ?), 0)) LIMIT ?) AS R"
              + "ole WHERE (( ? = 0 OR roleLocalCsn > COALESCE((SELECT \nMAX(csn) FROM R"
              + "ole_trk  \nWHERE  clientId = ? \nAND epk = \nRole.roleUid \nAND rx), 0)"
              + " \nAND roleLastChangedBy != ?))")
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _tmp_roleUid = _resultSet.getLong("roleUid")
        val _tmp_roleName = _resultSet.getString("roleName")
        val _tmp_roleActive = _resultSet.getBoolean("roleActive")
        val _tmp_roleMasterCsn = _resultSet.getLong("roleMasterCsn")
        val _tmp_roleLocalCsn = _resultSet.getLong("roleLocalCsn")
        val _tmp_roleLastChangedBy = _resultSet.getInt("roleLastChangedBy")
        val _tmp_rolePermissions = _resultSet.getLong("rolePermissions")
        val _entity = Role().apply {
          roleUid = _tmp_roleUid
          roleName = _tmp_roleName
          roleActive = _tmp_roleActive
          roleMasterCsn = _tmp_roleMasterCsn
          roleLocalCsn = _tmp_roleLocalCsn
          roleLastChangedBy = _tmp_roleLastChangedBy
          rolePermissions = _tmp_rolePermissions
        }
        _retVal.add(_entity)
      }
    }
    catch(_sqlException: SQLException) {
      _sqlException.printStackTrace()
      throw RuntimeException(_sqlException)
    }
    finally {
      if(_resultSet != null) {
        _resultSet.close()
      }

      if(_stmt != null) {
        _stmt.close()
      }

      if(_con != null) {
        _con.close()
      }

    }
    return _retVal
  }

  public override suspend fun _findMasterUnsentEntityRole(clientId: Int): List<EntityRole> {
    var _result : MutableList<EntityRole> = mutableListOf()
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      // clientId is matched against DeviceSession.dsDeviceId, so only rows visible to a person
      // with a session on that device come back. The permitted person qualifies if they are an
      // admin, or are the member themselves (the "0 = 0" test is always true). They also qualify
      // if they hold a role with bit 64 set in rolePermissions on that person, on a class the
      // person belongs to, or on a school reached through SchoolMember or a class's
      // clazzSchoolUid. The outer select has no DISTINCT, so one EntityRole can appear once per
      // matching group member and permitted person.
      _stmt = _con.prepareStatement("""SELECT * FROM (SELECT EntityRole.* FROM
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
        WHERE DeviceSession.dsDeviceId = ?) AS EntityRole WHERE (( ? = 0 OR erLocalCsn > COALESCE((SELECT 
MAX(csn) FROM EntityRole_trk  
WHERE  clientId = ? 
AND epk = 
EntityRole.erUid 
AND rx), 0) 
AND erLastChangedBy != ?))""")
      // Parameter order follows the placeholders: device id, the "? = 0" switch, tracker clientId,
      // then the last-changed-by exclusion, all bound to clientId. AND binds tighter than OR, so a
      // clientId of 0 returns every permitted row. Otherwise a row is returned only if its
      // erLocalCsn exceeds the highest csn that client has marked rx and that client did not make
      // the last change. Example: tracker rows csn 3 with rx and csn 7 without rx give a maximum
      // of 3, so erLocalCsn 4 is sent unless erLastChangedBy equals clientId.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        // For SQL NULL, JDBC getLong and getInt return 0 and getBoolean returns false, so null
        // columns map to zero or false rather than failing.
        val _tmp_erUid = _resultSet.getLong("erUid")
        val _tmp_erMasterCsn = _resultSet.getLong("erMasterCsn")
        val _tmp_erLocalCsn = _resultSet.getLong("erLocalCsn")
        val _tmp_erLastChangedBy = _resultSet.getInt("erLastChangedBy")
        val _tmp_erTableId = _resultSet.getInt("erTableId")
        val _tmp_erEntityUid = _resultSet.getLong("erEntityUid")
        val _tmp_erGroupUid = _resultSet.getLong("erGroupUid")
        val _tmp_erRoleUid = _resultSet.getLong("erRoleUid")
        val _tmp_erActive = _resultSet.getBoolean("erActive")
        val _entity = EntityRole().apply {
          erUid = _tmp_erUid
          erMasterCsn = _tmp_erMasterCsn
          erLocalCsn = _tmp_erLocalCsn
          erLastChangedBy = _tmp_erLastChangedBy
          erTableId = _tmp_erTableId
          erEntityUid = _tmp_erEntityUid
          erGroupUid = _tmp_erGroupUid
          erRoleUid = _tmp_erRoleUid
          erActive = _tmp_erActive
        }
        _result.add(_entity)
      }
    }catch(e: SQLException) {
      // Logged and rethrown as RuntimeException, so callers never receive a partial list.
      e.printStackTrace()
      throw RuntimeException(e)
    }finally {
      // Closed in reverse order of opening. The ?. calls skip any resource not created because an
      // earlier step failed.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Returns rows whose last change was made by this node, as given by SyncNode.nodeClientId, up to
   * limit rows.
   */
  public override suspend fun _findLocalUnsentEntityRole(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<EntityRole> {
    var _result : MutableList<EntityRole> = mutableListOf()
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      // The inner query keeps rows last changed by this node whose erLocalCsn is above the csn
      // tracked for destClientId, or above 0 when untracked. Example: tracked csn 4 excludes
      // erLocalCsn 4 and includes 5. LIMIT applies there, before the outer clientId filter, so
      // fewer than limit rows can come back even when more are pending.
      _stmt = _con.prepareStatement("""SELECT * FROM (SELECT * FROM (SELECT * FROM EntityRole ) AS EntityRole WHERE erLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (EntityRole.erLocalCsn > COALESCE((SELECT csn FROM EntityRole_trk WHERE epk = EntityRole.erUid AND clientId = ?), 0)) LIMIT ?) AS EntityRole WHERE (( ? = 0 OR erLocalCsn > COALESCE((SELECT 
MAX(csn) FROM EntityRole_trk  
WHERE  clientId = ? 
AND epk = 
EntityRole.erUid 
AND rx), 0) 
AND erLastChangedBy != ?))""")
      // Binding order is destClientId, limit, then clientId for the switch, the rx tracker lookup
      // and the last-changed-by test. A clientId of 0 turns the outer filter off.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _tmp_erUid = _resultSet.getLong("erUid")
        val _tmp_erMasterCsn = _resultSet.getLong("erMasterCsn")
        val _tmp_erLocalCsn = _resultSet.getLong("erLocalCsn")
        val _tmp_erLastChangedBy = _resultSet.getInt("erLastChangedBy")
        val _tmp_erTableId = _resultSet.getInt("erTableId")
        val _tmp_erEntityUid = _resultSet.getLong("erEntityUid")
        val _tmp_erGroupUid = _resultSet.getLong("erGroupUid")
        val _tmp_erRoleUid = _resultSet.getLong("erRoleUid")
        val _tmp_erActive = _resultSet.getBoolean("erActive")
        val _entity = EntityRole().apply {
          erUid = _tmp_erUid
          erMasterCsn = _tmp_erMasterCsn
          erLocalCsn = _tmp_erLocalCsn
          erLastChangedBy = _tmp_erLastChangedBy
          erTableId = _tmp_erTableId
          erEntityUid = _tmp_erEntityUid
          erGroupUid = _tmp_erGroupUid
          erRoleUid = _tmp_erRoleUid
          erActive = _tmp_erActive
        }
        _result.add(_entity)
      }
    }catch(e: SQLException) {
      e.printStackTrace()
      throw RuntimeException(e)
    }finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Same visibility rules as _findMasterUnsentEntityRole, reaching PersonGroup rows through their
   * members.
   */
  public override suspend fun _findMasterUnsentPersonGroup(clientId: Int): List<PersonGroup> {
    var _result : MutableList<PersonGroup> = mutableListOf()
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      // A group with several members visible to the device can be returned more than once.
      _stmt = _con.prepareStatement("""SELECT * FROM (SELECT PersonGroup.* FROM 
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
        WHERE DeviceSession.dsDeviceId = ?) AS PersonGroup WHERE (( ? = 0 OR groupLocalCsn > COALESCE((SELECT 
MAX(csn) FROM PersonGroup_trk  
WHERE  clientId = ? 
AND epk = 
PersonGroup.groupUid 
AND rx), 0) 
AND groupLastChangedBy != ?))""")
      // Same four bindings as the EntityRole query, tested against groupLocalCsn and
      // PersonGroup_trk.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _tmp_groupUid = _resultSet.getLong("groupUid")
        val _tmp_groupMasterCsn = _resultSet.getLong("groupMasterCsn")
        val _tmp_groupLocalCsn = _resultSet.getLong("groupLocalCsn")
        val _tmp_groupLastChangedBy = _resultSet.getInt("groupLastChangedBy")
        // getString is the one read here that yields null for SQL NULL, so groupName may be null.
        val _tmp_groupName = _resultSet.getString("groupName")
        val _tmp_groupActive = _resultSet.getBoolean("groupActive")
        val _tmp_personGroupFlag = _resultSet.getInt("personGroupFlag")
        val _entity = PersonGroup().apply {
          groupUid = _tmp_groupUid
          groupMasterCsn = _tmp_groupMasterCsn
          groupLocalCsn = _tmp_groupLocalCsn
          groupLastChangedBy = _tmp_groupLastChangedBy
          groupName = _tmp_groupName
          groupActive = _tmp_groupActive
          personGroupFlag = _tmp_personGroupFlag
        }
        _result.add(_entity)
      }
    }catch(e: SQLException) {
      e.printStackTrace()
      throw RuntimeException(e)
    }finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Same limit and tracker rules as _findLocalUnsentEntityRole, using groupLocalCsn and
   * groupLastChangedBy.
   */
  public override suspend fun _findLocalUnsentPersonGroup(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<PersonGroup> {
    var _result : MutableList<PersonGroup> = mutableListOf()
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("""SELECT * FROM (SELECT * FROM (SELECT * FROM PersonGroup ) AS PersonGroup WHERE groupLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (PersonGroup.groupLocalCsn > COALESCE((SELECT csn FROM PersonGroup_trk WHERE epk = PersonGroup.groupUid AND clientId = ?), 0)) LIMIT ?) AS PersonGroup WHERE (( ? = 0 OR groupLocalCsn > COALESCE((SELECT 
MAX(csn) FROM PersonGroup_trk  
WHERE  clientId = ? 
AND epk = 
PersonGroup.groupUid 
AND rx), 0) 
AND groupLastChangedBy != ?))""")
      // Binding order is destClientId, limit, then clientId three times; a clientId of 0 turns the
      // outer filter off.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _tmp_groupUid = _resultSet.getLong("groupUid")
        val _tmp_groupMasterCsn = _resultSet.getLong("groupMasterCsn")
        val _tmp_groupLocalCsn = _resultSet.getLong("groupLocalCsn")
        val _tmp_groupLastChangedBy = _resultSet.getInt("groupLastChangedBy")
        val _tmp_groupName = _resultSet.getString("groupName")
        val _tmp_groupActive = _resultSet.getBoolean("groupActive")
        val _tmp_personGroupFlag = _resultSet.getInt("personGroupFlag")
        val _entity = PersonGroup().apply {
          groupUid = _tmp_groupUid
          groupMasterCsn = _tmp_groupMasterCsn
          groupLocalCsn = _tmp_groupLocalCsn
          groupLastChangedBy = _tmp_groupLastChangedBy
          groupName = _tmp_groupName
          groupActive = _tmp_groupActive
          personGroupFlag = _tmp_personGroupFlag
        }
        _result.add(_entity)
      }
    }catch(e: SQLException) {
      e.printStackTrace()
      throw RuntimeException(e)
    }finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Here the permission test runs against the member's own Person with no join through groups.
   * Each member row therefore repeats once per permitted person with a session on the device.
   */
  public override suspend fun _findMasterUnsentPersonGroupMember(clientId: Int):
      List<PersonGroupMember> {
    var _result : MutableList<PersonGroupMember> = mutableListOf()
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("""SELECT * FROM (SELECT PersonGroupMember.* FROM 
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
        WHERE DeviceSession.dsDeviceId = ?) AS PersonGroupMember WHERE (( ? = 0 OR groupMemberLocalCsn > COALESCE((SELECT 
MAX(csn) FROM PersonGroupMember_trk  
WHERE  clientId = ? 
AND epk = 
PersonGroupMember.groupMemberUid 
AND rx), 0) 
AND groupMemberLastChangedBy != ?))""")
      // Same four bindings as the other master queries, tested against groupMemberLocalCsn and
      // PersonGroupMember_trk.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _tmp_groupMemberUid = _resultSet.getLong("groupMemberUid")
        val _tmp_groupMemberActive = _resultSet.getBoolean("groupMemberActive")
        val _tmp_groupMemberPersonUid = _resultSet.getLong("groupMemberPersonUid")
        val _tmp_groupMemberGroupUid = _resultSet.getLong("groupMemberGroupUid")
        val _tmp_groupMemberMasterCsn = _resultSet.getLong("groupMemberMasterCsn")
        val _tmp_groupMemberLocalCsn = _resultSet.getLong("groupMemberLocalCsn")
        val _tmp_groupMemberLastChangedBy = _resultSet.getInt("groupMemberLastChangedBy")
        val _entity = PersonGroupMember().apply {
          groupMemberUid = _tmp_groupMemberUid
          groupMemberActive = _tmp_groupMemberActive
          groupMemberPersonUid = _tmp_groupMemberPersonUid
          groupMemberGroupUid = _tmp_groupMemberGroupUid
          groupMemberMasterCsn = _tmp_groupMemberMasterCsn
          groupMemberLocalCsn = _tmp_groupMemberLocalCsn
          groupMemberLastChangedBy = _tmp_groupMemberLastChangedBy
        }
        _result.add(_entity)
      }
    }catch(e: SQLException) {
      e.printStackTrace()
      throw RuntimeException(e)
    }finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Returns PersonGroupMember rows changed on this node that destClientId has not yet been sent.
   * At most limit rows are returned, and possibly fewer, because the outer filter runs after the
   * LIMIT.
   */
  public override suspend fun _findLocalUnsentPersonGroupMember(destClientId: Int, limit: Int,
      clientId: Int): List<PersonGroupMember> {
      val _result = mutableListOf<PersonGroupMember>()
      var _stmt: PreparedStatement? = null
      var _con: Connection? = null
      var _resultSet: ResultSet? = null
      try {
        _con = _db.openConnection()
        // The inner query keeps rows whose groupMemberLastChangedBy equals this node's
        // SyncNode.nodeClientId and whose local CSN is above the tracker csn for destClientId. A
        // missing tracker row counts as 0. Example: localCsn 12 with tracker csn 10 is kept; with
        // tracker csn 12 it is dropped. The outer query then passes every row when clientId is 0.
        // Otherwise it keeps only rows above the highest rx tracker csn from clientId and not last
        // changed by clientId.
        _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM PersonGroupMember ) AS PersonGroupMember WHERE groupMemberLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (PersonGroupMember.groupMemberLocalCsn > COALESCE((SELECT csn FROM PersonGroupMember_trk WHERE epk = PersonGroupMember.groupMemberUid AND clientId = ?), 0)) LIMIT ?) AS PersonGroupMember WHERE (( ? = 0 OR groupMemberLocalCsn > COALESCE((SELECT \nMAX(csn) FROM PersonGroupMember_trk  \nWHERE  clientId = ? \nAND epk = \nPersonGroupMember.groupMemberUid \nAND rx), 0) \nAND groupMemberLastChangedBy != ?))")
        // Bind order must match placeholder order: destClientId, then limit, then clientId three
        // times. Swapping limit and destClientId would still run and return wrong rows.
        _stmt.setInt(1, destClientId)
        _stmt.setInt(2, limit)
        _stmt.setInt(3, clientId)
        _stmt.setInt(4, clientId)
        _stmt.setInt(5, clientId)
        _resultSet = _stmt.executeQuery()
        // getLong, getInt and getBoolean give 0 or false for SQL NULL, so nullable columns cannot
        // be told apart from zero here.
        while(_resultSet.next()) {
          val _tmp_groupMemberUid = _resultSet.getLong("groupMemberUid")
          val _tmp_groupMemberActive = _resultSet.getBoolean("groupMemberActive")
          val _tmp_groupMemberPersonUid = _resultSet.getLong("groupMemberPersonUid")
          val _tmp_groupMemberGroupUid = _resultSet.getLong("groupMemberGroupUid")
          val _tmp_groupMemberMasterCsn = _resultSet.getLong("groupMemberMasterCsn")
          val _tmp_groupMemberLocalCsn = _resultSet.getLong("groupMemberLocalCsn")
          val _tmp_groupMemberLastChangedBy = _resultSet.getInt("groupMemberLastChangedBy")
          val _entity = PersonGroupMember()
          _entity.groupMemberUid = _tmp_groupMemberUid
          _entity.groupMemberActive = _tmp_groupMemberActive
          _entity.groupMemberPersonUid = _tmp_groupMemberPersonUid
          _entity.groupMemberGroupUid = _tmp_groupMemberGroupUid
          _entity.groupMemberMasterCsn = _tmp_groupMemberMasterCsn
          _entity.groupMemberLocalCsn = _tmp_groupMemberLocalCsn
          _entity.groupMemberLastChangedBy = _tmp_groupMemberLastChangedBy
          _result.add(_entity)
        }
      } catch(e: SQLException) {
        // The SQLException is rethrown as an unchecked RuntimeException, so callers get no typed
        // SQL error.
        e.printStackTrace()
        throw RuntimeException(e)
      } finally {
        // Close in reverse order of opening. Each reference is null-safe because an earlier step
        // may have thrown before it was assigned.
        _resultSet?.close()
        _stmt?.close()
        _con?.close()
      }
      return _result
  }

  /**
   * Returns PersonPicture rows for any Person visible to a person with a DeviceSession on device
   * clientId. When clientId is nonzero, rows already received from that client, or last changed by
   * it, are dropped.
   */
  public override suspend fun _findMasterUnsentPersonPicture(clientId: Int):
      List<PersonPicture> {
      val _result = mutableListOf<PersonPicture>()
      var _stmt: PreparedStatement? = null
      var _con: Connection? = null
      var _resultSet: ResultSet? = null
      try {
        _con = _db.openConnection()
        // A person grants access if they are an admin, are the pictured Person (the 0 = 0 test is
        // always true), or hold a role with permission bit 1048576 (1 shl 20) on an entity tied to
        // the Person. The IN subquery uses DISTINCT, but the joins can still repeat a picture when
        // several Person_With_Perm rows match.
        _stmt = _con.prepareStatement("SELECT * FROM (SELECT PersonPicture.* FROM \n        PersonPicture\n        JOIN Person ON Person.personUid = PersonPicture.personPicturePersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         1048576 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = ?) AS PersonPicture WHERE (( ? = 0 OR personPictureLocalCsn > COALESCE((SELECT \nMAX(csn) FROM PersonPicture_trk  \nWHERE  clientId = ? \nAND epk = \nPersonPicture.personPictureUid \nAND rx), 0) \nAND personPictureLastChangedBy != ?))")
        // clientId fills all four placeholders: first as DeviceSession.dsDeviceId, then in the
        // same three-slot filter the other queries use.
        _stmt.setInt(1, clientId)
        _stmt.setInt(2, clientId)
        _stmt.setInt(3, clientId)
        _stmt.setInt(4, clientId)
        _resultSet = _stmt.executeQuery()
        while(_resultSet.next()) {
          val _tmp_personPictureUid = _resultSet.getLong("personPictureUid")
          val _tmp_personPicturePersonUid = _resultSet.getLong("personPicturePersonUid")
          val _tmp_personPictureMasterCsn = _resultSet.getLong("personPictureMasterCsn")
          val _tmp_personPictureLocalCsn = _resultSet.getLong("personPictureLocalCsn")
          val _tmp_personPictureLastChangedBy = _resultSet.getInt("personPictureLastChangedBy")
          val _tmp_fileSize = _resultSet.getInt("fileSize")
          val _tmp_picTimestamp = _resultSet.getLong("picTimestamp")
          // getString returns null for a NULL mimeType, unlike the numeric getters.
          val _tmp_mimeType = _resultSet.getString("mimeType")
          val _tmp_personPictureActive = _resultSet.getBoolean("personPictureActive")
          val _entity = PersonPicture()
          _entity.personPictureUid = _tmp_personPictureUid
          _entity.personPicturePersonUid = _tmp_personPicturePersonUid
          _entity.personPictureMasterCsn = _tmp_personPictureMasterCsn
          _entity.personPictureLocalCsn = _tmp_personPictureLocalCsn
          _entity.personPictureLastChangedBy = _tmp_personPictureLastChangedBy
          _entity.fileSize = _tmp_fileSize
          _entity.picTimestamp = _tmp_picTimestamp
          _entity.mimeType = _tmp_mimeType
          _entity.personPictureActive = _tmp_personPictureActive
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
   * Same selection as _findLocalUnsentPersonGroupMember, applied to PersonPicture and its
   * PersonPicture_trk tracker, with the same bind order and the same LIMIT-before-filter
   * behaviour.
   */
  public override suspend fun _findLocalUnsentPersonPicture(destClientId: Int, limit: Int,
      clientId: Int): List<PersonPicture> {
      val _result = mutableListOf<PersonPicture>()
      var _stmt: PreparedStatement? = null
      var _con: Connection? = null
      var _resultSet: ResultSet? = null
      try {
        _con = _db.openConnection()
        _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM PersonPicture ) AS PersonPicture WHERE personPictureLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (PersonPicture.personPictureLocalCsn > COALESCE((SELECT csn FROM PersonPicture_trk WHERE epk = PersonPicture.personPictureUid AND clientId = ?), 0)) LIMIT ?) AS PersonPicture WHERE (( ? = 0 OR personPictureLocalCsn > COALESCE((SELECT \nMAX(csn) FROM PersonPicture_trk  \nWHERE  clientId = ? \nAND epk = \nPersonPicture.personPictureUid \nAND rx), 0) \nAND personPictureLastChangedBy != ?))")
        _stmt.setInt(1, destClientId)
        _stmt.setInt(2, limit)
        _stmt.setInt(3, clientId)
        _stmt.setInt(4, clientId)
        _stmt.setInt(5, clientId)
        _resultSet = _stmt.executeQuery()
        while(_resultSet.next()) {
          val _tmp_personPictureUid = _resultSet.getLong("personPictureUid")
          val _tmp_personPicturePersonUid = _resultSet.getLong("personPicturePersonUid")
          val _tmp_personPictureMasterCsn = _resultSet.getLong("personPictureMasterCsn")
          val _tmp_personPictureLocalCsn = _resultSet.getLong("personPictureLocalCsn")
          val _tmp_personPictureLastChangedBy = _resultSet.getInt("personPictureLastChangedBy")
          val _tmp_fileSize = _resultSet.getInt("fileSize")
          val _tmp_picTimestamp = _resultSet.getLong("picTimestamp")
          val _tmp_mimeType = _resultSet.getString("mimeType")
          val _tmp_personPictureActive = _resultSet.getBoolean("personPictureActive")
          val _entity = PersonPicture()
          _entity.personPictureUid = _tmp_personPictureUid
          _entity.personPicturePersonUid = _tmp_personPicturePersonUid
          _entity.personPictureMasterCsn = _tmp_personPictureMasterCsn
          _entity.personPictureLocalCsn = _tmp_personPictureLocalCsn
          _entity.personPictureLastChangedBy = _tmp_personPictureLastChangedBy
          _entity.fileSize = _tmp_fileSize
          _entity.picTimestamp = _tmp_picTimestamp
          _entity.mimeType = _tmp_mimeType
          _entity.personPictureActive = _tmp_personPictureActive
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
   * Returns every Container, with no permission join and no LIMIT, so the result grows with the
   * table. When clientId is 0 nothing is filtered.
   */
  public override suspend fun _findMasterUnsentContainer(clientId: Int): List<Container> {
      val _result = mutableListOf<Container>()
      var _stmt: PreparedStatement? = null
      var _con: Connection? = null
      var _resultSet: ResultSet? = null
      try {
        _con = _db.openConnection()
        // Three placeholders, all clientId: the 0 switch, the tracker lookup, and the cntLastModBy
        // exclusion.
        _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Container) AS Container WHERE (( ? = 0 OR cntLocalCsn > COALESCE((SELECT \nMAX(csn) FROM Container_trk  \nWHERE  clientId = ? \nAND epk = \nContainer.containerUid \nAND rx), 0) \nAND cntLastModBy != ?))")
        _stmt.setInt(1, clientId)
        _stmt.setInt(2, clientId)
        _stmt.setInt(3, clientId)
        _resultSet = _stmt.executeQuery()
        while(_resultSet.next()) {
          val _tmp_containerUid = _resultSet.getLong("containerUid")
          val _tmp_cntLocalCsn = _resultSet.getLong("cntLocalCsn")
          val _tmp_cntMasterCsn = _resultSet.getLong("cntMasterCsn")
          val _tmp_cntLastModBy = _resultSet.getInt("cntLastModBy")
          val _tmp_fileSize = _resultSet.getLong("fileSize")
          val _tmp_containerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
          val _tmp_cntLastModified = _resultSet.getLong("cntLastModified")
          val _tmp_mimeType = _resultSet.getString("mimeType")
          // remarks and mimeType may come back null, while the numeric and boolean columns default
          // to 0 or false.
          val _tmp_remarks = _resultSet.getString("remarks")
          val _tmp_mobileOptimized = _resultSet.getBoolean("mobileOptimized")
          val _tmp_cntNumEntries = _resultSet.getInt("cntNumEntries")
          val _entity = Container()
          _entity.containerUid = _tmp_containerUid
          _entity.cntLocalCsn = _tmp_cntLocalCsn
          _entity.cntMasterCsn = _tmp_cntMasterCsn
          _entity.cntLastModBy = _tmp_cntLastModBy
          _entity.fileSize = _tmp_fileSize
          _entity.containerContentEntryUid = _tmp_containerContentEntryUid
          _entity.cntLastModified = _tmp_cntLastModified
          _entity.mimeType = _tmp_mimeType
          _entity.remarks = _tmp_remarks
          _entity.mobileOptimized = _tmp_mobileOptimized
          _entity.cntNumEntries = _tmp_cntNumEntries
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
   * Same selection as the other _findLocalUnsent methods, using cntLastModBy and Container_trk. At
   * most limit rows are read before the clientId filter is applied.
   */
  public override suspend fun _findLocalUnsentContainer(destClientId: Int, limit: Int, clientId: Int):
      List<Container> {
      val _result = mutableListOf<Container>()
      var _stmt: PreparedStatement? = null
      var _con: Connection? = null
      var _resultSet: ResultSet? = null
      try {
        _con = _db.openConnection()
        _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM Container ) AS Container WHERE cntLastModBy = (SELECT nodeClientId FROM SyncNode) AND (Container.cntLocalCsn > COALESCE((SELECT csn FROM Container_trk WHERE epk = Container.containerUid AND clientId = ?), 0)) LIMIT ?) AS Container WHERE (( ? = 0 OR cntLocalCsn > COALESCE((SELECT \nMAX(csn) FROM Container_trk  \nWHERE  clientId = ? \nAND epk = \nContainer.containerUid \nAND rx), 0) \nAND cntLastModBy != ?))")
        _stmt.setInt(1, destClientId)
        _stmt.setInt(2, limit)
        _stmt.setInt(3, clientId)
        _stmt.setInt(4, clientId)
        _stmt.setInt(5, clientId)
        _resultSet = _stmt.executeQuery()
        while(_resultSet.next()) {
          val _tmp_containerUid = _resultSet.getLong("containerUid")
          val _tmp_cntLocalCsn = _resultSet.getLong("cntLocalCsn")
          val _tmp_cntMasterCsn = _resultSet.getLong("cntMasterCsn")
          val _tmp_cntLastModBy = _resultSet.getInt("cntLastModBy")
          val _tmp_fileSize = _resultSet.getLong("fileSize")
          val _tmp_containerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
          val _tmp_cntLastModified = _resultSet.getLong("cntLastModified")
          val _tmp_mimeType = _resultSet.getString("mimeType")
          val _tmp_remarks = _resultSet.getString("remarks")
          val _tmp_mobileOptimized = _resultSet.getBoolean("mobileOptimized")
          val _tmp_cntNumEntries = _resultSet.getInt("cntNumEntries")
          val _entity = Container()
          _entity.containerUid = _tmp_containerUid
          _entity.cntLocalCsn = _tmp_cntLocalCsn
          _entity.cntMasterCsn = _tmp_cntMasterCsn
          _entity.cntLastModBy = _tmp_cntLastModBy
          _entity.fileSize = _tmp_fileSize
          _entity.containerContentEntryUid = _tmp_containerContentEntryUid
          _entity.cntLastModified = _tmp_cntLastModified
          _entity.mimeType = _tmp_mimeType
          _entity.remarks = _tmp_remarks
          _entity.mobileOptimized = _tmp_mobileOptimized
          _entity.cntNumEntries = _tmp_cntNumEntries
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
 * Returns every verb a master must still send to clientId; a clientId of 0 matches every row
 * because the "? = 0" branch short-circuits the filter.
 */
override suspend fun _findMasterUnsentVerbEntity(clientId: Int): List<VerbEntity> {
	var _result = mutableListOf<VerbEntity>()
	var _con: Connection? = null
	var _stmt: PreparedStatement? = null
	var _rs: ResultSet? = null
	try {
		_con = _db.openConnection()
		// A row is unsent when its local sequence number exceeds the highest csn that clientId
		// acknowledged (rx) for it, defaulting to 0. For example, with clientId 5, local seq 12
		// and acknowledged csn 10, the row is returned unless verbLastChangedBy is 5, so changes
		// are never echoed to their author.
		_stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM VerbEntity) AS VerbEntity WHERE (( ? = 0 OR verbLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM VerbEntity_trk  \nWHERE  clientId = ? \nAND epk = \nVerbEntity.verbUid \nAND rx), 0) \nAND verbLastChangedBy != ?))")
		// All three placeholders take the same clientId, in the order they appear in the SQL.
		_stmt.setInt(1, clientId)
		_stmt.setInt(2, clientId)
		_stmt.setInt(3, clientId)
		_rs = _stmt.executeQuery()
		while(_rs.next()) {
				val _entity: VerbEntity
				_entity = VerbEntity()
				// JDBC getLong and getInt return 0 for SQL NULL, so nullable numeric columns
				// arrive as 0 rather than null.
				_entity.verbUid = _rs.getLong("verbUid")
				_entity.urlId = _rs.getString("urlId")
				_entity.verbMasterChangeSeqNum = _rs.getLong("verbMasterChangeSeqNum")
				_entity.verbLocalChangeSeqNum = _rs.getLong("verbLocalChangeSeqNum")
				_entity.verbLastChangedBy = _rs.getInt("verbLastChangedBy")
			_result.add(_entity)
		}
	} catch(_e: SQLException) {
		// The SQLException is rethrown unchecked, so callers only see a RuntimeException whose
		// cause is the original.
		_e.printStackTrace()
		throw RuntimeException(_e)
	} finally {
		// Closed in reverse order of opening; the null checks cover a failure before each resource
		// was created.
		_rs?.close()
		_stmt?.close()
		_con?.close()
	}
	return _result
	}


/**
 * Returns at most limit verbs that this node changed and destClientId has not yet recorded,
 * further filtered by clientId as in the master query.
 */
override suspend fun _findLocalUnsentVerbEntity(destClientId: Int, limit: Int, clientId: Int): List<VerbEntity> {
	var _result = mutableListOf<VerbEntity>()
	var _con: Connection? = null
	var _stmt: PreparedStatement? = null
	var _rs: ResultSet? = null
	try {
		_con = _db.openConnection()
		// LIMIT is applied in the inner query before the outer clientId filter, so fewer than
		// limit rows can come back even when more qualify. The inner check reads the single csn
		// for destClientId, while the outer check uses the maximum acknowledged csn for clientId.
		_stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM VerbEntity ) AS VerbEntity WHERE verbLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (VerbEntity.verbLocalChangeSeqNum > COALESCE((SELECT csn FROM VerbEntity_trk WHERE epk = VerbEntity.verbUid AND clientId = ?), 0)) LIMIT ?) AS VerbEntity WHERE (( ? = 0 OR verbLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM VerbEntity_trk  \nWHERE  clientId = ? \nAND epk = \nVerbEntity.verbUid \nAND rx), 0) \nAND verbLastChangedBy != ?))")
		// Binding order follows placeholder position: destClientId, then limit, then clientId for
		// the three outer placeholders.
		_stmt.setInt(1, destClientId)
		_stmt.setInt(2, limit)
		_stmt.setInt(3, clientId)
		_stmt.setInt(4, clientId)
		_stmt.setInt(5, clientId)
		_rs = _stmt.executeQuery()
		while(_rs.next()) {
				val _entity: VerbEntity
				_entity = VerbEntity()
				_entity.verbUid = _rs.getLong("verbUid")
				_entity.urlId = _rs.getString("urlId")
				_entity.verbMasterChangeSeqNum = _rs.getLong("verbMasterChangeSeqNum")
				_entity.verbLocalChangeSeqNum = _rs.getLong("verbLocalChangeSeqNum")
				_entity.verbLastChangedBy = _rs.getInt("verbLastChangedBy")
			_result.add(_entity)
		}
	} catch(_e: SQLException) {
		_e.printStackTrace()
		throw RuntimeException(_e)
	} finally {
		_rs?.close()
		_stmt?.close()
		_con?.close()
	}
	return _result
	}


/**
 * Same selection rule as _findMasterUnsentVerbEntity, applied to XObjectEntity and its tracker
 * table.
 */
override suspend fun _findMasterUnsentXObjectEntity(clientId: Int): List<XObjectEntity> {
	var _result = mutableListOf<XObjectEntity>()
	var _con: Connection? = null
	var _stmt: PreparedStatement? = null
	var _rs: ResultSet? = null
	try {
		_con = _db.openConnection()
		// Column names such as xObjectocalChangeSeqNum must match the schema exactly as spelled
		// here and in the mapping below.
		_stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM XObjectEntity) AS XObjectEntity WHERE (( ? = 0 OR xObjectocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM XObjectEntity_trk  \nWHERE  clientId = ? \nAND epk = \nXObjectEntity.xObjectUid \nAND rx), 0) \nAND xObjectLastChangedBy != ?))")
		_stmt.setInt(1, clientId)
		_stmt.setInt(2, clientId)
		_stmt.setInt(3, clientId)
		_rs = _stmt.executeQuery()
		while(_rs.next()) {
				val _entity: XObjectEntity
				_entity = XObjectEntity()
				_entity.xObjectUid = _rs.getLong("xObjectUid")
				_entity.objectType = _rs.getString("objectType")
				_entity.objectId = _rs.getString("objectId")
				_entity.definitionType = _rs.getString("definitionType")
				_entity.interactionType = _rs.getString("interactionType")
				_entity.correctResponsePattern = _rs.getString("correctResponsePattern")
				_entity.objectContentEntryUid = _rs.getLong("objectContentEntryUid")
				_entity.xObjectMasterChangeSeqNum = _rs.getLong("xObjectMasterChangeSeqNum")
				_entity.xObjectocalChangeSeqNum = _rs.getLong("xObjectocalChangeSeqNum")
				_entity.xObjectLastChangedBy = _rs.getInt("xObjectLastChangedBy")
			_result.add(_entity)
		}
	} catch(_e: SQLException) {
		_e.printStackTrace()
		throw RuntimeException(_e)
	} finally {
		_rs?.close()
		_stmt?.close()
		_con?.close()
	}
	return _result
	}


/**
 * Same selection rule as _findLocalUnsentVerbEntity, applied to XObjectEntity.
 */
override suspend fun _findLocalUnsentXObjectEntity(destClientId: Int, limit: Int, clientId: Int): List<XObjectEntity> {
	var _result = mutableListOf<XObjectEntity>()
	var _con: Connection? = null
	var _stmt: PreparedStatement? = null
	var _rs: ResultSet? = null
	try {
		_con = _db.openConnection()
		// As with verbs, LIMIT cuts the inner selection before the outer clientId filter runs.
		_stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM XObjectEntity ) AS XObjectEntity WHERE xObjectLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (XObjectEntity.xObjectocalChangeSeqNum > COALESCE((SELECT csn FROM XObjectEntity_trk WHERE epk = XObjectEntity.xObjectUid AND clientId = ?), 0)) LIMIT ?) AS XObjectEntity WHERE (( ? = 0 OR xObjectocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM XObjectEntity_trk  \nWHERE  clientId = ? \nAND epk = \nXObjectEntity.xObjectUid \nAND rx), 0) \nAND xObjectLastChangedBy != ?))")
		_stmt.setInt(1, destClientId)
		_stmt.setInt(2, limit)
		_stmt.setInt(3, clientId)
		_stmt.setInt(4, clientId)
		_stmt.setInt(5, clientId)
		_rs = _stmt.executeQuery()
		while(_rs.next()) {
				val _entity: XObjectEntity
				_entity = XObjectEntity()
				_entity.xObjectUid = _rs.getLong("xObjectUid")
				_entity.objectType = _rs.getString("objectType")
				_entity.objectId = _rs.getString("objectId")
				_entity.definitionType = _rs.getString("definitionType")
				_entity.interactionType = _rs.getString("interactionType")
				_entity.correctResponsePattern = _rs.getString("correctResponsePattern")
				_entity.objectContentEntryUid = _rs.getLong("objectContentEntryUid")
				_entity.xObjectMasterChangeSeqNum = _rs.getLong("xObjectMasterChangeSeqNum")
				_entity.xObjectocalChangeSeqNum = _rs.getLong("xObjectocalChangeSeqNum")
				_entity.xObjectLastChangedBy = _rs.getInt("xObjectLastChangedBy")
			_result.add(_entity)
		}
	} catch(_e: SQLException) {
		_e.printStackTrace()
		throw RuntimeException(_e)
	} finally {
		_rs?.close()
		_stmt?.close()
		_con?.close()
	}
	return _result
	}


/**
 * Returns statements whose agent's person is visible to a person holding a DeviceSession on device
 * clientId, then applies the usual unsent filter for clientId.
 */
override suspend fun _findMasterUnsentStatementEntity(clientId: Int): List<StatementEntity> {
	var _result = mutableListOf<StatementEntity>()
	var _con: Connection? = null
	var _stmt: PreparedStatement? = null
	var _rs: ResultSet? = null
	try {
		_con = _db.openConnection()
		// A statement passes the permission join if the session's person is an admin, is the
		// statement's own person, or holds a role granting permission bit 549755813888 through one
		// of the listed EntityRole table ids.
		_stmt = _con.prepareStatement("SELECT * FROM (SELECT StatementEntity.* FROM\n        StatementEntity\n        JOIN AgentEntity ON StatementEntity.agentUid = AgentEntity.agentUid\n        JOIN Person ON Person.personUid = AgentEntity.agentPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         549755813888 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = ?) AS StatementEntity WHERE (( ? = 0 OR statementLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM StatementEntity_trk  \nWHERE  clientId = ? \nAND epk = \nStatementEntity.statementUid \nAND rx), 0) \nAND statementLastChangedBy != ?))")
		// The first placeholder is DeviceSession.dsDeviceId; the other three feed the unsent
		// filter, all bound to clientId.
		_stmt.setInt(1, clientId)
		_stmt.setInt(2, clientId)
		_stmt.setInt(3, clientId)
		_stmt.setInt(4, clientId)
		_rs = _stmt.executeQuery()
		while(_rs.next()) {
				val _entity: StatementEntity
				_entity = StatementEntity()
				_entity.statementUid = _rs.getLong("statementUid")
				_entity.statementId = _rs.getString("statementId")
				_entity.statementPersonUid = _rs.getLong("statementPersonUid")
				_entity.statementVerbUid = _rs.getLong("statementVerbUid")
				_entity.xObjectUid = _rs.getLong("xObjectUid")
				_entity.subStatementActorUid = _rs.getLong("subStatementActorUid")
				_entity.substatementVerbUid = _rs.getLong("substatementVerbUid")
				_entity.subStatementObjectUid = _rs.getLong("subStatementObjectUid")
				_entity.agentUid = _rs.getLong("agentUid")
				_entity.instructorUid = _rs.getLong("instructorUid")
				_entity.authorityUid = _rs.getLong("authorityUid")
				_entity.teamUid = _rs.getLong("teamUid")
				// getBoolean yields false for SQL NULL, so an absent completion reads the same as
				// false.
				_entity.resultCompletion = _rs.getBoolean("resultCompletion")
				_entity.resultSuccess = _rs.getByte("resultSuccess")
				_entity.resultScoreScaled = _rs.getFloat("resultScoreScaled")
				_entity.resultScoreRaw = _rs.getLong("resultScoreRaw")
				_entity.resultScoreMin = _rs.getLong("resultScoreMin")
				_entity.resultScoreMax = _rs.getLong("resultScoreMax")
				_entity.resultDuration = _rs.getLong("resultDuration")
				_entity.resultResponse = _rs.getString("resultResponse")
				_entity.timestamp = _rs.getLong("timestamp")
				_entity.stored = _rs.getLong("stored")
				_entity.contextRegistration = _rs.getString("contextRegistration")
				_entity.contextPlatform = _rs.getString("contextPlatform")
				_entity.contextStatementId = _rs.getString("contextStatementId")
				_entity.fullStatement = _rs.getString("fullStatement")
				_entity.statementMasterChangeSeqNum = _rs.getLong("statementMasterChangeSeqNum")
				_entity.statementLocalChangeSeqNum = _rs.getLong("statementLocalChangeSeqNum")
				_entity.statementLastChangedBy = _rs.getInt("statementLastChangedBy")
				_entity.extensionProgress = _rs.getInt("extensionProgress")
				_entity.statementContentEntryUid = _rs.getLong("statementContentEntryUid")
				_entity.statementLearnerGroupUid = _rs.getLong("statementLearnerGroupUid")
			_result.add(_entity)
		}
	} catch(_e: SQLException) {
		_e.printStackTrace()
		throw RuntimeException(_e)
	} finally {
		_rs?.close()
		_stmt?.close()
		_con?.close()
	}
	return _result
	}

  /**
   * Returns up to limit StatementEntity rows that this node changed itself and that destClientId
   * has not yet tracked. For example, a tracker csn of 5 with a statementLocalChangeSeqNum of 7
   * qualifies. With no tracker row, COALESCE gives 0, so any positive seq num qualifies.
   */
  override suspend fun _findLocalUnsentStatementEntity(destClientId: Int, limit: Int, clientId: Int):
      List<StatementEntity> {
    val _result = mutableListOf<StatementEntity>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // LIMIT is applied in the inner query, before the outer clientId filter, so fewer than limit
      // rows can come back even when more would pass. If SyncNode has no row, the equality
      // compares against NULL and no row is selected.
      val _stmtConfig =
          """SELECT * FROM (SELECT * FROM (SELECT * FROM StatementEntity ) AS StatementEntity WHERE statementLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (StatementEntity.statementLocalChangeSeqNum > COALESCE((SELECT csn FROM StatementEntity_trk WHERE epk = StatementEntity.statementUid AND clientId = ?), 0)) LIMIT ?) AS StatementEntity WHERE (( ? = 0 OR statementLocalChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM StatementEntity_trk  
WHERE  clientId = ? 
AND epk = 
StatementEntity.statementUid 
AND rx), 0) 
AND statementLastChangedBy != ?))"""
      val _stmt = _con.prepareStatement(_stmtConfig)
      _stmtToClose = _stmt
      // Placeholders are positional and must follow the order in the SQL text: destClientId,
      // limit, then clientId three times. Those three are for "? = 0", the tracker lookup and the
      // last-changed-by test. A clientId of 0 makes the outer filter pass every inner row.
      var _argIndex = 1
      _stmt.setInt(_argIndex, destClientId)
      _argIndex++
      _stmt.setInt(_argIndex, limit)
      _argIndex++
      _stmt.setInt(_argIndex, clientId)
      _argIndex++
      _stmt.setInt(_argIndex, clientId)
      _argIndex++
      _stmt.setInt(_argIndex, clientId)
      _argIndex++
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // For SQL NULL, getLong, getInt, getByte and getFloat return 0, getBoolean returns false and
      // getString returns null, so nullable columns arrive as those defaults.
      while(_resultSet.next()) {
        val _tmp_statementUid = _resultSet.getLong("statementUid")
        val _tmp_statementId = _resultSet.getString("statementId")
        val _tmp_statementPersonUid = _resultSet.getLong("statementPersonUid")
        val _tmp_statementVerbUid = _resultSet.getLong("statementVerbUid")
        val _tmp_xObjectUid = _resultSet.getLong("xObjectUid")
        val _tmp_subStatementActorUid = _resultSet.getLong("subStatementActorUid")
        val _tmp_substatementVerbUid = _resultSet.getLong("substatementVerbUid")
        val _tmp_subStatementObjectUid = _resultSet.getLong("subStatementObjectUid")
        val _tmp_agentUid = _resultSet.getLong("agentUid")
        val _tmp_instructorUid = _resultSet.getLong("instructorUid")
        val _tmp_authorityUid = _resultSet.getLong("authorityUid")
        val _tmp_teamUid = _resultSet.getLong("teamUid")
        val _tmp_resultCompletion = _resultSet.getBoolean("resultCompletion")
        val _tmp_resultSuccess = _resultSet.getByte("resultSuccess")
        val _tmp_resultScoreScaled = _resultSet.getFloat("resultScoreScaled")
        val _tmp_resultScoreRaw = _resultSet.getLong("resultScoreRaw")
        val _tmp_resultScoreMin = _resultSet.getLong("resultScoreMin")
        val _tmp_resultScoreMax = _resultSet.getLong("resultScoreMax")
        val _tmp_resultDuration = _resultSet.getLong("resultDuration")
        val _tmp_resultResponse = _resultSet.getString("resultResponse")
        val _tmp_timestamp = _resultSet.getLong("timestamp")
        val _tmp_stored = _resultSet.getLong("stored")
        val _tmp_contextRegistration = _resultSet.getString("contextRegistration")
        val _tmp_contextPlatform = _resultSet.getString("contextPlatform")
        val _tmp_contextStatementId = _resultSet.getString("contextStatementId")
        val _tmp_fullStatement = _resultSet.getString("fullStatement")
        val _tmp_statementMasterChangeSeqNum = _resultSet.getLong("statementMasterChangeSeqNum")
        val _tmp_statementLocalChangeSeqNum = _resultSet.getLong("statementLocalChangeSeqNum")
        val _tmp_statementLastChangedBy = _resultSet.getInt("statementLastChangedBy")
        val _tmp_extensionProgress = _resultSet.getInt("extensionProgress")
        val _tmp_statementContentEntryUid = _resultSet.getLong("statementContentEntryUid")
        val _tmp_statementLearnerGroupUid = _resultSet.getLong("statementLearnerGroupUid")
        val _entity = StatementEntity()
        _entity.statementUid = _tmp_statementUid
        _entity.statementId = _tmp_statementId
        _entity.statementPersonUid = _tmp_statementPersonUid
        _entity.statementVerbUid = _tmp_statementVerbUid
        _entity.xObjectUid = _tmp_xObjectUid
        _entity.subStatementActorUid = _tmp_subStatementActorUid
        _entity.substatementVerbUid = _tmp_substatementVerbUid
        _entity.subStatementObjectUid = _tmp_subStatementObjectUid
        _entity.agentUid = _tmp_agentUid
        _entity.instructorUid = _tmp_instructorUid
        _entity.authorityUid = _tmp_authorityUid
        _entity.teamUid = _tmp_teamUid
        _entity.resultCompletion = _tmp_resultCompletion
        _entity.resultSuccess = _tmp_resultSuccess
        _entity.resultScoreScaled = _tmp_resultScoreScaled
        _entity.resultScoreRaw = _tmp_resultScoreRaw
        _entity.resultScoreMin = _tmp_resultScoreMin
        _entity.resultScoreMax = _tmp_resultScoreMax
        _entity.resultDuration = _tmp_resultDuration
        _entity.resultResponse = _tmp_resultResponse
        _entity.timestamp = _tmp_timestamp
        _entity.stored = _tmp_stored
        _entity.contextRegistration = _tmp_contextRegistration
        _entity.contextPlatform = _tmp_contextPlatform
        _entity.contextStatementId = _tmp_contextStatementId
        _entity.fullStatement = _tmp_fullStatement
        _entity.statementMasterChangeSeqNum = _tmp_statementMasterChangeSeqNum
        _entity.statementLocalChangeSeqNum = _tmp_statementLocalChangeSeqNum
        _entity.statementLastChangedBy = _tmp_statementLastChangedBy
        _entity.extensionProgress = _tmp_extensionProgress
        _entity.statementContentEntryUid = _tmp_statementContentEntryUid
        _entity.statementLearnerGroupUid = _tmp_statementLearnerGroupUid
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      // The SQLException is wrapped in an unchecked RuntimeException with the original as its
      // cause, after its stack trace is printed.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closed in reverse of opening. The null-safe calls skip anything never opened, for example
      // when openConnection or prepareStatement throws.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // An empty result gives an empty list, never null.
    return _result
  }

  /**
   * There is no LIMIT and no filter on this node's own changes. With clientId 0 every join row is
   * returned. Otherwise a row is returned only if verbLocalChangeSeqNum exceeds the highest rx
   * tracker csn for clientId (0 when there is none) and clientId was not the last to change it.
   */
  override suspend fun _findMasterUnsentContextXObjectStatementJoin(clientId: Int):
      List<ContextXObjectStatementJoin> {
    val _result = mutableListOf<ContextXObjectStatementJoin>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmtConfig =
          """SELECT * FROM (SELECT * FROM ContextXObjectStatementJoin) AS ContextXObjectStatementJoin WHERE (( ? = 0 OR verbLocalChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM ContextXObjectStatementJoin_trk  
WHERE  clientId = ? 
AND epk = 
ContextXObjectStatementJoin.contextXObjectStatementJoinUid 
AND rx), 0) 
AND verbLastChangedBy != ?))"""
      val _stmt = _con.prepareStatement(_stmtConfig)
      _stmtToClose = _stmt
      // All three placeholders take clientId, in this order: "? = 0", the tracker clientId and the
      // verbLastChangedBy test.
      var _argIndex = 1
      _stmt.setInt(_argIndex, clientId)
      _argIndex++
      _stmt.setInt(_argIndex, clientId)
      _argIndex++
      _stmt.setInt(_argIndex, clientId)
      _argIndex++
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmp_contextXObjectStatementJoinUid = _resultSet.getLong("contextXObjectStatementJoinUid")
        val _tmp_contextActivityFlag = _resultSet.getInt("contextActivityFlag")
        val _tmp_contextStatementUid = _resultSet.getLong("contextStatementUid")
        val _tmp_contextXObjectUid = _resultSet.getLong("contextXObjectUid")
        val _tmp_verbMasterChangeSeqNum = _resultSet.getLong("verbMasterChangeSeqNum")
        val _tmp_verbLocalChangeSeqNum = _resultSet.getLong("verbLocalChangeSeqNum")
        val _tmp_verbLastChangedBy = _resultSet.getInt("verbLastChangedBy")
        val _entity = ContextXObjectStatementJoin()
        _entity.contextXObjectStatementJoinUid = _tmp_contextXObjectStatementJoinUid
        _entity.contextActivityFlag = _tmp_contextActivityFlag
        _entity.contextStatementUid = _tmp_contextStatementUid
        _entity.contextXObjectUid = _tmp_contextXObjectUid
        _entity.verbMasterChangeSeqNum = _tmp_verbMasterChangeSeqNum
        _entity.verbLocalChangeSeqNum = _tmp_verbLocalChangeSeqNum
        _entity.verbLastChangedBy = _tmp_verbLastChangedBy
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
   * Same shape as _findLocalUnsentStatementEntity, applied to ContextXObjectStatementJoin.
   */
  override suspend fun _findLocalUnsentContextXObjectStatementJoin(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<ContextXObjectStatementJoin> {
    val _result = mutableListOf<ContextXObjectStatementJoin>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmtConfig =
          """SELECT * FROM (SELECT * FROM (SELECT * FROM ContextXObjectStatementJoin ) AS ContextXObjectStatementJoin WHERE verbLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContextXObjectStatementJoin.verbLocalChangeSeqNum > COALESCE((SELECT csn FROM ContextXObjectStatementJoin_trk WHERE epk = ContextXObjectStatementJoin.contextXObjectStatementJoinUid AND clientId = ?), 0)) LIMIT ?) AS ContextXObjectStatementJoin WHERE (( ? = 0 OR verbLocalChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM ContextXObjectStatementJoin_trk  
WHERE  clientId = ? 
AND epk = 
ContextXObjectStatementJoin.contextXObjectStatementJoinUid 
AND rx), 0) 
AND verbLastChangedBy != ?))"""
      val _stmt = _con.prepareStatement(_stmtConfig)
      _stmtToClose = _stmt
      var _argIndex = 1
      // The binding order must match the SQL: destClientId, limit, then clientId for the three
      // outer placeholders.
      _stmt.setInt(_argIndex, destClientId)
      _argIndex++
      _stmt.setInt(_argIndex, limit)
      _argIndex++
      _stmt.setInt(_argIndex, clientId)
      _argIndex++
      _stmt.setInt(_argIndex, clientId)
      _argIndex++
      _stmt.setInt(_argIndex, clientId)
      _argIndex++
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmp_contextXObjectStatementJoinUid = _resultSet.getLong("contextXObjectStatementJoinUid")
        val _tmp_contextActivityFlag = _resultSet.getInt("contextActivityFlag")
        val _tmp_contextStatementUid = _resultSet.getLong("contextStatementUid")
        val _tmp_contextXObjectUid = _resultSet.getLong("contextXObjectUid")
        val _tmp_verbMasterChangeSeqNum = _resultSet.getLong("verbMasterChangeSeqNum")
        val _tmp_verbLocalChangeSeqNum = _resultSet.getLong("verbLocalChangeSeqNum")
        val _tmp_verbLastChangedBy = _resultSet.getInt("verbLastChangedBy")
        val _entity = ContextXObjectStatementJoin()
        _entity.contextXObjectStatementJoinUid = _tmp_contextXObjectStatementJoinUid
        _entity.contextActivityFlag = _tmp_contextActivityFlag
        _entity.contextStatementUid = _tmp_contextStatementUid
        _entity.contextXObjectUid = _tmp_contextXObjectUid
        _entity.verbMasterChangeSeqNum = _tmp_verbMasterChangeSeqNum
        _entity.verbLocalChangeSeqNum = _tmp_verbLocalChangeSeqNum
        _entity.verbLastChangedBy = _tmp_verbLastChangedBy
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
   * Returns AgentEntity rows whose person is reachable through the permission join from a person
   * holding a DeviceSession with dsDeviceId equal to clientId. The rows are then filtered by the
   * same tracker rule as the other methods.
   */
  override suspend fun _findMasterUnsentAgentEntity(clientId: Int): List<
      com.mineza.lib.db.entities.AgentEntity> {
    val _result = mutableListOf<com.mineza.lib.db.entities.AgentEntity>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmtConfig =
          """SELECT * FROM (SELECT AgentEntity.* FROM 
        AgentEntity
        JOIN Person ON Person.personUid = AgentEntity.agentPersonUid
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
        WHERE DeviceSession.dsDeviceId = ?) AS AgentEntity WHERE (( ? = 0 OR statementLocalChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM AgentEntity_trk  
WHERE  clientId = ? 
AND epk = 
AgentEntity.agentUid 
AND rx), 0) 
AND statementLastChangedBy != ?))"""
      // There are four placeholders. The first is DeviceSession.dsDeviceId, so clientId is also
      // used as the device id. The remaining three are the outer "? = 0", tracker clientId and
      // statementLastChangedBy tests.
      val _stmt = _con.prepareStatement(_stmtConfig)
      _stmtToClose = _stmt
      var _argIndex = 1
      _stmt.setInt(_argIndex, clientId)
      _argIndex++
      _stmt.setInt(_argIndex, clientId)
      _argIndex++
      _stmt.setInt(_argIndex, clientId)
      _argIndex++
      _stmt.setInt(_argIndex, clientId)
      _argIndex++
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // AgentEntity reuses the statement* change-tracking column names, and the outer filter reads
      // those same names.
      while(_resultSet.next()) {
        val _tmp_agentUid = _resultSet.getLong("agentUid")
        val _tmp_agentMbox = _resultSet.getString("agentMbox")
        val _tmp_agentMbox_sha1sum = _resultSet.getString("agentMbox_sha1sum")
        val _tmp_agentOpenid = _resultSet.getString("agentOpenid")
        val _tmp_agentAccountName = _resultSet.getString("agentAccountName")
        val _tmp_agentHomePage = _resultSet.getString("agentHomePage")
        val _tmp_agentPersonUid = _resultSet.getLong("agentPersonUid")
        val _tmp_statementMasterChangeSeqNum = _resultSet.getLong("statementMasterChangeSeqNum")
        val _tmp_statementLocalChangeSeqNum = _resultSet.getLong("statementLocalChangeSeqNum")
        val _tmp_statementLastChangedBy = _resultSet.getInt("statementLastChangedBy")
        val _entity = com.mineza.lib.db.entities.AgentEntity()
        _entity.agentUid = _tmp_agentUid
        _entity.agentMbox = _tmp_agentMbox
        _entity.agentMbox_sha1sum = _tmp_agentMbox_sha1sum
        _entity.agentOpenid = _tmp_agentOpenid
        _entity.agentAccountName = _tmp_agentAccountName
        _entity.agentHomePage = _tmp_agentHomePage
        _entity.agentPersonUid = _tmp_agentPersonUid
        _entity.statementMasterChangeSeqNum = _tmp_statementMasterChangeSeqNum
        _entity.statementLocalChangeSeqNum = _tmp_statementLocalChangeSeqNum
        _entity.statementLastChangedBy = _tmp_statementLastChangedBy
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
   * Returns an empty list when nothing matches.
   */
  public override suspend fun _findLocalUnsentAgentEntity(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<AgentEntity> {
    val _retVal = mutableListOf<AgentEntity>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _rs: ResultSet? = null
    try {
      _con = _db.openConnection()
      // Placeholders bind by position: 1 is destClientId in the inner tracker lookup, 2 is the
      // LIMIT, and 3 to 5 are clientId in the outer filter. Reordering the SQL means renumbering
      // the setInt calls below.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM AgentEntity ) AS AgentEntity WHERE statementLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (AgentEntity.statementLocalChangeSeqNum > COALESCE((SELECT csn FROM AgentEntity_trk WHERE epk = AgentEntity.agentUid AND clientId = ?), 0)) LIMIT ?) AS AgentEntity WHERE (( ? = 0 OR statementLocalChangeSeqNum > COALESCE((SELECT \n" +
          "MAX(csn) FROM AgentEntity_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "AgentEntity.agentUid \n" +
          "AND rx), 0) \n" +
          "AND statementLastChangedBy != ?))")
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _rs = _stmt.executeQuery()
      while(_rs.next()) {
        // Under JDBC, a SQL NULL reads as 0 from getLong and getInt, as false from getBoolean, and
        // as null from getString.
        val _tmp_agentUid = _rs.getLong("agentUid")
        val _tmp_agentMbox = _rs.getString("agentMbox")
        val _tmp_agentMbox_sha1sum = _rs.getString("agentMbox_sha1sum")
        val _tmp_agentOpenid = _rs.getString("agentOpenid")
        val _tmp_agentAccountName = _rs.getString("agentAccountName")
        val _tmp_agentHomePage = _rs.getString("agentHomePage")
        val _tmp_agentPersonUid = _rs.getLong("agentPersonUid")
        val _tmp_statementMasterChangeSeqNum = _rs.getLong("statementMasterChangeSeqNum")
        val _tmp_statementLocalChangeSeqNum = _rs.getLong("statementLocalChangeSeqNum")
        // The name statementLastChangedBy is used for the AgentEntity column as it stands.
        // Renaming it needs the same change in the SQL above.
        val _tmp_statementLastChangedBy = _rs.getInt("statementLastChangedBy")
        val _entity = AgentEntity()
        _entity.agentUid = _tmp_agentUid
        _entity.agentMbox = _tmp_agentMbox
        _entity.agentMbox_sha1sum = _tmp_agentMbox_sha1sum
        _entity.agentOpenid = _tmp_agentOpenid
        _entity.agentAccountName = _tmp_agentAccountName
        _entity.agentHomePage = _tmp_agentHomePage
        _entity.agentPersonUid = _tmp_agentPersonUid
        _entity.statementMasterChangeSeqNum = _tmp_statementMasterChangeSeqNum
        _entity.statementLocalChangeSeqNum = _tmp_statementLocalChangeSeqNum
        _entity.statementLastChangedBy = _tmp_statementLastChangedBy
        _retVal.add(_entity)
      }
    } catch(ex: SQLException) {
      // Only SQLException is printed and wrapped. Callers see a RuntimeException with it as cause,
      // and other exceptions pass through unwrapped.
      ex.printStackTrace()
      throw RuntimeException(ex)
    } finally {
      // Closing in reverse order of opening. The null checks cover a failure partway through, for
      // example when prepareStatement throws and _rs and _stmt were never set.
      _rs?.close()
      _stmt?.close()
      _con?.close()
    }

    return _retVal
  }

  public override suspend fun _findMasterUnsentStateEntity(clientId: Int): List<StateEntity> {
    val _retVal = mutableListOf<StateEntity>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _rs: ResultSet? = null
    try {
      _con = _db.openConnection()
      // The JOINs keep only states whose agent's person has a DeviceSession with dsDeviceId equal
      // to clientId. A state comes back once per matching DeviceSession row.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT StateEntity.* FROM\n" +
          "        StateEntity\n" +
          "        JOIN AgentEntity ON StateEntity.agentUid = AgentEntity.agentUid\n" +
          "        JOIN DeviceSession ON AgentEntity.agentPersonUid = DeviceSession.dsPersonUid\n" +
          "        WHERE DeviceSession.dsDeviceId = ?) AS StateEntity WHERE (( ? = 0 OR stateLocalChangeSeqNum > COALESCE((SELECT \n" +
          "MAX(csn) FROM StateEntity_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "StateEntity.stateUid \n" +
          "AND rx), 0) \n" +
          "AND stateLastChangedBy != ?))")
      // All four placeholders take clientId. It is the device id in the join, and it is also the
      // tracker client in the filter.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _rs = _stmt.executeQuery()
      while(_rs.next()) {
        val _tmp_stateUid = _rs.getLong("stateUid")
        val _tmp_stateId = _rs.getString("stateId")
        val _tmp_agentUid = _rs.getLong("agentUid")
        val _tmp_activityId = _rs.getString("activityId")
        val _tmp_registration = _rs.getString("registration")
        // The column is read as isIsactive and stored in isactive. Renaming either side breaks the
        // read.
        val _tmp_isIsactive = _rs.getBoolean("isIsactive")
        val _tmp_timestamp = _rs.getLong("timestamp")
        val _tmp_stateMasterChangeSeqNum = _rs.getLong("stateMasterChangeSeqNum")
        val _tmp_stateLocalChangeSeqNum = _rs.getLong("stateLocalChangeSeqNum")
        val _tmp_stateLastChangedBy = _rs.getInt("stateLastChangedBy")
        val _entity = StateEntity()
        _entity.stateUid = _tmp_stateUid
        _entity.stateId = _tmp_stateId
        _entity.agentUid = _tmp_agentUid
        _entity.activityId = _tmp_activityId
        _entity.registration = _tmp_registration
        _entity.isactive = _tmp_isIsactive
        _entity.timestamp = _tmp_timestamp
        _entity.stateMasterChangeSeqNum = _tmp_stateMasterChangeSeqNum
        _entity.stateLocalChangeSeqNum = _tmp_stateLocalChangeSeqNum
        _entity.stateLastChangedBy = _tmp_stateLastChangedBy
        _retVal.add(_entity)
      }
    } catch(ex: SQLException) {
      ex.printStackTrace()
      throw RuntimeException(ex)
    } finally {
      _rs?.close()
      _stmt?.close()
      _con?.close()
    }

    return _retVal
  }

  public override suspend fun _findLocalUnsentStateEntity(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<StateEntity> {
    val _retVal = mutableListOf<StateEntity>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _rs: ResultSet? = null
    try {
      _con = _db.openConnection()
      // This is the same shape as the AgentEntity query. Placeholder 1 is destClientId, 2 is the
      // limit, and 3 to 5 are clientId.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM StateEntity ) AS StateEntity WHERE stateLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (StateEntity.stateLocalChangeSeqNum > COALESCE((SELECT csn FROM StateEntity_trk WHERE epk = StateEntity.stateUid AND clientId = ?), 0)) LIMIT ?) AS StateEntity WHERE (( ? = 0 OR stateLocalChangeSeqNum > COALESCE((SELECT \n" +
          "MAX(csn) FROM StateEntity_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "StateEntity.stateUid \n" +
          "AND rx), 0) \n" +
          "AND stateLastChangedBy != ?))")
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _rs = _stmt.executeQuery()
      while(_rs.next()) {
        val _tmp_stateUid = _rs.getLong("stateUid")
        val _tmp_stateId = _rs.getString("stateId")
        val _tmp_agentUid = _rs.getLong("agentUid")
        val _tmp_activityId = _rs.getString("activityId")
        val _tmp_registration = _rs.getString("registration")
        val _tmp_isIsactive = _rs.getBoolean("isIsactive")
        val _tmp_timestamp = _rs.getLong("timestamp")
        val _tmp_stateMasterChangeSeqNum = _rs.getLong("stateMasterChangeSeqNum")
        val _tmp_stateLocalChangeSeqNum = _rs.getLong("stateLocalChangeSeqNum")
        val _tmp_stateLastChangedBy = _rs.getInt("stateLastChangedBy")
        val _entity = StateEntity()
        _entity.stateUid = _tmp_stateUid
        _entity.stateId = _tmp_stateId
        _entity.agentUid = _tmp_agentUid
        _entity.activityId = _tmp_activityId
        _entity.registration = _tmp_registration
        _entity.isactive = _tmp_isIsactive
        _entity.timestamp = _tmp_timestamp
        _entity.stateMasterChangeSeqNum = _tmp_stateMasterChangeSeqNum
        _entity.stateLocalChangeSeqNum = _tmp_stateLocalChangeSeqNum
        _entity.stateLastChangedBy = _tmp_stateLastChangedBy
        _retVal.add(_entity)
      }
    } catch(ex: SQLException) {
      ex.printStackTrace()
      throw RuntimeException(ex)
    } finally {
      _rs?.close()
      _stmt?.close()
      _con?.close()
    }

    return _retVal
  }

  public override suspend fun _findMasterUnsentStateContentEntity(clientId: Int):
      List<StateContentEntity> {
    val _retVal = mutableListOf<StateContentEntity>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _rs: ResultSet? = null
    try {
      _con = _db.openConnection()
      // There is no LIMIT here, so every StateContentEntity row that passes the filter is loaded
      // into memory at once.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM StateContentEntity) AS StateContentEntity WHERE (( ? = 0 OR stateContentLocalChangeSeqNum > COALESCE((SELECT \n" +
          "MAX(csn) FROM StateContentEntity_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "StateContentEntity.stateContentUid \n" +
          "AND rx), 0) \n" +
          "AND stateContentLastChangedBy != ?))")
      // Placeholder 1 is the "? = 0" switch, 2 is the tracker clientId, and 3 excludes rows last
      // changed by clientId.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _rs = _stmt.executeQuery()
      while(_rs.next()) {
        val _tmp_stateContentUid = _rs.getLong("stateContentUid")
        val _tmp_stateContentStateUid = _rs.getLong("stateContentStateUid")
        val _tmp_stateContentKey = _rs.getString("stateContentKey")
        val _tmp_stateContentValue = _rs.getString("stateContentValue")
        val _tmp_isIsactive = _rs.getBoolean("isIsactive")
        val _tmp_stateContentMasterChangeSeqNum = _rs.getLong("stateContentMasterChangeSeqNum")
        val _tmp_stateContentLocalChangeSeqNum = _rs.getLong("stateContentLocalChangeSeqNum")
        val _tmp_stateContentLastChangedBy = _rs.getInt("stateContentLastChangedBy")
        val _entity = StateContentEntity()
        _entity.stateContentUid = _tmp_stateContentUid
        _entity.stateContentStateUid = _tmp_stateContentStateUid
        _entity.stateContentKey = _tmp_stateContentKey
        _entity.stateContentValue = _tmp_stateContentValue
        _entity.isactive = _tmp_isIsactive
        _entity.stateContentMasterChangeSeqNum = _tmp_stateContentMasterChangeSeqNum
        _entity.stateContentLocalChangeSeqNum = _tmp_stateContentLocalChangeSeqNum
        _entity.stateContentLastChangedBy = _tmp_stateContentLastChangedBy
        _retVal.add(_entity)
      }
    } catch(ex: SQLException) {
      ex.printStackTrace()
      throw RuntimeException(ex)
    } finally {
      _rs?.close()
      _stmt?.close()
      _con?.close()
    }

    return _retVal
  }

  public override suspend fun _findLocalUnsentStateContentEntity(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<StateContentEntity> {
    val _retVal = mutableListOf<StateContentEntity>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _rs: ResultSet? = null
    try {
      _con = _db.openConnection()
      // This is the same shape as the AgentEntity query. Placeholder 1 is destClientId, 2 is the
      // limit, and 3 to 5 are clientId.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM StateContentEntity ) AS StateContentEntity WHERE stateContentLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (StateContentEntity.stateContentLocalChangeSeqNum > COALESCE((SELECT csn FROM StateContentEntity_trk WHERE epk = StateContentEntity.stateContentUid AND clientId = ?), 0)) LIMIT ?) AS StateContentEntity WHERE (( ? = 0 OR stateContentLocalChangeSeqNum > COALESCE((SELECT \n" +
          "MAX(csn) FROM StateContentEntity_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "StateContentEntity.stateContentUid \n" +
          "AND rx), 0) \n" +
          "AND stateContentLastChangedBy != ?))")
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _rs = _stmt.executeQuery()
      while(_rs.next()) {
        val _tmp_stateContentUid = _rs.getLong("stateContentUid")
        val _tmp_stateContentStateUid = _rs.getLong("stateContentStateUid")
        val _tmp_stateContentKey = _rs.getString("stateContentKey")
        val _tmp_stateContentValue = _rs.getString("stateContentValue")
        val _tmp_isIsactive = _rs.getBoolean("isIsactive")
        val _tmp_stateContentMasterChangeSeqNum = _rs.getLong("stateContentMasterChangeSeqNum")
        val _tmp_stateContentLocalChangeSeqNum = _rs.getLong("stateContentLocalChangeSeqNum")
        val _tmp_stateContentLastChangedBy = _rs.getInt("stateContentLastChangedBy")
        val _entity = StateContentEntity()
        _entity.stateContentUid = _tmp_stateContentUid
        _entity.stateContentStateUid = _tmp_stateContentStateUid
        _entity.stateContentKey = _tmp_stateContentKey
        _entity.stateContentValue = _tmp_stateContentValue
        _entity.isactive = _tmp_isIsactive
        _entity.stateContentMasterChangeSeqNum = _tmp_stateContentMasterChangeSeqNum
        _entity.stateContentLocalChangeSeqNum = _tmp_stateContentLocalChangeSeqNum
        _entity.stateContentLastChangedBy = _tmp_stateContentLastChangedBy
        _retVal.add(_entity)
      }
    } catch(ex: SQLException) {
      ex.printStackTrace()
      throw RuntimeException(ex)
    } finally {
      _rs?.close()
      _stmt?.close()
      _con?.close()
    }

    return _retVal
  }

  public override suspend fun _findMasterUnsentXLangMapEntry(clientId: Int): List<XLangMapEntry> {
    val _retVal = mutableListOf<XLangMapEntry>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _rs: ResultSet? = null
    try {
      _con = _db.openConnection()
      // There is no LIMIT here. The filter is the same as for the other tables, using
      // statementLangMapLocalCsn and statementLangMapLcb.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM XLangMapEntry) AS XLangMapEntry WHERE (( ? = 0 OR statementLangMapLocalCsn > COALESCE((SELECT \n" +
          "MAX(csn) FROM XLangMapEntry_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "XLangMapEntry.statementLangMapUid \n" +
          "AND rx), 0) \n" +
          "AND statementLangMapLcb != ?))")
      // Placeholder 1 is the "? = 0" switch, 2 is the tracker clientId, and 3 excludes rows last
      // changed by clientId.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _rs = _stmt.executeQuery()
      while(_rs.next()) {
        val _tmp_statementLangMapUid = _rs.getLong("statementLangMapUid")
        val _tmp_verbLangMapUid = _rs.getLong("verbLangMapUid")
        val _tmp_objectLangMapUid = _rs.getLong("objectLangMapUid")
        val _tmp_languageLangMapUid = _rs.getLong("languageLangMapUid")
        val _tmp_languageVariantLangMapUid = _rs.getLong("languageVariantLangMapUid")
        val _tmp_valueLangMap = _rs.getString("valueLangMap")
        // These csn fields are read with getInt, not getLong, to match the Int fields on
        // XLangMapEntry.
        val _tmp_statementLangMapMasterCsn = _rs.getInt("statementLangMapMasterCsn")
        val _tmp_statementLangMapLocalCsn = _rs.getInt("statementLangMapLocalCsn")
        val _tmp_statementLangMapLcb = _rs.getInt("statementLangMapLcb")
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
        _retVal.add(_entity)
      }
    } catch(ex: SQLException) {
      ex.printStackTrace()
      throw RuntimeException(ex)
    } finally {
      _rs?.close()
      _stmt?.close()
      _con?.close()
    }

    return _retVal
  }

    /**
     * Returns XLangMapEntry rows this node changed that are newer than the csn tracked for
     * destClientId, capped at limit before the per-client filter.
     */
    public override suspend fun _findLocalUnsentXLangMapEntry(destClientId: Int, limit: Int,
            clientId: Int): List<XLangMapEntry> {
        var _stmt: PreparedStatement? = null
        var _con: Connection? = null
        var _result: MutableList<XLangMapEntry> = mutableListOf<XLangMapEntry>()
        var _resultSet: ResultSet? = null
        try {
            // Each call opens its own connection and closes it in the finally block; the class
            // holds no connection between calls.
            _con = _db.openConnection()
            // The inner query keeps rows last changed by this node (nodeClientId from SyncNode)
            // whose local change number is above the csn tracked for destClientId. A missing
            // tracker row counts as 0, so any row with a positive change number passes. LIMIT
            // applies before the outer filter, so fewer than limit rows can come back. For
            // example, local csn 7 with a tracked csn of 5 is included, and a tracked csn of 7
            // excludes it.
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM XLangMapEntry ) AS XLangMapEntry WHERE statementLangMapLcb = (SELECT nodeClientId FROM SyncNode) AND (XLangMapEntry.statementLangMapLocalCsn > COALESCE((SELECT csn FROM XLangMapEntry_trk WHERE epk = XLangMapEntry.statementLangMapUid AND clientId = ?), 0)) LIMIT ?) AS XLangMapEntry WHERE (( ? = 0 OR statementLangMapLocalCsn > COALESCE((SELECT \nMAX(csn) FROM XLangMapEntry_trk  \nWHERE  clientId = ? \nAND epk = \nXLangMapEntry.statementLangMapUid \nAND rx), 0) \nAND statementLangMapLcb != ?))")
            // Bindings follow placeholder order: destClientId for the tracker lookup, limit, then
            // clientId three times for the zero check, the received-csn lookup and the
            // last-changed-by exclusion.
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            _resultSet = _stmt.executeQuery()
            while(_resultSet.next()) {
                // JDBC getLong, getInt, getDouble and getBoolean turn SQL NULL into 0, 0.0 or
                // false, while getString returns null. A null numeric column therefore reaches the
                // entity as 0.
                val _tmpStatementLangMapUid = _resultSet.getLong("statementLangMapUid")
                val _tmpVerbLangMapUid = _resultSet.getLong("verbLangMapUid")
                val _tmpObjectLangMapUid = _resultSet.getLong("objectLangMapUid")
                val _tmpLanguageLangMapUid = _resultSet.getLong("languageLangMapUid")
                val _tmpLanguageVariantLangMapUid = _resultSet.getLong("languageVariantLangMapUid")
                val _tmpValueLangMap = _resultSet.getString("valueLangMap")
                val _tmpStatementLangMapMasterCsn = _resultSet.getInt("statementLangMapMasterCsn")
                val _tmpStatementLangMapLocalCsn = _resultSet.getInt("statementLangMapLocalCsn")
                val _tmpStatementLangMapLcb = _resultSet.getInt("statementLangMapLcb")
                val _entity = XLangMapEntry().apply {
                    this.statementLangMapUid = _tmpStatementLangMapUid
                    this.verbLangMapUid = _tmpVerbLangMapUid
                    this.objectLangMapUid = _tmpObjectLangMapUid
                    this.languageLangMapUid = _tmpLanguageLangMapUid
                    this.languageVariantLangMapUid = _tmpLanguageVariantLangMapUid
                    this.valueLangMap = _tmpValueLangMap
                    this.statementLangMapMasterCsn = _tmpStatementLangMapMasterCsn
                    this.statementLangMapLocalCsn = _tmpStatementLangMapLocalCsn
                    this.statementLangMapLcb = _tmpStatementLangMapLcb
                }
                _result.add(_entity)
            }
        } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            // Resources close in reverse order of opening. The safe calls are needed because a
            // failure in openConnection or prepareStatement leaves the later variables null.
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        // If no rows match, this is an empty list, never null.
        return _result
    }

    /**
     * Returns schools that some permitted person on device clientId may see and that the client
     * has not yet received. No limit is applied.
     */
    public override suspend fun _findMasterUnsentSchool(clientId: Int): List<School> {
        var _stmt: PreparedStatement? = null
        var _con: Connection? = null
        var _result: MutableList<School> = mutableListOf<School>()
        var _resultSet: ResultSet? = null
        try {
            _con = _db.openConnection()
            // A school passes only if it is reachable from a person with a DeviceSession on device
            // clientId. That person must be an admin or hold a role on this school (erTableId 164)
            // whose permissions include the 536870912 bit. The outer send filter is the same as in
            // the other queries.
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT School.* FROM\n        School\n        JOIN Person ON Person.personUid IN \n            (\n            SELECT DISTINCT Person.PersonUid FROM Person\n            LEFT JOIN PersonGroupMember ON Person.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (EntityRole.ertableId = 164 AND \n            EntityRole.erEntityUid = School.schoolUid AND\n            (Role.rolePermissions &  \n         536870912 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n        WHERE DeviceSession.dsDeviceId = ?) AS School WHERE (( ? = 0 OR schoolLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM School_trk  \nWHERE  clientId = ? \nAND epk = \nSchool.schoolUid \nAND rx), 0) \nAND schoolLastChangedBy != ?))")
            // All four placeholders take clientId: first as the device id for the session join,
            // then for the zero check, the tracker lookup and the last-changed-by exclusion.
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _resultSet = _stmt.executeQuery()
            while(_resultSet.next()) {
                // Columns are read by name, so the SELECT * order does not matter, but each name
                // must exist in the table or getLong throws SQLException.
                val _tmpSchoolUid = _resultSet.getLong("schoolUid")
                val _tmpSchoolName = _resultSet.getString("schoolName")
                val _tmpSchoolDesc = _resultSet.getString("schoolDesc")
                val _tmpSchoolAddress = _resultSet.getString("schoolAddress")
                val _tmpSchoolActive = _resultSet.getBoolean("schoolActive")
                val _tmpSchoolPhoneNumber = _resultSet.getString("schoolPhoneNumber")
                val _tmpSchoolGender = _resultSet.getInt("schoolGender")
                val _tmpSchoolHolidayCalendarUid = _resultSet.getLong("schoolHolidayCalendarUid")
                val _tmpSchoolFeatures = _resultSet.getLong("schoolFeatures")
                val _tmpSchoolLocationLong = _resultSet.getDouble("schoolLocationLong")
                val _tmpSchoolLocationLatt = _resultSet.getDouble("schoolLocationLatt")
                val _tmpSchoolEmailAddress = _resultSet.getString("schoolEmailAddress")
                val _tmpSchoolTeachersPersonGroupUid = _resultSet.getLong("schoolTeachersPersonGroupUid")
                val _tmpSchoolStudentsPersonGroupUid = _resultSet.getLong("schoolStudentsPersonGroupUid")
                val _tmpSchoolPendingStudentsPersonGroupUid = _resultSet.getLong("schoolPendingStudentsPersonGroupUid")
                val _tmpSchoolCode = _resultSet.getString("schoolCode")
                val _tmpSchoolMasterChangeSeqNum = _resultSet.getLong("schoolMasterChangeSeqNum")
                val _tmpSchoolLocalChangeSeqNum = _resultSet.getLong("schoolLocalChangeSeqNum")
                val _tmpSchoolLastChangedBy = _resultSet.getInt("schoolLastChangedBy")
                val _tmpSchoolTimeZone = _resultSet.getString("schoolTimeZone")
                val _entity = School().apply {
                    this.schoolUid = _tmpSchoolUid
                    this.schoolName = _tmpSchoolName
                    this.schoolDesc = _tmpSchoolDesc
                    this.schoolAddress = _tmpSchoolAddress
                    this.schoolActive = _tmpSchoolActive
                    this.schoolPhoneNumber = _tmpSchoolPhoneNumber
                    this.schoolGender = _tmpSchoolGender
                    this.schoolHolidayCalendarUid = _tmpSchoolHolidayCalendarUid
                    this.schoolFeatures = _tmpSchoolFeatures
                    this.schoolLocationLong = _tmpSchoolLocationLong
                    this.schoolLocationLatt = _tmpSchoolLocationLatt
                    this.schoolEmailAddress = _tmpSchoolEmailAddress
                    this.schoolTeachersPersonGroupUid = _tmpSchoolTeachersPersonGroupUid
                    this.schoolStudentsPersonGroupUid = _tmpSchoolStudentsPersonGroupUid
                    this.schoolPendingStudentsPersonGroupUid = _tmpSchoolPendingStudentsPersonGroupUid
                    this.schoolCode = _tmpSchoolCode
                    this.schoolMasterChangeSeqNum = _tmpSchoolMasterChangeSeqNum
                    this.schoolLocalChangeSeqNum = _tmpSchoolLocalChangeSeqNum
                    this.schoolLastChangedBy = _tmpSchoolLastChangedBy
                    this.schoolTimeZone = _tmpSchoolTimeZone
                }
                _result.add(_entity)
            }
        } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        // If no schools match, this is an empty list.
        return _result
    }

    /**
     * Returns School rows this node changed that are newer than the csn tracked for destClientId,
     * capped at limit before the per-client filter.
     */
    public override suspend fun _findLocalUnsentSchool(destClientId: Int, limit: Int,
            clientId: Int): List<School> {
        var _stmt: PreparedStatement? = null
        var _con: Connection? = null
        var _result: MutableList<School> = mutableListOf<School>()
        var _resultSet: ResultSet? = null
        try {
            _con = _db.openConnection()
            // This has the same shape as the XLangMapEntry query, keyed on schoolLastChangedBy,
            // schoolLocalChangeSeqNum and schoolUid, with the same LIMIT-before-filter order.
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM School ) AS School WHERE schoolLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (School.schoolLocalChangeSeqNum > COALESCE((SELECT csn FROM School_trk WHERE epk = School.schoolUid AND clientId = ?), 0)) LIMIT ?) AS School WHERE (( ? = 0 OR schoolLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM School_trk  \nWHERE  clientId = ? \nAND epk = \nSchool.schoolUid \nAND rx), 0) \nAND schoolLastChangedBy != ?))")
            // Bindings are destClientId, limit, then clientId three times, in placeholder order.
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            _resultSet = _stmt.executeQuery()
            while(_resultSet.next()) {
                val _tmpSchoolUid = _resultSet.getLong("schoolUid")
                val _tmpSchoolName = _resultSet.getString("schoolName")
                val _tmpSchoolDesc = _resultSet.getString("schoolDesc")
                val _tmpSchoolAddress = _resultSet.getString("schoolAddress")
                val _tmpSchoolActive = _resultSet.getBoolean("schoolActive")
                val _tmpSchoolPhoneNumber = _resultSet.getString("schoolPhoneNumber")
                val _tmpSchoolGender = _resultSet.getInt("schoolGender")
                val _tmpSchoolHolidayCalendarUid = _resultSet.getLong("schoolHolidayCalendarUid")
                val _tmpSchoolFeatures = _resultSet.getLong("schoolFeatures")
                val _tmpSchoolLocationLong = _resultSet.getDouble("schoolLocationLong")
                val _tmpSchoolLocationLatt = _resultSet.getDouble("schoolLocationLatt")
                val _tmpSchoolEmailAddress = _resultSet.getString("schoolEmailAddress")
                val _tmpSchoolTeachersPersonGroupUid = _resultSet.getLong("schoolTeachersPersonGroupUid")
                val _tmpSchoolStudentsPersonGroupUid = _resultSet.getLong("schoolStudentsPersonGroupUid")
                val _tmpSchoolPendingStudentsPersonGroupUid = _resultSet.getLong("schoolPendingStudentsPersonGroupUid")
                val _tmpSchoolCode = _resultSet.getString("schoolCode")
                val _tmpSchoolMasterChangeSeqNum = _resultSet.getLong("schoolMasterChangeSeqNum")
                val _tmpSchoolLocalChangeSeqNum = _resultSet.getLong("schoolLocalChangeSeqNum")
                val _tmpSchoolLastChangedBy = _resultSet.getInt("schoolLastChangedBy")
                val _tmpSchoolTimeZone = _resultSet.getString("schoolTimeZone")
                val _entity = School().apply {
                    this.schoolUid = _tmpSchoolUid
                    this.schoolName = _tmpSchoolName
                    this.schoolDesc = _tmpSchoolDesc
                    this.schoolAddress = _tmpSchoolAddress
                    this.schoolActive = _tmpSchoolActive
                    this.schoolPhoneNumber = _tmpSchoolPhoneNumber
                    this.schoolGender = _tmpSchoolGender
                    this.schoolHolidayCalendarUid = _tmpSchoolHolidayCalendarUid
                    this.schoolFeatures = _tmpSchoolFeatures
                    this.schoolLocationLong = _tmpSchoolLocationLong
                    this.schoolLocationLatt = _tmpSchoolLocationLatt
                    this.schoolEmailAddress = _tmpSchoolEmailAddress
                    this.schoolTeachersPersonGroupUid = _tmpSchoolTeachersPersonGroupUid
                    this.schoolStudentsPersonGroupUid = _tmpSchoolStudentsPersonGroupUid
                    this.schoolPendingStudentsPersonGroupUid = _tmpSchoolPendingStudentsPersonGroupUid
                    this.schoolCode = _tmpSchoolCode
                    this.schoolMasterChangeSeqNum = _tmpSchoolMasterChangeSeqNum
                    this.schoolLocalChangeSeqNum = _tmpSchoolLocalChangeSeqNum
                    this.schoolLastChangedBy = _tmpSchoolLastChangedBy
                    this.schoolTimeZone = _tmpSchoolTimeZone
                }
                _result.add(_entity)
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
     * Returns school members visible to a person on device clientId and not yet received by that
     * client. No limit is applied.
     */
    public override suspend fun _findMasterUnsentSchoolMember(clientId: Int): List<SchoolMember> {
        var _stmt: PreparedStatement? = null
        var _con: Connection? = null
        var _result: MutableList<SchoolMember> = mutableListOf<SchoolMember>()
        var _resultSet: ResultSet? = null
        try {
            _con = _db.openConnection()
            // The "0 = 0" test always holds, so any person qualifies for their own membership
            // rows. Other people qualify if they are admins, or if they hold a role with the 64
            // bit scoped to the member person (table 9), a class the person is in (table 6), or a
            // school the person belongs to or that holds one of their classes (table 164).
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT SchoolMember.* FROM\n            SchoolMember\n            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n            WHERE DeviceSession.dsDeviceId = ?) AS SchoolMember WHERE (( ? = 0 OR schoolMemberLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM SchoolMember_trk  \nWHERE  clientId = ? \nAND epk = \nSchoolMember.schoolMemberUid \nAND rx), 0) \nAND schoolMemberLastChangedBy != ?))")
            // Every placeholder takes clientId, in the same order as the school query: device id,
            // zero check, tracker lookup, last-changed-by exclusion.
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _resultSet = _stmt.executeQuery()
            while(_resultSet.next()) {
                val _tmpSchoolMemberUid = _resultSet.getLong("schoolMemberUid")
                val _tmpSchoolMemberPersonUid = _resultSet.getLong("schoolMemberPersonUid")
                val _tmpSchoolMemberSchoolUid = _resultSet.getLong("schoolMemberSchoolUid")
                val _tmpSchoolMemberJoinDate = _resultSet.getLong("schoolMemberJoinDate")
                val _tmpSchoolMemberLeftDate = _resultSet.getLong("schoolMemberLeftDate")
                val _tmpSchoolMemberRole = _resultSet.getInt("schoolMemberRole")
                val _tmpSchoolMemberActive = _resultSet.getBoolean("schoolMemberActive")
                val _tmpSchoolMemberLocalChangeSeqNum = _resultSet.getLong("schoolMemberLocalChangeSeqNum")
                val _tmpSchoolMemberMasterChangeSeqNum = _resultSet.getLong("schoolMemberMasterChangeSeqNum")
                val _tmpSchoolMemberLastChangedBy = _resultSet.getInt("schoolMemberLastChangedBy")
                val _entity = SchoolMember().apply {
                    this.schoolMemberUid = _tmpSchoolMemberUid
                    this.schoolMemberPersonUid = _tmpSchoolMemberPersonUid
                    this.schoolMemberSchoolUid = _tmpSchoolMemberSchoolUid
                    this.schoolMemberJoinDate = _tmpSchoolMemberJoinDate
                    this.schoolMemberLeftDate = _tmpSchoolMemberLeftDate
                    this.schoolMemberRole = _tmpSchoolMemberRole
                    this.schoolMemberActive = _tmpSchoolMemberActive
                    this.schoolMemberLocalChangeSeqNum = _tmpSchoolMemberLocalChangeSeqNum
                    this.schoolMemberMasterChangeSeqNum = _tmpSchoolMemberMasterChangeSeqNum
                    this.schoolMemberLastChangedBy = _tmpSchoolMemberLastChangedBy
                }
                _result.add(_entity)
            }
        } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        // If no members match, this is an empty list.
        return _result
    }

  @Suppress("REDUNDANT_PROJECTION_CAST")
  public override suspend fun _findLocalUnsentSchoolMember(
    destClientId: Int,
    limit: Int,
    clientId: Int): List<SchoolMember> {
    val _result = mutableListOf<SchoolMember>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = (_db.openConnection())
      // The inner query takes only rows last changed by this node (SyncNode.nodeClientId) whose
      // local change number is above the tracker csn for destClientId. A missing tracker row
      // counts as 0, so any row with a change number of 1 or more qualifies. LIMIT applies before
      // the outer filter, so fewer than limit rows can come back even when more are pending.
      _stmt = (_con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM SchoolMember ) AS SchoolMember WHERE schoolMemberLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (SchoolMember.schoolMemberLocalChangeSeqNum > COALESCE((SELECT csn FROM SchoolMember_trk WHERE epk = SchoolMember.schoolMemberUid AND clientId = ?), 0)) LIMIT ?) AS SchoolMember WHERE (( ? = 0 OR schoolMemberLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM SchoolMember_trk  \nWHERE  clientId = ? \nAND epk = \nSchoolMember.schoolMemberUid \nAND rx), 0) \nAND schoolMemberLastChangedBy != ?))"))
      // Placeholders bind strictly left to right in the SQL text. Changing the query means
      // renumbering these calls.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      // AND binds tighter than OR, so the outer clause reads "? = 0 OR (seqNum > max received csn
      // AND lastChangedBy != ?)". Passing clientId 0 keeps every inner row.
      _stmt.setInt(3, clientId)
      // Example: received csn rows 3 and 7 for this entity and client give MAX 7, so only a change
      // number of 8 or more passes.
      _stmt.setInt(4, clientId)
      // Rows last changed by clientId itself are dropped, so nothing is sent back to the client it
      // came from.
      _stmt.setInt(5, clientId)
      _resultSet = (_stmt.executeQuery())
      while(_resultSet.next()) {
        // getLong, getInt and getBoolean return 0 or false for SQL NULL, so a NULL column cannot
        // be told apart from a stored zero.
        val _tmp_schoolMemberUid = (_resultSet.getLong("schoolMemberUid"))
        val _tmp_schoolMemberPersonUid = (_resultSet.getLong("schoolMemberPersonUid"))
        val _tmp_schoolMemberSchoolUid = (_resultSet.getLong("schoolMemberSchoolUid"))
        val _tmp_schoolMemberJoinDate = (_resultSet.getLong("schoolMemberJoinDate"))
        val _tmp_schoolMemberLeftDate = (_resultSet.getLong("schoolMemberLeftDate"))
        val _tmp_schoolMemberRole = (_resultSet.getInt("schoolMemberRole"))
        val _tmp_schoolMemberActive = (_resultSet.getBoolean("schoolMemberActive"))
        val _tmp_schoolMemberLocalChangeSeqNum = (_resultSet.getLong("schoolMemberLocalChangeSeqNum"))
        val _tmp_schoolMemberMasterChangeSeqNum = (_resultSet.getLong("schoolMemberMasterChangeSeqNum"))
        val _tmp_schoolMemberLastChangedBy = (_resultSet.getInt("schoolMemberLastChangedBy"))
        val _entity = SchoolMember()
        _entity.schoolMemberUid = (_tmp_schoolMemberUid)
        _entity.schoolMemberPersonUid = (_tmp_schoolMemberPersonUid)
        _entity.schoolMemberSchoolUid = (_tmp_schoolMemberSchoolUid)
        _entity.schoolMemberJoinDate = (_tmp_schoolMemberJoinDate)
        _entity.schoolMemberLeftDate = (_tmp_schoolMemberLeftDate)
        _entity.schoolMemberRole = (_tmp_schoolMemberRole)
        _entity.schoolMemberActive = (_tmp_schoolMemberActive)
        _entity.schoolMemberLocalChangeSeqNum = (_tmp_schoolMemberLocalChangeSeqNum)
        _entity.schoolMemberMasterChangeSeqNum = (_tmp_schoolMemberMasterChangeSeqNum)
        _entity.schoolMemberLastChangedBy = (_tmp_schoolMemberLastChangedBy)
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      // The trace is printed and the error is rethrown unchecked. Any other exception type passes
      // through unwrapped. Either way the finally block still runs.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Resources close in reverse order of opening. Each close is null-safe because an earlier
      // step may have thrown before the later ones were assigned.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    // An empty list means no pending rows; it is never null.
    return _result
  }

  @Suppress("REDUNDANT_PROJECTION_CAST")
  public override suspend fun _findMasterUnsentClazzWork(clientId: Int): List<ClazzWork> {
    val _result = mutableListOf<ClazzWork>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = (_db.openConnection())
      // Picks ClazzWork rows whose class can be seen by a person with a DeviceSession on device
      // clientId. That person must pass the admin check or hold a role on the class (ertableId 6)
      // or on its school (ertableId 164) whose rolePermissions ANDed with the mask is non-zero.
      // The outer filter is the same change-number test used by the local queries.
      _stmt = (_con.prepareStatement("SELECT * FROM (SELECT ClazzWork.* FROM\n        ClazzWork\n        JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid\n        JOIN Person ON Person.personUid IN  (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  \n         8388608 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n        WHERE DeviceSession.dsDeviceId = ?) AS ClazzWork WHERE (( ? = 0 OR clazzWorkLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzWork_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWork.clazzWorkUid \nAND rx), 0) \nAND clazzWorkLastChangedBy != ?))"))
      // clientId fills all four placeholders. The first is matched against dsDeviceId, so the
      // caller's client id must equal its device session id.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = (_stmt.executeQuery())
      while(_resultSet.next()) {
        val _tmp_clazzWorkUid = (_resultSet.getLong("clazzWorkUid"))
        val _tmp_clazzWorkCreatorPersonUid = (_resultSet.getLong("clazzWorkCreatorPersonUid"))
        val _tmp_clazzWorkClazzUid = (_resultSet.getLong("clazzWorkClazzUid"))
        // getString returns null for SQL NULL, so the title and instructions can be null, unlike
        // the numeric fields.
        val _tmp_clazzWorkTitle = (_resultSet.getString("clazzWorkTitle"))
        val _tmp_clazzWorkCreatedDate = (_resultSet.getLong("clazzWorkCreatedDate"))
        val _tmp_clazzWorkStartDateTime = (_resultSet.getLong("clazzWorkStartDateTime"))
        val _tmp_clazzWorkStartTime = (_resultSet.getLong("clazzWorkStartTime"))
        val _tmp_clazzWorkDueTime = (_resultSet.getLong("clazzWorkDueTime"))
        val _tmp_clazzWorkDueDateTime = (_resultSet.getLong("clazzWorkDueDateTime"))
        val _tmp_clazzWorkSubmissionType = (_resultSet.getInt("clazzWorkSubmissionType"))
        val _tmp_clazzWorkCommentsEnabled = (_resultSet.getBoolean("clazzWorkCommentsEnabled"))
        val _tmp_clazzWorkMaximumScore = (_resultSet.getInt("clazzWorkMaximumScore"))
        val _tmp_clazzWorkInstructions = (_resultSet.getString("clazzWorkInstructions"))
        val _tmp_clazzWorkActive = (_resultSet.getBoolean("clazzWorkActive"))
        val _tmp_clazzWorkLocalChangeSeqNum = (_resultSet.getLong("clazzWorkLocalChangeSeqNum"))
        val _tmp_clazzWorkMasterChangeSeqNum = (_resultSet.getLong("clazzWorkMasterChangeSeqNum"))
        val _tmp_clazzWorkLastChangedBy = (_resultSet.getInt("clazzWorkLastChangedBy"))
        val _entity = ClazzWork()
        _entity.clazzWorkUid = (_tmp_clazzWorkUid)
        _entity.clazzWorkCreatorPersonUid = (_tmp_clazzWorkCreatorPersonUid)
        _entity.clazzWorkClazzUid = (_tmp_clazzWorkClazzUid)
        _entity.clazzWorkTitle = (_tmp_clazzWorkTitle)
        _entity.clazzWorkCreatedDate = (_tmp_clazzWorkCreatedDate)
        _entity.clazzWorkStartDateTime = (_tmp_clazzWorkStartDateTime)
        _entity.clazzWorkStartTime = (_tmp_clazzWorkStartTime)
        _entity.clazzWorkDueTime = (_tmp_clazzWorkDueTime)
        _entity.clazzWorkDueDateTime = (_tmp_clazzWorkDueDateTime)
        _entity.clazzWorkSubmissionType = (_tmp_clazzWorkSubmissionType)
        _entity.clazzWorkCommentsEnabled = (_tmp_clazzWorkCommentsEnabled)
        _entity.clazzWorkMaximumScore = (_tmp_clazzWorkMaximumScore)
        _entity.clazzWorkInstructions = (_tmp_clazzWorkInstructions)
        _entity.clazzWorkActive = (_tmp_clazzWorkActive)
        _entity.clazzWorkLocalChangeSeqNum = (_tmp_clazzWorkLocalChangeSeqNum)
        _entity.clazzWorkMasterChangeSeqNum = (_tmp_clazzWorkMasterChangeSeqNum)
        _entity.clazzWorkLastChangedBy = (_tmp_clazzWorkLastChangedBy)
        _result.add(_entity)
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

  @Suppress("REDUNDANT_PROJECTION_CAST")
  public override suspend fun _findLocalUnsentClazzWork(
    destClientId: Int,
    limit: Int,
    clientId: Int): List<ClazzWork> {
    val _result = mutableListOf<ClazzWork>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = (_db.openConnection())
      // Same shape as the SchoolMember query. It uses ClazzWork_trk and ClazzWork's change
      // columns, and LIMIT again caps rows before the outer filter.
      _stmt = (_con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM ClazzWork ) AS ClazzWork WHERE clazzWorkLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ClazzWork.clazzWorkLocalChangeSeqNum > COALESCE((SELECT csn FROM ClazzWork_trk WHERE epk = ClazzWork.clazzWorkUid AND clientId = ?), 0)) LIMIT ?) AS ClazzWork WHERE (( ? = 0 OR clazzWorkLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzWork_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWork.clazzWorkUid \nAND rx), 0) \nAND clazzWorkLastChangedBy != ?))"))
      // Parameter 1 is the destination client used for the tracker lookup. Parameters 3 to 5 are
      // clientId for the outer filter.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _resultSet = (_stmt.executeQuery())
      while(_resultSet.next()) {
        val _tmp_clazzWorkUid = (_resultSet.getLong("clazzWorkUid"))
        val _tmp_clazzWorkCreatorPersonUid = (_resultSet.getLong("clazzWorkCreatorPersonUid"))
        val _tmp_clazzWorkClazzUid = (_resultSet.getLong("clazzWorkClazzUid"))
        val _tmp_clazzWorkTitle = (_resultSet.getString("clazzWorkTitle"))
        val _tmp_clazzWorkCreatedDate = (_resultSet.getLong("clazzWorkCreatedDate"))
        val _tmp_clazzWorkStartDateTime = (_resultSet.getLong("clazzWorkStartDateTime"))
        val _tmp_clazzWorkStartTime = (_resultSet.getLong("clazzWorkStartTime"))
        val _tmp_clazzWorkDueTime = (_resultSet.getLong("clazzWorkDueTime"))
        val _tmp_clazzWorkDueDateTime = (_resultSet.getLong("clazzWorkDueDateTime"))
        val _tmp_clazzWorkSubmissionType = (_resultSet.getInt("clazzWorkSubmissionType"))
        val _tmp_clazzWorkCommentsEnabled = (_resultSet.getBoolean("clazzWorkCommentsEnabled"))
        val _tmp_clazzWorkMaximumScore = (_resultSet.getInt("clazzWorkMaximumScore"))
        val _tmp_clazzWorkInstructions = (_resultSet.getString("clazzWorkInstructions"))
        val _tmp_clazzWorkActive = (_resultSet.getBoolean("clazzWorkActive"))
        val _tmp_clazzWorkLocalChangeSeqNum = (_resultSet.getLong("clazzWorkLocalChangeSeqNum"))
        val _tmp_clazzWorkMasterChangeSeqNum = (_resultSet.getLong("clazzWorkMasterChangeSeqNum"))
        val _tmp_clazzWorkLastChangedBy = (_resultSet.getInt("clazzWorkLastChangedBy"))
        val _entity = ClazzWork()
        _entity.clazzWorkUid = (_tmp_clazzWorkUid)
        _entity.clazzWorkCreatorPersonUid = (_tmp_clazzWorkCreatorPersonUid)
        _entity.clazzWorkClazzUid = (_tmp_clazzWorkClazzUid)
        _entity.clazzWorkTitle = (_tmp_clazzWorkTitle)
        _entity.clazzWorkCreatedDate = (_tmp_clazzWorkCreatedDate)
        _entity.clazzWorkStartDateTime = (_tmp_clazzWorkStartDateTime)
        _entity.clazzWorkStartTime = (_tmp_clazzWorkStartTime)
        _entity.clazzWorkDueTime = (_tmp_clazzWorkDueTime)
        _entity.clazzWorkDueDateTime = (_tmp_clazzWorkDueDateTime)
        _entity.clazzWorkSubmissionType = (_tmp_clazzWorkSubmissionType)
        _entity.clazzWorkCommentsEnabled = (_tmp_clazzWorkCommentsEnabled)
        _entity.clazzWorkMaximumScore = (_tmp_clazzWorkMaximumScore)
        _entity.clazzWorkInstructions = (_tmp_clazzWorkInstructions)
        _entity.clazzWorkActive = (_tmp_clazzWorkActive)
        _entity.clazzWorkLocalChangeSeqNum = (_tmp_clazzWorkLocalChangeSeqNum)
        _entity.clazzWorkMasterChangeSeqNum = (_tmp_clazzWorkMasterChangeSeqNum)
        _entity.clazzWorkLastChangedBy = (_tmp_clazzWorkLastChangedBy)
        _result.add(_entity)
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

  @Suppress("REDUNDANT_PROJECTION_CAST")
  public override suspend fun _findMasterUnsentClazzWorkContentJoin(clientId: Int):
      List<ClazzWorkContentJoin> {
    val _result = mutableListOf<ClazzWorkContentJoin>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = (_db.openConnection())
      // Reaches the class through the join's ClazzWork, so a join whose ClazzWork row is absent is
      // never returned. The permission test is the same as for ClazzWork. The outer filter
      // compares clazzWorkContentJoinLCSN and clazzWorkContentJoinLCB against
      // ClazzWorkContentJoin_trk.
      _stmt = (_con.prepareStatement("SELECT * FROM (SELECT ClazzWorkContentJoin.* FROM\n        ClazzWorkContentJoin\n        JOIN ClazzWork ON ClazzWork.clazzWorkUid = ClazzWorkContentJoin.clazzWorkContentJoinClazzWorkUid\n        JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid\n        JOIN Person ON Person.personUid IN  (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  \n         8388608 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n        WHERE DeviceSession.dsDeviceId = ?) AS ClazzWorkContentJoin WHERE (( ? = 0 OR clazzWorkContentJoinLCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkContentJoin_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkContentJoin.clazzWorkContentJoinUid \nAND rx), 0) \nAND clazzWorkContentJoinLCB != ?))"))
      // As in the ClazzWork master query, clientId serves as both the device id and the receiving
      // client id.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = (_stmt.executeQuery())
      while(_resultSet.next()) {
        val _tmp_clazzWorkContentJoinUid = (_resultSet.getLong("clazzWorkContentJoinUid"))
        val _tmp_clazzWorkContentJoinContentUid =
            (_resultSet.getLong("clazzWorkContentJoinContentUid"))
        val _tmp_clazzWorkContentJoinClazzWorkUid =
            (_resultSet.getLong("clazzWorkContentJoinClazzWorkUid"))
        val _tmp_clazzWorkContentJoinInactive =
            (_resultSet.getBoolean("clazzWorkContentJoinInactive"))
        val _tmp_clazzWorkContentJoinDateAdded =
            (_resultSet.getLong("clazzWorkContentJoinDateAdded"))
        val _tmp_clazzWorkContentJoinMCSN = (_resultSet.getLong("clazzWorkContentJoinMCSN"))
        val _tmp_clazzWorkContentJoinLCSN = (_resultSet.getLong("clazzWorkContentJoinLCSN"))
        val _tmp_clazzWorkContentJoinLCB = (_resultSet.getInt("clazzWorkContentJoinLCB"))
        val _entity = ClazzWorkContentJoin()
        _entity.clazzWorkContentJoinUid = (_tmp_clazzWorkContentJoinUid)
        _entity.clazzWorkContentJoinContentUid = (_tmp_clazzWorkContentJoinContentUid)
        _entity.clazzWorkContentJoinClazzWorkUid = (_tmp_clazzWorkContentJoinClazzWorkUid)
        _entity.clazzWorkContentJoinInactive = (_tmp_clazzWorkContentJoinInactive)
        _entity.clazzWorkContentJoinDateAdded = (_tmp_clazzWorkContentJoinDateAdded)
        _entity.clazzWorkContentJoinMCSN = (_tmp_clazzWorkContentJoinMCSN)
        _entity.clazzWorkContentJoinLCSN = (_tmp_clazzWorkContentJoinLCSN)
        _entity.clazzWorkContentJoinLCB = (_tmp_clazzWorkContentJoinLCB)
        _result.add(_entity)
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
   * Returns rows last changed by this node (LCB equals SyncNode.nodeClientId) whose LCSN is above
   * what the destClientId tracker row records, capped at limit, minus rows clientId has already
   * received. Returns an empty list when nothing qualifies.
   */
  public override suspend fun _findLocalUnsentClazzWorkContentJoin(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<ClazzWorkContentJoin> = try {
    val _retVal = mutableListOf<ClazzWorkContentJoin>()
    var _stmtToClose: PreparedStatement? = null
    var _conToClose: Connection? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // LIMIT applies in the inner query before the outer received-filter, so fewer than limit
      // rows can come back even when more unsent rows exist. A missing tracker row counts as csn
      // 0, so any row with LCSN above 0 qualifies. In the outer filter only tracker rows flagged
      // rx count, and their highest csn is the threshold. For example, with a MAX(csn) of 5, a row
      // with LCSN 7 is returned and a row with LCSN 5 is not.
      val _sql =
          "SELECT * FROM (SELECT * FROM (SELECT * FROM ClazzWorkContentJoin ) AS ClazzWorkContentJoin WHERE clazzWorkContentJoinLCB = (SELECT nodeClientId FROM SyncNode) AND (ClazzWorkContentJoin.clazzWorkContentJoinLCSN > COALESCE((SELECT csn FROM ClazzWorkContentJoin_trk WHERE epk = ClazzWorkContentJoin.clazzWorkContentJoinUid AND clientId = ?), 0)) LIMIT ?) AS ClazzWorkContentJoin WHERE (( ? = 0 OR clazzWorkContentJoinLCSN > COALESCE((SELECT \n" +
              "MAX(csn) FROM ClazzWorkContentJoin_trk  \n" +
              "WHERE  clientId = ? \n" +
              "AND epk = \n" +
              "ClazzWorkContentJoin.clazzWorkContentJoinUid \n" +
              "AND rx), 0) \n" +
              "AND clazzWorkContentJoinLCB != ?))"
      val _stmt = _con.prepareStatement(_sql).also{
        _stmtToClose = it
      }
      // Placeholders bind by position. Slot 1 is the tracker client in the inner query, slot 2 is
      // the LIMIT, and slots 3 to 5 belong to the outer filter. Reordering the SQL means
      // renumbering these.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      // When clientId is 0, the "? = 0" test short-circuits the outer filter and every inner row
      // is returned.
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      // Rows whose LCB equals clientId are excluded, so a client is not sent back its own changes.
      _stmt.setInt(5, clientId)
      val _resultSet = _stmt.executeQuery().also{
        _resultSetToClose = it
      }
      // Columns are read by name, so the SELECT must keep the entity's column names.
      while(_resultSet.next()){
        val _tmpResultEntity1 = ClazzWorkContentJoin().apply {
          clazzWorkContentJoinUid = _resultSet.getLong("clazzWorkContentJoinUid")
          clazzWorkContentJoinContentUid = _resultSet.getLong("clazzWorkContentJoinContentUid")
          clazzWorkContentJoinClazzWorkUid = _resultSet.getLong("clazzWorkContentJoinClazzWorkUid")
          clazzWorkContentJoinInactive = _resultSet.getBoolean("clazzWorkContentJoinInactive")
          clazzWorkContentJoinDateAdded = _resultSet.getLong("clazzWorkContentJoinDateAdded")
          clazzWorkContentJoinMCSN = _resultSet.getLong("clazzWorkContentJoinMCSN")
          clazzWorkContentJoinLCSN = _resultSet.getLong("clazzWorkContentJoinLCSN")
          clazzWorkContentJoinLCB = _resultSet.getInt("clazzWorkContentJoinLCB")
        }
        _retVal += _tmpResultEntity1
      }
    } catch(_exception: SQLException) {
      // The checked SQLException becomes unchecked, and the outer catch then hands every throwable
      // to rethrow.
      _exception.printStackTrace()
      throw RuntimeException(_exception)
    } finally {
      // These are closed in the reverse order of opening. Each is null when an earlier step threw,
      // hence the safe calls.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    _retVal
  } catch(throwable: Throwable) {
throw rethrow<Throwable>(throwable)
  }

  /**
   * Returns comments with entity type 201 that are joined to a ClazzWork whose clazz a person with
   * a DeviceSession on device clientId may reach. That person must be an admin, or hold a role on
   * the clazz or its school with the 8388608 bit set in rolePermissions. The same received-filter
   * as in the local queries applies on top.
   */
  public override suspend fun _findMasterUnsentComments(
    clientId: Int,
  ): List<Comments> = try {
    val _retVal = mutableListOf<Comments>()
    var _stmtToClose: PreparedStatement? = null
    var _conToClose: Connection? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _sql =
          "SELECT * FROM (SELECT Comments.* FROM\n" +
              "        Comments\n" +
              "        JOIN ClazzWork ON Comments.commentsEntityType = 201 AND Comments.commentsEntityUid = ClazzWork.clazzWorkUid\n" +
              "        JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid \n" +
              "        JOIN Person ON Person.personUid IN (\n" +
              "            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n" +
              "            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n" +
              "            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n" +
              "            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n" +
              "            WHERE \n" +
              "            CAST(Person.admin AS INTEGER) = 1\n" +
              "            OR \n" +
              "            (\n" +
              "            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n" +
              "            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n" +
              "            )\n" +
              "            AND\n" +
              "            (Role.rolePermissions &  \n" +
              "          8388608 ) > 0))\n" +
              "        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n" +
              "        WHERE DeviceSession.dsDeviceId = ?) AS Comments WHERE (( ? = 0 OR commentsLCSN > COALESCE((SELECT \n" +
              "MAX(csn) FROM Comments_trk  \n" +
              "WHERE  clientId = ? \n" +
              "AND epk = \n" +
              "Comments.commentsUid \n" +
              "AND rx), 0) \n" +
              "AND commentsLCB != ?))"
      val _stmt = _con.prepareStatement(_sql).also{
        _stmtToClose = it
      }
      // One clientId fills every slot. Slot 1 is the device id, and slots 2 to 4 are the receiving
      // client in the outer filter.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery().also{
        _resultSetToClose = it
      }
      while(_resultSet.next()){
        val _tmpResultEntity1 = Comments().apply {
          commentsUid = _resultSet.getLong("commentsUid")
          commentsText = _resultSet.getString("commentsText")
          commentsEntityType = _resultSet.getInt("commentsEntityType")
          commentsEntityUid = _resultSet.getLong("commentsEntityUid")
          commentsPublic = _resultSet.getBoolean("commentsPublic")
          commentsStatus = _resultSet.getInt("commentsStatus")
          commentsPersonUid = _resultSet.getLong("commentsPersonUid")
          commentsToPersonUid = _resultSet.getLong("commentsToPersonUid")
          commentsFlagged = _resultSet.getBoolean("commentsFlagged")
          commentsInActive = _resultSet.getBoolean("commentsInActive")
          commentsDateTimeAdded = _resultSet.getLong("commentsDateTimeAdded")
          commentsDateTimeUpdated = _resultSet.getLong("commentsDateTimeUpdated")
          commentsMCSN = _resultSet.getLong("commentsMCSN")
          commentsLCSN = _resultSet.getLong("commentsLCSN")
          commentsLCB = _resultSet.getInt("commentsLCB")
        }
        _retVal += _tmpResultEntity1
      }
    } catch(_exception: SQLException) {
      _exception.printStackTrace()
      throw RuntimeException(_exception)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    _retVal
  } catch(throwable: Throwable) {
throw rethrow<Throwable>(throwable)
  }

  /**
   * Uses the same selection and parameter order as the clazz work content join query, applied to
   * Comments and Comments_trk.
   */
  public override suspend fun _findLocalUnsentComments(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<Comments> = try {
    val _retVal = mutableListOf<Comments>()
    var _stmtToClose: PreparedStatement? = null
    var _conToClose: Connection? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _sql =
          "SELECT * FROM (SELECT * FROM (SELECT * FROM Comments ) AS Comments WHERE commentsLCB = (SELECT nodeClientId FROM SyncNode) AND (Comments.commentsLCSN > COALESCE((SELECT csn FROM Comments_trk WHERE epk = Comments.commentsUid AND clientId = ?), 0)) LIMIT ?) AS Comments WHERE (( ? = 0 OR commentsLCSN > COALESCE((SELECT \n" +
              "MAX(csn) FROM Comments_trk  \n" +
              "WHERE  clientId = ? \n" +
              "AND epk = \n" +
              "Comments.commentsUid \n" +
              "AND rx), 0) \n" +
              "AND commentsLCB != ?))"
      val _stmt = _con.prepareStatement(_sql).also{
        _stmtToClose = it
      }
      // Slot 1 is the tracker client of the inner query and may differ from clientId, which fills
      // slots 3 to 5.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      val _resultSet = _stmt.executeQuery().also{
        _resultSetToClose = it
      }
      while(_resultSet.next()){
        val _tmpResultEntity1 = Comments().apply {
          commentsUid = _resultSet.getLong("commentsUid")
          commentsText = _resultSet.getString("commentsText")
          commentsEntityType = _resultSet.getInt("commentsEntityType")
          commentsEntityUid = _resultSet.getLong("commentsEntityUid")
          commentsPublic = _resultSet.getBoolean("commentsPublic")
          commentsStatus = _resultSet.getInt("commentsStatus")
          commentsPersonUid = _resultSet.getLong("commentsPersonUid")
          commentsToPersonUid = _resultSet.getLong("commentsToPersonUid")
          commentsFlagged = _resultSet.getBoolean("commentsFlagged")
          commentsInActive = _resultSet.getBoolean("commentsInActive")
          commentsDateTimeAdded = _resultSet.getLong("commentsDateTimeAdded")
          commentsDateTimeUpdated = _resultSet.getLong("commentsDateTimeUpdated")
          commentsMCSN = _resultSet.getLong("commentsMCSN")
          commentsLCSN = _resultSet.getLong("commentsLCSN")
          commentsLCB = _resultSet.getInt("commentsLCB")
        }
        _retVal += _tmpResultEntity1
      }
    } catch(_exception: SQLException) {
      _exception.printStackTrace()
      throw RuntimeException(_exception)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    _retVal
  } catch(throwable: Throwable) {
throw rethrow<Throwable>(throwable)
  }

  /**
   * Uses the same permission scoping as the master comments query, but every question of a
   * matching ClazzWork qualifies, with no entity type test.
   */
  public override suspend fun _findMasterUnsentClazzWorkQuestion(
    clientId: Int,
  ): List<ClazzWorkQuestion> = try {
    val _retVal = mutableListOf<ClazzWorkQuestion>()
    var _stmtToClose: PreparedStatement? = null
    var _conToClose: Connection? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _sql =
          "SELECT * FROM (SELECT ClazzWorkQuestion.* FROM\n" +
              "            ClazzWorkQuestion\n" +
              "            JOIN ClazzWork ON ClazzWork.clazzWorkUid = ClazzWorkQuestion.clazzWorkQuestionClazzWorkUid\n" +
              "            JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid\n" +
              "            JOIN Person ON Person.personUid IN  (\n" +
              "            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n" +
              "            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n" +
              "            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n" +
              "            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n" +
              "            WHERE \n" +
              "            CAST(Person.admin AS INTEGER) = 1\n" +
              "            OR \n" +
              "            (\n" +
              "            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n" +
              "            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n" +
              "            )\n" +
              "            AND\n" +
              "            (Role.rolePermissions &  \n" +
              "         8388608 ) > 0))\n" +
              "            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n" +
              "            WHERE DeviceSession.dsDeviceId = ?) AS ClazzWorkQuestion WHERE (( ? = 0 OR clazzWorkQuestionLCSN > COALESCE((SELECT \n" +
              "MAX(csn) FROM ClazzWorkQuestion_trk  \n" +
              "WHERE  clientId = ? \n" +
              "AND epk = \n" +
              "ClazzWorkQuestion.clazzWorkQuestionUid \n" +
              "AND rx), 0) \n" +
              "AND clazzWorkQuestionLCB != ?))"
      val _stmt = _con.prepareStatement(_sql).also{
        _stmtToClose = it
      }
      // As in the master comments query, slot 1 is the device id and slots 2 to 4 are the
      // receiving client, all bound to clientId.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery().also{
        _resultSetToClose = it
      }
      while(_resultSet.next()){
        val _tmpResultEntity1 = ClazzWorkQuestion().apply {
          clazzWorkQuestionUid = _resultSet.getLong("clazzWorkQuestionUid")
          clazzWorkQuestionText = _resultSet.getString("clazzWorkQuestionText")
          clazzWorkQuestionClazzWorkUid = _resultSet.getLong("clazzWorkQuestionClazzWorkUid")
          clazzWorkQuestionIndex = _resultSet.getInt("clazzWorkQuestionIndex")
          clazzWorkQuestionType = _resultSet.getInt("clazzWorkQuestionType")
          clazzWorkQuestionActive = _resultSet.getBoolean("clazzWorkQuestionActive")
          clazzWorkQuestionMCSN = _resultSet.getLong("clazzWorkQuestionMCSN")
          clazzWorkQuestionLCSN = _resultSet.getLong("clazzWorkQuestionLCSN")
          clazzWorkQuestionLCB = _resultSet.getInt("clazzWorkQuestionLCB")
        }
        _retVal += _tmpResultEntity1
      }
    } catch(_exception: SQLException) {
      _exception.printStackTrace()
      throw RuntimeException(_exception)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    _retVal
  } catch(throwable: Throwable) {
throw rethrow<Throwable>(throwable)
  }

    /**
     * Returns question rows last changed by this node (clazzWorkQuestionLCB equals
     * SyncNode.nodeClientId) whose local change number is above what the tracker table records for
     * destClientId. A missing tracker row counts as 0, so any row with LCSN above 0 qualifies. The
     * list is empty when nothing matches.
     */
    override suspend fun _findLocalUnsentClazzWorkQuestion(destClientId: Int,
            limit: Int, clientId: Int): List<ClazzWorkQuestion> {
        var _stmt: PreparedStatement? = null
        var _con: Connection? = null
        var _resultSet: ResultSet? = null
        val _result = mutableListOf<ClazzWorkQuestion>()
        // LIMIT is applied in the inner query before the outer filter, so fewer than limit rows
        // can come back even when more rows would pass it. In the outer WHERE, AND binds tighter
        // than OR, so a clientId of 0 lets every inner row through. Otherwise a row needs LCSN
        // above the highest received (rx) csn for clientId, and an LCB different from clientId.
        val _sql =
                "SELECT * FROM (SELECT * FROM (SELECT * FROM ClazzWorkQuestion ) AS ClazzWorkQuestion WHERE clazzWorkQuestionLCB = (SELECT nodeClientId FROM SyncNode) AND (ClazzWorkQuestion.clazzWorkQuestionLCSN > COALESCE((SELECT csn FROM ClazzWorkQuestion_trk WHERE epk = ClazzWorkQuestion.clazzWorkQuestionUid AND clientId = ?), 0)) LIMIT ?) AS ClazzWorkQuestion WHERE (( ? = 0 OR clazzWorkQuestionLCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkQuestion_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkQuestion.clazzWorkQuestionUid \nAND rx), 0) \nAND clazzWorkQuestionLCB != ?))"
        try {
            _con = _db.openConnection()
            _stmt = _con!!.prepareStatement(_sql)
            // Placeholders are bound by position, in the order they appear in _sql: tracker
            // client, LIMIT, the "= 0" switch, the rx tracker client, then the LCB exclusion.
            // Reordering the SQL means renumbering these calls.
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            _resultSet = _stmt.executeQuery()
            var _tmpClazzWorkQuestionUid: Long
            var _tmpClazzWorkQuestionText: String?
            var _tmpClazzWorkQuestionClazzWorkUid: Long
            var _tmpClazzWorkQuestionIndex: Int
            var _tmpClazzWorkQuestionType: Int
            var _tmpClazzWorkQuestionActive: Boolean
            var _tmpClazzWorkQuestionMCSN: Long
            var _tmpClazzWorkQuestionLCSN: Long
            var _tmpClazzWorkQuestionLCB: Int
            while(_resultSet.next()) {
                val _entity = ClazzWorkQuestion()
                // JDBC getLong, getInt and getBoolean return 0 or false for SQL NULL, so null
                // columns arrive as defaults. getString keeps null.
                _tmpClazzWorkQuestionUid = _resultSet.getLong("clazzWorkQuestionUid")
                _entity.clazzWorkQuestionUid = _tmpClazzWorkQuestionUid
                _tmpClazzWorkQuestionText = _resultSet.getString("clazzWorkQuestionText")
                _entity.clazzWorkQuestionText = _tmpClazzWorkQuestionText
                _tmpClazzWorkQuestionClazzWorkUid = _resultSet.getLong("clazzWorkQuestionClazzWorkUid")
                _entity.clazzWorkQuestionClazzWorkUid = _tmpClazzWorkQuestionClazzWorkUid
                _tmpClazzWorkQuestionIndex = _resultSet.getInt("clazzWorkQuestionIndex")
                _entity.clazzWorkQuestionIndex = _tmpClazzWorkQuestionIndex
                _tmpClazzWorkQuestionType = _resultSet.getInt("clazzWorkQuestionType")
                _entity.clazzWorkQuestionType = _tmpClazzWorkQuestionType
                _tmpClazzWorkQuestionActive = _resultSet.getBoolean("clazzWorkQuestionActive")
                _entity.clazzWorkQuestionActive = _tmpClazzWorkQuestionActive
                _tmpClazzWorkQuestionMCSN = _resultSet.getLong("clazzWorkQuestionMCSN")
                _entity.clazzWorkQuestionMCSN = _tmpClazzWorkQuestionMCSN
                _tmpClazzWorkQuestionLCSN = _resultSet.getLong("clazzWorkQuestionLCSN")
                _entity.clazzWorkQuestionLCSN = _tmpClazzWorkQuestionLCSN
                _tmpClazzWorkQuestionLCB = _resultSet.getInt("clazzWorkQuestionLCB")
                _entity.clazzWorkQuestionLCB = _tmpClazzWorkQuestionLCB
                _result.add(_entity)
            }
        } catch(_e: SQLException) {
            // Only SQLException is wrapped. Any other exception propagates as thrown.
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            // Closing runs in reverse order of opening, on success and on failure. Each close is
            // guarded because a failure can occur before later resources exist.
            if(_resultSet != null) _resultSet.close()
            if(_stmt != null) _stmt.close()
            if(_con != null) _con.close()
        }
        return _result
    }

    /**
     * Returns options the device may receive. Its DeviceSession person must either be an admin or
     * hold an EntityRole on the option's class or on that class's school. That role must have
     * permission bit 8388608 set in rolePermissions. The same "= 0" switch and rx-tracker filter
     * as the local queries then apply, with no LIMIT.
     */
    override suspend fun _findMasterUnsentClazzWorkQuestionOption(clientId: Int):
            List<ClazzWorkQuestionOption> {
        var _stmt: PreparedStatement? = null
        var _con: Connection? = null
        var _resultSet: ResultSet? = null
        val _result = mutableListOf<ClazzWorkQuestionOption>()
        val _sql =
                "SELECT * FROM (SELECT ClazzWorkQuestionOption.* FROM\n        ClazzWorkQuestionOption\n        JOIN ClazzWorkQuestion ON ClazzWorkQuestion.clazzWorkQuestionUid = clazzWorkQuestionOptionQuestionUid\n        JOIN ClazzWork ON ClazzWork.clazzWorkUid = ClazzWorkQuestion.clazzWorkQuestionClazzWorkUid\n        JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid\n        JOIN Person ON Person.personUid IN  (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  \n         8388608 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n        WHERE DeviceSession.dsDeviceId = ?) AS ClazzWorkQuestionOption WHERE (( ? = 0 OR clazzWorkQuestionOptionLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkQuestionOption_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkQuestionOption.clazzWorkQuestionOptionUid \nAND rx), 0) \nAND clazzWorkQuestionOptionLastChangedBy != ?))"
        try {
            _con = _db.openConnection()
            _stmt = _con!!.prepareStatement(_sql)
            // All four placeholders take clientId. The first matches DeviceSession.dsDeviceId, so
            // the device id and the sync client id are the same value here.
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _resultSet = _stmt.executeQuery()
            var _tmpClazzWorkQuestionOptionUid: Long
            var _tmpClazzWorkQuestionOptionText: String?
            var _tmpClazzWorkQuestionOptionQuestionUid: Long
            var _tmpClazzWorkQuestionOptionMasterChangeSeqNum: Long
            var _tmpClazzWorkQuestionOptionLocalChangeSeqNum: Long
            var _tmpClazzWorkQuestionOptionLastChangedBy: Int
            var _tmpClazzWorkQuestionOptionActive: Boolean
            while(_resultSet.next()) {
                val _entity = ClazzWorkQuestionOption()
                _tmpClazzWorkQuestionOptionUid = _resultSet.getLong("clazzWorkQuestionOptionUid")
                _entity.clazzWorkQuestionOptionUid = _tmpClazzWorkQuestionOptionUid
                _tmpClazzWorkQuestionOptionText = _resultSet.getString("clazzWorkQuestionOptionText")
                _entity.clazzWorkQuestionOptionText = _tmpClazzWorkQuestionOptionText
                _tmpClazzWorkQuestionOptionQuestionUid =
                        _resultSet.getLong("clazzWorkQuestionOptionQuestionUid")
                _entity.clazzWorkQuestionOptionQuestionUid = _tmpClazzWorkQuestionOptionQuestionUid
                _tmpClazzWorkQuestionOptionMasterChangeSeqNum =
                        _resultSet.getLong("clazzWorkQuestionOptionMasterChangeSeqNum")
                _entity.clazzWorkQuestionOptionMasterChangeSeqNum =
                        _tmpClazzWorkQuestionOptionMasterChangeSeqNum
                _tmpClazzWorkQuestionOptionLocalChangeSeqNum =
                        _resultSet.getLong("clazzWorkQuestionOptionLocalChangeSeqNum")
                _entity.clazzWorkQuestionOptionLocalChangeSeqNum =
                        _tmpClazzWorkQuestionOptionLocalChangeSeqNum
                _tmpClazzWorkQuestionOptionLastChangedBy =
                        _resultSet.getInt("clazzWorkQuestionOptionLastChangedBy")
                _entity.clazzWorkQuestionOptionLastChangedBy = _tmpClazzWorkQuestionOptionLastChangedBy
                _tmpClazzWorkQuestionOptionActive = _resultSet.getBoolean("clazzWorkQuestionOptionActive")
                _entity.clazzWorkQuestionOptionActive = _tmpClazzWorkQuestionOptionActive
                _result.add(_entity)
            }
        } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            if(_resultSet != null) _resultSet.close()
            if(_stmt != null) _stmt.close()
            if(_con != null) _con.close()
        }
        return _result
    }

    /**
     * Option counterpart of _findLocalUnsentClazzWorkQuestion. It has the same selection, the same
     * LIMIT-before-filter behaviour and the same placeholder order, using LastChangedBy and
     * LocalChangeSeqNum in place of LCB and LCSN.
     */
    override suspend fun _findLocalUnsentClazzWorkQuestionOption(destClientId: Int, limit: Int,
            clientId: Int): List<ClazzWorkQuestionOption> {
        var _stmt: PreparedStatement? = null
        var _con: Connection? = null
        var _resultSet: ResultSet? = null
        val _result = mutableListOf<ClazzWorkQuestionOption>()
        val _sql =
                "SELECT * FROM (SELECT * FROM (SELECT * FROM ClazzWorkQuestionOption ) AS ClazzWorkQuestionOption WHERE clazzWorkQuestionOptionLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ClazzWorkQuestionOption.clazzWorkQuestionOptionLocalChangeSeqNum > COALESCE((SELECT csn FROM ClazzWorkQuestionOption_trk WHERE epk = ClazzWorkQuestionOption.clazzWorkQuestionOptionUid AND clientId = ?), 0)) LIMIT ?) AS ClazzWorkQuestionOption WHERE (( ? = 0 OR clazzWorkQuestionOptionLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkQuestionOption_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkQuestionOption.clazzWorkQuestionOptionUid \nAND rx), 0) \nAND clazzWorkQuestionOptionLastChangedBy != ?))"
        try {
            _con = _db.openConnection()
            _stmt = _con!!.prepareStatement(_sql)
            // The order is destClientId for the tracker lookup, then limit, then clientId three
            // times: the "= 0" switch, the rx tracker client, and the LastChangedBy exclusion.
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            _resultSet = _stmt.executeQuery()
            var _tmpClazzWorkQuestionOptionUid: Long
            var _tmpClazzWorkQuestionOptionText: String?
            var _tmpClazzWorkQuestionOptionQuestionUid: Long
            var _tmpClazzWorkQuestionOptionMasterChangeSeqNum: Long
            var _tmpClazzWorkQuestionOptionLocalChangeSeqNum: Long
            var _tmpClazzWorkQuestionOptionLastChangedBy: Int
            var _tmpClazzWorkQuestionOptionActive: Boolean
            while(_resultSet.next()) {
                val _entity = ClazzWorkQuestionOption()
                _tmpClazzWorkQuestionOptionUid = _resultSet.getLong("clazzWorkQuestionOptionUid")
                _entity.clazzWorkQuestionOptionUid = _tmpClazzWorkQuestionOptionUid
                _tmpClazzWorkQuestionOptionText = _resultSet.getString("clazzWorkQuestionOptionText")
                _entity.clazzWorkQuestionOptionText = _tmpClazzWorkQuestionOptionText
                _tmpClazzWorkQuestionOptionQuestionUid =
                        _resultSet.getLong("clazzWorkQuestionOptionQuestionUid")
                _entity.clazzWorkQuestionOptionQuestionUid = _tmpClazzWorkQuestionOptionQuestionUid
                _tmpClazzWorkQuestionOptionMasterChangeSeqNum =
                        _resultSet.getLong("clazzWorkQuestionOptionMasterChangeSeqNum")
                _entity.clazzWorkQuestionOptionMasterChangeSeqNum =
                        _tmpClazzWorkQuestionOptionMasterChangeSeqNum
                _tmpClazzWorkQuestionOptionLocalChangeSeqNum =
                        _resultSet.getLong("clazzWorkQuestionOptionLocalChangeSeqNum")
                _entity.clazzWorkQuestionOptionLocalChangeSeqNum =
                        _tmpClazzWorkQuestionOptionLocalChangeSeqNum
                _tmpClazzWorkQuestionOptionLastChangedBy =
                        _resultSet.getInt("clazzWorkQuestionOptionLastChangedBy")
                _entity.clazzWorkQuestionOptionLastChangedBy = _tmpClazzWorkQuestionOptionLastChangedBy
                _tmpClazzWorkQuestionOptionActive = _resultSet.getBoolean("clazzWorkQuestionOptionActive")
                _entity.clazzWorkQuestionOptionActive = _tmpClazzWorkQuestionOptionActive
                _result.add(_entity)
            }
        } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            if(_resultSet != null) _resultSet.close()
            if(_stmt != null) _stmt.close()
            if(_con != null) _con.close()
        }
        return _result
    }

	/**
	 * Returns each ClazzWorkSubmission that a person with a session on device clientId may see and
	 * that clientId has not yet acknowledged. The query uses the same number as the device id and
	 * as the sync client id.
	 */
	public override suspend fun _findMasterUnsentClazzWorkSubmission(clientId: Int):
			List<ClazzWorkSubmission> {
		// A submission qualifies when some person with a DeviceSession on this device meets one of
		// three tests. The person is an admin, or is the submission's own person (the 0 = 0 term
		// is always true), or holds a role with bit 33554432 set in rolePermissions. For the role
		// test, the EntityRole must point at the owner directly, at a clazz uid from the owner's
		// ClazzMember rows, or at a school uid from the owner's SchoolMember rows or the owner's
		// clazzes. The LEFT JOINs keep people with no group membership, so the admin and owner
		// tests still apply to them.
		val _sql =
				"SELECT * FROM (SELECT ClazzWorkSubmission.* FROM\n        ClazzWorkSubmission\n        JOIN Person ON Person.personUid = ClazzWorkSubmission.clazzWorkSubmissionPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             "+
				"0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         "+
				"33554432 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = ?) AS ClazzWorkSubmission WHERE (( ? = 0 OR clazzWorkSubmissionLCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkSubmission_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkSubmission.clazzWorkSubmissionUid \nAND rx), 0) \nAND clazzWorkSubmissionLCB != ?))"
		val _result = ArrayList<ClazzWorkSubmission>()
		// These are nullable so the finally block closes only what was opened before a failure.
		var _conToClose: Connection? = null
		var _stmtToClose: PreparedStatement? = null
		var _resultSetToClose: ResultSet? = null
		try {
			val _con = _db.openConnection()
			_conToClose = _con
			val _stmt = _con.prepareStatement(_sql)
			_stmtToClose = _stmt
			// Parameters in order are dsDeviceId, the "? = 0" switch, the tracker clientId and the
			// LCB exclusion. AND binds tighter than OR, so a clientId of 0 returns every visible
			// row whatever the tracker says. Otherwise a row is sent only when both hold: its LCSN
			// exceeds the highest received (rx) csn tracked for this client, or 0 if none, and it
			// was not last changed by this client. Example: LCSN 12 with a tracked csn of 10 is
			// sent, and with 12 it is skipped.
			_stmt.setInt(1, clientId)
			_stmt.setInt(2, clientId)
			_stmt.setInt(3, clientId)
			_stmt.setInt(4, clientId)
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet
			// No rows yields an empty list, never null.
			while(_resultSet.next()) {
				val _tmpClazzWorkSubmissionUid = _resultSet.getLong("clazzWorkSubmissionUid")
				val _tmpClazzWorkSubmissionClazzWorkUid =
						_resultSet.getLong("clazzWorkSubmissionClazzWorkUid")
				val _tmpClazzWorkSubmissionClazzMemberUid =
						_resultSet.getLong("clazzWorkSubmissionClazzMemberUid")
				val _tmpClazzWorkSubmissionMarkerClazzMemberUid =
						_resultSet.getLong("clazzWorkSubmissionMarkerClazzMemberUid")
				val _tmpClazzWorkSubmissionMarkerPersonUid =
						_resultSet.getLong("clazzWorkSubmissionMarkerPersonUid")
				val _tmpClazzWorkSubmissionPersonUid =
						_resultSet.getLong("clazzWorkSubmissionPersonUid")
				// JDBC getters return 0 or false for SQL NULL, so null columns arrive as zero
				// values here, while getString keeps null.
				val _tmpClazzWorkSubmissionInactive =
						_resultSet.getBoolean("clazzWorkSubmissionInactive")
				val _tmpClazzWorkSubmissionDateTimeStarted =
						_resultSet.getLong("clazzWorkSubmissionDateTimeStarted")
				val _tmpClazzWorkSubmissionDateTimeUpdated =
						_resultSet.getLong("clazzWorkSubmissionDateTimeUpdated")
				val _tmpClazzWorkSubmissionDateTimeFinished =
						_resultSet.getLong("clazzWorkSubmissionDateTimeFinished")
				val _tmpClazzWorkSubmissionDateTimeMarked =
						_resultSet.getLong("clazzWorkSubmissionDateTimeMarked")
				val _tmpClazzWorkSubmissionText =
						_resultSet.getString("clazzWorkSubmissionText")
				val _tmpClazzWorkSubmissionScore =
						_resultSet.getInt("clazzWorkSubmissionScore")
				val _tmpClazzWorkSubmissionMCSN = _resultSet.getLong("clazzWorkSubmissionMCSN")
				val _tmpClazzWorkSubmissionLCSN = _resultSet.getLong("clazzWorkSubmissionLCSN")
				val _tmpClazzWorkSubmissionLCB = _resultSet.getInt("clazzWorkSubmissionLCB")
				val _entity = ClazzWorkSubmission()
				_entity.clazzWorkSubmissionUid = _tmpClazzWorkSubmissionUid
				_entity.clazzWorkSubmissionClazzWorkUid = _tmpClazzWorkSubmissionClazzWorkUid
				_entity.clazzWorkSubmissionClazzMemberUid = _tmpClazzWorkSubmissionClazzMemberUid
				_entity.clazzWorkSubmissionMarkerClazzMemberUid =
						_tmpClazzWorkSubmissionMarkerClazzMemberUid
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
		} catch(_e: SQLException) {
			// Any SQLException, including one from opening the connection, is printed and rethrown
			// unchecked, so callers get a RuntimeException rather than a partial list.
			_e.printStackTrace()
			throw RuntimeException(_e)
		} finally {
			// These close in reverse order of opening, and each close runs only if that step was
			// reached.
			_resultSetToClose?.close()
			_stmtToClose?.close()
			_conToClose?.close()
		}
		return _result
	}

	/**
	 * Picks rows last changed on this node (LCB equal to SyncNode.nodeClientId) whose LCSN is
	 * newer than the csn tracked for destClientId, at most limit of them. It then applies the
	 * master query's unsent filter against clientId.
	 */
	public override suspend fun _findLocalUnsentClazzWorkSubmission(
		destClientId: Int,
		limit: Int,
		clientId: Int,
	): List<ClazzWorkSubmission> {
		// LIMIT applies to the inner set before the outer filter, so fewer than limit rows can
		// come back even when more qualifying rows exist. With no SyncNode row the LCB comparison
		// is against NULL and nothing matches.
		val _sql = "SELECT * FROM (SELECT * FROM (SELECT * FROM ClazzWorkSubmission ) AS ClazzWorkSubmission WHERE clazzWorkSubmissionLCB = (SELECT nodeClientId FROM SyncNode) AND (ClazzWorkSubmission.clazzWorkSubmissionLCSN > COALESCE((SELECT csn FROM ClazzWorkSubmission_trk WHERE epk = ClazzWorkSubmission.clazzWorkSubmissionUid AND clientId = ?), 0)) LIMIT ?) AS ClazzWorkSubmission WHERE (( ? = 0 OR clazzWorkSubmissionLCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkSubmission_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkSubmission.clazzWorkSubmissionUid \nAND rx), 0) \nAND clazzWorkSubmissionLCB != ?))"
		val _result = ArrayList<ClazzWorkSubmission>()
		var _conToClose: Connection? = null
		var _stmtToClose: PreparedStatement? = null
		var _resultSetToClose: ResultSet? = null
		try {
			val _con = _db.openConnection()
			_conToClose = _con
			val _stmt = _con.prepareStatement(_sql)
			_stmtToClose = _stmt
			// The order must follow the placeholders: destClientId for the inner tracker, then
			// limit, then clientId for the switch, the outer tracker and the LCB exclusion.
			_stmt.setInt(1, destClientId)
			_stmt.setInt(2, limit)
			_stmt.setInt(3, clientId)
			_stmt.setInt(4, clientId)
			_stmt.setInt(5, clientId)
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet
			while(_resultSet.next()) {
				val _tmpClazzWorkSubmissionUid = _resultSet.getLong("clazzWorkSubmissionUid")
				val _tmpClazzWorkSubmissionClazzWorkUid =
						_resultSet.getLong("clazzWorkSubmissionClazzWorkUid")
				val _tmpClazzWorkSubmissionClazzMemberUid =
						_resultSet.getLong("clazzWorkSubmissionClazzMemberUid")
				val _tmpClazzWorkSubmissionMarkerClazzMemberUid =
						_resultSet.getLong("clazzWorkSubmissionMarkerClazzMemberUid")
				val _tmpClazzWorkSubmissionMarkerPersonUid =
						_resultSet.getLong("clazzWorkSubmissionMarkerPersonUid")
				val _tmpClazzWorkSubmissionPersonUid =
						_resultSet.getLong("clazzWorkSubmissionPersonUid")
				val _tmpClazzWorkSubmissionInactive =
						_resultSet.getBoolean("clazzWorkSubmissionInactive")
				val _tmpClazzWorkSubmissionDateTimeStarted =
						_resultSet.getLong("clazzWorkSubmissionDateTimeStarted")
				val _tmpClazzWorkSubmissionDateTimeUpdated =
						_resultSet.getLong("clazzWorkSubmissionDateTimeUpdated")
				val _tmpClazzWorkSubmissionDateTimeFinished =
						_resultSet.getLong("clazzWorkSubmissionDateTimeFinished")
				val _tmpClazzWorkSubmissionDateTimeMarked =
						_resultSet.getLong("clazzWorkSubmissionDateTimeMarked")
				val _tmpClazzWorkSubmissionText =
						_resultSet.getString("clazzWorkSubmissionText")
				val _tmpClazzWorkSubmissionScore =
						_resultSet.getInt("clazzWorkSubmissionScore")
				val _tmpClazzWorkSubmissionMCSN = _resultSet.getLong("clazzWorkSubmissionMCSN")
				val _tmpClazzWorkSubmissionLCSN = _resultSet.getLong("clazzWorkSubmissionLCSN")
				val _tmpClazzWorkSubmissionLCB = _resultSet.getInt("clazzWorkSubmissionLCB")
				val _entity = ClazzWorkSubmission()
				_entity.clazzWorkSubmissionUid = _tmpClazzWorkSubmissionUid
				_entity.clazzWorkSubmissionClazzWorkUid = _tmpClazzWorkSubmissionClazzWorkUid
				_entity.clazzWorkSubmissionClazzMemberUid = _tmpClazzWorkSubmissionClazzMemberUid
				_entity.clazzWorkSubmissionMarkerClazzMemberUid =
						_tmpClazzWorkSubmissionMarkerClazzMemberUid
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
	 * This uses the same visibility and unsent rules as _findMasterUnsentClazzWorkSubmission,
	 * applied to ClazzWorkQuestionResponse and its own tracker table.
	 */
	public override suspend fun _findMasterUnsentClazzWorkQuestionResponse(clientId: Int):
			List<ClazzWorkQuestionResponse> {
		// The owner check joins on clazzWorkQuestionResponsePersonUid, so a response is visible to
		// the device only through the person who gave it.
		val _sql =
				"SELECT * FROM (SELECT ClazzWorkQuestionResponse.* FROM\n        ClazzWorkQuestionResponse\n        JOIN Person ON Person.personUid = ClazzWorkQuestionResponse.clazzWorkQuestionResponsePersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             "+
				"0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         "+
				"33554432 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = ?) AS ClazzWorkQuestionResponse WHERE (( ? = 0 OR clazzWorkQuestionResponseLCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkQuestionResponse_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkQuestionResponse.clazzWorkQuestionResponseUid \nAND rx), 0) \nAND clazzWorkQuestionResponseLCB != ?))"
		val _result = ArrayList<ClazzWorkQuestionResponse>()
		var _conToClose: Connection? = null
		var _stmtToClose: PreparedStatement? = null
		var _resultSetToClose: ResultSet? = null
		try {
			val _con = _db.openConnection()
			_conToClose = _con
			val _stmt = _con.prepareStatement(_sql)
			_stmtToClose = _stmt
			// This uses the same four-slot binding as the submission query, so a clientId of 0
			// turns off the tracker and LCB checks.
			_stmt.setInt(1, clientId)
			_stmt.setInt(2, clientId)
			_stmt.setInt(3, clientId)
			_stmt.setInt(4, clientId)
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet
			while(_resultSet.next()) {
				val _tmpClazzWorkQuestionResponseUid =
						_resultSet.getLong("clazzWorkQuestionResponseUid")
				val _tmpClazzWorkQuestionResponseClazzWorkUid =
						_resultSet.getLong("clazzWorkQuestionResponseClazzWorkUid")
				val _tmpClazzWorkQuestionResponseQuestionUid =
						_resultSet.getLong("clazzWorkQuestionResponseQuestionUid")
				val _tmpClazzWorkQuestionResponseText =
						_resultSet.getString("clazzWorkQuestionResponseText")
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
				val _tmpClazzWorkQuestionResponseMCSN =
						_resultSet.getLong("clazzWorkQuestionResponseMCSN")
				val _tmpClazzWorkQuestionResponseLCSN =
						_resultSet.getLong("clazzWorkQuestionResponseLCSN")
				val _tmpClazzWorkQuestionResponseLCB =
						_resultSet.getInt("clazzWorkQuestionResponseLCB")
				val _entity = ClazzWorkQuestionResponse()
				_entity.clazzWorkQuestionResponseUid = _tmpClazzWorkQuestionResponseUid
				_entity.clazzWorkQuestionResponseClazzWorkUid =
						_tmpClazzWorkQuestionResponseClazzWorkUid
				_entity.clazzWorkQuestionResponseQuestionUid =
						_tmpClazzWorkQuestionResponseQuestionUid
				_entity.clazzWorkQuestionResponseText = _tmpClazzWorkQuestionResponseText
				_entity.clazzWorkQuestionResponseOptionSelected =
						_tmpClazzWorkQuestionResponseOptionSelected
				_entity.clazzWorkQuestionResponsePersonUid =
						_tmpClazzWorkQuestionResponsePersonUid
				_entity.clazzWorkQuestionResponseClazzMemberUid =
						_tmpClazzWorkQuestionResponseClazzMemberUid
				_entity.clazzWorkQuestionResponseInactive = _tmpClazzWorkQuestionResponseInactive
				_entity.clazzWorkQuestionResponseDateResponded =
						_tmpClazzWorkQuestionResponseDateResponded
				_entity.clazzWorkQuestionResponseMCSN = _tmpClazzWorkQuestionResponseMCSN
				_entity.clazzWorkQuestionResponseLCSN = _tmpClazzWorkQuestionResponseLCSN
				_entity.clazzWorkQuestionResponseLCB = _tmpClazzWorkQuestionResponseLCB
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
   * Selects rows last changed by this node whose LCSN is above the csn tracked for destClientId. A
   * missing tracking row counts as 0. For example, a tracked csn of 5 sends a row at LCSN 7 but
   * not one at 5. LIMIT is applied before the outer filter, so fewer than limit rows can come back
   * while more are still pending.
   */
  override suspend fun _findLocalUnsentClazzWorkQuestionResponse(destClientId: Int,
      limit: Int, clientId: Int): List<ClazzWorkQuestionResponse> {
    var _resultSetToClose: ResultSet? = null
    var _stmtToClose: PreparedStatement? = null
    var _conToClose: Connection? = null
    try {
      val _retVal = mutableListOf<ClazzWorkQuestionResponse>()
      // Each call opens its own connection and closes it in finally, so nothing is held between
      // calls.
      val _con = _db.openConnection()
      _conToClose = _con
      // The outer filter is bypassed when clientId is 0. Otherwise it drops rows whose LCSN is not
      // above the highest rx csn tracked for clientId. It also drops rows last changed by
      // clientId, so a client is not sent its own edits back.
      val _stmt = _con.prepareStatement(
          "SELECT * FROM (SELECT * FROM (SELECT * FROM ClazzWorkQuestionResponse ) AS ClazzWorkQuestionResponse WHERE clazzWorkQuestionResponseLCB = (SELECT nodeClientId FROM SyncNode) AND (ClazzWorkQuestionResponse.clazzWorkQuestionResponseLCSN > COALESCE((SELECT csn FROM ClazzWorkQuestionResponse_trk WHERE epk = ClazzWorkQuestionResponse.clazzWorkQuestionResponseUid AND clientId = ?), 0)) LIMIT ?) AS ClazzWorkQuestionResponse WHERE (( ? = 0 OR clazzWorkQuestionResponseLCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkQuestionResponse_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkQuestionResponse.clazzWorkQuestionResponseUid \nAND rx), 0) \nAND clazzWorkQuestionResponseLCB != ?))")
      _stmtToClose = _stmt
      // Bindings follow the placeholder order: destClientId for the tracking lookup, then limit,
      // then clientId three times for the outer filter. If the SQL is reordered, these indexes
      // must move with it.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        // JDBC getters yield 0 or false for SQL NULL, so null numeric or flag columns arrive as 0
        // or false. Only the text column can stay null.
        val _entity = ClazzWorkQuestionResponse()
        _entity.clazzWorkQuestionResponseUid = _resultSet.getLong("clazzWorkQuestionResponseUid")
        _entity.clazzWorkQuestionResponseClazzWorkUid = _resultSet.getLong("clazzWorkQuestionResponseClazzWorkUid")
        _entity.clazzWorkQuestionResponseQuestionUid = _resultSet.getLong("clazzWorkQuestionResponseQuestionUid")
        _entity.clazzWorkQuestionResponseText = _resultSet.getString("clazzWorkQuestionResponseText")
        _entity.clazzWorkQuestionResponseOptionSelected = _resultSet.getLong("clazzWorkQuestionResponseOptionSelected")
        _entity.clazzWorkQuestionResponsePersonUid = _resultSet.getLong("clazzWorkQuestionResponsePersonUid")
        _entity.clazzWorkQuestionResponseClazzMemberUid = _resultSet.getLong("clazzWorkQuestionResponseClazzMemberUid")
        _entity.clazzWorkQuestionResponseInactive = _resultSet.getBoolean("clazzWorkQuestionResponseInactive")
        _entity.clazzWorkQuestionResponseDateResponded = _resultSet.getLong("clazzWorkQuestionResponseDateResponded")
        _entity.clazzWorkQuestionResponseMCSN = _resultSet.getLong("clazzWorkQuestionResponseMCSN")
        _entity.clazzWorkQuestionResponseLCSN = _resultSet.getLong("clazzWorkQuestionResponseLCSN")
        _entity.clazzWorkQuestionResponseLCB = _resultSet.getInt("clazzWorkQuestionResponseLCB")
        _retVal.add(_entity)
      }
      // No matching rows gives an empty list, never null.
      return _retVal
    } catch(_e: SQLException) {
      _e.printStackTrace()
      // The SQLException is printed and rethrown unchecked, so callers receive a RuntimeException
      // with it as the cause.
      throw RuntimeException(_e)
    } finally {
      // Resources close in reverse order of opening. A holder is still null if the failure came
      // before it was assigned, hence the null-safe calls.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  /**
   * Returns progress rows for persons visible to any person holding a DeviceSession on device
   * clientId. A person qualifies as an admin, or as the subject person themself, since the "0 = 0"
   * test always holds. A person also qualifies through a role whose permission mask has bit
   * 33554432 set. That role is scoped by erTableId 9, 6 or 164 to the person, their classes, their
   * schools, or the schools of their classes. Unlike the local queries, no LIMIT caps the result.
   */
  override suspend fun _findMasterUnsentContentEntryProgress(clientId: Int):
      List<ContentEntryProgress> {
    var _resultSetToClose: ResultSet? = null
    var _stmtToClose: PreparedStatement? = null
    var _conToClose: Connection? = null
    try {
      val _retVal = mutableListOf<ContentEntryProgress>()
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement(
          "SELECT * FROM (SELECT ContentEntryProgress.* FROM\n        ContentEntryProgress\n        JOIN Person ON Person.personUid = ContentEntryProgress.contentEntryProgressPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         33554432 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = ?) AS ContentEntryProgress WHERE (( ? = 0 OR contentEntryProgressLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentEntryProgress_trk  \nWHERE  clientId = ? \nAND epk = \nContentEntryProgress.contentEntryProgressUid \nAND rx), 0) \nAND contentEntryProgressLastChangedBy != ?))")
      _stmtToClose = _stmt
      // All four placeholders take clientId. The first matches dsDeviceId and the rest feed the
      // same outer filter as the local queries.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _entity = ContentEntryProgress()
        _entity.contentEntryProgressUid = _resultSet.getLong("contentEntryProgressUid")
        _entity.contentEntryProgressActive = _resultSet.getBoolean("contentEntryProgressActive")
        _entity.contentEntryProgressContentEntryUid = _resultSet.getLong("contentEntryProgressContentEntryUid")
        _entity.contentEntryProgressPersonUid = _resultSet.getLong("contentEntryProgressPersonUid")
        _entity.contentEntryProgressProgress = _resultSet.getInt("contentEntryProgressProgress")
        _entity.contentEntryProgressStatusFlag = _resultSet.getInt("contentEntryProgressStatusFlag")
        _entity.contentEntryProgressLocalChangeSeqNum = _resultSet.getLong("contentEntryProgressLocalChangeSeqNum")
        _entity.contentEntryProgressMasterChangeSeqNum = _resultSet.getLong("contentEntryProgressMasterChangeSeqNum")
        _entity.contentEntryProgressLastChangedBy = _resultSet.getInt("contentEntryProgressLastChangedBy")
        _retVal.add(_entity)
      }
      return _retVal
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  override suspend fun _findLocalUnsentContentEntryProgress(destClientId: Int, limit: Int,
      clientId: Int): List<ContentEntryProgress> {
    var _resultSetToClose: ResultSet? = null
    var _stmtToClose: PreparedStatement? = null
    var _conToClose: Connection? = null
    try {
      val _retVal = mutableListOf<ContentEntryProgress>()
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement(
          "SELECT * FROM (SELECT * FROM (SELECT * FROM ContentEntryProgress ) AS ContentEntryProgress WHERE contentEntryProgressLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentEntryProgress.contentEntryProgressLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentEntryProgress_trk WHERE epk = ContentEntryProgress.contentEntryProgressUid AND clientId = ?), 0)) LIMIT ?) AS ContentEntryProgress WHERE (( ? = 0 OR contentEntryProgressLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentEntryProgress_trk  \nWHERE  clientId = ? \nAND epk = \nContentEntryProgress.contentEntryProgressUid \nAND rx), 0) \nAND contentEntryProgressLastChangedBy != ?))")
      _stmtToClose = _stmt
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _entity = ContentEntryProgress()
        _entity.contentEntryProgressUid = _resultSet.getLong("contentEntryProgressUid")
        _entity.contentEntryProgressActive = _resultSet.getBoolean("contentEntryProgressActive")
        _entity.contentEntryProgressContentEntryUid = _resultSet.getLong("contentEntryProgressContentEntryUid")
        _entity.contentEntryProgressPersonUid = _resultSet.getLong("contentEntryProgressPersonUid")
        _entity.contentEntryProgressProgress = _resultSet.getInt("contentEntryProgressProgress")
        _entity.contentEntryProgressStatusFlag = _resultSet.getInt("contentEntryProgressStatusFlag")
        _entity.contentEntryProgressLocalChangeSeqNum = _resultSet.getLong("contentEntryProgressLocalChangeSeqNum")
        _entity.contentEntryProgressMasterChangeSeqNum = _resultSet.getLong("contentEntryProgressMasterChangeSeqNum")
        _entity.contentEntryProgressLastChangedBy = _resultSet.getInt("contentEntryProgressLastChangedBy")
        _retVal.add(_entity)
      }
      return _retVal
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  /**
   * Returns reports owned by any person with a DeviceSession on device clientId. The same outer
   * filter leaves out reports already received from, or last changed by, clientId.
   */
  override suspend fun _findMasterUnsentReport(clientId: Int): List<Report> {
    var _resultSetToClose: ResultSet? = null
    var _stmtToClose: PreparedStatement? = null
    var _conToClose: Connection? = null
    try {
      val _retVal = mutableListOf<Report>()
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement(
          "SELECT * FROM (SELECT Report.* FROM\n        Report\n        JOIN DeviceSession ON Report.reportOwnerUid = DeviceSession.dsPersonUid\n        WHERE DeviceSession.dsDeviceId = ?) AS Report WHERE (( ? = 0 OR reportLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Report_trk  \nWHERE  clientId = ? \nAND epk = \nReport.reportUid \nAND rx), 0) \nAND reportLastChangedBy != ?))")
      _stmtToClose = _stmt
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _entity = Report()
        _entity.reportUid = _resultSet.getLong("reportUid")
        _entity.reportOwnerUid = _resultSet.getLong("reportOwnerUid")
        _entity.chartType = _resultSet.getInt("chartType")
        _entity.xAxis = _resultSet.getInt("xAxis")
        _entity.yAxis = _resultSet.getInt("yAxis")
        _entity.subGroup = _resultSet.getInt("subGroup")
        _entity.fromDate = _resultSet.getLong("fromDate")
        _entity.toDate = _resultSet.getLong("toDate")
        _entity.reportTitle = _resultSet.getString("reportTitle")
        _entity.reportInactive = _resultSet.getBoolean("reportInactive")
        _entity.reportMasterChangeSeqNum = _resultSet.getLong("reportMasterChangeSeqNum")
        _entity.reportLocalChangeSeqNum = _resultSet.getLong("reportLocalChangeSeqNum")
        _entity.reportLastChangedBy = _resultSet.getInt("reportLastChangedBy")
        _retVal.add(_entity)
      }
      return _retVal
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  override suspend fun _findLocalUnsentReport(destClientId: Int, limit: Int,
      clientId: Int): List<Report> {
    val _result = mutableListOf<Report>()
    var _stmtToClose: PreparedStatement? = null
    var _conToClose: Connection? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // The inner query picks rows last changed by this node (SyncNode.nodeClientId) whose local
      // sequence number is above the tracker csn for destClientId, with no tracker row counting as
      // 0. LIMIT applies before the outer filter, so fewer than limit rows can come back even when
      // more exist.
      val _stmt = _conToClose.prepareStatement("""
          |SELECT * FROM (SELECT * FROM (SELECT * FROM Report ) AS Report WHERE reportLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Report.reportLocalChangeSeqNum > COALESCE((SELECT csn FROM Report_trk WHERE epk = Report.reportUid AND clientId = ?), 0)) LIMIT ?) AS Report WHERE (( ? = 0 OR reportLocalChangeSeqNum > COALESCE((SELECT 
          |MAX(csn) FROM Report_trk  
          |WHERE  clientId = ? 
          |AND epk = 
          |Report.reportUid 
          |AND rx), 0) 
          |AND reportLastChangedBy != ?))
          """.trimMargin())
      _stmtToClose = _stmt
      // Placeholders bind by position: 1 is destClientId, 2 is limit, 3 to 5 are clientId.
      // Changing the SQL text means renumbering these.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      // In the outer filter AND binds tighter than OR, so clientId 0 passes every row. Otherwise a
      // row passes only if its local sequence number is above the highest received (rx) csn for
      // clientId and it was not last changed by clientId. Example: clientId 5, max rx csn 10,
      // reportLocalChangeSeqNum 12, reportLastChangedBy 3 gives included; with reportLastChangedBy
      // 5 it is excluded.
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // A SQL NULL column maps to 0 from getInt/getLong, false from getBoolean and null from
      // getString.
      while(_resultSet.next()) {
        val _tmp_reportUid = _resultSet.getLong("reportUid")
        val _tmp_reportOwnerUid = _resultSet.getLong("reportOwnerUid")
        val _tmp_chartType = _resultSet.getInt("chartType")
        val _tmp_xAxis = _resultSet.getInt("xAxis")
        val _tmp_yAxis = _resultSet.getInt("yAxis")
        val _tmp_subGroup = _resultSet.getInt("subGroup")
        val _tmp_fromDate = _resultSet.getLong("fromDate")
        val _tmp_toDate = _resultSet.getLong("toDate")
        val _tmp_reportTitle = _resultSet.getString("reportTitle")
        val _tmp_reportInactive = _resultSet.getBoolean("reportInactive")
        val _tmp_reportMasterChangeSeqNum = _resultSet.getLong("reportMasterChangeSeqNum")
        val _tmp_reportLocalChangeSeqNum = _resultSet.getLong("reportLocalChangeSeqNum")
        val _tmp_reportLastChangedBy = _resultSet.getInt("reportLastChangedBy")
        var _tmpEntity = Report()
        _tmpEntity.reportUid = _tmp_reportUid
        _tmpEntity.reportOwnerUid = _tmp_reportOwnerUid
        _tmpEntity.chartType = _tmp_chartType
        _tmpEntity.xAxis = _tmp_xAxis
        _tmpEntity.yAxis = _tmp_yAxis
        _tmpEntity.subGroup = _tmp_subGroup
        _tmpEntity.fromDate = _tmp_fromDate
        _tmpEntity.toDate = _tmp_toDate
        _tmpEntity.reportTitle = _tmp_reportTitle
        _tmpEntity.reportInactive = _tmp_reportInactive
        _tmpEntity.reportMasterChangeSeqNum = _tmp_reportMasterChangeSeqNum
        _tmpEntity.reportLocalChangeSeqNum = _tmp_reportLocalChangeSeqNum
        _tmpEntity.reportLastChangedBy = _tmp_reportLastChangedBy
        _result.add(_tmpEntity)
      }
    }catch(_e: SQLException) {
      // Only SQLException is wrapped as RuntimeException. Other exceptions pass through unchanged,
      // and the finally block runs in both cases.
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      // Closed in reverse order of opening. If openConnection or prepareStatement threw, the later
      // handles are still null and the ?. calls skip them.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns report filters on reports owned by the person of the device session whose dsDeviceId
   * equals clientId, minus those already received from clientId. There is no LIMIT, so every
   * matching row loads.
   */
  override suspend fun _findMasterUnsentReportFilter(clientId: Int): List<ReportFilter> {
    val _result = mutableListOf<ReportFilter>()
    var _stmtToClose: PreparedStatement? = null
    var _conToClose: Connection? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // Here the inner query filters on the device session, not on the change sequence. The
      // sequence check comes only from the outer received-csn filter.
      val _stmt = _conToClose.prepareStatement("""
          |SELECT * FROM (SELECT ReportFilter.* FROM
          |        ReportFilter
          |        JOIN Report ON ReportFilter.reportFilterReportUid = Report.reportUid
          |        JOIN DeviceSession ON Report.reportOwnerUid = DeviceSession.dsPersonUid
          |        WHERE DeviceSession.dsDeviceId = ?) AS ReportFilter WHERE (( ? = 0 OR reportFilterLocalChangeSeqNum > COALESCE((SELECT 
          |MAX(csn) FROM ReportFilter_trk  
          |WHERE  clientId = ? 
          |AND epk = 
          |ReportFilter.reportFilterUid 
          |AND rx), 0) 
          |AND reportFilterLastChangedBy != ?))
          """.trimMargin())
      _stmtToClose = _stmt
      // All four placeholders take clientId: device id, the zero test, tracker clientId and
      // last-changed-by.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmp_reportFilterUid = _resultSet.getLong("reportFilterUid")
        val _tmp_reportFilterReportUid = _resultSet.getLong("reportFilterReportUid")
        val _tmp_entityUid = _resultSet.getLong("entityUid")
        val _tmp_entityType = _resultSet.getInt("entityType")
        val _tmp_filterInactive = _resultSet.getBoolean("filterInactive")
        val _tmp_reportFilterMasterChangeSeqNum = _resultSet.getLong("reportFilterMasterChangeSeqNum")
        val _tmp_reportFilterLocalChangeSeqNum = _resultSet.getLong("reportFilterLocalChangeSeqNum")
        val _tmp_reportFilterLastChangedBy = _resultSet.getInt("reportFilterLastChangedBy")
        var _tmpEntity = ReportFilter()
        _tmpEntity.reportFilterUid = _tmp_reportFilterUid
        _tmpEntity.reportFilterReportUid = _tmp_reportFilterReportUid
        _tmpEntity.entityUid = _tmp_entityUid
        _tmpEntity.entityType = _tmp_entityType
        _tmpEntity.filterInactive = _tmp_filterInactive
        _tmpEntity.reportFilterMasterChangeSeqNum = _tmp_reportFilterMasterChangeSeqNum
        _tmpEntity.reportFilterLocalChangeSeqNum = _tmp_reportFilterLocalChangeSeqNum
        _tmpEntity.reportFilterLastChangedBy = _tmp_reportFilterLastChangedBy
        _result.add(_tmpEntity)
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
   * Same shape as _findLocalUnsentReport, applied to ReportFilter and ReportFilter_trk.
   */
  override suspend fun _findLocalUnsentReportFilter(destClientId: Int, limit: Int,
      clientId: Int): List<ReportFilter> {
    val _result = mutableListOf<ReportFilter>()
    var _stmtToClose: PreparedStatement? = null
    var _conToClose: Connection? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      val _stmt = _conToClose.prepareStatement("""
          |SELECT * FROM (SELECT * FROM (SELECT * FROM ReportFilter ) AS ReportFilter WHERE reportFilterLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ReportFilter.reportFilterLocalChangeSeqNum > COALESCE((SELECT csn FROM ReportFilter_trk WHERE epk = ReportFilter.reportFilterUid AND clientId = ?), 0)) LIMIT ?) AS ReportFilter WHERE (( ? = 0 OR reportFilterLocalChangeSeqNum > COALESCE((SELECT 
          |MAX(csn) FROM ReportFilter_trk  
          |WHERE  clientId = ? 
          |AND epk = 
          |ReportFilter.reportFilterUid 
          |AND rx), 0) 
          |AND reportFilterLastChangedBy != ?))
          """.trimMargin())
      _stmtToClose = _stmt
      // Same binding order as the report query: destClientId, limit, then clientId three times.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmp_reportFilterUid = _resultSet.getLong("reportFilterUid")
        val _tmp_reportFilterReportUid = _resultSet.getLong("reportFilterReportUid")
        val _tmp_entityUid = _resultSet.getLong("entityUid")
        val _tmp_entityType = _resultSet.getInt("entityType")
        val _tmp_filterInactive = _resultSet.getBoolean("filterInactive")
        val _tmp_reportFilterMasterChangeSeqNum = _resultSet.getLong("reportFilterMasterChangeSeqNum")
        val _tmp_reportFilterLocalChangeSeqNum = _resultSet.getLong("reportFilterLocalChangeSeqNum")
        val _tmp_reportFilterLastChangedBy = _resultSet.getInt("reportFilterLastChangedBy")
        var _tmpEntity = ReportFilter()
        _tmpEntity.reportFilterUid = _tmp_reportFilterUid
        _tmpEntity.reportFilterReportUid = _tmp_reportFilterReportUid
        _tmpEntity.entityUid = _tmp_entityUid
        _tmpEntity.entityType = _tmp_entityType
        _tmpEntity.filterInactive = _tmp_filterInactive
        _tmpEntity.reportFilterMasterChangeSeqNum = _tmp_reportFilterMasterChangeSeqNum
        _tmpEntity.reportFilterLocalChangeSeqNum = _tmp_reportFilterLocalChangeSeqNum
        _tmpEntity.reportFilterLastChangedBy = _tmp_reportFilterLastChangedBy
        _result.add(_tmpEntity)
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
   * Returns every Site row not yet received from clientId, with no owner restriction and no LIMIT.
   * With clientId 0 every site is returned.
   */
  override suspend fun _findMasterUnsentSite(clientId: Int): List<Site> {
    val _result = mutableListOf<Site>()
    var _stmtToClose: PreparedStatement? = null
    var _conToClose: Connection? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // siteLcsn and siteLcb fill the roles of the local change sequence number and
      // last-changed-by columns used in the other queries.
      val _stmt = _conToClose.prepareStatement("""
          |SELECT * FROM (SELECT * FROM Site) AS Site WHERE (( ? = 0 OR siteLcsn > COALESCE((SELECT 
          |MAX(csn) FROM Site_trk  
          |WHERE  clientId = ? 
          |AND epk = 
          |Site.siteUid 
          |AND rx), 0) 
          |AND siteLcb != ?))
          """.trimMargin())
      _stmtToClose = _stmt
      // Three placeholders, all clientId: the zero test, tracker clientId and siteLcb.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmp_siteUid = _resultSet.getLong("siteUid")
        val _tmp_sitePcsn = _resultSet.getLong("sitePcsn")
        val _tmp_siteLcsn = _resultSet.getLong("siteLcsn")
        val _tmp_siteLcb = _resultSet.getInt("siteLcb")
        val _tmp_siteName = _resultSet.getString("siteName")
        val _tmp_guestLogin = _resultSet.getBoolean("guestLogin")
        val _tmp_registrationAllowed = _resultSet.getBoolean("registrationAllowed")
        var _tmpEntity = Site()
        _tmpEntity.siteUid = _tmp_siteUid
        _tmpEntity.sitePcsn = _tmp_sitePcsn
        _tmpEntity.siteLcsn = _tmp_siteLcsn
        _tmpEntity.siteLcb = _tmp_siteLcb
        _tmpEntity.siteName = _tmp_siteName
        _tmpEntity.guestLogin = _tmp_guestLogin
        _tmpEntity.registrationAllowed = _tmp_registrationAllowed
        _result.add(_tmpEntity)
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
   * Same shape as _findLocalUnsentReport, applied to Site, Site_trk, siteLcsn and siteLcb.
   */
  override suspend fun _findLocalUnsentSite(destClientId: Int, limit: Int,
      clientId: Int): List<Site> {
    val _result = mutableListOf<Site>()
    var _stmtToClose: PreparedStatement? = null
    var _conToClose: Connection? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      val _stmt = _conToClose.prepareStatement("""
          |SELECT * FROM (SELECT * FROM (SELECT * FROM Site ) AS Site WHERE siteLcb = (SELECT nodeClientId FROM SyncNode) AND (Site.siteLcsn > COALESCE((SELECT csn FROM Site_trk WHERE epk = Site.siteUid AND clientId = ?), 0)) LIMIT ?) AS Site WHERE (( ? = 0 OR siteLcsn > COALESCE((SELECT 
          |MAX(csn) FROM Site_trk  
          |WHERE  clientId = ? 
          |AND epk = 
          |Site.siteUid 
          |AND rx), 0) 
          |AND siteLcb != ?))
          """.trimMargin())
      _stmtToClose = _stmt
      // destClientId drives only the inner tracker lookup. clientId drives the outer received-csn
      // filter.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmp_siteUid = _resultSet.getLong("siteUid")
        val _tmp_sitePcsn = _resultSet.getLong("sitePcsn")
        val _tmp_siteLcsn = _resultSet.getLong("siteLcsn")
        val _tmp_siteLcb = _resultSet.getInt("siteLcb")
        val _tmp_siteName = _resultSet.getString("siteName")
        val _tmp_guestLogin = _resultSet.getBoolean("guestLogin")
        val _tmp_registrationAllowed = _resultSet.getBoolean("registrationAllowed")
        var _tmpEntity = Site()
        _tmpEntity.siteUid = _tmp_siteUid
        _tmpEntity.sitePcsn = _tmp_sitePcsn
        _tmpEntity.siteLcsn = _tmp_siteLcsn
        _tmpEntity.siteLcb = _tmp_siteLcb
        _tmpEntity.siteName = _tmp_siteName
        _tmpEntity.guestLogin = _tmp_guestLogin
        _tmpEntity.registrationAllowed = _tmp_registrationAllowed
        _result.add(_tmpEntity)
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
   * Returns groups with a member whose Person row is visible to someone holding a device session
   * for clientId. That someone must be an admin, must be that member, or must hold a role with bit
   * 64 set through one of the listed EntityRole scopes. The constant 0 = 0 is always true, so the
   * self clause needs only the person match. A group comes back once per matching member and
   * session, so the list can repeat a group.
   */
  override suspend fun _findMasterUnsentLearnerGroup(clientId: Int): List<LearnerGroup> {
    val _result = mutableListOf<LearnerGroup>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      // By SQL precedence the outer filter reads "? = 0 OR (newer AND not last changed by this
      // client)", so a clientId of 0 keeps every inner row. Otherwise a row passes when its CSN
      // beats the highest received (rx) csn tracked for the client, and no tracker row counts as
      // 0. With tracked 12, CSN 15 passes and CSN 12 does not.
      val _sql =
          "SELECT * FROM (SELECT LearnerGroup.* FROM \n        LearnerGroup\n        JOIN LearnerGroupMember ON LearnerGroupMember.learnerGroupMemberLgUid = LearnerGroup.learnerGroupUid\n        JOIN Person ON Person.personUid = LearnerGroupMember.learnerGroupMemberPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = ?) AS LearnerGroup WHERE (( ? = 0 OR learnerGroupCSN > COALESCE((SELECT \n" +
          "MAX(csn) FROM LearnerGroup_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "LearnerGroup.learnerGroupUid \n" +
          "AND rx), 0) \n" +
          "AND learnerGroupLCB != ?))"
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      // Placeholders bind in text order: first the device id in the inner query, then the three
      // slots of the outer filter. All four take clientId.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _entity = LearnerGroup()
        // JDBC reads SQL NULL as 0 from getLong and getInt and as false from getBoolean. Only
        // getString can yield null.
        _entity.learnerGroupUid = _resultSet.getLong("learnerGroupUid")
        _entity.learnerGroupName = _resultSet.getString("learnerGroupName")
        _entity.learnerGroupDescription = _resultSet.getString("learnerGroupDescription")
        _entity.learnerGroupActive = _resultSet.getBoolean("learnerGroupActive")
        _entity.learnerGroupMCSN = _resultSet.getLong("learnerGroupMCSN")
        _entity.learnerGroupCSN = _resultSet.getLong("learnerGroupCSN")
        _entity.learnerGroupLCB = _resultSet.getInt("learnerGroupLCB")
        _result.add(_entity)
      }
      return _result
    } catch(_e: SQLException) {
      // The failure is logged and rethrown unchecked, so callers never see an SQLException. No
      // matching rows gives an empty list, not an error.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // These close in reverse order of opening. Each may still be null if the failure happened
      // before it was assigned.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
  }

  /**
   * Returns rows last changed on this node (LCB equal to SyncNode.nodeClientId) whose CSN is above
   * the csn tracked for destClientId. It then applies the same outer client filter as the master
   * query.
   */
  override suspend fun _findLocalUnsentLearnerGroup(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<LearnerGroup> {
    val _result = mutableListOf<LearnerGroup>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      // The LIMIT sits in the inner query, so it caps rows before the outer client filter runs. A
      // call can return fewer than limit rows even when more qualifying rows exist.
      val _sql =
          "SELECT * FROM (SELECT * FROM (SELECT * FROM LearnerGroup ) AS LearnerGroup WHERE learnerGroupLCB = (SELECT nodeClientId FROM SyncNode) AND (LearnerGroup.learnerGroupCSN > COALESCE((SELECT csn FROM LearnerGroup_trk WHERE epk = LearnerGroup.learnerGroupUid AND clientId = ?), 0)) LIMIT ?) AS LearnerGroup WHERE (( ? = 0 OR learnerGroupCSN > COALESCE((SELECT \n" +
          "MAX(csn) FROM LearnerGroup_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "LearnerGroup.learnerGroupUid \n" +
          "AND rx), 0) \n" +
          "AND learnerGroupLCB != ?))"
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      // Binding order follows the placeholders: destClientId for the inner tracker lookup, then
      // limit, then clientId for the three outer filter slots.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _entity = LearnerGroup()
        _entity.learnerGroupUid = _resultSet.getLong("learnerGroupUid")
        _entity.learnerGroupName = _resultSet.getString("learnerGroupName")
        _entity.learnerGroupDescription = _resultSet.getString("learnerGroupDescription")
        _entity.learnerGroupActive = _resultSet.getBoolean("learnerGroupActive")
        _entity.learnerGroupMCSN = _resultSet.getLong("learnerGroupMCSN")
        _entity.learnerGroupCSN = _resultSet.getLong("learnerGroupCSN")
        _entity.learnerGroupLCB = _resultSet.getInt("learnerGroupLCB")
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
   * Same visibility and outer filter rules as the group query, applied to members directly. There
   * is one row per matching member and device session.
   */
  override suspend fun _findMasterUnsentLearnerGroupMember(clientId: Int): List<LearnerGroupMember> {
    val _result = mutableListOf<LearnerGroupMember>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      val _sql =
          "SELECT * FROM (SELECT LearnerGroupMember.* FROM \n        LearnerGroupMember\n        JOIN Person ON Person.personUid = LearnerGroupMember.learnerGroupMemberPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = ?) AS LearnerGroupMember WHERE (( ? = 0 OR learnerGroupMemberCSN > COALESCE((SELECT \n" +
          "MAX(csn) FROM LearnerGroupMember_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "LearnerGroupMember.learnerGroupMemberUid \n" +
          "AND rx), 0) \n" +
          "AND learnerGroupMemberLCB != ?))"
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _entity = LearnerGroupMember()
        _entity.learnerGroupMemberUid = _resultSet.getLong("learnerGroupMemberUid")
        _entity.learnerGroupMemberPersonUid = _resultSet.getLong("learnerGroupMemberPersonUid")
        _entity.learnerGroupMemberLgUid = _resultSet.getLong("learnerGroupMemberLgUid")
        _entity.learnerGroupMemberRole = _resultSet.getInt("learnerGroupMemberRole")
        _entity.learnerGroupMemberActive = _resultSet.getBoolean("learnerGroupMemberActive")
        _entity.learnerGroupMemberMCSN = _resultSet.getLong("learnerGroupMemberMCSN")
        _entity.learnerGroupMemberCSN = _resultSet.getLong("learnerGroupMemberCSN")
        _entity.learnerGroupMemberLCB = _resultSet.getInt("learnerGroupMemberLCB")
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
   * Member counterpart of the local group query, with the same LIMIT-before-filter behaviour.
   */
  override suspend fun _findLocalUnsentLearnerGroupMember(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<LearnerGroupMember> {
    val _result = mutableListOf<LearnerGroupMember>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      val _sql =
          "SELECT * FROM (SELECT * FROM (SELECT * FROM LearnerGroupMember ) AS LearnerGroupMember WHERE learnerGroupMemberLCB = (SELECT nodeClientId FROM SyncNode) AND (LearnerGroupMember.learnerGroupMemberCSN > COALESCE((SELECT csn FROM LearnerGroupMember_trk WHERE epk = LearnerGroupMember.learnerGroupMemberUid AND clientId = ?), 0)) LIMIT ?) AS LearnerGroupMember WHERE (( ? = 0 OR learnerGroupMemberCSN > COALESCE((SELECT \n" +
          "MAX(csn) FROM LearnerGroupMember_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "LearnerGroupMember.learnerGroupMemberUid \n" +
          "AND rx), 0) \n" +
          "AND learnerGroupMemberLCB != ?))"
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      // Binding order follows the placeholders: destClientId, then limit, then clientId three
      // times.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _entity = LearnerGroupMember()
        _entity.learnerGroupMemberUid = _resultSet.getLong("learnerGroupMemberUid")
        _entity.learnerGroupMemberPersonUid = _resultSet.getLong("learnerGroupMemberPersonUid")
        _entity.learnerGroupMemberLgUid = _resultSet.getLong("learnerGroupMemberLgUid")
        _entity.learnerGroupMemberRole = _resultSet.getInt("learnerGroupMemberRole")
        _entity.learnerGroupMemberActive = _resultSet.getBoolean("learnerGroupMemberActive")
        _entity.learnerGroupMemberMCSN = _resultSet.getLong("learnerGroupMemberMCSN")
        _entity.learnerGroupMemberCSN = _resultSet.getLong("learnerGroupMemberCSN")
        _entity.learnerGroupMemberLCB = _resultSet.getInt("learnerGroupMemberLCB")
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
     * Returns sessions for the device whose id equals clientId that this client has not yet
     * acknowledged. Because of the DeviceSession join and the role subquery, a session is listed
     * only when a person signed in on that device passes the permission check against a member of
     * the session's learner group.
     */
    override suspend fun _findMasterUnsentGroupLearningSession(clientId: Int): List<GroupLearningSession> {
        val _result = mutableListOf<GroupLearningSession >()
        var _conToClose: java.sql.Connection? = null
        var _stmtToClose: java.sql.PreparedStatement? = null
        var _resultSetToClose: java.sql.ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // The outer filter keeps every row when the bound client id is 0. Otherwise a row is
            // kept only if its CSN is above the highest CSN the client has acknowledged, meaning
            // _trk rows with rx true, or 0 when none are tracked. It must also not have been last
            // changed by that same client, so a client never gets its own edits echoed back.
            // Example: tracked MAX(csn) 7, row CSN 9, LCB 3, client 5 gives sent; the same row for
            // client 3 is skipped.
            var _sql =  "SELECT * FROM" +
                    " (SELECT GroupLearningSession.* FROM \n        GroupLearningSession\n        JOIN LearnerGroup ON LearnerGroup.learnerGroupUid = GroupLearningSession.groupLearningSessionLearnerGroupUid\n        JOIN LearnerGroupMember ON LearnerGroupMember.learnerGroupMemberLgUid = LearnerGroup.learnerGroupUid\n        JOIN Person ON Person.personUid = LearnerGroupMember.learnerGroupMemberPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = ?) AS GroupLearningSession WHERE (( ? = 0"+
                    " OR groupLearningSessionCSN > COALESCE((SELECT \nMAX(csn) FROM GroupLearningSession_trk  \nWHERE  clientId = ? \nAND epk = \nGroupLearningSession.groupLearningSessionUid \nAND rx), 0) \nAND groupLearningSessionLCB != ?))"
            val _stmt = _con.prepareStatement(_sql)
            _stmtToClose = _stmt
            // All four placeholders take clientId: 1 is DeviceSession.dsDeviceId, 2 the "? = 0"
            // switch, 3 the tracker clientId, 4 the last-changed-by exclusion. Any reordering of
            // the SQL needs these indexes renumbered.
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _entity = GroupLearningSession()
                // getLong, getInt and getBoolean yield 0 or false for SQL NULL, so a NULL column
                // cannot be told apart from zero here.
                val tmp_groupLearningSessionUid = _resultSet.getLong("groupLearningSessionUid")
                _entity.groupLearningSessionUid = tmp_groupLearningSessionUid
                val tmp_groupLearningSessionContentUid = _resultSet.getLong("groupLearningSessionContentUid")
                _entity.groupLearningSessionContentUid = tmp_groupLearningSessionContentUid
                val tmp_groupLearningSessionLearnerGroupUid = _resultSet.getLong("groupLearningSessionLearnerGroupUid")
                _entity.groupLearningSessionLearnerGroupUid = tmp_groupLearningSessionLearnerGroupUid
                val tmp_groupLearningSessionInactive = _resultSet.getBoolean("groupLearningSessionInactive")
                _entity.groupLearningSessionInactive = tmp_groupLearningSessionInactive
                val tmp_groupLearningSessionMCSN = _resultSet.getLong("groupLearningSessionMCSN")
                _entity.groupLearningSessionMCSN = tmp_groupLearningSessionMCSN
                val tmp_groupLearningSessionCSN = _resultSet.getLong("groupLearningSessionCSN")
                _entity.groupLearningSessionCSN = tmp_groupLearningSessionCSN
                val tmp_groupLearningSessionLCB = _resultSet.getInt("groupLearningSessionLCB")
                _entity.groupLearningSessionLCB = tmp_groupLearningSessionLCB
                _result.add(_entity)
            }
        }catch(_e: java.sql.SQLException) {
            // The SQLException is printed and then rethrown unchecked, so callers see a
            // RuntimeException with the SQL error as its cause.
            _e.printStackTrace()
            throw  RuntimeException(_e)
        }finally {
            // Handles are closed in reverse order of opening. Each one is nullable because
            // openConnection, prepareStatement or executeQuery can throw before the later handles
            // exist.
            if(_resultSetToClose != null)
                _resultSetToClose.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * Picks rows this node changed itself (LCB equals SyncNode.nodeClientId) whose CSN is newer
     * than the csn tracked for destClientId. LIMIT applies in the inner query before the outer
     * clientId filter, so fewer than limit rows can come back while more are still pending. A
     * short list does not mean nothing is left.
     */
    override suspend fun _findLocalUnsentGroupLearningSession(destClientId: Int, limit: Int, clientId: Int): List<GroupLearningSession> {
        val _result = mutableListOf<GroupLearningSession >()
        var _conToClose: java.sql.Connection? = null
        var _stmtToClose: java.sql.PreparedStatement? = null
        var _resultSetToClose: java.sql.ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            var _sql =  "SELECT * FROM" +
                    " (SELECT * FROM (SELECT * FROM GroupLearningSession ) AS GroupLearningSession WHERE groupLearningSessionLCB = (SELECT nodeClientId FROM SyncNode) AND (GroupLearningSession.groupLearningSessionCSN > COALESCE((SELECT csn FROM GroupLearningSession_trk WHERE epk = GroupLearningSession.groupLearningSessionUid AND clientId = ?), 0)) LIMIT ?) AS GroupLearningSession WHERE (( ? = 0"+
                    " OR groupLearningSessionCSN > COALESCE((SELECT \nMAX(csn) FROM GroupLearningSession_trk  \nWHERE  clientId = ? \nAND epk = \nGroupLearningSession.groupLearningSessionUid \nAND rx), 0) \nAND groupLearningSessionLCB != ?))"
            val _stmt = _con.prepareStatement(_sql)
            _stmtToClose = _stmt
            // Placeholder order is 1 destClientId for the inner tracker lookup, 2 limit, then 3 to
            // 5 clientId for the same outer filter as the master query. The inner lookup reads csn
            // without MAX or rx, unlike the outer one.
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _entity = GroupLearningSession()
                val tmp_groupLearningSessionUid = _resultSet.getLong("groupLearningSessionUid")
                _entity.groupLearningSessionUid = tmp_groupLearningSessionUid
                val tmp_groupLearningSessionContentUid = _resultSet.getLong("groupLearningSessionContentUid")
                _entity.groupLearningSessionContentUid = tmp_groupLearningSessionContentUid
                val tmp_groupLearningSessionLearnerGroupUid = _resultSet.getLong("groupLearningSessionLearnerGroupUid")
                _entity.groupLearningSessionLearnerGroupUid = tmp_groupLearningSessionLearnerGroupUid
                val tmp_groupLearningSessionInactive = _resultSet.getBoolean("groupLearningSessionInactive")
                _entity.groupLearningSessionInactive = tmp_groupLearningSessionInactive
                val tmp_groupLearningSessionMCSN = _resultSet.getLong("groupLearningSessionMCSN")
                _entity.groupLearningSessionMCSN = tmp_groupLearningSessionMCSN
                val tmp_groupLearningSessionCSN = _resultSet.getLong("groupLearningSessionCSN")
                _entity.groupLearningSessionCSN = tmp_groupLearningSessionCSN
                val tmp_groupLearningSessionLCB = _resultSet.getInt("groupLearningSessionLCB")
                _entity.groupLearningSessionLCB = tmp_groupLearningSessionLCB
                _result.add(_entity)
            }
        }catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw  RuntimeException(_e)
        }finally {
            if(_resultSetToClose != null)
                _resultSetToClose.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * Applies the same unsent filter as the group session query, but over every SiteTerms row with
     * no permission join. sTermsLocalCsn takes the CSN role and sTermsLastChangedBy the
     * last-changed-by role. Placeholders 1 to 3 all take clientId.
     */
    override suspend fun _findMasterUnsentSiteTerms(clientId: Int): List<SiteTerms> {
        val _result = mutableListOf<SiteTerms >()
        var _conToClose: java.sql.Connection? = null
        var _stmtToClose: java.sql.PreparedStatement? = null
        var _resultSetToClose: java.sql.ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            var _sql =  "SELECT * FROM" +
                    " (SELECT * FROM SiteTerms) AS SiteTerms WHERE (( ? = 0"+
                    " OR sTermsLocalCsn > COALESCE((SELECT \nMAX(csn) FROM SiteTerms_trk  \nWHERE  clientId = ? \nAND epk = \nSiteTerms.sTermsUid \nAND rx), 0) \nAND sTermsLastChangedBy != ?))"
            val _stmt = _con.prepareStatement(_sql)
            _stmtToClose = _stmt
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _entity = SiteTerms()
                val tmp_sTermsUid = _resultSet.getLong("sTermsUid")
                _entity.sTermsUid = tmp_sTermsUid
                // termsHtml and sTermsLang stay null when the column is NULL, because getString
                // gives no default.
                val tmp_termsHtml = _resultSet.getString("termsHtml")
                _entity.termsHtml = tmp_termsHtml
                val tmp_sTermsLang = _resultSet.getString("sTermsLang")
                _entity.sTermsLang = tmp_sTermsLang
                val tmp_sTermsLangUid = _resultSet.getLong("sTermsLangUid")
                _entity.sTermsLangUid = tmp_sTermsLangUid
                val tmp_sTermsActive = _resultSet.getBoolean("sTermsActive")
                _entity.sTermsActive = tmp_sTermsActive
                val tmp_sTermsLastChangedBy = _resultSet.getInt("sTermsLastChangedBy")
                _entity.sTermsLastChangedBy = tmp_sTermsLastChangedBy
                val tmp_sTermsPrimaryCsn = _resultSet.getLong("sTermsPrimaryCsn")
                _entity.sTermsPrimaryCsn = tmp_sTermsPrimaryCsn
                val tmp_sTermsLocalCsn = _resultSet.getLong("sTermsLocalCsn")
                _entity.sTermsLocalCsn = tmp_sTermsLocalCsn
                _result.add(_entity)
            }
        }catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw  RuntimeException(_e)
        }finally {
            if(_resultSetToClose != null)
                _resultSetToClose.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * Mirrors the local group session query: only terms last changed by this node, with the limit
     * applied before the outer filter. Placeholders are destClientId, limit, then clientId three
     * times.
     */
    override suspend fun _findLocalUnsentSiteTerms(destClientId: Int, limit: Int, clientId: Int): List<SiteTerms> {
        val _result = mutableListOf<SiteTerms >()
        var _conToClose: java.sql.Connection? = null
        var _stmtToClose: java.sql.PreparedStatement? = null
        var _resultSetToClose: java.sql.ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            var _sql =  "SELECT * FROM" +
                    " (SELECT * FROM (SELECT * FROM SiteTerms ) AS SiteTerms WHERE sTermsLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (SiteTerms.sTermsLocalCsn > COALESCE((SELECT csn FROM SiteTerms_trk WHERE epk = SiteTerms.sTermsUid AND clientId = ?), 0)) LIMIT ?) AS SiteTerms WHERE (( ? = 0"+
                    " OR sTermsLocalCsn > COALESCE((SELECT \nMAX(csn) FROM SiteTerms_trk  \nWHERE  clientId = ? \nAND epk = \nSiteTerms.sTermsUid \nAND rx), 0) \nAND sTermsLastChangedBy != ?))"
            val _stmt = _con.prepareStatement(_sql)
            _stmtToClose = _stmt
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _entity = SiteTerms()
                val tmp_sTermsUid = _resultSet.getLong("sTermsUid")
                _entity.sTermsUid = tmp_sTermsUid
                val tmp_termsHtml = _resultSet.getString("termsHtml")
                _entity.termsHtml = tmp_termsHtml
                val tmp_sTermsLang = _resultSet.getString("sTermsLang")
                _entity.sTermsLang = tmp_sTermsLang
                val tmp_sTermsLangUid = _resultSet.getLong("sTermsLangUid")
                _entity.sTermsLangUid = tmp_sTermsLangUid
                val tmp_sTermsActive = _resultSet.getBoolean("sTermsActive")
                _entity.sTermsActive = tmp_sTermsActive
                val tmp_sTermsLastChangedBy = _resultSet.getInt("sTermsLastChangedBy")
                _entity.sTermsLastChangedBy = tmp_sTermsLastChangedBy
                val tmp_sTermsPrimaryCsn = _resultSet.getLong("sTermsPrimaryCsn")
                _entity.sTermsPrimaryCsn = tmp_sTermsPrimaryCsn
                val tmp_sTermsLocalCsn = _resultSet.getLong("sTermsLocalCsn")
                _entity.sTermsLocalCsn = tmp_sTermsLocalCsn
                _result.add(_entity)
            }
        }catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw  RuntimeException(_e)
        }finally {
            if(_resultSetToClose != null)
                _resultSetToClose.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    // The 007 tables that sync (see the primary's helper), in this form: the outer filter on the
    // local change sequence numbers, as the other tables' members here.
    override suspend fun _findMasterUnsentClazzEnrolment(clientId: Int): List<ClazzEnrolment> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM ClazzEnrolment) AS ClazzEnrolment WHERE (( ? = 0 OR clazzEnrolmentLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzEnrolment_trk  \nWHERE  clientId = ? \nAND epk = \nClazzEnrolment.clazzEnrolmentUid \nAND rx), 0) \nAND clazzEnrolmentLastChangedBy != ?))",
            listOf(clientId, clientId, clientId)) { it.readClazzEnrolment() }

    override suspend fun _findLocalUnsentClazzEnrolment(destClientId: Int, limit: Int, clientId: Int): List<ClazzEnrolment> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM (SELECT * FROM ClazzEnrolment ) AS ClazzEnrolment WHERE clazzEnrolmentLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ClazzEnrolment.clazzEnrolmentLocalChangeSeqNum > COALESCE((SELECT csn FROM ClazzEnrolment_trk WHERE epk = ClazzEnrolment.clazzEnrolmentUid AND clientId = ?), 0)) LIMIT ?) AS ClazzEnrolment WHERE (( ? = 0 OR clazzEnrolmentLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzEnrolment_trk  \nWHERE  clientId = ? \nAND epk = \nClazzEnrolment.clazzEnrolmentUid \nAND rx), 0) \nAND clazzEnrolmentLastChangedBy != ?))",
            listOf(destClientId, limit, clientId, clientId, clientId)) { it.readClazzEnrolment() }

    override suspend fun _findMasterUnsentScopedGrant(clientId: Int): List<ScopedGrant> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM ScopedGrant) AS ScopedGrant WHERE (( ? = 0 OR sgLcsn > COALESCE((SELECT \nMAX(csn) FROM ScopedGrant_trk  \nWHERE  clientId = ? \nAND epk = \nScopedGrant.sgUid \nAND rx), 0) \nAND sgLcb != ?))",
            listOf(clientId, clientId, clientId)) { it.readScopedGrant() }

    override suspend fun _findLocalUnsentScopedGrant(destClientId: Int, limit: Int, clientId: Int): List<ScopedGrant> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM (SELECT * FROM ScopedGrant ) AS ScopedGrant WHERE sgLcb = (SELECT nodeClientId FROM SyncNode) AND (ScopedGrant.sgLcsn > COALESCE((SELECT csn FROM ScopedGrant_trk WHERE epk = ScopedGrant.sgUid AND clientId = ?), 0)) LIMIT ?) AS ScopedGrant WHERE (( ? = 0 OR sgLcsn > COALESCE((SELECT \nMAX(csn) FROM ScopedGrant_trk  \nWHERE  clientId = ? \nAND epk = \nScopedGrant.sgUid \nAND rx), 0) \nAND sgLcb != ?))",
            listOf(destClientId, limit, clientId, clientId, clientId)) { it.readScopedGrant() }

    override suspend fun _findMasterUnsentErrorReport(clientId: Int): List<ErrorReport> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM ErrorReport) AS ErrorReport WHERE (( ? = 0 OR errLcsn > COALESCE((SELECT \nMAX(csn) FROM ErrorReport_trk  \nWHERE  clientId = ? \nAND epk = \nErrorReport.errUid \nAND rx), 0) \nAND errLcb != ?))",
            listOf(clientId, clientId, clientId)) { it.readErrorReport() }

    override suspend fun _findLocalUnsentErrorReport(destClientId: Int, limit: Int, clientId: Int): List<ErrorReport> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM (SELECT * FROM ErrorReport ) AS ErrorReport WHERE errLcb = (SELECT nodeClientId FROM SyncNode) AND (ErrorReport.errLcsn > COALESCE((SELECT csn FROM ErrorReport_trk WHERE epk = ErrorReport.errUid AND clientId = ?), 0)) LIMIT ?) AS ErrorReport WHERE (( ? = 0 OR errLcsn > COALESCE((SELECT \nMAX(csn) FROM ErrorReport_trk  \nWHERE  clientId = ? \nAND epk = \nErrorReport.errUid \nAND rx), 0) \nAND errLcb != ?))",
            listOf(destClientId, limit, clientId, clientId, clientId)) { it.readErrorReport() }

    override suspend fun _findMasterUnsentClazzAssignment(clientId: Int): List<ClazzAssignment> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM ClazzAssignment) AS ClazzAssignment WHERE (( ? = 0 OR caLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzAssignment_trk  \nWHERE  clientId = ? \nAND epk = \nClazzAssignment.caUid \nAND rx), 0) \nAND caLastChangedBy != ?))",
            listOf(clientId, clientId, clientId)) { it.readClazzAssignment() }

    override suspend fun _findLocalUnsentClazzAssignment(destClientId: Int, limit: Int, clientId: Int): List<ClazzAssignment> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM (SELECT * FROM ClazzAssignment ) AS ClazzAssignment WHERE caLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ClazzAssignment.caLocalChangeSeqNum > COALESCE((SELECT csn FROM ClazzAssignment_trk WHERE epk = ClazzAssignment.caUid AND clientId = ?), 0)) LIMIT ?) AS ClazzAssignment WHERE (( ? = 0 OR caLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzAssignment_trk  \nWHERE  clientId = ? \nAND epk = \nClazzAssignment.caUid \nAND rx), 0) \nAND caLastChangedBy != ?))",
            listOf(destClientId, limit, clientId, clientId, clientId)) { it.readClazzAssignment() }

    override suspend fun _findMasterUnsentPersonAuth2(clientId: Int): List<PersonAuth2> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM PersonAuth2) AS PersonAuth2 WHERE (( ? = 0 OR pauthLcsn > COALESCE((SELECT \nMAX(csn) FROM PersonAuth2_trk  \nWHERE  clientId = ? \nAND epk = \nPersonAuth2.pauthUid \nAND rx), 0) \nAND pauthLcb != ?))",
            listOf(clientId, clientId, clientId)) { it.readPersonAuth2() }

    override suspend fun _findLocalUnsentPersonAuth2(destClientId: Int, limit: Int, clientId: Int): List<PersonAuth2> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM (SELECT * FROM PersonAuth2 ) AS PersonAuth2 WHERE pauthLcb = (SELECT nodeClientId FROM SyncNode) AND (PersonAuth2.pauthLcsn > COALESCE((SELECT csn FROM PersonAuth2_trk WHERE epk = PersonAuth2.pauthUid AND clientId = ?), 0)) LIMIT ?) AS PersonAuth2 WHERE (( ? = 0 OR pauthLcsn > COALESCE((SELECT \nMAX(csn) FROM PersonAuth2_trk  \nWHERE  clientId = ? \nAND epk = \nPersonAuth2.pauthUid \nAND rx), 0) \nAND pauthLcb != ?))",
            listOf(destClientId, limit, clientId, clientId, clientId)) { it.readPersonAuth2() }

    override suspend fun _findMasterUnsentProduct(clientId: Int): List<Product> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM Product) AS Product WHERE (( ? = 0 OR productLCSN > COALESCE((SELECT \nMAX(csn) FROM Product_trk  \nWHERE  clientId = ? \nAND epk = \nProduct.productUid \nAND rx), 0) \nAND productLCB != ?))",
            listOf(clientId, clientId, clientId)) { it.readProduct() }

    override suspend fun _findLocalUnsentProduct(destClientId: Int, limit: Int, clientId: Int): List<Product> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM (SELECT * FROM Product ) AS Product WHERE productLCB = (SELECT nodeClientId FROM SyncNode) AND (Product.productLCSN > COALESCE((SELECT csn FROM Product_trk WHERE epk = Product.productUid AND clientId = ?), 0)) LIMIT ?) AS Product WHERE (( ? = 0 OR productLCSN > COALESCE((SELECT \nMAX(csn) FROM Product_trk  \nWHERE  clientId = ? \nAND epk = \nProduct.productUid \nAND rx), 0) \nAND productLCB != ?))",
            listOf(destClientId, limit, clientId, clientId, clientId)) { it.readProduct() }

    override suspend fun _findMasterUnsentProductCategoryJoin(clientId: Int): List<ProductCategoryJoin> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM ProductCategoryJoin) AS ProductCategoryJoin WHERE (( ? = 0 OR productCategoryJoinLCSN > COALESCE((SELECT \nMAX(csn) FROM ProductCategoryJoin_trk  \nWHERE  clientId = ? \nAND epk = \nProductCategoryJoin.productCategoryJoinUid \nAND rx), 0)))",
            listOf(clientId, clientId)) { it.readProductCategoryJoin() }

    override suspend fun _findLocalUnsentProductCategoryJoin(destClientId: Int, limit: Int, clientId: Int): List<ProductCategoryJoin> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM (SELECT * FROM ProductCategoryJoin ) AS ProductCategoryJoin WHERE (ProductCategoryJoin.productCategoryJoinLCSN > COALESCE((SELECT csn FROM ProductCategoryJoin_trk WHERE epk = ProductCategoryJoin.productCategoryJoinUid AND clientId = ?), 0)) LIMIT ?) AS ProductCategoryJoin WHERE (( ? = 0 OR productCategoryJoinLCSN > COALESCE((SELECT \nMAX(csn) FROM ProductCategoryJoin_trk  \nWHERE  clientId = ? \nAND epk = \nProductCategoryJoin.productCategoryJoinUid \nAND rx), 0)))",
            listOf(destClientId, limit, clientId, clientId)) { it.readProductCategoryJoin() }

    override suspend fun _findMasterUnsentCategory(clientId: Int): List<Category> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM Category) AS Category WHERE (( ? = 0 OR categoryLCSN > COALESCE((SELECT \nMAX(csn) FROM Category_trk  \nWHERE  clientId = ? \nAND epk = \nCategory.categoryUid \nAND rx), 0) \nAND categoryLCB != ?))",
            listOf(clientId, clientId, clientId)) { it.readCategory() }

    override suspend fun _findLocalUnsentCategory(destClientId: Int, limit: Int, clientId: Int): List<Category> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM (SELECT * FROM Category ) AS Category WHERE categoryLCB = (SELECT nodeClientId FROM SyncNode) AND (Category.categoryLCSN > COALESCE((SELECT csn FROM Category_trk WHERE epk = Category.categoryUid AND clientId = ?), 0)) LIMIT ?) AS Category WHERE (( ? = 0 OR categoryLCSN > COALESCE((SELECT \nMAX(csn) FROM Category_trk  \nWHERE  clientId = ? \nAND epk = \nCategory.categoryUid \nAND rx), 0) \nAND categoryLCB != ?))",
            listOf(destClientId, limit, clientId, clientId, clientId)) { it.readCategory() }

    override suspend fun _findMasterUnsentProductPicture(clientId: Int): List<ProductPicture> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM ProductPicture) AS ProductPicture WHERE (( ? = 0 OR productPictureLocalCsn > COALESCE((SELECT \nMAX(csn) FROM ProductPicture_trk  \nWHERE  clientId = ? \nAND epk = \nProductPicture.productPictureUid \nAND rx), 0) \nAND productPictureLastChangedBy != ?))",
            listOf(clientId, clientId, clientId)) { it.readProductPicture() }

    override suspend fun _findLocalUnsentProductPicture(destClientId: Int, limit: Int, clientId: Int): List<ProductPicture> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM (SELECT * FROM ProductPicture ) AS ProductPicture WHERE productPictureLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ProductPicture.productPictureLocalCsn > COALESCE((SELECT csn FROM ProductPicture_trk WHERE epk = ProductPicture.productPictureUid AND clientId = ?), 0)) LIMIT ?) AS ProductPicture WHERE (( ? = 0 OR productPictureLocalCsn > COALESCE((SELECT \nMAX(csn) FROM ProductPicture_trk  \nWHERE  clientId = ? \nAND epk = \nProductPicture.productPictureUid \nAND rx), 0) \nAND productPictureLastChangedBy != ?))",
            listOf(destClientId, limit, clientId, clientId, clientId)) { it.readProductPicture() }

    override suspend fun _findMasterUnsentSale(clientId: Int): List<Sale> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM Sale) AS Sale WHERE (( ? = 0 OR saleLCSN > COALESCE((SELECT \nMAX(csn) FROM Sale_trk  \nWHERE  clientId = ? \nAND epk = \nSale.saleUid \nAND rx), 0) \nAND saleLCB != ?))",
            listOf(clientId, clientId, clientId)) { it.readSale() }

    override suspend fun _findLocalUnsentSale(destClientId: Int, limit: Int, clientId: Int): List<Sale> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM (SELECT * FROM Sale ) AS Sale WHERE saleLCB = (SELECT nodeClientId FROM SyncNode) AND (Sale.saleLCSN > COALESCE((SELECT csn FROM Sale_trk WHERE epk = Sale.saleUid AND clientId = ?), 0)) LIMIT ?) AS Sale WHERE (( ? = 0 OR saleLCSN > COALESCE((SELECT \nMAX(csn) FROM Sale_trk  \nWHERE  clientId = ? \nAND epk = \nSale.saleUid \nAND rx), 0) \nAND saleLCB != ?))",
            listOf(destClientId, limit, clientId, clientId, clientId)) { it.readSale() }

    override suspend fun _findMasterUnsentSaleItem(clientId: Int): List<SaleItem> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM SaleItem) AS SaleItem WHERE (( ? = 0 OR saleItemLCSN > COALESCE((SELECT \nMAX(csn) FROM SaleItem_trk  \nWHERE  clientId = ? \nAND epk = \nSaleItem.saleItemUid \nAND rx), 0) \nAND saleItemLCB != ?))",
            listOf(clientId, clientId, clientId)) { it.readSaleItem() }

    override suspend fun _findLocalUnsentSaleItem(destClientId: Int, limit: Int, clientId: Int): List<SaleItem> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM (SELECT * FROM SaleItem ) AS SaleItem WHERE saleItemLCB = (SELECT nodeClientId FROM SyncNode) AND (SaleItem.saleItemLCSN > COALESCE((SELECT csn FROM SaleItem_trk WHERE epk = SaleItem.saleItemUid AND clientId = ?), 0)) LIMIT ?) AS SaleItem WHERE (( ? = 0 OR saleItemLCSN > COALESCE((SELECT \nMAX(csn) FROM SaleItem_trk  \nWHERE  clientId = ? \nAND epk = \nSaleItem.saleItemUid \nAND rx), 0) \nAND saleItemLCB != ?))",
            listOf(destClientId, limit, clientId, clientId, clientId)) { it.readSaleItem() }

    override suspend fun _findMasterUnsentSaleDelivery(clientId: Int): List<SaleDelivery> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM SaleDelivery) AS SaleDelivery WHERE (( ? = 0 OR saleDeliveryLCSN > COALESCE((SELECT \nMAX(csn) FROM SaleDelivery_trk  \nWHERE  clientId = ? \nAND epk = \nSaleDelivery.saleDeliveryUid \nAND rx), 0) \nAND saleDeliveryLCB != ?))",
            listOf(clientId, clientId, clientId)) { it.readSaleDelivery() }

    override suspend fun _findLocalUnsentSaleDelivery(destClientId: Int, limit: Int, clientId: Int): List<SaleDelivery> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM (SELECT * FROM SaleDelivery ) AS SaleDelivery WHERE saleDeliveryLCB = (SELECT nodeClientId FROM SyncNode) AND (SaleDelivery.saleDeliveryLCSN > COALESCE((SELECT csn FROM SaleDelivery_trk WHERE epk = SaleDelivery.saleDeliveryUid AND clientId = ?), 0)) LIMIT ?) AS SaleDelivery WHERE (( ? = 0 OR saleDeliveryLCSN > COALESCE((SELECT \nMAX(csn) FROM SaleDelivery_trk  \nWHERE  clientId = ? \nAND epk = \nSaleDelivery.saleDeliveryUid \nAND rx), 0) \nAND saleDeliveryLCB != ?))",
            listOf(destClientId, limit, clientId, clientId, clientId)) { it.readSaleDelivery() }

    override suspend fun _findMasterUnsentSalePayment(clientId: Int): List<SalePayment> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM SalePayment) AS SalePayment WHERE (( ? = 0 OR salePaymentLCSN > COALESCE((SELECT \nMAX(csn) FROM SalePayment_trk  \nWHERE  clientId = ? \nAND epk = \nSalePayment.salePaymentUid \nAND rx), 0) \nAND salePaymentLCB != ?))",
            listOf(clientId, clientId, clientId)) { it.readSalePayment() }

    override suspend fun _findLocalUnsentSalePayment(destClientId: Int, limit: Int, clientId: Int): List<SalePayment> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM (SELECT * FROM SalePayment ) AS SalePayment WHERE salePaymentLCB = (SELECT nodeClientId FROM SyncNode) AND (SalePayment.salePaymentLCSN > COALESCE((SELECT csn FROM SalePayment_trk WHERE epk = SalePayment.salePaymentUid AND clientId = ?), 0)) LIMIT ?) AS SalePayment WHERE (( ? = 0 OR salePaymentLCSN > COALESCE((SELECT \nMAX(csn) FROM SalePayment_trk  \nWHERE  clientId = ? \nAND epk = \nSalePayment.salePaymentUid \nAND rx), 0) \nAND salePaymentLCB != ?))",
            listOf(destClientId, limit, clientId, clientId, clientId)) { it.readSalePayment() }

    override suspend fun _findMasterUnsentLocation(clientId: Int): List<Location> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM Location) AS Location WHERE (( ? = 0 OR locationLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Location_trk  \nWHERE  clientId = ? \nAND epk = \nLocation.locationUid \nAND rx), 0) \nAND locationLastChangedBy != ?))",
            listOf(clientId, clientId, clientId)) { it.readLocation() }

    override suspend fun _findLocalUnsentLocation(destClientId: Int, limit: Int, clientId: Int): List<Location> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM (SELECT * FROM Location ) AS Location WHERE locationLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Location.locationLocalChangeSeqNum > COALESCE((SELECT csn FROM Location_trk WHERE epk = Location.locationUid AND clientId = ?), 0)) LIMIT ?) AS Location WHERE (( ? = 0 OR locationLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Location_trk  \nWHERE  clientId = ? \nAND epk = \nLocation.locationUid \nAND rx), 0) \nAND locationLastChangedBy != ?))",
            listOf(destClientId, limit, clientId, clientId, clientId)) { it.readLocation() }

    override suspend fun _findMasterUnsentInventoryItem(clientId: Int): List<InventoryItem> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM InventoryItem) AS InventoryItem WHERE (( ? = 0 OR inventoryItemLCSN > COALESCE((SELECT \nMAX(csn) FROM InventoryItem_trk  \nWHERE  clientId = ? \nAND epk = \nInventoryItem.inventoryItemUid \nAND rx), 0) \nAND inventoryItemLCB != ?))",
            listOf(clientId, clientId, clientId)) { it.readInventoryItem() }

    override suspend fun _findLocalUnsentInventoryItem(destClientId: Int, limit: Int, clientId: Int): List<InventoryItem> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM (SELECT * FROM InventoryItem ) AS InventoryItem WHERE inventoryItemLCB = (SELECT nodeClientId FROM SyncNode) AND (InventoryItem.inventoryItemLCSN > COALESCE((SELECT csn FROM InventoryItem_trk WHERE epk = InventoryItem.inventoryItemUid AND clientId = ?), 0)) LIMIT ?) AS InventoryItem WHERE (( ? = 0 OR inventoryItemLCSN > COALESCE((SELECT \nMAX(csn) FROM InventoryItem_trk  \nWHERE  clientId = ? \nAND epk = \nInventoryItem.inventoryItemUid \nAND rx), 0) \nAND inventoryItemLCB != ?))",
            listOf(destClientId, limit, clientId, clientId, clientId)) { it.readInventoryItem() }

    // LeavingReason, ClazzContentJoin, PersonParentJoin, ClazzAssignmentContentJoin, UserSession,
    // InventoryTransaction and SaleItemReminder (007), in this form.
    override suspend fun _findMasterUnsentLeavingReason(maxResults: Int, clientId: Int): List<LeavingReason> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM LeavingReason) AS LeavingReason WHERE (( ? = 0 OR leavingReasonCSN > COALESCE((SELECT \nMAX(csn) FROM LeavingReason_trk  \nWHERE  clientId = ? \nAND epk = \nLeavingReason.leavingReasonUid \nAND rx), 0) \nAND leavingReasonLCB != ?)) LIMIT ?",
            listOf(clientId, clientId, clientId, maxResults)) { it.readLeavingReason() }

    override suspend fun _findLocalUnsentLeavingReason(destClientId: Int, limit: Int, clientId: Int): List<LeavingReason> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM (SELECT * FROM LeavingReason ) AS LeavingReason WHERE leavingReasonLCB = (SELECT nodeClientId FROM SyncNode) AND (LeavingReason.leavingReasonCSN > COALESCE((SELECT csn FROM LeavingReason_trk WHERE epk = LeavingReason.leavingReasonUid AND clientId = ?), 0)) LIMIT ?) AS LeavingReason WHERE (( ? = 0 OR leavingReasonCSN > COALESCE((SELECT \nMAX(csn) FROM LeavingReason_trk  \nWHERE  clientId = ? \nAND epk = \nLeavingReason.leavingReasonUid \nAND rx), 0) \nAND leavingReasonLCB != ?))",
            listOf(destClientId, limit, clientId, clientId, clientId)) { it.readLeavingReason() }

    override suspend fun _findMasterUnsentClazzContentJoin(clientId: Int): List<ClazzContentJoin> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM ClazzContentJoin) AS ClazzContentJoin WHERE (( ? = 0 OR ccjLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzContentJoin_trk  \nWHERE  clientId = ? \nAND epk = \nClazzContentJoin.ccjUid \nAND rx), 0) \nAND ccjLastChangedBy != ?))",
            listOf(clientId, clientId, clientId)) { it.readClazzContentJoin() }

    override suspend fun _findLocalUnsentClazzContentJoin(destClientId: Int, limit: Int, clientId: Int): List<ClazzContentJoin> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM (SELECT * FROM ClazzContentJoin ) AS ClazzContentJoin WHERE ccjLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ClazzContentJoin.ccjLocalChangeSeqNum > COALESCE((SELECT csn FROM ClazzContentJoin_trk WHERE epk = ClazzContentJoin.ccjUid AND clientId = ?), 0)) LIMIT ?) AS ClazzContentJoin WHERE (( ? = 0 OR ccjLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzContentJoin_trk  \nWHERE  clientId = ? \nAND epk = \nClazzContentJoin.ccjUid \nAND rx), 0) \nAND ccjLastChangedBy != ?))",
            listOf(destClientId, limit, clientId, clientId, clientId)) { it.readClazzContentJoin() }

    override suspend fun _findMasterUnsentPersonParentJoin(maxResults: Int, clientId: Int): List<PersonParentJoin> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM PersonParentJoin) AS PersonParentJoin WHERE (( ? = 0 OR ppjLcsn > COALESCE((SELECT \nMAX(csn) FROM PersonParentJoin_trk  \nWHERE  clientId = ? \nAND epk = \nPersonParentJoin.ppjUid \nAND rx), 0) \nAND ppjLcb != ?)) LIMIT ?",
            listOf(clientId, clientId, clientId, maxResults)) { it.readPersonParentJoin() }

    override suspend fun _findLocalUnsentPersonParentJoin(destClientId: Int, limit: Int, clientId: Int): List<PersonParentJoin> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM (SELECT * FROM PersonParentJoin ) AS PersonParentJoin WHERE ppjLcb = (SELECT nodeClientId FROM SyncNode) AND (PersonParentJoin.ppjLcsn > COALESCE((SELECT csn FROM PersonParentJoin_trk WHERE epk = PersonParentJoin.ppjUid AND clientId = ?), 0)) LIMIT ?) AS PersonParentJoin WHERE (( ? = 0 OR ppjLcsn > COALESCE((SELECT \nMAX(csn) FROM PersonParentJoin_trk  \nWHERE  clientId = ? \nAND epk = \nPersonParentJoin.ppjUid \nAND rx), 0) \nAND ppjLcb != ?))",
            listOf(destClientId, limit, clientId, clientId, clientId)) { it.readPersonParentJoin() }

    override suspend fun _findMasterUnsentClazzAssignmentContentJoin(clientId: Int): List<ClazzAssignmentContentJoin> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM ClazzAssignmentContentJoin) AS ClazzAssignmentContentJoin WHERE (( ? = 0 OR cacjLCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzAssignmentContentJoin_trk  \nWHERE  clientId = ? \nAND epk = \nClazzAssignmentContentJoin.cacjUid \nAND rx), 0) \nAND cacjLCB != ?))",
            listOf(clientId, clientId, clientId)) { it.readClazzAssignmentContentJoin() }

    override suspend fun _findLocalUnsentClazzAssignmentContentJoin(destClientId: Int, limit: Int, clientId: Int): List<ClazzAssignmentContentJoin> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM (SELECT * FROM ClazzAssignmentContentJoin ) AS ClazzAssignmentContentJoin WHERE cacjLCB = (SELECT nodeClientId FROM SyncNode) AND (ClazzAssignmentContentJoin.cacjLCSN > COALESCE((SELECT csn FROM ClazzAssignmentContentJoin_trk WHERE epk = ClazzAssignmentContentJoin.cacjUid AND clientId = ?), 0)) LIMIT ?) AS ClazzAssignmentContentJoin WHERE (( ? = 0 OR cacjLCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzAssignmentContentJoin_trk  \nWHERE  clientId = ? \nAND epk = \nClazzAssignmentContentJoin.cacjUid \nAND rx), 0) \nAND cacjLCB != ?))",
            listOf(destClientId, limit, clientId, clientId, clientId)) { it.readClazzAssignmentContentJoin() }

    override suspend fun _findMasterUnsentUserSession(clientId: Int): List<UserSession> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM UserSession) AS UserSession WHERE (( ? = 0 OR usLcsn > COALESCE((SELECT \nMAX(csn) FROM UserSession_trk  \nWHERE  clientId = ? \nAND epk = \nUserSession.usUid \nAND rx), 0) \nAND usLcb != ?))",
            listOf(clientId, clientId, clientId)) { it.readUserSession() }

    override suspend fun _findLocalUnsentUserSession(destClientId: Int, limit: Int, clientId: Int): List<UserSession> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM (SELECT * FROM UserSession ) AS UserSession WHERE usLcb = (SELECT nodeClientId FROM SyncNode) AND (UserSession.usLcsn > COALESCE((SELECT csn FROM UserSession_trk WHERE epk = UserSession.usUid AND clientId = ?), 0)) LIMIT ?) AS UserSession WHERE (( ? = 0 OR usLcsn > COALESCE((SELECT \nMAX(csn) FROM UserSession_trk  \nWHERE  clientId = ? \nAND epk = \nUserSession.usUid \nAND rx), 0) \nAND usLcb != ?))",
            listOf(destClientId, limit, clientId, clientId, clientId)) { it.readUserSession() }

    override suspend fun _findMasterUnsentInventoryTransaction(maxResults: Int, clientId: Int): List<InventoryTransaction> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM InventoryTransaction) AS InventoryTransaction WHERE (( ? = 0 OR inventoryTransactionLCSN > COALESCE((SELECT \nMAX(csn) FROM InventoryTransaction_trk  \nWHERE  clientId = ? \nAND epk = \nInventoryTransaction.inventoryTransactionUid \nAND rx), 0) \nAND inventoryTransactionLCB != ?)) LIMIT ?",
            listOf(clientId, clientId, clientId, maxResults)) { it.readInventoryTransaction() }

    override suspend fun _findLocalUnsentInventoryTransaction(destClientId: Int, limit: Int, clientId: Int): List<InventoryTransaction> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM (SELECT * FROM InventoryTransaction ) AS InventoryTransaction WHERE inventoryTransactionLCB = (SELECT nodeClientId FROM SyncNode) AND (InventoryTransaction.inventoryTransactionLCSN > COALESCE((SELECT csn FROM InventoryTransaction_trk WHERE epk = InventoryTransaction.inventoryTransactionUid AND clientId = ?), 0)) LIMIT ?) AS InventoryTransaction WHERE (( ? = 0 OR inventoryTransactionLCSN > COALESCE((SELECT \nMAX(csn) FROM InventoryTransaction_trk  \nWHERE  clientId = ? \nAND epk = \nInventoryTransaction.inventoryTransactionUid \nAND rx), 0) \nAND inventoryTransactionLCB != ?))",
            listOf(destClientId, limit, clientId, clientId, clientId)) { it.readInventoryTransaction() }

    override suspend fun _findMasterUnsentSaleItemReminder(maxResults: Int, clientId: Int): List<SaleItemReminder> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM SaleItemReminder) AS SaleItemReminder WHERE (( ? = 0 OR saleItemReminderLCSN > COALESCE((SELECT \nMAX(csn) FROM SaleItemReminder_trk  \nWHERE  clientId = ? \nAND epk = \nSaleItemReminder.saleItemReminderUid \nAND rx), 0) \nAND saleItemReminderLCB != ?)) LIMIT ?",
            listOf(clientId, clientId, clientId, maxResults)) { it.readSaleItemReminder() }

    override suspend fun _findLocalUnsentSaleItemReminder(destClientId: Int, limit: Int, clientId: Int): List<SaleItemReminder> =
        _db.querySyncRows("SELECT * FROM (SELECT * FROM (SELECT * FROM SaleItemReminder ) AS SaleItemReminder WHERE saleItemReminderLCB = (SELECT nodeClientId FROM SyncNode) AND (SaleItemReminder.saleItemReminderLCSN > COALESCE((SELECT csn FROM SaleItemReminder_trk WHERE epk = SaleItemReminder.saleItemReminderUid AND clientId = ?), 0)) LIMIT ?) AS SaleItemReminder WHERE (( ? = 0 OR saleItemReminderLCSN > COALESCE((SELECT \nMAX(csn) FROM SaleItemReminder_trk  \nWHERE  clientId = ? \nAND epk = \nSaleItemReminder.saleItemReminderUid \nAND rx), 0) \nAND saleItemReminderLCB != ?))",
            listOf(destClientId, limit, clientId, clientId, clientId)) { it.readSaleItemReminder() }
}
