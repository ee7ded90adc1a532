/*
 * Binds each ClazzContentJoin in the list to the same prepared update statement and executes it
 * once per entity. All of these updates are committed together once the loop ends.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzContentJoin
import java.sql.PreparedStatement

/**
 * Runs the update statement for each entity and commits them together at the end.
 */
internal class ClazzContentJoinListUpdater(
    private val entityList: List<ClazzContentJoin>
) : (PreparedStatement) -> Unit {
    override fun invoke(_stmt: PreparedStatement) {
        
        // With auto-commit off, each executeUpdate stays uncommitted until the commit after the
        // loop.
        _stmt.connection.autoCommit = false
        entityList.forEach { entity ->
            var _stmtParamIndex = 1
            _stmt.setLong(_stmtParamIndex++, entity.ccjContentEntryUid)
            _stmt.setLong(_stmtParamIndex++, entity.ccjClazzUid)
            _stmt.setBoolean(_stmtParamIndex++, entity.ccjActive)
            _stmt.setLong(_stmtParamIndex++, entity.ccjLocalChangeSeqNum)
            _stmt.setLong(_stmtParamIndex++, entity.ccjMasterChangeSeqNum)
            _stmt.setInt(_stmtParamIndex++, entity.ccjLastChangedBy)
            _stmt.setLong(_stmtParamIndex++, entity.ccjLct)
            _stmt.setLong(_stmtParamIndex++, entity.ccjUid)
            _stmt.executeUpdate()
        }
        // An empty list runs no updates but still reaches this commit.
        _stmt.connection.commit()
    }
    
}
