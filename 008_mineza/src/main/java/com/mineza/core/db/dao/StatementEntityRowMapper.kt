/*
 * Maps one result row into a StatementEntity with an optional nested VerbEntity, reading each
 * column by label from the result set passed to the constructor. The statement's own columns are
 * copied as read, while each of the seven verb columns is checked with wasNull and counted. The
 * row gets a VerbEntity only when that count stays below seven, and otherwise the verb property is
 * left untouched. StatementEntityListMapper supplies this mapper to mapRows.
 */
package com.mineza.core.db.dao

import com.mineza.serializers.clazz.StatementEntity
import com.mineza.serializers.clazz.VerbEntity
import java.sql.ResultSet

internal class StatementEntityRowMapper(private val resultSet: ResultSet) : (ResultSet) -> StatementEntity {
    override fun invoke(p1: ResultSet): StatementEntity {
        // These statement columns are not null-checked, so under JDBC a NULL number reads as 0, a
        // NULL boolean as false and a NULL string as null, and a label the query lacks throws
        // SQLException.
        val mVerbDisplay = resultSet.getString("verbDisplay")
        val mObjectDisplay = resultSet.getString("objectDisplay")
        val mStatementUid = resultSet.getLong("statementUid")
        val mStatementId = resultSet.getString("statementId")
        val mStatementPersonUid = resultSet.getLong("statementPersonUid")
        val mStatementVerbUid = resultSet.getLong("statementVerbUid")
        val mXObjectUid = resultSet.getLong("xObjectUid")
        val mSubStatementActorUid = resultSet.getLong("subStatementActorUid")
        val mSubstatementVerbUid = resultSet.getLong("substatementVerbUid")
        val mSubStatementObjectUid = resultSet.getLong("subStatementObjectUid")
        val mAgentUid = resultSet.getLong("agentUid")
        val mInstructorUid = resultSet.getLong("instructorUid")
        val mAuthorityUid = resultSet.getLong("authorityUid")
        val mTeamUid = resultSet.getLong("teamUid")
        val mResultCompletion = resultSet.getBoolean("resultCompletion")
        // resultSuccess is read as a Byte while resultCompletion is a Boolean, so the two outcome
        // fields use different types.
        val mResultSuccess = resultSet.getByte("resultSuccess")
        val mResultScoreScaled = resultSet.getFloat("resultScoreScaled")
        val mResultScoreRaw = resultSet.getLong("resultScoreRaw")
        val mResultScoreMin = resultSet.getLong("resultScoreMin")
        val mResultScoreMax = resultSet.getLong("resultScoreMax")
        val mResultDuration = resultSet.getLong("resultDuration")
        val mResultResponse = resultSet.getString("resultResponse")
        val mTimestamp = resultSet.getLong("timestamp")
        val mStored = resultSet.getLong("stored")
        val mContextRegistration = resultSet.getString("contextRegistration")
        val mContextPlatform = resultSet.getString("contextPlatform")
        val mContextStatementId = resultSet.getString("contextStatementId")
        val mFullStatement = resultSet.getString("fullStatement")
        val mStatementMasterChangeSeqNum = resultSet
                .getLong("statementMasterChangeSeqNum")
        val mStatementLocalChangeSeqNum = resultSet
                .getLong("statementLocalChangeSeqNum")
        val mStatementLastChangedBy = resultSet
                .getInt("statementLastChangedBy")
        val mStatementLct = resultSet.getLong("statementLct")
        val mExtensionProgress = resultSet.getInt("extensionProgress")
        val mContentEntryRoot = resultSet.getBoolean("contentEntryRoot")
        val mStatementContentEntryUid = resultSet.getLong("statementContentEntryUid")
        val mStatementLearnerGroupUid = resultSet.getLong("statementLearnerGroupUid")
        val mStatementClazzUid = resultSet.getLong("statementClazzUid")
        // Counts how many of the seven verb columns read SQL NULL; each wasNull call reports only
        // on the getter just before it, so each check must stay directly after its own read.
        var nullCount = 0
        // For example, if every verb column is NULL, nullCount reaches 7 and no VerbEntity is
        // made; if only urlId is NULL, the count is 1 and a VerbEntity is built with urlId null
        // and the other fields as read.
        val mVerbUid = resultSet.getLong("verbUid").also{if(resultSet.wasNull()) nullCount++}
        val mUrlId = resultSet.getString("urlId").also{if(resultSet.wasNull()) nullCount++}
        // A NULL verbInActive still reads as false, but it is counted, so on its own it cannot
        // make the verb look present.
        val mVerbInActive = resultSet.getBoolean("verbInActive").also{if(resultSet.wasNull()) nullCount++}
        val mVerbMasterChangeSeqNum = resultSet.getLong("verbMasterChangeSeqNum").also{if(resultSet.wasNull()) nullCount++}
        val mVerbLocalChangeSeqNum = resultSet.getLong("verbLocalChangeSeqNum").also{if(resultSet.wasNull()) nullCount++}
        val mVerbLastChangedBy = resultSet.getInt("verbLastChangedBy").also{if(resultSet.wasNull()) nullCount++}
        // Adding or removing a verb column here means changing the 7 in the comparison below, or
        // the all-null test will no longer match the number of verb columns.
        val mVerbLct = resultSet.getLong("verbLct").also{if(resultSet.wasNull()) nullCount++}
        // The joined verb is only attached when at least one of its columns is not null
        val verbIsNull = nullCount == 7

        // All column reads finish before this block, so the entity is built only from locals and
        // the result set is not touched again here.
        val statementEntity = StatementEntity().apply {
            verbDisplay = mVerbDisplay
            objectDisplay = mObjectDisplay
            statementUid = mStatementUid
            statementId = mStatementId
            statementPersonUid = mStatementPersonUid
            statementVerbUid = mStatementVerbUid
            xObjectUid = mXObjectUid
            subStatementActorUid = mSubStatementActorUid
            substatementVerbUid = mSubstatementVerbUid
            subStatementObjectUid = mSubStatementObjectUid
            agentUid = mAgentUid
            instructorUid = mInstructorUid
            authorityUid = mAuthorityUid
            teamUid = mTeamUid
            resultCompletion = mResultCompletion
            resultSuccess = mResultSuccess
            resultScoreScaled = mResultScoreScaled
            resultScoreRaw = mResultScoreRaw
            resultScoreMin = mResultScoreMin
            resultScoreMax = mResultScoreMax
            resultDuration = mResultDuration
            resultResponse = mResultResponse
            timestamp = mTimestamp
            stored = mStored
            contextRegistration = mContextRegistration
            contextPlatform = mContextPlatform
            contextStatementId = mContextStatementId
            fullStatement = mFullStatement
            statementMasterChangeSeqNum = mStatementMasterChangeSeqNum
            statementLocalChangeSeqNum = mStatementLocalChangeSeqNum
            statementLastChangedBy = mStatementLastChangedBy
            statementLct = mStatementLct
            extensionProgress = mExtensionProgress
            contentEntryRoot = mContentEntryRoot
            statementContentEntryUid = mStatementContentEntryUid
            statementLearnerGroupUid = mStatementLearnerGroupUid
            statementClazzUid = mStatementClazzUid

            // When all verb columns were NULL, verb is not assigned, so it keeps whatever
            // StatementEntity sets by default.
            if(!verbIsNull) {
                verb = VerbEntity().apply {
                    verbUid = mVerbUid
                    urlId = mUrlId
                    verbInActive = mVerbInActive
                    verbMasterChangeSeqNum = mVerbMasterChangeSeqNum
                    verbLocalChangeSeqNum = mVerbLocalChangeSeqNum
                    verbLastChangedBy = mVerbLastChangedBy
                    verbLct = mVerbLct
                }
            }
        }

        return statementEntity
    }
}
