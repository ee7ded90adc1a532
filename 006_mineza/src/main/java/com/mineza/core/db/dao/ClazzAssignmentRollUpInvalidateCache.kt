/*
 * Binds changedAssignmentUid as the first parameter and runs the statement asynchronously through
 * executeUpdateAsyncKmp.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

import java.sql.PreparedStatement

public suspend fun bindInvalidateCacheByAssignment(
    _stmt: PreparedStatement,
    changedAssignmentUid: Long,
) {
    _stmt.setLong(1, changedAssignmentUid)
    _stmt.executeUpdateAsyncKmp()
}
