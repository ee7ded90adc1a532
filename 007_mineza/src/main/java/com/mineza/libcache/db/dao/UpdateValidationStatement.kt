/*
 * Binds new headers, the validation and access times, and the key into a prepared update in that
 * order, then returns the count of rows changed.
 */
package com.mineza.libcache.db.dao

import java.sql.PreparedStatement

internal class UpdateValidationStatement(
    private val headers: String,
    private val lastValidated: Long,
    private val lastAccessed: Long,
    private val key: String
) {

    operator fun invoke(stmt: PreparedStatement): Int {

        stmt.setString(1, headers)
        stmt.setLong(2, lastValidated)
        stmt.setLong(3, lastAccessed)
        stmt.setString(4, key)
        return stmt.executeUpdate()
    }
}
