/*
 * Binds a session id, then an import job uid, to a prepared statement and runs it as an update,
 * suspending until that update finishes.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

import java.sql.PreparedStatement

internal class UpdateSessionIdBlock(
    private val sessionId: String,
    private val importJobUid: Long
) {
    suspend operator fun invoke(_stmt: PreparedStatement) {
        // Parameters are positional, so binding order must match the SQL.
        var _stmtParamIndex = 1
        _stmt.setString(_stmtParamIndex++, sessionId)
        _stmt.setLong(_stmtParamIndex++, importJobUid)
        _stmt.executeUpdateAsyncKmp()
    }
}
