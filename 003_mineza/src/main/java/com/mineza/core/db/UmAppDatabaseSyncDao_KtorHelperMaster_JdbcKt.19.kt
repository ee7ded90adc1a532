package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ClazzWorkQuestionResponse
import com.mineza.lib.db.entities.ClazzWorkSubmission

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC implementation of the sync lookups for ClazzWorkSubmission and ClazzWorkQuestionResponse.
 * Each call opens its own connection, reads every matching row into a new list, and closes the
 * connection before returning.
 */
public class UmAppDatabaseSyncDao_KtorHelperMaster_JdbcKt : UmAppDatabaseSyncDao_KtorHelperMaster() {
  private val _db: DoorDatabase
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
}
