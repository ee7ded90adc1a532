/*
 * Binds two Long ids and then a flag to a prepared statement, in that order, runs it, and reads a
 * single Int count through ReadCountResult.
 */
package com.mineza.core.db.dao

import com.dbutils.jdbc.ext.mapResult
import com.mineza.dblib.jdbc.ext.AsyncQueryHelper
import java.sql.PreparedStatement

internal class ExecuteCountTwoLongBoolean(private val uid: Long, private val secondUid: Long, private val isFlagged: Boolean) {
    suspend operator fun invoke(stmt: PreparedStatement): Int {
        stmt.setLong(1, uid)
        stmt.setLong(2, secondUid)
        stmt.setBoolean(3, isFlagged)
        val rs = stmt.AsyncQueryHelper()
        return rs.mapResult(ReadCountResult)
    }
}
