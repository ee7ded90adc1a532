/*
 * Binds every field of one statement entity to a prepared statement by position and executes it,
 * returning the affected-row count. The binding order is the same as in updateListStatement.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.StatementEntity

import java.sql.PreparedStatement

public fun `updateStatement`(entity: StatementEntity,
    `_stmt`: PreparedStatement): Int {
    // Positions 1 to 34 follow the column order the SQL expects. A wrong index or a wrong setter
    // type here writes a value into the wrong column or fails at execution.
    `_stmt`.setString(1, entity.statementId)
    `_stmt`.setLong(2, entity.statementPersonUid)
    `_stmt`.setLong(3, entity.statementVerbUid)
    `_stmt`.setLong(4, entity.xObjectUid)
    `_stmt`.setLong(5, entity.subStatementActorUid)
    `_stmt`.setLong(6, entity.substatementVerbUid)
    `_stmt`.setLong(7, entity.subStatementObjectUid)
    `_stmt`.setLong(8, entity.agentUid)
    `_stmt`.setLong(9, entity.instructorUid)
    `_stmt`.setLong(10, entity.authorityUid)
    `_stmt`.setLong(11, entity.teamUid)
    `_stmt`.setBoolean(12, entity.resultCompletion)
    // resultSuccess is bound as a byte, while resultCompletion and contentEntryRoot are bound as
    // booleans.
    `_stmt`.setByte(13, entity.resultSuccess)
    `_stmt`.setFloat(14, entity.resultScoreScaled)
    `_stmt`.setLong(15, entity.resultScoreRaw)
    `_stmt`.setLong(16, entity.resultScoreMin)
    `_stmt`.setLong(17, entity.resultScoreMax)
    `_stmt`.setLong(18, entity.resultDuration)
    `_stmt`.setString(19, entity.resultResponse)
    `_stmt`.setLong(20, entity.timestamp)
    `_stmt`.setLong(21, entity.stored)
    `_stmt`.setString(22, entity.contextRegistration)
    `_stmt`.setString(23, entity.contextPlatform)
    `_stmt`.setString(24, entity.contextStatementId)
    `_stmt`.setString(25, entity.fullStatement)
    `_stmt`.setLong(26, entity.statementMasterChangeSeqNum)
    `_stmt`.setLong(27, entity.statementLocalChangeSeqNum)
    `_stmt`.setInt(28, entity.statementLastChangedBy)
    `_stmt`.setLong(29, entity.statementLct)
    `_stmt`.setInt(30, entity.extensionProgress)
    `_stmt`.setBoolean(31, entity.contentEntryRoot)
    `_stmt`.setLong(32, entity.statementContentEntryUid)
    `_stmt`.setLong(33, entity.statementLearnerGroupUid)
    `_stmt`.setLong(34, entity.statementClazzUid)
    // The uid goes last, at position 35, after all the other values.
    `_stmt`.setLong(35, entity.statementUid)
    // executeUpdate returns how many rows the statement changed. For example, it returns 0 when
    // nothing matched the bound values.
    val _result = `_stmt`.executeUpdate()
    return _result
}
