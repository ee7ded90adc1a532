package com.mineza.core.db.dao

import java.sql.ResultSet

/**
 * Maps the first column of the current row to a boolean.
 */
internal class BooleanFirstMapper(private val resultSet: ResultSet) : (ResultSet) -> Boolean {
    /**
     * JDBC columns are 1-based, and a NULL first column reads as false.
     */
    override fun invoke(p1: ResultSet): Boolean {
        return resultSet.getBoolean(1)
    }
}
