/*
 * Binds nine Site fields to the statement's positional parameters and runs the update
 * asynchronously, returning the affected-row count.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import com.mineza.lib.db.entities.Site
import java.sql.PreparedStatement

public suspend fun siteDaoJdbcUpdateAsyncStatement(_stmt: PreparedStatement, workspace: Site): Int {
  var _stmtParamIndex = 1
  _stmt.setLong(_stmtParamIndex++, workspace.sitePcsn)
  _stmt.setLong(_stmtParamIndex++, workspace.siteLcsn)
  _stmt.setInt(_stmtParamIndex++, workspace.siteLcb)
  _stmt.setLong(_stmtParamIndex++, workspace.siteLct)
  _stmt.setString(_stmtParamIndex++, workspace.siteName)
  _stmt.setBoolean(_stmtParamIndex++, workspace.guestLogin)
  _stmt.setBoolean(_stmtParamIndex++, workspace.registrationAllowed)
  _stmt.setString(_stmtParamIndex++, workspace.authSalt)
  // The uid is bound ninth, after the eight column values, so this order must match the
  // placeholder order of the prepared SQL.
  _stmt.setLong(_stmtParamIndex++, workspace.siteUid)
  return _stmt.executeUpdateAsyncKmp()
}
