/*
 * Binds the agent uid, activity id, registration and since values to the query's four parameters
 * in that order. It then runs the query and hands the rows to FindStateIdResultReader, which fills
 * the shared result list.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.StateEntity
import java.sql.PreparedStatement

internal class FindStateIdStatementSetter(
    private val agentUid: Long,
    private val activityId: String?,
    private val registration: String?,
    private val since: String?,
    private val result: MutableList<StateEntity>
) : (PreparedStatement) -> Unit {

    override fun invoke(stmt: PreparedStatement) {
        stmt.setLong(1, agentUid)
        stmt.setString(2, activityId)
        stmt.setString(3, registration)
        stmt.setString(4, since)
        stmt.executeQuery().useResults(FindStateIdResultReader(result))
    }    
}
