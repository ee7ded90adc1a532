/*
 * Runs a lookup by request batch id: binds the id to the prepared statement, then maps the query
 * results into a list of cache entries.
 */
package com.mineza.libcache.db.dao

import com.mineza.door.jdbc.ext.useResults
import com.mineza.libcache.db.entities.CacheEntry
import java.sql.PreparedStatement

internal class FindByRequestBatchIdStatement(
    private val batchId: Int
): (PreparedStatement) -> List<CacheEntry> {
    override fun invoke(stmt: PreparedStatement): List<CacheEntry> {
// The batch id fills placeholder 1, the statement's first parameter.
stmt.setInt(1,batchId)
return stmt.executeQuery().useResults(FindByRequestBatchIdRows)
    }


}
