package com.mineza.core.db.dao.xapi

import java.sql.ResultSet

/**
 * Returns the first column, as an Int, of the result set held from construction.
 */
internal class ResultSetIntReader(private val resultSet: ResultSet)
    : (ResultSet) -> Int {
    override fun invoke(row: ResultSet): Int {
        return resultSet.getInt(1)
    }
}
