/*
 * Binds a Boolean and then an Int to a prepared update and returns the Int that executeUpdateAsync
 * yields.
 */
package com.mineza.core.db.dao

import com.mineza.dbkit.jdbc.ext.executeUpdateAsync
import java.sql.PreparedStatement

private object BoolIntUpdate {

    suspend operator fun invoke(
        preparedStatement: PreparedStatement,
        param1: Boolean,
        param2: Int,
    ): Int {
        // JDBC parameter indexes start at 1, and this order must match the statement's
        // placeholders.
        preparedStatement.setBoolean(1, param1)
        preparedStatement.setInt(2, param2)
        return preparedStatement.executeUpdateAsync()
    }

}
