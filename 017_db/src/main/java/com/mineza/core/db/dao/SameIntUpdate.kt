/*
 * Runs a prepared update whose two placeholders both receive the one Int argument, then returns
 * the Int that executeUpdateAsync yields.
 */
package com.mineza.core.db.dao

import com.mineza.dbkit.jdbc.ext.executeUpdateAsync
import java.sql.PreparedStatement

private object SameIntUpdate {

    suspend operator fun invoke(
        preparedStatement: PreparedStatement,
        param1: Int,
    ): Int {
        // The same value is bound to both parameters
        preparedStatement.setInt(1, param1)
        preparedStatement.setInt(2, param1)
        return preparedStatement.executeUpdateAsync()
    }

}
