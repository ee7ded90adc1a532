package com.mineza.core.db.dao

import java.sql.ResultSet

/**
 * Implementation of a section of the DAO to map results from the database using
 * JDBC result sets.
 */
internal class CountRowMapper(private val resultSet: ResultSet) : (ResultSet) -> Int {
    override fun invoke(row: ResultSet): Int {
        // Reads the first column by index, so the count must be the first selected column.
        return resultSet.getInt(1)
    }

}
