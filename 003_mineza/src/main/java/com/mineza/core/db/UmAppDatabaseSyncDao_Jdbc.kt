/*
 * Reads and writes the rows a sync process exchanges for ClazzLog, its tracking table ClazzLog_trk
 * and ClazzLogAttendanceRecord, using plain JDBC on the shared DoorDatabase. Each query method
 * opens its own connection, binds positional parameters, copies each result row into a new entity
 * by column name, and closes the result set, statement and connection in finally. SQL errors are
 * printed and rethrown unchecked. The two replace methods pass whole lists to insertion adapters
 * whose upsert SQL is fixed, then report the touched table to the database. The csn values that
 * _replaceClazzLog_trk upserts into ClazzLog_trk are the baseline that _findLocalUnsentClazzLog
 * compares change numbers against.
 */
package com.mineza.core.db

import androidx.room.Insert
import androidx.room.Query

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.annotation.PgOnConflict
import com.mineza.door.annotation.Repository
import com.mineza.door.entities.UpdateNotificationSummary
import com.mineza.lib.db.entities.ClazzLog
import com.mineza.lib.db.entities.ClazzLogAttendanceRecord
import com.mineza.lib.db.entities.ClazzLog_trk

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

// JDBC implementation of the sync DAO: queries and replace methods for clazz logs, their
// tracking rows and attendance records.
class UmAppDatabaseSyncDao_JdbcKt(
    private val __db: DoorDatabase,
) : UmAppDatabaseSyncDao() {
  /**
   * Upsert adapter for ClazzLog. On a clazzLogUid conflict every column is overwritten with the
   * incoming value, so writing the same entity twice leaves the row equal to that entity.
   */
  private val __insertAdapterClazzLog_upsert: EntityInsertionAdapter<ClazzLog> = object :
      EntityInsertionAdapter<ClazzLog>(__db, PostgresUpsertMode.UPSERT) {
    // The replace flag is ignored and the same upsert text is returned either way. The fifteen
    // columns here are paired by position with the fifteen setter indexes in bind below.
    override fun makeSql(replace: Boolean): String = "INSERT INTO  ClazzLog (clazzLogUid, clazzLogClazzUid, logDate, timeRecorded, clazzLogDone, cancellationNote, clazzLogCancelled, clazzLogNumPresent, clazzLogNumAbsent, clazzLogNumPartial, clazzLogScheduleUid, clazzLogStatusFlag, clazzLogMSQN, clazzLogLCSN, clazzLogLCB) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ON CONFLICT (clazzLogUid) DO UPDATE SET clazzLogUid = excluded.clazzLogUid, clazzLogClazzUid = excluded.clazzLogClazzUid, logDate = excluded.logDate, timeRecorded = excluded.timeRecorded, clazzLogDone = excluded.clazzLogDone, cancellationNote = excluded.cancellationNote, clazzLogCancelled = excluded.clazzLogCancelled, clazzLogNumPresent = excluded.clazzLogNumPresent, clazzLogNumAbsent = excluded.clazzLogNumAbsent, clazzLogNumPartial = excluded.clazzLogNumPartial, clazzLogScheduleUid = excluded.clazzLogScheduleUid, clazzLogStatusFlag = excluded.clazzLogStatusFlag, clazzLogMSQN = excluded.clazzLogMSQN, clazzLogLCSN = excluded.clazzLogLCSN, clazzLogLCB = excluded.clazzLogLCB"

    // Binds by placeholder position, not by name. For example, clazzLogUid fills placeholder 1 and
    // clazzLogLCB fills 15. Reordering the column list in makeSql without renumbering these calls
    // would store values in the wrong columns.
    override fun bind(
      stmt: PreparedStatement,
      entity: ClazzLog,
    ) {
      stmt.setLong(1, entity.clazzLogUid)
      stmt.setLong(2, entity.clazzLogClazzUid)
      stmt.setLong(3, entity.logDate)
      stmt.setLong(4, entity.timeRecorded)
      stmt.setBoolean(5, entity.clazzLogDone)
      stmt.setString(6, entity.cancellationNote)
      stmt.setBoolean(7, entity.clazzLogCancelled)
      stmt.setInt(8, entity.clazzLogNumPresent)
      stmt.setInt(9, entity.clazzLogNumAbsent)
      stmt.setInt(10, entity.clazzLogNumPartial)
      stmt.setLong(11, entity.clazzLogScheduleUid)
      stmt.setInt(12, entity.clazzLogStatusFlag)
      stmt.setLong(13, entity.clazzLogMSQN)
      stmt.setLong(14, entity.clazzLogLCSN)
      stmt.setInt(15, entity.clazzLogLCB)
    }
  }

  /**
   * Upsert adapter for tracking rows. On an (epk, clientId) conflict only csn is replaced, so the
   * other columns of an existing tracking row keep their earlier values.
   */
  private val __insertAdapterClazzLog_trk_upsert427522181: EntityInsertionAdapter<ClazzLog_trk> = object :
      EntityInsertionAdapter<ClazzLog_trk>(__db, PostgresUpsertMode.UPSERT) {
    // The last placeholder is wrapped in nullif(?, 0). SQL nullif yields NULL when the bound value
    // equals 0 and yields the value itself otherwise. Fourteen columns match fourteen
    // placeholders.
    override fun makeSql(replace: Boolean): String = "INSERT INTO  ClazzLog_trk (mostRecentReceived, mostRecentReceivedOutgoing, mostRecentSentToOutgoing, pk1, pk2, pk3, pk4, epk, rx, lastChangedBy, lct, csn, rr, pk) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0)) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

    override fun bind(stmt: PreparedStatement, entity: ClazzLog_trk) {
      stmt.setBoolean(1, entity.mostRecentReceived)
      stmt.setBoolean(2, entity.mostRecentReceivedOutgoing)
      stmt.setBoolean(3, entity.mostRecentSentToOutgoing)
      stmt.setInt(4, entity.pk1)
      stmt.setInt(5, entity.pk2)
      stmt.setInt(6, entity.pk3)
      stmt.setInt(7, entity.pk4)
      stmt.setLong(8, entity.epk)
      stmt.setBoolean(9, entity.rx)
      stmt.setInt(10, entity.lastChangedBy)
      stmt.setLong(11, entity.lct)
      stmt.setInt(12, entity.csn)
      stmt.setInt(13, entity.rr)
      stmt.setString(14, entity.pk)
    }
  }

  /**
   * Selects ClazzLog rows whose clazzLogLCB equals this node's SyncNode.nodeClientId and whose
   * clazzLogLCSN is above the csn tracked for that row and destination. COALESCE treats a missing
   * tracking row as csn 0. Example: LCSN 5 with tracked csn 3 is returned, while LCSN 5 with csn 5
   * is skipped. If SyncNode is empty, the comparison with NULL is never true and no rows return.
   */
  @Query("SELECT * FROM (SELECT * FROM ClazzLog ) AS ClazzLog WHERE clazzLogLCB = (SELECT nodeClientId FROM SyncNode) AND (ClazzLog.clazzLogLCSN > COALESCE((SELECT csn FROM ClazzLog_trk WHERE epk = ClazzLog.clazzLogUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  override suspend fun _findLocalUnsentClazzLog(destClientId: Int, limit: Int): List<ClazzLog> {
    // Stays empty and is returned empty when no row matches.
    val _result = mutableListOf<ClazzLog>()
    // These holders start as null so that finally closes only what was actually opened. If
    // openConnection throws, nothing is closed.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = __db.openConnection()
      _conToClose = _con
      // Same SQL as the annotation, with :destClientId and :limit replaced by positional markers
      // in text order. Index 1 is the destination client and index 2 is the limit.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ClazzLog ) AS ClazzLog WHERE clazzLogLCB = (SELECT nodeClientId FROM SyncNode) AND (ClazzLog.clazzLogLCSN > COALESCE((SELECT csn FROM ClazzLog_trk WHERE epk = ClazzLog.clazzLogUid AND clientId = ?), 0)) LIMIT ?")
      _stmtToClose = _stmt
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Columns are read by name, so the column order produced by SELECT * does not matter.
      while(_resultSet.next()) {
        val tmp_clazzLogUid = _resultSet.getLong("clazzLogUid")
        val tmp_clazzLogClazzUid = _resultSet.getLong("clazzLogClazzUid")
        val tmp_logDate = _resultSet.getLong("logDate")
        val tmp_timeRecorded = _resultSet.getLong("timeRecorded")
        val tmp_clazzLogDone = _resultSet.getBoolean("clazzLogDone")
        // JDBC returns null from getString for a NULL column. getLong, getInt and getBoolean
        // return 0 or false instead, so a NULL number column arrives as 0.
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
        // A fresh entity per row, so list elements never share state.
        val _entity = ClazzLog()
        _entity.clazzLogUid = tmp_clazzLogUid
        _entity.clazzLogClazzUid = tmp_clazzLogClazzUid
        _entity.logDate = tmp_logDate
        _entity.timeRecorded = tmp_timeRecorded
        _entity.clazzLogDone = tmp_clazzLogDone
        _entity.cancellationNote = tmp_cancellationNote
        _entity.clazzLogCancelled = tmp_clazzLogCancelled
        _entity.clazzLogNumPresent = tmp_clazzLogNumPresent
        _entity.clazzLogNumAbsent = tmp_clazzLogNumAbsent
        _entity.clazzLogNumPartial = tmp_clazzLogNumPartial
        _entity.clazzLogScheduleUid = tmp_clazzLogScheduleUid
        _entity.clazzLogStatusFlag = tmp_clazzLogStatusFlag
        _entity.clazzLogMSQN = tmp_clazzLogMSQN
        _entity.clazzLogLCSN = tmp_clazzLogLCSN
        _entity.clazzLogLCB = tmp_clazzLogLCB
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      // The stack trace is printed before wrapping. Callers then get an unchecked RuntimeException
      // whose cause is the SQLException. The finally block still runs before it propagates.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Resources are closed in the reverse order of opening: result set, then statement, then
      // connection.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // Returned only after every row has been copied and the resources are closed.
    return _result
  }

  /**
   * Sends the whole list through the ClazzLog upsert adapter on a newly opened connection.
   * ClazzLog is reported as changed only after insertList returns, so a throwing insert reports no
   * change.
   */
  @Insert(onConflict = 1)
  override suspend fun _replaceClazzLog(entities: List<ClazzLog>) {
    __insertAdapterClazzLog_upsert.insertList(entities, __db.openConnection())
    __db.handleTableChanged(listOf("ClazzLog"))
  }

  /**
   * The PgOnConflict text matches the ON CONFLICT clause hard-coded in the tracking adapter's SQL.
   */
  @Insert(onConflict = 1)
  @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  override suspend fun _replaceClazzLog_trk(trkEntities: List<ClazzLog_trk>) {
    // Written through the tracking adapter. Existing (epk, clientId) pairs get only their csn
    // updated, and ClazzLog_trk is reported as changed afterwards.
    __insertAdapterClazzLog_trk_upsert427522181.insertList(trkEntities, __db.openConnection())
    __db.handleTableChanged(listOf("ClazzLog_trk"))
  }

  /**
   * Lists distinct (deviceId, tableId) pairs. It takes each ChangeLog entry whose chTableId is 14
   * and whose chEntityPk matches a ClazzLog, then joins that log's Clazz. It keeps persons passing
   * the permission subquery: the admin flag, or a group EntityRole on the class (ertableId 6) or
   * its school (ertableId 164) whose rolePermissions has bit 2048 set. It returns the device ids
   * of those persons' DeviceSession rows. DISTINCT folds duplicates: two ChangeLog rows for one
   * class seen by one device give one summary.
   */
  @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 14 AS tableId FROM \n        ChangeLog\n        JOIN ClazzLog ON ChangeLog.chTableId = 14 AND ClazzLog.clazzLogUid = ChangeLog.chEntityPk\n        JOIN Clazz ON Clazz.clazzUid = ClazzLog.clazzLogClazzUid \n        JOIN Person ON Person.personUid IN (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  \n          2048 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n        ")
  override fun _findClazzLogNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
    val _result = mutableListOf<UpdateNotificationSummary>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = __db.openConnection()
      _conToClose = _con
      // No parameters to bind. The text is the annotation's query without its leading newline.
      val _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 14 AS tableId FROM \n        ChangeLog\n        JOIN ClazzLog ON ChangeLog.chTableId = 14 AND ClazzLog.clazzLogUid = ChangeLog.chEntityPk\n        JOIN Clazz ON Clazz.clazzUid = ClazzLog.clazzLogClazzUid \n        JOIN Person ON Person.personUid IN (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  \n          2048 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid")
      _stmtToClose = _stmt
      // Unlike the other queries this method is not suspend, so it blocks its calling thread.
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        // Read through the deviceId and tableId aliases in the SELECT. tableId is the constant 14
        // on every row.
        val tmp_deviceId = _resultSet.getInt("deviceId")
        val tmp_tableId = _resultSet.getInt("tableId")
        val _entity = UpdateNotificationSummary()
        _entity.deviceId = tmp_deviceId
        _entity.tableId = tmp_tableId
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
   * Returns attendance records whose member's Person is visible to some person holding a
   * DeviceSession with dsDeviceId equal to clientId. Visibility comes from the admin flag, being
   * that member's own Person, or a role with bit 2048 tied to the Person (erTableId 9), a class
   * they belong to (6), or a school they join directly or through a class (164). The outer select
   * has no DISTINCT, so a record repeats once per matching session: two sessions of one person on
   * the device yield it twice.
   */
  @Query("\n            SELECT ClazzLogAttendanceRecord.* FROM\n            ClazzLogAttendanceRecord\n            JOIN ClazzMember ON ClazzMember.clazzMemberUid = ClazzLogAttendanceRecord.clazzLogAttendanceRecordClazzMemberUid \n            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         2048 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n            WHERE DeviceSession.dsDeviceId = :clientId\n        ")
  @Repository(methodType = 2)
  override suspend fun _findMasterUnsentClazzLogAttendanceRecord(clientId: Int):
      List<ClazzLogAttendanceRecord> {
    val _result = mutableListOf<ClazzLogAttendanceRecord>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = __db.openConnection()
      _conToClose = _con
      // Selecting ClazzLogAttendanceRecord.* keeps the joined tables' columns out of the result,
      // so name-based reads below see only attendance columns.
      val _stmt = _con.prepareStatement("SELECT ClazzLogAttendanceRecord.* FROM\n            ClazzLogAttendanceRecord\n            JOIN ClazzMember ON ClazzMember.clazzMemberUid = ClazzLogAttendanceRecord.clazzLogAttendanceRecordClazzMemberUid \n            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         2048 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n            WHERE DeviceSession.dsDeviceId = ?")
      _stmtToClose = _stmt
      // The single placeholder is compared with DeviceSession.dsDeviceId.
      _stmt.setInt(1, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        // Seven columns are copied per row. Numeric NULLs arrive as 0, as in the other mappers.
        val tmp_clazzLogAttendanceRecordUid = _resultSet.getLong("clazzLogAttendanceRecordUid")
        val tmp_clazzLogAttendanceRecordClazzLogUid = _resultSet.getLong("clazzLogAttendanceRecordClazzLogUid")
        val tmp_clazzLogAttendanceRecordClazzMemberUid = _resultSet.getLong("clazzLogAttendanceRecordClazzMemberUid")
        val tmp_attendanceStatus = _resultSet.getInt("attendanceStatus")
        val tmp_clazzLogAttendanceRecordMasterChangeSeqNum = _resultSet.getLong("clazzLogAttendanceRecordMasterChangeSeqNum")
        val tmp_clazzLogAttendanceRecordLocalChangeSeqNum = _resultSet.getLong("clazzLogAttendanceRecordLocalChangeSeqNum")
        val tmp_clazzLogAttendanceRecordLastChangedBy = _resultSet.getInt("clazzLogAttendanceRecordLastChangedBy")
        val _entity = ClazzLogAttendanceRecord()
        _entity.clazzLogAttendanceRecordUid = tmp_clazzLogAttendanceRecordUid
        _entity.clazzLogAttendanceRecordClazzLogUid = tmp_clazzLogAttendanceRecordClazzLogUid
        _entity.clazzLogAttendanceRecordClazzMemberUid = tmp_clazzLogAttendanceRecordClazzMemberUid
        _entity.attendanceStatus = tmp_attendanceStatus
        _entity.clazzLogAttendanceRecordMasterChangeSeqNum = tmp_clazzLogAttendanceRecordMasterChangeSeqNum
        _entity.clazzLogAttendanceRecordLocalChangeSeqNum = tmp_clazzLogAttendanceRecordLocalChangeSeqNum
        _entity.clazzLogAttendanceRecordLastChangedBy = tmp_clazzLogAttendanceRecordLastChangedBy
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      // Same handling as the other queries: printed, then wrapped unchecked, with the finally
      // block closing whatever was opened.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closed result set first and connection last, mirroring the order they were opened.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // May contain the same record more than once when several permission or session paths match
    // it.
    return _result
  }
}
