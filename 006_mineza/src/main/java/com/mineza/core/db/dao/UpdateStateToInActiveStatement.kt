/*
 * Sets the active flag and update time for the agent uid, activity id and registration given.
 * Unlike SetStateInActiveStatement, it binds no state id, so only five parameters are set.
 */
package com.mineza.core.db.dao

import java.sql.PreparedStatement

internal class UpdateStateToInActiveStatement(
    private val isActive: Boolean,
    private val updateTime: Long,
    private val agentUid: Long,
    private val activityId: String?,
    private val registration: String?
) : (PreparedStatement) -> Unit {

    override fun invoke(stmt: PreparedStatement) {
        stmt.setBoolean(1, isActive)
        stmt.setLong(2, updateTime)
        stmt.setLong(3, agentUid)
        stmt.setString(4, activityId)
        stmt.setString(5, registration)
        stmt.executeUpdate()
    }
}
