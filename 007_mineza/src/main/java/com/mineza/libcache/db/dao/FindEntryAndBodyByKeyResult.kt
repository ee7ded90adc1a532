/*
 * Turns the next row of a result set into a nullable cache entry through a row mapper built on
 * that result set.
 */
package com.mineza.libcache.db.dao

import com.mineza.door.jdbc.ext.mapNextRow
import com.mineza.libcache.db.entities.CacheEntry
import java.sql.ResultSet

internal object FindEntryAndBodyByKeyResult: (ResultSet) -> CacheEntry? {
    override fun invoke(result: ResultSet): CacheEntry? {
// The mapper is built fresh on each call because it holds this result set.
return result.mapNextRow(null, FindEntryAndBodyByKeyRow(result))
    }


}
