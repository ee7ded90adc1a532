/*
 * Binds the new node id to both of the first two parameters, then runs the prepared update
 * asynchronously.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

public suspend fun siteDaoJdbcReplicateOnNewNodeStatement(_stmt: PreparedStatement, newNodeId: Long):
    Unit {
  var _stmtParamIndex = 1
  _stmt.setLong(_stmtParamIndex++, newNodeId)
  _stmt.setLong(_stmtParamIndex++, newNodeId)
  _stmt.executeUpdateAsyncKmp()
}
