/*
 * Runs a query with no bound parameters and passes its result set to AllRowsCollector, which fills
 * the list inside the shared holder.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.NetworkNode
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class AllQueryBlock(
    private val result: Ref.ObjectRef<List<NetworkNode>>
) : (PreparedStatement) -> Unit {
    override fun invoke(stmt: PreparedStatement)  {
        stmt.executeQuery().useResults(AllRowsCollector(this@AllQueryBlock.result))
    }
}
