/*
 * Binds two strings and then two Longs, then returns the count from the async executeUpdate.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.PreparedStatementExt
import java.sql.PreparedStatement

internal class PermissionStatementBinderLambda(private val stringArg1: kotlin.String, private val stringArg2: kotlin.String, private val longArg1: kotlin.Long, private val longArg2: kotlin.Long) : suspend (PreparedStatement) -> kotlin.Int {

    override suspend fun invoke(statement: PreparedStatement):kotlin.Int {
        // JDBC indexes start at 1, so the SQL must have four placeholders taking string, string,
        // Long, Long in this order.
        statement.setString(1, stringArg1)
        statement.setString(2, stringArg2)
        statement.setLong(3, longArg1)
        statement.setLong(4, longArg2)
        return PreparedStatementExt.executeUpdateAsync(statement)
    }
}
