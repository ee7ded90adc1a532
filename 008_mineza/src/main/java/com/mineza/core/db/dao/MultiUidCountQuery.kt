/*
 * Binds two uids across eleven placeholders, runs the count query and reads its single Int through
 * CountResultMapper2.
 */
package com.mineza.core.db.dao

import java.sql.PreparedStatement

import com.jdbc.resultset.ext.useResults

internal class MultiUidCountQuery(private val longVal1: Long,
                             private val longVal2: Long):
        suspend (PreparedStatement) -> Int {

    override suspend fun invoke(stmt: PreparedStatement):
            Int {


        // The placeholders follow the SQL's order: longVal1 goes to 1, 3, 4, 6, 8, 9 and 11, and
        // longVal2 goes to 2, 5, 7 and 10, so changing the SQL means updating this sequence.
        stmt.setLong(1, longVal1)
        stmt.setLong(2, longVal2)
        stmt.setLong(3, longVal1)
        stmt.setLong(4, longVal1)
        stmt.setLong(5, longVal2)
        stmt.setLong(6, longVal1)
        stmt.setLong(7, longVal2)
        stmt.setLong(8, longVal1)
        stmt.setLong(9, longVal1)
        stmt.setLong(10, longVal2)
        stmt.setLong(11, longVal1)

        val rs = stmt.executeQuery()
        val retVal = rs.useResults(CountResultMapper2)

        return retVal
    }
}
