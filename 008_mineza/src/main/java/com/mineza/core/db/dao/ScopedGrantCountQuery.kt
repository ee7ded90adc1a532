/*
 * Binds an Int and a Long to placeholders 1 and 2 of a prepared statement, runs it, and returns
 * the first Int that ScopedGrantCountMapper reads from the result.
 */
package com.mineza.core.db.dao

import com.db.jdbc.ext.readFirst
import com.mineza.database.jdbc.ext.executeStatement
import java.sql.PreparedStatement

internal class ScopedGrantCountQuery(
    private val arg: Int,
    private val arg1: Long
) : suspend (PreparedStatement) -> Int {

    override suspend operator fun invoke(pstm: PreparedStatement): Int {
        pstm.setInt(1, arg)
        pstm.setLong(2, arg1)
        val rs = executeStatement(pstm)
        return readFirst(rs, mapper)
    }

    companion object {
        private val mapper = ScopedGrantCountMapper
    }
}
