package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.StatementEntity
import com.mineza.lib.db.entities.VerbEntity
import com.mineza.lib.db.entities.XObjectEntity
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/*
 * JDBC-based query methods that read unsent verb, xObject and statement entities for sync.
 */
class UmAppDatabaseSyncDao_KtorHelperLocal_JdbcKt(private val _db: DoorDatabase): UmAppDatabaseSyncDao_KtorHelperLocal(){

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

}
