/*
 * Reads column 1 of the current row as an Int; SQL NULL gives 0.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

class IntColumnReader3(private val resultSet:ResultSet):(ResultSet) ->Int{
    override fun invoke(resultSetV1: ResultSet): Int {
        return resultSet.getInt(1)
    }
}
