/*
 * Binds newNodeId to both of the statement's first two placeholders, then runs the prepared
 * statement asynchronously as an update.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

class ReplicateOnNewNodeBlock(val newNodeId: Long){
  suspend operator fun invoke(_stmt: PreparedStatement) {
    var _paramIndex = 1
    _stmt.setLong(_paramIndex, newNodeId)
    _paramIndex++
    _stmt.setLong(_paramIndex, newNodeId)
    _paramIndex++
    _stmt.executeUpdateAsyncKmp()
  }
}
