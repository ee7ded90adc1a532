/*
 * Looks up a cache entry by URL inside a suspending call. It binds the URL, runs the query through
 * executeQueryAsyncKmp and maps the results to a nullable entry with FindByUrlAsyncResult.
 */
package com.mineza.libcache.db.dao

import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.door.jdbc.ext.useResults
import com.mineza.libcache.db.entities.CacheEntry
import java.sql.PreparedStatement

internal class FindByUrlAsyncStatement(
    private val url: String
): suspend (PreparedStatement) -> CacheEntry? {
    override suspend fun invoke(stmt: PreparedStatement): CacheEntry? {
// The URL fills placeholder 1, the only parameter bound here.
stmt.setString(1,url)
return stmt.executeQueryAsyncKmp().useResults(FindByUrlAsyncResult)
    }


}
