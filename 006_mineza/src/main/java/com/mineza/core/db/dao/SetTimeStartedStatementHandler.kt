/*
 * Sets parameter 1 to timeStarted and parameter 2 to uid, then runs the update, ignoring how many
 * rows changed.
 */
package com.mineza.core.db.dao

import java.sql.PreparedStatement

internal class SetTimeStartedStatementHandler(
    private val timeStarted: Long,
    private val uid: Int,
) : (PreparedStatement) -> Unit {
  override fun invoke(_stmt: PreparedStatement) {
    var _stmtParamIndex = 1
    _stmt.setLong(_stmtParamIndex++, timeStarted)
    _stmt.setInt(_stmtParamIndex++, uid)
    _stmt.executeUpdate()
  }
}
