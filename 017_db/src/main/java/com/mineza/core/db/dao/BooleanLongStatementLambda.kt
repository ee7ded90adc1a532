/*
 * Binds a boolean and two longs to an update statement and runs it asynchronously, returning the
 * Int from executeUpdateAsync.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsync
import java.sql.PreparedStatement

internal class BooleanLongStatementLambda(private val flag: Boolean, private val longUid1: Long,
                                 private val longUid2: Long) {

    suspend operator fun invoke(stmt: PreparedStatement): Int {
        // JDBC parameters are 1-based, so the SQL's placeholders must appear in this order.
        stmt.setBoolean(1, flag)
        stmt.setLong(2, longUid1)
        stmt.setLong(3, longUid2)
        val _result = executeUpdateAsync(stmt)
        return _result
    }

}
