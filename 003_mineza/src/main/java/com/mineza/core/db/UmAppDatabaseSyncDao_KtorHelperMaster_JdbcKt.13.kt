package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.StatementEntity
import com.mineza.lib.db.entities.VerbEntity
import com.mineza.lib.db.entities.XObjectEntity
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

// Provides JDBC-backed queries for unsent sync entities.
class UmAppDatabaseSyncDao_KtorHelperMaster_JdbcKt(
    private val _db: DoorDatabase
): UmAppDatabaseSyncDao_KtorHelperMaster() {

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

}
