/*
 * Binds the new active flag and update time, then the state id, agent uid, activity id and
 * registration, and runs the update. The affected-row count is discarded.
 */
package com.mineza.core.db.dao

import java.sql.PreparedStatement

internal class SetStateInActiveStatement(
    private val isActive: Boolean,
    private val updateTime: Long,
    private val stateId: String?,
    private val agentUid: Long,
    private val activityId: String?,
    private val registration: String?
) : (PreparedStatement) -> Unit {


    override fun invoke(stmt: PreparedStatement) {
        stmt.setBoolean(1, isActive)
        stmt.setLong(2, updateTime)
        stmt.setString(3, stateId)
        stmt.setLong(4, agentUid)
        stmt.setString(5, activityId)
        stmt.setString(6, registration)
        stmt.executeUpdate()
    }
}
