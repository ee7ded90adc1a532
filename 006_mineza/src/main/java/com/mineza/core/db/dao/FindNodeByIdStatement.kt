/*
 * Binds the node id as the query's only parameter, runs the query, and lets FindNodeByIdResultSet
 * fill the shared Ref.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.NetworkNode
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class FindNodeByIdStatement(private val nodeId: Long, val result: Ref.ObjectRef<NetworkNode>): (PreparedStatement)->Unit {
    override fun invoke(stmt: PreparedStatement) {
        // JDBC parameter indexes start at 1.
        stmt.setLong(1, nodeId)
        stmt.executeQuery().useResults(FindNodeByIdResultSet(result))
    }
}
