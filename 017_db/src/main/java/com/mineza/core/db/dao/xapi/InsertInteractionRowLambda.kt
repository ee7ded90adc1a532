/*
 * Binds five statement parameters from one string and three longs, then runs the prepared
 * statement as an update and returns its int result.
 */
package com.mineza.core.db.dao.xapi

import com.mineza.jdbc.coroutines.statement.AsyncQueryHelper
import java.sql.PreparedStatement

internal class InsertInteractionRowLambda(
    private val text: String,
    private val arg1: Long,
    private val arg2: Long,
    private val arg3: Long
): suspend (PreparedStatement) -> Int {

    override suspend fun invoke(p1: PreparedStatement): Int {
        p1.setString(1, text)
        p1.setLong(2, arg1)
        p1.setLong(3, arg2)
        p1.setLong(4, arg3)
        // The same text fills parameters 1 and 5, so the statement needs five parameters with the
        // text at the first and the last.
        p1.setString(5, text)
        return AsyncQueryHelper.executeUpdateAsync(p1)
    }
}
