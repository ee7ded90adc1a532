/*
 * Binds an access time and a key into a prepared update and returns how many rows changed.
 */
package com.mineza.libcache.db.dao

import java.sql.PreparedStatement

internal class UpdateLastAccessedTimeStatement(
    private val lastAccessTime: Long,
    private val key: String
) {

    operator fun invoke(stmt: PreparedStatement): Int {

        stmt.setLong(1, lastAccessTime)
        stmt.setString(2, key)
        return stmt.executeUpdate()
    }
}
