package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ClazzWorkQuestionResponse
import com.mineza.lib.db.entities.ClazzWorkSubmission
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

// JDBC-backed queries that find unsent clazz work submissions and question responses for sync.
public class UmAppDatabaseSyncDao_KtorHelperLocal_JdbcKt(
	private val _db: DoorDatabase,
) : UmAppDatabaseSyncDao_KtorHelperLocal() {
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
}
