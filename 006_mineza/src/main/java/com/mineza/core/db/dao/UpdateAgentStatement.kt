/*
 * Writes every AgentEntity field into an update statement and runs it synchronously, returning the
 * affected-row count that the JDBC driver reports.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.AgentEntity
import java.sql.PreparedStatement

internal class UpdateAgentStatement(
  private val entity: AgentEntity
) : (PreparedStatement) -> Int {
  override fun invoke(_stmt: PreparedStatement): Int {
    _stmt.setString(1, entity.agentMbox)
    _stmt.setString(2, entity.agentMbox_sha1sum)
    _stmt.setString(3, entity.agentOpenid)
    _stmt.setString(4, entity.agentAccountName)
    _stmt.setString(5, entity.agentHomePage)
    _stmt.setLong(6, entity.agentPersonUid)
    _stmt.setLong(7, entity.statementMasterChangeSeqNum)
    _stmt.setLong(8, entity.statementLocalChangeSeqNum)
    _stmt.setInt(9, entity.statementLastChangedBy)
    _stmt.setLong(10, entity.agentLct)
    // agentUid is bound last, at position 11, after the ten field values, so the SQL's final
    // placeholder must be the one that takes the uid.
    _stmt.setLong(11, entity.agentUid)
    return _stmt.executeUpdate()
  }
}
