/*
 * Writes a list of statement entities through one prepared statement inside a single manual
 * transaction. Each entity's 35 fields are bound by position, and the statement is executed once
 * per entity. The connection is committed only after every row has been run. Parameter positions
 * must match the placeholder order of the SQL the statement was prepared with.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.StatementEntity

import java.sql.PreparedStatement

public fun `updateListStatement`(entityList: List<StatementEntity>,
    `_stmt`: PreparedStatement) {
    // Autocommit is turned off so that all rows become visible together at the commit below. The
    // connection stays in manual-commit mode after this function returns.
    `_stmt`.getConnection().setAutoCommit(false)
    // An empty list runs no updates, but the commit below still runs. If any executeUpdate throws,
    // the loop stops before the commit, so rows already run are left uncommitted on the
    // connection.
    for(_entity in entityList) {
        `_stmt`.setString(1, _entity.statementId)
        `_stmt`.setLong(2, _entity.statementPersonUid)
        `_stmt`.setLong(3, _entity.statementVerbUid)
        `_stmt`.setLong(4, _entity.xObjectUid)
        `_stmt`.setLong(5, _entity.subStatementActorUid)
        `_stmt`.setLong(6, _entity.substatementVerbUid)
        `_stmt`.setLong(7, _entity.subStatementObjectUid)
        `_stmt`.setLong(8, _entity.agentUid)
        `_stmt`.setLong(9, _entity.instructorUid)
        `_stmt`.setLong(10, _entity.authorityUid)
        `_stmt`.setLong(11, _entity.teamUid)
        `_stmt`.setBoolean(12, _entity.resultCompletion)
        `_stmt`.setByte(13, _entity.resultSuccess)
        `_stmt`.setFloat(14, _entity.resultScoreScaled)
        `_stmt`.setLong(15, _entity.resultScoreRaw)
        `_stmt`.setLong(16, _entity.resultScoreMin)
        `_stmt`.setLong(17, _entity.resultScoreMax)
        `_stmt`.setLong(18, _entity.resultDuration)
        `_stmt`.setString(19, _entity.resultResponse)
        `_stmt`.setLong(20, _entity.timestamp)
        `_stmt`.setLong(21, _entity.stored)
        `_stmt`.setString(22, _entity.contextRegistration)
        `_stmt`.setString(23, _entity.contextPlatform)
        `_stmt`.setString(24, _entity.contextStatementId)
        `_stmt`.setString(25, _entity.fullStatement)
        `_stmt`.setLong(26, _entity.statementMasterChangeSeqNum)
        `_stmt`.setLong(27, _entity.statementLocalChangeSeqNum)
        `_stmt`.setInt(28, _entity.statementLastChangedBy)
        `_stmt`.setLong(29, _entity.statementLct)
        `_stmt`.setInt(30, _entity.extensionProgress)
        `_stmt`.setBoolean(31, _entity.contentEntryRoot)
        `_stmt`.setLong(32, _entity.statementContentEntryUid)
        `_stmt`.setLong(33, _entity.statementLearnerGroupUid)
        `_stmt`.setLong(34, _entity.statementClazzUid)
        // statementUid is always bound last, at position 35, after every other column.
        `_stmt`.setLong(35, _entity.statementUid)
        // Each entity is executed on its own, not batched, and the affected-row count is ignored.
        `_stmt`.executeUpdate()
    }
    `_stmt`.getConnection().commit()
}
