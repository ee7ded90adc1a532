/*
 * Updates one entity's row by binding its seven column values and then its uid to a
 * caller-prepared statement. It returns the row count from executeUpdate.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContextXObjectStatementJoin
import java.sql.PreparedStatement

internal class UpdateStatementAction(
    private val entity: ContextXObjectStatementJoin,
) : Function1<PreparedStatement, Int> {


    override operator fun invoke(_stmt: PreparedStatement): Int {
        _stmt.setInt(1, entity.contextActivityFlag)
        _stmt.setLong(2, entity.contextStatementUid)
        _stmt.setLong(3, entity.contextXObjectUid)
        _stmt.setLong(4, entity.verbMasterChangeSeqNum)
        _stmt.setLong(5, entity.verbLocalChangeSeqNum)
        _stmt.setInt(6, entity.verbLastChangedBy)
        _stmt.setLong(7, entity.contextXObjectLct)
        // The uid goes in the eighth slot, after the column values, so the SQL's placeholders must
        // follow this order.
        _stmt.setLong(8, entity.contextXObjectStatementJoinUid)
        return _stmt.executeUpdate()
    }
}
