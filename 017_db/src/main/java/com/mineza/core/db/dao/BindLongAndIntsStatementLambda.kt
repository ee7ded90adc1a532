/*
 * Binds a Long and then two Ints to placeholders 1 to 3 of a prepared statement, in that order,
 * and returns the Int result of running it as an async update.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.StatementExecutor
import java.sql.PreparedStatement

internal class BindLongAndIntsStatementLambda(
        private val uid: Long,
        private val firstInt: Int,
        private val secondInt: Int
) : suspend (PreparedStatement) -> Int? {
    override suspend fun invoke(p1: PreparedStatement): Int? {
        var _retVal: Int?
        val _stmt = p1
        p1.setLong(1, uid)
        p1.setInt(2, firstInt)
        p1.setInt(3, secondInt)
        _retVal = StatementExecutor.executeUpdateAsync(_stmt)
        return _retVal
    }

}
