/*
 * Binds one StateEntity's fields to an eleven-parameter update in the same order that
 * UpdateStateListStatement uses, and returns the row count reported by executeUpdate.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.StateEntity
import java.sql.PreparedStatement

internal class UpdateStateStatement(
    private val entity: StateEntity
) : (PreparedStatement)->Int {

    override fun invoke(stmt: PreparedStatement): Int {
        stmt.setString(1, entity.stateId)
        stmt.setLong(2, entity.agentUid)
        stmt.setString(3, entity.activityId)
        stmt.setString(4, entity.registration)
        stmt.setBoolean(5, entity.isIsactive)
        stmt.setLong(6, entity.timestamp)
        stmt.setLong(7, entity.stateMasterChangeSeqNum)
        stmt.setLong(8, entity.stateLocalChangeSeqNum)
        stmt.setInt(9, entity.stateLastChangedBy)
        stmt.setLong(10, entity.stateLct)
        // Parameters are bound by position only, so any change to this order must match the SQL
        // text.
        stmt.setLong(11, entity.stateUid)
        return stmt.executeUpdate()
    }
}
