/*
 * Returns column 1 as an Int from the ResultSet given to the constructor, ignoring the row
 * argument.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

private class IntColumnReader(private val resultSet: ResultSet) : (ResultSet) -> Int {

    override fun invoke(row: ResultSet): Int = resultSet.getInt(1)

}
