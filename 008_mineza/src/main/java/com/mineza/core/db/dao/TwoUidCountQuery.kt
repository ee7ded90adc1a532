/*
 * Binds two uids to parameters 1 and 2, runs the query and returns column 1 of the first row as an
 * Int through IntResultMapper.
 */
package com.mineza.core.db.dao

import java.sql.PreparedStatement

import com.jdbc.resultset.ext.useResults

internal class TwoUidCountQuery(private val longVal1: Long,
                       private val longVal2: Long):
        suspend (PreparedStatement) -> Int {

    override suspend fun invoke(stmt: PreparedStatement): Int {
        stmt.setLong(1, longVal1)
        stmt.setLong(2, longVal2)

        val rs = stmt.executeQuery()
        val retVal = rs.useResults(IntResultMapper)

        return retVal
    }
}
