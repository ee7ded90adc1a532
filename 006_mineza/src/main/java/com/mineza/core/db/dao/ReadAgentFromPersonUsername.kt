/*
 * Binds a username and an endpoint to the first two placeholders, runs the query as a suspending
 * call, and lets GetAgentFromPersonUsernameResultReader put at most one AgentEntity into _result.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.AgentEntity
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal suspend fun PreparedStatement.readAgentFromPersonUsername(username: String?, endpoint: String?,
    _result: Ref.ObjectRef<AgentEntity?>): Unit {
  this.setString(1, username)
  this.setString(2, endpoint)
  this.executeQueryAsyncKmp().useResults(GetAgentFromPersonUsernameResultReader(_result))
}
