/*
 * Returns the first column of the current row, as an Int, from the ResultSet given at
 * construction.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

class IntColumnReader(val resultSet: ResultSet) : (ResultSet) -> Int {
    override fun invoke(_result: ResultSet): Int {
        return resultSet.getInt(1)
    }

}
