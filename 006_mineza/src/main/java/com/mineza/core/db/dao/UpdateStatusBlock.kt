/*
 * Binds a status, then an upload job id, to a prepared statement and executes the update.
 */
package com.mineza.core.db.dao

import java.sql.PreparedStatement

internal class UpdateStatusBlock(
    private val status: Int,
    private val uploadJobId: Long
) {
    operator fun invoke(_stmt: PreparedStatement) {
        var _stmtParamIndex = 1
        _stmt.setInt(_stmtParamIndex++, status)
        _stmt.setLong(_stmtParamIndex++, uploadJobId)
        // Runs synchronously and blocks the calling thread.
        _stmt.executeUpdate()
    }
}
