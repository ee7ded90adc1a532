/*
 * Binds the captured Long to parameter 1 and the Int to parameter 2, then awaits
 * executeUpdateAsync and returns its Int.
 */
package com.mineza.core.db.dao

import com.mineza.database.jdbc.ext.executeUpdateAsync
import java.sql.PreparedStatement

internal class LongIntStatementRunner(private val longValue: Long, private val intValue: Int) : suspend (PreparedStatement) -> Int {

    override suspend fun invoke(preparedStatement: PreparedStatement): Int {
        preparedStatement.setLong(1, longValue)
        preparedStatement.setInt(2, intValue)
        return preparedStatement.executeUpdateAsync()
    }
}
