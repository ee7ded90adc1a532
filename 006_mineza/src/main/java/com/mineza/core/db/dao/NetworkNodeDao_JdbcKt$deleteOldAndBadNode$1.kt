/*
 * Runs a delete that binds the minimum last-seen timestamp at index 1 and the failure limit at
 * index 2, matching the placeholder order in the SQL.
 */
package com.mineza.core.db.dao

import java.sql.PreparedStatement

internal class DeleteOldAndBadNodeBlock(
    private val minLastSeenTimestamp: Long,
    private val maxFailuresInPeriod: Int
) : (PreparedStatement) -> Unit {
    override fun invoke(stmt: PreparedStatement)  {
        stmt.setLong(1, minLastSeenTimestamp)
        stmt.setInt(2, maxFailuresInPeriod)
        stmt.executeUpdate()

    }
}
