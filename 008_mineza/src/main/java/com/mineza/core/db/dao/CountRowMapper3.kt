/*
 * Reads the current row's first column (JDBC index 1) as an Int.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

internal class CountRowMapper3(private val resultSet: ResultSet) : (ResultSet) -> Int {
    override fun invoke(p1: ResultSet) = resultSet.getInt(1)

}
