/*
 * Turns the next row of a result set into a nullable cache entry through a row mapper built on
 * that same result set.
 */
package com.mineza.libcache.db.dao

import com.mineza.door.jdbc.ext.mapNextRow
import com.mineza.libcache.db.entities.CacheEntry
import java.sql.ResultSet

internal object FindByUrlAsyncResult: (ResultSet) -> CacheEntry? {
    override fun invoke(result: ResultSet): CacheEntry? {
// A new row mapper is made on every call because it keeps the result set it reads from.
return result.mapNextRow(null, FindByUrlAsyncRow(result))
    }


}
