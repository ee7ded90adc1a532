/*
 * Writes a list of VerbEntity rows through one prepared update statement, binding and executing it
 * once per entity, inside one transaction committed after the last row.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.VerbEntity

import java.sql.PreparedStatement

@Suppress("unused", "MoveLambdaOutsideParentheses", "ReplacePutWithAssignment",
        "RedundantExplicitType", "LocalVariableName", "RedundantSuppression")
internal class VerbDaoJdbcUpdateList(private val entityList: List<VerbEntity>): (PreparedStatement) -> Unit {

    override fun invoke(stmt: PreparedStatement) {
        // Auto-commit is switched off so that no row is committed before the commit below.
        stmt.connection.autoCommit = false
        entityList.forEach {
            // The index restarts at 1 for each entity, so verbUid always fills placeholder 7.
            var _stmtParamIndex = 1
            stmt.setString(_stmtParamIndex++, it.urlId)
            stmt.setBoolean(_stmtParamIndex++, it.verbInActive)
            stmt.setLong(_stmtParamIndex++, it.verbMasterChangeSeqNum)
            stmt.setLong(_stmtParamIndex++, it.verbLocalChangeSeqNum)
            stmt.setInt(_stmtParamIndex++, it.verbLastChangedBy)
            stmt.setLong(_stmtParamIndex++, it.verbLct)
            stmt.setLong(_stmtParamIndex++, it.verbUid)
            val _numUpdates = stmt.executeUpdate()
        }
        stmt.connection.commit()
    }

}
