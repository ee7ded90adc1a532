/*
 * Binds a post uid and a boolean as the first two parameters of a caller-prepared query and
 * returns the first Int it reads, or 0 when no row comes back.
 */
package com.mineza.core.db.dao

import com.jdbcutil.resultset.ext.useResults
import com.mineza.database.jdbc.ext.executeQueryAsyncKmp
import java.sql.PreparedStatement

internal class BooleanFilterIntQuery(
    private val postUid: Long,
    private val flag: Boolean
) {
    suspend operator fun invoke(_stmt: PreparedStatement): Int {
        _stmt.setLong(1, postUid)
        _stmt.setBoolean(2, flag)
        return _stmt.executeQueryAsyncKmp().useResults(IntRowMapper)
    }
}
