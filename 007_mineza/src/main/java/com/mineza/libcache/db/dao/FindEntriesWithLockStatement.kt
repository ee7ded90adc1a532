/*
 * Finds entry keys for a batch id. It binds the id, runs the query synchronously and maps each
 * result row to a string.
 */
package com.mineza.libcache.db.dao

import com.mineza.door.jdbc.ext.useResults
import java.sql.PreparedStatement

internal class FindEntriesWithLockStatement(
    private val batchId: Int
): (PreparedStatement) -> List<String> {
    override fun invoke(stmt: PreparedStatement): List<String> {
// The batch id fills placeholder 1.
stmt.setInt(1,batchId)
return stmt.executeQuery().useResults(FindEntriesWithLockRows)
    }


}
