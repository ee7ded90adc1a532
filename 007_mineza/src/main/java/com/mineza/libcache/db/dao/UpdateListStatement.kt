/*
 * Runs one prepared update per CacheEntry, binding twelve fields and then the key as parameter 13.
 * All the updates run in a single transaction that commits after the last entry.
 */
package com.mineza.libcache.db.dao

import com.mineza.libcache.db.entities.CacheEntry
import java.sql.PreparedStatement

internal class UpdateListStatement(private val entry: List<CacheEntry>) {

    operator fun invoke(stmt: PreparedStatement) {
        // With auto-commit off, each executeUpdate waits for the commit below. autoCommit is not
        // set back, so the connection stays in manual-commit mode.
        stmt.connection.autoCommit = false
        entry.forEach {
            val _entity = it
            stmt.setString(1, _entity.url)
            stmt.setString(2, _entity.message)
            stmt.setInt(3, _entity.statusCode)
            stmt.setInt(4, _entity.cacheFlags)
            stmt.setInt(5, _entity.method)
            stmt.setLong(6, _entity.lastAccessed)
            stmt.setLong(7, _entity.lastValidated)
            stmt.setString(8, _entity.integrity)
            stmt.setString(9, _entity.responseHeaders)
            stmt.setString(10, _entity.storageUri)
            stmt.setLong(11, _entity.storageSize)
            stmt.setLong(12, _entity.uncompressedSize)
            stmt.setString(13, _entity.key)
            stmt.executeUpdate()
        }
        // An empty list still reaches this commit, which then has nothing to write.
        stmt.connection.commit()
    }
}
