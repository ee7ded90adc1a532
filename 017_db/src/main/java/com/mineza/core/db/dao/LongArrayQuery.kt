/*
 * Binds an int, a long and a uid list to the first three statement parameters, the list as a SQL
 * BIGINT array, then runs the update asynchronously and returns the affected row count.
 */
package com.mineza.core.db.dao

import java.sql.PreparedStatement

import com.mineza.door.ext.createSqlArray
import com.mineza.door.jdbc.ext.executeUpdateAsync

internal class LongArrayQuery(
        private val intParam: Int,
        private val longParam: Long,
        private val uidList: List<Long>
) {

    operator suspend fun invoke(statement: PreparedStatement):Int {
        statement.setInt(1, intParam)
        statement.setLong(2, longParam)
        statement.setArray(3, createSqlArray(statement.connection, "BIGINT", uidList.toTypedArray()))
        return executeUpdateAsync(statement)
    }
}
