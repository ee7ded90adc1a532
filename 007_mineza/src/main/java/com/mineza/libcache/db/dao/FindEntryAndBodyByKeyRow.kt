/*
 * Builds a CacheEntry from the current row, copying each column by name into the property of the
 * same name. The column set is the same as in FindByUrlAsyncRow. The values come from the result
 * set given to the constructor, not from the row argument, so both must be the same object.
 */
package com.mineza.libcache.db.dao

import com.mineza.door.jdbc.ext.getStringNonNull
import com.mineza.libcache.db.entities.CacheEntry
import java.sql.ResultSet

internal class FindEntryAndBodyByKeyRow(
    private val result: ResultSet
): (ResultSet) -> CacheEntry? {
    override fun invoke(row: ResultSet): CacheEntry? {
// Columns are read from the outer result set captured at construction
return CacheEntry().also {
// Only integrity is read with nullable getString, and every other string column uses
// getStringNonNull.
it.key = result.getStringNonNull("key")
it.url = result.getStringNonNull("url")
it.message = result.getStringNonNull("message")
// A SQL NULL in an int or long column reads as 0 under JDBC rules.
it.statusCode = result.getInt("statusCode")
it.cacheFlags = result.getInt("cacheFlags")
it.method = result.getInt("method")
it.lastAccessed = result.getLong("lastAccessed")
it.lastValidated = result.getLong("lastValidated")
it.integrity = result.getString("integrity")
it.responseHeaders = result.getStringNonNull("responseHeaders")
it.storageUri = result.getStringNonNull("storageUri")
it.storageSize = result.getLong("storageSize")
it.uncompressedSize = result.getLong("uncompressedSize")
}
    }


}
