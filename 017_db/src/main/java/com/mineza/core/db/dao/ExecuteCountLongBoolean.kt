/*
 * Binds a Long id and a flag to a prepared statement, runs it, and reads back a single Int through
 * ReadIntResult.
 */
package com.mineza.core.db.dao

import com.dbutils.jdbc.ext.mapResult
import com.mineza.dblib.jdbc.ext.AsyncQueryHelper
import java.sql.PreparedStatement

internal class ExecuteCountLongBoolean(private val uid: Long, private val isFlagged: Boolean ) {
    suspend operator fun invoke(stmt: PreparedStatement): Int {
        stmt.setLong(1, uid)
        stmt.setBoolean(2, isFlagged)
        val rs = stmt.AsyncQueryHelper()
        return rs.mapResult(ReadIntResult)
    }
}
