/*
 * Fills five positional parameters of a prepared statement from two captured Ints and two captured
 * Longs, then runs it through executeUpdateAsync and returns its Int result.
 */
package com.mineza.core.db.dao

import com.mineza.database.jdbc.ext.executeUpdateAsync
import java.sql.PreparedStatement

internal class IntLongStatementRunner(private val firstInt: Int,
                                           private val secondInt: Int,
                                           private val firstLong: Long,
                                           private val secondLong: Long): suspend (PreparedStatement) -> Int {


    override suspend fun invoke(preparedStatement: PreparedStatement): Int {
        // Parameters 1 and 2 are bound as Int and 3 through 5 as Long, so the SQL's placeholders
        // must expect types in that order.
        preparedStatement.setInt(1, firstInt)
        preparedStatement.setInt(2, secondInt)
        preparedStatement.setLong(3, firstLong)
        preparedStatement.setLong(4, firstLong)
        preparedStatement.setLong(5, secondLong)
        return preparedStatement.executeUpdateAsync()
    }

}
