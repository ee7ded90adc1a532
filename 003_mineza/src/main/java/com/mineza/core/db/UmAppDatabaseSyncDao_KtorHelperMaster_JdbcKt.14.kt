package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.AgentEntity
import com.mineza.lib.db.entities.ContextXObjectStatementJoin
import com.mineza.lib.db.entities.StatementEntity
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

// JDBC query overrides that read unsent statement, context statement join and agent rows
// from the database.
public class UmAppDatabaseSyncDao_KtorHelperMaster_JdbcKt(
  private val _db: DoorDatabase,
) : UmAppDatabaseSyncDao_KtorHelperMaster() {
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
}
