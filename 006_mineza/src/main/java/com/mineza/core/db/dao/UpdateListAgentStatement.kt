/*
 * Runs the same prepared update once for each AgentEntity in the list, rebinding all eleven
 * positions on every pass and committing the whole batch once at the end.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.AgentEntity
import java.sql.PreparedStatement

internal class UpdateListAgentStatement(
  private val entityList: List<AgentEntity>
) : (PreparedStatement) -> Unit {
  override fun invoke(_stmt: PreparedStatement): Unit {
    // With auto-commit turned off, all the per-entity updates fall into one transaction that the
    // commit below closes; an empty list commits nothing.
    _stmt.connection.setAutoCommit(false)
    entityList.forEach { _entity -> _stmt.apply {
      setString(1, _entity.agentMbox)
      setString(2, _entity.agentMbox_sha1sum)
      setString(3, _entity.agentOpenid)
      setString(4, _entity.agentAccountName)
      setString(5, _entity.agentHomePage)
      setLong(6, _entity.agentPersonUid)
      setLong(7, _entity.statementMasterChangeSeqNum)
      setLong(8, _entity.statementLocalChangeSeqNum)
      setInt(9, _entity.statementLastChangedBy)
      setLong(10, _entity.agentLct)
      // The uid takes the last position, after the ten field values, matching the order used in
      // UpdateAgentStatement.
      setLong(11, _entity.agentUid)
      executeUpdate()
    }
    }
    _stmt.connection.commit()
  }
}
