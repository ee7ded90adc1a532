/*
 * Looks up a single cache entry by key. It binds the key, runs the query synchronously and maps
 * the results to a nullable entry.
 */
package com.mineza.libcache.db.dao

import com.mineza.door.jdbc.ext.useResults
import com.mineza.libcache.db.entities.CacheEntry
import java.sql.PreparedStatement

internal class FindEntryAndBodyByKeyStatement(
    private val key: String
): (PreparedStatement) -> CacheEntry? {
    override fun invoke(stmt: PreparedStatement): CacheEntry? {
// The key fills placeholder 1.
stmt.setString(1,key)
return stmt.executeQuery().useResults(FindEntryAndBodyByKeyResult)
    }


}
