/*
 * Binds five optional identifiers to a query and hands its ResultSet to
 * GetAgentByAnyIdResultReader, which writes a matching agent, if any, into the shared _result
 * holder.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.AgentEntity
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class GetAgentByAnyIdStatement(
  private val openId: String?,
  private val mbox: String?,
  private val sha1: String?,
  private val account: String?,
  private val homepage: String?,
  private val _result: Ref.ObjectRef<AgentEntity?>
) : (PreparedStatement) -> Unit {
  override fun invoke(_stmt: PreparedStatement): Unit {
    // Binding positions 1 to 5 follow the order openId, mbox, sha1, account, homepage, which must
    // match the placeholder order in the SQL.
    _stmt.setString(1, openId)
    _stmt.setString(2, mbox)
    _stmt.setString(3, sha1)
    _stmt.setString(4, account)
    _stmt.setString(5, homepage)
    _stmt.executeQuery().useResults(GetAgentByAnyIdResultReader(_result))
  }
}
