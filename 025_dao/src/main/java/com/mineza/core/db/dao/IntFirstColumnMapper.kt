/*
 * Reads column 1 (JDBC indices start at 1) as an Int, and SQL NULL yields 0.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

class IntFirstColumnMapper(private val resultSet: ResultSet) : (ResultSet) -> Int {
    override fun invoke(p1: ResultSet): Int {
        return resultSet.getInt(1)
    }
}
