/*
 * Binds the filter values for the active-node query and passes the result set to
 * FindAllActiveNodesRowsCollector, which fills the caller's list.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.NetworkNode
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class FindAllActiveNodesBlock(
    private val lastUpdatedTime: Long,
    private val maxNumFailure: Int,
    private val result: Ref.ObjectRef<List<NetworkNode>>
) : (PreparedStatement) -> Unit {
    override fun invoke(stmt: PreparedStatement)  {
        // Index 1 takes the last-updated cutoff and index 2 takes the failure limit, and this
        // order must match the placeholders in the query.
        stmt.setLong(1, lastUpdatedTime)
        stmt.setInt(2, maxNumFailure)
        stmt.executeQuery().useResults(FindAllActiveNodesRowsCollector(this@FindAllActiveNodesBlock.result))
    }
}
