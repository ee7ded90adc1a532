/*
 * Maps each row of a statement query result into a new StatementEntity and appends it, in row
 * order, to the list held in the caller's Ref. Columns are read by label, so the query must name
 * its output columns exactly as below. If a label is absent, the JDBC getter throws SQLException
 * and the whole read stops part way through.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.StatementEntity

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

@Suppress("FunctionName", "ClassName")
internal class FindByStatementIdListResultReader(
    private val _result: Ref.ObjectRef<MutableList<StatementEntity>>,
) : (ResultSet) -> Unit {
  override fun invoke(_resultSet: ResultSet) {
    // Rows are added to whatever the list already holds, and nothing is cleared first, so reusing
    // one holder across several queries piles up entries. An empty result leaves the list as it
    // was.
    while(_resultSet.next()) {
      val tmp_statementUid = _resultSet.getLong("statementUid")
      // getString returns null for SQL NULL. The numeric getters below return 0 and getBoolean
      // returns false instead, so a missing uid reads as 0.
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
      val tmp_resultCompletion = _resultSet.getBoolean("resultCompletion")
      // resultSuccess keeps a byte value, unlike resultCompletion just above, which is read as a
      // boolean.
      val tmp_resultSuccess = _resultSet.getByte("resultSuccess")
      // The scaled score is a float, while the raw, min and max scores that follow are whole
      // longs.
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
      // statementLastChangedBy is the only int among the change-tracking columns; the two sequence
      // numbers and statementLct are longs.
      val tmp_statementLastChangedBy = _resultSet.getInt("statementLastChangedBy")
      val tmp_statementLct = _resultSet.getLong("statementLct")
      val tmp_extensionProgress = _resultSet.getInt("extensionProgress")
      val tmp_contentEntryRoot = _resultSet.getBoolean("contentEntryRoot")
      val tmp_statementContentEntryUid = _resultSet.getLong("statementContentEntryUid")
      val tmp_statementLearnerGroupUid = _resultSet.getLong("statementLearnerGroupUid")
      val tmp_statementClazzUid = _resultSet.getLong("statementClazzUid")
      // A fresh entity is built for each row. If one instance were reused, every list element
      // would point to the same object and show only the last row.
      val _entity = StatementEntity().apply {
        statementUid = tmp_statementUid
        statementId = tmp_statementId
        statementPersonUid = tmp_statementPersonUid
        statementVerbUid = tmp_statementVerbUid
        xObjectUid = tmp_xObjectUid
        subStatementActorUid = tmp_subStatementActorUid
        substatementVerbUid = tmp_substatementVerbUid
        subStatementObjectUid = tmp_subStatementObjectUid
        agentUid = tmp_agentUid
        instructorUid = tmp_instructorUid
        authorityUid = tmp_authorityUid
        teamUid = tmp_teamUid
        resultCompletion = tmp_resultCompletion
        resultSuccess = tmp_resultSuccess
        resultScoreScaled = tmp_resultScoreScaled
        resultScoreRaw = tmp_resultScoreRaw
        resultScoreMin = tmp_resultScoreMin
        resultScoreMax = tmp_resultScoreMax
        resultDuration = tmp_resultDuration
        resultResponse = tmp_resultResponse
        timestamp = tmp_timestamp
        stored = tmp_stored
        contextRegistration = tmp_contextRegistration
        contextPlatform = tmp_contextPlatform
        contextStatementId = tmp_contextStatementId
        fullStatement = tmp_fullStatement
        statementMasterChangeSeqNum = tmp_statementMasterChangeSeqNum
        statementLocalChangeSeqNum = tmp_statementLocalChangeSeqNum
        statementLastChangedBy = tmp_statementLastChangedBy
        statementLct = tmp_statementLct
        extensionProgress = tmp_extensionProgress
        contentEntryRoot = tmp_contentEntryRoot
        statementContentEntryUid = tmp_statementContentEntryUid
        statementLearnerGroupUid = tmp_statementLearnerGroupUid
        statementClazzUid = tmp_statementClazzUid
      }
      // element is a MutableList, so add changes the caller's list in place rather than replacing
      // the holder's reference.
      _result.element.add(_entity)
    }
  }
}
