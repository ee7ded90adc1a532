package com.mineza.core.db

import androidx.room.Query
import com.mineza.door.DoorDatabase
import com.mineza.door.annotation.Repository
import com.mineza.door.entities.UpdateNotificationSummary
import com.mineza.lib.db.entities.ClazzWorkSubmission
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC implementation of the sync DAO. Each method opens its own connection from _db and closes it
 * before returning, so no connection or statement outlives a call.
 */
@Suppress("PrivatePropertyName", "LocalVariableName", "LocalPropertyName", "ObjectPropertyName")
public class UmAppDatabaseSyncDao_JdbcKt(
  private val _db: DoorDatabase,
) : UmAppDatabaseSyncDao() {
  /**
   * Lists each device that has a session for a person who can reach the class of a changed
   * ClazzWorkQuestionOption. The result tableId is always 203, matching the ChangeLog filter.
   * DISTINCT collapses repeat changes and repeat sessions into one row per device.
   */
  @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 203 AS tableId FROM \n        ChangeLog\n        JOIN ClazzWorkQuestionOption ON ChangeLog.chTableId = 203 AND ClazzWorkQuestionOption.clazzWorkQuestionOptionUid = ChangeLog.chEntityPk \n        JOIN ClazzWorkQuestion ON ClazzWorkQuestion.clazzWorkQuestionUid = clazzWorkQuestionOptionQuestionUid  \n        JOIN ClazzWork ON ClazzWork.clazzWorkUid = ClazzWorkQuestion.clazzWorkQuestionClazzWorkUid\n        JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid \n        JOIN Person ON Person.personUid IN (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  \n         8388608 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid")
  override fun _findClazzWorkQuestionOptionNotifyOnUpdate_0():
      List<UpdateNotificationSummary> {
    // LEFT JOINs keep persons with no group or role, so the admin branch can still match them. The
    // role branch needs non-null EntityRole and Role rows, because comparisons on NULL fail. The &
    // test is above 0 only when the 8388608 bit is set in rolePermissions.
    val _sql = """
    |SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 203 AS tableId FROM 
    |        ChangeLog
    |        JOIN ClazzWorkQuestionOption ON ChangeLog.chTableId = 203 AND ClazzWorkQuestionOption.clazzWorkQuestionOptionUid = ChangeLog.chEntityPk 
    |        JOIN ClazzWorkQuestion ON ClazzWorkQuestion.clazzWorkQuestionUid = clazzWorkQuestionOptionQuestionUid  
    |        JOIN ClazzWork ON ClazzWork.clazzWorkUid = ClazzWorkQuestion.clazzWorkQuestionClazzWorkUid
    |        JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid 
    |        JOIN Person ON Person.personUid IN (
    |            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm
    |            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
    |            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
    |            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
    |            WHERE 
    |            CAST(Person.admin AS INTEGER) = 1
    |            OR 
    |            (
    |            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR
    |            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)
    |            )
    |            AND
    |            (Role.rolePermissions &  
    |         8388608 ) > 0))
    |        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid""".trimMargin()
    // Declared nullable outside the try so the finally block can close whatever was opened before
    // a failure.
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      // Any of these steps may throw partway, which leaves later handles null. The finally block
      // allows for that.
      _con = _db.openConnection()
      _stmt =
          _con.prepareStatement(_sql)
      _resultSet = _stmt.executeQuery()
      // With no matching rows, the loop never runs and an empty list is returned, never null.
      val _result = ArrayList<UpdateNotificationSummary>()
      while(_resultSet.next()) {
        // Columns are read by label, so the select order does not matter, but the aliases must
        // stay deviceId and tableId.
        val _tmp_deviceId = _resultSet.getInt("deviceId")
        val _tmp_tableId = _resultSet.getInt("tableId")
        val _entity_deviceId = _tmp_deviceId
        val _entity_tableId = _tmp_tableId
        val _entity = UpdateNotificationSummary()
        _entity.deviceId = _entity_deviceId
        _entity.tableId = _entity_tableId
        _result.add(_entity)
      }
      return _result
    } catch(_e: SQLException) {
      // Every SQLException reaches the caller wrapped in an unchecked RuntimeException, with the
      // original as its cause.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closed in reverse order of opening. Each close is null-safe and also runs after the early
      // return inside try.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
  }

  @Query("\n        SELECT ClazzWorkSubmission.* FROM\n        ClazzWorkSubmission\n        JOIN Person ON Person.personUid = ClazzWorkSubmission.clazzWorkSubmissionPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         33554432 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = :clientId\n    ")
  @Repository(methodType = 2)
  @Throws(SQLException::class)
  override suspend fun _findMasterUnsentClazzWorkSubmission(clientId: Int):
      List<ClazzWorkSubmission> {
    // Returns submissions that any person with a session on device clientId may see. That person
    // must be an admin, the submission's own person (0 = 0 is always true), or hold a role whose
    // permissions include the 33554432 bit for that person, one of their classes or one of their
    // schools. The outer select has no DISTINCT. A submission appears once per qualifying person
    // and session pair on the device.
    val _sql = """
    |SELECT ClazzWorkSubmission.* FROM
    |        ClazzWorkSubmission
    |        JOIN Person ON Person.personUid = ClazzWorkSubmission.clazzWorkSubmissionPersonUid
    |        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
    |            ( 
    |            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
    |            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
    |            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
    |            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
    |            WHERE
    |            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
    |             0 
    |            = 0) AND (Person_Perm.personUid = Person.personUid))
    |            OR
    |            (
    |            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
    |            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
    |            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
    |            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
    |                SELECT DISTINCT Clazz.clazzSchoolUid 
    |                FROM Clazz
    |                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
    |            ))
    |            ) 
    |            AND (Role.rolePermissions & 
    |         33554432 ) > 0) )
    |        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
    |        WHERE DeviceSession.dsDeviceId = ?""".trimMargin()
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt =
          _con.prepareStatement(_sql)
      // The single placeholder is the device id compared with DeviceSession.dsDeviceId.
      _stmt.setInt(1, clientId)
      // These JDBC calls block the calling thread. Being a suspend function does not change that.
      _resultSet = _stmt.executeQuery()
      val _result = ArrayList<ClazzWorkSubmission>()
      while(_resultSet.next()) {
        // Per JDBC, getLong, getInt and getBoolean return 0 or false for SQL NULL, so a NULL
        // column here cannot be told apart from a stored zero.
        val _tmp_clazzWorkSubmissionUid = _resultSet.getLong("clazzWorkSubmissionUid")
        val _tmp_clazzWorkSubmissionClazzWorkUid =
            _resultSet.getLong("clazzWorkSubmissionClazzWorkUid")
        val _tmp_clazzWorkSubmissionClazzMemberUid =
            _resultSet.getLong("clazzWorkSubmissionClazzMemberUid")
        val _tmp_clazzWorkSubmissionMarkerClazzMemberUid =
            _resultSet.getLong("clazzWorkSubmissionMarkerClazzMemberUid")
        val _tmp_clazzWorkSubmissionMarkerPersonUid =
            _resultSet.getLong("clazzWorkSubmissionMarkerPersonUid")
        val _tmp_clazzWorkSubmissionPersonUid =
            _resultSet.getLong("clazzWorkSubmissionPersonUid")
        val _tmp_clazzWorkSubmissionInactive =
            _resultSet.getBoolean("clazzWorkSubmissionInactive")
        val _tmp_clazzWorkSubmissionDateTimeStarted =
            _resultSet.getLong("clazzWorkSubmissionDateTimeStarted")
        val _tmp_clazzWorkSubmissionDateTimeUpdated =
            _resultSet.getLong("clazzWorkSubmissionDateTimeUpdated")
        val _tmp_clazzWorkSubmissionDateTimeFinished =
            _resultSet.getLong("clazzWorkSubmissionDateTimeFinished")
        val _tmp_clazzWorkSubmissionDateTimeMarked =
            _resultSet.getLong("clazzWorkSubmissionDateTimeMarked")
        // getString returns null for SQL NULL, so the entity's text can be null.
        val _tmp_clazzWorkSubmissionText = _resultSet.getString("clazzWorkSubmissionText")
        val _tmp_clazzWorkSubmissionScore = _resultSet.getInt("clazzWorkSubmissionScore")
        // MCSN, LCSN and LCB are copied unchanged. LCSN and LCB are the values the unsent-row
        // query compares, so the receiver gets the same numbers.
        val _tmp_clazzWorkSubmissionMCSN = _resultSet.getLong("clazzWorkSubmissionMCSN")
        val _tmp_clazzWorkSubmissionLCSN = _resultSet.getLong("clazzWorkSubmissionLCSN")
        val _tmp_clazzWorkSubmissionLCB = _resultSet.getInt("clazzWorkSubmissionLCB")
        val _entity_clazzWorkSubmissionUid = _tmp_clazzWorkSubmissionUid
        val _entity_clazzWorkSubmissionClazzWorkUid = _tmp_clazzWorkSubmissionClazzWorkUid
        val _entity_clazzWorkSubmissionClazzMemberUid = _tmp_clazzWorkSubmissionClazzMemberUid
        val _entity_clazzWorkSubmissionMarkerClazzMemberUid =
            _tmp_clazzWorkSubmissionMarkerClazzMemberUid
        val _entity_clazzWorkSubmissionMarkerPersonUid = _tmp_clazzWorkSubmissionMarkerPersonUid
        val _entity_clazzWorkSubmissionPersonUid = _tmp_clazzWorkSubmissionPersonUid
        val _entity_clazzWorkSubmissionInactive = _tmp_clazzWorkSubmissionInactive
        val _entity_clazzWorkSubmissionDateTimeStarted = _tmp_clazzWorkSubmissionDateTimeStarted
        val _entity_clazzWorkSubmissionDateTimeUpdated = _tmp_clazzWorkSubmissionDateTimeUpdated
        val _entity_clazzWorkSubmissionDateTimeFinished = _tmp_clazzWorkSubmissionDateTimeFinished
        val _entity_clazzWorkSubmissionDateTimeMarked = _tmp_clazzWorkSubmissionDateTimeMarked
        val _entity_clazzWorkSubmissionText = _tmp_clazzWorkSubmissionText
        val _entity_clazzWorkSubmissionScore = _tmp_clazzWorkSubmissionScore
        val _entity_clazzWorkSubmissionMCSN = _tmp_clazzWorkSubmissionMCSN
        val _entity_clazzWorkSubmissionLCSN = _tmp_clazzWorkSubmissionLCSN
        val _entity_clazzWorkSubmissionLCB = _tmp_clazzWorkSubmissionLCB
        // The entity starts from its no-arg defaults, and every column read above is then
        // assigned, so no field keeps its default from here.
        val _entity = ClazzWorkSubmission()
        _entity.clazzWorkSubmissionUid = _entity_clazzWorkSubmissionUid
        _entity.clazzWorkSubmissionClazzWorkUid = _entity_clazzWorkSubmissionClazzWorkUid
        _entity.clazzWorkSubmissionClazzMemberUid = _entity_clazzWorkSubmissionClazzMemberUid
        _entity.clazzWorkSubmissionMarkerClazzMemberUid = _entity_clazzWorkSubmissionMarkerClazzMemberUid
        _entity.clazzWorkSubmissionMarkerPersonUid = _entity_clazzWorkSubmissionMarkerPersonUid
        _entity.clazzWorkSubmissionPersonUid = _entity_clazzWorkSubmissionPersonUid
        _entity.clazzWorkSubmissionInactive = _entity_clazzWorkSubmissionInactive
        _entity.clazzWorkSubmissionDateTimeStarted = _entity_clazzWorkSubmissionDateTimeStarted
        _entity.clazzWorkSubmissionDateTimeUpdated = _entity_clazzWorkSubmissionDateTimeUpdated
        _entity.clazzWorkSubmissionDateTimeFinished = _entity_clazzWorkSubmissionDateTimeFinished
        _entity.clazzWorkSubmissionDateTimeMarked = _entity_clazzWorkSubmissionDateTimeMarked
        _entity.clazzWorkSubmissionText = _entity_clazzWorkSubmissionText
        _entity.clazzWorkSubmissionScore = _entity_clazzWorkSubmissionScore
        _entity.clazzWorkSubmissionMCSN = _entity_clazzWorkSubmissionMCSN
        _entity.clazzWorkSubmissionLCSN = _entity_clazzWorkSubmissionLCSN
        _entity.clazzWorkSubmissionLCB = _entity_clazzWorkSubmissionLCB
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

  @Query("SELECT * FROM (SELECT * FROM ClazzWorkSubmission ) AS ClazzWorkSubmission WHERE clazzWorkSubmissionLCB = (SELECT nodeClientId FROM SyncNode) AND (ClazzWorkSubmission.clazzWorkSubmissionLCSN > COALESCE((SELECT csn FROM ClazzWorkSubmission_trk WHERE epk = ClazzWorkSubmission.clazzWorkSubmissionUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  override suspend fun _findLocalUnsentClazzWorkSubmission(destClientId: Int, limit: Int):
      List<ClazzWorkSubmission> {
    // Returns local rows this node must still send to destClientId. A row qualifies only if this
    // node last changed it (LCB equals SyncNode.nodeClientId) and its LCSN is above the csn
    // tracked for that client. COALESCE makes an untracked row count as csn 0. So LCSN 12 against
    // tracked csn 10 is returned, and LCSN 12 against csn 12 is not. If SyncNode has no row, the
    // comparison against NULL is never true and nothing is returned. LIMIT caps each batch.
    val _sql = """SELECT * FROM (SELECT * FROM ClazzWorkSubmission ) AS ClazzWorkSubmission WHERE clazzWorkSubmissionLCB = (SELECT nodeClientId FROM SyncNode) AND (ClazzWorkSubmission.clazzWorkSubmissionLCSN > COALESCE((SELECT csn FROM ClazzWorkSubmission_trk WHERE epk = ClazzWorkSubmission.clazzWorkSubmissionUid AND clientId = ?), 0)) LIMIT ?"""
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt =
          _con.prepareStatement(_sql)
      // Binding order follows the placeholders: destClientId fills the csn lookup, then limit
      // fills LIMIT. Swapping them silently binds the wrong values.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _resultSet = _stmt.executeQuery()
      val _result = ArrayList<ClazzWorkSubmission>()
      while(_resultSet.next()) {
        // Same label-based mapping as the master query. A renamed column must be changed in both
        // methods.
        val _tmp_clazzWorkSubmissionUid = _resultSet.getLong("clazzWorkSubmissionUid")
        val _tmp_clazzWorkSubmissionClazzWorkUid =
            _resultSet.getLong("clazzWorkSubmissionClazzWorkUid")
        val _tmp_clazzWorkSubmissionClazzMemberUid =
            _resultSet.getLong("clazzWorkSubmissionClazzMemberUid")
        val _tmp_clazzWorkSubmissionMarkerClazzMemberUid =
            _resultSet.getLong("clazzWorkSubmissionMarkerClazzMemberUid")
        val _tmp_clazzWorkSubmissionMarkerPersonUid =
            _resultSet.getLong("clazzWorkSubmissionMarkerPersonUid")
        val _tmp_clazzWorkSubmissionPersonUid =
            _resultSet.getLong("clazzWorkSubmissionPersonUid")
        val _tmp_clazzWorkSubmissionInactive =
            _resultSet.getBoolean("clazzWorkSubmissionInactive")
        val _tmp_clazzWorkSubmissionDateTimeStarted =
            _resultSet.getLong("clazzWorkSubmissionDateTimeStarted")
        val _tmp_clazzWorkSubmissionDateTimeUpdated =
            _resultSet.getLong("clazzWorkSubmissionDateTimeUpdated")
        val _tmp_clazzWorkSubmissionDateTimeFinished =
            _resultSet.getLong("clazzWorkSubmissionDateTimeFinished")
        val _tmp_clazzWorkSubmissionDateTimeMarked =
            _resultSet.getLong("clazzWorkSubmissionDateTimeMarked")
        val _tmp_clazzWorkSubmissionText = _resultSet.getString("clazzWorkSubmissionText")
        val _tmp_clazzWorkSubmissionScore = _resultSet.getInt("clazzWorkSubmissionScore")
        val _tmp_clazzWorkSubmissionMCSN = _resultSet.getLong("clazzWorkSubmissionMCSN")
        val _tmp_clazzWorkSubmissionLCSN = _resultSet.getLong("clazzWorkSubmissionLCSN")
        val _tmp_clazzWorkSubmissionLCB = _resultSet.getInt("clazzWorkSubmissionLCB")
        val _entity_clazzWorkSubmissionUid = _tmp_clazzWorkSubmissionUid
        val _entity_clazzWorkSubmissionClazzWorkUid = _tmp_clazzWorkSubmissionClazzWorkUid
        val _entity_clazzWorkSubmissionClazzMemberUid = _tmp_clazzWorkSubmissionClazzMemberUid
        val _entity_clazzWorkSubmissionMarkerClazzMemberUid =
            _tmp_clazzWorkSubmissionMarkerClazzMemberUid
        val _entity_clazzWorkSubmissionMarkerPersonUid = _tmp_clazzWorkSubmissionMarkerPersonUid
        val _entity_clazzWorkSubmissionPersonUid = _tmp_clazzWorkSubmissionPersonUid
        val _entity_clazzWorkSubmissionInactive = _tmp_clazzWorkSubmissionInactive
        val _entity_clazzWorkSubmissionDateTimeStarted = _tmp_clazzWorkSubmissionDateTimeStarted
        val _entity_clazzWorkSubmissionDateTimeUpdated = _tmp_clazzWorkSubmissionDateTimeUpdated
        val _entity_clazzWorkSubmissionDateTimeFinished = _tmp_clazzWorkSubmissionDateTimeFinished
        val _entity_clazzWorkSubmissionDateTimeMarked = _tmp_clazzWorkSubmissionDateTimeMarked
        val _entity_clazzWorkSubmissionText = _tmp_clazzWorkSubmissionText
        val _entity_clazzWorkSubmissionScore = _tmp_clazzWorkSubmissionScore
        val _entity_clazzWorkSubmissionMCSN = _tmp_clazzWorkSubmissionMCSN
        val _entity_clazzWorkSubmissionLCSN = _tmp_clazzWorkSubmissionLCSN
        val _entity_clazzWorkSubmissionLCB = _tmp_clazzWorkSubmissionLCB
        val _entity = ClazzWorkSubmission()
        _entity.clazzWorkSubmissionUid = _entity_clazzWorkSubmissionUid
        _entity.clazzWorkSubmissionClazzWorkUid = _entity_clazzWorkSubmissionClazzWorkUid
        _entity.clazzWorkSubmissionClazzMemberUid = _entity_clazzWorkSubmissionClazzMemberUid
        _entity.clazzWorkSubmissionMarkerClazzMemberUid = _entity_clazzWorkSubmissionMarkerClazzMemberUid
        _entity.clazzWorkSubmissionMarkerPersonUid = _entity_clazzWorkSubmissionMarkerPersonUid
        _entity.clazzWorkSubmissionPersonUid = _entity_clazzWorkSubmissionPersonUid
        _entity.clazzWorkSubmissionInactive = _entity_clazzWorkSubmissionInactive
        _entity.clazzWorkSubmissionDateTimeStarted = _entity_clazzWorkSubmissionDateTimeStarted
        _entity.clazzWorkSubmissionDateTimeUpdated = _entity_clazzWorkSubmissionDateTimeUpdated
        _entity.clazzWorkSubmissionDateTimeFinished = _entity_clazzWorkSubmissionDateTimeFinished
        _entity.clazzWorkSubmissionDateTimeMarked = _entity_clazzWorkSubmissionDateTimeMarked
        _entity.clazzWorkSubmissionText = _entity_clazzWorkSubmissionText
        _entity.clazzWorkSubmissionScore = _entity_clazzWorkSubmissionScore
        _entity.clazzWorkSubmissionMCSN = _entity_clazzWorkSubmissionMCSN
        _entity.clazzWorkSubmissionLCSN = _entity_clazzWorkSubmissionLCSN
        _entity.clazzWorkSubmissionLCB = _entity_clazzWorkSubmissionLCB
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
}
