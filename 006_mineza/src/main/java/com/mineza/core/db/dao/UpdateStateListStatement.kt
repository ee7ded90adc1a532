/*
 * Writes a list of states back through one prepared update, binding and executing it once per
 * entity.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.StateEntity
import java.sql.PreparedStatement

internal class UpdateStateListStatement(
    private val entityList: List<StateEntity>
) : (PreparedStatement)->Unit {


    override fun invoke(stmt: PreparedStatement) {
        // Autocommit is turned off so that the single commit after the loop commits every entity's
        // update together.
        stmt.connection.autoCommit = false
        // An empty list runs no updates but still reaches the commit.
        entityList.forEach { entity ->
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
            stmt.setLong(11, entity.stateUid)
            stmt.executeUpdate()
        }
        stmt.connection.commit()
    }
}
