/*
 * Holds an inactive flag, change time and job id, then binds them in that order and runs the
 * update synchronously, discarding the row count.
 */
package com.mineza.core.db.dao

import java.sql.PreparedStatement

class UpdateContentEntryActiveStatement(private val inactive: Boolean, private val changedTime: Long, private val jobId: Long) :
        (PreparedStatement) -> Unit {
        override fun invoke(stmt: PreparedStatement) {
                stmt.setBoolean(1, inactive)
                stmt.setLong(2, changedTime)
                stmt.setLong(3, jobId)
                stmt.executeUpdate()
        }
}
