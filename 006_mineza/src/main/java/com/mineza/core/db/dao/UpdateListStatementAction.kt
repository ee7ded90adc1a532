/*
 * Writes each entity in the list by rebinding the same update statement's eight placeholders and
 * executing it once per entity. All the updates are then committed together.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContextXObjectStatementJoin
import java.sql.PreparedStatement

internal class UpdateListStatementAction(
    private val entityList: List<ContextXObjectStatementJoin>,
) : Function1<PreparedStatement, Unit> {


    override operator fun invoke(_stmt: PreparedStatement) {
        // With auto-commit off, the loop's updates only take effect at the commit below.
        _stmt.connection.autoCommit = false
        for(_entity in entityList) {
            _stmt.setInt(1, _entity.contextActivityFlag)
            _stmt.setLong(2, _entity.contextStatementUid)
            _stmt.setLong(3, _entity.contextXObjectUid)
            _stmt.setLong(4, _entity.verbMasterChangeSeqNum)
            _stmt.setLong(5, _entity.verbLocalChangeSeqNum)
            _stmt.setInt(6, _entity.verbLastChangedBy)
            _stmt.setLong(7, _entity.contextXObjectLct)
            _stmt.setLong(8, _entity.contextXObjectStatementJoinUid)
            _stmt.executeUpdate()
        }

        // This is reached only if every update in the loop succeeded, since an exception skips it.
        _stmt.connection.commit()
    }
}
