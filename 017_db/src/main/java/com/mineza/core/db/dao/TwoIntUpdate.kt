/*
 * Binds two Ints, in argument order, to a prepared update and returns the Int produced by
 * executeUpdateAsync.
 */
package com.mineza.core.db.dao

import com.mineza.dbkit.jdbc.ext.executeUpdateAsync
import java.sql.PreparedStatement

private object TwoIntUpdate {

    suspend operator fun invoke(
        statement: PreparedStatement,
        param1: Int,
        param2: Int
    ): Int {
        statement.setInt(1, param1)
        statement.setInt(2, param2)
        return statement.executeUpdateAsync()
    }

}
