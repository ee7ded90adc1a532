/*
 * Binds timeFinished then uid as the first and second parameters and runs the update; the affected
 * row count is discarded.
 */
package com.mineza.core.db.dao

import java.sql.PreparedStatement

internal class SetTimeFinishedStatementHandler(
    private val timeFinished: Long,
    private val uid: Int,
) : (PreparedStatement) -> Unit {
  override fun invoke(_stmt: PreparedStatement) {
    var _stmtParamIndex = 1
    _stmt.setLong(_stmtParamIndex++, timeFinished)
    _stmt.setInt(_stmtParamIndex++, uid)
    _stmt.executeUpdate()
  }
}
