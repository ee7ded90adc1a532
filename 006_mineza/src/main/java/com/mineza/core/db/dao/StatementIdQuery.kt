/*
 * Looks up a single StatementEntity by its statementId string. The object acts as a function over
 * a PreparedStatement: the caller prepares the SQL and passes the statement in, and invoke binds
 * the id, runs the query and maps the first row into a StatementEntity placed in the shared result
 * holder. If no row matches, result is left untouched.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.StatementEntity
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

/**
 * id and result are fixed at construction. Each invoke overwrites result.element only when a row
 * is found, so running one instance over several statements keeps the last hit.
 */
private class StatementIdQuery(
    private val id: String,
    private val result: Ref.ObjectRef<StatementEntity?>,
): (PreparedStatement)->Unit {

    override fun invoke(stmt: PreparedStatement) {
        stmt.setString(1, id)
        // Unlike the score query, this uses the blocking executeQuery, so invoke holds the calling
        // thread until the rows arrive.
        stmt.executeQuery().useResults { _resultSet ->
            if(_resultSet.next()) {
                // Columns are read by name, not by position, so the SELECT may list them in any
                // order but must include every one of these 35 names.
                val _result = StatementEntity().apply{
                    statementUid = _resultSet.getLong("statementUid")
                    statementId = _resultSet.getString("statementId")
                    statementPersonUid = _resultSet.getLong("statementPersonUid")
                    statementVerbUid = _resultSet.getLong("statementVerbUid")
                    xObjectUid = _resultSet.getLong("xObjectUid")
                    subStatementActorUid = _resultSet.getLong("subStatementActorUid")
                    substatementVerbUid = _resultSet.getLong("substatementVerbUid")
                    subStatementObjectUid = _resultSet.getLong("subStatementObjectUid")
                    agentUid = _resultSet.getLong("agentUid")
                    instructorUid = _resultSet.getLong("instructorUid")
                    authorityUid = _resultSet.getLong("authorityUid")
                    teamUid = _resultSet.getLong("teamUid")
                    resultCompletion = _resultSet.getBoolean("resultCompletion")
                    // resultSuccess is read as a byte, and resultCompletion and contentEntryRoot
                    // as booleans, mirroring the setters the insertion adapter uses for the same
                    // columns.
                    resultSuccess = _resultSet.getByte("resultSuccess")
                    resultScoreScaled = _resultSet.getFloat("resultScoreScaled")
                    resultScoreRaw = _resultSet.getLong("resultScoreRaw")
                    resultScoreMin = _resultSet.getLong("resultScoreMin")
                    resultScoreMax = _resultSet.getLong("resultScoreMax")
                    resultDuration = _resultSet.getLong("resultDuration")
                    resultResponse = _resultSet.getString("resultResponse")
                    timestamp = _resultSet.getLong("timestamp")
                    stored = _resultSet.getLong("stored")
                    contextRegistration = _resultSet.getString("contextRegistration")
                    contextPlatform = _resultSet.getString("contextPlatform")
                    contextStatementId = _resultSet.getString("contextStatementId")
                    fullStatement = _resultSet.getString("fullStatement")
                    statementMasterChangeSeqNum = _resultSet.getLong("statementMasterChangeSeqNum")
                    statementLocalChangeSeqNum = _resultSet.getLong("statementLocalChangeSeqNum")
                    statementLastChangedBy = _resultSet.getInt("statementLastChangedBy")
                    statementLct = _resultSet.getLong("statementLct")
                    extensionProgress = _resultSet.getInt("extensionProgress")
                    contentEntryRoot = _resultSet.getBoolean("contentEntryRoot")
                    statementContentEntryUid = _resultSet.getLong("statementContentEntryUid")
                    statementLearnerGroupUid = _resultSet.getLong("statementLearnerGroupUid")
                    // statementClazzUid is the last of the 35 columns mapped. A column added to
                    // the insert adapter also needs a line here, or it is left at its default
                    // after a lookup.
                    statementClazzUid = _resultSet.getLong("statementClazzUid")
                }

                result.element = _result
            }
        }
    }
}
