/*
 * Turns the current row of a JDBC ResultSet into a StatementWithVerb, copying each statement
 * column by name and then building a nested VerbEntity from the verb columns. Statement fields are
 * always set, while the verb is set only when the row holds some verb data, judged by counting SQL
 * NULLs across its seven columns. Each call builds a new object, and the caller must already have
 * moved the cursor onto a row.
 */
package com.mineza.core.db.dao

import com.mineza.model.db.entities.StatementWithVerb
import com.mineza.model.db.entities.VerbEntity
import java.sql.ResultSet

@Suppress("unused")
internal class StatementResultSetMapper(private val resultSet: ResultSet) : Function1<ResultSet, StatementWithVerb> {
    // Columns are read from the result set given to the constructor; the argument is not read.
    override operator fun invoke(resultSetArgument: ResultSet): StatementWithVerb {
        // Counts only verb columns that read as SQL NULL; statement columns are never counted, so
        // a row whose statement values are all NULL still yields a StatementWithVerb.
        var numNulls = 0
        val result = StatementWithVerb()
        val verbDisplay: String?
        verbDisplay = resultSet.getString("verbDisplay")
        result.verbDisplay = verbDisplay
        val objectDisplay: String?
        objectDisplay = resultSet.getString("objectDisplay")
        result.objectDisplay = objectDisplay
        val statementUid: Long
        // getLong gives 0 for SQL NULL, so a NULL statementUid and a stored 0 both arrive as 0;
        // the same holds for every Long, Int and Float column here.
        statementUid = resultSet.getLong("statementUid")
        result.statementUid = statementUid
        val statementId: String?
        statementId = resultSet.getString("statementId")
        result.statementId = statementId
        val statementPersonUid: Long
        statementPersonUid = resultSet.getLong("statementPersonUid")
        result.statementPersonUid = statementPersonUid
        val statementVerbUid: Long
        statementVerbUid = resultSet.getLong("statementVerbUid")
        result.statementVerbUid = statementVerbUid
        val xObjectUid: Long
        xObjectUid = resultSet.getLong("xObjectUid")
        result.xObjectUid = xObjectUid
        val subStatementActorUid: Long
        subStatementActorUid = resultSet.getLong("subStatementActorUid")
        result.subStatementActorUid = subStatementActorUid
        val substatementVerbUid: Long
        substatementVerbUid = resultSet.getLong("substatementVerbUid")
        result.substatementVerbUid = substatementVerbUid
        val subStatementObjectUid: Long
        subStatementObjectUid = resultSet.getLong("subStatementObjectUid")
        result.subStatementObjectUid = subStatementObjectUid
        val agentUid: Long
        agentUid = resultSet.getLong("agentUid")
        result.agentUid = agentUid
        val instructorUid: Long
        instructorUid = resultSet.getLong("instructorUid")
        result.instructorUid = instructorUid
        val authorityUid: Long
        authorityUid = resultSet.getLong("authorityUid")
        result.authorityUid = authorityUid
        val teamUid: Long
        teamUid = resultSet.getLong("teamUid")
        result.teamUid = teamUid
        val resultCompletion: Boolean
        // getBoolean gives false for SQL NULL, so a missing completion flag reads as not
        // completed.
        resultCompletion = resultSet.getBoolean("resultCompletion")
        result.resultCompletion = resultCompletion
        val resultSuccess: Byte
        // resultSuccess is read as a Byte, not a Boolean, so any stored byte value reaches the
        // entity unchanged.
        resultSuccess = resultSet.getByte("resultSuccess")
        result.resultSuccess = resultSuccess
        val resultScoreScaled: Float
        resultScoreScaled = resultSet.getFloat("resultScoreScaled")
        result.resultScoreScaled = resultScoreScaled
        val resultScoreRaw: Long
        resultScoreRaw = resultSet.getLong("resultScoreRaw")
        result.resultScoreRaw = resultScoreRaw
        val resultScoreMin: Long
        resultScoreMin = resultSet.getLong("resultScoreMin")
        result.resultScoreMin = resultScoreMin
        val resultScoreMax: Long
        resultScoreMax = resultSet.getLong("resultScoreMax")
        result.resultScoreMax = resultScoreMax
        val resultDuration: Long
        resultDuration = resultSet.getLong("resultDuration")
        result.resultDuration = resultDuration
        val resultResponse: String?
        resultResponse = resultSet.getString("resultResponse")
        result.resultResponse = resultResponse
        val timestamp: Long
        timestamp = resultSet.getLong("timestamp")
        result.timestamp = timestamp
        val stored: Long
        stored = resultSet.getLong("stored")
        result.stored = stored
        val contextRegistration: String?
        contextRegistration = resultSet.getString("contextRegistration")
        result.contextRegistration = contextRegistration
        val contextPlatform: String?
        contextPlatform = resultSet.getString("contextPlatform")
        result.contextPlatform = contextPlatform
        val contextStatementId: String?
        contextStatementId = resultSet.getString("contextStatementId")
        result.contextStatementId = contextStatementId
        val fullStatement: String?
        fullStatement = resultSet.getString("fullStatement")
        result.fullStatement = fullStatement
        val statementMasterChangeSeqNum: Long
        statementMasterChangeSeqNum = resultSet.getLong("statementMasterChangeSeqNum")
        result.statementMasterChangeSeqNum = statementMasterChangeSeqNum
        val statementLocalChangeSeqNum: Long
        statementLocalChangeSeqNum = resultSet.getLong("statementLocalChangeSeqNum")
        result.statementLocalChangeSeqNum = statementLocalChangeSeqNum
        val statementLastChangedBy: Int
        statementLastChangedBy = resultSet.getInt("statementLastChangedBy")
        result.statementLastChangedBy = statementLastChangedBy
        val statementLct: Long
        statementLct = resultSet.getLong("statementLct")
        result.statementLct = statementLct
        val extensionProgress: Int
        extensionProgress = resultSet.getInt("extensionProgress")
        result.extensionProgress = extensionProgress
        val contentEntryRoot: Boolean
        contentEntryRoot = resultSet.getBoolean("contentEntryRoot")
        result.contentEntryRoot = contentEntryRoot
        val statementContentEntryUid: Long
        statementContentEntryUid = resultSet.getLong("statementContentEntryUid")
        result.statementContentEntryUid = statementContentEntryUid
        val statementLearnerGroupUid: Long
        statementLearnerGroupUid = resultSet.getLong("statementLearnerGroupUid")
        result.statementLearnerGroupUid = statementLearnerGroupUid
        val statementClazzUid: Long
        statementClazzUid = resultSet.getLong("statementClazzUid")
        result.statementClazzUid = statementClazzUid
        val verbUid: Long
        // Each verb read is followed at once by wasNull, which reports only on the column read
        // last, so putting another read between a getter and its check would count the wrong
        // column.
        verbUid = resultSet.getLong("verbUid")
        if (resultSet.wasNull()) numNulls++
        val urlId: String?
        urlId = resultSet.getString("urlId")
        if (resultSet.wasNull()) numNulls++
        val verbInActive: Boolean
        // A NULL verbInActive reads as false yet is still counted toward numNulls by the check
        // below.
        verbInActive = resultSet.getBoolean("verbInActive")
        if (resultSet.wasNull()) numNulls++
        val verbMasterChangeSeqNum: Long
        verbMasterChangeSeqNum = resultSet.getLong("verbMasterChangeSeqNum")
        if (resultSet.wasNull()) numNulls++
        val verbLocalChangeSeqNum: Long
        verbLocalChangeSeqNum = resultSet.getLong("verbLocalChangeSeqNum")
        if (resultSet.wasNull()) numNulls++
        val verbLastChangedBy: Int
        verbLastChangedBy = resultSet.getInt("verbLastChangedBy")
        if (resultSet.wasNull()) numNulls++
        val verbLct: Long
        verbLct = resultSet.getLong("verbLct")
        if (resultSet.wasNull()) numNulls++
        // The verb is only attached when at least one of its seven columns is not null
        if (numNulls != 7) {
            val verb = VerbEntity()
            verb.verbUid = verbUid
            verb.urlId = urlId
            verb.verbInActive = verbInActive
            verb.verbMasterChangeSeqNum = verbMasterChangeSeqNum
            verb.verbLocalChangeSeqNum = verbLocalChangeSeqNum
            verb.verbLastChangedBy = verbLastChangedBy
            verb.verbLct = verbLct
            result.verb = verb
        }
        return result
    }
}
