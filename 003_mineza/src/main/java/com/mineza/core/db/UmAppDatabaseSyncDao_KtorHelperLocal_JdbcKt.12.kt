package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ContextXObjectStatementJoin
import com.mineza.lib.db.entities.StatementEntity
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC version of the local sync queries. Each method opens its own connection from _db and closes
 * it before returning, so no connection outlives a call.
 */
class UmAppDatabaseSyncDao_KtorHelperLocal_JdbcKt(
  private val _db: DoorDatabase
) : UmAppDatabaseSyncDao_KtorHelperLocal() {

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
}
