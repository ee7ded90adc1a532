/*
 * Reads the first column of the current row as a Long, using JDBC column indexes, which start at
 * 1.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

internal class FirstColumnLongReader(private val resultSet: ResultSet): (ResultSet) -> Long {
    override operator fun invoke(resultSet_: ResultSet): Long {
        return resultSet.getLong(1)
    }

}
