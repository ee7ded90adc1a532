/*
 * Updates a list of holidays by rebinding one prepared statement for each entity and then
 * committing once.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Holiday
import java.sql.PreparedStatement

class UpdateListStatement(val entityList: List<Holiday>) : (PreparedStatement) -> Unit {
  override fun invoke(stmt: PreparedStatement) {
    // All updates are committed together as one transaction
    stmt.connection.autoCommit = false
    for(_entity in entityList) {
      // The index restarts at 1 for each entity, so every row binds parameters one to ten afresh.
      var _stmtParamIndex = 1
      stmt.setLong(_stmtParamIndex++, _entity.holMasterCsn)
      stmt.setLong(_stmtParamIndex++, _entity.holLocalCsn)
      stmt.setInt(_stmtParamIndex++, _entity.holLastModBy)
      stmt.setLong(_stmtParamIndex++, _entity.holLct)
      stmt.setBoolean(_stmtParamIndex++, _entity.holActive)
      stmt.setLong(_stmtParamIndex++, _entity.holHolidayCalendarUid)
      stmt.setLong(_stmtParamIndex++, _entity.holStartTime)
      stmt.setLong(_stmtParamIndex++, _entity.holEndTime)
      stmt.setString(_stmtParamIndex++, _entity.holName)
      stmt.setLong(_stmtParamIndex++, _entity.holUid)
      stmt.executeUpdate()
    }
    // Autocommit stays off after this commit, and an exception thrown before this line leaves the
    // updates uncommitted.
    stmt.connection.commit()
  }
}
