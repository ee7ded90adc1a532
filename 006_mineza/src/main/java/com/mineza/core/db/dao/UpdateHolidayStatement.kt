/*
 * Binds each Holiday field to an update statement and returns the affected row count from
 * executeUpdate.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Holiday
import java.sql.PreparedStatement

class UpdateHolidayStatement(val entity: Holiday) : (PreparedStatement) -> Int {
  override fun invoke(stmt: PreparedStatement): Int {
    var _stmtParamIndex = 1
    stmt.setLong(_stmtParamIndex++, entity.holMasterCsn)
    stmt.setLong(_stmtParamIndex++, entity.holLocalCsn)
    stmt.setInt(_stmtParamIndex++, entity.holLastModBy)
    stmt.setLong(_stmtParamIndex++, entity.holLct)
    stmt.setBoolean(_stmtParamIndex++, entity.holActive)
    stmt.setLong(_stmtParamIndex++, entity.holHolidayCalendarUid)
    stmt.setLong(_stmtParamIndex++, entity.holStartTime)
    stmt.setLong(_stmtParamIndex++, entity.holEndTime)
    stmt.setString(_stmtParamIndex++, entity.holName)
    // holUid is bound last, after the nine other fields, so the uid placeholder must be the
    // statement's tenth and final parameter.
    stmt.setLong(_stmtParamIndex++, entity.holUid)
    return stmt.executeUpdate()
  }
}
