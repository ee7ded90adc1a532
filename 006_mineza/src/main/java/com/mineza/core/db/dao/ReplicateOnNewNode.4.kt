/*
 * Runs a prepared update through a suspending call, with the same node id bound to parameters one
 * and two.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

suspend fun replicateOnNewNode(stmt: PreparedStatement, newNodeId: Long): Unit {
  var _stmtParamIndex = 1
  stmt.setLong(_stmtParamIndex++, newNodeId)
  stmt.setLong(_stmtParamIndex++, newNodeId)
  stmt.executeUpdateAsyncKmp()
}
