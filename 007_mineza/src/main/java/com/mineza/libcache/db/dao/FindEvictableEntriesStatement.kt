/*
 * Binds a batch size into a prepared query and turns every result row into a CacheEntry by reading
 * thirteen columns by name. The caller supplies the statement and its SQL; this class only fills
 * the parameter and reads the rows.
 */
package com.mineza.libcache.db.dao

import com.mineza.door.jdbc.ext.getStringNonNull
import com.mineza.door.jdbc.ext.mapRows
import com.mineza.door.jdbc.ext.useResults
import com.mineza.libcache.db.entities.CacheEntry
import java.sql.PreparedStatement

internal class FindEvictableEntriesStatement(private val batchSize: Int) {

    operator fun invoke(stmt: PreparedStatement): List<CacheEntry> {
        // JDBC parameters start at 1, so batchSize fills the first placeholder in the statement's
        // SQL.
        stmt.setInt(1, batchSize)
        return stmt.executeQuery().useResults { _result ->
            _result.mapRows {
                val key = _result.getStringNonNull("key")
                val url = _result.getStringNonNull("url")
                val message = _result.getStringNonNull("message")
                // getInt and getLong return 0 for a SQL NULL, so the numeric fields are never
                // null.
                val statusCode = _result.getInt("statusCode")
                val cacheFlags = _result.getInt("cacheFlags")
                val method = _result.getInt("method")
                val lastAccessed = _result.getLong("lastAccessed")
                val lastValidated = _result.getLong("lastValidated")
                // integrity is read with plain getString, so a SQL NULL stays null here, unlike
                // the other text columns, which go through getStringNonNull.
                val integrity = _result.getString("integrity")
                val responseHeaders = _result.getStringNonNull("responseHeaders")
                val storageUri = _result.getStringNonNull("storageUri")
                val storageSize = _result.getLong("storageSize")
                val uncompressedSize = _result.getLong("uncompressedSize")
                // Every column is read into a local first, so the apply block only copies values
                // into the new entry.
                CacheEntry().apply {
                    this.key = key
                    this.url = url
                    this.message = message
                    this.statusCode = statusCode
                    this.cacheFlags = cacheFlags
                    this.method = method
                    this.lastAccessed = lastAccessed
                    this.lastValidated = lastValidated
                    this.integrity = integrity
                    this.responseHeaders = responseHeaders
                    this.storageUri = storageUri
                    this.storageSize = storageSize
                    this.uncompressedSize = uncompressedSize
                }
            }
        }
    }
}
