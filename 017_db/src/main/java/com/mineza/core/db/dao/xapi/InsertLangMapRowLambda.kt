/*
 * Fills eight parameters of a prepared statement from four constructor arguments and two extra
 * longs, then runs it through executeUpdateAsync and returns that call's int result.
 */
package com.mineza.core.db.dao.xapi

import com.mineza.jdbc.coroutines.statement.AsyncQueryHelper
import java.sql.PreparedStatement

internal class InsertLangMapRowLambda(
    private val arg1: Long,
    private val arg2: Long,
    private val arg3: String,
    private val arg4: String,
    private val param0: Long,
    private val param1: Long
): suspend (PreparedStatement) -> Int {

    override suspend fun invoke(p1: PreparedStatement): Int {
        // Binding order follows parameter positions 1 to 6: two longs, two strings, then param0
        // and param1.
        p1.setLong(1, arg1)
        p1.setLong(2, arg2)
        p1.setString(3, arg3)
        p1.setString(4, arg4)
        p1.setLong(5, param0)
        p1.setLong(6, param1)
        // arg1 and param0 are bound a second time for the statement's trailing parameters
        p1.setLong(7, arg1)
        p1.setLong(8, param0)
        return AsyncQueryHelper.executeUpdateAsync(p1)
    }

}
