/*
 * Binds an active flag, a change time and a holiday uid to parameters one to three, in that order,
 * then runs the update synchronously.
 */
package com.mineza.core.db.dao

import java.sql.PreparedStatement

class UpdateActiveByUidStatement(val active: Boolean, val changeTime: Long, val holidayUid: Long) : (PreparedStatement) -> Unit {
  override fun invoke(stmt: PreparedStatement) {
    var _stmtParamIndex = 1
    stmt.setBoolean(_stmtParamIndex++, active)
    stmt.setLong(_stmtParamIndex++, changeTime)
    stmt.setLong(_stmtParamIndex++, holidayUid)
    stmt.executeUpdate()
  }
}
