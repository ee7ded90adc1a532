/*
 * Fills a caller-prepared statement with a student uid and an assignment object uid, runs it
 * without blocking, and maps the first returned row into a StatementEntity. The caller owns both
 * the PreparedStatement with its SQL and the Ref holder, and reads the holder after this function
 * returns. Every column is copied by name into the entity. If the query yields no row, the holder
 * is left exactly as the caller set it.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.StatementEntity
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

/**
 * The result goes out through the Ref rather than a return value, so the holder can be created and
 * read by the caller around this suspending call.
 */
internal suspend fun findSubmittedStatementFromStudentQuery(
    stmt: PreparedStatement,
    studentUid: Long,
    assignmentObjectUid: Long,
    result: Ref.ObjectRef<StatementEntity?>,
) {
    // JDBC placeholders are 1-based, so index 1 is the first ? in the SQL. Both values are Long,
    // so passing them in swapped order would bind without any error and match the wrong rows.
    stmt.setLong(1, studentUid)
    stmt.setLong(2, assignmentObjectUid)

    // useResults closes the result set when the block ends. Only the first row is read and any
    // later rows are ignored, so when several rows match, the SQL's ordering decides which one is
    // kept.
    stmt.executeQueryAsyncKmp().useResults { _resultSet ->
        if (_resultSet.next()) {
            // Columns are looked up by label, so the SQL must select each of these names exactly;
            // a missing label makes the getter throw SQLException. Numeric getters return 0 for
            // SQL NULL and getBoolean returns false, so a NULL teamUid becomes 0L, not null.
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
            val tmp_resultCompletion = _resultSet.getBoolean("resultCompletion")
            // resultSuccess is read as a single byte, so the stored value must fit in -128..127.
            val tmp_resultSuccess = _resultSet.getByte("resultSuccess")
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
            val tmp_statementLct = _resultSet.getLong("statementLct")
            val tmp_extensionProgress = _resultSet.getInt("extensionProgress")
            val tmp_contentEntryRoot = _resultSet.getBoolean("contentEntryRoot")
            val tmp_statementContentEntryUid = _resultSet.getLong("statementContentEntryUid")
            val tmp_statementLearnerGroupUid = _resultSet.getLong("statementLearnerGroupUid")
            val tmp_statementClazzUid = _resultSet.getLong("statementClazzUid")
            // All columns are read into locals first; the entity is then made with its no-arg
            // constructor and filled through property setters.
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
            _entity.statementLct = tmp_statementLct
            _entity.extensionProgress = tmp_extensionProgress
            _entity.contentEntryRoot = tmp_contentEntryRoot
            _entity.statementContentEntryUid = tmp_statementContentEntryUid
            _entity.statementLearnerGroupUid = tmp_statementLearnerGroupUid
            _entity.statementClazzUid = tmp_statementClazzUid
            // This is reached only when a row exists; otherwise result.element keeps its prior
            // value, for example null.
            result.element = _entity
        }
    }
}
