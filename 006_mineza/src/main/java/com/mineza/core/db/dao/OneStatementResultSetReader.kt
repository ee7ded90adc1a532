/*
 * Maps the first row of a JDBC result set onto a new StatementEntity and hands it back through a
 * Kotlin ObjectRef, so a caller running this as a (ResultSet) -> Unit callback can read the entity
 * afterwards. Thirty-five columns are read by label into locals first, then copied onto the
 * entity, and the ref is written last. When the result set has no row, the ref keeps whatever
 * value it held before the call.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.StatementEntity
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

/**
 * The caller supplies and owns the ref and reads its element once invoke has returned; the reader
 * keeps no other state of its own.
 */
class OneStatementResultSetReader(
  private val _liveResult: Ref.ObjectRef<StatementEntity?>) : (ResultSet) -> Unit {
  /**
   * Advances the cursor at most once, so any second or later row is never read: a query matching
   * several statements yields just the first, in whatever order the database returns them.
   */
  override fun invoke(_resultSet: ResultSet) {
    if(_resultSet.next()) {
      val _entity = StatementEntity()
      // Columns are looked up by label, so the query must return every one of these names; a
      // missing label makes the JDBC getter throw before the ref is touched. On SQL NULL the
      // numeric getters give 0 and getString gives null.
      val tmp_statementUid  = _resultSet.getLong("statementUid")
      val tmp_statementId  = _resultSet.getString("statementId")
      val tmp_statementPersonUid  = _resultSet.getLong("statementPersonUid")
      val tmp_statementVerbUid  = _resultSet.getLong("statementVerbUid")
      val tmp_xObjectUid  = _resultSet.getLong("xObjectUid")
      val tmp_subStatementActorUid  = _resultSet.getLong("subStatementActorUid")
      val tmp_substatementVerbUid  = _resultSet.getLong("substatementVerbUid")
      val tmp_subStatementObjectUid  = _resultSet.getLong("subStatementObjectUid")
      val tmp_agentUid  = _resultSet.getLong("agentUid")
      val tmp_instructorUid  = _resultSet.getLong("instructorUid")
      val tmp_authorityUid  = _resultSet.getLong("authorityUid")
      val tmp_teamUid  = _resultSet.getLong("teamUid")
      // getBoolean yields false for SQL NULL, so a null completion reads the same as an explicit
      // false.
      val tmp_resultCompletion  = _resultSet.getBoolean("resultCompletion")
      // Read with getByte, so the entity field receives a Byte; a NULL value comes back as 0.
      val tmp_resultSuccess  = _resultSet.getByte("resultSuccess")
      val tmp_resultScoreScaled  = _resultSet.getFloat("resultScoreScaled")
      val tmp_resultScoreRaw  = _resultSet.getLong("resultScoreRaw")
      val tmp_resultScoreMin  = _resultSet.getLong("resultScoreMin")
      val tmp_resultScoreMax  = _resultSet.getLong("resultScoreMax")
      val tmp_resultDuration  = _resultSet.getLong("resultDuration")
      val tmp_resultResponse  = _resultSet.getString("resultResponse")
      val tmp_timestamp  = _resultSet.getLong("timestamp")
      val tmp_stored  = _resultSet.getLong("stored")
      val tmp_contextRegistration  = _resultSet.getString("contextRegistration")
      val tmp_contextPlatform  = _resultSet.getString("contextPlatform")
      val tmp_contextStatementId  = _resultSet.getString("contextStatementId")
      val tmp_fullStatement  = _resultSet.getString("fullStatement")
      val tmp_statementMasterChangeSeqNum  = _resultSet.getLong("statementMasterChangeSeqNum")
      val tmp_statementLocalChangeSeqNum  = _resultSet.getLong("statementLocalChangeSeqNum")
      val tmp_statementLastChangedBy  = _resultSet.getInt("statementLastChangedBy")
      val tmp_statementLct  = _resultSet.getLong("statementLct")
      val tmp_extensionProgress  = _resultSet.getInt("extensionProgress")
      val tmp_contentEntryRoot  = _resultSet.getBoolean("contentEntryRoot")
      val tmp_statementContentEntryUid  = _resultSet.getLong("statementContentEntryUid")
      val tmp_statementLearnerGroupUid  = _resultSet.getLong("statementLearnerGroupUid")
      val tmp_statementClazzUid  = _resultSet.getLong("statementClazzUid")
      // Assignment starts only after every getter has succeeded, so a failed read throws before
      // any entity is published.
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
      _entity.statementLct = tmp_statementLct
      _entity.extensionProgress = tmp_extensionProgress
      _entity.contentEntryRoot = tmp_contentEntryRoot
      _entity.statementContentEntryUid = tmp_statementContentEntryUid
      _entity.statementLearnerGroupUid = tmp_statementLearnerGroupUid
      _entity.statementClazzUid = tmp_statementClazzUid
      // Publishing the entity is the final step; with no row this line is skipped, and a ref that
      // started as null stays null.
      _liveResult.element = _entity
    }
  }
}
