/*
 * Reads column 1 of the current row, taken from the constructor's result set, as an Int.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

internal class CountColumnReader(private val resultSet: ResultSet): (ResultSet) -> Int {
    override fun invoke(rs: ResultSet): Int {
        return resultSet.getInt(1)
    }
}
