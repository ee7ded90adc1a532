/*
 * Binds from to placeholders 1, 4 and 5 and left and right to 2 and 3, then returns the first
 * column of every row as a Long.
 */
package com.mineza.core.db.dao

import com.dbhelper.jdbc.ext.mapRows
import com.mineza.database.statement.ext.executeQueryAsync
import java.sql.PreparedStatement

internal suspend fun PreparedStatement.longListQuery(from: Long, left: Long, right: Long): List<Long> {
    setLong(1, from)
    setLong(2, left)
    setLong(3, right)
    setLong(4, from)
    setLong(5, from)

    return executeQueryAsync().mapRows { it.getLong(1) }
}
