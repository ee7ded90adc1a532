/*
 * Binds two captured Int values into a prepared statement, then suspends on executeUpdateAsync and
 * returns the Int it produces.
 */
package com.mineza.core.db.dao

import com.mineza.database.jdbc.ext.executeUpdateAsync
import java.sql.PreparedStatement

internal class IntIntStatementRunner(private val firstValue: Int,
                                                   private val secondValue: Int): suspend (PreparedStatement) -> Int {

    override suspend fun invoke(preparedStatement: PreparedStatement): Int {
        // JDBC parameter indices start at 1, so with (5, 7) the first placeholder gets 5 and the
        // second gets 7.
        preparedStatement.setInt(1, firstValue)
        preparedStatement.setInt(2, secondValue)
        return preparedStatement.executeUpdateAsync()
    }
}
