/*
 * Sets parameters 1 and 2 from the two captured Ints in constructor order, then awaits
 * executeUpdateAsync and returns its Int result.
 */
package com.mineza.core.db.dao

import com.mineza.database.jdbc.ext.executeUpdateAsync
import java.sql.PreparedStatement

internal class IntIntStatementRunnerAlt(private val firstValue: Int,
                                             private val secondValue: Int): suspend (PreparedStatement) -> Int {

    override suspend fun invoke(preparedStatement: PreparedStatement): Int {
        // For (3, 9), parameter 1 receives 3 and parameter 2 receives 9.
        preparedStatement.setInt(1, firstValue)
        preparedStatement.setInt(2, secondValue)
        return preparedStatement.executeUpdateAsync()
    }
}
