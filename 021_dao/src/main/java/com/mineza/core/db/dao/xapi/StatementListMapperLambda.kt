/*
 * Converts every row of a statement query result into a Statement entity by reading each column by
 * name into a local and then copying the locals into a new object. The row lambda ignores its
 * argument and reads from the ResultSet itself, so it relies on mapRows having positioned that
 * ResultSet on the current row. FindStatementsCoroutine passes its query results here.
 */
package com.mineza.core.db.dao.xapi

import com.door.common.ext.getBooleanNullable
import com.door.common.ext.getFloatNullable
import com.door.common.ext.getIntNullable
import com.door.common.ext.getLongNullable
import com.door.common.ext.mapRows
import com.mineza.lib.db.entities.xapi.Statement
import java.sql.ResultSet

internal object StatementListMapperLambda : (ResultSet) -> List<Statement> {
    override fun invoke(p1: ResultSet): List<Statement> = p1.mapRows { _ ->
        with(p1) {
            // Under JDBC, plain getLong and getInt return 0 for SQL NULL, so the id and uid fields
            // read this way cannot tell a missing value from zero. The Hi and Lo columns are
            // separate longs and are each copied unchanged.
            val statementIdHi = getLong("statementIdHi")
            val statementIdLo = getLong("statementIdLo")
            val statementActorPersonUid = getLong("statementActorPersonUid")
            val statementVerbUid = getLong("statementVerbUid")
            val statementObjectType = getInt("statementObjectType")
            val statementObjectUid1 = getLong("statementObjectUid1")
            val statementObjectUid2 = getLong("statementObjectUid2")
            val statementActorUid = getLong("statementActorUid")
            val authorityActorUid = getLong("authorityActorUid")
            val teamUid = getLong("teamUid")
            // The nullable helpers are used for the result fields, so a missing completion,
            // success or score stays null instead of turning into false or 0.
            val resultCompletion = getBooleanNullable("resultCompletion")
            val resultSuccess = getBooleanNullable("resultSuccess")
            val resultScoreScaled = getFloatNullable("resultScoreScaled")
            val resultScoreRaw = getFloatNullable("resultScoreRaw")
            val resultScoreMin = getFloatNullable("resultScoreMin")
            val resultScoreMax = getFloatNullable("resultScoreMax")
            val resultDuration = getLongNullable("resultDuration")
            // getString already returns null for SQL NULL, so resultResponse and contextPlatform
            // need no nullable helper.
            val resultResponse = getString("resultResponse")
            val timestamp = getLong("timestamp")
            val stored = getLong("stored")
            val contextRegistrationHi = getLong("contextRegistrationHi")
            val contextRegistrationLo = getLong("contextRegistrationLo")
            val contextPlatform = getString("contextPlatform")
            val contextStatementRefIdHi = getLong("contextStatementRefIdHi")
            val contextStatementRefIdLo = getLong("contextStatementRefIdLo")
            val contextInstructorActorUid = getLong("contextInstructorActorUid")
            val statementLct = getLong("statementLct")
            // extensionProgress is the only nullable Int column, and a row without it keeps null
            // rather than 0.
            val extensionProgress = getIntNullable("extensionProgress")
            // Plain getBoolean gives false for SQL NULL, so completionOrProgress and
            // isSubStatement read as false when the column is NULL.
            val completionOrProgress = getBoolean("completionOrProgress")
            val statementContentEntryUid = getLong("statementContentEntryUid")
            val statementLearnerGroupUid = getLong("statementLearnerGroupUid")
            val statementClazzUid = getLong("statementClazzUid")
            val statementCbUid = getLong("statementCbUid")
            val statementDoorNode = getLong("statementDoorNode")
            val isSubStatement = getBoolean("isSubStatement")
            // Every column is read before the entity is built, so the apply block only assigns
            // values and makes no further calls on the ResultSet.
            Statement().apply {
                this.statementIdHi = statementIdHi
                this.statementIdLo = statementIdLo
                this.statementActorPersonUid = statementActorPersonUid
                this.statementVerbUid = statementVerbUid
                this.statementObjectType = statementObjectType
                this.statementObjectUid1 = statementObjectUid1
                this.statementObjectUid2 = statementObjectUid2
                this.statementActorUid = statementActorUid
                this.authorityActorUid = authorityActorUid
                this.teamUid = teamUid
                this.resultCompletion = resultCompletion
                this.resultSuccess = resultSuccess
                this.resultScoreScaled = resultScoreScaled
                this.resultScoreRaw = resultScoreRaw
                this.resultScoreMin = resultScoreMin
                this.resultScoreMax = resultScoreMax
                this.resultDuration = resultDuration
                this.resultResponse = resultResponse
                this.timestamp = timestamp
                this.stored = stored
                this.contextRegistrationHi = contextRegistrationHi
                this.contextRegistrationLo = contextRegistrationLo
                this.contextPlatform = contextPlatform
                this.contextStatementRefIdHi = contextStatementRefIdHi
                this.contextStatementRefIdLo = contextStatementRefIdLo
                this.contextInstructorActorUid = contextInstructorActorUid
                this.statementLct = statementLct
                this.extensionProgress = extensionProgress
                this.completionOrProgress = completionOrProgress
                this.statementContentEntryUid = statementContentEntryUid
                this.statementLearnerGroupUid = statementLearnerGroupUid
                this.statementClazzUid = statementClazzUid
                this.statementCbUid = statementCbUid
                this.statementDoorNode = statementDoorNode
                this.isSubStatement = isSubStatement
            }
        }
    }
}
